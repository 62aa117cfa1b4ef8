// Stand-in for the 101XP platform SDK's error (the SDK can't be had here): a type and a reason.
package com.platform101xp.sdk;

public class Platform101XPError {

    public enum ErrorType { ERROR_CANCELED, ERROR_SDK, ERROR_BILLING }

    private final ErrorType errorType;
    private final String reason;

    public Platform101XPError(ErrorType errorType, String reason) {
        this.errorType = errorType;
        this.reason = reason;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    @Override
    public String toString() {
        return errorType + ": " + reason;
    }
}
