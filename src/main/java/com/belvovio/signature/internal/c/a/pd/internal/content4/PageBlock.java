/*
 * Parses a page block element into a PageBlock. readObjects collects the content objects into an
 * item array, and readAttributes sets the block ID. A nested PageBlock child is parsed by calling
 * parse5 recursively, so blocks nest as deep as the XML does.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content4;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.page.PageContent;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;

import java.util.Iterator;

public class PageBlock extends PageContent {
    /**
     * The parsed block ID. It stays 0 unless an ID attribute parses successfully.
     */
    private long blockId;

    final long getBlockId() {
        return this.blockId;
    }

    protected final void setBlockId(long value) {
        this.blockId = value;
    }

    public static PageBlock parse5(XmlNode node) {
        PageBlock pageBlock = new PageBlock();
        PageBlock.readObjects(node, pageBlock);
        PageBlock.readAttributes(node, pageBlock);
        return pageBlock;
    }

    private static void readObjects(XmlNode node, PageBlock pageBlock) {
        // One Object list holds mixed results from GraphicsState, PathObject, ImageObject,
        // CompositeObject and PageBlock, in the order the children appear. Code that reads the
        // items must check each item's type.
        GenericList<Object> items = new GenericList<Object>();
        Iterator<XmlNode> iterator = node.getChildNodes().iterator();
        try {
            XmlNode child;
            while (iterator.hasNext()) {
                child = iterator.next();
                // The name tests are not chained with else, but the five names all differ. A child
                // therefore matches at most one test and adds at most one item, and children with
                // other names add nothing.
                if (StringHelper.equals(child.getName(), "TextObject", (short) 5)) {
                    items.addItem(GraphicsState.parse(child));
                }
                if (StringHelper.equals(child.getName(), "PathObject", (short) 5)) {
                    items.addItem(PathObject.read5(child));
                }
                if (StringHelper.equals(child.getName(), "ImageObject", (short) 5)) {
                    items.addItem(ImageObject.read6(child));
                }
                if (StringHelper.equals(child.getName(), "CompositeObject", (short) 5)) {
                    items.addItem(CompositeObject.parse7(child));
                }
                if (!StringHelper.equals(child.getName(), "PageBlock", (short) 5)) continue;
                items.addItem(PageBlock.parse5(child));
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // The items are set only after the loop finishes. A block with no recognized children gets
        // an empty array.
        pageBlock.setItems(items.toArray(new Object[0]));
    }

    private static void readAttributes(XmlNode node, PageBlock pageBlock) {
        Iterator<XmlAttribute2> iterator = node.getAttributes().iterator();
        try {
            XmlAttribute2 attribute;
            while (iterator.hasNext()) {
                attribute = iterator.next();
                // Only the ID attribute is read and all others are ignored. A value that fails to
                // parse leaves blockId at 0.
                if (!StringHelper.equals(attribute.getName(), "ID", (short) 5)) continue;
                long id = 0L;
                long[] idHolder = new long[]{0L};
                boolean idParsed = UInt32Helper.tryParse(attribute.getValue(), idHolder);
                id = idHolder[0];
                if (!idParsed) continue;
                pageBlock.setBlockId(id);
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
