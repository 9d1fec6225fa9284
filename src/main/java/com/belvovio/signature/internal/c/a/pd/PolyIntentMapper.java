/*
 * Maps PolyIntent to two spellings: a camel-case name from getIntentName and a hyphenated one from
 * getIntentSpecName. parseIntent accepts either spelling back. Undefined gives null from both
 * getters, and any unknown name parses to Undefined.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

class PolyIntentMapper {
    /**
     * Each index here is tied to a case in parseIntent: 1 and 2 are the two PolyLineDimension
     * spellings, and 3 and 4 are the two PolygonDimension spellings. Reordering the names changes
     * what parses.
     */
    private static final ElementTagIndex intentLookup = new ElementTagIndex("PolygonCloud", "PolyLineDimension", "polyline-dimension", "PolygonDimension", "polygon-dimension");

    public static String getIntentName(PolyIntent intent) {
        switch (intent) {
            case Undefined:
                return null;
            case PolygonCloud:
                return "PolygonCloud";
            case PolyLineDimension:
                return "PolyLineDimension";
            case PolygonDimension:
                return "PolygonDimension";
            default:
                throw new UnsupportedOperationException("Unknown enum element");
        }
    }

    public static String getIntentSpecName(PolyIntent intent) {
        switch (intent) {
            case Undefined:
                return null;
            case PolygonCloud:
                // PolygonCloud has a single spelling, shared by both getters and by lookup index
                // 0.
                return "PolygonCloud";
            case PolyLineDimension:
                return "polyline-dimension";
            case PolygonDimension:
                return "polygon-dimension";
            default:
                throw new UnsupportedOperationException("Unknown enum element");
        }
    }

    public static PolyIntent parseIntent(String intentName) {
        switch (intentLookup.indexOf(intentName)) {
            case 0:
                return PolyIntent.PolygonCloud;
            case 1:
                return PolyIntent.PolyLineDimension;
            case 2:
                return PolyIntent.PolyLineDimension;
            case 3:
                return PolyIntent.PolygonDimension;
            case 4:
                return PolyIntent.PolygonDimension;
            default:
                return PolyIntent.Undefined;
        }
    }
}
