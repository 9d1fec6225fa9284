/*
 * Stores the properties of one XMP schema under a prefix and namespace URI and writes them out as
 * XML elements. Property names are matched case-insensitively. Values can be plain strings, typed
 * wrappers (StringValue, LongValue, DateValue, BooleanValue, Guid2) or nested XmpSerializable
 * objects such as XmpArray2. The typed setters try to parse text into a wrapper and keep the raw
 * string when parsing fails. getProperty removes the wrapper again. A second dictionary holds
 * prefixes for extra structure types, which formatTypeNamespaces turns into xmlns attributes.
 */
package com.belvovio.signature.internal.xmp2;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringComparer2;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections2.BitGroupList;
import com.belvovio.signature.internal.collections2.BucketEntry;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.ListEnumerator;
import com.belvovio.signature.internal.collections4.IEnumerator2;
import com.belvovio.signature.internal.c.a.b.internal.common.Guid2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ItemFormatException;
import com.belvovio.signature.internal.core.lib.base.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.shaded.imaging.core.internal.naming.Named;
import com.belvovio.signature.internal.shaded.imaging.core.internal.naming.NamedBase;
import com.belvovio.signature.internal.lib.shared.core.internal.values.BooleanValue;
import com.belvovio.signature.internal.lib.shared.core.internal.values.DateValue;
import com.belvovio.signature.internal.lib.shared.core.internal.values.LongValue;
import com.belvovio.signature.internal.lib.shared.core.internal.values.StringValue;

import java.util.Iterator;

public class XmpSchema implements XmpSerializable, BitGroupList<BucketEntry<String, Object>> {
    protected final String prefix;
    protected final String namespaceUri;
    protected Dictionary2<String, Object> properties;
    private final Dictionary2<String, String> typeNamespaces;

    protected XmpSchema(String prefix, String namespaceUri) {
        this.prefix = prefix;
        this.namespaceUri = namespaceUri;
        // Ordinal ignore-case keys mean "Title" and "title" name the same property for set, get,
        // remove and merge.
        this.properties = new Dictionary2<String, Object>(StringComparer2.getOrdinalIgnoreCase());
        this.typeNamespaces = new Dictionary2<String, String>(StringComparer2.getOrdinalIgnoreCase());
    }

    public final String toXmlnsDeclaration() {
        // For prefix "dc" and the Dublin Core URI this gives xmlns:dc="<uri>", ready to go inside
        // an rdf:Description tag.
        return StringHelper.format("xmlns:{0}=\"{1}\"", new Object[] {this.prefix, this.namespaceUri});
    }

    public final String getPrefix() {
        return this.prefix;
    }

    public final String getNamespaceUri() {
        return this.namespaceUri;
    }

    protected String formatProperty(String key) {
        String rv = StringHelper.empty;
        Object value = null;
        Object[] _tempVar_value = new Object[] {value};
        // tryGetValue reports the value through slot 0 of the array, which stays null when the key
        // is absent.
        this.properties.tryGetValue(key, _tempVar_value);
        value = (Object) _tempVar_value[0];
        if (value != null) {
            if (TypeHelper.isInstance(value, XmpSerializable.class)) {
                rv = ((XmpSerializable) value).serialize();
            } else if (TypeHelper.isInstance(value, Named.class)) {
                rv = ((Named) value).name();
            } else {
                rv = value.toString();
            }
        }

        // Neither the key nor the value is escaped here. A missing or null value gives an empty
        // element, e.g. "<Label></Label>". A string value "red" gives "<Label>red</Label>".
        return StringHelper.format("<{0}>{1}</{0}>", new Object[] {key, rv});
    }

    public Dictionary2.Entries<String, Object> getPropertyEntries() {
        return this.properties.getEntries();
    }

    public boolean containsProperty(String name) {
        return this.properties.containsKey(name);
    }

    public Object getProperty(String key) {
        Object value = null;
        Object[] _tempVar_value = new Object[] {value};
        this.properties.tryGetValue(key, _tempVar_value);
        value = (Object) _tempVar_value[0];
        // Callers get plain values, not wrappers, and an XmpArray2 comes back as a String array.
        return unwrapValue(value);
    }

    public void setProperty(String key, Object value) {
        this.properties.put(key, value);
    }

    public void setProperty(String key, String value) {
        // Only this overload rejects a null or empty key; the Object overload stores whatever key
        // it is given.
        if (StringHelper.isNullOrEmpty(key)) {
            throw new ArgumentNullException2("key");
        }

        // The cast to Object is needed, or this call would pick this same String overload and
        // recurse forever.
        setProperty(key, (Object) value);
    }

    public boolean removeProperty(String key) {
        // Returns false for an absent key without touching the dictionary.
        if (this.properties.containsKey(key)) {
            return this.properties.remove(key);
        }

        return false;
    }

    public void clear() {
        this.properties.clear();
    }

    public void setProperty(String key, XmpSerializable value) {
        setProperty(key, (Object) value);
    }

    public void setProperty(String key, NamedBase value) {
        setProperty(key, (Object) value);
    }

    public String serialize() {
        StringBuilderHelper sb = new StringBuilderHelper();
        // Each property goes on its own line with a leading newline and no trailing one. The order
        // is the dictionary's key order, and an empty schema gives "".
        Iterator iterator = getPropertyEntries().keyIterator();
        try {
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                sb.append('\n');
                sb.append(formatProperty(key));
            }
        } finally {
            if (TypeHelper.isAssignable(iterator, Releasable.class)) {
                ((Releasable) iterator).dispose();
            }
        }

        return sb.toString();
    }

    public final ListEnumerator<BucketEntry<String, Object>> getPropertyIterable() {
        return this.properties.entryIterator();
    }

    protected final void setUriProperty(String key, String value) {
        try {
            // If the text does not parse as a Guid2 and the constructor throws ArgumentException2,
            // the raw text is stored as a StringValue, so no input is lost. Any other exception
            // type still escapes.
            setProperty(key, new Guid2(value));
        } catch (ArgumentException2 ignored) {
            setProperty(key, new StringValue(value));
        }
    }

    protected final void setDateProperty(String key, String value) {
        try {
            setProperty(key, new DateValue(value));
        } catch (ArgumentException2 ignored) {
            setProperty(key, new StringValue(value));
        }
    }

    protected final void setIntegerProperty(String key, String value) {
        try {
            setProperty(key, new LongValue(value));
        } catch (ArgumentException2 ignored) {
            setProperty(key, new StringValue(value));
        }
    }

    protected final void setBooleanProperty(String key, String value) {
        try {
            // This fallback catches ItemFormatException, not ArgumentException2 as the other typed
            // setters do.
            setProperty(key, new BooleanValue(value));
        } catch (ItemFormatException ignored) {
            setProperty(key, new StringValue(value));
        }
    }

    public final void registerType(String typePrefix, String typeNamespaceUri) {
        // Both parts must be non-empty, since an empty prefix or URI would produce an unusable
        // xmlns declaration.
        if (StringHelper.isNullOrEmpty(typePrefix)) {
            throw new ArgumentNullException2("typePrefix");
        }

        if (StringHelper.isNullOrEmpty(typeNamespaceUri)) {
            throw new ArgumentNullException2("typeNamespaceUri");
        }

        this.typeNamespaces.put(typePrefix, typeNamespaceUri);
    }

    /**
     * Returns "" when no types are registered. Otherwise the result starts with a space, e.g. '
     * xmlns:stRef="uri" ', so it can follow another declaration directly.
     */
    final String formatTypeNamespaces() {
        if (this.typeNamespaces.size() == 0) {
            return StringHelper.empty;
        }

        StringBuilderHelper sb = new StringBuilderHelper(" ");

        Iterator iterator = this.typeNamespaces.entryIterator();
        try {
            while (iterator.hasNext()) {
                BucketEntry e = (BucketEntry) iterator.next();
                // Each declaration is followed by a space, so two types give " xmlns:a=\"u\"
                // xmlns:b=\"v\" ", with a space at both ends.
                sb.appendFormat("xmlns:{0}=\"{1}\" ", new Object[] {e.getKey(), e.getValue()});
            }
        } finally {
            if (TypeHelper.isAssignable(iterator, Releasable.class)) {
                ((Releasable) iterator).dispose();
            }
        }

        return sb.toString();
    }

    /**
     * Adds only the properties this schema lacks, compared without regard to case, so existing
     * values win. The copied values are the same object references, not copies. Registered type
     * namespaces are not merged.
     */
    public final void merge(XmpSchema other) {
        if (other == null) {
            throw new ArgumentNullException2("other");
        }

        Iterator iterator = other.getPropertyIterable();
        try {
            while (iterator.hasNext()) {
                BucketEntry key = (BucketEntry) iterator.next();
                if (!containsProperty((String) key.getKey())) {
                    setProperty((String) key.getKey(), key.getValue());
                }
            }
        } finally {
            if (TypeHelper.isAssignable(iterator, Releasable.class)) {
                ((Releasable) iterator).dispose();
            }
        }
    }

    private Object unwrapValue(Object value) {
        // Wrapper types are only checked when the value is a NamedBase. Each one gives back its
        // plain value, and Guid2 gives its getGuid result.
        if (TypeHelper.isInstance(value, NamedBase.class)) {
            if (TypeHelper.isInstance(value, StringValue.class)) {
                return ((StringValue) value).getValue();
            }

            if (TypeHelper.isInstance(value, LongValue.class)) {
                return ((LongValue) value).getValue();
            }

            if (TypeHelper.isInstance(value, DateValue.class)) {
                return ((DateValue) value).getValue();
            }

            if (TypeHelper.isInstance(value, BooleanValue.class)) {
                return ((BooleanValue) value).getValue();
            }

            if (TypeHelper.isInstance(value, Guid2.class)) {
                return ((Guid2) value).getGuid();
            }
        }

        if (TypeHelper.isInstance(value, XmpArray2.class)) {
            return ((XmpArray2) value).toArray();
        }

        // Strings, other objects and null pass through unchanged.
        return value;
    }

    public IEnumerator2 getEnumerator() {
        // Both enumerators walk the live property entries, so changing the schema while iterating
        // goes through the dictionary's own enumerator.
        return getPropertyIterable();
    }

    public Iterator iterator() {
        return getPropertyIterable();
    }
}
