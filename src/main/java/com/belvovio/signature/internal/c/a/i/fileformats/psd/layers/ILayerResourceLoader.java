package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers;

import com.belvovio.signature.internal.components.graphics.imaging.StreamContainer;

/**
 * Loader for the concrete layer resource
 */
public interface ILayerResourceLoader {
    /**
     * Loads the specified resource data
     *
     * @param resourceData The resource Data.
     * @param length       The length.
     * @return LayerResource
     */
    LayerResource load(StreamContainer resourceData, int length);

    /**
     * Determines whether this instance can load the specified key.
     *
     * @param resourceData The resource Data.
     * @param key          The key.
     * @return boolean
     */
    boolean canLoad(StreamContainer resourceData, int key);
}
