/*
 * Holds a color substitution map. putColors checks that a map holds only Color to Color entries
 * and adds them one at a time through putColor. mapColor returns the substitute for a color, or
 * the color itself when none is set. A static rendering hint key and its alias are created once
 * when the class loads.
 */
package com.belvovio.signature.internal.c.a.s.internal.rendering;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.rendering.RenderingHintKey;

import java.awt.Color;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public final class FormattingElementList {
    private HashMap colorMap;
    private HashMap extraMap;
    public static RenderingHints.Key key;
    public static RenderingHints.Key keyAlias;

    public FormattingElementList(int initialCapacity) {
        this.extraMap = null;
        this.colorMap = new HashMap();
    }

    public FormattingElementList(Map colors) throws ChainedException {
        this(16);
        this.putColors(colors);
    }

    public void putColors(Map colors) throws ChainedException {
        Iterator iterator = colors.entrySet().iterator();

        while(iterator.hasNext()) {
            Entry entry = (Entry)iterator.next();
            // Entries are checked one at a time, so a bad entry found after good ones leaves those
            // earlier entries already added.
            if (!(entry.getKey() instanceof Color) || !(entry.getValue() instanceof Color)) {
                throw new ChainedException("colorMap must contain Color to Color entries only.");
            }

            this.putColor((Color)entry.getKey(), (Color)entry.getValue());
        }

    }

    public void putColor(Color source, Color target) throws ChainedException {
        // Null arguments are rejected before the map is touched.
        if (source == null) {
            throw new ChainedException("key can't be null");
        } else if (target == null) {
            throw new ChainedException("value can't be null");
        } else {
            // Mapping a color to itself removes any existing mapping
            if (source.equals(target)) {
                this.colorMap.remove(source);
            } else {
                this.colorMap.put(source, target);
            }

        }
    }

    public Color mapColor(Color color) {
        Color mapped = (Color)this.colorMap.get(color);
        // A missing entry falls back to the input, so unmapped colors pass through unchanged.
        return mapped != null ? mapped : color;
    }

    static {
        key = new RenderingHintKey(1, "");
        // Both static fields refer to the same key object.
        keyAlias = key;
    }
}
