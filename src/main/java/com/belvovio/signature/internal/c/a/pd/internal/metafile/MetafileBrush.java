/*
 * Holds one brush definition read from a metafile record and builds a drawing brush from it on
 * demand. Each read variant fills brushType and the data that type needs. The style-and-colour
 * variants keep the record's own style code, while the three bitmap variants force type 240 and
 * keep image bytes. createBrush then picks SolidBrush2 for 0, PatternBrush for 2, ImageElement for
 * 240 and null for 1, and remembers the last brush it built.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.PatternBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ImageHelper;

/**
 * Describes a GDI brush.
 */
public class MetafileBrush implements MetafileObject {
    private int objectIndex;
    /**
     * Stays 0 until a read or setBrushType, so a fresh object builds a solid brush in
     * foregroundColor, which is white by default.
     */
    private int brushType = 0;
    private DrColor foregroundColor = DrColor.WHITE;
    /**
     * No read method sets this; it changes only through setBackgroundColor and is used only for
     * the pattern brush.
     */
    private DrColor backgroundColor = DrColor.EMPTY;
    private int hatchStyle = 0;
    private Brush2 brush;
    private byte[] imageData;
    /**
     * Offset handed to ImageElement; every bitmap reader resets it to 0, so the image is taken
     * from the start of imageData.
     */
    private int dataOffset;

    MetafileBrush() {
    }

    /**
     * Reads the solid or hatched brush data from a 16-bit metafile record.
     */
    public void read(RecordReader reader) {
        // The record order is style, colour, then hatch; reading them out of order would shift
        // every later field.
        this.brushType = reader.readInt16();
        this.foregroundColor = reader.readColor();
        this.hatchStyle = reader.readInt16();
    }

    /**
     * Reads raw DIB pattern bytes from a metafile record.
     */
    public void readRawBitmap(RecordReader reader) {
        this.brushType = 240;
        this.dataOffset = 0;
        // Takes every byte from the current position to the end of the stream, so the reader must
        // sit at the pattern data and the stream must end with the record.
        this.imageData = reader.readBytes((int) (reader.getStream().getLength() - reader.getStream().getPosition()));
    }

    /**
     * Reads a brush bitmap from the rest of the record.
     */
    public void readBitmapRemainder(RecordReader reader) {
        this.brushType = 240;
        this.dataOffset = 0;
        // Follows the same remaining-length rule as readRawBitmap, but passes the bytes through
        // ImageHelper.wrapDibAsBmp instead of keeping them as they are.
        this.imageData = ImageHelper.wrapDibAsBmp(reader, (int) (reader.getStream().getLength() - reader.getStream().getPosition()));
    }

    /**
     * Reads the object data from a metafile record.
     */
    public void read(MetafileReader reader) {
        this.objectIndex = reader.readInt32();
        // The mask keeps the low 32 bits, so a value of 2^31 or more becomes a negative int and
        // matches no case in createBrush.
        this.brushType = (int) (4294967295L & reader.readUInt32());
        this.foregroundColor = reader.readColorRef();
        this.hatchStyle = reader.readInt32();
    }

    public void readExtended(MetafileReader metafileReader) {
        // Offsets in the record are counted from its start, before the type and size fields.
        int recordStart = ((int) metafileReader.getStream().getPosition()) - 8;
        this.objectIndex = metafileReader.readInt32();
        this.brushType = 240;
        this.dataOffset = 0;
        metafileReader.readInt32();
        int bitmapInfoOffset = metafileReader.readInt32();
        int bitmapInfoSize = metafileReader.readInt32();
        metafileReader.readInt32();
        int bitsSize = metafileReader.readInt32();
        // The seek skips any bytes between the fixed fields and the bitmap header, however many
        // the reads above consumed.
        metafileReader.getStream().setPosition(recordStart + bitmapInfoOffset);
        this.imageData = ImageHelper.readBitmapWithHeader(metafileReader, bitmapInfoSize, bitsSize);
    }

    /**
     * Creates a brush instance matching the stored brush data.
     */
    Brush2 createBrush(Matrix2 transform) {
        // A type that matches no case leaves the field unchanged, so the previous brush (or null)
        // is returned. Type 1 returns null without touching the field.
        switch (this.brushType) {
            case 0:
                this.brush = new SolidBrush2(this.foregroundColor);
                break;
            case 1:
                return null;
            case 2:
                this.brush = new PatternBrush(this.hatchStyle, this.foregroundColor, this.backgroundColor);
                break;
            case 240:
                ImageElement imageElement = new ImageElement(this.imageData, this.dataOffset);
                imageElement.setTransform(transform);
                this.brush = imageElement;
                break;
        }
        return this.brush;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getObjectIndex() {
        return this.objectIndex;
    }

    public void setObjectIndex(int i) {
        this.objectIndex = i;
    }

    int getBrushType() {
        return this.brushType;
    }

    public void setBrushType(int i) {
        this.brushType = i;
    }

    DrColor getForegroundColor() {
        return this.foregroundColor;
    }

    public void setForegroundColor(DrColor drColor) {
        this.foregroundColor = drColor;
    }

    DrColor getBackgroundColor() {
        return this.backgroundColor;
    }

    public void setBackgroundColor(DrColor drColor) {
        this.backgroundColor = drColor;
    }

    int getHatchStyle() {
        return this.hatchStyle;
    }

    public void setHatchStyle(int i) {
        this.hatchStyle = i;
    }
}
