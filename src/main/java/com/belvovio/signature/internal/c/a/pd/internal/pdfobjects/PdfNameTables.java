/*
 * Holds fixed tables that turn integer keywords into PDF name strings, each with its leading
 * slash, for page boxes, page modes, page layouts and form field types. Each table is a static map
 * filled once, when the class loads, by its own init method, and is then only read through the
 * matching getter. Every getter passes the keyword to DictionaryUtils.tryGetValue and casts the
 * result to String.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.pool.DictionaryUtils;

/**
 * Provides keyword-to-name conversions.
 * <p/>
 * Maps integer keywords to the corresponding PDF name strings.
 */
public class PdfNameTables {
    /**
     * The maps are declared before the static block on purpose: Java runs static initializers in
     * textual order, so the maps exist before the init methods copy pairs into them.
     */
    private static IDictionary2<Integer, String> boxNames = new Dictionary2<>();
    private static IDictionary2<Integer, String> pageModeNames = new Dictionary2<>();
    private static IDictionary2<Integer, String> pageLayoutNames = new Dictionary2<>();
    private static IDictionary2<Integer, String> fieldTypeNames = new Dictionary2<>();

    static {
        // Each init method fills only its own map, so the order of these four calls does not
        // matter.
        initBoxNames();
        initPageModeNames();
        initPageLayoutNames();
        initFieldTypeNames();
    }

    /**
     * Private, so the class cannot be instantiated; it is used only through its static getters.
     */
    private PdfNameTables() {
    }

    /**
     * Example: getBoxName(3) looks up key 3 and returns "/TrimBox".
     */
    public static String getBoxName(int keyword) {
        return (String) DictionaryUtils.tryGetValue(boxNames, keyword);
    }

    public static String getPageModeName(int keyword) {
        return (String) DictionaryUtils.tryGetValue(pageModeNames, keyword);
    }

    public static String getPageLayoutName(int keyword) {
        return (String) DictionaryUtils.tryGetValue(pageLayoutNames, keyword);
    }

    public static String getFieldTypeName(int keyword) {
        return (String) DictionaryUtils.tryGetValue(fieldTypeNames, keyword);
    }

    private static void initBoxNames() {
        // The anonymous GenericList subclass adds its pairs in an instance initializer, then
        // copyPairs copies them into boxNames. Entries are listed out of key order (4 before 3),
        // and each key appears only once.
        DictionaryUtils.copyPairs(new GenericList<KeyValuePair2<Integer, String>>() {
            {
                add(new KeyValuePair2<Integer, String>(0, "/MediaBox"));
                add(new KeyValuePair2<Integer, String>(1, "/CropBox"));
                add(new KeyValuePair2<Integer, String>(2, "/BleedBox"));
                add(new KeyValuePair2<Integer, String>(4, "/ArtBox"));
                add(new KeyValuePair2<Integer, String>(3, "/TrimBox"));
            }
        }, boxNames, null);
    }

    private static void initPageModeNames() {
        DictionaryUtils.copyPairs(new GenericList<KeyValuePair2<Integer, String>>() {
            {
                // Page mode keys run from 0 to 4, with 0 meaning "/UseNone".
                add(new KeyValuePair2<Integer, String>(3, "/FullScreen"));
                add(new KeyValuePair2<Integer, String>(0, "/UseNone"));
                add(new KeyValuePair2<Integer, String>(4, "/UseOC"));
                add(new KeyValuePair2<Integer, String>(1, "/UseOutlines"));
                add(new KeyValuePair2<Integer, String>(2, "/UseThumbs"));
            }
        }, pageModeNames, null);
    }

    private static void initPageLayoutNames() {
        DictionaryUtils.copyPairs(new GenericList<KeyValuePair2<Integer, String>>() {
            {
                // Page layout keys run from 0 to 5; key 0 is "/SinglePage", not "/OneColumn".
                add(new KeyValuePair2<Integer, String>(1, "/OneColumn"));
                add(new KeyValuePair2<Integer, String>(0, "/SinglePage"));
                add(new KeyValuePair2<Integer, String>(2, "/TwoColumnLeft"));
                add(new KeyValuePair2<Integer, String>(3, "/TwoColumnRight"));
                add(new KeyValuePair2<Integer, String>(4, "/TwoPageLeft"));
                add(new KeyValuePair2<Integer, String>(5, "/TwoPageRight"));
            }
        }, pageLayoutNames, null);
    }

    private static void initFieldTypeNames() {
        DictionaryUtils.copyPairs(new GenericList<KeyValuePair2<Integer, String>>() {
            {
                // Field type keys are 0 "/Btn", 1 "/Tx", 2 "/Ch" and 3 "/Sig", so
                // getFieldTypeName(1) returns "/Tx".
                add(new KeyValuePair2<Integer, String>(0, "/Btn"));
                add(new KeyValuePair2<Integer, String>(2, "/Ch"));
                add(new KeyValuePair2<Integer, String>(3, "/Sig"));
                add(new KeyValuePair2<Integer, String>(1, "/Tx"));
            }
        }, fieldTypeNames, null);
    }
}
