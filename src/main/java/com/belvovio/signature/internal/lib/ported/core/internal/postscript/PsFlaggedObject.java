/*
 * Base for PostScript values that carry a boolean flag and an integer kind. copy returns the same
 * instance, so subclasses that don't override it are shared by reference.
 */
package com.belvovio.signature.internal.lib.ported.core.internal.postscript;

public abstract class PsFlaggedObject extends PsObject
{
    protected PsFlaggedObject()
    {
        flag = false;
    }

    protected PsFlaggedObject(boolean flag)
    {
        this.flag = flag;
    }

    private boolean flag;

    /**
     * Returns or sets some mark bit. 
     * 
     */
    public final boolean getFlag()
    {
        return flag;
    }

    public final void setFlag(boolean value)
    {
        flag = value;
    }

    /**
     * Every instance starts with kind 3 unless setKind is called; no constructor here takes a
     * kind.
     */
    private int kind = 3;

    public final int getKind()
    {
        return kind;
    }

    public final void setKind(int value)
    {
        kind = value;
    }

    @Override
    public PsObject copy()
    {
        return this;
    }
}
