package com.belvovio.signature.internal.c.a.a.g.codec;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.render.hints.HintKey;

import java.awt.Color;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Maps colors to replacement colors.
 */
public final class ColorMap2 {


    /**
     * The default MapIdentifier
     */
    public static RenderingHints.Key defaultKey = new HintKey(1, "");
    public static RenderingHints.Key defaultKeyAlias = defaultKey;

    private HashMap colorMap;
    private HashMap backupMap = null;

    public ColorMap2(int initialCapacity) {
        colorMap = new HashMap();
    }

    public ColorMap2(Map colorMap) throws RenderException {
        this(16);
        putAll(colorMap);
    }

    /**
     * Adds a Map of Color/Color mappings to the ColorMap.
     *
     * @param map the mappings
     */
    public void putAll(Map map) throws RenderException {
        // Entries are added in iteration order, so a non-Color entry throws after the earlier
        // entries are already in the map.
        Iterator iCount = map.entrySet().iterator();
        Map.Entry entry = null;

        while (iCount.hasNext()) {
            entry = (Map.Entry) iCount.next();

            if ((entry.getKey() instanceof Color) && (entry.getValue() instanceof Color)) {
                addMapping((Color) entry.getKey(), (Color) entry.getValue());
            } else {
                throw new RenderException("colorMap must contain Color to Color entries only.");
            }
        }
    }

    /**
     * Adds a Color to Color mapping. Mapping a color to itself removes its
     * mapping; neither the key nor the value may be null.
     *
     * @param key   What the color is to be changed from.
     * @param value What the color is to be changed to.
     */
    public void addMapping(Color key, Color value) throws RenderException {
        if (key == null) {
            throw new RenderException("key can't be null");
        }
        if (value == null) {
            throw new RenderException("value can't be null");
        }

        // Storing nothing for an identity mapping also drops any earlier replacement for that key,
        // and mapColor then returns the key itself.
        if (key.equals(value)) {
            colorMap.remove(key);
        } else {
            colorMap.put(key, value);
        }
    }

    /**
     * Maps Color c to its replacement, or returns c if it has none.
     */
    public Color mapColor(Color c) {
        // The lookup goes through Color.equals, which compares the packed ARGB value, so a color
        // that differs only in alpha does not match.
        Color val = (Color) colorMap.get(c);
        if (val != null) {
            return val;
        } else {
            return c;
        }
    }
}
