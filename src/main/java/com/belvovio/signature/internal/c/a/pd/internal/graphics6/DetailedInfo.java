/*
 * Extends a TextState2 with document details: title, author, page count, revision, flags, version,
 * a reserved field, a ByteRecord and a short marker. The constructor copies the style properties
 * of a given TextState2 one by one through the setters. The new object therefore starts with that
 * style but has its own detail fields. Only the reserved value is validated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics6;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;

public final class DetailedInfo extends TextState2 {

    /**
     * Copies fourteen text-state properties from baseValue, which must not be null, from font size
     * through font name. A property added to TextState2 later is not picked up unless a matching
     * line is added here.
     */
    public DetailedInfo(TextState2 baseValue)
    {
        this.setFontSize(baseValue.getFontSize());
        this.setCharSpacing(baseValue.getCharSpacing());
        this.setWordSpacing(baseValue.getWordSpacing());
        this.setHorizontalScale(baseValue.getHorizontalScale());
        this.setLeading(baseValue.getLeading());
        this.setUnderline(baseValue.getUnderline());
        this.setItalic(baseValue.getItalic());
        this.setStrikeout(baseValue.getStrikeout());
        this.setKerning(baseValue.getKerning());
        this.setLigatures(baseValue.getLigatures());
        this.setOutline(baseValue.getOutline());
        this.setVisible(baseValue.getVisible());
        this.setFont(baseValue.getFont());
        this.setFontName(baseValue.getFontName());
    }

    private String title;
    public String getTitle() { return this.title; }
    public void setTitle(String value) { this.title = value; }

    private String author;
    public String getAuthor() { return this.author; }
    public void setAuthor(String value) { this.author = value; }

    private int pageCount;

    public int getPageCount() { return this.pageCount; }
    public void setPageCount(int value) { this.pageCount = value; }

    private int revision;

    public int getRevision() { return this.revision; }
    public void setRevision(int value) { this.revision = value; }

    private int flags;
    public int getFlags() { return this.flags; }
    public void setFlags(int value) { this.flags = value; }

    private int version;
    public int getVersion() { return this.version; }
    public void setVersion(int value) { this.version = value; }

    private int reserved;
    public int getReserved() { return this.reserved; }
    public void setReserved(int value)
    {
        // Reserved accepts only 0, which is also its default; any other value throws
        // ArgumentOutOfRangeException.
        if (value != 0)
            throw new ArgumentOutOfRangeException("value");

        this.reserved = value;
    }

    /**
     * Stored by reference, so the ByteRecord is shared with the caller rather than copied.
     */
    private ByteRecord byteRecord;
    public ByteRecord getByteRecord() { return this.byteRecord; }
    public void setByteRecord(ByteRecord value) { this.byteRecord = value; }

    /**
     * A signed short, so 16-bit values above 32767 read back negative.
     */
    private short marker;
    public short getMarker() { return this.marker; }
    public void setMarker(short value) { this.marker = value; }

}
