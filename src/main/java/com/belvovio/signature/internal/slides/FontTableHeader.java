/*
 * Mutable record of one font table entry: identifier bytes, length, checksum, offset, size,
 * position, bold and italic flags, and three attached table objects. Each getter returns exactly
 * what its setter last stored, and nothing is validated or derived. The six byte fields start at
 * -1 rather than the default 0, so a field never set reads back as -1. The long fields start at 0,
 * the flags at false and the table references at null. The table accessors are package-private,
 * while the scalar accessors are public.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CellAlignment;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeLockSettings;

class FontTableHeader
{
    /**
     * Java bytes are signed, so the caller must cast values 128 to 255 in, and they read back
     * negative; for example, 200 is stored as -56.
     */
    private byte platformId = -1;

    public final byte getPlatformId()
    {
        return platformId;
    }

    public final void setPlatformId(byte value)
    {
        platformId = value;
    }

    private byte encodingId = -1;

    public final byte getEncodingId()
    {
        return encodingId;
    }

    public final void setEncodingId(byte value)
    {
        encodingId = value;
    }

    private byte languageId = -1;

    public final byte getLanguageId()
    {
        return languageId;
    }

    public final void setLanguageId(byte value)
    {
        languageId = value;
    }

    private byte nameId = -1;

    public final byte getNameId()
    {
        return nameId;
    }

    public final void setNameId(byte value)
    {
        nameId = value;
    }

    private byte flags = -1;

    public final byte getFlags()
    {
        return flags;
    }

    public final void setFlags(byte value)
    {
        flags = value;
    }

    private byte format = -1;

    public final byte getFormat()
    {
        return format;
    }

    public final void setFormat(byte value)
    {
        format = value;
    }

    /**
     * No relation among length, size, offset and position is enforced; each is stored on its own.
     */
    private long length;

    public final long getLength()
    {
        return length;
    }

    public final void setLength(long value)
    {
        length = value;
    }

    private long checksum;

    public final long getChecksum()
    {
        return checksum;
    }

    public final void setChecksum(long value)
    {
        checksum = value;
    }

    private long offset;

    public final long getOffset()
    {
        return offset;
    }

    public final void setOffset(long value)
    {
        offset = value;
    }

    private long size;

    public final long getSize()
    {
        return size;
    }

    public final void setSize(long value)
    {
        size = value;
    }

    /**
     * Both style flags start false and are independent, so a header can be bold and italic at
     * once.
     */
    private boolean bold;

    public final boolean getBold()
    {
        return bold;
    }

    public final void setBold(boolean value)
    {
        bold = value;
    }

    private boolean italic;

    public final boolean getItalic()
    {
        return italic;
    }

    public final void setItalic(boolean value)
    {
        italic = value;
    }

    private long position;

    public final long getPosition()
    {
        return position;
    }

    public final void setPosition(long value)
    {
        position = value;
    }

    /**
     * Stays null until setCmapTable is called, so callers reading it must handle null; the same
     * holds for the name and post tables below.
     */
    private CellAlignment cmapTable;

    final CellAlignment getCmapTable()
    {
        return cmapTable;
    }

    final void setCmapTable(CellAlignment value)
    {
        cmapTable = value;
    }

    private ShapeLockSettings nameTable;

    final ShapeLockSettings getNameTable()
    {
        return nameTable;
    }

    final void setNameTable(ShapeLockSettings value)
    {
        nameTable = value;
    }

    private ExtensionList2 postTable;

    final ExtensionList2 getPostTable()
    {
        return postTable;
    }

    final void setPostTable(ExtensionList2 value)
    {
        postTable = value;
    }
}
