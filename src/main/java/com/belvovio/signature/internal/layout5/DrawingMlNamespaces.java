/*
 * Maps a numeric DrawingML part type to its XML namespace URI in either the transitional or the
 * strict schema flavour. The static initializer fills two lookup tables once, and getNamespaceUri
 * picks one by the strictSchemas flag. The strict table uses purl.oclc.org URIs for four of the
 * types and shares the transitional URIs for the other five.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class DrawingMlNamespaces
{
    private static DashPatternMap<String> transitionalUris;
    private static DashPatternMap<String> strictUris;
    
    /**
     * Only the nine type codes listed are accepted, and each has an entry set in both tables. Any
     * other code throws IllegalArgumentException; for example, type 3 throws whatever the
     * strictSchemas flag is.
     */
    static String getNamespaceUri(final int drawingMlType, final boolean strictSchemas) {
        switch (drawingMlType) {
            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 13: {
                if (strictSchemas) {
                    return DrawingMlNamespaces.strictUris.get(drawingMlType);
                }
                return DrawingMlNamespaces.transitionalUris.get(drawingMlType);
            }
            default: {
                throw new IllegalArgumentException("Unexpected DrawingML type.");
            }
        }
    }
    
    /**
     * Only the "w14" prefix is kept: qualify("w14", "x") gives "w14:x". Any other prefix,
     * including null, returns the name unchanged.
     */
    static String qualify(final String prefix, final String name) {
        if (!"w14".equals(prefix)) {
            return name;
        }
        return StringUtil.format("{0}:{1}", prefix, name);
    }
    
    private static void initTransitionalUris() {
        DrawingMlNamespaces.transitionalUris.set(6, "http://schemas.openxmlformats.org/drawingml/2006/chart");
        DrawingMlNamespaces.transitionalUris.set(13, "http://schemas.microsoft.com/office/drawing/2014/chartex");
        DrawingMlNamespaces.transitionalUris.set(7, "http://schemas.openxmlformats.org/drawingml/2006/diagram");
        DrawingMlNamespaces.transitionalUris.set(5, "http://schemas.openxmlformats.org/drawingml/2006/lockedCanvas");
        DrawingMlNamespaces.transitionalUris.set(2, "http://schemas.openxmlformats.org/drawingml/2006/picture");
        DrawingMlNamespaces.transitionalUris.set(10, "http://schemas.microsoft.com/office/word/2010/wordprocessingCanvas");
        DrawingMlNamespaces.transitionalUris.set(9, "http://schemas.microsoft.com/office/word/2010/wordprocessingGroup");
        DrawingMlNamespaces.transitionalUris.set(8, "http://schemas.microsoft.com/office/word/2010/wordprocessingShape");
        DrawingMlNamespaces.transitionalUris.set(11, "http://schemas.microsoft.com/office/word/2010/wordprocessingInk");
    }
    
    private static void initStrictUris() {
        DrawingMlNamespaces.strictUris.set(6, "http://purl.oclc.org/ooxml/drawingml/chart");
        DrawingMlNamespaces.strictUris.set(13, "http://schemas.microsoft.com/office/drawing/2014/chartex");
        DrawingMlNamespaces.strictUris.set(7, "http://purl.oclc.org/ooxml/drawingml/diagram");
        DrawingMlNamespaces.strictUris.set(5, "http://purl.oclc.org/ooxml/drawingml/lockedCanvas");
        DrawingMlNamespaces.strictUris.set(2, "http://purl.oclc.org/ooxml/drawingml/picture");
        DrawingMlNamespaces.strictUris.set(10, "http://schemas.microsoft.com/office/word/2010/wordprocessingCanvas");
        DrawingMlNamespaces.strictUris.set(9, "http://schemas.microsoft.com/office/word/2010/wordprocessingGroup");
        DrawingMlNamespaces.strictUris.set(8, "http://schemas.microsoft.com/office/word/2010/wordprocessingShape");
        DrawingMlNamespaces.strictUris.set(11, "http://schemas.microsoft.com/office/word/2010/wordprocessingInk");
    }
    
    static {
        // Each map must be created before its init method calls set on it, so the order of these
        // four steps matters.
        DrawingMlNamespaces.transitionalUris = new DashPatternMap<String>();
        initTransitionalUris();
        DrawingMlNamespaces.strictUris = new DashPatternMap<String>();
        initStrictUris();
    }
}
