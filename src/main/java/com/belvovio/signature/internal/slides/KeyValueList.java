/*
 * Holds a name, a value and an ordered list of string key/value pairs. Each constructor sets all
 * three, and add appends pairs to the list.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

class KeyValueList {
    private String name;

    final String getName() {
        return name;
    }

    final void setName(String value) {
        name = value;
    }

    private String value;

    final String getValue() {
        return value;
    }

    final void setValue(String value) {
        this.value = value;
    }

    private List<KeyValuePair<String, String>> pairs;

    final List<KeyValuePair<String, String>> getPairs() {
        return pairs;
    }

    final void setPairs(List<KeyValuePair<String, String>> value) {
        pairs = value;
    }

    /**
     * The pairs list is built from the given enumerable.
     */
    KeyValueList(String name, String value, IGenericEnumerable<KeyValuePair<String, String>> enumerable) {
        this.setName(name);
        this.setValue(value);
        this.setPairs(new List<KeyValuePair<String, String>>(enumerable));
    }

    /**
     * The pairs list starts empty, created with the given capacity.
     */
    KeyValueList(String name, String value, int capacity) {
        this.setName(name);
        this.setValue(value);
        this.setPairs(new List<KeyValuePair<String, String>>(capacity));
    }

    /**
     * Chains to the capacity constructor with a capacity of 0.
     */
    KeyValueList(String name, String value) {
        this(name, value, 0);
    }

    /**
     * New pairs go at the end without any key check, so a repeated key is stored again alongside
     * the earlier pair.
     */
    final void add(String key, String value) {
        getPairs().addItem(new KeyValuePair<String, String>(key, value));
    }
}
