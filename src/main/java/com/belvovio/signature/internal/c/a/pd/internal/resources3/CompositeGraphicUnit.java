/*
 * Builds a CompositeGraphicUnit from one XML element by reading its child elements first and then
 * its attributes. Thumbnail and Substitution children are parsed as numbers and wrapped in
 * one-element arrays, Content is kept as text, and the ID, Width and Height attributes fill the
 * object id and the dimensions. A value that fails to parse is skipped, so the matching setter is
 * never called and that property keeps whatever the fresh instance had; unrecognised children and
 * attributes are ignored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resources3;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;

import java.util.Iterator;

class CompositeGraphicUnit extends IDoubleTimeline {
    /**
     * Holds the parsed ID attribute; stays 0 when the attribute is missing or not a valid number,
     * because parse always starts from a new instance.
     */
    private long objectId;

    final long getObjectId() {
        return objectId;
    }

    final void setObjectId(long value) {
        objectId = value;
    }

    static CompositeGraphicUnit parse(XmlNode root) {
        CompositeGraphicUnit graphicUnit = new CompositeGraphicUnit();
        readContent(root, graphicUnit);
        readAttributes(root, graphicUnit);
        return graphicUnit;
    }

    private static void readContent(XmlNode t, CompositeGraphicUnit graphicUnit) {
        Iterator iterator = t.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode node = (XmlNode) iterator.next();
                // comparison mode 5: ordinal, ignoring case
                if (StringHelper.equals(node.getName(), "Thumbnail", (short) 5)) {
                    long thumbLongValue;
                    long[] tempRef_thumbLongValue = {0L};
                    // Inner text of 42 parses to 42 and the thumbnail becomes the one-element
                    // array {42}; text that fails to parse leaves the thumbnail untouched.
                    if (UInt32Helper.tryParse(node.getInnerText(), tempRef_thumbLongValue)) {
                        thumbLongValue = tempRef_thumbLongValue[0];
                        graphicUnit.setThumbnail(new Long[]{thumbLongValue});
                    } else {
                        thumbLongValue = tempRef_thumbLongValue[0];
                    }
                } else if (StringHelper.equals(node.getName(), "Substitution", (short) 5)) {
                    long subLongValue;
                    long[] tempRef_subLongValue = {0L};
                    // Same pattern as Thumbnail: on success the substitution becomes a one-element
                    // array, otherwise setSubstitution is not called.
                    if (UInt32Helper.tryParse(node.getInnerText(), tempRef_subLongValue)) {
                        subLongValue = tempRef_subLongValue[0];
                        graphicUnit.setSubstitution(new Long[]{subLongValue});
                    } else {
                        subLongValue = tempRef_subLongValue[0];
                    }
                } else if (StringHelper.equals(node.getName(), "Content", (short) 5)) {
                    // Inner text is passed to the setter as is, with no parsing here.
                    graphicUnit.setContent(node.getInnerText());
                }
            }
        } finally {
            // Disposes the child iterator on every exit, including when a nested step throws.
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    private static void readAttributes(XmlNode t, CompositeGraphicUnit graphicUnit) {
        Iterator iterator = t.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlAttribute2 attr = (XmlAttribute2) iterator.next();
                // Attribute names use the same case-ignoring comparison as child names, so id or
                // Id also match.
                if (StringHelper.equals(attr.getName(), "ID", (short) 5)) {
                    long ID;
                    long[] tempRef_ID = {0L};
                    if (UInt32Helper.tryParse(attr.getValue(), tempRef_ID)) {
                        ID = tempRef_ID[0];
                        graphicUnit.setObjectId(ID);
                    } else {
                        ID = tempRef_ID[0];
                    }
                } else if (StringHelper.equals(attr.getName(), "Width", (short) 5)) {
                    // Parsing uses the invariant culture rather than the current one, so the
                    // decimal separator does not depend on the machine's settings; a failed parse
                    // skips setWidth.
                    double result;
                    double[] tempRef_result = {0.0};
                    // number style 32: allow a decimal point
                    if (DoubleParser.tryParse(attr.getValue(), 32, CultureInfo2.getInvariantCulture(), tempRef_result)) {
                        result = tempRef_result[0];
                        graphicUnit.setWidth(result);
                    } else {
                        result = tempRef_result[0];
                    }
                } else if (StringHelper.equals(attr.getName(), "Height", (short) 5)) {
                    double height;
                    double[] tempRef_height = {0.0};
                    // Height follows the same rules as Width.
                    if (DoubleParser.tryParse(attr.getValue(), 32, CultureInfo2.getInvariantCulture(), tempRef_height)) {
                        height = tempRef_height[0];
                        graphicUnit.setHeight(height);
                    } else {
                        height = tempRef_height[0];
                    }
                }
            }
        } finally {
            // Disposes the attribute iterator on every exit, including when a setter throws.
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
