/*
 * A clipping record built from an existing EmfRecord that adds no fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfSetMetaRgn extends EmfClippingRecordType {
    public EmfSetMetaRgn(EmfRecord record) {
        super(record);
    }
}
