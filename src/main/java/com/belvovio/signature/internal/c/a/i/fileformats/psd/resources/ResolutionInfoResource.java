/*
 * Serialises horizontal and vertical resolution settings as a resource block with a fixed ID. For
 * each axis it writes the FixedPointDecimal integer part, the fraction part and two unit fields;
 * the horizontal group uses horizontalResUnit and widthUnit, the vertical group verticalResUnit
 * and heightUnit. Both resolutions must be set before writeData runs, since their getters are
 * called without a null check.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.binary.ByteConverter;
import com.belvovio.signature.internal.c.a.i.internal.casting.Casts;

/**
 * Contains resolution information.
 */
public final class ResolutionInfoResource extends ResourceBlock {

    public ResolutionInfoResource() {
        setResourceId((short) 1005);
    }

    @Override
    public int getDataSize() {
        // Constant: the eight values that writeData writes must together take exactly 16 bytes.
        return 16;
    }

    private FixedPointDecimal horizontalResolution;

    public void setHorizontalResolution(FixedPointDecimal fixedPointDecimal) {
        horizontalResolution = fixedPointDecimal;
    }

    private FixedPointDecimal verticalResolution;

    public void setVerticalResolution(FixedPointDecimal fixedPointDecimal) {
        verticalResolution = fixedPointDecimal;
    }

    private int horizontalResUnit;

    public void setHorizontalResUnit(int value) {
        horizontalResUnit = value;
    }

    private int verticalResUnit;

    public void setVerticalResUnit(int value) {
        verticalResUnit = value;
    }

    private int widthUnit;

    public void setWidthUnit(int value) {
        widthUnit = value;
    }

    private int heightUnit;

    public void setHeightUnit(int value) {
        heightUnit = value;
    }

    @Override
    protected void writeData(StreamContainer writer) {
        // The integer and fraction parts pass through Casts.convert with the same target before
        // conversion to bytes, so both halves are written in the same form.
        writer.write(ByteConverter.valueToBytes(Casts.convert(horizontalResolution.getInteger(), 9)));
        writer.write(ByteConverter.valueToBytes(Casts.convert(horizontalResolution.getFractionPart(), 9)));
        // The int unit fields are narrowed to short, so only their low 16 bits are kept.
        writer.write(ByteConverter.int16ToBytes((short) this.horizontalResUnit));
        writer.write(ByteConverter.int16ToBytes((short) this.widthUnit));
        writer.write(ByteConverter.valueToBytes(Casts.convert(verticalResolution.getInteger(), 9)));
        writer.write(ByteConverter.valueToBytes(Casts.convert(verticalResolution.getFractionPart(), 9)));
        writer.write(ByteConverter.int16ToBytes((short) this.verticalResUnit));
        writer.write(ByteConverter.int16ToBytes((short) this.heightUnit));
    }

}
