/*
 * Declares the contract for a layer effect that owns a fill setting: the fill is read from a
 * descriptor block by load, edited through getFill and setFill, written back by apply or added to
 * a node by store, identified by an integer type code and drawn into ARGB pixels by render.
 */
package com.belvovio.signature.internal.c.a.i.internal.layereffects;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.fill.EffectBase;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;

public abstract class Effect2 {
    public abstract EffectBase getFill();

    public abstract void setFill(EffectBase value);

    public abstract void load(ImageResourceBlock node);

    public abstract void store(ObjectItem node);

    public abstract int getType();

    public abstract void apply();

    public abstract void render(int[] pixels, Rectangle localBounds, int pixelsRowStride, long argbColor, PsdLayer layer);
}
