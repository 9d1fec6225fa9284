/*
 * Loads a page description from an XML resource and turns it into a Page2. open locates the
 * resource and opens its stream, and readStream parses the XML and picks the first top-level Page
 * element. readPage then creates the instance, and fillPage walks that element's children.
 * Template and PageRes entries are collected in lists and become arrays only after the walk, while
 * Area, Content and Actions are stored as soon as their element is met. Every iterator is disposed
 * in a finally block when it implements Disposable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.page;

import com.belvovio.signature.internal.c.a.pd.internal.content4.ContainerObject;
import com.belvovio.signature.internal.c.a.pd.internal.annotation3.LinkAction;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.geometry6.PdfUtils;
import com.belvovio.signature.internal.c.a.pd.internal.compression.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentLocation;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentSource;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class Page2 {
    private Template[] templates;
    private String[] pageRes;
    /**
     * area, contents and actions stay null when the Page element has no Area, Content or Actions
     * child.
     */
    private PageBoxes area;
    private ContainerObject[] contents;
    private LinkAction[] actions;

    public final Template[] getTemplates() {
        return templates;
    }

    final void setTemplates(Template[] value) {
        templates = value;
    }

    final String[] getPageRes() {
        return pageRes;
    }

    final void setPageRes(String[] value) {
        pageRes = value;
    }

    public final PageBoxes getArea() {
        return area;
    }

    final void setArea(PageBoxes value) {
        area = value;
    }

    public final ContainerObject[] getContents() {
        return contents;
    }

    final void setContents(ContainerObject[] value) {
        contents = value;
    }

    final LinkAction[] getActions() {
        return actions;
    }

    final void setActions(LinkAction[] value) {
        actions = value;
    }

    /**
     * Returns null when no resource matches the location, name and postfixes. Otherwise the opened
     * stream is disposed after reading, whether readStream returns or throws.
     */
    public static Page2 open(DocumentLocation location, String pdfName, String... postfix) {
        DocumentSource str = PdfUtils.findResource(location, pdfName, postfix);
        if (str == null) {
            return null;
        }
        ContentStream contentStream = str.openStream();
        try {
            return readStream(contentStream);
        } finally {
            // Guards the dispose call in case openStream yields null.
            if (contentStream != null) contentStream.dispose();
        }
    }

    /**
     * Only the first top-level element named Page is read, and any later ones are ignored.
     * Returning from inside the try still runs the finally, so the iterator is disposed. With no
     * Page element the result is null.
     */
    static Page2 readStream(Stream data) {
        XmlReader xmlRead = new XmlReader();
        xmlRead.load(data);
        Iterator iterator = xmlRead.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode node = (XmlNode) iterator.next();
                if (StringHelper.equals(node.getName(), "Page", (short) 5)) {
                    return readPage(node);
                }
            }
            return null;
        } finally {
            // Release the enumerator if it holds resources
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    static Page2 readPage(XmlNode node) {
        Page2 page = new Page2();
        fillPage(node, page);
        return page;
    }

    private static void fillPage(XmlNode node, Page2 page) {
        // Template and PageRes children can repeat, so they are gathered here and converted after
        // the loop. For example, two Template children and one PageRes child give arrays of length
        // 2 and 1, in document order.
        GenericList<Template> temps = new GenericList<Template>();
        GenericList<String> pageRes = new GenericList<String>();
        Iterator iterator = node.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode child = (XmlNode) iterator.next();
                if (StringHelper.equals(child.getName(), "Template", (short) 5)) {
                    temps.addItem(Template.read(child));
                } else if (StringHelper.equals(child.getName(), "PageRes", (short) 5)) {
                    pageRes.addItem(child.getValue());
                } else if (StringHelper.equals(child.getName(), "Area", (short) 5)) {
                    // A later Area child replaces the PageBoxes parsed from an earlier one.
                    page.setArea(PageBoxes.parse(child));
                } else if (StringHelper.equals(child.getName(), "Content", (short) 5)) {
                    GenericList<ContainerObject> objects = new GenericList<ContainerObject>();
                    Iterator objectIterator = child.getChildNodes().iterator();
                    try {
                        while (objectIterator.hasNext()) {
                            XmlNode objectNode = (XmlNode) objectIterator.next();
                            // Every child of Content is passed to ContainerObject.read, whatever
                            // its element name.
                            objects.addItem(ContainerObject.read(objectNode));
                        }
                    } finally {
                        if (TypeConverter.isInstanceOf(objectIterator, Disposable.class)) {
                            ((Disposable) objectIterator).dispose();
                        }
                    }
                    // A second Content element replaces the contents of the first instead of
                    // adding to them.
                    page.setContents(objects.toArray(new ContainerObject[0]));
                } else if (StringHelper.equals(child.getName(), "Actions", (short) 5)) {
                    GenericList<LinkAction> actions1 = new GenericList<LinkAction>();
                    Iterator actionIterator = child.getChildNodes().iterator();
                    try {
                        while (actionIterator.hasNext()) {
                            XmlNode action = (XmlNode) actionIterator.next();
                            actions1.addItem(LinkAction.parse(action));
                        }
                    } finally {
                        if (TypeConverter.isInstanceOf(actionIterator, Disposable.class)) {
                            ((Disposable) actionIterator).dispose();
                        }
                    }
                    // Same replace rule as for Content: only the last Actions element's list
                    // survives.
                    page.setActions(actions1.toArray(new LinkAction[0]));
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // Assigned after the walk, so these two fields cover every Template and PageRes child, and
        // are set even when none were found.
        page.setTemplates(temps.toArray(new Template[0]));
        page.setPageRes(pageRes.toArray(new String[0]));
    }
}
