/*
 * Loads a page list from a document resource: load finds the resource and opens a stream, and
 * fromStream parses it as XML and picks the first top-level Annotations node. fromElement then
 * builds a PageList, and readPages fills its pages array with one PageLocation per Page child, in
 * document order. The stream and each iterator are disposed in finally blocks, where they support
 * it, so a parse that throws still releases them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pages3;

import com.belvovio.signature.internal.c.a.pd.internal.compression.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentLocation;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentSource;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.extraction.ExtractHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class PageList {

    public final PageLocation[] getPages() {
        return pages;
    }

    final void setPages(PageLocation[] value) {
        pages = value;
    }

    /**
     * Null on a PageList made with new until setPages runs; readPages sets it once per parse, even
     * when the element has no Page children.
     */
    private PageLocation[] pages;

    /**
     * Returns null in two cases that callers must handle: findResource finds nothing, or the
     * resource has no top-level Annotations node.
     */
    public static PageList load(DocumentLocation documentFileLocation, String pageListFileLoc,
                                String... documentContentFileLocs) {
        DocumentSource source = ExtractHelper.findResource(documentFileLocation, pageListFileLoc,
                documentContentFileLocs);

        // No page list resource was found.
        if (source == null) {
            return null;
        }

        ContentStream stream = source.openStream();
        try {
            return fromStream(stream);
        } finally {
            // Disposal runs whether fromStream returns normally or throws.
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    static PageList fromStream(Stream inputStream) {
        // Parse [inputStream] to XmlNode using XmlReader.
        XmlReader xmlReader = new XmlReader();
        xmlReader.load(inputStream);
        Iterator<XmlNode> iterator = xmlReader.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode node = iterator.next();
                // Only the first matching top-level node is used, because the method returns at
                // once; any later Annotations siblings are ignored.
                if (StringHelper.areEqual(node.getName(), "Annotations", (short) 5)) {
                    return fromElement(node);
                }
                // Continue searching of "Annotations" element node

            }
            // Reached when no top-level node matched, for example a document whose root element
            // has another name, so the caller gets null rather than an empty list.
            return null;
        } finally {
            // The iterator is released only when it implements Disposable, which keeps plain
            // java.util iterators working here too.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    static PageList fromElement(XmlNode element) {
        PageList pageList = new PageList();

        // Read page list.
        readPages(element, pageList);

        return pageList;
    }

    private static void readPages(XmlNode element, PageList pageList) {
        GenericList<PageLocation> pages = new GenericList<PageLocation>();

        // Try to read <Page> elements.
        Iterator<XmlNode> iterator = element.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode pageElement = iterator.next();
                // Children with other names are skipped and each match adds exactly one entry, so
                // a node with three Page children and one other child yields three pages.
                if (StringHelper.areEqual(pageElement.getName(), "Page", (short) 5)) {
                    // Add parsed page to the list of pages.

                    pages.addItem(PageLocation.parse(pageElement));
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // Init array of pages in PageList.

        pageList.setPages(pages.toArray(new PageLocation[0]));
    }

}
