// Stand-in for the in-app billing helper's result class (Google Play billing, util.IabResult).
package com.sysafen.datedinadarshika.util;

/**
 * Outcome of a billing call: response 0 is success, anything else a failure.
 */
public class IabResult {

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return message;
    }
}
