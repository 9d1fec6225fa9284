package com.belvovio.signature.internal.c.a.pd.internal.cos;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ICollection2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;

/**
 * Provides dictionary functionality.
 */
public interface PdfDictionary2 extends PdfDocument, PdfObject, GenericList2<KeyValuePair2<String, PdfObject>> {
    /**
     * Gets a collection with the values defined in the {@link PdfDictionary2}
     * object.
     *
     * @return A collection with the values defined in the
     * {@link PdfDictionary2} object
     */
    ICollection2<PdfObject> values();

    /**
     * Gets a collection with the entries defined in the {@link PdfDictionary2}
     * object.
     *
     * @return A collection with the entries defined in the
     * {@link PdfDictionary2} object
     */
    Dictionary2.EntryCollection<String, PdfObject> entries();

    /**
     * Gets a boolean value indicating whether the internal dictionary contains
     * any entry.
     *
     * @return true if the dictionary contains no items; otherwise false
     */
    boolean isEmpty();

    /**
     * Gets the {@link PdfObject} object associated with the key.
     *
     * @param key The key
     * @return A {@link PdfObject} object
     */
    PdfObject get(String key);

    /**
     * Gets the {@link PdfObject} object associated with the name.
     *
     * @param name The name
     * @return A {@link PdfObject} object
     */
    PdfObject get(PdfName2 name);

    /**
     * Gets the CMapTable associated with this dictionary.
     */
    CMapTable getCMapTable();

    /**
     * Removes key and returns the {@link PdfObject} object associated with the key.
     *
     * @param key The key
     * @return A {@link PdfObject} object
     */
    PdfObject take(String key);

    /**
     * Removes key and returns the {@link PdfObject} object associated with the key.
     *
     * @param key The name
     * @return A {@link PdfObject} object
     */
    PdfObject take(PdfName2 key);

    /**
     * Sets the {@link PdfObject} object associated with the key.
     *
     * @param key A name
     * @param object The {@link PdfObject} value
     */
    PdfObject set(PdfName2 key, PdfObject object, boolean ignorePlaceholder);

    /**
     * String-key counterpart of the PdfName2 overload above. It takes the same ignorePlaceholder
     * flag and also returns a PdfObject.
     */
    PdfObject set(String key, PdfObject object, boolean ignorePlaceholder);

    /**
     * Sets the {@link PdfObject} object associated with the key.
     *
     * @param key A name
     * @param object The {@link PdfObject} value
     */
    void set(String key, PdfObject object);

    /**
     * Sets the {@link PdfObject} object associated with the key.
     *
     * @param key A name
     * @param object The {@link PdfObject} value
     */
    void set(PdfName2 key, PdfObject object);

    /**
     * Determines whether the {@link PdfDictionary2} contains an
     * entry with the specified key.
     *
     * @param key The key
     * @return true if the {@link PdfDictionary2} contains an element
     * with the key; otherwise, false
     */
    boolean containsKey(String key);

    /**
     * Determines whether the {@link PdfDictionary2} contains an
     * entry with the specified name.
     *
     * @param key The name
     * @return true if the {@link PdfDictionary2} contains an element
     * with the name; otherwise, false
     */
    boolean containsKey(PdfName2 key);

    /**
     * Adds the given entry to the {@link PdfDictionary2} object.
     *
     * @param key The key
     * @param object The {@link PdfObject} value
     */
    void add(PdfName2 key, PdfObject object);

    /**
     * Adds the given entry to the {@link PdfDictionary2} object.
     *
     * @param key The key
     * @param object The {@link PdfObject} value
     */
    void add(String key, PdfObject object);

    /**
     * Removes the entry with the given key from the internal dictionary.
     *
     * @param key The key
     */
    void remove(String key);

    /**
     * Removes the entry with the given key from the internal dictionary.
     *
     * @param key The key
     */
    void remove(PdfName2 key);

    /**
     * Looks up an object by following the given keys in order.
     */
    PdfObject getByPath(String... path);

    /**
     * Same lookup, with the keys supplied as a GenericList2.
     */
    PdfObject getByPath(GenericList2<String> path);

    /**
     * Returns the key paths that lead to entries named name. Each inner list is one path.
     */
    GenericList<GenericList<String>> getPaths(String name);
}
