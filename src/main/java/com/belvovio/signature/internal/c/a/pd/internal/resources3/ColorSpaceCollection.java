/*
 * Collects every child element named ColorSpace under a given XML node into an array of
 * ImageColorSpaceReader objects. parse creates an empty collection, and readColorSpaces walks the
 * node's direct children, hands each match to ImageColorSpaceReader.read and stores the results in
 * child order, skipping every other child.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resources3;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

class ColorSpaceCollection {
    /**
     * Null on a new instance until readColorSpaces assigns it during parse.
     */
    private ImageColorSpaceReader[] colorSpaces;

    final ImageColorSpaceReader[] getColorSpaces() {
        return colorSpaces;
    }

    final void setColorSpaces(ImageColorSpaceReader[] value) {
        colorSpaces = value;
    }

    static ColorSpaceCollection parse(XmlNode root) {
        ColorSpaceCollection colorSpaceCollection = new ColorSpaceCollection();
        readColorSpaces(root, colorSpaceCollection);
        return colorSpaceCollection;
    }

    private static void readColorSpaces(XmlNode o, ColorSpaceCollection colorSpaceCollection) {
        GenericList<ImageColorSpaceReader> colorSpaces = new GenericList<ImageColorSpaceReader>();
        Iterator iterator = o.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode xmlNode = (XmlNode) iterator.next();
                // comparison mode 5: ordinal, ignoring case
                if (StringHelper.equals(xmlNode.getName(), "ColorSpace", (short) 5)) {
                    colorSpaces.addItem(ImageColorSpaceReader.read(xmlNode));
                }
            }
        } finally {
            // Runs even if a nested read throws, so the iterator is disposed on every exit path;
            // in that case the array below is never set.
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // Called once, after the loop, whether or not any child matched, so a node with no
        // ColorSpace children still gets an array assigned.
        colorSpaceCollection.setColorSpaces((ImageColorSpaceReader[]) colorSpaces.toArray(new ImageColorSpaceReader[0]));
    }
}
