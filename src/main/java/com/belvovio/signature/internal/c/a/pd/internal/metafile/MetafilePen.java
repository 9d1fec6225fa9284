/*
 * Holds one pen definition read from a metafile record and builds a StrokeStyle from it. The read
 * variants fill penFlags, width and colour, and the extended variant also chooses a hatched or
 * bitmap pen. Each variant ends by calling normalizeKind, so a null dash style turns the pen off.
 * createPen then builds the stroke from penKind, whose values PenType lists, and decodes the dash,
 * end-cap and join fields packed into penFlags.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.PatternBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ImageHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

/**
 * Describes a pen used for drawing.
 */
public class MetafilePen implements MetafileObject {
    private int penFlags = 0;
    private float width = 1.0f;
    private DrColor color = DrColor.BLACK;
    private int objectIndex;
    private int hatchStyle = 0;
    private byte[] patternImage;
    /**
     * Starts as solid. Only readExtended selects 2 or 3, and only normalizeKind selects 0.
     */
    private int penKind = 1;

    MetafilePen() {
    }

    /**
     * Reads the object data from a 16-bit metafile record.
     */
    public void read(RecordReader reader) {
        this.penFlags = reader.readInt16();
        // Widths of 0 or below are raised to 1, so the stroke is always at least one unit wide.
        this.width = Math.max(reader.readInt16(), 1);
        reader.readInt16();
        this.color = reader.readColor();
        normalizeKind();
    }

    public void read(MetafileReader reader) {
        this.objectIndex = reader.readInt32();
        this.penFlags = reader.readInt32();
        this.width = Math.max(reader.readInt32(), 1);
        reader.readInt32();
        this.color = reader.readColorRef();
        normalizeKind();
    }

    public void readExtended(MetafileReader metafileReader) {
        this.objectIndex = metafileReader.readInt32();
        metafileReader.readInt32();
        // The bitmap sizes are read here, before the pen fields, but are used only at the end when
        // the brush style calls for a bitmap.
        int bitmapInfoSize = metafileReader.readInt32();
        metafileReader.readInt32();
        int bitsSize = metafileReader.readInt32();
        this.penFlags = (int) (metafileReader.readUInt32() & 4294967295L);
        this.width = Math.max(metafileReader.readInt32(), 1);
        int brushStyle = (int) (metafileReader.readUInt32() & 4294967295L);
        // Only styles 0 and 2 carry a colour. For other styles the value is skipped and color
        // keeps what it held before.
        if (brushStyle == 0 || brushStyle == 2) {
            this.color = metafileReader.readColorRef();
        } else {
            metafileReader.readInt32();
        }
        this.hatchStyle = metafileReader.readInt32();
        // Any style with bit 2 set becomes hatched. Style 6 also has this bit, so it is first
        // marked hatched and then switched to 3 below.
        if ((brushStyle & 2) == 2) {
            this.penKind = 2;
        }
        // The array is read to advance past it, so the optional bitmap that follows starts at the
        // right place.
        metafileReader.readIntArray();
        if (brushStyle == 6) {
            this.penKind = 3;
            metafileReader.readInt32();
            this.patternImage = ImageHelper.readBitmapWithHeader(metafileReader, bitmapInfoSize, bitsSize);
        }
        normalizeKind();
    }

    StrokeStyle createPen(DrColor backgroundColor) {
        StrokeStyle strokeStyle = null;
        // Kind 0 returns null before any style is applied. Kind 1 and any unknown kind fall
        // through to a plain colour stroke.
        switch (this.penKind) {
            case 0:
                return strokeStyle;
            case 2:
                strokeStyle = new StrokeStyle(new PatternBrush(this.hatchStyle, this.color, backgroundColor), this.width);
                break;
            case 3:
                strokeStyle = new StrokeStyle(new ImageElement(this.patternImage, 0), this.width);
                break;
            default:
                strokeStyle = new StrokeStyle(this.color, this.width);
                break;
        }
        // Example: penFlags 0x1202 gives dash 2, cap field 512 and join field 4096, so the caps
        // become 0 and the join becomes 1.
        applyDashStyle(strokeStyle, this.penFlags & 15);
        applyEndCaps(strokeStyle, this.penFlags & 3840);
        applyLineJoin(strokeStyle, this.penFlags & 61440);
        return strokeStyle;
    }

    // A null pen style means nothing is drawn.
    private void normalizeKind() {
        // Example: flags 0x0105 have low bits 5, so the kind becomes 0. The kind is never restored
        // here, so a later setPenFlags with another style leaves it at 0.
        if ((this.penFlags & 15) == 5) {
            this.penKind = 0;
        }
    }

    private static void applyDashStyle(StrokeStyle strokeStyle, int i) {
        switch (i) {
            case 0:
                strokeStyle.setDashStyle(0);
                return;
            case 1:
                strokeStyle.setDashStyle(1);
                return;
            case 2:
                strokeStyle.setDashStyle(2);
                return;
            case 3:
                strokeStyle.setDashStyle(3);
                return;
            case 4:
                strokeStyle.setDashStyle(4);
                return;
            // Dash values above 4 leave the dash style as StrokeStyle built it.
            default:
                return;
        }
    }

    private static void applyEndCaps(StrokeStyle strokeStyle, int i) {
        int i2;
        switch (i) {
            case 0:
                i2 = 2;
                break;
            case 256:
                i2 = 1;
                break;
            case 512:
                i2 = 0;
                break;
            default:
                // Any cap field other than 0, 256 or 512 throws, so createPen fails instead of
                // choosing a cap.
                throw new InvalidOperationException2("Unknown pen end cap style.");
        }
        strokeStyle.setStartCap(i2);
        strokeStyle.setEndCap(i2);
    }

    /**
     * Works on the top four bits of the flags; values other than 0, 4096 and 8192 throw in the
     * same way.
     */
    private static void applyLineJoin(StrokeStyle strokeStyle, int i) {
        switch (i) {
            case 0:
                strokeStyle.setLineJoin(2);
                return;
            case 4096:
                strokeStyle.setLineJoin(1);
                return;
            case 8192:
                strokeStyle.setLineJoin(0);
                return;
            default:
                throw new InvalidOperationException2("Unknown pen join style.");
        }
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public int getObjectIndex() {
        return this.objectIndex;
    }

    public void setObjectIndex(int i) {
        this.objectIndex = i;
    }

    public void setPenFlags(int i) {
        this.penFlags = i;
        normalizeKind();
    }

    public void setColor(DrColor drColor) {
        this.color = drColor;
    }

    /**
     * Names the values penKind takes; createPen switches on the same numbers.
     */
    private static final class PenType extends EnumBase {
        public static final int NONE = 0;
        public static final int SOLID = 1;
        public static final int HATCHED = 2;
        public static final int BRUSHED = 3;

        static {
            register(new EnumDefinition(MetafilePen.PenType.class, Integer.class) {
                {
                    addValue("None", 0L);
                    addValue("Solid", 1L);
                    addValue("Hatched", 2L);
                    addValue("Brushed", 3L);
                }
            });
        }
    }
}
