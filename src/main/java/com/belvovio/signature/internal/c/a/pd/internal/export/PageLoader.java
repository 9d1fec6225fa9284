/*
 * Loads the pages of an XPS or PostScript/EPS document from a Stream as a list of Page2 objects.
 * Each path rewinds the stream to position 0, opens the document and passes it to
 * MessageDispatcher.send, then checks the requested page number against the document's page count
 * and throws PageRangeException when it is out of range. XPS pages are gathered through a
 * ContentCollector, and the document is closed in a finally block. PostScript pages come from a
 * DocumentLayout, and a document with no pages yields a single blank page.
 */
package com.belvovio.signature.internal.c.a.pd.internal.export;

import com.belvovio.signature.internal.c.a.pd.internal.LayoutEnums.DocumentLayout;
import com.belvovio.signature.internal.c.a.pd.internal.LayoutEnums.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.PageRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.licensing.MessageDispatcher;
import com.belvovio.signature.internal.c.a.pd.internal.pagesetup.PostScriptDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pdfsave.ContentCollector;
import com.belvovio.signature.internal.c.a.pd.internal.pdfsave.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.xps.XpsDocument;
import com.belvovio.signature.internal.xps.XpsResourceResolver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class PageLoader
{
    private static XpsDocument openXps(Stream stream) throws IOException {

        XpsDocument xpsDocument = new XpsDocument(stream.toInputStream(), new XpsResourceResolver());

        // The first open triggers MessageDispatcher's static setup, which throws if no handler
        // type qualifies.
        MessageDispatcher.send(xpsDocument, true, " ");

        return xpsDocument;
    }

    private static PostScriptDocument openPs(Stream stream) throws IOException {

        PostScriptDocument postScriptDocument = new PostScriptDocument(stream.toInputStream());

        MessageDispatcher.send(postScriptDocument, true, " ");

        return postScriptDocument;
    }

    static List<Page2> loadXpsPages(Stream stream, int pageNumber) throws Exception {
        // Defaults to collecting every page; pageNumber is then used only for the range check.
        return loadXpsPages(stream, pageNumber, true);
    }

    static List<Page2> loadXpsPages(Stream stream, int pageNumber, boolean processAllPages)
            throws Exception {

        // Rewinds the stream because it may already have been read; the PostScript path does the
        // same.
        stream.setPosition(0);
        List<Page2> pages = new ArrayList<Page2>();
        XpsDocument xpsDoc = openXps(stream);
        try
        {
            // The bounds are 1 and the page count inclusive; for a 3-page document, 0 or 4 throws
            // PageRangeException carrying 3.
            if (pageNumber < 1 || pageNumber > xpsDoc.getPageCount())
                throw new PageRangeException("XPS", xpsDoc.getPageCount());

            ContentCollector collector = new ContentCollector();
            GraphicsState graphicsState = new GraphicsState();

            // When processAllPages is false, pageNumber is placed in the graphics state's dash
            // array, the only place it reaches collect here.
            if (!processAllPages)
                graphicsState.setDashArray(new int[] { pageNumber });
            xpsDoc.collect(collector, graphicsState);
            // The collector holds one list of Page2 nodes per collected page, and this loop
            // flattens them into a single list in order.
            for (int it1 = 0; it1 < collector.getPageNodes().size(); it1++) {
                for (int it2 = 0; it2 < ((List) collector.getPageNodes().get(it1)).size(); it2++) {
                    pages.add(((List<Page2>) collector.getPageNodes().get(it1)).get(it2));
                }
            }
        }
        finally
        {
            // Closes the document even when the range check throws.
            if (xpsDoc != null)
                xpsDoc.close();
        }

        return pages;
    }

    static List<Page2> loadPsPages(Stream stream, int pageNumber) throws Exception
    {
        stream.setPosition(0);
        PostScriptDocument psDoc = openPs(stream);
        DocumentLayout documentLayout = new DocumentLayout();
        psDoc.load(documentLayout, new ImageOptions(true));
        // With no pages loaded, only page 1 is valid, and it is answered by one blank page 595 by
        // 842 in size.
        if ((documentLayout.getPages().getPages().size() == 0))
        {
            if (pageNumber > 1)
                throw new PageRangeException("PS/EPS", 1);
            return Arrays.asList(new Page2(595.0F, 842.0F));
        }

        if (pageNumber < 1 || pageNumber > documentLayout.getPages().getPages().size())
            throw new PageRangeException("PS/EPS", documentLayout.getPages().getPages().size());

        // Returns every loaded page whatever pageNumber is; pageNumber serves only the range check
        // above.
        return documentLayout.getPages().getPages();
    }

}
