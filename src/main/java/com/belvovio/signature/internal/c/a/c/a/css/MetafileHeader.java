/*
 * Reads a fixed-layout binary metafile header. It keeps a frame rectangle as read and a bounds
 * rectangle converted from hundredths of a millimetre into device pixels, using the reference
 * device's size in both pixels and millimetres. load must run before the getters, which otherwise
 * see null bounds and NaN sizes. It ends by seeking the stream to the value of the header's second
 * field.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.vendor.imaging.shapes4.core.drawing.RoundingUtil;
import com.belvovio.signature.internal.vendor.imaging.shapes4.core.drawing.io.BinaryStreamReader;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.vendor.imaging.shapes4.core.drawing.model.RectangleF2;

public class MetafileHeader {
    private PlotArea frame;
    private RectangleF2 bounds;
    private int devicePixelWidth;
    private int devicePixelHeight;
    private int deviceWidthMm;
    private int deviceHeightMm;

    public void load(BinaryStreamReader stream) throws Exception {
        stream.readUInt32();
        long metafileSize = stream.readUInt32();
        frame = PlotArea.of(stream.readInt32(), stream.readInt32(), stream.readInt32(), stream.readInt32());
        bounds = RectangleF2.of(stream.readInt32(), stream.readInt32(), stream.readInt32(), stream.readInt32());
        // skip the header fields that are not used
        stream.readUInt32();
        stream.readUInt32();
        stream.readUInt32();
        stream.readUInt32();
        stream.readUInt16();
        stream.readUInt16();
        stream.readUInt32();
        stream.readUInt32();
        stream.readUInt32();
        // The device sizes come right after 36 skipped bytes: four 32-bit fields, two 16-bit
        // fields and three more 32-bit fields.
        devicePixelWidth = stream.readInt32();
        devicePixelHeight = stream.readInt32();
        deviceWidthMm = stream.readInt32();
        deviceHeightMm = stream.readInt32();

        // Example: a right edge of 2540 on a device of 1920 pixels and 508 mm gives
        // 2540*1920/(508*100) = 96 pixels.
        bounds = new RectangleF2(
                scaleCoordinate(bounds.getLeft(), deviceWidthMm, devicePixelWidth),
                scaleCoordinate(bounds.getTop(), deviceHeightMm, devicePixelHeight),
                scaleCoordinate(bounds.getRight(), deviceWidthMm, devicePixelWidth),
                scaleCoordinate(bounds.getBottom(), deviceHeightMm, devicePixelHeight));
        stream.getStream().seek(metafileSize);
    }

    // converts hundredths of a millimetre to device pixels
    private int scaleCoordinate(float value, int deviceSize, int devicePixelSize) {
        return (int) RoundingUtil.round((value * devicePixelSize) / (deviceSize * 100f));
    }

    public RectangleF2 getBounds() {
        return bounds;
    }

    public float getWidth() {
        // Pixels per inch: 1920 pixels across 508 mm gives 1920/(508/25.4) = 96. A zero millimetre
        // size yields Infinity or NaN rather than an exception.
        return (float) (devicePixelWidth / (deviceWidthMm / 25.4));
    }

    public float getHeight() {
        return (float) (devicePixelHeight / (deviceHeightMm / 25.4));
    }
}
