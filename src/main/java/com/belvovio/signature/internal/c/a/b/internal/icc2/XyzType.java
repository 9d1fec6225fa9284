/*
 * Reads an XYZ tag (signature, reserved word, then three signed 16.16 fixed-point numbers stored
 * in a Vector3). It inherits LutTag but uses none of its LUT state.
 */
package com.belvovio.signature.internal.c.a.b.internal.icc2;

import com.belvovio.signature.internal.c.a.b.internal.icc.IccDataReader;
import com.belvovio.signature.internal.c.a.b.internal.icc.Vector3;
import com.belvovio.signature.internal.tiff.exception.TagException;

/**
 * Class to hold XYZ data.
 */
public class XyzType extends LutTag {

    private Vector3 xyz = new Vector3();

    @Override
    public void read(IccDataReader reader) {
        type = (int) reader.readUInt32();
        checkType();

        reserved = reader.readUInt32();

        // Casting the unsigned value to int restores its sign before scaling: a raw value of 65536
        // gives 1.0, and a raw value of 0xFFFF0000 becomes -65536, which gives -1.0.
        xyz.x = (((int) reader.readUInt32()) / 65536.0f);
        xyz.y = (((int) reader.readUInt32()) / 65536.0f);
        xyz.z = (((int) reader.readUInt32()) / 65536.0f);
    }

    @Override
    protected void checkType() {
        if (type != TagTypes.xyzType) {
            throw new TagException();
        }
    }

    /**
     * Returns the held vector, not a copy.
     */
    public final Vector3 getXyz() {
        return xyz;
    }
}
