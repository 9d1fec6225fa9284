/*
 * Interface for a message authentication code: init with parameters, feed bytes through update,
 * and call doFinal to write the result into out at outOff and return an int, plus reset.
 */
package com.belvovio.signature.internal.document.layout.internal;

public interface Mac2 {

    void init(CryptoParameters param) throws IllegalArgumentException;

    String getAlgorithmName();

    int getMacSize();

    void update(byte in) throws IllegalStateException;

    void update(byte[] in, int inOff, int len) throws InvalidLengthException,
            IllegalStateException;

    int doFinal(byte[] out, int outOff) throws InvalidLengthException,
            IllegalStateException;

    void reset();

}
