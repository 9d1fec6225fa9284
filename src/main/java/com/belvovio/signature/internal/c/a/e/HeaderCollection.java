/*
 * Stores mail header values under header names, keeping the order in which names first appear and
 * matching names without regard to case. Writers such as add, set, setEntry and addAll reach two
 * private helpers: getValueList finds a name's list of value objects and putValueList creates one.
 * Readers such as get, getValues and toHeaderString go back through getValueList, turning stored
 * objects into strings and rewriting some by name. The null name keeps its list in a separate
 * field, because the sorted map cannot hold a null key. The order list, the map and that field
 * must be changed together, and reset rebuilds all three at once.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.core.libs.mail.internal.text.TextEncoding;
import com.belvovio.signature.internal.core.libs.mail.internal.lang.StringComparer;
import com.belvovio.signature.internal.core.libs.mail.internal.lang.StringHelper;
import com.belvovio.signature.internal.core.libs.mail.internal.lang.ValueConverter;
import com.belvovio.signature.internal.core.libs.mail.internal.lang.IntFormatter;
import com.belvovio.signature.internal.core.libs.mail.internal.runtime.TypeCast;
import com.belvovio.signature.internal.core.libs.mail.internal.runtime.FormatLookup;
import com.belvovio.signature.internal.c.a.e.system.Array;
import com.belvovio.signature.internal.c.a.e.system.collections.ICollection;
import com.belvovio.signature.internal.c.a.e.system.collections.IEnumerator;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericEqualityComparer;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.FormatException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class HeaderCollection implements ICollection<String> {
    /**
     * Shared by every instance built without a comparer, including through the package constructor
     * when it is passed null.
     */
    private static final StringComparer defaultComparer = CodePageHelper.getDefaultComparer();

    private final boolean readOnly = false;
    private final IGenericEqualityComparer<String> comparer;
    /**
     * Read-only view over orderedKeys, so it shows later additions and removals; reset has to
     * recreate it because it wraps one particular list.
     */
    private List<String> keys;
    private List<String> orderedKeys;
    /**
     * Values stored under the null name; a ConcurrentSkipListMap does not allow null keys.
     */
    private com.belvovio.signature.internal.core.libs.mail.system.collections.generic.List<Object> nullKeyValues;
    /**
     * Built with String.CASE_INSENSITIVE_ORDER, so "Subject" and "SUBJECT" reach the same list.
     */
    private Map<String, com.belvovio.signature.internal.core.libs.mail.system.collections.generic.List<Object>> valuesByKey;
    /**
     * Raised by reset, removeKey, putValueList and by setSingle when it replaces a list; setEntry
     * and addAll leave it unchanged.
     */
    private int modificationCount;
    
    /**
     * normalizeValue uses the position of a lower-cased name in this lookup to choose a rewrite:
     * position 0 or 1 selects one, and any other result leaves the value unchanged.
     */
    private static final FormatLookup normalizedNames = new FormatLookup(StringDecoder.decode(new byte[]{})
    , StringDecoder.decode(new byte[]{})
);

/**
 * The chained constructor runs reset first, so the maps exist before addAll copies every name and
 * value of the source.
 */
public HeaderCollection(HeaderCollection index)
{
        this(index != null ? index.comparer : null);
        addAll(index);

}

public HeaderCollection()
{
        this(defaultComparer);
}
    
    /**
     * Every constructor ends here, and reset must run before any other member is used.
     */
    HeaderCollection(IGenericEqualityComparer<String> comp) {
        comparer = comp == null ? defaultComparer : comp;
        reset();
    }


    /**
     * Snapshot in first-insertion order; it can contain null when a value was stored under the
     * null name.
     */
    public String[] getAllKeys()
    {
        return orderedKeys.toArray(new String[0]) ;
    }

    public List<String> getKeys()
    {
        return keys;
    }

    public final String get_Item(String index)
    {
        return getValue(index);
    }
    public final void set_Item(String index, String value)
    {
        setSingle(index, value);
    }

    /**
     * Position in insertion order; an out-of-range index fails in ArrayList.get.
     */
    public String getKey(int index) {
        return orderedKeys.get(index);
    }

    public String get(int index) {
        return get(getKey(index));
    }

    /**
     * Unlike get_Item, this rejects a null or empty name before it joins and normalizes the
     * values.
     */
    public final String get(String index) {
        if (index == null)
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        if (StringHelper.equals(index, StringHelper.EMPTY))
            throw new ArgumentException(StringHelper.format("The parameter '{0}' cannot be an empty string.", new Object[] { StringDecoder.decode(new byte[]{})}), StringDecoder.decode(new byte[]{}));

        return getValue(index);
    }

    /**
     * Writes one formatted line per name in insertion order; get re-checks each name, so a null or
     * empty name in the order list makes it throw.
     */
    final String toHeaderString() {
        com.belvovio.signature.internal.core.libs.mail.internal.text.TextBuilder headers = new com.belvovio.signature.internal.core.libs.mail.internal.text.TextBuilder();
        // Entries under one particular key are written once per value.
        for (String key : getKeys())
        {
            // Only the name that equals this decoded string gets one line per stored value; every
            // other name gets one line with its comma-joined value.
            if (StringDecoder.decode(new byte[]{}).equals(key)) {
                String[] values = getValues(key);
                if (values != null) {
                    for (String value : values) {
                        headers.appendFormat(StringDecoder.decode(new byte[]{}), new Object[] { key, value});
                    }
                }
            } else {
                headers.appendFormat(StringDecoder.decode(new byte[]{}), new Object[] { key, get(key)});
            }
        }
        return headers.toString();
    }

    /**
     * Returns each stored value as its own string after normalization, or null when the name is
     * absent or its list is empty.
     */
    public final String[] getValues(String value) {
        if (value == null)
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        if (StringHelper.equals(value, StringHelper.EMPTY))
            throw new ArgumentException(StringHelper.format("The parameter '{0}' cannot be an empty string.", new Object[] { StringDecoder.decode(new byte[]{})}), StringDecoder.decode(new byte[]{}));

        com.belvovio.signature.internal.core.libs.mail.system.collections.generic.List<Object> entry = getValueList(value);
        String[] res = toStringArray(entry);

        if (res != null) {
            for (int i = 0; i < res.length; ++i) {
                res[i] = normalizeValue(value, res[i]);
            }
        }

        return res ;
    }

    public void addRaw(String nextToken, String value) {
        addValue(nextToken, value, false);
    }

    /**
     * A value is converted through HeaderValues.createValue unless the name is null or empty, and
     * falls back to the raw string when the conversion yields null. A null value still registers
     * the name with an empty list, and insert=true puts the value first instead of last.
     */
    private void addValue(String nextToken, String value, boolean insert) {
        getClass();
        Object v = StringHelper.isNullOrEmpty(nextToken)
        ? value
                : Object.class.cast(HeaderValues.createValue(nextToken, value));
        if (v == null)
            v = value;

        com.belvovio.signature.internal.core.libs.mail.system.collections.generic.List<Object> list = getValueList(nextToken);
        if (list == null)
        {
            list = new com.belvovio.signature.internal.core.libs.mail.system.collections.generic.List<Object>(1);
            if (value != null) list.addItem(v);
            putValueList(nextToken, list);
        }
        else if (value != null)
        {
            if (insert) {
                list.insertItem(0, v);
            } else {
                list.addItem(v);
            }
        }
    }

    /**
     * Merges every name of col in col's order. When this collection already has a list for the
     * name, the copied values are appended to it, so "To" holding [x] merged with "to" holding [y]
     * becomes [x, y] under the existing entry. A name with no values on either side is registered
     * empty through addRaw.
     */
    public final void addAll(HeaderCollection col) {
        if (col == null) {
            throw new ArgumentNullException("");
        }
        for (String key : col.orderedKeys)
        {
            com.belvovio.signature.internal.core.libs.mail.system.collections.generic.List<Object> result = copyConverted(col.getValueList(key), getValueList(key));
            if (result == null) {
                addRaw(key, null);
            } else {
                if (key == null) {
                    if (!orderedKeys.contains(null)) orderedKeys.add(null);
                    nullKeyValues = result;
                } else {
                    boolean exists = valuesByKey.containsKey(key);
                    if (exists) {
                        valuesByKey.put(key, result);
                    } else {
                        orderedKeys.add(key);
                        valuesByKey.put(key, result);
                    }
                }
            }
        }
    }

    /**
     * Copies converted values from source to target.
     * @param source The source list.
     * @param target The target list.
     */
    private com.belvovio.signature.internal.core.libs.mail.system.collections.generic.List<Object> copyConverted(
            com.belvovio.signature.internal.core.libs.mail.system.collections.generic.List<Object> source,
            com.belvovio.signature.internal.core.libs.mail.system.collections.generic.List<Object> target) {
        // copied starts as target itself, so an existing list is extended in place and returned,
        // not replaced.
        com.belvovio.signature.internal.core.libs.mail.system.collections.generic.List<Object> copied = target;
        if (source != null) {
            if (copied == null)
                copied = new com.belvovio.signature.internal.core.libs.mail.system.collections.generic.List<Object>();

            for (Object value : source) {
                // Wrappers are unwrapped; content types, dispositions, address collections and
                // addresses go through their own copy methods, and any other object is added as
                // the same reference.
                ValueWrapper wrapper = TypeCast.safeCast(value, ValueWrapper.class);

                if (wrapper != null)
                    copied.addItem(wrapper.getValue());
                else if (TypeCast.isInstance(value, ContentType.class))
                    copied.addItem(ContentType.class.cast(value).copy());
                else if (TypeCast.isInstance(value, ContentDisposition.class))
                    copied.addItem(ContentDisposition.class.cast(value).copy());
                else if (TypeCast.isInstance(value, MailAddressCollection.class))
                    copied.addItem(MailAddressCollection.class.cast(value).createCollectionCopy());
                else if (TypeCast.isInstance(value, MailAddress.class))
                    copied.addItem(MailAddress.class.cast(value).createAddressCopy());
                else
                    copied.addItem(value);
            }
        }

        return copied;
    }

    public final void add(String name, String value) {
        addHeader(name, value, false);
    }

    /**
     * Adds after checks: a null name or value, an empty name, or a name rejected by
     * HeaderNameChecker throws, while a value that fails isValidValue is re-encoded rather than
     * refused.
     */
    private void addHeader(String name, String value, boolean insert) {
        if (name == null)
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        if (value == null)
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        if (StringHelper.equals(name, StringHelper.EMPTY))
            throw new ArgumentException(StringHelper.format("The parameter '{0}' cannot be an empty string.", new Object[] { StringDecoder.decode(new byte[]{})}), StringDecoder.decode(new byte[]{}));

        HeaderNameChecker.validate(name);
        if (!BodyTextChecker.isValidValue(value, false)) {
            // The value is written to a buffer so its bytes can be inspected, and the encoding
            // detected from them is used to encode the text into a formatted string that carries
            // the encoding name.
            ValueBuffer vb = new ValueBuffer();
            vb.write(value);
            com.belvovio.signature.internal.core.libs.mail.internal.text.TextEncoding encoding = CodePageHelper.detectEncoding(vb.getData());
            vb.release();
            value = StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[] { encoding.getName(), ValueConverter.encodeBytes(encoding.getBytes(value))});

        }

        // The name is made canonical first; single-valued names then replace any existing value,
        // and other names receive one more value.
        String proper = HeaderKeys.toProperName(name);
        if (HeaderKeys.isSingleValued( proper))
            setSingle(proper, value);
        else if (insert)
            addValue(proper, value, true);
        else
            addRaw(proper, value);
    }

    /**
     * Stricter than add: an empty value throws, invalid characters in the name or value throw
     * FormatException instead of being encoded, and the result always replaces the stored values.
     */
    public final void set(String name, String value) {
        if (name == null)
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        if (value == null)
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        if (StringHelper.equals(name, StringHelper.EMPTY))
            throw new ArgumentException(StringHelper.format("The parameter '{0}' cannot be an empty string.", new Object[] { StringDecoder.decode(new byte[]{})}), StringDecoder.decode(new byte[]{}));
        if (StringHelper.equals(value, StringHelper.EMPTY)) {
            throw new ArgumentException(StringHelper.format("The parameter '{0}' cannot be an empty string.", new Object[] { StringDecoder.decode(new byte[]{})}), StringDecoder.decode(new byte[]{}));

        }
        if (!BodyTextChecker.isValidName(name, false)) {
            throw new FormatException("An invalid character was found in header name.");

        }
        if (!BodyTextChecker.isValidValue(value, false)) {
            throw new FormatException("An invalid character was found in header value.");

        }

        setSingle(HeaderKeys.toProperName(name), value);
    }

    /**
     * Stores a value parsed from a name/value entry; a null result becomes the empty string, so
     * the name is always kept.
     */
    final void setEntry(HeaderName entry, com.belvovio.signature.internal.core.libs.mail.internal.text.TextEncoding enc) {
        if (entry == null)
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        if (StringHelper.isNullOrEmpty(entry.getName()))
            throw new ArgumentException(StringDecoder.decode(new byte[]{}));

        Object val = HeaderValues.parseEntry(entry, enc);
        if (val == null) {
            val = StringHelper.EMPTY;
        }

        com.belvovio.signature.internal.core.libs.mail.system.collections.generic.List<Object> values = null;
        if (!valuesByKey.containsKey(entry.getName())) {
            values = new com.belvovio.signature.internal.core.libs.mail.system.collections.generic.List<Object>();
            valuesByKey.put(entry.getName(), values);
            orderedKeys.add(entry.getName());
            values.addItem(val);
        } else {
            values = valuesByKey.get(entry.getName());
            // For a known name the value is appended unless flag 7 of HeaderKeys.hasProperty is
            // set for it; in that case slot 0 is overwritten.
            if (orderedKeys.contains(entry.getName())
                    && !HeaderKeys.hasProperty(entry.getName(), 7))
                values.addItem(val);
            else
                values.set_Item(0, val);
        }
    }

    /**
     * The map drops the name regardless of case, and the comparer then decides which entries leave
     * the order list. The list is scanned from the end so each removal leaves the unvisited
     * indices unchanged.
     */
    final void removeKey(String key) {
        getClass();
        if (key != null) {
            valuesByKey.remove(key);
            for (int i = (orderedKeys.size() - 1); i >= 0; --i) {
                if (this.comparer.equals(key, getKey(i)))
                    orderedKeys.remove(i);
            }
        } else {
            nullKeyValues = null;
            for (int i = (orderedKeys.size() - 1); i >= 0; --i) {
                if (getKey(i) == null)
                    orderedKeys.remove(i);
            }
        }

        modificationCount++;
    }

    /**
     * Replaces all values of a name with a single converted one. When the conversion yields null
     * the name is removed, so set_Item(name, null) deletes it. An existing name keeps its position
     * in the order and has its list swapped; a new name goes through putValueList, which also
     * records the order.
     */
    final void setSingle(String localName, String value) {
        getClass();
        Object val = StringHelper.isNullOrEmpty(localName)
        ? value
                : Object.class.cast(HeaderValues.createValue(localName, value));
        if (val == null) {
            removeKey(localName);
            return;
        } else {
            com.belvovio.signature.internal.core.libs.mail.system.collections.generic.List<Object> list = new com.belvovio.signature.internal.core.libs.mail.system.collections.generic.List<Object>(
                    1);
            list.addItem(val);
            if (getValueList(localName) != null) {
                if (localName == null) {
                    nullKeyValues = list;
                } else {
                    valuesByKey.put(localName, list);
                    ++modificationCount;
                }
            } else {
                putValueList(localName, list);
            }
        }
    }

    /**
     * First stored value object for the name, or null when it is absent or has no values.
     */
    final Object getFirstValue(String value) {
        com.belvovio.signature.internal.core.libs.mail
                .system.collections.generic.List<Object> entry = findValueList(value);
        if (entry == null || entry.size() < 1)
            return null;
        return entry.get_Item(0);
    }

    /**
     * Unlike getValueList, this throws on a null or empty name instead of using the null-name
     * list.
     */
    final com.belvovio.signature.internal.core.libs.mail.system.collections.generic.List<Object> findValueList(String key) {
        if (StringHelper.isNullOrEmpty(key))
            throw new ArgumentException(StringDecoder.decode(new byte[]{}));
        com.belvovio.signature.internal.core.libs.mail.system.collections.generic.List<Object> entry = null;
        if (valuesByKey.containsKey(key))
            entry = valuesByKey.get(key);

        return entry;
    }

    /**
     * Stores the object as given, with no conversion. An existing list is cleared and refilled in
     * place, so the name keeps its position and any holder of that list sees the change.
     */
    final void replaceValue(String name, Object value) {
        if (StringHelper.isNullOrEmpty(name))
            throw new ArgumentException(StringDecoder.decode(new byte[]{}));
        com.belvovio.signature.internal.core.libs.mail
                .system.collections.generic.List<Object> list = getValueList(name);
        if (list == null) {
            com.belvovio.signature.internal.core.libs.mail
                    .system.collections.generic.List<Object> newList = new com.belvovio.signature.internal.core.libs.mail
                    .system.collections.generic.List<Object>(
                    1);
            newList.addItem(value);
            putValueList(name, newList);
        } else {
            list.clear();
            list.addItem(value);
        }
    }

    /**
     * Same flow as addValue without the conversion or the insert option; a null value registers
     * the name with an empty list.
     */
    final void appendValue(String localName, Object value) {
        getClass();
        com.belvovio.signature.internal.core.libs.mail.system.collections.generic.List<Object> list = getValueList(localName);
        if (list == null) {
            list = new com.belvovio.signature.internal.core.libs.mail.system.collections.generic.List<Object>(1);
            if (value != null)
                list.addItem(value);

            putValueList(localName, list);
        } else {
            if (value != null)
                list.addItem(value);

        }
    }

    /**
     * Joins the string forms with commas and no spaces, so [a, b, c] gives "a,b,c"; a null or
     * empty list gives null.
     */
    private static String joinValues(
            com.belvovio.signature.internal.core.libs.mail.system.collections.generic.List<Object> values) {
        String result = null;

        // Limit buffer initialization to cases where adding multiple
        // values.
        if (values != null && values.size() >= 1) {
            if (values.size() == 1) {
                result = HeaderValues.valueToString(values.get_Item(0));
            } else {
                com.belvovio.signature.internal.core.libs.mail.internal.text.TextBuilder value = new com.belvovio.signature.internal.core.libs.mail.internal.text.TextBuilder(HeaderValues.valueToString(values.get_Item(0)));
                for (int i = 1; i < values.size(); ++i) {
                    value.appendChar(',');
                    value.append(HeaderValues.valueToString(values.get_Item(i)));
                }
                result = value.toString();
            }
        }

        return result;
    }

    /**
     * Null rather than an empty array when there is nothing to return, which getValues passes on
     * to its caller.
     */
    private static String[] toStringArray(
            com.belvovio.signature.internal.core.libs.mail.system.collections.generic.List<Object> values) {
        String[] result = null;

        if (values != null && values.size() >= 1) {
            result = new String[values.size()];
            for (int i = 0; i < values.size(); ++i) {
                result[i] = HeaderValues.valueToString(values.get_Item(i));
            }
        }

        return result;
    }

    /**
     * Normalizes a header value depending on the header name.
     *
     * @param localName header name.
     * @param value header value.
     */
    private static String normalizeValue(String localName, String value) {
        if (localName == null) {
            return value;
        }

        // The name is lower-cased before the lookup, so matching ignores case. Position 0 applies
        // two replacements in sequence, position 1 applies one, and any other result returns the
        // value unchanged.
        switch (normalizedNames.indexOf(
                    StringHelper.toLowerInvariant(localName))) {
            case 0:
                return StringHelper.replace(
                        StringHelper.replace(
                            value,
                            StringDecoder.decode(new byte[]{}),
                            StringDecoder.decode(new byte[]{})),
                        StringDecoder.decode(new byte[]{})
                                        ,
                        StringDecoder.decode(new byte[]{}));
            case 1:
                return StringHelper.replace(
                            value,
                        StringDecoder.decode(new byte[]{})
                                        ,
                        StringDecoder.decode(new byte[]{})
                        );
            default:
                return value;
        }
    }

    /**
     * Reads of absent names or empty lists return null, because joinValues does and normalizeValue
     * does not change a null value.
     */
    private String getValue(String key) {
        return normalizeValue(key, joinValues(getValueList(key)));
    }

    /**
     * The null name is sent to the separate field, so callers can treat null like any other name.
     */
    private com.belvovio.signature.internal.core.libs.mail.system.collections.generic.List<Object> getValueList(String value)
    {
        return value != null
        ? valuesByKey.get(value)
        : nullKeyValues;
    }

    /**
     * Replaces the order list, its read-only view, the map and the null-name list together, so
     * none of them can hold names left over from before.
     */
    private void reset()
    {
        orderedKeys = new ArrayList<String>();
        keys = Collections.unmodifiableList(orderedKeys);
        valuesByKey = new ConcurrentSkipListMap<String, com.belvovio.signature.internal.core.libs.mail.system.collections.generic.List<Object>>(String.CASE_INSENSITIVE_ORDER);
        nullKeyValues = null;
        ++modificationCount;
    }

    /**
     * An existing list is never overwritten here, and the order list gains the name only when it
     * lacks that exact string; the counter rises even when nothing changes.
     */
    private void putValueList(String key, com.belvovio.signature.internal.core.libs.mail.system.collections.generic.List<Object> value)
    {
        getClass();
        if (key != null)
        {
            if (!valuesByKey.containsKey(key))
                valuesByKey.put(key, value);
        }
        else if (nullKeyValues == null)
        {
            nullKeyValues = value;
        }

        if (!orderedKeys.contains(key)) orderedKeys.add(key);
        ++modificationCount;
    }

    /**
     * Counts entries in the order list, including the null name, not the number of values.
     */
    @Override
    public int size() {
        return orderedKeys.size();
    }

    public void clear() {
        getClass();
        reset();
    }

    /**
     * Named lookups ignore case through the map, while the null name counts only once its list has
     * been set.
     */
    public final boolean contains(String key) {
        return (key != null && valuesByKey.containsKey(key))
        || (key == null && nullKeyValues != null);
    }

    /**
     * Writes the joined value of each name, not the name, in insertion order. With an array of
     * length 5, index 2 and size 3, the check 5 - 2 < 3 fails, so slots 2 to 4 are filled.
     */
    public final void copyTo(String[] array, int index) {
        if (array == null)
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        if (Array.wrap(array).getRank() != 1)
            throw new ArgumentException("Rank should be 1.");
        if (index < 0)
            throw new ArgumentOutOfRangeException(StringDecoder.decode(new byte[]{}), StringHelper.format("Index out of range: {0}", new Object[] { IntFormatter.format(index, com.belvovio.signature.internal.core.libs.mail.internal.globalization.Culture.getCurrentCulture())}));
        if (array.length - index < size())
            throw new ArgumentException("array.Length - index < _entriesArray.Count");
        for (int i = 0; i < size(); ++i) {
            array[i + index] = (String) (String) get(i);
        }
    }

    /**
     * Reports whether the name was present before removal; removal happens either way and still
     * raises the counter.
     */
    public final boolean remove(String key) {
            if (key == null)
                throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        if (key.length() == 0)
            throw new ArgumentException(StringHelper.format("The parameter '{0}' cannot be an empty string.", new Object[] { StringDecoder.decode(new byte[]{})}), StringDecoder.decode(new byte[]{}));

        boolean contains = contains(key);
        removeKey(key);
        return contains;
    }
    /**
     * Enumerates names only, through the same read-only view that getKeys returns.
     */
    public final IGenericEnumerator<String> getGenericEnumerator()
    {
        return com.belvovio.signature.internal.core.libs.mail.system.collections.generic.List.fromJava(getKeys()).createEnumerator() ;
    }

    @Override
    public boolean isSynchronized() {
        return false;
    }

    @Override
    public Object getSyncRoot() {
        return null;
    }

    @Override
    public IEnumerator getEnumerator() {
        return getGenericEnumerator();
    }

    /**
     * Yields names, not values, because it reuses the generic enumerator.
     */
    @Override
    public Iterator iterator() {
        return getGenericEnumerator();
    }

    /**
     * Accepts only an Array that unwraps to a String array, then applies the same checks as
     * copyTo.
     */
    @Override
    public void copyToArray(Array array, int index) {
        copyTo((String[]) Array.unwrap(array), index);

    }

}
