/*
 * Shared numeric constants for deflate: window bits, buffer sizes and status codes, where zero and
 * positive values mean success and negative values are errors.
 */
package com.belvovio.signature.internal.vendor.base.runtime.internal.deflate;

public final class DeflateConstants
{
    public static final int MAX_WBITS = 15;            // 32K LZ77 window
    public static final int DEF_WBITS = MAX_WBITS;
    public static final int PENDING_BUF_SIZE = 8192;
    public static final int WINDOW_SIZE = 128;
    public static final int ERROR_BUF = -5;
    public static final int ERROR_DATA = -3;
    public static final int STRATEGY_CODE = 2;
    public static final int RESULT_OK = 0;
    public static final int RESULT_ONE = 1;
    public static final int ERROR_STREAM = -2;

    private DeflateConstants()
    {
    }
}
