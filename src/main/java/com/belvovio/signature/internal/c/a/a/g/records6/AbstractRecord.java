/*
 * Base for records that carry a kind code, a size and a version and write themselves out through
 * writeTo. Each subclass fixes its own byte layout and reads these shared fields through the
 * getters while writing.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;
import com.belvovio.signature.internal.vendor.graphics.drawing.formats.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.io.BinaryWriter;

public abstract class AbstractRecord extends CloneableObject {
    private short kindCode;
    private int size;
    private short version;

    public AbstractRecord() {
        super();
    }

    public int getSize() {
        return size;
    }

    public void setSize(int value) {
        size = value;
    }

    public short getVersion() {
        return version;
    }

    public void setVersion(short value) {
        // Only 1 is accepted. Any other value throws before the assignment, so the stored version
        // keeps its old value, which is 0 on a fresh record.
        if (value != 1) {
            throw new ArgumentOutOfRangeException2("value", "This value MUST be 0x0001");
        }
            
        version = value;
    }

    public short getKindCode() {
        return kindCode;
    }

    public void setKindCode(short value) {
        kindCode = value;
    }

    public abstract void writeTo(BinaryWriter writer);
}
