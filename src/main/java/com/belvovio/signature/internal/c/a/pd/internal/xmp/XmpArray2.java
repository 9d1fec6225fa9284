/*
 * Holds string values under one element name and renders them as an XML element with one rdf:li
 * child per value, in insertion order. The constructors fix the name and seed the list, and
 * addValue appends to it. serialize, toString and getValues each walk the list with an iterator
 * that is disposed in a finally block.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmp;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.io.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.common.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

/**
 * Represents an ordered or unordered list of values.
 */
public class XmpArray2  implements XmpSerializable {

    /**
     * Resolved once from the element-type code by EventNameSet.getName, and used both as the
     * opening and closing tag in serialize and as the type label in toString.
     */
    protected String elementName;
    private final ObjectList<String> values;

    public XmpArray2(int elementType, String[] values) {
        this.elementName = EventNameSet.getName(elementType);
        // A null array gives an empty list; otherwise the array is copied first, so later changes
        // to the caller's array do not reach this list.
        this.values = values == null ? new ObjectList<String>() : new ObjectList<String>(ArrayUtils.copyOf(values));
    }

    public XmpArray2(int elementType) {
        this(elementType, null);
    }

    public void addValue(String value) {
        this.values.addItem(value);
    }

    @Override
    public String serialize() {
        TextBuilder2 b = new TextBuilder2("<");
        b.append(this.elementName);
        b.append('>');

        Iterator<String> it = this.values.iterator();
        try {
            while (it.hasNext()) {
                String value = it.next();
                // With element name N and values a and b that the encoding leaves unchanged, the
                // output is <N><rdf:li>a</rdf:li><rdf:li>b</rdf:li></N>.
                b.appendFormat("<{0}>", new Object[]{"rdf:li"});
                b.append(StreamWriter2.encode(value, false));
                b.appendFormat("</{0}>", new Object[]{"rdf:li"});
            }
        }
        finally {
            // Because this is in the finally block, a disposable iterator is released even when
            // encoding a value throws.
            if (TypeHelper.implementsInterface(it, Disposable.class)) {
                ((Disposable) (it)).dispose();
            }
        }

        b.append("</");
        b.append(this.elementName);
        b.append('>');
        return b.toString();
    }

    @Override
    public String toString() {
        TextBuilder2 builder = new TextBuilder2();
        builder.append(StringUtils.concat(new String[]{"type: ", this.elementName, "|"}));

        Iterator<String> it = this.values.iterator();
        try {
            while (it.hasNext()) {
                String val = it.next();
                // For the same name and values, the result is "type: N| a b".
                builder.appendFormat(" {0}", new Object[]{val});
            }
        }
        finally {
            if (TypeHelper.implementsInterface(it, Disposable.class)) {
                ((Disposable) (it)).dispose();
            }
        }

        return builder.toString();
    }

    public String[] getValues() {
        // The values are copied into a fresh list before conversion, so the returned array is
        // separate from the internal list.
        ObjectList<String> list = new ObjectList<String>();
        Iterator<String> it = values.iterator();
        try {
            while (it.hasNext()) {
                list.addItem(it.next());
            }
        }
        finally {
            if (TypeHelper.implementsInterface(it, Disposable.class)) {
                ((Disposable) (it)).dispose();
            }
        }
        return list.toArray(new String[0]);
    }

}
