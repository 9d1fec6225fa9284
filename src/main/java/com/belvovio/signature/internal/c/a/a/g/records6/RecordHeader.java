/*
 * Header of a named record, filled field by field by NamedRecordIo. setSignature accepts only
 * 0x50534F43 and setVersion accepts only 1024; any other value throws
 * ArgumentOutOfRangeException2. Because the reader sets the signature first, a mismatch stops it
 * before the remaining fields are read. The other setters store values unchecked.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.common.imaging.drawing.formats.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;

public class RecordHeader extends CloneableObject {
    private int flags;
    private PointHolder matrix;
    private String name;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int signature;
    private int version;

    public void setSignature(int value) {
        if (value != 0x50534F43) {
            throw new ArgumentOutOfRangeException2("value");
        }
        signature = value;
    }

    public void setVersion(int value) {
        if (value != 1024) {
            throw new ArgumentOutOfRangeException2("value");
        }
        version = value;
    }

    /**
     * NamedRecordIo passes the structure's byte size here, taken from its third field.
     */
    public void setFlags(int value) {
        flags = value;
    }

    public void setBottom(int value) {
        bottom = value;
    }

    public void setMatrix(PointHolder value) {
        matrix = value;
    }

    public void setRight(int value) {
        right = value;
    }

    public void setTop(int value) {
        top = value;
    }

    public void setLeft(int value) {
        left = value;
    }

    public void setName(String value) {
        name = value;
    }
}
