/*
 * Holds a float weight array and a Size2 item array, each stored and returned by reference;
 * nothing here checks that their lengths agree.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

// <summary>
// Table row settings collection
// </summary>
public class ItemHolder extends RecordBase
{
    private float[] itemSettings;

    public final float[] getWeights()
    {
        return this.itemSettings;
    }

    public final void setWeights(float[] value)
    {
        this.itemSettings = value;
    }

    private Size2[] items;

    public final Size2[] getItems()
    {
        return this.items;
    }

    public final void setItems(Size2[] value)
    {
        this.items = value;
    }
}
