package com.galvivo.event;

/**
 * Posted on the EventBus: the success screen was closed with back.
 */
public class SuccessCloseEvent {
}
