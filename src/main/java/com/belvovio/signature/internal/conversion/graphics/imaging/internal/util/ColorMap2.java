package com.belvovio.signature.internal.conversion.graphics.imaging.internal.util;

import com.belvovio.signature.internal.conversion.graphics.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.graphics.convert.RenderingHintKey;

import java.awt.Color;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>Maps colors to replacement colors.
 * Colors are compared by value, not reference equality.</p>
 */
public final class ColorMap2 {
    private HashMap colorMap;
    /**
     * Built on the first toRgbMap call and never rebuilt. It holds only the mappings present at
     * that moment.
     */
    private HashMap rgbMap = null;

    public static RenderingHints.Key colorKey = new RenderingHintKey(1, "");
    /**
     * Same key object as colorKey.
     */
    public static RenderingHints.Key colorKeyAlias = colorKey;

    /**
     * @param capacity ignored; the map is created with the default capacity
     */
    public ColorMap2(int capacity) {
        colorMap = new HashMap();
    }

    public ColorMap2(Map clrMap) throws EmfException2 {
        this(16);
        putAll(clrMap);
    }

    public void putAll(Map map) throws EmfException2 {
        for (Iterator i = map.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry entry = (Map.Entry) i.next();
            // The first non-Color entry throws. Entries visited before it stay in the map.
            if (!(entry.getKey() instanceof Color)) {
                throw new EmfException2("colorMap must contain Color to Color entries only.");
            }
            if (!(entry.getValue() instanceof Color)) {
                throw new EmfException2("colorMap must contain Color to Color entries only.");
            }
            this.put((Color) entry.getKey(), (Color) entry.getValue());
        }
    }

    /**
     * Maps the <code>key</code> to <code>value</code> in this map.</p>
     * Null keys and values are rejected. A value equal to the key removes the mapping.</p>
     */
    public void put(Color key, Color value) throws EmfException2 {
        if (key == null) {
            throw new EmfException2("key can't be null");
        }
        if (value == null) {
            throw new EmfException2("value can't be null");
        }
        // An identity mapping adds nothing because get already returns an unmapped key. Removing
        // it keeps isEmpty true unless a real replacement exists.
        if (key.equals(value)) {
            colorMap.remove(key);
        } else {
            colorMap.put(key, value);
        }
    }

    /**
     * Gets the color mapping associated with <code>key</code> in this map.</p>
     *
     * @return the key itself when no mapping exists
     */
    public Color get(Color key) {
        Color mappedColor = (Color) colorMap.get(key);
        return mappedColor != null ? mappedColor : key;
    }

    HashMap toRgbMap() {
        if (rgbMap != null) {
            return rgbMap;
        }
        Iterator entries = colorMap.entrySet().iterator();
        rgbMap = new HashMap(256, 0.5f);
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            // Alpha is masked off. new Color(255,0,0,128).getRGB() is 0x80FF0000, which becomes
            // 0xFF0000. Colors that differ only in alpha share one key, and the last one iterated
            // wins.
            int keyRgb = ((Color) entry.getKey()).getRGB() & 0x00FFFFFF,
                    valueRgb = ((Color) entry.getValue()).getRGB() & 0x00FFFFFF;
            rgbMap.put(keyRgb, valueRgb);
        }
        return rgbMap;
    }

    public boolean isEmpty() {
        return colorMap.size() == 0;
    }

}
