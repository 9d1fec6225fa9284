/*
 * ExtendedBase subclass with no members beyond a constructor that forwards its source.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

public class PlaceholderRecord extends ExtendedBase {
    public PlaceholderRecord(Record source) {
        super(source);
    }
}
