/*
 * An IAttributeList backed by a list of XmlAttribute2 entries, which is filled through add or
 * through the public items list and then sealed with finish. The index getters read from a fresh
 * copy of the stored entry, and getValueOf searches by local name.
 */
package com.belvovio.signature.internal.c.a.s.internal.xmlload;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class AttributeList implements IAttributeList {
    public List<XmlAttribute2> items = new List<XmlAttribute2>();

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final String getLocalName(int index) {
        // The index must lie in 0 to getCount() minus one, and the same rule holds for the other
        // index getters.
        return ((XmlAttribute2) (this.items.get_Item(index))).copy().localName;
    }

    @Override
    public final String getNamespaceUri(int index) {
        return ((XmlAttribute2) (this.items.get_Item(index))).copy().namespaceUri;
    }

    @Override
    public final String getPrefix(int index) {
        return ((XmlAttribute2) (this.items.get_Item(index))).copy().prefix;
    }

    @Override
    public final String getValue(int index) {
        return ((XmlAttribute2) (this.items.get_Item(index))).copy().value;
    }

    @Override
    public final String getValueOf(String name) {
        // A linear scan that matches the local name only, ignoring namespace and prefix; with a:id
        // and b:id the one added first wins, and no match returns null.
        Iterator<XmlAttribute2> Iterator =
            this.items.iterator();
        try {
            XmlAttribute2 item;
            while (Iterator.hasNext()) {
                item = (XmlAttribute2) (Iterator.next());
                if (StringHelper.areEqual(item.localName, name))
                    return item.value;
            }
        } finally {
            // Disposes the iterator only when it implements IDisposable, and does so even when the
            // loop returned early.
            if (TypeHelper.isInstance(Iterator, IDisposable.class))
                ((IDisposable) Iterator).dispose();
        }
        return null;
    }

    /**
     * Trims spare list capacity and returns this object as its read-only interface, though the
     * public items field still allows later additions.
     */
    public final IAttributeList finish() {
        this.items.trimExcess();
        return this;
    }

    public final void add(String prefix, String nsUri,
                          String localName, String baseUri, String value) {
        XmlAttribute2 item = new XmlAttribute2();
        item.prefix = prefix;
        item.namespaceUri = nsUri;
        item.localName = localName;
        item.value = value;
        item.baseUri = baseUri;
        this.items.addItem(item.copy());
    }
}
