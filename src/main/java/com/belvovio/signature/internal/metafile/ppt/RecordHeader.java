/*
 * Holds seven header values copied out of a WmfHeader under different names, and lets callers read
 * or overwrite each one. The object is a snapshot: the setters change only these fields, not the
 * WmfHeader they came from, and later changes to that header are not seen here.
 */
package com.belvovio.signature.internal.metafile.ppt;

import com.belvovio.signature.internal.c.a.b.internal.wmf.WmfHeader;

public final class RecordHeader
{
    private short kind;
    private short style;
    private int length;
    private short level;
    private int offset;
    private short weight;
    private short size;

    /**
     * Maps type to kind, version to style, file size to length, header size to level, max record
     * to offset, object count to weight and member count to size. A null record throws
     * NullPointerException.
     */
    public RecordHeader(WmfHeader record)
    {
        this.kind = record.getType();
        this.style = record.getVersion();
        this.length = record.getFileSize();
        this.level = record.getHeaderSize();
        this.offset = record.getMaxRecord();
        this.weight = record.getNumObjects();
        this.size = record.getNumMembers();
    }

    public short getKind()
    {
        return kind;
    }

    public void setKind(short value)
    {
        kind = value;
    }

    public short getLevel()
    {
        return level;
    }

    public void setLevel(short value)
    {
        level = value;
    }

    public short getStyle()
    {
        return style;
    }

    public void setStyle(short value)
    {
        style = value;
    }

    public int getLength()
    {
        return length;
    }

    public void setLength(int value)
    {
        length = value;
    }

    public short getWeight()
    {
        return weight;
    }

    public void setWeight(short value)
    {
        weight = value;
    }

    public int getOffset()
    {
        return offset;
    }

    public void setOffset(int value)
    {
        offset = value;
    }

    public short getSize()
    {
        return size;
    }

    public void setSize(short value)
    {
        size = value;
    }
}
