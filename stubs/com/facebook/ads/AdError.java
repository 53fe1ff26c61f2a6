/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), an outside ad service that
 * can't be had here. Only the members this project calls are present.
 */
package com.facebook.ads;

/**
 * Why a load failed.
 */
public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
