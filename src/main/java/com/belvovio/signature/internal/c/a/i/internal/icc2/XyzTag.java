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
        // These values are masked as unsigned before dividing by 65536, unlike
        // readS15Fixed16Array, so they never come out negative. For example, 65536 gives 1.0.
        xyz.x = (float)(reader.readUInt32() & 0xffffffffL) / 65536f;
        xyz.y = (float)(reader.readUInt32() & 0xffffffffL) / 65536f;
        xyz.z = (float)(reader.readUInt32() & 0xffffffffL) / 65536f;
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
