/*
 * Per-document state shared by every PDF object: the document, the writer options, an
 * object-number counter, a ContentOperators instance and a CompoundPenChecker. Most getters
 * forward to the document's font registry, pages, annotations, text settings, outlines, form or
 * security handler. Tagged output is decided only by the PDF/A option, and the catalog and link
 * annotations branch on it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2;

import com.belvovio.signature.internal.c.a.pd.internal.contentstream.ContentOperators;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.TextFormatSettings;
import com.belvovio.signature.internal.c.a.pd.internal.encryption2.StandardSecurityHandler;
import com.belvovio.signature.internal.c.a.pd.internal.forms.AcroForm;

import java.util.HashMap;
import java.util.Map;

public class PdfContext {
    private final Map<Integer, Integer> idMap = new HashMap<Integer, Integer>();
    private int counter;
    private final PdfDocument document;
    private final ContentOperators catalog;
    private final PdfWriterOptions settings;
    private CompoundPenChecker state;

    public PdfContext(PdfDocument document, PdfWriterOptions settings) {
        this(document, settings, 0);
    }

    /**
     * Reserves count object numbers up front. For example, count 3 gives the map {0→1, 1→2, 2→3},
     * and the next nextId call returns 4.
     */
    public PdfContext(PdfDocument document, PdfWriterOptions settings, int count) {
        this.document = document;
        // ContentOperators receives this context while the constructor is still running, before
        // settings and state are assigned.
        this.catalog = new ContentOperators(this);
        this.settings = settings;
        this.state = new CompoundPenChecker();

        for (int n = 0; n < count; n++)
            idMap.put(n, nextId());
    }

    Map<Integer, Integer> getIdMap() {
        return idMap;
    }

    public int nextId() {
        // Pre-increment, so numbers start at 1 and each call adds one; 0 is never handed out.
        return ++counter;
    }

    public PdfWriterOptions getSettings() {
        return settings;
    }

    public ResourceRegistry getFonts() {
        return document.getFontRegistry();
    }

    public PagesNode getImages() {
        return document.getPages();
    }

    public AnnotationCollection2 getColors() {
        return document.getAnnotations();
    }

    public TextFormatSettings getXObjects() {
        return document.getTextSettings();
    }

    public OutlinesNode getActions() {
        return document.getOutlines();
    }

    public AcroForm getAcroForm() {
        return document.getAcroForm();
    }

    public boolean isTagged() {
        return settings.isPdfA();
    }

    public PdfDocument getDocument() {
        return document;
    }

    public StandardSecurityHandler getSecurity() {
        return document.getSecurityHandler();
    }

    public ContentOperators getCatalog() {
        return catalog;
    }

    public CompoundPenChecker getState() {
        return state;
    }
}
