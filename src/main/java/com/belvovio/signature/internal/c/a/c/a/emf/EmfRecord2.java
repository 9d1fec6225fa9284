/*
 * Base type for records written through EmfOutputStream, which reads each record's type and then
 * calls writeTo to emit its body.
 */
package com.belvovio.signature.internal.c.a.c.a.emf;

import java.io.IOException;
import java.util.logging.Logger;

/**
 * Abstract base class for all EMF records.
 */
public abstract class EmfRecord2 {
    private int recordType;
    private String recordName;
    private int recordSize;
    protected static final Logger log = Logger.getLogger("Render.Rendering.Emf");

    protected EmfRecord2(int recordType, int recordSize) {
        this.recordType = recordType;
        this.recordSize = recordSize;
        this.recordName = null;
    }

    public int getRecordType() {
        return this.recordType;
    }

    /**
     * Writes no body by default, so a record that does not override it comes out as a bare header
     * with a size field of 8.
     */
    public void writeTo(int recordType, EmfDataOutputStream out) throws IOException {
    }
}
