package com.belvovio.signature.internal.svg.dom;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringComparer;

/** Represents a collection of attributes for an SVG element.   */
public class AttributeMap implements IGenericDictionary {
    private Dictionary<String, String> map;

    /** Creates an instance of attribute map.  */
    public AttributeMap() {
        // Keys use ordinal, case-insensitive comparison, so "Fill" and "fill" are the same
        // attribute. The copy constructor below uses the same comparison.
        this.map = new Dictionary<>(StringComparer.getOrdinalIgnoreCase());
    }

    /**
     * Creates  an instance of attribute map.
     *
     * @param other The other attribute map.
     */
    public AttributeMap(Dictionary<String, String> other) {
        this.map = new Dictionary<>(other, StringComparer.getOrdinalIgnoreCase());
    }

    /**
     * Returns a Boolean value indicating whether the Attribute Map Dictionary&lt;TKey, TValue&gt; contains a specified key.
     *
     * @param key The key.
     * @return True if the Attribute Map contains an item with the specified key; otherwise, False.
     */
    public final boolean contains(String key) {
        return this.map.containsKey(key);
    }

    /**
     * Adds an item to the Attribute Map Dictionary&lt;TKey, TValue&gt; with a specified key and value.
     *
     * @param key   The key.
     * @param value The value.
     */
    public final void put(String key, String value) {
        // put and add go straight to addItem. set is the method that checks for an existing key
        // and replaces it.
        this.map.addItem(key, value);
    }

    /**
     * Removes the item of the Attribute Map Dictionary&lt;TKey, TValue&gt; with a specified key.
     *
     * @param key The key.
     * @return True if the element is successfully found and removed; otherwise, False.
     */
    public final boolean remove(String key) {
        return this.map.removeItemByKey(key);
    }

    /**
     * Obtain value with a specified key if it exists in the Attribute Map Dictionary&lt;TKey, TValue&gt;.
     *
     * @param key   The key.
     * @param value The obtained value.
     * @return True if the Attribute Map Dictionary&lt;TKey, TValue&gt; contains an element with the specified key; otherwise, False.
     */
    public final boolean tryGetAny(String key, String[] value) {
        return this.map.tryGetValue(key, value);
    }

    /**
     * Gets the value corresponded to the specified key.
     *
     * @param key The key.
     * @return The corresponding value, or Null if such key does not exist.
     */
    public final String get(String key) {
        // A missing key yields null instead of going through get_Item.
        return this.map.containsKey(key) ? this.map.get_Item(key) : null;
    }

    /**
     * Sets the value to be associated with the specified attribute. Removes the attribute if value is Null.
     *
     * @param key   The key.
     * @param value The value.
     */
    public final void set(String key, String value) {
        // A null value removes the key if present and otherwise does nothing. A non-null value
        // adds the key or replaces its value.
        if (value == null && this.contains(key)) {
            this.remove(key);
        } else if (value != null) {
            if (!this.map.containsKey(key)) {
                this.put(key, value);
            } else {
                this.map.set_Item(key, value);
            }
        }
    }

    /**
     * Gets a collection containing the keys of the Attribute Map.
     *
     * @return A collection containing the keys of the Attribute Map.
     */
    @Override
    public final IGenericCollection<String> getKeys() {
        return this.map.getKeys();
    }

    /**
     * Gets a collection containing the values of the Attribute Map.
     *
     * @return A collection containing the values of the Attribute Map.
     */
    @Override
    public final IGenericCollection<String> getValues() {
        return this.map.getValues();
    }

    /** Obtain value with a specified key or return the default value.  */
    public final String getOrDefault(String key, String defaultValue) {
        return this.lookupFirstOr(new String[]{key}, defaultValue);
    }

    /** Obtain value with a specified key or return the default value.  */
    public final String lookupFirstOr(String[] anyKeys, String defaultValue) {
        String result = this.lookupFirst(anyKeys);
        if (result == null)
            result = defaultValue;
        return result;
    }

    /** Find a value for the given key.  */
    public final String lookupValue(String key) {
        return this.lookupFirst(new String[]{key});
    }

    /** Find a value for some of the given keys.  */
    public final String lookupFirst(String[] possibleKeys) {
        // Keys are tried in array order, so the first one present wins even if later ones also
        // exist. An empty array yields null.
        for (String possibleKey : possibleKeys)
            if (this.contains(possibleKey))
                return this.map.get_Item(possibleKey);
        return null;
    }

    @Override
    public final IGenericEnumerator<KeyValuePair<String, String>> iterator() {
        return this.map.iterator();
    }

    public final void add(String key, String value) {
        this.map.addItem(key, value);
    }

    public final boolean removeKey(String key) {
        return this.map.removeItemByKey(key);
    }

    /**
     * Gets the value of a specific key.
     *
     * @param key   The key.
     * @param value Object for the value.
     * @return True if the Attribute Map contains the key, else false.
     */
    public final boolean tryGetInto(String key, Object[] value) {
        // The caller must pass an actual String[] array. An Object[] array fails this cast with
        // ClassCastException.
        return this.tryGetAny(key, (String[]) (String[]) value);
    }

    /**
     * The pair-based operations throw NotImplementedException. removeItem, copyToTArray,
     * containsItem and addItem(Object) all route here.
     */
    public final void addPair(KeyValuePair<String, String> item) {
        throw new NotImplementedException();
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    public final boolean containsPair(KeyValuePair<String, String> item) {
        throw new NotImplementedException();
    }

    public final void copyPairs(KeyValuePair<String, String>[] array, int arrayIndex) {
        throw new NotImplementedException();
    }

    public final boolean removePair(KeyValuePair<String, String> item) {
        throw new NotImplementedException();
    }

    @Override
    public final int size() {
        return this.map.size();
    }

    @Override
    public final boolean isReadOnly() {
        // This also throws NotImplementedException.
        throw new NotImplementedException();
    }

    @Override
    public void set_Item(Object key, Object value) {
        // The Object-typed overrides cast to String, so non-String arguments throw
        // ClassCastException. set_Item inherits set's rule that a null value removes the key.
        this.set((String)key, (String)value);
    }

    @Override
    public Object get_Item(Object key) {
        return this.get((String)key);
    }

    @Override
    public boolean tryGetValue(Object key, Object[] value) {
        return this.tryGetInto((String)key, value);
    }

    @Override
    public boolean removeItemByKey(Object key) {
        return this.removeKey((String)key);
    }

    @Override
    public boolean containsKey(Object key) {
        return this.contains((String)key);
    }

    @Override
    public void addItem(Object key, Object value) {
        this.add((String)key, (String)value);
    }

    @Override
    public boolean removeItem(Object item) {
        return this.removePair((KeyValuePair<String,String>)item);
    }

    @Override
    public void copyToTArray(Object[] array, int arrayIndex) {
        this.copyPairs((KeyValuePair<String,String>[])array,arrayIndex);
    }

    @Override
    public boolean containsItem(Object item) {
        return this.containsPair((KeyValuePair<String,String>)item);
    }

    @Override
    public void addItem(Object item) {
        this.addPair((KeyValuePair<String,String>)item);
    }
}
