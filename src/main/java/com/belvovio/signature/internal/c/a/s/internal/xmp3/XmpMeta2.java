/*
 * Models the outer XMP wrapper element: it keeps a toolkit version plus extra attributes, renders
 * opening and closing x:xmpmeta tags around a literal {0} line, and compares instances by version
 * and attributes. XmpMetadata.toXmpString splits this text at the last {0} and puts the rdf block
 * there, so that placeholder must stay in the output. The x namespace and toolkit attributes are
 * written by the class itself, not taken from the inherited attribute map.
 */
package com.belvovio.signature.internal.c.a.s.internal.xmp3;

import com.belvovio.signature.internal.compat.adapters.shared.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.StringHelper;

import java.util.Iterator;
import java.util.Locale;

/**
 Xmp metadata entry
 */
public final class XmpMeta2 extends XmpNodeBase implements XmpSerializable {
    /**
     * May be null or empty; toXml writes it as x:xmptk, and equalsMeta treats null and empty
     * alike.
     */
    private String toolkitVersion;

    /**
     Initializes a new instance of the XmpMeta2 class
     @param tkVersion Tool kit version
     */
    public XmpMeta2 (String tkVersion) {
        setToolkitVersion(tkVersion);
    }

    /**
     Initializes a new instance of the XmpMeta2 class
     */
    public XmpMeta2 () {
        this(null);
    }

    /**
     Gets toolkit version
     */
    public final String getToolkitVersion() {
        return toolkitVersion;
    }

    public final void setToolkitVersion(String value) {
        toolkitVersion = value;
    }

    @Override
    public void setAttribute(String name, String value) {
        // Drops the x namespace declaration, any attribute whose value is the meta namespace, and
        // x:xmptk, since toXml writes these itself; the names are matched with exact case here.
        if ("xmlns:x".equals(name) || "adobe:ns:meta/".equals(value)) {
            return;
        }

        if ("x:xmptk".equals(name)) {
            return;
        }

        super.setAttribute(name, value);
    }

    @Override
    public final String toXml () {
        TextBuilder2 builder = new TextBuilder2();

        builder.appendFormat("<{0} ", new Object[]{"x:xmpmeta"});
        builder.appendFormat("xmlns:x=\"{0}\" ", new Object[]{"adobe:ns:meta/"});
        builder.appendFormat("{0}=\"{1}\"", new Object[]{"x:xmptk", getToolkitVersion()});
        // Each stored attribute follows the fixed ones as key="value" with a space on both sides.
        Iterator<KeyValuePair<String, String>> iterator = super.attributes.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair<String, String> item = iterator.next();
                builder.appendFormat(" {0}=\"{1}\" ", new Object[]{item.getKey(), item.getValue()});
            }
        } finally {
            if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        builder.append(">");
        // Literal placeholder for the nested rdf text, filled in by the caller.
        builder.appendLine("{0}");
        //close meta element
        builder.appendFormat("</{0}>", new Object[]{"x:xmpmeta"});

        return builder.toString();
    }

    public final boolean equalsMeta (XmpMeta2 other) {
        if (other == null) {
            return false;
        }

        boolean isEqual = false;
        // Null and "" count as equal; one empty and one set, such as "" and "1.0", leave isEqual
        // false; two set versions are compared by StringHelper.equals in mode 5.
        if (StringHelper.isNullOrEmpty(getToolkitVersion()) && StringHelper.isNullOrEmpty(other.getToolkitVersion())) {
            isEqual = true;
        } else if (!(StringHelper.isNullOrEmpty(getToolkitVersion())) && !(StringHelper.isNullOrEmpty(other.getToolkitVersion()))) {
            isEqual = StringHelper.equals(getToolkitVersion(), other.getToolkitVersion(), (short) 5);
        }

        if (!isEqual) {
            return false;
        }

        return equalsElement(other);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (ObjectUtils.getType(this) != ObjectUtils.getType(obj)) {
            return false;
        }
        return equalsMeta(TypeHelper.as(obj, XmpMeta2.class));
    }

    @Override
    public int hashCode() {
        int hashValue = 5 * super.hashCode();

        if (getToolkitVersion() != null) {
            // The version is case-folded before hashing, so versions differing only in case add
            // the same amount.
            hashValue += getToolkitVersion().toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode();
        }
        return hashValue;
        }
    }
