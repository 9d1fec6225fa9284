/*
 * Builds a page reference from one Page XML element. parse creates an empty PageLocation, then
 * readFileLoc takes the inner text of a FileLoc child element and readPageId takes the PageID
 * attribute. Either value keeps its default, null or 0, when the element lacks it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pages3;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class PageLocation {

    public final String getFileLoc() {
        return fileLoc;
    }

    final void setFileLoc(String value) {
        fileLoc = value;
    }

    /**
     * Null when the element has no FileLoc child.
     */
    private String fileLoc;
    public final long getPageId() {
        return pageId;
    }

    final void setPageId(long value) {
        pageId = value;
    }

    /**
     * Stays 0 when no PageID attribute parses, so a stored 0 cannot be told apart from a missing
     * or rejected ID.
     */
    private long pageId;

    static PageLocation parse(XmlNode element) {
        // Create PageLocation object.

        PageLocation pageLocation = new PageLocation();

        // Read FileLoc.
        readFileLoc(element, pageLocation);

        // Read PageId.
        readPageId(element, pageLocation);

        return pageLocation;
    }

    /**
     * The loop does not stop at the first match, so if an element has two FileLoc children, the
     * second one's text is kept.
     */
    private static void readFileLoc(XmlNode element, PageLocation pageLocation) {
        Iterator<XmlNode> iterator = element.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode node = iterator.next();
                if (StringHelper.areEqual(node.getName(), "FileLoc", (short) 5)) {
                    pageLocation.setFileLoc(node.getInnerText());
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    private static void readPageId(XmlNode element, PageLocation pageLocation) {
        Iterator<XmlAttribute2> iterator = element.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlAttribute2 item = iterator.next();
                if (StringHelper.areEqual(item.getName(), "PageID", (short) 5)) {
                    // The one-slot array acts as an out parameter that tryParse writes into.
                    long[] dummyResult = new long[] { 0 };
                    boolean parsed = UInt32Helper.tryParse(item.getValue(), dummyResult);
                    long pageID = dummyResult[0];
                    // A value that tryParse rejects leaves pageId unchanged, normally 0. The slot
                    // is read either way but used only on success.
                    if (parsed) {
                        // If page ID was parsed then set it.
                        pageLocation.setPageId(pageID);
                    }
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
