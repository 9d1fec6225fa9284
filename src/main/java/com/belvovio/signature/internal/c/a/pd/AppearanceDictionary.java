/*
 * Presents a PDF appearance dictionary as a map from string keys to XForm objects. A key is either
 * a top-level entry name or a dotted "parent.child" pair. splitKey divides the key at its last
 * dot, findEntry descends at most one sub-dictionary level, and getForm wraps the engine object it
 * finds in an XForm, memoising it under the full key. Writes go through putForm or putFormByPath
 * into putFormAt, which creates the sub-dictionary when needed, stores the engine object and
 * updates the cache. clear and removeItemByKey discard the whole cache rather than single entries.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ICollection2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.NamesakeRename;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents the Appearance Dictionary for annotations.
 *
 */
@SuppressWarnings("rawtypes")
public final class AppearanceDictionary implements IDictionary2<String, XForm> {

    /**
     * Class logger.
     */
    private static final Logger log = DebugLog.getLogger(AppearanceDictionary.class.getName());
    /**
     * Maps full key strings such as "D.On" to XForm wrappers. It is filled by getForm and
     * putFormAt and replaced wholesale on removal, so wrappers cached for unrelated keys are
     * dropped too.
     */
    private ObjectMap<String, XForm> cache = new ObjectMap<>();
    /**
     * Only handed out by getSyncRoot; isSynchronized reports false and nothing in this class locks
     * on it.
     */
    private Object syncRoot = new Object();
    /**
     * Backing dictionary, guaranteed non-null by the constructor; package-private so EntryIterator
     * can read it.
     */
    PdfDictionary2 dict;

    public PdfDictionary2 getDict() {
        return this.dict;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    public boolean isFixedSize() {
        return false;
    }

    /**
     * Return the keys in N dict.
     *
     * @return Keys as {@link ICollection2}.
     */
    @Override
    public ICollection2<String> getKeys() {
        // Flattens two levels. An entry with a stream contributes its own key, and an entry
        // holding a dictionary contributes "key.sub" for each sub-key. Entries with neither are
        // skipped. For example, {N: stream, D: {On, Off}} yields N, D.On, D.Off.
        IGenericList<String> keys = new GenericList<>();
        for (String key : this.dict.getKeys()) {
            if (this.dict.get(key).getStream() != null) {
                keys.addItem(key);
            } else if (this.dict.get(key).getDict() != null) {
                for (String k : this.dict.get(key).getDict().getKeys()) {
                    keys.addItem(StringHelper.format("{0}.{1}", new Object[]{key, k}));
                }
            }
        }
        return keys;
    }

    /**
     * Return the keys in N dict.
     *
     * @return Keys as {@link List}<{@link String}>.
     */
    @SuppressWarnings("rawtypes")
    public List<String> getKeys_() {
        // Same flattening as getKeys, except that every entry without a stream goes straight to
        // the sub-dictionary branch with no getDict null test.
        List keys = new ArrayList();
        for (String key : this.dict.getKeys()) {
            if (this.dict.get(key).getStream() != null) {
                keys.add(key);
            } else {
                for (String k : this.dict.get(key).getDict().getKeys()) {
                    keys.add(StringHelper.format("{0}.{1}", new Object[]{key, k}));
                }
            }
        }
        return keys;
    }

    /**
     * Return the values in N dict.
     *
     * @return Values as {@link ICollection2}<{@link XForm}>.
     */
    @Override
    public ICollection2<XForm> getValues() {
        // Branches on isDirect rather than on a stream test. A direct entry becomes one XForm, and
        // any other entry is read as a sub-dictionary giving one XForm per sub-entry.
        IGenericList<XForm> xforms = new GenericList<>();
        for (String key : this.dict.getKeys()) {
            if (this.dict.get(key).isDirect()) {
                xforms.addItem(new XForm(this.dict.get(key).getEngineObj()));
            } else {
                for (String k : this.dict.get(key).getDict().getKeys()) {
                    xforms.addItem(new XForm(this.dict.get(key).getDict().get(k).getEngineObj()));
                }
            }
        }
        // Hands the new forms and the owning document's font utilities to
        // Document.applyFontUtilities before returning them.
        Document.applyFontUtilities((ADocument) this.dict.getDocument().getFontUtilities(), xforms);
        return xforms;
    }

    /**
     * Return the values in N dict.
     *
     * @return Values as {@link List}<{@link XForm}>.
     */
    public List<XForm> getValues_() {
        List<XForm> xforms = new ArrayList();
        for (String key : this.dict.getKeys()) {
            if (this.dict.get(key).isDirect()) {
                xforms.add(new XForm(this.dict.get(key).getEngineObj()));
            } else {
                for (String k : this.dict.get(key).getDict().getKeys()) {
                    // An ArgumentException while wrapping a sub-entry is logged at INFO and that
                    // entry is skipped, so one bad sub-form does not abort the list; direct
                    // entries are not guarded.
                    try {
                        xforms.add(new XForm(this.dict.get(key).getDict().get(k).getEngineObj()));
                    } catch (ArgumentException e) {
                        log.log(Level.INFO, "Exception occur", e);
                    }
                }
            }
        }
        Document.applyFontUtilities((ADocument) this.dict.getDocument().getFontUtilities(), xforms);
        return xforms;
    }

    public boolean isSynchronized() {
        return false;
    }

    public Object getSyncRoot() {
        return this.syncRoot;
    }

    /**
     * @return Number of entries in the N dictionary.
     */
    @Override
    public int size() {
        // Counts top-level entries only: a sub-dictionary holding two forms counts as one here but
        // gives two keys in getKeys.
        return this.dict.getKeys().size();
    }

    /**
     * Initializes a new instance of the {@link AppearanceDictionary} class.
     *
     * @param dict The engine dictionary.
     */
    AppearanceDictionary(PdfDictionary2 dict) {
        // Every other method dereferences dict without a null check, so null is rejected here.
        if (dict == null) {
            throw new ArgumentException("Invalid arguments for creating the bridge dictionary");
        }
        this.dict = dict;
    }

    /**
     * Removes all values from the {@link AppearanceDictionary}.
     */
    @Override
    public void clear() {
        // Keys are copied first so the removal loop does not modify the collection it is
        // iterating.
        GenericList<String> keys = new GenericList<>();
        for (String k : this.dict.getKeys()) {
            keys.addItem(k);
        }
        for (String k : keys) {
            this.dict.remove(k);
        }
        // Drops cached forms so getForm cannot return wrappers for removed entries.
        cache = new ObjectMap<>();
    }

    @Deprecated
    public void add(Object key, Object value) {
        // Only String or PdfName2 keys with XForm values are accepted.
        if (!((key instanceof String || key instanceof PdfName2) && value instanceof XForm)) {
            throw new ArgumentException("Invalid pair (key, value)");
        }
        // If the key is not convertible to String it must be a PdfName2, whose name is used
        // instead.
        String k = TypeConverter.convert(key, String.class);
        if (k == null) {
            k = TypeConverter.convert(key, PdfName2.class).getName();
        }
        // Writes directly, bypassing putForm: the key is not split on dots and the cache is not
        // updated.
        this.dict.set(k, TypeConverter.convert(value, XForm.class).getEngineObj());
    }

    /**
     * Supports a simple iteration over resources in name dictionary.
     *
     * @return an iterator.
     */
    @Override
    public IEnumerator2<KeyValuePair2<String, XForm>> iterator() {
        return new EntryIterator(this);
    }

    /**
     * Writes each iterated value from arrayIndex onward; dest needs size() free slots there, and
     * slots may receive null where the iterator yields null.
     */
    public void copyTo(XForm[] dest, int arrayIndex) {
        Iterator<KeyValuePair2<String, XForm>> iterator = this.iterator();
        while (iterator.hasNext()) {
            dest[arrayIndex++] = iterator.next().getValue();
        }
    }

    @Override
    public XForm get_Item(String path) {
        return this.getForm(path);
    }

    @Override
    public void set_Item(String path, XForm value) {
        this.putForm(path, value);
    }

    /**
     * Splits at the last dot; results come back through one-element arrays acting as out
     * parameters. "D.Off" gives path "D", fileName "Off"; "a.b.c" gives "a.b" and "c"; "N" gives
     * path null and fileName "N".
     */
    private static void splitKey(String key, String[] path, String[] fileName) {
        path[0] = fileName[0] = null;
        int separatorIndex = StringHelper.lastIndexOf(key, '.');
        if (separatorIndex != -1) {
            path[0] = StringHelper.substring(key, 0, separatorIndex);
            // Here substring takes a start and a length: for "D.Off" the separator is at 1, so
            // start 2 and length 5-1-1=3 give "Off".
            fileName[0] = StringHelper.substring(key, separatorIndex + 1, key.length() - separatorIndex - 1);
        } else {
            fileName[0] = key;
        }
    }

    private PdfObject findEntry(String key) {
        String path = null, fileName = null;
        String[] pathCopy = {path};
        String[] fileNameCopy = {fileName};
        AppearanceDictionary.splitKey(key, pathCopy, fileNameCopy);
        path = pathCopy[0];
        fileName = fileNameCopy[0];
        // Starts at the root. A path selects one sub-entry, which is then read as a dictionary, so
        // only two levels are ever searched.
        PdfObject entry = dict;
        if (path != null) {
            entry = (entry.getDict().containsKey(path)) ? entry.getDict().get(path) : null;
        }
        if (entry != null) {
            // A missing path or a missing fileName both end in null.
            entry = (entry.getDict().containsKey(fileName)) ? entry.getDict().get(fileName) : null;
        }
        return entry;
    }

    final XForm getForm(String key) {
        // Looked up by the full key string, matching the key putFormAt caches under.
        if (!cache.containsKey(key)) {
            PdfObject entry = findEntry(key);
            // Misses are not cached, so a later call searches the dictionary again.
            if (entry == null || entry.getEngineObj() == null) {
                return null;
            }
            try {
                cache.put(key, new XForm(entry.getEngineObj()));
            } catch (ArgumentException e) {
                // When the engine object cannot be wrapped, a nullable context yields null (also
                // uncached); otherwise the exception propagates.
                if (entry.getEngineObj().getContext().isNullable()) {
                    return null;
                } else {
                    throw e;
                }
            }
        }
        return cache.get(key);
    }

    final void putForm(String key, XForm value) {
        String path = null, fileName = null;
        String[] pathCopy = {path};
        String[] fileNameCopy = {fileName};
        AppearanceDictionary.splitKey(key, pathCopy, fileNameCopy);
        path = pathCopy[0];
        fileName = fileNameCopy[0];
        this.putFormAt(path, fileName, value);
    }

    /**
     * Takes pre-split components, so no dot splitting happens and components may themselves
     * contain dots. {"D","On"} is stored the same way as putForm("D.On").
     */
    final void putFormByPath(String[] path, XForm value) {
        String fileName;
        String filePath = null;

        if (path.length == 1) {
            fileName = path[0];
        } else if (path.length == 2) {
            filePath = path[0];
            fileName = path[1];
        } else {
            throw new ArgumentException("Appearance key should contain 1 or 2 components");
        }

        this.putFormAt(filePath, fileName, value);
    }

    /**
     * Rebuilds the dotted key so the cache entry matches what getForm later looks up.
     */
    private void putFormAt(String path, String fileName, XForm value) {
        PdfObject entry                                                                                      = dict;
        String key = fileName;
        if (path != null) {
            key = StringHelper.concat(new String[] {path, ".", fileName});
            // A missing path entry, or one that is not a dictionary, is replaced by a fresh empty
            // dictionary.
            if (!entry.getDict().containsKey(path) ||
                entry.getDict().get(path).getDict() == null) {
                entry.getDict().put(path, new EngineDictionaryObject((PdfDocument) TypeConverter.convert(this.dict, PdfDocument.class)));
            }
            entry = entry.getDict().get(path);
        }

        entry.getDict().put(fileName, value.engineObject);

        // Caching the very instance passed in makes later getForm calls return it, which the
        // reference comparisons in containsItem and removeItem depend on.
        cache.put(key, value);
    }

    @Override
    public void addItem(String key, XForm value) {
        this.putForm(key, value);
    }

    @Override
    public boolean containsKey(String key) {
        // Checks top-level keys only: "D.On" reports false even when getForm("D.On") finds a form.
        return this.dict.containsKey(key);
    }

    @Override
    public boolean removeItemByKey(String key) {
        // Removes a top-level entry only and reports whether it existed; the cache is cleared
        // either way.
        boolean contains = this.dict.containsKey(key);
        this.dict.remove(key);
        cache = new ObjectMap<>();
        return contains;
    }

    @Override
    public boolean tryGetValue(String key, Object[] value) {
        // Goes through getForm, so dotted keys work here. value must have at least one slot.
        value[0] = this.getForm(key);
        return value[0] != null;
    }

    @Override
    public void addItem(KeyValuePair2<String, XForm> item) {
        this.putForm(item.getKey(), item.getValue());
    }

    @Override
    public boolean containsItem(KeyValuePair2<String, XForm> item) {
        // Reference equality, which holds for instances previously returned by getForm or stored
        // through putForm.
        return this.getForm(item.getKey()) == item.getValue();
    }

    @Override
    public void copyToTArray(KeyValuePair2<String, XForm>[] array, int arrayIndex) {
        Iterator<KeyValuePair2<String, XForm>> iterator = this.iterator();
        while (iterator.hasNext()) {
            array[arrayIndex++] = iterator.next();
        }
    }

    @Override
    public boolean removeItem(KeyValuePair2<String, XForm> item) {
        // The key must exist at top level, and its current form must be the same instance as the
        // item's value.
        if (this.dict.containsKey(item.getKey()) && this.get_Item(item.getKey()) == item.getValue()) {
            this.removeItemByKey(item.getKey());
            return true;
        }
        return false;
    }



    @NamesakeRename
    public IEnumerator2<KeyValuePair2<String, XForm>> iterator__Rename_Namesake() {
        return this.iterator();
    }

    /**
     * Yields one pair per top-level entry of dict, in the engine dictionary's iteration order.
     */
    private static class EntryIterator implements IEnumerator2 {

        private IEnumerator2<KeyValuePair2<String, PdfObject>> entries;
        private int index = 0;
        private AppearanceDictionary owner;

        public EntryIterator(AppearanceDictionary owner) {
            this.entries = owner.dict.iterator();
            this.owner = owner;
        }

        public KeyValuePair2<String, XForm> nextEntry() {
            KeyValuePair2<String, PdfObject> entry = entries.next();
            PdfObject xform = entry.getValue();

            // In some cases XObject may be indirect reference and the original pdfObject has a dictionary type.
            // Then we retrieve the first elements from this dictionary.
            if (xform.isIndirect()) {

                // For an indirect entry, only the value under its first sub-key is used; any
                // further sub-entries are ignored.
                Iterator i = xform.getDict().getKeys().iterator();

                if (i != null && i.hasNext()) {
                    xform = xform.getDict().get((String) i.next());
                }

            }

            // The value is null when the resolved object is null or has no stream.
            return new KeyValuePair2<>(entry.getKey(), (!xform.isNull() && xform.getStream() != null) ? new XForm(xform.getEngineObj()) : null);
        }

        @Override
        public boolean hasNext() {
            index++;
            return entries.hasNext();
        }

        @Override
        public void reset() {
            this.index = 0;
            // Restarts the underlying enumeration so iteration begins again from the first entry.
            entries.reset();
        }

        @Override
        public void dispose() {
        }

        /**
         * Removal is not supported.
         */
        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object next() {
            return nextEntry();
        }
    }
}
