/*
 * Extends EmfRecord directly and holds one int objectHandle; the no-argument constructor sets the
 * record type to 37 through EmfRecord's int constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfSelectObject extends EmfRecord
{
    private int objectHandle;

    public EmfSelectObject(EmfRecord baseObj)
    {
        super(baseObj);
    }

    public EmfSelectObject()
    {
        super(37);
    }

    public int getObjectHandle()
    {
        return objectHandle;
    }

    public void setObjectHandle(final int value)
    {
        this.objectHandle = value;
    }
}
