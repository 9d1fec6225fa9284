/*
 * MaskedBase subclass that adds no members and only passes its source upward.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

public class NoopRecord extends MaskedBase {
    public NoopRecord(Record source) {
        super(source);
    }
}
