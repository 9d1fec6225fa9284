/*
 * Base class for all records: CmxReader sets the type from the byte after the record code, calls
 * parse, and then uses the length that parse set to find the next record.
 */
package com.belvovio.signature.internal.c.a.i.internal.cmxrecords;

import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;

/**
 Record base class.
 */
public abstract class Record {

    /**
     * Measured from the start of the 4-byte record code; each parse implementation must set it,
     * because CmxReader skips exactly this many bytes.
     */
    private long length;

    public final long getLength() {
        return length;
    }

    public final void setLength(long value) {
        length = value;
    }


    /**
     * Holds the type byte read as unsigned, so it ranges from 0 to 255.
     */
    private int type;

    public final int getType() {
        return type;
    }

    public final void setType(int value) {
        type = value;
    }


    public abstract void parse(CmxReaderContext context);

}
