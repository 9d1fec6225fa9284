/*
 * Reads one XYZ value tag: a checked type code, a reserved word, and three signed 16.16
 * fixed-point components stored in an XyzUtils object.
 */
package com.belvovio.signature.internal.icc.transform;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class XyzTag extends TagBase {
    private XyzUtils xyz = new XyzUtils();

    @Override
    public void read(IccReader reader) {
        typeCode = TypeHelper.toInt32(reader.readUInt32(), 10);
        checkHeader();
        reserved = reader.readUInt32();
        // Each component is a signed 32-bit value divided by 65536. For example, 0x00010000
        // gives 1.0.
        xyz.x = ((float) TypeHelper.toInt32(reader.readUInt32(), 10) / 65536);
        xyz.y = ((float) TypeHelper.toInt32(reader.readUInt32(), 10) / 65536);
        xyz.z = ((float) TypeHelper.toInt32(reader.readUInt32(), 10) / 65536);
    }

    @Override
    protected void checkHeader() {
        if (typeCode != 1482250784) {
            throw new InvalidProfileException();
        }
    }

    public XyzUtils getXyz() {
        // Returns the internal object itself, so changes made through it alter this tag's value.
        return xyz;
    }
}
