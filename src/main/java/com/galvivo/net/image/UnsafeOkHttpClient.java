package com.galvivo.net.image;

import javax.net.ssl.HostnameVerifier;

/**
 * Holds the hostname verifier that the app's OkHttp clients use (set by the Application).
 */
public class UnsafeOkHttpClient {
    public static HostnameVerifier hostnameVerifier;
}
