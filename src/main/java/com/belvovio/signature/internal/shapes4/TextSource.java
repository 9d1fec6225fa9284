/*
 * Source of text, read whole or from a string argument, with an open state.
 */
package com.belvovio.signature.internal.shapes4;

interface TextSource {
    String readAll() throws Exception;

    String readFrom(String str) throws Exception;

    boolean isOpen();
}
