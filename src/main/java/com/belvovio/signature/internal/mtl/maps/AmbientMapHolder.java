/*
 * Holds one list of ambient maps, created empty along with the holder; the getter returns that
 * same list, so callers add and read entries through it.
 */
package com.belvovio.signature.internal.mtl.maps;

import com.belvovio.signature.internal.core.shared.graphics.entities.model.texture.maps.AmbientMap;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Ambient maps params
 */
public class AmbientMapHolder {
    private ItemList2<AmbientMap> ambientMaps = new ItemList2<>();

    public final ItemList2<AmbientMap> getAmbientMaps() {
        return this.ambientMaps;
    }
}
