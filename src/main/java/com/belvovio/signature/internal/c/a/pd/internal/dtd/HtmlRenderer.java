/*
 * Static entry points that turn lists of Page2 objects into HTML output. The createDocument
 * overloads all lead to the six-argument one, filling in options.getBaseUrl(), a null inner
 * listener and restore=false, and that one picks the listener class from options.getVersion().
 * renderPages builds such a listener, copies settings from DocumentOptions into a fresh
 * ExportOptions and drives DocumentRenderer.renderPages. renderList skips the options and uses the
 * document-package HtmlRenderer with an empty base URL. Both render methods dispose their listener
 * in a finally block, so it is released even when rendering throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dtd;

import com.belvovio.signature.internal.c.a.pd.internal.pageexport.DocumentRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.pageexport.ExportOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html2.DocumentOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html2.HtmlRootElement;
import com.belvovio.signature.internal.c.a.pd.internal.html2.XhtmlDocument;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.RenderListener;
import com.belvovio.signature.internal.pdf.internal.statistics.BaseRenderListener;

import java.util.LinkedList;
import java.util.List;

/**
 * HTML renderer.
 */
public class HtmlRenderer {
    public static BaseRenderListener createDocument(DocumentOptions options, String fileName, ResourceSaver resourceSaver) {
        return createDocument(options, fileName, options.getBaseUrl(), resourceSaver, null);
    }

    public static BaseRenderListener createDocument(DocumentOptions options, String output, String relativeUrl, ResourceSaver resourceSaver) {
        return createDocument(options, output, relativeUrl, resourceSaver, null);
    }

    public static BaseRenderListener createDocument(DocumentOptions options, String document, String baseUrl, ResourceSaver resourceSaver, RenderListener innerListener) {
        return createDocument(options, document, baseUrl, resourceSaver, innerListener, false);
    }

    public static BaseRenderListener createDocument(DocumentOptions options, String document, String baseUrl, ResourceSaver resourceSaver, RenderListener innerListener, boolean restore) {
        // Runs before the version check, so the settings change is applied even when an
        // unsupported version then throws.
        prepareDocument(options);

        // Version 0 yields XhtmlDocument and 1 yields HtmlRootElement; any other value throws
        // NotSupportedException2 with the number in its message.
        switch (options.getVersion()) {
            case 0:
                return new XhtmlDocument(options, document, baseUrl, resourceSaver, innerListener, restore);
            case 1:
                return new HtmlRootElement(options, document, baseUrl, resourceSaver, innerListener, restore);
            default:
                throw new NotSupportedException2(StringExtensions.format("Document type \'{0}\' is not supported.", new Object[]{Integer.valueOf(options.getVersion())}));
        }
    }

    private static void prepareDocument(DocumentOptions options) {
        // Read-only options and options without settings are left alone; otherwise new-line
        // correction is switched off on the settings object, and the caller sees that change
        // afterwards.
        if (!options.isReadOnly() && options.getSettings() != null)
            options.getSettings().setNewLineCorrection(false);

    }

    /**
     * Renders pages into one document.
     *
     * @param pages List of pages to render.
     */
    public static void renderList(String output, List<Page2> pages, ResourceSaver resourceSaver) {
        renderList(output, pages, resourceSaver, null);
    }

    public static void renderList(String output, List<Page2> pages, ResourceSaver resourceSaver, RenderListener innerListener) {
        com.belvovio.signature.internal.c.a.pd.internal.document.HtmlRenderer htmlRenderer = new com.belvovio.signature.internal.c.a.pd.internal.document.HtmlRenderer(output, StringExtensions.Empty, resourceSaver, innerListener);

        try {
            DocumentRenderer renderer = new DocumentRenderer();
            // The renderer receives a new LinkedList holding the same pages, not the caller's list
            // object.
            renderer.renderTo(new LinkedList<Page2>(pages), htmlRenderer);
        } finally {
            if (htmlRenderer != null)
                htmlRenderer.dispose();
        }
    }

    /**
     * Renders pages into one document with options.
     *
     * @param pages           List of pages to render.
     * @param documentOptions The source document options.
     */
    public static void renderPages(String fileName, DocumentOptions documentOptions, List<Page2> pages, ResourceSaver resourceSaver) {
        renderPages(fileName, documentOptions, pages, resourceSaver, null);
    }

    public static void renderPages(String filePath, DocumentOptions documentOptions, List<Page2> pages, ResourceSaver resourceSaver, RenderListener innerListener) {
        // Created before the try block, so if createDocument throws there is no listener left to
        // dispose.
        BaseRenderListener baseListener = createDocument(documentOptions, filePath, documentOptions.getBaseUrl(), resourceSaver, innerListener);
        try {
            DocumentRenderer renderer = new DocumentRenderer();
            ExportOptions exportOptions = new ExportOptions();

            // Visible options give mode 0, hidden ones mode 1.
            exportOptions.setMode(documentOptions.isVisible() ? 0 : 1);
            exportOptions.setStandalone(true);

            // The title is dropped (null) when the level is 8 or at least one font name is set. A
            // null or empty font-name list with any other level keeps documentOptions.getTitle().
            exportOptions.setTitle((documentOptions.getLevel() == 8 || (documentOptions.getFontNames() != null && documentOptions.getFontNames().size() > 0)) ? null : documentOptions.getTitle());

            exportOptions.setSpacing(1);
            exportOptions.setSpacing(documentOptions.getSpacing());
            exportOptions.setEmbedded(documentOptions.isEmbedded());
            exportOptions.setExpanded(documentOptions.isExpanded());
            exportOptions.setRecursive(documentOptions.isRecursive());
            exportOptions.setSelected(documentOptions.isSelected());
            exportOptions.setMerged(documentOptions.isMerged());
            exportOptions.setNumbered(documentOptions.isNumbered());
            // Compact only when the options are neither visible nor numbered: visible=false and
            // numbered=false give true, while either flag set gives false.
            exportOptions.setCompact(!documentOptions.isVisible() && !documentOptions.isNumbered());

            exportOptions.setStrict(documentOptions.isStrict());

            // Font runs are copied from the document options only when the export options have
            // none yet and the document options have at least one. An existing non-empty list on
            // exportOptions is kept.
            if ((exportOptions.getFontRuns() == null || exportOptions.getFontRuns().size() == 0) && documentOptions.getFontRuns() != null && documentOptions.getFontRuns().size() > 0)
                exportOptions.setFontRuns(documentOptions.getFontRuns());

            renderer.renderPages(pages, baseListener, exportOptions);
        } finally {
            if (baseListener != null)
                baseListener.dispose();
        }
    }
}
