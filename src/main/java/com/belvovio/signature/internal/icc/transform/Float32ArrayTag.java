/*
 * A curve tag reader variant that reads a 16-bit element count, then that many 16-bit values
 * scaled to [0, 1]. It reports type code 2 and the special XYZ mode, and rejects any other header
 * type code.
 */
package com.belvovio.signature.internal.icc.transform;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class Float32ArrayTag extends CurveTagReader {
    @Override
    protected int readCount(IccReader reader) {
        return reader.readUInt16();
    }

    @Override
    protected float[] readValues(IccReader reader, int count) {
        return reader.readUnorm16Array(TypeHelper.toInt32(Integer.valueOf(count), 8));
    }

    @Override
    protected byte getTypeCode() {
        return 2;
    }

    @Override
    public boolean usesSpecialXyz() {
        return true;
    }

    @Override
    protected void checkHeader() {
        if (typeCode != 1835430962) {
            throw new InvalidProfileException();
        }
    }
}
