/*
 * Collects each MultiMedia child of an XML node, parsed by MultiMedia.parse, into an array kept in
 * document order. parse creates the collection and readMultiMedia fills it in a single pass over
 * the direct children, ignoring other element names.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resources3;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

class MultiMediaCollection {
    /**
     * Null until readMultiMedia assigns it after parsing all children.
     */
    private MultiMedia[] multiMedia;

    final MultiMedia[] getMultiMedia() {
        return multiMedia;
    }

    final void setMultiMedia(MultiMedia[] value) {
        multiMedia = value;
    }

    static MultiMediaCollection parse(XmlNode root) {
        MultiMediaCollection collection = new MultiMediaCollection();
        readMultiMedia(root, collection);
        return collection;
    }

    private static void readMultiMedia(XmlNode o, MultiMediaCollection collection) {
        GenericList<MultiMedia> multiMedia = new GenericList<MultiMedia>();
        Iterator iterator = o.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode node = (XmlNode) iterator.next();
                // comparison mode 5: ordinal, ignoring case
                if (StringHelper.equals(node.getName(), "MultiMedia", (short) 5)) {
                    multiMedia.addItem(MultiMedia.parse(node));
                }
            }
        } finally {
            // Disposal happens on every exit, so an exception from MultiMedia.parse still releases
            // the iterator but leaves multiMedia unset.
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // Assigned once, after the loop, so callers see either no array or the complete one.
        collection.setMultiMedia((MultiMedia[]) multiMedia.toArray(new MultiMedia[0]));
    }
}
