package com.belvovio.signature.internal.eot;

public class Panose {
    /**
     * Array of bytes containing PANOSE data
     */
    private byte[] data;

    Panose(byte[] buff) {
        this.data = buff;
    }
}
