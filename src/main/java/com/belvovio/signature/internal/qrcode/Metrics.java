package com.belvovio.signature.internal.qrcode;

/**
 * Detection state that also carries start, end and step values
 */
class Metrics extends DetectionState {
    /**
     * Fields are public and mutable; callers read and write them directly.
     */
    public int start;
    public int end;
    public int step;
}
