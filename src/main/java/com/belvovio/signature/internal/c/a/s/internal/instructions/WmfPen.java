/*
 * Describes a metafile pen and builds a Pen2 from it. One of three readers fills style, width and
 * colour, and the extended reader also fills a hatch or a DIB pattern. Each reader ends with
 * updateKind, so a null line style overrides whatever kind was chosen. createPen then picks a
 * solid, hatched or texture brush by kind and applies the dash, cap and join fields packed into
 * style.
 */
package com.belvovio.signature.internal.c.a.s.internal.instructions;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.imaging.codec3.FormatDetector;
import com.belvovio.signature.internal.drawing9.IndexedObjectRecord;
import com.belvovio.signature.internal.drawing9.Pen2;
import com.belvovio.signature.internal.drawing9.TextureBrush2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class WmfPen implements WmfObject2 {
    private int style;
    private float width;
    private int index;
    /**
     * 0 draws nothing, 1 is a solid colour (the default), 2 a hatch and 3 a DIB texture. Set by
     * the readers and by updateKind.
     */
    private int kind;
    private ArgbColor color;
    private int hatch;
    private byte[] dibBytes;

    public WmfPen() {
        this.style = 0;
        this.width = 1.0f;
        this.color = ArgbColor.Black;
        this.hatch = 0;
        this.kind = 1;
    }

    public final void readFromStream(ByteStreamReader reader) {
        this.style = reader.readInt16();
        // Width is at least 1, so a zero or negative stored width still draws one unit wide.
        this.width = MathUtil.max(reader.readInt16(), (short) 1);
        reader.readInt16();
        this.color = reader.readColor();
        this.updateKind();
    }

    public final void readFromRecord(RecordReader reader) {
        // 32-bit form of the same layout, prefixed by the slot index.
        this.index = reader.readInt32();
        this.style = reader.readInt32();
        this.width = MathUtil.max(reader.readInt32(), 1);
        reader.readInt32();
        this.color = reader.readColor();
        this.updateKind();
    }

    public final void readExtendedRecord(RecordReader reader) {
        this.index = reader.readInt32();
        reader.readInt32();
        int dibWidth = reader.readInt32();
        reader.readInt32();
        int dibHeight = reader.readInt32();
        // Read as unsigned and narrowed to int. createPen only looks at the low 16 bits.
        this.style = (int) reader.readUInt32();
        this.width = MathUtil.max(reader.readInt32(), 1);
        int brushStyle = (int) reader.readUInt32();
        // Only brush styles 0 and 2 carry a colour. For other styles the same 32 bits are read and
        // dropped.
        if (brushStyle == 0 || brushStyle == 2) {
            this.color = reader.readColor();
        } else {
            reader.readInt32();
        }

        this.hatch = reader.readInt32();
        // Bit 2 selects the hatched kind, so brush styles 2, 3, 6 and 7 all set kind 2.
        if ((brushStyle & 2) == 2) {
            this.kind = 2;
        }

        reader.skipStyleEntries();
        // Checked after the bit test because 6 also has bit 2 set. This turns kind 2 into 3, skips
        // 32 bits and reads the DIB using the two sizes read earlier.
        if (brushStyle == 6) {
            this.kind = 3;
            reader.readInt32();
            this.dibBytes = FormatDetector.readDib(reader, dibWidth, dibHeight);
        }

        this.updateKind();
    }

    public final Pen2 createPen(ArgbColor argb) {
        Pen2 pen = null;
        // Kind 0 returns null before any style is applied. Kind 1 and any other unlisted value
        // take the solid-colour branch. argb is only used for hatch patterns.
        switch (this.kind) {
            case 0: {
                return pen;
            }

            default: {
                pen = new Pen2(this.color, this.width);
                break;
            }

            case 2: {
                IndexedObjectRecord indexed = new IndexedObjectRecord(this.hatch, this.color, argb);
                pen = new Pen2(indexed, this.width);
                break;
            }

            case 3: {
                TextureBrush2 brush = new TextureBrush2(this.dibBytes, 0);
                pen = new Pen2(brush, this.width);
                break;
            }
        }

        // Bits 0-3 give the dash, bits 8-11 the cap and bits 12-15 the join. Example: 0x1201 gives
        // dash 1, cap 0x200 → 0 and join 0x1000 → 1. Cap or join values outside the listed ones
        // throw InvalidOperationException.
        applyEndCapStyle(pen, this.style & 0xf);
        applyLineCapStyle(pen, this.style & 0xf00);
        applyJoinStyle(pen, this.style & 0xf000);
        return pen;
    }

    // A null pen style draws nothing.
    private void updateKind() {
        // Once kind is 0, this method does not change it back.
        if ((this.style & 0xf) == 5) {
            this.kind = 0;
        }
    }

    private static void applyEndCapStyle(Pen2 pen, int style) {
        // Dash values 0-4 are copied through unchanged. For any other value the pen keeps its dash
        // style.
        switch (style) {
            case 0: {
                pen.setDashStyle(0);
                break;
            }

            case 1: {
                pen.setDashStyle(1);
                break;
            }

            case 2: {
                pen.setDashStyle(2);
                break;
            }

            case 3: {
                pen.setDashStyle(3);
                break;
            }

            case 4: {
                pen.setDashStyle(4);
                break;
            }

            default: {
                break;
            }
        }
    }

    private static void applyLineCapStyle(Pen2 pen, int style) {
        int lineCapStyle;
        // Maps 0 → 2, 0x100 → 1 and 0x200 → 0, applying the same value to both the start and end
        // cap.
        switch (style) {
            case 0: {
                lineCapStyle = 2;
                break;
            }

            case 256: {
                lineCapStyle = 1;
                break;
            }

            case 512: {
                lineCapStyle = 0;
                break;
            }

            default: {
                throw new InvalidOperationException("Unknown pen end cap style.");
            }
        }

        pen.setStartCap(lineCapStyle);

        pen.setEndCap(lineCapStyle);
    }

    private static void applyJoinStyle(Pen2 pen, int style) {
        // Maps 0 → 2, 0x1000 → 1 and 0x2000 → 0.
        switch (style) {
            case 0: {
                pen.setLineJoin(2);
                break;
            }

            case 4096: {
                pen.setLineJoin(1);
                break;
            }

            case 8192: {
                pen.setLineJoin(0);
                break;
            }

            default: {
                throw new InvalidOperationException("Unknown pen join style.");
            }
        }
    }

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final int getIndex() {
        return this.index;
    }

    @Override
    public final void setIndex(int value) {
        this.index = value;
    }

    public final void setStyle(int value) {
        // updateKind runs here too, so setting a null style also stops the pen from drawing.
        this.style = value;
        this.updateKind();
    }

    public final void setColor(ArgbColor value) {
        this.color = value;
    }
}
