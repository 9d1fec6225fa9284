/*
 * Validates the arguments, renders the source pages through an HtmlResourceWriter that feeds an
 * MhtmlWriter, then writes the collected MHTML to the stream. Rendering first forces several
 * layout flags on the supplied options. It then hooks two page-progress listeners: one reports
 * progress back to the source, and one clears the resource writer's registered resources.
 */
package com.belvovio.signature.internal.c.a.pd.internal.save;

import com.belvovio.signature.internal.c.a.pd.internal.dtd.HtmlRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.mhtml3.MhtmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.html2.DocumentOptions;
import com.belvovio.signature.internal.c.a.pd.internal.pageprogress.PageEventHandler;
import com.belvovio.signature.internal.c.a.pd.internal.pageprogress.PageProgressTracker;
import com.belvovio.signature.internal.c.a.pd.internal.resources.HtmlResourceWriter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;

/**
 * High-level HTML document saving operations.
 */
public class DocumentSaver {

    /**
     * Saves a document as MHTML to a stream.
     *
     * @param source      The document source.
     * @param stream      The output stream.
     * @param saveOptions The save options.
     */
    public static void save(HtmlDocumentSource source, Stream stream, SaveOptions2 saveOptions) {
        if (source == null) {
            throw new ArgumentNullException2("apsPages", "Source document may not be null!");
        }

        if (saveOptions == null) {
            throw new ArgumentNullException2("options", "SaveOptions may not be null!");
        }

        if (stream == null) {
            throw new ArgumentNullException2("outStream", "Target stream may not be null!");
        }

        // All checks run before any rendering, so a bad argument throws without touching the
        // stream.
        if (!stream.canWrite()) {
            throw new ArgumentException3("Target stream must be writable one!");
        }

        MhtmlWriter writer = new MhtmlWriter();
        // Rendering must finish first, because save serializes whatever parts and main part the
        // resource writer has pushed into the writer by then.
        DocumentSaver.renderDocument(source, saveOptions, writer);
        writer.save(stream);
    }

    private static void renderDocument(HtmlDocumentSource source, SaveOptions2 saveOptions, MhtmlWriter writer) {
        // The caller's options object is changed in place and returned, so its flags stay altered
        // after the save.
        final DocumentOptions documentOptions = configureLayout(saveOptions);
        final HtmlResourceWriter resourceWriter = createResourceWriter(saveOptions, writer);
        // The tracker is sized by the source's page count and carries the options' render task.
        PageProgressTracker tracker = new PageProgressTracker(source.size(), saveOptions.renderTask);
        tracker.progressListeners.addListener(new PageEventHandler() {
            @Override
            public void onPageProgress(int currentPage) {
                source.reportProgress(currentPage);
            }
        });

        // Each page-progress event empties the resource map, whatever page index is passed.
        tracker.progressListeners.addListener(new PageEventHandler() {
            @Override
            public void onPageProgress(int currentPage) {
                resourceWriter.clearResourceMap(currentPage);
            }
        });

        HtmlRenderer.renderPages(null, documentOptions, source, resourceWriter, tracker);
    }

    /**
     * The listed flags are overwritten unconditionally, whatever the caller set.
     */
    private static DocumentOptions configureLayout(DocumentOptions options) {
        options.setLocked(false);
        options.setAutoWidth(false);
        options.getContext().setCompact(false);
        options.setSelected(false);
        options.setReadOnly(false);
        options.getSettings().setIncludeHidden(false);
        options.setTabSize(1);
        options.getSettings().setAllowNested(false);
        return options;
    }

    private static HtmlResourceWriter createResourceWriter(SaveOptions2 saveOptions, MhtmlWriter writer) {
        HtmlResourceWriter resourceWriter = new HtmlResourceWriter(EncodingHelper.getEncoding(), writer);
        // The mode is assigned after construction, which fixes the image directory set in the
        // constructor to mode 0. SaveOptions2 defaults embeddingMode to 2, which produces data
        // URIs.
        resourceWriter.partEmbedding = saveOptions.embeddingMode;
        return resourceWriter;
    }
}
