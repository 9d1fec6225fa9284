/*
 * Holds a fill-style record body (type 1021): a pair of points in lineStyle, a point offset and
 * two boolean bytes. It also has 24 reserved bytes and 2 trailing bytes that readFrom skips and
 * writeTo writes as zeros. applyPreset overwrites all four state fields with one of two fixed
 * value sets.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class FillStyleRecord extends Record
{
    FillStyleRecord()
    {
        getHeader().setType(1021);
    }
    
    /**
     * The getter returns this same instance, and readFrom fills it in place, so callers that hold
     * it see later reads.
     */
    private RecordPair lineStyle = new RecordPair();
    public final RecordPair getLineStyle()
    {
        return lineStyle;
    }
    
    private Point3 offset = new Point3(0, 0);
    private boolean visible;
    public final boolean isVisible()
    {
        return visible;
    }
    public final void setVisible(boolean value)
    {
        visible = value;
    }
    
    private  boolean filled;
    
    /**
     * Preset 0 gives points (68,100), offset (-102,-26), visible and not filled. Preset 1 gives
     * (100,100), a zero offset, hidden and filled. Any other value leaves every field unchanged.
     */
    final void applyPreset(int fill)
    {
        switch (fill)
        {
            case 0:
                lineStyle.setFirst(new IntPoint(68, 100));
                lineStyle.setSecond(new IntPoint(68, 100));
                offset = new Point3(-102, -26);
                visible = true;
                filled = false;
                break;
            case 1:
                lineStyle.setFirst(new IntPoint(100, 100));
                lineStyle.setSecond(new IntPoint(100, 100));
                offset = new Point3(0, 0);
                visible = false;
                filled = true;
                break;
        }
    }

    @Override protected void readFrom(BinaryReader reader)
    {
        lineStyle.readFields(reader);
        
        // The reserved bytes are consumed and dropped, so whatever they held becomes zeros on the
        // next writeTo.
        reader.readBytes(24);
        
        offset = new Point3(reader.readInt32(), reader.readInt32());
        
        // Any nonzero byte counts as true, so a stored 2 is written back as 1.
        visible = reader.readByte() != 0;
        filled = reader.readByte() != 0;
        
        reader.readInt16();
    }

    @Override public void writeTo(BinaryWriter writer)
    {
        lineStyle.writeFields(writer);
        
        // Zeros fill the reserved region that readFrom skips, so that offset stays at the same
        // position in the body.
        for (int i = 0; i < 6; i++)
        {
            writer.writeLong(0);
        }
        
        writer.writeInt(offset.getX());
        writer.writeInt(offset.getY());
        
        writer.writeByte((byte) (visible ? 1 : 0));
        writer.writeByte((byte) (filled ? 1 : 0));

        writer.writeUShort(0);
    }

    @Override public int getSize()
    {
        // 52 is lineStyle's fields plus 24 reserved bytes, 8 for offset, 2 flag bytes and 2
        // trailing bytes. It must change along with both readFrom and writeTo.
        return 52;
    }
}
