/*
 * Builds an OfficeMath from a byte array, starting at the given offset.
 */
package com.belvovio.signature.internal.layout5;

interface OfficeMathFactory {
    OfficeMath createMath(byte[] data, int offset) throws Exception;
}
