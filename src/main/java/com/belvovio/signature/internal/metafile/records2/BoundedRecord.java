/*
 * Abstract record base that gives each subclass its own PackedValue bounds, created fresh per
 * instance and replaceable through setBounds.
 */
package com.belvovio.signature.internal.metafile.records2;

public abstract class BoundedRecord extends RootRecord
{
    private PackedValue bounds = new PackedValue();

    protected BoundedRecord()
    {
    }

    public final PackedValue getBounds()
    {
        return this.bounds;
    }

    public final void setBounds(PackedValue value)
    {
        this.bounds = value;
    }
}
