/*
 * Holds twelve namespace URIs in a fixed-slot array, filled once by the static initializer, and
 * hands out each slot through its own getter. Slots 0, 10 and 11 are copied from an
 * OoxmlNamespaces built with false. The rest are SpreadsheetML and spreadsheet-drawing URIs
 * written out as literals.
 */
package com.belvovio.signature.internal.layout5;

final class Namespaces {
    /**
     * The slot index is the link between each getter and its value, so moving a slot changes what
     * every caller of that getter receives.
     */
    private static String[] namespaces = new String[12];

    static {
        initNamespaces();
    }

    static String getDefaultNamespace() {
        return namespaces[0];
    }

    static String getSpreadsheetNamespace() {
        return namespaces[1];
    }

    static String getSpreadsheet2010Namespace() {
        return namespaces[2];
    }

    static String getSpreadsheet2015Namespace() {
        return namespaces[3];
    }

    static String getRevisionNamespace() {
        return namespaces[4];
    }

    static String getRevision2Namespace() {
        return namespaces[5];
    }

    static String getRevision6Namespace() {
        return namespaces[6];
    }

    static String getRevision10Namespace() {
        return namespaces[7];
    }

    static String getAcNamespace() {
        return namespaces[8];
    }

    static String getSpreadsheetDrawingNamespace() {
        return namespaces[9];
    }

    static String getAlternateNamespace() {
        return namespaces[10];
    }

    static String getSecondaryNamespace() {
        return namespaces[11];
    }

    /**
     * Each slot is assigned once, so the order of the assignments below has no effect.
     */
    private static void initNamespaces() {
        OoxmlNamespaces ns = new OoxmlNamespaces(false);
        namespaces[0] = ns.getRelationships();
        namespaces[1] = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
        namespaces[2] = "http://schemas.microsoft.com/office/spreadsheetml/2010/11/main";
        namespaces[3] = "http://schemas.microsoft.com/office/spreadsheetml/2015/02/main";
        namespaces[4] = "http://schemas.microsoft.com/office/spreadsheetml/2014/revision";
        namespaces[5] = "http://schemas.microsoft.com/office/spreadsheetml/2015/revision2";
        namespaces[6] = "http://schemas.microsoft.com/office/spreadsheetml/2016/revision6";
        namespaces[7] = "http://schemas.microsoft.com/office/spreadsheetml/2016/revision10";
        namespaces[8] = "http://schemas.microsoft.com/office/spreadsheetml/2009/9/ac";
        namespaces[11] = ns.getMarkupCompatibility();
        namespaces[9] = "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing";
        namespaces[10] = ns.getDrawingMain();
    }
}
