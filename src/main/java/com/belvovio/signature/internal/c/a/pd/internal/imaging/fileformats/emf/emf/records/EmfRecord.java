/*
 * Base record holding an int type and an int size; subclasses pass either a fixed type value or an
 * existing record up the chain, and size is exposed through overridden accessors.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.MetaObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.IRecord;

public class EmfRecord extends MetaObject implements IRecord
{
    private int type;
    private int size;

    public EmfRecord()
    {
    }

    public EmfRecord(final EmfRecord baseObj)
    {
        // Copies only size and type from baseObj; a null baseObj throws NullPointerException.
        this.size = baseObj.size;
        this.type = baseObj.type;
    }

    public EmfRecord(final int type)
    {
        // Size stays 0 until setSize is called.
        this.type = type;
    }

    public int getType()
    {
        return type;
    }

    public void setType(final int value)
    {
        this.type = value;
    }

    /**
     * Gets the size of this EMF metafile object.
     */
    @Override
    public int getSize()
    {
        return size;
    }

    /**
     * Sets the size of this EMF metafile object.
     */
    @Override
    public void setSize(final int value)
    {
        this.size = value;
    }
}
