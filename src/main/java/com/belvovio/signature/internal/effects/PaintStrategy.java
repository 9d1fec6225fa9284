/*
 * Abstract fill behind a stroke effect: each fill kind binds to a descriptor, exposes its settings
 * as an observable element and writes them back.
 */
package com.belvovio.signature.internal.effects;

import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.gradient.ObservableElement;

public abstract class PaintStrategy
{
    public abstract void bind(KeyedResource source);
    public abstract void apply(DescriptorObject target);
    public abstract void save();
    public abstract ObservableElement getSource();
}
