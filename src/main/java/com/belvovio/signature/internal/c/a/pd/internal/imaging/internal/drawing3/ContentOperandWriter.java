/*
 * Writes typed drawing values as key and text entries through the inherited KeyValueWriter. Each
 * put method turns its value into text with HexFormatter, joins multi-part values with commas in a
 * fixed order, and passes the key and text to writeEntry. The constructors only pass the stream,
 * an optional encoding and the leaveOpen flag on to the base writer, which owns all output.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * Adds no state of its own, so every entry ends up in whatever stream and encoding the base writer
 * was built with.
 */
public class ContentOperandWriter extends com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.model.KeyValueWriter {

    /**
     * Passes an explicit encoding to the base writer, and leaveOpen on to it unchanged.
     */
    public ContentOperandWriter(BaseStream stream, Encoding2 encoding, boolean leaveOpen) {
        super(stream, encoding, leaveOpen);
    }

    /**
     * Same as the constructor above but without an encoding, so the base writer's own default
     * applies.
     */
    public ContentOperandWriter(BaseStream stream, boolean leaveOpen) {
        super(stream, leaveOpen);
    }

    public void putDouble(String key, double value) {
        // The value text is whatever HexFormatter.formatDouble returns; no comma joining is needed
        // for a single value.
        super.writeEntry(key, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.HexFormatter.formatDouble(value));
    }

    public void putFloat(String key, float value) {
        super.writeEntry(key, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.HexFormatter.formatFloat(value));
    }

    public void putColor(String key, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Color value) {
        // The text is a '#' followed by HexFormatter.toHexString of the color's ARGB integer, so
        // alpha is included with the color channels.
        super.writeEntry(key, StringUtils.format("#{0}", new Object[] { com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.HexFormatter.toHexString(value.toArgb()) }));
    }

    public void putPair(String key, float value1, float value2) {
        // Both floats go through formatFloat and are joined as "first,second", the same format as
        // each part of the rectangle and matrix entries below.
        super.writeEntry(key, StringUtils.format("{0},{1}", new Object[] { com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.HexFormatter.formatFloat(value1), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.HexFormatter.formatFloat(value2) }));
    }

    public void putRectangle(String key, RectangleF2 value) {
        // Components are written in the order X, Y, Width, Height, so a reader must split on
        // commas and take them back in that same order.
        super.writeEntry(key, StringUtils.format("{0},{1},{2},{3}", new Object[] { com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.HexFormatter.formatFloat(value.getX()), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.HexFormatter.formatFloat(value.getY()), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.HexFormatter.formatFloat(value.getWidth()), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.HexFormatter.formatFloat(value.getHeight()) }));
    }

    public void putMatrix(String key, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Matrix value) {
        // Writes the six matrix elements A through F in that order, comma separated.
        super.writeEntry(key, StringUtils.format("{0},{1},{2},{3},{4},{5}", new Object[] { com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.HexFormatter.formatFloat(value.getA()), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.HexFormatter.formatFloat(value.getB()), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.HexFormatter.formatFloat(value.getC()), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.HexFormatter.formatFloat(value.getD()), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.HexFormatter.formatFloat(value.getE()), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.HexFormatter.formatFloat(value.getF()) }));
    }
}
