/*
 * Wraps a DelegateTarget and records whether any of the four markModified hooks has been called.
 * Each hook raises the flag and returns true. Nothing here clears the flag again, and getModified
 * reads it.
 */
package com.belvovio.signature.internal.shapes4;

class ModificationTracker extends TargetDelegator
{
    private boolean modified = false;

    public ModificationTracker(DelegateTarget target)
    {
        super(target);
    }

    public boolean getModified()
    {
        return this.modified;
    }

    @Override
    public boolean markModifiedV()
    {
        this.modified = true;
        return true;
    }

    @Override
    public boolean markModifiedW()
    {
        this.modified = true;
        return true;
    }

    @Override
    public boolean markModifiedX()
    {
        this.modified = true;
        return true;
    }

    @Override
    public boolean markModifiedY()
    {
        this.modified = true;
        return true;
    }
}
