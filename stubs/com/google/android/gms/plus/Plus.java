package com.google.android.gms.plus;

/** Stand-in for Google Play services' Plus API names. */
public class Plus {
    public static final String API = "Plus.API";
    public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
}
