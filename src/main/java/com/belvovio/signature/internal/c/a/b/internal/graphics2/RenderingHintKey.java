/*
 * Rendering-hint key that carries a display name and decides value compatibility from its integer
 * key. Key 1 accepts Map, ColorMap2 or ImageData2, key 3 accepts Boolean, and any other key or
 * value is rejected.
 */
package com.belvovio.signature.internal.c.a.b.internal.graphics2;

import com.belvovio.signature.internal.imaging.util.ColorMap2;
import com.belvovio.signature.internal.imaging.util.ImageData2;

import java.awt.RenderingHints;
import java.util.Map;

final public class RenderingHintKey extends RenderingHints.Key {
    private String name;

    public RenderingHintKey(int key, String name) {
        // RenderingHints.Key allows one instance per integer key for each subclass, so a second
        // RenderingHintKey with the same key throws IllegalArgumentException.
        super(key);
        this.name = name;
    }

    @Override
    public boolean isCompatibleValue(Object object) {
        if (intKey() == 1)
            if (object instanceof Map || object instanceof ColorMap2)
                return true;
        if (intKey() == 1)
            if (object instanceof ImageData2)
                return true;
        if (intKey() == 3)
            if (object instanceof Boolean)
                return true;
        return false;
    }

    public String getName() {
        return name;
    }
}
