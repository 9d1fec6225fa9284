/*
 * Reads a block of page objects from an XML node, inheriting object and identifier storage from
 * PageBlock. parse first runs readElements, which maps each recognised child element name to its
 * parser and collects the results in document order. readAttributes then reads Thumbnail and ID
 * with UInt32Helper into longs. TilingPattern uses this class for its CellContent child, and
 * iterators are disposed in finally blocks when they are Disposable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading6;

import com.belvovio.signature.internal.c.a.pd.internal.content4.CompositeObject;
import com.belvovio.signature.internal.c.a.pd.internal.content4.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.content4.ImageObject;
import com.belvovio.signature.internal.c.a.pd.internal.content4.PageBlock;
import com.belvovio.signature.internal.c.a.pd.internal.content4.PathObject;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

class ObjectContent extends PageBlock {
    // one-element holder; the element stays null until the attribute is parsed
    private Long[] thumbnail = new Long[1];

    /**
     * Returns the live holder, and setThumbnail writes its element in place.
     */
    final Long[] getThumbnail() {
        return thumbnail;
    }

    /**
     * A null or empty argument throws, since only value[0] is read.
     */
    final void setThumbnail(Long[] value) {
        thumbnail[0] = value[0];
    }

    public static ObjectContent parse(XmlNode node) {
        ObjectContent objectContent = new ObjectContent();

        readElements(node, objectContent);
        readAttributes(node, objectContent);

        return objectContent;
    }

    private static void readElements(XmlNode element, ObjectContent tag) {
        // Elements of different types share one list as Object, keeping their XML order, and
        // children with other names are dropped; PathObject, ImageObject, PathObject give a
        // three-element array in that order.
        GenericList<Object> objects = new GenericList<>();

        Iterator iterator = element.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode current = (XmlNode)iterator.next();

                // The checks are not chained with else, but the names are distinct, so each child
                // adds at most one object.
                if (StringHelper.equals(current.getName(), "TextObject", (short) 5))
                    objects.addItem(GraphicsState.parse(current));

                if (StringHelper.equals(current.getName(), "PathObject", (short) 5))
                    objects.addItem(PathObject.parse(current));

                if (StringHelper.equals(current.getName(), "ImageObject", (short) 5))
                    objects.addItem(ImageObject.parse(current));

                if (StringHelper.equals(current.getName(), "CompositeObject", (short) 5))
                    objects.addItem(CompositeObject.parse(current));

                if (StringHelper.equals(current.getName(), "PageBlock", (short) 5))
                    objects.addItem(PageBlock.parseBlock(current));
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class))
                ((Disposable)iterator).dispose();
        }

        // Runs after the loop, so with no recognised children the block gets an empty array rather
        // than null.
        tag.setObjects(objects.toArray(new Object[0]));
    }

    private static void readAttributes(XmlNode element, ObjectContent tag) {
        Iterator iterator = element.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlAttribute2 current = (XmlAttribute2)iterator.next();

                if (StringHelper.equals(current.getName(), "Thumbnail", (short) 5)) {
                    long[] outValue = new long[] { 0 };
                    // A failed parse leaves the holder element null, and a repeated Thumbnail
                    // keeps the last value that parsed.
                    boolean boolValue = UInt32Helper.tryParse(current.getValue(), outValue);
                    long value = outValue[0];
                    if (boolValue)
                        tag.setThumbnail(new Long[] { value });
                    continue;
                }

                if (StringHelper.equals(current.getName(), "ID", (short) 5)) {
                    long[] outValue = new long[] { 0 };
                    boolean boolValue = UInt32Helper.tryParse(current.getValue(), outValue);
                    long value = outValue[0];
                    // ID goes through the inherited setId; if it never parses, the id keeps
                    // whatever PageBlock starts with.
                    if (boolValue)
                        tag.setId(value);
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class))
                ((Disposable)iterator).dispose();
        }
    }
}
