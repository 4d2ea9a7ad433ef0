/*
 * Wraps an IabResult as a checked exception: every constructor ends in the (IabResult, Exception)
 * one, which uses the result's message as the exception message and keeps the result for
 * getResult; a null result fails at getMessage.
 */
package com.lorrozo.tracker.util.iab;

public class IabException extends Exception {
    IabResult mResult;

    public IabException(IabResult result) {
        this(result, null);
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    public IabException(IabResult result, Exception cause) {
        super(result.getMessage(), cause);
        this.mResult = result;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    public IabResult getResult() {
        return this.mResult;
    }
}
