/*
 * Reads a page's boxes from an XML node's children and keeps each box as its raw text; nothing is
 * parsed into numbers here. parse returns a new instance, and fillFrom's else-if chain maps the
 * PhysicalBox, ApplicationBox, ContentBox and BleedBox children to their fields. Any other child
 * is ignored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.page;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class PageBoxes {
    /**
     * Each of the four fields stays null when its child is absent, and a repeated child overwrites
     * the earlier text.
     */
    private String physicalBox;
    private String applicationBox;
    private String contentBox;
    private String bleedBox;

    public final String getPhysicalBox() {
        return physicalBox;
    }

    final void setPhysicalBox(String value) {
        physicalBox = value;
    }

    public final String getApplicationBox() {
        return applicationBox;
    }

    final void setApplicationBox(String value) {
        applicationBox = value;
    }

    public final String getContentBox() {
        return contentBox;
    }

    final void setContentBox(String value) {
        contentBox = value;
    }

    /**
     * Unlike the other three getters, this one is package-private, so code outside this package
     * cannot read the bleed box.
     */
    final String getBleedBox() {
        return bleedBox;
    }

    final void setBleedBox(String value) {
        bleedBox = value;
    }

    /**
     * Public entry point that always returns a new instance and never returns null.
     */
    public static PageBoxes parse(XmlNode node) {
        PageBoxes pageBoxes = new PageBoxes();
        fillFrom(node, pageBoxes);
        return pageBoxes;
    }

    private static void fillFrom(XmlNode node, PageBoxes pageBoxes) {
        Iterator iterator = node.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode subNode = (XmlNode) iterator.next();
                if (StringHelper.equals(subNode.getName(), "PhysicalBox", (short) 5))
                    pageBoxes.setPhysicalBox(subNode.getValue());
                else if (StringHelper.equals(subNode.getName(), "ApplicationBox", (short) 5))
                    pageBoxes.setApplicationBox(subNode.getValue());
                else if (StringHelper.equals(subNode.getName(), "ContentBox", (short) 5))
                    pageBoxes.setContentBox(subNode.getValue());
                else if (StringHelper.equals(subNode.getName(), "BleedBox", (short) 5))
                    pageBoxes.setBleedBox(subNode.getValue());
            }
        } finally {
            // Disposes the iterator only if it is Disposable, including when reading a child
            // throws.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
