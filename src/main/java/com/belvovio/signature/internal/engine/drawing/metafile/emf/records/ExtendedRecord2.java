/*
 * Abstract base that forwards a source record to Record's copy constructor and adds nothing else.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

public abstract class ExtendedRecord2 extends Record {
    protected ExtendedRecord2(Record source) {
        super(source);
    }
}
