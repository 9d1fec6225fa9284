/*
 * Collects a page's content objects from an XML node's children into one untyped Object array,
 * keeping document order. Each of five element names goes to its own reader: GraphicsState,
 * PathObject, ImageObject, CompositeObject or PageBlock. Children with other names are dropped.
 * Callers must check each item's runtime type, because the array holds several unrelated types.
 */
package com.belvovio.signature.internal.c.a.pd.internal.page;

import com.belvovio.signature.internal.c.a.pd.internal.content4.CompositeObject;
import com.belvovio.signature.internal.c.a.pd.internal.content4.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.content4.ImageObject;
import com.belvovio.signature.internal.c.a.pd.internal.content4.PageBlock;
import com.belvovio.signature.internal.c.a.pd.internal.content4.PathObject;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class PageContent {
    /**
     * Holds items of mixed types. It is null until parse runs, then an array that may be empty.
     */
    private Object[] items;

    public final Object[] getItems() {
        return items;
    }

    protected final void setItems(Object[] value) {
        items = value;
    }

    static PageContent parse(XmlNode node) {
        PageContent pageContent = new PageContent();
        fillFrom(node, pageContent);
        return pageContent;
    }

    private static void fillFrom(XmlNode node, PageContent pageContent) {
        GenericList<Object> list = new GenericList<Object>();
        Iterator iterator = node.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode subNode = (XmlNode) iterator.next();
                // These are separate ifs, but the five names are distinct, so each child adds at
                // most one item. A TextObject child is read through GraphicsState.parse.
                if (StringHelper.equals(subNode.getName(), "TextObject", (short) 5))
                    list.addItem(GraphicsState.parse(subNode));
                if (StringHelper.equals(subNode.getName(), "PathObject", (short) 5))
                    list.addItem(PathObject.read(subNode));
                if (StringHelper.equals(subNode.getName(), "ImageObject", (short) 5))
                    list.addItem(ImageObject.read(subNode));
                if (StringHelper.equals(subNode.getName(), "CompositeObject", (short) 5))
                    list.addItem(CompositeObject.parse(subNode));
                if (StringHelper.equals(subNode.getName(), "PageBlock", (short) 5))
                    list.addItem(PageBlock.parse(subNode));
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // Set after the finally block; if any reader throws, items is left unassigned.
        pageContent.setItems(list.toArray(new Object[0]));
    }
}
