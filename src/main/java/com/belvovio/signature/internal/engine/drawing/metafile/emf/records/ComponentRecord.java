/*
 * Abstract parent whose only job is passing a source record to Record's copy constructor.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

public abstract class ComponentRecord extends Record {
    protected ComponentRecord(Record source) {
        super(source);
    }
}
