/*
 * Represents a playback brush object with type code 1, kept in the record sink by handle. It is
 * filled either from style, colour and hatch fields or from pattern image bytes. It then produces
 * a solid, hatched or image paint on demand.
 */
package com.belvovio.signature.internal.metafile3;

import com.belvovio.signature.internal.c.a.a.g.drawing.Brush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.HatchBrush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.ImageBrush;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.SolidBrush2;
import com.belvovio.signature.internal.imaging.render.ImageFactory;

class GdiBrush implements Sequence {
    private int handle;
    private int style = 0;
    private Color2 color = Color2.White;
    private Color2 backColor = Color2.Transparent;
    private int hatch = 0;
    private byte[] imageData;
    private int imageOffset;
    private Brush2 cachedPaint;

    /**
     * Only these three fields are read; the back colour comes later from DeviceContext through
     * setBackColor.
     */
    void readBrush(MetafileReader reader) {
        style = reader.readInt16();
        color = reader.readColor();
        hatch = reader.readInt16();
    }

    /**
     * Reads the bytes remaining from the current position.
     */
    void readPattern(MetafileReader reader) {
        // Style 240 marks an image pattern. All bytes from the current position to the end of the
        // stream become the pattern.
        style = 240;
        imageOffset = 0;
        imageData = reader.readBytes(
                (int) (reader.getStream().getLength() - reader.getStream().getPosition()));
    }

    void readDibPattern(MetafileReader reader) {
        style = 240;
        imageOffset = 0;
        imageData = ImageFactory.readImage(reader,
                (int) (reader.getStream().getLength() - reader.getStream().getPosition()));
    }

    /**
     * Each call builds a new paint for the known styles. Style 1 returns null without changing the
     * cache, and an unknown style returns whatever paint was built last, which is null if none
     * was. Only image patterns use parentTransform.
     */
    Brush2 createPaint(Matrix2 parentTransform) {
        switch (style) {
            case 1: // no brush
                return null;
            case 0: // solid
                cachedPaint = new SolidBrush2(color);
                break;
            case 2: // hatched
                cachedPaint = new HatchBrush2(hatch, color, backColor);
                break;
            case 240: // image pattern
                ImageBrush imageBrush = new ImageBrush(imageData, imageOffset);
                imageBrush.setTransform(parentTransform);
                cachedPaint = imageBrush;
                break;
            default:
                break;
        }
        return cachedPaint;
    }

    @Override
    public int getLength3() {
        return 1;
    }

    @Override
    public int getOffset() {
        return handle;
    }

    @Override
    public void setLength(int index) {
        handle = index;
    }

    int getStyle() {
        return style;
    }

    void setStyle(int value) {
        style = value;
    }

    void setColor(Color2 value) {
        color = value;
    }

    void setBackColor(Color2 value) {
        backColor = value;
    }
}
