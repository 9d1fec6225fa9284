/*
 * Collects string items under one container element name and writes them as XMP array markup. The
 * constructor maps an integer array type to that name once, addItem appends in order, toXml emits
 * the items in insertion order, and toString gives a flat one-line listing.
 */
package com.belvovio.signature.internal.c.a.s.internal.xmp3;

import com.belvovio.signature.internal.compat.adapters.shared.Collections.Generic.List;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.io3.XmlNames;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.SystemArray;

import java.util.Iterator;

public class XmpArray2 implements XmpSerializable {
    /**
     * Element name from XmpArrayTypeNames, used for both the opening and the closing tag; it is
     * protected and not final, so subclasses can reassign it.
     */
    protected String containerType;
    private final List<String> items;

    /**
     Initializes a new instance of the XmpArray2 class
     @param arrayType Array type
     @param initItems Initial items, may be null
     */
    public XmpArray2 (int arrayType, String [] initItems) {
        containerType = XmpArrayTypeNames.getTypeName(arrayType);
        // A null initItems gives an empty list; otherwise the list starts with the array's
        // elements.
        items = (initItems == null) ? new List<String>() : new List<String>(SystemArray.wrap(initItems));
    }

    /**
     Initializes a new instance of the XmpArray2 class
     @param arrayType Array type
     */
    public XmpArray2 (int arrayType) {
        this(arrayType, null);
    }

    public final void addItem (String item) {
        items.addItem(item);
    }

    @Override
    public final String toXml () {
        // For container T with two items the output is
        // <T><rdf:li>…</rdf:li><rdf:li>…</rdf:li></T>, each body being the item after
        // XmlNames.decodeName, with no whitespace added.
        TextBuilder2 builder = new TextBuilder2("<");
        builder.append(containerType);
        builder.append('>');
        Iterator<String> iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                String item = iterator.next();
                builder.appendFormat("<{0}>", new Object[]{"rdf:li"});
                builder.append(XmlNames.decodeName(item, false));
                builder.appendFormat("</{0}>", new Object[]{"rdf:li"});
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable, the same guard used by
            // the other loops here.
            if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        builder.append("</");
        builder.append(containerType);
        builder.append('>');

        return builder.toString();
    }

    @Override
    public String toString () {
        TextBuilder2 builder = new TextBuilder2();
        // For container T with items a and b this yields "type: T| a b", each item adding a
        // leading space.
        builder.append(StringHelper.concat(new String[]{"type: ", containerType, "|"}));

        Iterator<String> iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                String item = iterator.next();
                builder.appendFormat(" {0}", new Object[]{item});
            }
        } finally {
            if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return builder.toString();
    }

    }
