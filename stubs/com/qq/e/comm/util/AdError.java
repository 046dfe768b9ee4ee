package com.qq.e.comm.util;

/**
 * Stand-in for the TX ad SDK's error (not the vendor's code). Also holds the switch that makes
 * the stand-in's loads fail.
 */
public class AdError {

    /** Set by tests only: while not null, every TX load fails with this error. */
    public static AdError failLoads = null;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
