package com.galvivo.plugin.provider;

/**
 * Told when a cast command has been carried out by the device.
 */
public interface ICastCallback {

    void onComplete();
}
