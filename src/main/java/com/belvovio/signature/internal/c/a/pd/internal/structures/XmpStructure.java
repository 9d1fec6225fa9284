/*
 * Holds a named XMP structure as a prefix, a namespace URI and a dictionary of named fields, and
 * writes the fields out as simple XML elements. Callers fill the dictionary through setField and
 * then call toXml. Subclasses may write to the protected dictionary directly or replace toXml
 * entirely.
 */
package com.belvovio.signature.internal.c.a.pd.internal.structures;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Comparers;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.lifecycle.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.XmpNode;

import java.util.Iterator;

/**
 * Represents the XMP Structure
 */
public class XmpStructure extends XmpNode {
    private final String prefix;
    private final String namespaceUri;
    /**
     * Keys are compared with the default comparer, and values of any type, including null, may be
     * stored.
     */
    protected final Dictionary2<String, Object> fields;

    public XmpStructure(String prefix, String namespaceUri) {
        // Null and empty are both rejected for either argument, so a constructed instance always
        // has a non-empty prefix and namespace URI.
        if (StringUtils.isNullOrEmpty(prefix)) {
            throw new ArgumentNullException("prefix");
        }

        if (StringUtils.isNullOrEmpty(namespaceUri)) {
            throw new ArgumentNullException("namespaceUri");
        }

        this.prefix = prefix;
        this.namespaceUri = namespaceUri;
        this.fields = new Dictionary2<String, Object>(Comparers.getDefault());
    }

    public String getPrefix() {
        return this.prefix;
    }

    public String getNamespaceUri() {
        return this.namespaceUri;
    }

    public void setField(String name, Object value) {
        // This adds or replaces a field: setField("a", 1) followed by setField("a", 2) leaves one
        // entry whose value is 2.
        if (!this.fields.containsKey(name)) this.fields.addItem(name, value);
        else this.fields.set_Item(name, value);
    }

    @Override
    public String toXml() {
        TextBuilder2 stringBuilder = new TextBuilder2();
        // Elements are written in the dictionary's iteration order, and the prefix and namespace
        // URI are not written by this method.
        Iterator<KeyValuePair2<String, Object>> iterator = fields.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair2<String, Object> item = iterator.next();
                // A field set to null produces no element at all. Field "a" holding 2 yields
                // "<a>2</a>" plus a newline, because {0} appears twice in the format.
                if (item.getValue() != null)
                    stringBuilder.appendFormat("<{0}>{1}</{0}>{2}", item.getKey(), item.getValue(), '\n');

            }
        }
        finally {
            // This runs even if formatting throws, so a disposable iterator is released on every
            // exit path.
            if (TypeHelper.isInstanceOf(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }

        return stringBuilder.toString();
    }

}
