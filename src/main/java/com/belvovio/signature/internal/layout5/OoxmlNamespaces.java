/*
 * Maps OOXML namespace slots 0 to 39 to URIs in two parallel tables, one holding purl.oclc.org
 * forms and one holding schemas.* forms, where the same index names the same namespace in both. An
 * instance fixes which table its getters read, while the static methods look up either table,
 * convert a URI between the tables by matching its index, and test membership in three fixed lists
 * built once at class load. The static block must fill both tables before building the lists,
 * since the lists are filled by reading table slots.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.ArrayList;

/**
 * Each getter reads one fixed slot through getUri, so its result depends only on that slot and the
 * flag given to the constructor.
 */
final class OoxmlNamespaces {
    /**
     * Set once in the constructor and passed to lookupUri on every getter call; true reads
     * purlUris, false reads standardUris.
     */
    private boolean transitional;
    /**
     * Filled in the static block from standardUris slots 14 to 20; the purl table holds the same
     * strings at those slots, so the table choice makes no difference there.
     */
    private static ArrayList<String> ignorableNamespaces = new ArrayList<>();
    private static ArrayList<String> chartexNamespaces = new ArrayList<>();
    private static ArrayList<String> vmlNamespaces = new ArrayList<>();
    /**
     * Both arrays have 40 slots and every slot 0 to 39 is assigned in its init method; a new
     * namespace needs a larger size in both arrays and the same index filled in both.
     */
    private static String[] purlUris = new String[40];
    private static String[] standardUris = new String[40];

    static {
        // The static field initializers above run first, so the arrays exist here; the tables are
        // filled before the ListUtil calls because those calls read table slots, and reversing the
        // order would pass null instead of URIs.
        initPurlUris();
        initStandardUris();

        // Slots 14 to 20 cover markup compatibility and the 2010 wordprocessing canvas, drawing,
        // group, ink, shape and wordml namespaces; insertion order does not matter because the
        // list is only queried with contains.
        ListUtil.add(ignorableNamespaces, lookupUri(15, false));
        ListUtil.add(ignorableNamespaces, lookupUri(16, false));
        ListUtil.add(ignorableNamespaces, lookupUri(20, false));
        ListUtil.add(ignorableNamespaces, lookupUri(17, false));
        ListUtil.add(ignorableNamespaces, lookupUri(18, false));
        ListUtil.add(ignorableNamespaces, lookupUri(19, false));
        ListUtil.add(ignorableNamespaces, lookupUri(14, false));

        // Slots 28 to 33 are the six chartex namespaces, identical in both tables.
        ListUtil.add(chartexNamespaces, lookupUri(28, false));
        ListUtil.add(chartexNamespaces, lookupUri(29, false));
        ListUtil.add(chartexNamespaces, lookupUri(30, false));
        ListUtil.add(chartexNamespaces, lookupUri(31, false));
        ListUtil.add(chartexNamespaces, lookupUri(32, false));
        ListUtil.add(chartexNamespaces, lookupUri(33, false));

        // These are literal strings, not table slots; the math entry equals standardUris[27], so
        // the purl math URI at purlUris[27] does not match in isVmlNamespace.
        ListUtil.add(vmlNamespaces, "urn:schemas-microsoft-com:vml");
        ListUtil.add(vmlNamespaces, "urn:schemas-microsoft-com:office:office");
        ListUtil.add(vmlNamespaces, "urn:schemas-microsoft-com:office:word");
        ListUtil.add(vmlNamespaces, "http://schemas.openxmlformats.org/officeDocument/2006/math");
    }

    /**
     * The flag chooses the table that every getter of this instance reads.
     */
    OoxmlNamespaces(boolean transitional) {
        this.transitional = transitional;
    }

    /**
     * Exact, case-sensitive String.equals match against the fixed list; a URI from either table at
     * slots 14 to 20 matches, since both tables agree there.
     */
    static boolean isIgnorableNamespace(String uri) {
        return ignorableNamespaces.contains(uri);
    }

    static boolean isChartexNamespace(String uri) {
        return chartexNamespaces.contains(uri);
    }

    static boolean isVmlNamespace(String uri) {
        return vmlNamespaces.contains(uri);
    }

    /**
     * Shared path for every instance getter, supplying the instance flag so callers need not
     * repeat it.
     */
    private String getUri(int i) {
        return lookupUri(i, transitional);
    }

    // true selects the purl.oclc.org table, false the schemas.* table
    static String lookupUri(int i, boolean transitional) {
        // There is no range check: i must be 0 to 39, otherwise the array access throws
        // ArrayIndexOutOfBoundsException.
        return (transitional ? purlUris : standardUris)[i];
    }

    static String toStandardUri(String uri) {
        for (int i = 0; i < purlUris.length; i++) {
            // The first matching index wins; slots where both tables hold the same string, such as
            // 2 or 14, map a URI to itself.
            if (StringUtil.isEqual(purlUris[i], uri)) {
                return standardUris[i];
            }
        }
        // A URI found in no slot comes back unchanged, so callers can pass any namespace through.
        return uri;
    }

    static String toPurlUri(String uri) {
        for (int i = 0; i < standardUris.length; i++) {
            if (StringUtil.isEqual(standardUris[i], uri)) {
                return purlUris[i];
            }
        }
        return uri;
    }

    /**
     * Each getter's slot number must match the index used in both init methods; slots 4, 7 to 10,
     * 12, 13, 22 to 26 and 39 have no getter here and are reached only through lookupUri or the
     * conversions.
     */
    final String getRelationships() {
        return getUri(0);
    }

    final String getWordprocessingMain() {
        return getUri(1);
    }

    final String getWordml2006() {
        return getUri(2);
    }

    final String getSchemaLibrary() {
        return getUri(3);
    }

    final String getWordprocessingDrawing2006() {
        return getUri(5);
    }

    final String getDrawingMain() {
        return getUri(6);
    }

    final String getActiveX() {
        return getUri(11);
    }

    final String getMarkupCompatibility() {
        return getUri(14);
    }

    final String getWordprocessingCanvas() {
        return getUri(15);
    }

    final String getWordprocessingDrawing2010() {
        return getUri(16);
    }

    final String getWordprocessingGroup() {
        return getUri(17);
    }

    final String getWordprocessingInk() {
        return getUri(18);
    }

    final String getWordprocessingShape() {
        return getUri(19);
    }

    /**
     * Math sits at slot 27, after the 2010 slots, so this getter's index is out of order with its
     * neighbours.
     */
    final String getMath() {
        return getUri(27);
    }

    final String getWordml2010() {
        return getUri(20);
    }

    final String getWordml2012() {
        return getUri(21);
    }

    final String getChartex2014() {
        return getUri(28);
    }

    final String getChartex2015() {
        return getUri(29);
    }

    final String getChartex201510() {
        return getUri(30);
    }

    final String getChartex201659() {
        return getUri(31);
    }

    final String getChartex2016510() {
        return getUri(32);
    }

    final String getChartex2016511() {
        return getUri(33);
    }

    final String getSymex() {
        return getUri(34);
    }

    final String getCid() {
        return getUri(35);
    }

    final String getWordml2018() {
        return getUri(36);
    }

    final String getWordml2018Cex() {
        return getUri(37);
    }

    final String getSdtDataHash() {
        return getUri(38);
    }

    /**
     * Assignments are not in index order (26 and 27 come before 14); what matters is that each
     * index holds the schemas.* form of the namespace whose purl form sits at the same index of
     * purlUris.
     */
    private static void initStandardUris() {
        standardUris[0] = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
        standardUris[1] = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
        standardUris[2] = "http://schemas.microsoft.com/office/word/2006/wordml";
        standardUris[3] = "http://schemas.openxmlformats.org/schemaLibrary/2006/main";
        standardUris[4] = "http://schemas.openxmlformats.org/officeDocument/2006/customXml";
        standardUris[5] = "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing";
        standardUris[6] = "http://schemas.openxmlformats.org/drawingml/2006/main";
        standardUris[7] = "http://schemas.openxmlformats.org/drawingml/2006/picture";
        standardUris[8] = "http://schemas.openxmlformats.org/drawingml/2006/diagram";
        standardUris[9] = "http://schemas.openxmlformats.org/drawingml/2006/chart";
        standardUris[10] = "http://schemas.openxmlformats.org/drawingml/2006/lockedCanvas";
        standardUris[11] = "http://schemas.microsoft.com/office/2006/activeX";
        standardUris[12] = "http://schemas.openxmlformats.org/package/2006/digital-signature";
        standardUris[13] = "http://schemas.microsoft.com/office/2006/digsig";
        standardUris[26] = "http://schemas.openxmlformats.org/drawingml/2006/chartDrawing";
        standardUris[27] = "http://schemas.openxmlformats.org/officeDocument/2006/math";
        standardUris[14] = "http://schemas.openxmlformats.org/markup-compatibility/2006";
        standardUris[15] = "http://schemas.microsoft.com/office/word/2010/wordprocessingCanvas";
        standardUris[16] = "http://schemas.microsoft.com/office/word/2010/wordprocessingDrawing";
        standardUris[17] = "http://schemas.microsoft.com/office/word/2010/wordprocessingGroup";
        standardUris[18] = "http://schemas.microsoft.com/office/word/2010/wordprocessingInk";
        standardUris[19] = "http://schemas.microsoft.com/office/word/2010/wordprocessingShape";
        standardUris[20] = "http://schemas.microsoft.com/office/word/2010/wordml";
        standardUris[24] = "http://schemas.microsoft.com/office/drawing/2008/diagram";
        standardUris[21] = "http://schemas.microsoft.com/office/word/2012/wordml";
        standardUris[25] = "http://schemas.microsoft.com/office/drawing/2007/8/2/chart";
        standardUris[22] = "http://schemas.microsoft.com/office/2011/relationships/chartColorStyle";
        standardUris[23] = "http://schemas.microsoft.com/office/2011/relationships/chartStyle";
        standardUris[28] = "http://schemas.microsoft.com/office/drawing/2014/chartex";
        standardUris[29] = "http://schemas.microsoft.com/office/drawing/2015/9/8/chartex";
        standardUris[30] = "http://schemas.microsoft.com/office/drawing/2015/10/21/chartex";
        standardUris[31] = "http://schemas.microsoft.com/office/drawing/2016/5/9/chartex";
        standardUris[32] = "http://schemas.microsoft.com/office/drawing/2016/5/10/chartex";
        standardUris[33] = "http://schemas.microsoft.com/office/drawing/2016/5/11/chartex";
        standardUris[34] = "http://schemas.microsoft.com/office/word/2015/wordml/symex";
        standardUris[35] = "http://schemas.microsoft.com/office/word/2016/wordml/cid";
        standardUris[36] = "http://schemas.microsoft.com/office/word/2018/wordml";
        standardUris[37] = "http://schemas.microsoft.com/office/word/2018/wordml/cex";
        standardUris[38] = "http://schemas.microsoft.com/office/word/2020/wordml/sdtdatahash";
        standardUris[39] = "http://schemas.microsoft.com/office/drawing/2014/chart/ac";
    }

    /**
     * Only slots 0, 1, 4 to 10, 26 and 27 differ from standardUris; every other slot repeats the
     * schemas.* string, so converting those URIs leaves them as they are.
     */
    private static void initPurlUris() {
        purlUris[0] = "http://purl.oclc.org/ooxml/officeDocument/relationships";
        purlUris[1] = "http://purl.oclc.org/ooxml/wordprocessingml/main";
        purlUris[2] = "http://schemas.microsoft.com/office/word/2006/wordml";
        purlUris[3] = "http://schemas.openxmlformats.org/schemaLibrary/2006/main";
        purlUris[4] = "http://purl.oclc.org/ooxml/officeDocument/customXml";
        purlUris[5] = "http://purl.oclc.org/ooxml/drawingml/wordprocessingDrawing";
        purlUris[6] = "http://purl.oclc.org/ooxml/drawingml/main";
        purlUris[7] = "http://purl.oclc.org/ooxml/drawingml/picture";
        purlUris[8] = "http://purl.oclc.org/ooxml/drawingml/diagram";
        purlUris[9] = "http://purl.oclc.org/ooxml/drawingml/chart";
        purlUris[10] = "http://purl.oclc.org/ooxml/drawingml/lockedCanvas";
        purlUris[11] = "http://schemas.microsoft.com/office/2006/activeX";
        purlUris[12] = "http://schemas.openxmlformats.org/package/2006/digital-signature";
        purlUris[13] = "http://schemas.microsoft.com/office/2006/digsig";
        purlUris[26] = "http://purl.oclc.org/ooxml/drawingml/chartDrawing";
        purlUris[27] = "http://purl.oclc.org/ooxml/officeDocument/math";
        purlUris[14] = "http://schemas.openxmlformats.org/markup-compatibility/2006";
        purlUris[15] = "http://schemas.microsoft.com/office/word/2010/wordprocessingCanvas";
        purlUris[16] = "http://schemas.microsoft.com/office/word/2010/wordprocessingDrawing";
        purlUris[17] = "http://schemas.microsoft.com/office/word/2010/wordprocessingGroup";
        purlUris[18] = "http://schemas.microsoft.com/office/word/2010/wordprocessingInk";
        purlUris[19] = "http://schemas.microsoft.com/office/word/2010/wordprocessingShape";
        purlUris[20] = "http://schemas.microsoft.com/office/word/2010/wordml";
        purlUris[24] = "http://schemas.microsoft.com/office/drawing/2008/diagram";
        purlUris[21] = "http://schemas.microsoft.com/office/word/2012/wordml";
        purlUris[25] = "http://schemas.microsoft.com/office/drawing/2007/8/2/chart";
        purlUris[22] = "http://schemas.microsoft.com/office/2011/relationships/chartColorStyle";
        purlUris[23] = "http://schemas.microsoft.com/office/2011/relationships/chartStyle";
        purlUris[28] = "http://schemas.microsoft.com/office/drawing/2014/chartex";
        purlUris[29] = "http://schemas.microsoft.com/office/drawing/2015/9/8/chartex";
        purlUris[30] = "http://schemas.microsoft.com/office/drawing/2015/10/21/chartex";
        purlUris[31] = "http://schemas.microsoft.com/office/drawing/2016/5/9/chartex";
        purlUris[32] = "http://schemas.microsoft.com/office/drawing/2016/5/10/chartex";
        purlUris[33] = "http://schemas.microsoft.com/office/drawing/2016/5/11/chartex";
        purlUris[34] = "http://schemas.microsoft.com/office/word/2015/wordml/symex";
        purlUris[35] = "http://schemas.microsoft.com/office/word/2016/wordml/cid";
        purlUris[36] = "http://schemas.microsoft.com/office/word/2018/wordml";
        purlUris[37] = "http://schemas.microsoft.com/office/word/2018/wordml/cex";
        purlUris[38] = "http://schemas.microsoft.com/office/word/2020/wordml/sdtdatahash";
        purlUris[39] = "http://schemas.microsoft.com/office/drawing/2014/chart/ac";
    }
}
