/*
 * Defines a rendering-hint key that carries a display name and accepts values according to its
 * integer id.
 */
package com.belvovio.signature.internal.graphics.convert;

import com.belvovio.signature.internal.core.awt.imaging.internal.util.ColorMap2;
import com.belvovio.signature.internal.core.awt.imaging.internal.util.ImageSource;

public final class RenderingHintKey extends java.awt.RenderingHints.Key
{
    private String name;

    public RenderingHintKey(int k, String name) {
        super(k);
        this.name = name;
    }

    @Override
    public boolean isCompatibleValue(Object o) {
        // Id 1 accepts maps, ColorMap2 and ImageSource values, and id 3 accepts Booleans. Any
        // other id accepts nothing, so RenderingHints.put rejects every value for it.
        if(intKey() == 1 && (o instanceof java.util.Map<?, ?> || o instanceof ColorMap2))
            return true;
        if(intKey() == 1 && o instanceof ImageSource)
            return true;
        if(intKey() == 3 && o instanceof Boolean)
            return true;
        return false;
    }

    public String getName() {
        return name;
    }
}
