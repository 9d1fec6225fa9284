/*
 * Supplies a ByteWriterFactory from the createFkp hook of FkpWriter.
 */
package com.belvovio.signature.internal.layout5;

final class DefaultFillFactory extends FkpWriter {
    @Override
    protected final TypedPool createFkp() {
        return new ByteWriterFactory();
    }
}
