package com.galvivo.nativec;

/**
 * Stand-in for the app's native library and its JNI binding (not in the sources): the native
 * library can't be loaded in this host, so its one call the app makes at start does nothing here.
 */
public class BaseNativeJNI {
    private static final BaseNativeJNI instance = new BaseNativeJNI();

    public static BaseNativeJNI getInstance() {
        return instance;
    }

    public void method03() {
    }
}
