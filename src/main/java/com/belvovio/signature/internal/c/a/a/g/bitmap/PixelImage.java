/*
 * Declares a raster source's operations: its geometry in columns, rows, row bytes and row stride,
 * its scaling, predictor and encoding settings, a byte buffer, and row-wise reading and skipping.
 * getImage links it to a StrokeStyle, and applyParameters takes a ShapeBoundsCommand.
 */
package com.belvovio.signature.internal.c.a.a.g.bitmap;

import com.belvovio.signature.internal.commands.ShapeBoundsCommand;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;

/// Basic interface for drawing processing.
public interface PixelImage
{
    StrokeStyle getImage();
    void setResolution(int value);
    int getColumns();
    void setColumns(int value);  /*width*/
    int getRowBytes();  /*datalen*/
    int getRows();
    void setRows(int value);  /*height*/
    void setXScale(float value);
    void setYScale(float value);
    int getPredictor();
    void setPredictor(int value);
    void setEncodingMode(int value);
    void appendBits(int value);
    byte[] getBuffer(); /*data*/
    void setBuffer(byte [] value); /*data*/
    PointF2 getBounds();
    void copyBoundsTo(PointF2 value);
    float getScale();
    void applyParameters(ShapeBoundsCommand value);  /*coords*/
    int readRows(int count);
    /**
     * Takes a destination buffer, a start index, a length, a stride and a flag that requests RGBA
     * decoding.
     */
    int read(byte[] buffer, int startIndex, int len, int stride, boolean decodeRgba);
    void skipRows(int count);
    int getRowStride();
    void addPlane(Object plane);
}
