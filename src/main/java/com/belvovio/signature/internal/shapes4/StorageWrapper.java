/*
 * Forwards a BinaryWriter to the Visitor base and also keeps the same writer in its own field
 * wrapped.
 */
package com.belvovio.signature.internal.shapes4;

class StorageWrapper extends Visitor {
    com.belvovio.signature.internal.deflate.streams.BinaryWriter wrapped;

    StorageWrapper(com.belvovio.signature.internal.deflate.streams.BinaryWriter binaryWriter) {
        super(binaryWriter);
        this.wrapped = binaryWriter;
    }
}
