/*
 * Static lookup tables that map integer codes to PDF name tokens, each with a leading '/', for
 * page boxes, page modes, page layouts and form field types. The static initializer creates the
 * four dictionaries and then fills each through its init method, which builds a local dictionary
 * and copies it into the field. After that the getters only read the tables, passing the key to
 * getValueOrNull.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfwriter;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.common.DictionaryHelper;

/**
 * Class aliases for enums.
 */
public class PdfEnumNames {
    /**
     * Box code to name; the keys are 0 to 4, and 3 maps to TrimBox while 4 maps to ArtBox.
     */
    private static final Dictionary<Integer, String> boxNames;
    /**
     * Page mode code to name, keys 0 to 4.
     */
    private static final Dictionary<Integer, String> pageModeNames;
    /**
     * Page layout code to name, keys 0 to 5; 0 is SinglePage and 1 is OneColumn.
     */
    private static final Dictionary<Integer, String> pageLayoutNames;
    /**
     * Field type code to name, keys 0 to 3.
     */
    private static final Dictionary<Integer, String> fieldTypeNames;

    static {
        // The fields must be created before the init calls below, because each init method copies
        // its entries into an existing field.
        boxNames = new Dictionary<Integer, String>();
        pageModeNames = new Dictionary<Integer, String>();
        pageLayoutNames = new Dictionary<Integer, String>();
        fieldTypeNames = new Dictionary<Integer, String>();
        initBoxNames();
        initPageModeNames();
        initPageLayoutNames();
        initFieldTypeNames();
    }

    /**
     * Gets the page box name as a string with a '/' prefix.
     */
    public static String getBoxName(int key) {
        // For example, getBoxName(3) returns "/TrimBox" from the entries added in initBoxNames.
        return DictionaryHelper.getValueOrNull(boxNames, key);
    }

    /**
     * Gets the page mode name as a string with a '/' prefix.
     */
    public static String getPageModeName(int key) {
        return DictionaryHelper.getValueOrNull(pageModeNames, key);
    }

    /**
     * Gets the page layout name as a string with a '/' prefix.
     */
    public static String getPageLayoutName(int key) {
        return DictionaryHelper.getValueOrNull(pageLayoutNames, key);
    }

    /**
     * Gets the form field type name as a string with a '/' prefix.
     */
    public static String getFieldTypeName(int key) {
        return DictionaryHelper.getValueOrNull(fieldTypeNames, key);
    }

    private static void initBoxNames() {
        Dictionary<Integer, String> names = new Dictionary<Integer, String>();
        // Insertion order does not matter, because callers look names up by key.
        names.addItem(0, "/MediaBox");
        names.addItem(1, "/CropBox");
        names.addItem(2, "/BleedBox");
        names.addItem(4, "/ArtBox");
        names.addItem(3, "/TrimBox");
        DictionaryHelper.copyDictionary(names, boxNames, null);
    }

    private static void initPageModeNames() {
        Dictionary<Integer, String> names = new Dictionary<Integer, String>();
        names.addItem(3, "/FullScreen");
        names.addItem(0, "/UseNone");
        names.addItem(4, "/UseOC");
        names.addItem(1, "/UseOutlines");
        names.addItem(2, "/UseThumbs");
        DictionaryHelper.copyDictionary(names, pageModeNames, null);
    }

    private static void initPageLayoutNames() {
        Dictionary<Integer, String> names = new Dictionary<Integer, String>();
        names.addItem(1, "/OneColumn");
        names.addItem(0, "/SinglePage");
        names.addItem(2, "/TwoColumnLeft");
        names.addItem(3, "/TwoColumnRight");
        names.addItem(4, "/TwoPageLeft");
        names.addItem(5, "/TwoPageRight");
        DictionaryHelper.copyDictionary(names, pageLayoutNames, null);
    }

    private static void initFieldTypeNames() {
        Dictionary<Integer, String> names = new Dictionary<Integer, String>();
        names.addItem(0, "/Btn");
        names.addItem(2, "/Ch");
        names.addItem(3, "/Sig");
        names.addItem(1, "/Tx");
        DictionaryHelper.copyDictionary(names, fieldTypeNames, null);
    }
}
