package com.zalmero.commomutils;

public class GlobalData {


    /**
     * Every endpoint is built from this base URL, so the base must keep its trailing slash.
     */
    private static final String API_URL = "https://www.shop.example/api/v1/";
    public static final String USER_REGISTRATION = API_URL+"register";
    public static final String GET_LOGIN_DETAIL = API_URL+"login";
    public static final String FORGOT_PASSWORD = API_URL+"forgotpass";

    /**
     * The ad server's base URL, with its trailing slash: the system property adserver.url, read
     * at each call, or the server that the app was written for.
     */
    public static String adServerUrl() {
        return System.getProperty("adserver.url", "https://server.example/fileupload_webuystuff/");
    }
}
