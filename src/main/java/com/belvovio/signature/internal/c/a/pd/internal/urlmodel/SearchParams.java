package com.belvovio.signature.internal.c.a.pd.internal.urlmodel;

import com.belvovio.signature.internal.c.a.pd.internal.html.IUrlSearchParams;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.pool.KeyValuePairFactory;
import com.belvovio.signature.internal.c.a.pd.internal.pool.KeyValuePair;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.DictionaryEntry2;
import com.belvovio.signature.internal.c.a.pd.internal.collections4.OrderedDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.formdata.FormEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.formdata.FormParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

/**
 * Entries form an ordered list that may repeat keys. Every mutator rewrites the query of url from
 * that list.
 */
public class SearchParams extends DOMObject implements IUrlSearchParams {
    public GenericList<KeyValuePair<String, String>> entries;
    public Url url;

    public SearchParams() {
        this(StringHelper.EMPTY);
    }

    /**
     * Each inner list must hold exactly a key and a value; any other size throws a TypeError. The
     * iterator is disposed even when this throws.
     */
    public SearchParams(GenericList<GenericList<String>> init) {
        this.entries = new GenericList<KeyValuePair<String, String>>();

        Iterator<GenericList<String>> iterator = init.iterator();
        try {
            while (iterator.hasNext()) {
                GenericList<String> kvpi = iterator.next();

                if (kvpi.size() != 2) {
                    throw DomExceptions.createTypeErrorWithMessage("Failed to create URLSearchParams.");
                }

                this.entries.addItem(new KeyValuePair<String, String>(kvpi.get_Item(0), kvpi.get_Item(1)));
            }
        } finally {
            if (TypeConverter.isType(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    public SearchParams(OrderedDictionary init) {
        this.entries = new GenericList<KeyValuePair<String, String>>();

        Iterator iterator = init.iterator();
        try {
            while (iterator.hasNext()) {
                // Keys and values are cast to String, so a non-string entry throws
                // ClassCastException.
                DictionaryEntry2 kvpi = (DictionaryEntry2) iterator.next();
                this.entries.addItem(new KeyValuePair<String, String>((String)kvpi.getKey(), (String)kvpi.getValue()));
            }
        } finally {
            if (TypeConverter.isType(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    public SearchParams(String search) {
        this.entries = new GenericList<KeyValuePair<String, String>>();

        // Strips a single leading '?', so "?a=1&b=2" is parsed as "a=1&b=2". A null or empty input
        // skips this step.
        if (!StringHelper.isNullOrEmpty(search) && search.charAt(0) == '?') {
            search = StringHelper.remove(search, 0, 1);
        }

        FormParser parser = new FormParser();
        // The parser's list replaces the empty list assigned above.
        this.entries = parser.parse(search);
    }

    /**
     * Appends a specified key/value pair as a new search parameter.
     *
     * @param key Key of the pair.
     * @param value Value of the pair.
     */
    @Override
    public void append(String key, String value) {
        // Appending never replaces anything, so a repeated key gains another pair at the end.
        this.entries.addItem(new KeyValuePair<String, String>(key, value));
        updateUrl();
    }

    /**
     * Deletes the given search parameter, and its associated value, from the list of all search parameters.
     *
     * @param key The key of the parameter.
     */
    @Override
    public void delete(String key) {
        // Stepping back after removeAt re-checks the pair that moved into slot i. For example,
        // keys a, a, b with delete("a") leave only b.
        for (int i = 0; i < entries.size(); i++) {
            if (StringHelper.areEqual(entries.get_Item(i).getKey(), key)) {
                entries.removeAt(i);
                i--;
            }
        }

        updateUrl();
    }

    /**
     * Returns the first value associated to the given search parameter.
     *
     * @param key The key of the parameter.
     * @return The value of the parameter.
     */
    @Override
    public String get(String key) {
        // Returns the value of the first matching pair, or null when the key is absent.
        Iterator<KeyValuePair<String, String>> iterator = entries.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair<String, String> pair = iterator.next();

                if (StringHelper.areEqual(pair.getKey(), key)) {
                    return pair.getValue();
                }
            }

            return null;
        } finally {
            if (TypeConverter.isType(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Returns all the values associated with a given search parameter.
     *
     * @param key The key of the parameters.
     * @return Collection of values for a given search parameters.
     */
    @Override
    public GenericList<String> getAll(String key) {
        // Collects values in list order; the result is empty when the key is absent.
        GenericList<String> items = new GenericList<String>();

        Iterator<KeyValuePair<String, String>> iterator = entries.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair<String, String> pair = iterator.next();

                if (StringHelper.areEqual(pair.getKey(), key)) {
                    items.addItem(pair.getValue());
                }
            }
        } finally {
            if (TypeConverter.isType(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return items;
    }

    /**
     * Returns a Boolean indicating if such a search parameter exists.
     *
     * @param key The key of the parameter.
     * @return Returns true if there is a search parameter with key and false otherwise.
     */
    @Override
    public boolean has(String key) {
        Iterator<KeyValuePair<String, String>> iterator = entries.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair<String, String> pair = iterator.next();

                if (StringHelper.areEqual(pair.getKey(), key)) {
                    return true;
                }
            }

            return false;
        } finally {
            if (TypeConverter.isType(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Sets the value associated to a given search parameter to the given value.
     * If there were several values, delete the others.
     *
     * @param key The key of the parameter.
     * @param value New value of the parameter.
     */
    @Override
    public void set(String key, String value) {
        // The first match keeps its position and takes the new value, later matches are removed,
        // and a missing key is appended at the end. For example, a=1, b=2, a=3 with set("a","9")
        // becomes a=9, b=2.
        boolean found = false;

        for (int i = 0; i < this.entries.size(); i++) {
            if (StringHelper.areEqual(this.entries.get_Item(i).getKey(), key)) {
                if (found) {
                    this.entries.removeAt(i);
                    i--;
                }
                else {
                    found = true;
                    this.entries.set_Item(i, KeyValuePairFactory.create(this.entries.get_Item(i).getKey(), value));
                }
            }
        }

        if (!found) {
            this.entries.addItem(new KeyValuePair<String, String>(key, value));
        }

        updateUrl();
    }

    /**
     * Sorts all key/value pairs, if any, by their respective keys.
     */
    @Override
    public void sort() {
        this.entries.sort();
        updateUrl();
    }

    @Override
    public IEnumerator2<String[]> iterator() {
        return new SchemeIterator(this);
    }

    @Override
    public String toString() {
        // Uses the same encoder as updateUrl, so the string matches the query that mutators write.
        FormEncoder encoder = new FormEncoder();
        return encoder.encodePairs(this.entries);
    }

    /**
     * url must be assigned before any mutator runs, because each mutator writes its query here.
     */
    private void updateUrl() {
        FormEncoder encoder = new FormEncoder();
        this.url.UrlRecord.query = encoder.encodePairs(this.entries);
    }
}
