/*
 * Lists ad failure reasons; each carries a fixed integer code, 1 to 4 in declaration order.
 */
package com.belmetix.mobile.webview.listener;

public enum PflexAdErrorCode {

    INVALID_REQUEST(1), NO_FILL(2), NETWROK_ERROR(3), INTERNAL_ERROR(4);

    private final int code;

    private PflexAdErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
