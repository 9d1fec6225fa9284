/*
 * Holds one list of diffuse maps, created empty along with the holder; the getter returns that
 * same list, so callers add and read entries through it.
 */
package com.belvovio.signature.internal.mtl.maps;

import com.belvovio.signature.internal.core.shared.graphics.entities.model.texture.maps.DiffuseMap;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Diffuse maps params
 */
public class DiffuseMapHolder {
    private ItemList2<DiffuseMap> diffuseMaps = new ItemList2<>();

    public final ItemList2<DiffuseMap> getDiffuseMaps() {
        return this.diffuseMaps;
    }
}
