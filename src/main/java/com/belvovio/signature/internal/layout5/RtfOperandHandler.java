/*
 * Abstract operand with a keyword and an argument count that writes itself to a binary output.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BinaryOutputStream;

abstract class RtfOperandHandler {
    abstract void apply(BinaryOutputStream output) throws Exception;

    abstract String getKeyword();

    abstract int getArgCount();

}
