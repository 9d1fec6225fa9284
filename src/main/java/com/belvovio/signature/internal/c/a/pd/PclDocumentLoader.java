/*
 * Loads PCL input into a document. load parses the stream into pages, then either hands them to
 * the document directly or records usage and converts them. parseToPages takes one of two routes.
 * In the sequential route the parser feeds a bounded queue, the composer thread is joined, the
 * queue is drained, and a degenerate last page is dropped. In the pipelined route a direct
 * composer processes pages as they are parsed and the method returns null. loadUnsupported always
 * ends in a PdfException.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ApsDocumentLoader;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.NestingOptions;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.BitmapFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclDirectComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclQueueComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.parser.PCLParser;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

class PclDocumentLoader extends ApsDocumentLoader {

    private static final Logger LOGGER = DebugLog.getLogger(PclDocumentLoader.class.getName());

    /**
     * Loads PCL document
     *
     * @param inputDataStream Input data stream
     * @param document        target document
     * @param loadOptions     PCL load options
     */
    static void load(Stream inputDataStream, ADocument document, PclLoadOptions loadOptions) {

        // This is null when parseToPages took the pipelined route.
        GenericList<Page2> apsPages = parseToPages(inputDataStream, document, loadOptions);
        if (isApsEnabled(document.getSettings())) {
            //Aps usage
            document.load(apsPages);
        } else {
            //Usage count
            recordUsage(document, "Aspose.PDF.PclToPdfConverter", DateHelper.getInstance().getCurrentDate());
            //Aps conversion
            convertApsPagesToPdfDocument(apsPages, document, loadOptions);
        }
    }

    /**
     * Parse input stream and return APS-page list, or null when the pages are processed in pipeline mode
     *
     */
    private static GenericList<Page2> parseToPages(Stream inputStream, IDocument document,
                                                   PclLoadOptions loadOptions) {
        final String fileName = document.getFileName();
        // PCLParserOptions is an inner class, so it needs an enclosing PCLParser instance; a
        // separate parser is created only to construct it.
        final PCLParser.PCLParserOptions pclOptions = new PCLParser().new PCLParserOptions(inputStream, fileName);

        PCLParser parser = new PCLParser(pclOptions);
        // The error-suppression flag from the load options is what enables the parser options.
        pclOptions.setEnabled(loadOptions.isSupressErrors());

        // The queue holds at most 1024 pages. PclQueueComposer fills it, and the options keep a
        // reference to the same queue.
        ArrayBlockingQueue<Page2> queue = new ArrayBlockingQueue<>(1024);
        parser.setPageComposer(new PclQueueComposer(parser, queue));
        pclOptions.setQueue(queue);

        // The sequential route is chosen unless compatibility mode is on. It is also required when
        // an APS load is requested, or when either the load options or the PDF save format cannot
        // be pipelined.
        if (!isCompatibilityMode(((ADocument) document).getSettings()) && (requiresApsLoad(((ADocument) document).getSettings()) || !isPipelineable(loadOptions) || !isPipelineable(SaveFormat.Pdf))) {
            parser.parseToAps(pclOptions);

            try {
                // Waiting for the composer thread ensures every page is in the queue before it is
                // drained.
                parser.getComposerThread().join();
            } catch (InterruptedException e) {
                LOGGER.log(Level.INFO, "Exception occur", e);
                DebugLog.logError(e);
                // The thread's interrupt status is restored so that callers can still observe the
                // interruption.
                Thread.currentThread().interrupt();
            }

            // The parse exceptions are copied into a new list so the load options do not share the
            // parser's collection.
            loadOptions.setParseExceptions(new ArrayList<>(pclOptions.getExceptions()));

            GenericList<Page2> pages = drainQueue(queue);
            if (pages.size() == 0) {
                return pages;
            }

            // Drop a degenerate trailing page
            final Page2 lastPage = pages.get_Item(pages.size() - 1);
            // Only the last page is checked. A page whose width or height is at most 1, for
            // example 1 by 800, is removed.
            if (lastPage.getBounds().getWidth() <= 1 || lastPage.getBounds().getHeight() <= 1) {
                pages.removeItem(lastPage);
            }

            return pages;
        }

        // Pipeline the parsing and rendering stages, rather than running them sequentially.
        PclDirectComposer composer = new PclDirectComposer(parser);
        // This replaces the queue composer set earlier, so in this route pages do not pass through
        // the queue.
        parser.setPageComposer(composer);

        parser.parseToAps(pclOptions);

        ((ADocument) document).nestingOptions = new NestingOptions(false, loadOptions.getBatchSize());
        ((ADocument) document).nestingOptions.process(composer, 1,
                ((ADocument) document).nestingOptions.getMaxDepth());

        // Null tells load that the pages were already processed in the pipeline.
        return null;
    }

    private static GenericList<Page2> drainQueue(BlockingQueue<Page2> queue) {
        GenericList<Page2> pages = new GenericList<>();
        boolean interrupted = false;

        // take does not block here because the loop only calls it while the queue is non-empty.
        while (queue.size() > 0) {
            try {
                pages.addItem(queue.take());
            } catch (InterruptedException e) {
                LOGGER.log(Level.INFO, "Exception occur", e);
                com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog.logError(e);
                interrupted = true;
            }
        }
        // The interrupt status is restored after the loop rather than inside it; re-setting it
        // inside would make every later take throw at once.
        if (interrupted) {
            Thread.currentThread().interrupt();
        }

        return pages;
    }

    /**
     * The factory is created and its mode saved and set to 0 before the exception is thrown. The
     * finally block runs the cleanup and restores the saved mode, but only if creation succeeded.
     */
    static void loadUnsupported(Document document, Stream inputDataStream, LoadContext loadOptions) {
        BitmapFactory factory = null;
        int factoryMode = 0;
        try {
            factory = BitmapFactory.create(
                    document.pdfDocument.getStorage().getFontDataPath());
            factoryMode = factory.getMode();
            factory.setMode(0);
            throw new PdfException("Pcl Not Implemented yet!");
        } finally {
            com.belvovio.signature.internal.c.a.pd.internal.graphics2.ResourceCleaner.cleanup();
            if (factory != null) factory.setMode(factoryMode);
        }
    }
}
