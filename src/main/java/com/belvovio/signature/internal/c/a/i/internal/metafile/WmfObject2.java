/*
 * Holds the state of one brush-type graphics object, filled either from a record reader with
 * 16-bit fields or from a primitive reader with 32-bit fields, and turns that state into a drawing
 * object on demand. objectType chooses what createBrush builds: 0, 2 and 240 produce objects, and
 * 1 yields null. The pattern readers set 240 and keep raw image bytes. createBrush caches its
 * result in graphicsObject, and slot is the key that the object table manages through the
 * GdiObject methods.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Font2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.ParagraphSettings;
import com.belvovio.signature.internal.imaging.transform.ImageDataUtils;

class WmfObject2 implements GdiObject
{
    private int slot;
    private int objectType;
    private Color2 brushStyle;
    private Color2 penStyle;
    private int penWidth;
    private byte[] data;
    private int dataOffset;
    private Brush2 graphicsObject;

    /**
     * These defaults describe a white type-0 object with an empty pen colour and zero width, so
     * createBrush has values to use even if no read method ran.
     */
    WmfObject2()
    {
        this.objectType = 0;
        this.brushStyle = Color2.White;
        this.penStyle = Color2.Empty;
        this.penWidth = 0;
    }

    void readBrushFromRecord(final WmfRecordReader wmfRecordReader)
    {
        this.objectType = wmfRecordReader.readWord();
        this.brushStyle = wmfRecordReader.readRgbColor();
        this.penWidth = wmfRecordReader.readWord();
    }

    void readPatternFromRecord(final WmfRecordReader wmfRecordReader)
    {
        this.objectType = 240;
        this.dataOffset = 0;
        // Everything left in the reader's stream is taken as the pattern, so the stream must end
        // where this record ends.
        this.data = wmfRecordReader.readBytes((int)(wmfRecordReader.getStream().getLength() - wmfRecordReader.getStream().getPosition()));
    }

    void readDibPatternFromRecord(final WmfRecordReader wmfRecordReader)
    {
        this.objectType = 240;
        this.dataOffset = 0;
        this.data = ImageDataUtils.readImageData(wmfRecordReader, (int)(wmfRecordReader.getStream().getLength() - wmfRecordReader.getStream().getPosition()));
    }

    void readBrushFromPrimitive(final WmfPrimitiveReader wmfPrimitiveReader)
    {
        // Unlike the record form, the primitive form starts with the object's slot and uses 32-bit
        // fields throughout.
        this.slot = wmfPrimitiveReader.readInt32();
        this.objectType = (int)wmfPrimitiveReader.readUInt32();
        this.brushStyle = wmfPrimitiveReader.readColor();
        this.penWidth = wmfPrimitiveReader.readInt32();
    }

    void readDibPatternFromPrimitive(final WmfPrimitiveReader wmfPrimitiveReader)
    {
        // Offsets in the record are relative to the record start, 8 bytes before the current position.
        final long recordStart = wmfPrimitiveReader.getStream().getPosition() - 8L;
        this.slot = wmfPrimitiveReader.readInt32();
        this.objectType = 240;
        this.dataOffset = 0;
        // This value, and the one read just before bitsSize, are read only to advance past them.
        wmfPrimitiveReader.readInt32();
        final int headerOffset = wmfPrimitiveReader.readInt32();
        final int headerSize = wmfPrimitiveReader.readInt32();
        wmfPrimitiveReader.readInt32();
        final int bitsSize = wmfPrimitiveReader.readInt32();
        final long streamLength = wmfPrimitiveReader.getStream().getLength();
        // The sum is computed in long so that large offsets cannot wrap; for example, recordStart
        // 100, headerOffset 20, headerSize 40 and bitsSize 64 need a stream of at least 224 bytes.
        if (headerOffset < 0 || headerSize < 0 || bitsSize < 0
                || recordStart < 0L
                || recordStart + headerOffset + (long)headerSize + (long)bitsSize > streamLength)
        {
            throw new InvalidOperationException("DIB pattern brush record is out of range.");
        }
        // The header and bits are read from this offset, not from where the fixed fields ended.
        wmfPrimitiveReader.getStream().setPosition(recordStart + headerOffset);
        this.data = ImageDataUtils.readBitmapData(wmfPrimitiveReader, headerSize, bitsSize);
    }

    Brush2 createBrush(final Matrix2 matrix)
    {
        switch (this.objectType)
        {
            case 0:
            {
                this.graphicsObject = new Brush3(this.brushStyle);
                break;
            }
            // Type 1 returns null and leaves the cached object unchanged.
            case 1:
            {
                return null;
            }
            case 2:
            {
                this.graphicsObject = new ParagraphSettings(this.penWidth, this.brushStyle, this.penStyle);
                break;
            }
            case 240:
            {
                // The caller's matrix is applied to a new object on each call, so a different
                // matrix gives a different result.
                final Font2 graphicsObject = new Font2(this.data, this.dataOffset);
                graphicsObject.setTransform(matrix);
                this.graphicsObject = graphicsObject;
                break;
            }
            // Any other type leaves graphicsObject as it was, so the result is the object from an
            // earlier call, or null if none was built.
            default:
                break;
        }
        return this.graphicsObject;
    }

    @Override
    public int getKind()
    {
        // The value 1 matches BRUSH in GdiObjectType.
        return 1;
    }

    @Override
    public int getSlot()
    {
        return this.slot;
    }

    @Override
    public void setSlot(final int slot)
    {
        this.slot = slot;
    }

    int getObjectType()
    {
        return this.objectType;
    }

    void setObjectType(final int objectType)
    {
        this.objectType = objectType;
    }

    Color2 getBrushStyle()
    {
        return this.brushStyle;
    }

    void setBrushStyle(final Color2 brushStyle)
    {
        this.brushStyle = brushStyle;
    }

    Color2 getPenStyle()
    {
        return this.penStyle;
    }

    void setPenStyle(final Color2 penStyle)
    {
        this.penStyle = penStyle;
    }

    int getPenWidth()
    {
        return this.penWidth;
    }

    void setPenWidth(final int penWidth)
    {
        this.penWidth = penWidth;
    }
}
