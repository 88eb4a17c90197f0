package com.galvivo.global;

/**
 * Told when the cloud config has arrived from the server and been stored.
 */
public interface IGlobalConfigListener {
    void onAcquireConfigSuccess();
}
