package com.belvovio.signature.internal.imaging.util;

import java.awt.Color;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class TiffRasterWriter
{
    public static RenderingHints.Key colorKey = new com.belvovio.signature.internal.imaging.drawing.common.internal.hints.HintKey(1, "");

    public static RenderingHints.Key defaultColorKey = colorKey;

    /**
     * Holds only non-identity Color to Color mappings, because put removes self-mappings.
     */
    private HashMap colorMap;
    private HashMap rgbMap = null;

    /** Constructs a new empty color map; the size argument is not used. */
    public TiffRasterWriter(int size) {
        colorMap = new HashMap();
    }

    /** Constructs a new color map from a java.util.Map object.
        Every entry in the Map must have a Color to Color mapping.

        A FormatException2 will be thrown if the conditions above aren't met.
    */
    public TiffRasterWriter(Map colorMap) throws com.belvovio.signature.internal.imaging.drawing.common.internal.errors.FormatException2 {
        this(16);
        putAll(colorMap);
    }

    public void putAll(Map colorMap) throws com.belvovio.signature.internal.imaging.drawing.common.internal.errors.FormatException2 {
        // Entries before a bad one stay added when the exception is thrown.
        for (Iterator i = colorMap.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            if ((entry.getKey() instanceof Color)
                && (entry.getValue() instanceof Color)) {
                put((Color) entry.getKey(), (Color) entry.getValue());
            } else {
                throw new com.belvovio.signature.internal.imaging.drawing.common.internal.errors.FormatException2("colorMap must contain Color to Color entries only.");
            }
        }
    }

    /** Add a mapping between the color key in, to the color out. */
    public void put(Color in, Color out) throws com.belvovio.signature.internal.imaging.drawing.common.internal.errors.FormatException2 {
        // The null checks must come before in.equals, which would otherwise fail on a null key.
        if (in == null) {
            throw new com.belvovio.signature.internal.imaging.drawing.common.internal.errors.FormatException2("key can't be null");
        } else if (out == null) {
            throw new com.belvovio.signature.internal.imaging.drawing.common.internal.errors.FormatException2("value can't be null");
        }
        if (in.equals(out)) {
            colorMap.remove(in); //If we are mapping to the color itself, just clear any mapping.
        } else {
            colorMap.put(in, out);
        }
    }

    /** Returns the mapped color for the specified input color; if no mapping exists, returns the input color unchanged. */
    public Color mapColor(Color in) {
        // Color.equals compares full ARGB, so colors that differ only in alpha do not match here.
        Color mapped = (Color)colorMap.get(in);
        return (mapped != null ? mapped : in);
    }

    HashMap buildRgbMap() {
        // Built once and returned as it is on later calls.
        if (rgbMap != null) return rgbMap;

        Iterator inIterator = colorMap.entrySet().iterator();
        rgbMap = new HashMap(256, 0.5f);
        while (inIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) inIterator.next();
            // With alpha masked off, inputs that differ only in alpha share one key, and the last
            // one iterated wins.
            int inrgb = ((Color) entry.getKey()).getRGB() & 0x00FFFFFF; //Ignore alpha byte.
            int outrgb = ((Color) entry.getValue()).getRGB() & 0x00FFFFFF;
            rgbMap.put(new Integer(inrgb), new Integer(outrgb));
        }
        return rgbMap;
    }

    /** Returns true if there are no mappings in this color map, else false. */
    public boolean isEmpty() {
        return (colorMap.size() == 0);
    }
}
