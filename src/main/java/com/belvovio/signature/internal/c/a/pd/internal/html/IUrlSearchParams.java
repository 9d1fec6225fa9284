package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;

/**
 * Script-facing name is UrlSearchParams. Each item of the list is a String array entry. get
 * returns the first match, while set leaves one value per key.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "UrlSearchParams")
public interface IUrlSearchParams extends GenericList2<String[]> {
    /**
     * Appends a specified key/value pair as a new search parameter.
     */
    @DOMNameAttribute(name = "append")
    void append(String key, String value);

    /**
     * Deletes specified parameters and their associated value(s) from the list of all search parameters
     */
    @DOMNameAttribute(name = "delete")
    void delete(String key);

    /**
     * Gets the first value associated to the given search parameter.
     */
    @DOMNameAttribute(name = "get")
    String get(String key);

    /**
     * Gets all the values associated to the given search parameter.
     */
    @DOMNameAttribute(name = "getAll")
    GenericList<String> getAll(String key);

    /**
     * Returns whether the given search parameter is present.
     */
    @DOMNameAttribute(name = "has")
    boolean has(String key);

    /**
     * Sets the value associated to a given search parameter to the
     * given value. If there were several values, delete the others.
     */
    @DOMNameAttribute(name = "set")
    void set(String key, String value);

    /**
     * Sorts all key/value pairs, if any, by their keys.
     */
    @DOMNameAttribute(name = "sort")
    void sort();
}
