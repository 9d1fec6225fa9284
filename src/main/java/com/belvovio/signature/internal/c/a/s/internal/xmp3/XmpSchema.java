package com.belvovio.signature.internal.c.a.s.internal.xmp3;

import com.belvovio.signature.internal.compat.adapters.shared.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.compat.adapters.shared.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.compat.adapters.shared.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.compat.adapters.shared.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.FormatException;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.StringComparer;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.StringHelper;

import java.util.Iterator;

/**
 Single XMP schema
 */
public class XmpSchema implements
        IGenericEnumerable<KeyValuePair<String, Object>>,
        XmpSerializable {
    /**
     Xmp namespaceUri prefix
     */
    protected final String prefix;
    /**
     Xmp namespaceUri
     */
    protected final String namespaceUri;
    /**
     Properies in schema
     */
    protected Dictionary<String, Object> properties;
    private final Dictionary<String, String> typeNamespaces;

    /**
     Initializes a new instance of the XmpSchema class
     @param prefix Xmp package prefix
     @param namespaceUri Xmp package namespaceUri
     */
    protected XmpSchema (String prefix, String namespaceUri) {
        this.prefix = prefix;
        this.namespaceUri = namespaceUri;
        // Keys of both dictionaries compare ordinally ignoring case, so "Title" and "title" name
        // the same property, and the same holds for type prefixes.
        this.properties = new Dictionary<String, Object>(StringComparer.getOrdinalIgnoreCase());
        this.typeNamespaces = new Dictionary<String, String>(StringComparer.getOrdinalIgnoreCase());
    }

    /**
     Gets the namespace declaration string.
     @return Namespace declaration
     */
    public final String getNamespaceDeclaration () {
        return StringHelper.format("xmlns:{0}=\"{1}\"", new Object[]{prefix, namespaceUri});
    }

    /**
     Gets xmp namespaceUri prefix
     @return Xmp namespaceUri prefix
     */
    public final String getPrefix() {
        return prefix;
    }

    /**
     Gets xmp namespaceUri
     @return Xmp namespaceUri
     */
    public final String getNamespaceUri() {
        return namespaceUri;
    }

    /**
     * Writes one property as <name>value</name>. A missing key or a null value gives an empty
     * element. Serializable values write their own XML, named values write their name, and
     * anything else writes its toString.
     */
    protected String serializeProperty (String name) {
        Object [] propValue = new Object[] { null};

        properties.tryGetValue (name, propValue);

        Object value = propValue[0];

        String stringValue = StringHelper.EMPTY;
        if (value != null) {
            if (TypeHelper.isInstanceOf(value, XmpSerializable.class)) {
                stringValue = ((XmpSerializable)value).toXml ();
            } else if (TypeHelper.isInstanceOf(value, com.belvovio.signature.internal.c.a.s.internal.naming2.NamedObject.class)) {
                stringValue = ((com.belvovio.signature.internal.c.a.s.internal.naming2.NamedObject)value).getName();
            } else {
                stringValue = value.toString ();
            }
        }
        return StringHelper.format("<{0}>{1}</{0}>", new Object[]{name, stringValue});
    }

    /**
     Gets property names
     @return The properties names collection
     */
    public Dictionary.KeyCollection<String, Object> getPropertyNames() {
        return this.properties.getKeys ();
    }

    /**
     Check if property exist
     @param key Property key
     @return True if property is present, false - otherwise
     */
    public boolean hasProperty (String key) {
        // The lookup ignores case, like all property keys.
        return properties.containsKey(key);
    }

    /**
     Sets the raw property
     @param key Key of the property
     @param value Property value
     */
    public void setRawProperty (String key, Object value) {
        // Adds or replaces the value without checking the key. Only setProperty rejects a null or
        // empty key.
        properties.set_Item(key, value);
    }

    /**
     Sets the property
     @param key Key of the property
     @param value String value of the property
     */
    public void setProperty (String key, String value) {
        if (StringHelper.isNullOrEmpty(key)) {
            throw new ArgumentNullException("key");
        }
        setRawProperty(key, value);
    }

    /**
     Sets the property
     @param key Key of the property
     @param value Serializable value of the property
     */
    public void setStructProperty (String key, XmpSerializable value) {
        setRawProperty(key, value);
    }

    /**
     Sets the property
     @param key Key of the property
     @param value Typed value of the property
     */
    public void setTypedProperty (String key, com.belvovio.signature.internal.c.a.s.internal.naming2.NamedBase value) {
        setRawProperty(key, value);
    }

    @Override
    public String toXml () {
        TextBuilder2 builder = new TextBuilder2();

        // Properties are written in the dictionary's key order, each on a new line. A schema with
        // no properties yields an empty string.
        Iterator<String> iterator = getPropertyNames().iterator();
        try {
            while (iterator.hasNext()) {
                String propertyName = iterator.next();
                builder.append('\n');
                builder.append(serializeProperty(propertyName));
            }
        } finally {
            if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return builder.toString();
    }

    @Override
    public final IGenericEnumerator<KeyValuePair<String, Object>> iterator () {
        return properties.iterator ();
    }

    // each typed setter falls back to a plain string value when the text can't be parsed
    protected final void setTextProperty (String name, String value) {
        // Only an ArgumentException from the parse triggers the string fallback. Other exceptions
        // propagate.
        try {
            setRawProperty(name, new com.belvovio.signature.internal.c.a.s.internal.guid2.Guid2(value));
        } catch (ArgumentException ex) {
            setRawProperty(name, new com.belvovio.signature.internal.c.a.s.internal.values.StringValue(value));
        }
    }

    protected final void setDateProperty (String name, String value) {
        try {
            setRawProperty(name, new com.belvovio.signature.internal.c.a.s.internal.values.DateValue(value));
        } catch (ArgumentException ex) {
            setRawProperty(name, new com.belvovio.signature.internal.c.a.s.internal.values.StringValue(value));
        }
    }

    protected final void setBoolProperty (String name, String value) {
        try {
            setRawProperty(name, new com.belvovio.signature.internal.c.a.s.internal.values.LongValue(value));
        } catch (ArgumentException ex) {
            setRawProperty(name, new com.belvovio.signature.internal.c.a.s.internal.values.StringValue(value));
        }
    }

    protected final void setEncodedProperty (String name, String value) {
        // Here the fallback is taken on FormatException only. PdfSchema routes pdf:trapped through
        // this setter.
        try {
            setRawProperty(name, new com.belvovio.signature.internal.c.a.s.internal.values.BooleanValue(value));
        } catch (FormatException ex) {
            setRawProperty(name, new com.belvovio.signature.internal.c.a.s.internal.values.StringValue(value));
        }
    }

    /**
     Adds the type namespace description
     @param typePrefix Type prefix
     @param typeNamespaceUri Type namespaceUri
     */
    public final void addTypeNamespace (String typePrefix, String typeNamespaceUri) {
        if (StringHelper.isNullOrEmpty(typePrefix)) {
            throw new ArgumentNullException("typePrefix");
        }
        if (StringHelper.isNullOrEmpty(typeNamespaceUri)) {
            throw new ArgumentNullException("typeNamespaceUri");
        }
        // Adding a prefix again replaces its URI.
        typeNamespaces.set_Item(typePrefix, typeNamespaceUri);
    }

    final String getTypeNamespaceDeclarations () {
        // Returns an empty string when there are no type namespaces, so callers can append the
        // result without checking.
        if (typeNamespaces.size() == 0) {
            return StringHelper.EMPTY;
        }
        // The builder starts with a space so the declarations can follow the schema's own
        // declaration directly, and each entry ends with a space. For example, one entry t gives "
        // xmlns:t="uri" ".
        TextBuilder2 builder = new TextBuilder2(" ");
        Iterator<KeyValuePair<String, String>> iterator = typeNamespaces.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair<String, String> item = iterator.next();
                builder.appendFormat("xmlns:{0}=\"{1}\" ", new Object[]{item.getKey(), item.getValue()});
            }
        } finally {
            if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return builder.toString();
    }

    /**
     Merges the properties with another schema
     @param other Obher xmp schema to merge with
     */
    public final void mergeFrom (XmpSchema other) {
        if (other == null) {
            throw new ArgumentNullException("other");
        }
        Iterator<KeyValuePair<String, Object>> iterator = other.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair<String, Object> item = iterator.next();
                // Existing properties win. Only keys missing here, compared ignoring case, are
                // copied from the other schema.
                if (!hasProperty(item.getKey())) {
                    setRawProperty(item.getKey(), item.getValue());
                }
            }
        } finally {
            if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
