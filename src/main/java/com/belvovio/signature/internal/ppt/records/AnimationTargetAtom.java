/*
 * A fixed 20-byte record whose header type is set to 61760. It holds four unsigned 32-bit values
 * and a 32-bit flag word. read and write move the five fields in the same order, so a stream it
 * writes reads back field for field. The four flag setters each change one of the lowest four
 * bits. No getter exposes flags, so only read and those setters change it.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class AnimationTargetAtom extends Record
{
    /**
     * Kept as a long so an unsigned 32-bit value from the stream stays non-negative; the same
     * holds for the three fields below.
     */
    private long shapeId;
    /// <summary>
    /// Gets or set ShapID.
    /// </summary>
    public final long getShapeId() {
        return shapeId;
    }
    public final void setShapeId(long value) {
        shapeId = value;
    }

    private long paragraphIndex;
    /// <summary>
    /// Gets of set ParagraphIndex.
    /// </summary>
    public final long getParagraphIndex() {
        return paragraphIndex;
    }
    public final void setParagraphIndex(long value) {
        paragraphIndex = value;
    }

    private long textStart;
    /// <summary>
    /// Gets or set TextStart.
    /// </summary>
    public final long getTextStart() {
        return textStart;
    }
    public final void setTextStart(long value) {
        textStart = value;
    }

    private long textEnd;
    /// <summary>
    /// Gets or set TextEnd.
    /// </summary>
    public final long getTextEnd() {
        return textEnd;
    }
    public final void setTextEnd(long value) {
        textEnd = value;
    }

    /**
     * Bits 0 to 3 are changed by setFlag1, setFlag2, setFlag4 and setFlag8. Any other bits keep
     * whatever read loaded.
     */
    private int flags;

    public AnimationTargetAtom()
    {
        this.getHeader().setType(61760);
    }

    @Override
    protected void read(BinaryReader reader)
    {
        // The field order here must match write exactly, or the values land in the wrong fields.
        this.shapeId = reader.readUInt32();
        this.paragraphIndex = reader.readUInt32();
        this.textStart = reader.readUInt32();
        this.textEnd = reader.readUInt32();
        this.flags = reader.readInt32();
    }

    @Override
    public void write(BinaryWriter writer)
    {
        // Only the low 32 bits are written. A larger value passed to a setter is cut, so
        // 0x100000005 is written as 5.
        writer.writeUInt32(this.shapeId & 0xFFFFFFFFL);
        writer.writeUInt32(this.paragraphIndex & 0xFFFFFFFFL);
        writer.writeUInt32(this.textStart & 0xFFFFFFFFL);
        writer.writeUInt32(this.textEnd & 0xFFFFFFFFL);
        writer.writeInt32(this.flags);
    }

    /// <summary>
    /// Record size
    /// </summary>
    @Override
    public int getSize()
    {
        // 20 bytes is four UInt32 fields plus one Int32, which matches read and write.
        return 20;
    }

    /// <summary>
    /// Sets Flag1.
    /// </summary>
    public final void setFlag1(boolean value)
    {
        // Sets or clears bit 0 and leaves the other bits as they are.
        if (value)
        {
            this.flags |= 1;
        }
        else
        {
            this.flags &= ~1;
        }
    }
    /**
     * Each name gives the bit's value: Flag2 is bit 1 (value 2), Flag4 bit 2 (value 4) and Flag8
     * bit 3 (value 8).
     */
    public final void setFlag2(boolean value)
    {
        if (value)
        {
            this.flags |= (1<<1);
        }
        else
        {
            this.flags &= ~(1<<1);
        }
    }
    public final void setFlag4(boolean value)
    {
        if (value)
        {
            this.flags |= (1<<2);
        }
        else
        {
            this.flags &= ~(1<<2);
        }
    }
    public final void setFlag8(boolean value)
    {
        if (value)
        {
            this.flags |= (1<<3);
        }
        else
        {
            this.flags &= ~(1<<3);
        }
    }
}
