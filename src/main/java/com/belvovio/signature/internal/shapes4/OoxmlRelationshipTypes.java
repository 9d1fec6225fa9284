/*
 * Recognises relationship type URIs by looking them up in one shared ElementName list, where each
 * kind of part appears twice, once in each of two URI forms. The three static tests map a list
 * position back to shared strings, styles or connections. The numbered abstract getters and the
 * two fixed type strings are left to subclasses and their callers.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.xml.schema.names.ElementName;

abstract class OoxmlRelationshipTypes {
    /**
     * Order matters: positions 0 and 1 are shared strings, 2 and 3 styles, 4 and 5 connections,
     * and the switch cases below depend on exactly these positions.
     */
    private static final ElementName relationUriIndex =
            new ElementName(
                    "http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings",
                    "http://purl.oclc.org/ooxml/officeDocument/relationships/sharedStrings",
                    "http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles",
                    "http://purl.oclc.org/ooxml/officeDocument/relationships/styles",
                    "http://schemas.openxmlformats.org/officeDocument/2006/relationships/connections",
                    "http://purl.oclc.org/ooxml/officeDocument/relationships/connections"
            );

    /**
     * The numbered getters have no body here, so every concrete subclass must supply all of them.
     */
    abstract String getRelationUri01();

    abstract String getRelationUri02();

    abstract String getRelationUri03();

    abstract String getRelationUri04();

    abstract String getRelationUri05();

    abstract String getRelationUri06();

    abstract String getRelationUri07();

    abstract String getRelationUri08();

    abstract String getRelationUri09();

    abstract String getRelationUri10();

    abstract String getRelationUri11();

    abstract String getRelationUri12();

    abstract String getRelationUri13();

    abstract String getRelationUri14();

    abstract String getRelationUri15();

    abstract String getRelationUri16();

    abstract String getRelationUri17();

    abstract String getRelationUri18();

    abstract String getRelationUri19();

    abstract String getRelationUri20();

    abstract String getRelationUri21();

    abstract String getRelationUri22();

    abstract String getRelationUri23();

    abstract String getRelationUri24();

    abstract String getRelationUri25();

    abstract String getRelationUri26();

    abstract String getRelationUri27();

    abstract String getRelationUri28();

    abstract String getRelationUri29();

    abstract String getRelationUri30();

    abstract String getRelationUri31();

    abstract String getRelationUri32();

    abstract String getRelationUri33();

    abstract String getRelationUri34();

    abstract String getRelationUri35();

    abstract String getRelationUri36();

    abstract String getRelationUri37();

    abstract String getRelationUri38();

    /**
     * Unlike the numbered getters, these two type strings are fixed here, yet they stay non-final
     * instance methods that a subclass may override.
     */
    String getVmlDrawingRelationType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing";
    }

    String getChartExRelationType() {
        return "http://schemas.microsoft.com/office/2014/relationships/chartEx";
    }

    /**
     * Either URI form for shared strings counts; any other index falls through to false.
     */
    static boolean isSharedStringsType(String relationType) {
        switch (relationUriIndex.indexOf(relationType)) {
            case 0:
            case 1:
                return true;
        }

        return false;
    }

    /**
     * Same pattern as isSharedStringsType, matching positions 2 and 3.
     */
    static boolean isStylesType(String relationType) {
        switch (relationUriIndex.indexOf(relationType)) {
            case 2:
            case 3:
                return true;
        }

        return false;
    }

    /**
     * Positions 4 and 5 hold the two connections URIs.
     */
    static boolean isConnectionsType(String relationType) {
        switch (relationUriIndex.indexOf(relationType)) {
            case 4:
            case 5:
                return true;
        }

        return false;
    }
}
