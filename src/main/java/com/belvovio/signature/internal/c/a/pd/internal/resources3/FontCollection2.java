/*
 * Parses each Font child of an XML node with Font2.parse and stores the resulting fonts as an
 * array in document order. Children with other names are skipped, and the array is assigned only
 * once the loop has finished.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resources3;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

class FontCollection2 {
    /**
     * Null until readFonts runs; afterwards holds one Font2 for each matching child.
     */
    private Font2[] fonts;

    final Font2[] getFonts() {
        return fonts;
    }

    final void setFonts(Font2[] value) {
        fonts = value;
    }

    static FontCollection2 parse(XmlNode root) {
        FontCollection2 collection = new FontCollection2();
        readFonts(root, collection);
        return collection;
    }

    private static void readFonts(XmlNode o, FontCollection2 collection) {
        GenericList<Font2> fonts = new GenericList<Font2>();
        Iterator iterator = o.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode xmlNode = (XmlNode) iterator.next();
                // comparison mode 5: ordinal, ignoring case
                if (StringHelper.equals(xmlNode.getName(), "Font", (short) 5)) {
                    fonts.addItem(Font2.parse(xmlNode));
                }
            }
        } finally {
            // Runs on every exit so the iterator is disposed even when a font fails to parse; in
            // that case setFonts is never reached.
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        collection.setFonts((Font2[]) fonts.toArray(new Font2[0]));
    }
}
