package com.galvivo.net;

/**
 * Marks the application that hosts the network layer.
 */
public interface INetInterface {
}
