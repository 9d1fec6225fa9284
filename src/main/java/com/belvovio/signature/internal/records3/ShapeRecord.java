/*
 * Lays out one run of text: its bounds, an origin taken from measured character boxes, the text as
 * Unicode bytes padded to four bytes, and per-character adjustments. Both constructors set bounds
 * and flags, measure the characters with the style's font in a rectangle starting at the origin,
 * derive header from those boxes, then call initPayload to fill the size and offset fields. The
 * size is 40 fixed bytes plus text, padding and four bytes per adjustment.
 */
package com.belvovio.signature.internal.records3;

import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.c.a.b.internal.geometry2.TextLayout2;
import com.belvovio.signature.internal.c.a.b.internal.geometry2.TextStyle;
import com.belvovio.signature.internal.codec.core.base.internal.ms.System.Text.Encoding;
import com.belvovio.signature.internal.codec.core.base.internal.constants.RenderFlags;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class ShapeRecord extends SizedRecord
{
    public IntPointRecord header = new IntPointRecord();
    public long textLength = 0;
    public long payloadSize;
    public long flags = RenderFlags.OPTION_FLAG;
    public RectRecord bounds = new RectRecord();
    public long totalSize = 0;
    public byte[] textBytes = new byte[0];
    public int padding = 0;
    public long[] offsets = new long[0];

    public ShapeRecord()
    {
    }

    /**
     * Point form: bounds is a zero-size rectangle at the origin and alignment is 0, and
     * computeFlags(false, true) yields 0, replacing the OPTION_FLAG default.
     */
    public ShapeRecord(String text, TextStyle style, IntPoint origin, int baseOffset)
    {
        this.bounds = new RectRecord(new Rect2(origin.getX(), origin.getY(), 0, 0));
        this.flags = this.computeFlags(false, true);
        long alignment = 0;
        // Width and height of Integer.MAX_VALUE leave the measuring area unbounded to the right
        // and below the origin.
        RectangleF2[] characterBounds = style.font.measureCharacters(text, style.toRectangle(), RectangleF2.fromRect(
                new Rect2(origin.getX(), origin.getY(), Integer.MAX_VALUE, Integer.MAX_VALUE)).copy(), TextLayout2.decodeAlignment(alignment));
        this.header = new IntPointRecord(TextLayout2.computeOrigin(characterBounds, alignment).copy());
        this.initPayload(text, characterBounds, baseOffset);
    }

    /**
     * Rectangle form: flags get OPTION_FLAG only when suppressed is false, and the caller's
     * alignment drives both measuring and the origin.
     */
    public ShapeRecord(String text, TextStyle style, Rect2 rectangle, long alignment, int baseOffset, boolean suppressed)
    {
        this.bounds = new RectRecord(rectangle.copy());
        this.flags = this.computeFlags(true, suppressed);
        RectangleF2[] characterBounds = style.font.measureCharacters(text, style.toRectangle(), RectangleF2.fromRect(
                new Rect2(rectangle.getX(), rectangle.getY(), Integer.MAX_VALUE, Integer.MAX_VALUE)).copy(), TextLayout2.decodeAlignment(alignment));
        this.header = new IntPointRecord(TextLayout2.computeOrigin(characterBounds, alignment).copy());
        this.initPayload(text, characterBounds, baseOffset);
    }

    @Override
    public int byteSize()
    {
        return HEADER_SIZE + this.textBytes.length + this.padding + this.offsets.length * 4;
    }

    /**
     * payloadSize is baseOffset plus the 40-byte header, and totalSize adds the text bytes and
     * padding to it. With baseOffset 100 and a three-character text encoded as 6 bytes, padding is
     * 2, so the sums give 140 and 148.
     */
    private void initPayload(String text, RectangleF2[] characterBounds, int baseOffset)
    {
        this.textLength = TypeHelper.convertTo(text.length(), 9);
        this.payloadSize = TypeHelper.convertTo(
                TypeHelper.convertTo(TypeHelper.convertTo(baseOffset, 9), 10) + TypeHelper.convertTo(HEADER_SIZE, 9), 10);
        this.textBytes = Encoding.getUnicode().getBytes(text);
        // pad the text bytes to a 4-byte boundary
        this.padding = 0 == this.textBytes.length % 4 ? 0 : 4 - this.textBytes.length % 4;
        // The adjustment array comes from the measured boxes, and its length sets the trailing
        // four bytes per entry in byteSize.
        this.offsets = TextLayout2.computeAdjustments(characterBounds);
        this.totalSize = TypeHelper.convertTo(
                TypeHelper.convertTo(TypeHelper.convertTo(this.payloadSize, 10)
                        + TypeHelper.convertTo(TypeHelper.convertTo(this.textBytes.length, 9), 10), 10)
                        + TypeHelper.convertTo(TypeHelper.convertTo(this.padding, 9), 10), 10);
    }

    /**
     * Returns OPTION_FLAG only when enabled and not suppressed, otherwise 0; ORing result into
     * itself keeps the zero.
     */
    private long computeFlags(boolean enabled, boolean suppressed)
    {
        long result = 0;
        result |= !suppressed && enabled ? RenderFlags.OPTION_FLAG : result;
        return result;
    }

    private static final int HEADER_SIZE = 40;
}
