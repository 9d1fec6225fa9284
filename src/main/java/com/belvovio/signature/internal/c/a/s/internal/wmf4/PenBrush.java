/*
 * Holds pen or brush attributes (style, colour and width) read from 16-bit or 32-bit metafile
 * records, and turns them into a fill brush. The style selects the brush kind in createBrush, and
 * equals and hashCode cover all three fields. DEFAULT has style 1, black and width 0, so its brush
 * is a solid brush with a null colour.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf4;

import com.belvovio.signature.internal.c.a.s.internal.bmp.Brush2;
import com.belvovio.signature.internal.c.a.s.internal.bmp.SolidBrush2;
import com.belvovio.signature.internal.c.a.s.internal.bmp.ZoomedColorBrush;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;

import java.awt.Color;

public class PenBrush {
    int style;
    Color color;
    int width;
    public static final PenBrush DEFAULT;

    public PenBrush() {

    }

    public PenBrush(int penwidth, Color argb, int penstyle) {
        this.width = penwidth;
        this.color = argb;
        this.style = penstyle;
    }

    /**
     * Any style other than 0 or 1, including negative values, falls through to a ZoomedColorBrush
     * built from the width and the colour.
     */
    public Brush2 createBrush() {
        // style 0: solid colour, style 1: no colour
        if (this.style == 0) {
            return new SolidBrush2(this.color);
        } else if (style == 1) {
            return new SolidBrush2(null);
        } else {
            return new ZoomedColorBrush(this.width, this.color);
        }
    }

    public boolean equals(Object o) {
        if (o == null || !(o instanceof PenBrush)) {
            return false;
        }
        PenBrush pb = (PenBrush) o;

        if (this.style != pb.style) {
            return false;
        }
        // Colours compare by equals. Two null colours count as equal through the reference check,
        // while a null colour against a non-null one does not.
        if (this.color != pb.color
                && (this.color == null || !this.color.equals(pb.color))) {
            return false;
        } else if (this.width != pb.width) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int hashCode = this.style;
        hashCode = hashCode * 31 + (this.color != null ? this.color.hashCode() : 0);
        hashCode = hashCode * 13 + this.width;

        return hashCode;
    }

    static {
        DEFAULT = new PenBrush();
        DEFAULT.style = 1;
        DEFAULT.color = Color.black;
        DEFAULT.width = 0;
    }

    public PenBrush(Color color) {
        this.color = color;
        this.style = 0;
        this.width = 0;
    }

    /**
     * Reads a 2-byte style, a 4-byte colour and a 2-byte width, so it always consumes 8 bytes.
     */
    public int readPen16(byte[] array, int index) {
        int start = index;
        this.style = (int) ByteReader.readInt16(array, index);
        index += 2;
        this.color = ByteReader.readColor(array, index);
        index += 4;
        this.width = (int) ByteReader.readInt16(array, index);
        index += 2;
        return index - start;
    }

    /**
     * Uses the same field order with a 4-byte style and a 4-byte width, so it always consumes 12
     * bytes.
     */
    public int readPen32(byte[] array, int offset) {
        int start = offset;
        this.style = ByteReader.readInt32(array, offset);
        offset += 4;
        this.color = ByteReader.readColor(array, offset);
        offset += 4;
        this.width = ByteReader.readInt32(array, offset);
        offset += 4;
        return offset - start;
    }

    public Color getColor() {
        return color;
    }

    public int getStyle() {
        return style;
    }
}
