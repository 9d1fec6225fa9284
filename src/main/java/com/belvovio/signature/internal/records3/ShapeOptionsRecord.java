/*
 * Describes text appearance: a size derived from the style, a weight, three byte flags, a layout
 * type and the text as fixed-width Unicode bytes, sized 28 bytes plus the encoded text. The style
 * constructor fills these through computeCoordinate, setFlags, layoutType and encodeUnicode.
 * encodeUnicode is protected so ExtendedBufferRecord can build its own fixed-width buffers the
 * same way.
 */
package com.belvovio.signature.internal.records3;

import com.belvovio.signature.internal.c.a.b.internal.geometry2.TextStyle;
import com.belvovio.signature.internal.c.a.b.internal.geometry2.UnitConverter;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.codec.core.base.internal.ms.System.Text.Encoding;
import com.belvovio.signature.internal.drawing3.FlaggedPen;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class ShapeOptionsRecord extends SizedRecord
{
    public int dataSize;
    public int left = 0;
    public int top = 0;
    public int right = 0;
    public int resolution = 400;
    public byte hasFill = 0;
    public byte hasLine = 0;
    public byte hasShadow = 0;
    public byte version = 1;
    public byte numberType = 7;
    public byte hidden = 0;
    public byte layout = 4;
    /**
     * The default header packs 3 into the high half and 2 into the low half.
     */
    public NibblePairRecord header = new NibblePairRecord((byte) 3, (byte) 2);
    public byte[] data = new byte[0];

    @Override
    public int byteSize()
    {
        return BASE_SIZE + this.data.length;
    }

    public ShapeOptionsRecord()
    {
    }

    public ShapeOptionsRecord(TextStyle style)
    {
        this.dataSize = this.computeCoordinate(style.width, style.decimals, style.resolution);
        this.setFlags(style.offset);
        this.layout = this.layoutType(style.options);
        this.data = this.encodeUnicode(style.text, 32);
    }

    /**
     * Reads the pen's flag: true gives layout 4, false gives 3.
     */
    private byte layoutType(FlaggedPen pen)
    {
        return (byte) (pen.getFlag() ? 4 : 3);
    }

    // bit 0 selects the 700 weight, bits 1-3 set the three byte flags
    private void setFlags(int styleFlags)
    {
        // For styleFlags 5 (bits 0 and 2), hasLine becomes 1, hasFill and hasShadow 0, and
        // resolution 700; bits above 3 are ignored.
        byte setValue = 1;
        byte clearValue = 0;
        this.hasFill = 0 != (styleFlags & 2) ? setValue : clearValue;
        this.hasLine = 0 != (styleFlags & 4) ? setValue : clearValue;
        this.hasShadow = 0 != (styleFlags & 8) ? setValue : clearValue;
        this.resolution = 0 != (styleFlags & 1) ? 700 : 400;
    }

    /**
     * Returns a negated size: unit type 2 uses the size as given, any other type is converted by
     * UnitConverter.convertUnits into type 2 at the given resolution, then rounded and cast. Size
     * 12 with type 2 gives -12.
     */
    private int computeCoordinate(int size, int unitType, int resolution)
    {
        switch (unitType)
        {
            case 2:
                return -size;
            default:
                return -TypeHelper.castTo(MathUtil.round(UnitConverter.convertUnits(size, resolution, unitType, 2)), 14);
        }
    }

    /**
     * Returns a zero-filled buffer of length times two bytes holding as much of the encoded text
     * as fits; longer text is cut off and shorter text leaves trailing zeros. With length 32, a
     * 40-character string keeps only its first 64 of 80 bytes.
     */
    protected byte[] encodeUnicode(String text, int length)
    {
        byte[] buffer = new byte[length * 2];
        byte[] encoded = Encoding.getUnicode().getBytes(text);
        System.arraycopy(encoded, 0, buffer, 0, MathUtil.min(buffer.length, encoded.length));
        return buffer;
    }

    /**
     * BASE_SIZE counts only the fixed fields; the data buffer is added in byteSize.
     */
    private static final int BASE_SIZE = 28;
}
