/*
 * Builds a page block from one XML element. It first turns the recognized child elements into
 * content objects and then reads the Type, DrawParam and ID attributes. The constructor creates a
 * one-slot draw-parameter array, which setDrawParams later fills in place.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content4;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;

import java.util.Iterator;

class PageBlock2 extends PageBlock {
    /**
     * Always a length-one array made by the constructor; slot 0 stays null until a DrawParam
     * attribute parses.
     */
    private Long[] drawParams;
    /**
     * Stays 0 unless the Type attribute matches one of the names in parseBlockType.
     */
    private int blockType;

    final int getBlockType() {
        return this.blockType;
    }

    final void setBlockType(int value) {
        this.blockType = value;
    }

    /**
     * Returns the internal array itself, so a caller writing to it changes this block's state.
     */
    public final Long[] getDrawParams() {
        return this.drawParams;
    }

    // Only the first value is copied into the existing array.
    final void setDrawParams(Long[] value) {
        // The argument must have at least one element or this throws. For example, {7L, 9L} sets
        // slot 0 to 7 and ignores the 9.
        this.drawParams[0] = value[0];
    }

    public PageBlock2() {
        this.drawParams = new Long[1];
    }

    /**
     * Child objects are parsed before attributes; each call returns a new block.
     */
    public static PageBlock2 parse(XmlNode node) {
        PageBlock2 pageBlock = new PageBlock2();
        parseChildNodes(node, pageBlock);
        parseAttributes(node, pageBlock);
        return pageBlock;
    }

    private static void parseChildNodes(XmlNode node, PageBlock2 pageBlock) {
        // A single list holds all recognized child kinds mixed together, kept in document order.
        GenericList genericList = new GenericList();
        Iterator it = node.getChildNodes().iterator();
        try {
            while (it.hasNext()) {
                XmlNode nodeLvl2 = (XmlNode) it.next();
                // TextObject elements are parsed as GraphicsState instances. Child names matching
                // none of the five tests are skipped.
                if (StringHelper.equals(nodeLvl2.getName(), "TextObject", (short) 5)) {
                    genericList.addItem(GraphicsState.parse(nodeLvl2));
                }
                if (StringHelper.equals(nodeLvl2.getName(), "PathObject", (short) 5)) {
                    genericList.addItem(PathObject.parse(nodeLvl2));
                }
                if (StringHelper.equals(nodeLvl2.getName(), "ImageObject", (short) 5)) {
                    genericList.addItem(ImageObject.parse(nodeLvl2));
                }
                if (StringHelper.equals(nodeLvl2.getName(), "CompositeObject", (short) 5)) {
                    genericList.addItem(CompositeObject.parse(nodeLvl2));
                }
                if (StringHelper.equals(nodeLvl2.getName(), "PageBlock", (short) 5)) {
                    // Nested blocks go through the base class's PageBlock.parse.
                    genericList.addItem(PageBlock.parse(nodeLvl2));
                }
            }
        } finally {
            if (TypeConverter.isInstance(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
        // Always called, so a block with no recognized children gets an empty array.
        pageBlock.setObjects((Object[]) genericList.toArray(new Object[0]));
    }

    private static void parseAttributes(XmlNode node, PageBlock2 pageBlock) {
        Iterator it = node.getAttributes().iterator();
        try {
            while (it.hasNext()) {
                XmlAttribute2 attr = (XmlAttribute2) it.next();
                if (StringHelper.equals(attr.getName(), "Type", (short) 5)) {
                    parseBlockType(pageBlock, attr);
                } else if (StringHelper.equals(attr.getName(), "DrawParam", (short) 5)) {
                    // On a failed parse the setter is skipped and drawParams[0] keeps its previous
                    // value, which is null if none was set.
                    long[] u64Value = new long[]{0};
                    boolean result = UInt32Helper.tryParse(attr.getValue(), u64Value);
                    if (result) {
                        pageBlock.setDrawParams(new Long[]{u64Value[0]});
                    }
                } else if (StringHelper.equals(attr.getName(), "ID", (short) 5)) {
                    long[] u64Value = new long[]{0};
                    boolean result = UInt32Helper.tryParse(attr.getValue(), u64Value);
                    if (result) {
                        // The block id is stored through the base class setter.
                        pageBlock.setBlockId(u64Value[0]);
                    }
                }
            }
        } finally {
            if (TypeConverter.isInstance(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }

    /**
     * Maps Body to 3, Background to 1, Foreground to 5 and Custom to 6. Other values leave
     * blockType unchanged, which is 0 if no earlier Type matched.
     */
    private static void parseBlockType(PageBlock2 pageBlock, XmlAttribute2 attr) {
        if (StringHelper.equals(attr.getValue(), "Body", (short) 5)) {
            pageBlock.setBlockType(3);
        } else if (StringHelper.equals(attr.getValue(), "Background", (short) 5)) {
            pageBlock.setBlockType(1);
        } else if (StringHelper.equals(attr.getValue(), "Foreground", (short) 5)) {
            pageBlock.setBlockType(5);
        } else if (StringHelper.equals(attr.getValue(), "Custom", (short) 5)) {
            pageBlock.setBlockType(6);
        }
    }
}
