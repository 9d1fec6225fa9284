/*
 * Holds layers for a layer resource and reports the length passed to its constructor as its size,
 * without measuring anything. Its read method always throws NotImplementedException, so this
 * resource can be kept in memory but any attempt to write it fails. Code that serializes layer
 * resources must not reach it.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.Layer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.resourceutils.ILayersHolder;

public class Lr32Resource extends LayerResource implements ILayersHolder
{
    private final int length;
    private Layer[] layers;

    public Lr32Resource(int length)
    {
        this.length = length;
    }

    @Override
    public int getKey()
    {
        return 1282552626;
    }

    @Override
    public Layer[] getLayers()
    {
        return this.layers;
    }

    @Override
    public void setLayers(Layer[] value)
    {
        this.layers = value;
    }

    @Override
    public int getLength()
    {
        return this.length;
    }

    @Override
    public int getSignature()
    {
        return 943868237;
    }

    @Override
    public void read(StreamContainer container, int version)
    {
        throw new NotImplementedException("Saving of 32 bit channels is not implemented");
    }
}
