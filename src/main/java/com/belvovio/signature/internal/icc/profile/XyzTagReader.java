/*
 * Reads an XYZ-type tag: a type signature, a length field, then three fixed-point components into
 * the XyzColor that getXyz returns.
 */
package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * XYZ tag
 */
class XyzTagReader extends ColorTableBase {
    private XyzColor xyz = new XyzColor();

    /**
     * Read table from binary reader
     */
    @Override
    public void readFrom(IccBinaryReader reader) {
        this.type = TypeHelper.unwrapValue(Long.valueOf(reader.readUInt32()), 10);
        // Validation runs before more bytes are read, so a wrong type throws TagSignatureException
        // with only the type word consumed.
        this.validate();

        this.length = reader.readUInt32();

        // Each component is divided by 65536, so a raw value of 65536 gives 1.0.
        this.xyz.x = TypeHelper.fixedValue(reader.readUInt32(), 10) / (float) 65536;
        this.xyz.y = TypeHelper.fixedValue(reader.readUInt32(), 10) / (float) 65536;
        this.xyz.z = TypeHelper.fixedValue(reader.readUInt32(), 10) / (float) 65536;
    }

    @Override
    protected void validate() {
        // 'XYZ '
        if (this.type != 1482250784) {
            throw new TagSignatureException();
        }
    }

    /**
     * XYZ color
     */
    public XyzColor getXyz() {
        return xyz;
    }
}
