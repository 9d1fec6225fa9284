package com.belvovio.signature.internal.pdf.syntax;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

/**
 * Base class for complex PDF object.
 */
public abstract class PdfObject extends ChangeNotifier {

    /**
     * serialize and setValue use only dict. localDict is read only as a fallback in getValue and
     * is filled by callers through getLocalDict.
     */
    private final Dictionary2<String, Object> dict; // Document PDF Dictionary
    private Dictionary2<String, Object> localDict;  // Local PDF Dictionary

    /**
     * The given dictionary is stored as is, so setValue writes into the caller's dictionary.
     */
    protected PdfObject(Dictionary2<String, Object> dict) {
        localDict = new Dictionary2<String, Object>();
        this.dict = dict;
    }

    protected PdfObject() {
        localDict = new Dictionary2<String, Object>();
        this.dict = new Dictionary2<String, Object>();
    }

    public final Dictionary2<String, Object> getLocalDict() {
        return localDict;
    }

    public byte[] serialize(int level) {
        return PdfObjectEncoder.encodeByType(dict, level);
    }

    /**
     * @return Document Dictionary
     */
    public Dictionary2<String, Object> getDict() {
        return dict;
    }

    /**
     * @param type Type of object to get.
     * @param key  Key for get a value from current or local PdfDictionary.
     * @return Returns a value from current or local PdfDictionary by key.
     */
    public final <T> T getValue(Class<T> type, String key) {
        Object result = null;

        // An entry in the document dictionary wins over the local one. A key that is in neither
        // gives the type's default value.
        if (dict.containsKey(key)) {
            result = dict.get_Item(key);
        } else if (localDict.containsKey(key)) {
            result = localDict.get_Item(key);
        } else {
            return TypeUtils.defaultValue(type);
        }

        if ((TypeUtils.typeOf(type) == PdfObjectEncoder.doubleType) && !(TypeUtils.isOfType(result, Double.class))) {
            result = PdfObjectEncoder.toDouble(result);
        }

        return (T) result;
    }

    /**
     * @param key   New item key.
     * @param value Item value.
     */
    protected final void setValue(String key, Object value) {
        // Writes go only to the document dictionary, never to localDict, and each write raises a
        // change notification.
        if (dict.containsKey(key)) {
            dict.set_Item(key, value);
        } else {
            dict.addItem(key, value);
        }

        notifyChanged();
    }
}
