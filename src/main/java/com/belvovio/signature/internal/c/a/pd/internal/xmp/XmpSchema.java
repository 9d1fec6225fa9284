package com.belvovio.signature.internal.c.a.pd.internal.xmp;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.FormatException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Activator2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ComparerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.PathSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.xml.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.xml.XmlDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.common.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterator;
import com.belvovio.signature.internal.c.a.pd.internal.values2.BooleanValue;
import com.belvovio.signature.internal.c.a.pd.internal.values2.DateValue;
import com.belvovio.signature.internal.c.a.pd.internal.values2.LongValue;
import com.belvovio.signature.internal.c.a.pd.internal.values2.XmpTextValue;
import com.belvovio.signature.internal.c.a.pd.internal.values3.Guid2;
import com.belvovio.signature.internal.c.a.pd.internal.xmptypes.XmpValue;
import com.belvovio.signature.internal.c.a.pd.internal.xmptypes.XmpValueContainer;

import java.util.Iterator;

/**
 * Stores a group of properties related to a specific namespace.
 */
public class XmpSchema implements XmpSerializable, ResettableIterable<KeyValuePair2<String, Object>> {
    /**
     * Must be final: copyFrom cannot change it, so a clone keeps the value its constructor set.
     */
    protected final String prefix;
    protected final String namespaceUri;
    protected Dictionary2<String, Object> properties;
    private final Dictionary2<String, String> namespaces;
    private XmlDocument xmlDocument;

    public XmpSchema(String prefix, String namespaceUri) {
        this.prefix = prefix;
        this.namespaceUri = namespaceUri;
        // Both maps use the same string comparer, so key lookups and replacements follow that
        // comparer.
        this.properties = new Dictionary2<String, Object>(ComparerFactory.<String>create());
        this.namespaces = new Dictionary2<String, String>(ComparerFactory.<String>create());
    }

    /**
     * Converts to xmlns declaration.
     *
     * @return the xmlns declaration.
     */
    public String  toXmlnsDeclaration() {
        return StringUtils.format("xmlns:{0}=\"{1}\"", new Object[]{this.prefix, this.namespaceUri});
    }

    /**
     * Gets the prefix.
     *
     * @return the prefix.
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * Gets the namespace uri.
     *
     * @return the namespace uri.
     */
    public String getNamespaceUri() {
        return namespaceUri;
    }

    /**
     * Serializes a single property as an XML element named after the key.
     *
     * @param key the property name.
     * @return the XML element.
     */
    protected String serializeProperty(String key) {
        // tryGetValue fills rv[0]; a missing key leaves it null, which serializes as an empty
        // "<key></key>" element.
        Object[] rv = new Object[1];
        this.properties.tryGetValue(key, rv);
        Object val = rv[0];
        String sVal = StringUtils.EMPTY;
        if (val != null) {
            // XmpSerializable is tested first so arrays and nested schemas write their own markup;
            // only other values go through toString.
            if (TypeHelper.isInstance(val, XmpSerializable.class)) {
                sVal = ((XmpSerializable) val).serialize();
            } else if (TypeHelper.isInstance(val, XmpValueContainer.class)) {
                sVal = ((XmpValueContainer) val).getSerializedValue();
            } else {
                sVal = normalizeXml(val.toString());
            }
        }

        // The key becomes the element name as given, so it must already be a valid qualified XML
        // name.
        return StringUtils.format("<{0}>{1}</{0}>", new Object[]{key, sVal});
    }

    /**
     * @return list of all property names.
     */
    public Dictionary2.KeyCollection<String, Object> getPropertyNames() {
        return this.properties.getKeys();
    }

    /**
     * @param name the property name.
     * @return true if the property is set.
     */
    public boolean hasProperty(String name) {
        return this.properties.containsKey(name);
    }

    /**
     * Gets the property value, unwrapped from its XMP value type.
     *
     * @param name the property name.
     * @return the value, or null if the property is not set.
     */
    public Object getProperty(String name) {
        Object[] rv = new Object[1];
        this.properties.tryGetValue(name, rv);
        return unwrapValue(rv[0]);
    }

    /**
     * Adds the value or replaces the existing one; this overload does not check the name, unlike
     * the String overload.
     */
    public void setProperty(String name, Object value) {
        this.properties.set_Item(name, value);
    }

    public void setProperty(String name, String value) {
        // Null and empty names are both rejected, and the exception names "key".
        if (StringUtils.isNullOrEmpty(name)) {
            throw new ArgumentNullException("key");
        }
        setProperty(name, (Object) value);
    }

    public boolean removeProperty(String name) {
        // Checking first means a missing name returns false without calling removeItemByKey.
        if (this.properties.containsKey(name)) {
            return this.properties.removeItemByKey(name);
        }
        return false;
    }

    /**
     * Clear properties list and remove all values.
     */
    public void clear() {
        this.properties.clear();
    }

    /**
     * Sets the property.
     *
     * @param name  The name.
     * @param value The value.
     */
    public void setProperty(String name, XmpSerializable value) {
        setProperty(name, (Object) value);
    }

    /**
     * Sets the property.
     *
     * @param name  The name.
     * @param value The value.
     */
    public void setProperty(String name, XmpValue value) {
        setProperty(name, (Object) value);
    }

    @Override
    public String serialize() {
        // Each property is preceded by a newline and follows the key order of the dictionary; an
        // empty schema gives an empty string.
        TextBuilder2 builder = new TextBuilder2();
        Iterator<String> it = this.getPropertyNames().iterator();
        try {
            while (it.hasNext()) {
                String key = it.next();
                builder.append('\n');
                builder.append(this.serializeProperty(key));
            }
        } finally {
            // The iterator is disposed even if a property fails to serialize.
            if (TypeHelper.implementsInterface(it, Disposable.class)) {
                ((Disposable) (it)).dispose();
            }
        }

        return builder.toString();
    }

    /**
     * Returns an iterator over the property entries.
     *
     * @return an Iterator.
     */
    @Override
    public ResettableIterator<KeyValuePair2<String, Object>> iterator() {
        return this.properties.iterator();
    }

    /**
     * Copies from.
     * @param other The other.
     */
    public void copyFrom(XmpSchema other) {
        // Clearing first makes this an exact copy rather than a merge, and addItem cannot meet a
        // duplicate key.
        this.properties.clear();
        Iterator<KeyValuePair2<String, Object>> it = other.properties.iterator();
        try {
            while (it.hasNext()) {
                KeyValuePair2<String, Object> kv = it.next();
                // Only PathSource values are deep-cloned; every other value object is shared by
                // both schemas after the copy.
                this.properties.addItem(kv.getKey(), TypeHelper.isInstance(kv.getValue(), PathSource.class) ? ((PathSource) kv.getValue()).deepClone() : kv.getValue());
            }
        }
        finally {
            if (TypeHelper.implementsInterface(it, Disposable.class)) {
                ((Disposable) (it)).dispose();
            }
        }

        // Type mappings are copied as well; the cached XmlDocument is not, and is created again on
        // demand.
        this.namespaces.clear();
        Iterator<KeyValuePair2<String, String>> it1 = other.namespaces.iterator();
        try {
            while (it1.hasNext()) {
                KeyValuePair2<String, String> kv = it1.next();
                this.namespaces.addItem(kv.getKey(), kv.getValue());
            }
        }
        finally {
            if (TypeHelper.implementsInterface(it1, Disposable.class)) {
                ((Disposable) (it1)).dispose();
            }
        }
    }

    /**
     * Deeps the clone.
     * @return The clone.
     */
    public final XmpSchema deepClone2() {
        // Subclasses are instantiated through their no-argument constructor.
        XmpSchema copy = TypeNameProvider.getType ( this ) == TypeHelper.getType ( XmpSchema.class ) ?
                            new XmpSchema ( this.prefix, this.namespaceUri ) :
                            (XmpSchema) Activator2.createInstance ( TypeNameProvider.getType ( this ), new Object[0] );
        // prefix and namespaceUri are final, so a subclass copy takes them from its own
        // constructor rather than from this instance.
        copy.copyFrom(this);
        return copy;
    }

    // Falls back to a plain text value when the string cannot be parsed.
    protected void setTypedProperty(String name, String value) {
        // Only ArgumentException triggers the text fallback; any other exception from the parse
        // reaches the caller.
        try {
            setProperty(name, new Guid2(value));
        } catch (ArgumentException ae) {
            setProperty(name, new XmpTextValue(value));
        }
    }

    // Falls back to a plain text value when the string cannot be parsed.
    protected void setNumericProperty(String name, String value) {
        try {
            setProperty(name, new LongValue(value));
        } catch (ArgumentException ae) {
            setProperty(name, new XmpTextValue(value));
        }
    }

    // Falls back to a plain text value when the string cannot be parsed.
    protected void setOrderedProperty(String name, String value) {
        try {
            setProperty(name, new DateValue(value));
        } catch (ArgumentException ae) {
            setProperty(name, new XmpTextValue(value));
        }
    }

    // Falls back to a plain text value when the string cannot be parsed.
    protected void setFormattedProperty(String name, String value) {
        try {
            setProperty(name, new BooleanValue(value));
        } catch (FormatException ae) {
            setProperty(name, new XmpTextValue(value));
        }
    }

    /**
     * Appends the type namespace mapping.
     *
     * @param typePrefix         The type prefix.
     * @param typeNamespaceUri The type namespace.
     */
    public void setTypeMapping(String typePrefix, String typeNamespaceUri) {
        if (StringUtils.isNullOrEmpty(typePrefix)) {
            throw new ArgumentNullException("typePrefix");
        }

        if (StringUtils.isNullOrEmpty(typeNamespaceUri)) {
            throw new ArgumentNullException("typeNamespaceUri");
        }

        // Replaces any existing mapping for the same prefix.
        this.namespaces.set_Item(typePrefix, typeNamespaceUri);
    }

    /**
     * Builds the xmlns declarations of the type mappings, skipping the schema's own prefix.
     *
     * @return the declarations, or an empty string if there are no mappings.
     */
    String getTypeNamespaceDeclarations() {
        // With no mappings the result is empty, without the leading space.
        if (this.namespaces.size() == 0) {
            return StringUtils.EMPTY;
        }

        // The builder starts with a space so the result can follow the preceding text of a start
        // tag directly.
        TextBuilder2 sb = new TextBuilder2(" ");
        Iterator<KeyValuePair2<String, String>> it = namespaces.iterator();
        while (it.hasNext()) {
            KeyValuePair2<String, String> kv = it.next();
            // The schema's own prefix is skipped because toXmlnsDeclaration already declares it.
            if (kv.getKey().equals(this.prefix)) {
                continue;
            }

            if (sb.toString().length() > 1) {
                sb.append(' ');
            }
            sb.appendFormat(
                    "xmlns:{0}=\"{1}\"", new Object[]{kv.getKey(), kv.getValue()});
        }
        return sb.toString();
    }

    /**
     * Copies the properties of {@code other} that are not set in this schema.
     *
     * @param other the schema to take values from.
     */
    public void mergeMissing(XmpSchema other) {
        if (other == null) {
            throw new ArgumentNullException("other");
        }

        Iterator<KeyValuePair2<String, Object>> it = other.iterator();
        try {
            while (it.hasNext()) {
                KeyValuePair2<String, Object> kv = it.next();
                // Existing values win. Copied values are shared by reference and not cloned,
                // unlike in copyFrom.
                if (!this.hasProperty(kv.getKey())) {
                    this.setProperty(kv.getKey(), kv.getValue());
                }
            }
        }
        finally {
            if (TypeHelper.implementsInterface(it, Disposable.class)) {
                ((Disposable) (it)).dispose();
            }
        }
    }

    // Converts stored XMP value wrappers back to their plain values.
    private static Object unwrapValue(Object value) {
        // Text and boolean values come back as their serialized strings, while date, long and
        // Guid2 values come back through their getters.
        if (TypeHelper.isInstance(value, XmpValue.class)) {
            if (TypeHelper.isInstance(value, XmpTextValue.class)) {
                return ((XmpTextValue) value).serialize();
            }
            if (TypeHelper.isInstance(value, DateValue.class)) {
                return ((DateValue) value).getDateTime();
            }
            if (TypeHelper.isInstance(value, LongValue.class)) {
                return ((LongValue) value).getValue();
            }
            if (TypeHelper.isInstance(value, BooleanValue.class)) {
                return ((BooleanValue) value).serialize();
            }
            if (TypeHelper.isInstance(value, Guid2.class)) {
                return ((Guid2) value).getValue();
            }
        }

        if (TypeHelper.isInstance(value, XmpArray2.class)) {
            // Arrays are returned as a new String[] holding their values; any other value,
            // including null, is returned unchanged.
            return ((XmpArray2) value).getValues();
        }

        return value;
    }

    private String normalizeXml(String content) {
        // Content that does not start with an XML declaration is returned as is, with no escaping.
        if (!StringUtils.startsWith(content, "<?xml", (short) 3)) {
            return content;
        }

        // Re-serialize the XML content through a temporary element.
        if (this.xmlDocument == null) {
            // Created lazily and reused by later calls, so only schemas with such content allocate
            // a document.
            this.xmlDocument = new XmlDocument();
        }

        XmlElement temp = this.xmlDocument.createElement("temp");
        temp.write(content);
        return temp.toXmlString();
    }
}
