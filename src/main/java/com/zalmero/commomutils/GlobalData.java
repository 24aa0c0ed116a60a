package com.zalmero.commomutils;

public class GlobalData {


    /**
     * Every endpoint is built from this base URL, so the base must keep its trailing slash.
     */
    private static final String API_URL = "https://www.shop.example/api/v1/";
    public static final String USER_REGISTARTION = API_URL+"register";
    public static final String GET_LOGIN_DETAIL = API_URL+"login";
    public static final String FORGOT_PASSWORD = API_URL+"forgotpass";
}
