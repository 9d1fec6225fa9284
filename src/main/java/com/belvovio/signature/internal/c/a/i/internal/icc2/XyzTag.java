package com.belvovio.signature.internal.c.a.i.internal.icc2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class XyzTag extends LutTag {
    private CieXyz xyz;

    public XyzTag() {
        xyz = new CieXyz();
    }

    @Override
    public void parse(ProfileReader reader) {
        super.signature = TypeHelper.castToInt(Long.valueOf(reader.readUInt32()), 10);
        validateSignature();
        super.tagReserved = reader.readUInt32();
        // These values are read as signed s15Fixed16 numbers before dividing by 65536, like
        // readS15Fixed16Array, so they may come out negative. For example, 65536 gives 1.0.
        xyz.x = (float)(int) reader.readUInt32() / 65536f;
        xyz.y = (float)(int) reader.readUInt32() / 65536f;
        xyz.z = (float)(int) reader.readUInt32() / 65536f;
    }

    @Override
    protected void validateSignature() {
        if (super.signature != 1482250784) {
            throw  new ProfileException2();
        }
    }

    public CieXyz getXyz() {
        return xyz;
    }
}
