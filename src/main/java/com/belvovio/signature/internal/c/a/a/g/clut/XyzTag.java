/*
 * Reads a tag holding one XYZ color: the type, the offset and three 16.16 values. The values are
 * stored into the XyzColor created once in the constructor, so repeated reads overwrite the same
 * object.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

class XyzTag extends CurveSetTag {
    private XyzColor colorVector;

    public XyzTag() {
        super();
        colorVector = new XyzColor();
    }

    @Override
    public void read(IccDataReader reader) {
        tagType = TypeUtils.castToInt32(reader.readUInt32(),
                10);
        validate();
        offset = reader.readUInt32();

        // Casting the masked value to int makes it signed before scaling, so 0xFFFF0000 gives
        // -1.0.
        colorVector.x = (int) (reader.readUInt32() & 0xFFFFFFFFL) / 65536.0f;
        colorVector.y = (int) (reader.readUInt32() & 0xFFFFFFFFL) / 65536.0f;
        colorVector.z = (int) (reader.readUInt32() & 0xFFFFFFFFL) / 65536.0f;
    }

    @Override
    protected void validate() {
        if (tagType != 1482250784) {
            throw new ChannelException();
        }
    }

    public XyzColor getColor() {
        return colorVector;
    }
}
