// Stand-in for the maker's framework (not served by any registry): the outcome of one request.
package com.monkeytechy.framework.serverapi;

public class RemoteResponseString {

    private final boolean success;
    private final String message;

    public RemoteResponseString(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * The answer's body on success, else what went wrong.
     */
    public String getMessage() {
        return message;
    }
}
