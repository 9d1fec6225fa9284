/*
 * Keeps font metrics state per instance: a map whose keys start as the three default font names,
 * each mapped to null, plus a scale and offset and extent values that callers set.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.system.collections.ListUtil;
import java.util.ArrayList;
import java.util.HashMap;

class FontMetricsCache
{
    /**
     * Built once when the class loads. getDefaultFonts returns this same list, so adding to it
     * changes the keys that every later cache starts with.
     */
    private static ArrayList DEFAULT_FONTS = createDefaultFonts();
    private HashMap fontMap = new HashMap();

    private float scale;
    float offsetX;
    float offsetY;
    float extent;

    public FontMetricsCache()
    {
        ArrayList defaultFonts = getDefaultFonts();
        for (Object fontName : defaultFonts)
        {
            getFontMap().put(fontName, null);
        }
    }

    private static ArrayList createDefaultFonts()
    {
        ArrayList arrayList = new ArrayList();
        ListUtil.add(arrayList, "Arial");
        ListUtil.add(arrayList, "Times");
        ListUtil.add(arrayList, "Courier");

        return arrayList;
    }

    public static ArrayList getDefaultFonts()
    {
        return DEFAULT_FONTS;
    }

    public HashMap getFontMap()
    {
        return fontMap;
    }

    public float getScale()
    {
        return scale;
    }

    public void setScale(float value)
    {
        scale = value;
    }
}
