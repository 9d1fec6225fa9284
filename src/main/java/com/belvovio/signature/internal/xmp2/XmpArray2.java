/*
 * Holds a list of string values as an XMP array and turns it into an RDF container element. The
 * container tag is fixed when the object is built. Values come from the constructor and from add
 * calls. serialize, toString and toArray each walk the list once and dispose the iterator when it
 * is Releasable.
 */
package com.belvovio.signature.internal.xmp2;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.binaryio.XmlUtils;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.core.lib.base.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

public class XmpArray2 implements XmpSerializable {
    protected String arrayType;
    private final GenericList<String> items;

    public XmpArray2(int options, String[] values) {
        // Resolving the tag name here means bad options throw InvalidXmpStructureException at
        // construction, not later during serialize.
        this.arrayType = ArrayTypes.toArrayTypeName(options);
        // A null values array gives an empty list, which serializes as just the open and close
        // container tags.
        this.items = (values == null) ? new GenericList<String>() : new GenericList<String>(DotNetArray.toList(values));
    }

    public XmpArray2(int options) {
        this(options, null);
    }

    public final void add(String value) {
        this.items.append(value);
    }

    public final String serialize() {
        // Builds the open tag, one rdf:li element per item and the close tag. For ORDERED with
        // items a and b it gives "<rdf:Seq><rdf:li>a</rdf:li><rdf:li>b</rdf:li></rdf:Seq>", with
        // each item first passed through normalizeName.
        StringBuilderHelper sb = new StringBuilderHelper("<");

        sb.append(this.arrayType);
        sb.append('>');

        Iterator iterator = this.items.itemIterator();
        try {
            while (iterator.hasNext()) {
                String item = (String) iterator.next();
                // Inner tag (should be "rdf:li")
                sb.appendFormat("<{0}>", new Object[] {"rdf:li"});

                sb.append(XmlUtils.normalizeName(item, false));

                sb.appendFormat("</{0}>", new Object[] {"rdf:li"});
            }
        } finally {
            // Runs even when normalizing an item throws, so a Releasable iterator is always let
            // go.
            if (TypeHelper.isAssignable(iterator, Releasable.class)) {
                ((Releasable) iterator).dispose();
            }
        }

        sb.append("</");
        sb.append(this.arrayType);
        sb.append('>');

        return sb.toString();
    }

    @Override
    public String toString() {
        // Debug form with no XML, e.g. "type: rdf:Bag| a b" for items a and b.
        StringBuilderHelper sb = new StringBuilderHelper();
        sb.append(StringHelper.concat(new String[] {"type: ", this.arrayType, "|"}));
        Iterator iterator = this.items.itemIterator();
        try {
            while (iterator.hasNext()) {
                String item = (String) iterator.next();
                sb.appendFormat(" {0}", new Object[] {item});
            }
        } finally {
            if (TypeHelper.isAssignable(iterator, Releasable.class)) {
                ((Releasable) iterator).dispose();
            }
        }

        return sb.toString();
    }

    public final String[] toArray() {
        // Items are copied one by one into a new list, so later adds to this array do not change
        // the returned array's length.
        GenericList<String> arr = new GenericList<String>();
        Iterator iterator = this.items.itemIterator();
        try {
            while (iterator.hasNext()) {
                arr.append((String) iterator.next());
            }
        } finally {
            if (TypeHelper.isAssignable(iterator, Releasable.class)) {
                ((Releasable) iterator).dispose();
            }
        }

        return arr.toArray(new String[0]);
    }
}
