/*
 * Abstract parent that only forwards a source record to Record's copy constructor.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

public abstract class BaseRecord extends Record {
    protected BaseRecord(Record source) {
        super(source);
    }
}
