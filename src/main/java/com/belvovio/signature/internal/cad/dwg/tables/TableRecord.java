/*
 * Mutable holder for the values of one table record; TableWriter writes its numeric fields as
 * bit-packed entries and its three strings into a separate name-string section.
 */
package com.belvovio.signature.internal.cad.dwg.tables;

public class TableRecord
{
    /**
     * flags and then depth are the first two counts TableWriter.writeRecords writes for each
     * record.
     */
    private short flags;
    private short depth;
    /**
     * name, styleName and description are written in that order as short Unicode strings by
     * TableWriter.writeNameStrings.
     */
    private String name;
    /**
     * description is also the field TableRecordList.resolveHandle compares with class names.
     */
    private String description;
    private String styleName;
    private short status;
    private boolean defaultFlag;
    private short valueCode;
    /**
     * length is written as a full int operand, unlike the short counts written before and after
     * it.
     */
    private int length;
    private short count;
    private boolean modified;

    public short getFlags()
    {
        return this.flags;
    }

    public void setFlags(short value)
    {
        this.flags = value;
    }

    public short getDepth()
    {
        return this.depth;
    }

    public void setDepth(short value)
    {
        this.depth = value;
    }

    public String getName()
    {
        return this.name;
    }

    public void setName(String value)
    {
        this.name = value;
    }

    public String getDescription()
    {
        return this.description;
    }

    public void setDescription(String value)
    {
        this.description = value;
    }

    public short getValueCode()
    {
        return this.valueCode;
    }

    public void setValueCode(short value)
    {
        this.valueCode = value;
    }

    public int getLength()
    {
        return this.length;
    }

    public final void setLength(int value)
    {
        // Any setLength call, even one passing the current value, marks the record modified before
        // storing the length.
        this.setModified(true);
        this.length = value;
    }

    /**
     Sets a value indicating whether the table record was modified.

     */
    public final void setModified(boolean value)
    {
        this.modified = value;
    }

    public final String getStyleName()
    {
        return this.styleName;
    }

    public final void setStyleName(String value)
    {
        this.styleName = value;
    }

    public final short getStatus()
    {
        return this.status;
    }

    public final void setStatus(short value)
    {
        this.status = value;
    }

    public final boolean isDefault()
    {
        return this.defaultFlag;
    }

    public final short getCount()
    {
        return this.count;
    }

    public final void setCount(short value)
    {
        this.count = value;
    }
}
