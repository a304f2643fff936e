package com.aldafen.library.constant;

/**
 * Settings shared by the app and the server: where the backend is and the DES key of the jsonstr/replies.
 * Each one is a system property with a default that points at this machine.
 */
public class Constants {
    /** Backend root; WelcomeActivity appends the endpoint path to it. Setting aldafen.baseUrl, else this machine at aldafen.port. */
    public static String baseUrl = System.getProperty("aldafen.baseUrl",
            "http://127.0.0.1:" + System.getProperty("aldafen.port", "18080"));

    /** The AMap geocoding web service the navigation asks for an address's coordinates. Setting aldafen.amapUrl, else the backend. */
    public static String amapUrl = System.getProperty("aldafen.amapUrl", baseUrl);

    /** DES key (8 characters) shared with the server. Setting aldafen.desKey. */
    public static String desKey = System.getProperty("aldafen.desKey", "aLdFn8k2");
}
