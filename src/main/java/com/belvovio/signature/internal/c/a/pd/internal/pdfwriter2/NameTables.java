/*
 * Maps the integer codes used for page boxes, page modes, page layouts and form field types to
 * their PDF name tokens. The static initializer fills the four tables once, and afterwards they
 * are only read through the public getters. Every getter goes through one shared lookup that
 * rejects unknown codes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2;

import java.util.HashMap;
import java.util.Map;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

public class NameTables {
    private static Map<Integer, String> boxNames = new HashMap<Integer, String>();
    private static Map<Integer, String> pageModeNames = new HashMap<Integer, String>();
    private static Map<Integer, String> pageLayoutNames = new HashMap<Integer, String>();
    private static Map<Integer, String> fieldTypeNames = new HashMap<Integer, String>();

    static {
        initBoxNames();
        initPageModeNames();
        initPageLayoutNames();
        initFieldTypeNames();
    }

    /**
     * Uses containsKey rather than a null check on get, so an unmapped code fails with
     * ArgumentException3 instead of returning null. For example, getPageLayoutName(5) gives
     * /TwoPageRight, while getBoxName(5) throws.
     */
    private static <TKey, TValue> TValue lookup(Map<TKey, TValue> map, TKey key) {
        if (!map.containsKey(key)) {
            throw new ArgumentException3("sourceValue");
        }
        return map.get(key);
    }

    public static String getBoxName(int key) {
        return lookup(boxNames, key);
    }

    public static String getPageModeName(int key) {
        return lookup(pageModeNames, key);
    }

    public static String getPageLayoutName(int key) {
        return lookup(pageLayoutNames, key);
    }

    public static String getFieldTypeName(int key) {
        return lookup(fieldTypeNames, key);
    }

    private NameTables() {
    }

    /**
     * Codes 0 to 4 are each mapped once. A HashMap does not keep insertion order, so the
     * out-of-order puts here and in the other tables have no effect.
     */
    private static void initBoxNames() {
        boxNames.put(0, "/MediaBox");
        boxNames.put(1, "/CropBox");
        boxNames.put(2, "/BleedBox");
        boxNames.put(4, "/ArtBox");
        boxNames.put(3, "/TrimBox");
    }

    private static void initPageModeNames() {
        pageModeNames.put(3, "/FullScreen");
        pageModeNames.put(0, "/UseNone");
        pageModeNames.put(4, "/UseOC");
        pageModeNames.put(1, "/UseOutlines");
        pageModeNames.put(2, "/UseThumbs");
    }

    private static void initPageLayoutNames() {
        pageLayoutNames.put(1, "/OneColumn");
        pageLayoutNames.put(0, "/SinglePage");
        pageLayoutNames.put(2, "/TwoColumnLeft");
        pageLayoutNames.put(3, "/TwoColumnRight");
        pageLayoutNames.put(4, "/TwoPageLeft");
        pageLayoutNames.put(5, "/TwoPageRight");
    }

    private static void initFieldTypeNames() {
        fieldTypeNames.put(0, "/Btn");
        fieldTypeNames.put(2, "/Ch");
        fieldTypeNames.put(3, "/Sig");
        fieldTypeNames.put(1, "/Tx");
    }
}
