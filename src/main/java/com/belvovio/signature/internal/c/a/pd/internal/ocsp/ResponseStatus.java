/*
 * Wraps an integer response status; the constants name the known codes, and no constant has the
 * value 4.
 */
package com.belvovio.signature.internal.c.a.pd.internal.ocsp;

public final class ResponseStatus {
    private int value;
    public static final int SUCCESSFUL = 0;
    public static final int MALFORMED_REQUEST = 1;
    public static final int INTERNAL_ERROR = 2;
    public static final int TRY_LATER = 3;
    public static final int SIG_REQUIRED = 5;
    public static final int UNAUTHORIZED = 6;

    public int getValue() {
        return this.value;
    }

    /**
     * Any int is accepted, including codes with no named constant.
     */
    public ResponseStatus(int i) {
        this.value = i;
    }
}
