package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a fixed set of eight style file names to replacement names, kept in a static map that is
 * filled once at class load.
 */
class StyleFileMapper
{
    private static Map<String, String> styleMap;
    
    // Returns the replacement style file name, or the given name if none is mapped
    static String mapStyle(final String styleName) {
        // Lookup is exact and case-sensitive: geometry.sty gives geometryo.sty, while Geometry.sty
        // or article.sty come back unchanged.
        final String s = StyleFileMapper.styleMap.get(styleName);
        if (s != null) {
            return s;
        }
        return styleName;
    }
    
    static {
        // Each replacement inserts an o before the .sty extension, as in pict2e.sty to
        // pict2eo.sty.
        StyleFileMapper.styleMap = new HashMap<String, String>();
        StyleFileMapper.styleMap.put("pict2e.sty", "pict2eo.sty");
        StyleFileMapper.styleMap.put("geometry.sty", "geometryo.sty");
        StyleFileMapper.styleMap.put("graphics.sty", "graphicso.sty");
        StyleFileMapper.styleMap.put("hyperref.sty", "hyperrefo.sty");
        StyleFileMapper.styleMap.put("hobsub-hyperref.sty", "hobsub-hyperrefo.sty");
        StyleFileMapper.styleMap.put("hobsub-generic.sty", "hobsub-generico.sty");
        StyleFileMapper.styleMap.put("rerunfilecheck.sty", "rerunfilechecko.sty");
        StyleFileMapper.styleMap.put("atbegshi.sty", "atbegshio.sty");
    }
}
