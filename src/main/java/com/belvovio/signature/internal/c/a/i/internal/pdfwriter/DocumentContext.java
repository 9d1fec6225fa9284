/*
 * Holds the shared state for one document write. It hands out object ids, keeps the writer
 * options, a CompoundArrayValidator and a CffInputStream, and forwards most other lookups to the
 * PdfDocumentWriter it was built from. Disposing it disposes that writer's resource map.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.support.io.TextFormat;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

public class DocumentContext implements IDisposable {
    private final CompoundArrayValidator resourceMap;
    private final PdfDocumentWriter source;
    private final CffInputStream outlineContext;
    private final PdfWriterOptions pdfVersion;
    private int idCounter;

    public DocumentContext(PdfDocumentWriter sourceContext, PdfWriterOptions pdfVersion) {
        source = sourceContext;
        // The CffInputStream receives this context before pdfVersion and resourceMap are assigned,
        // so its constructor must not read them.
        outlineContext = new CffInputStream(this);
        this.pdfVersion = pdfVersion;
        resourceMap = new CompoundArrayValidator();
    }

    /**
     * Pre-increment makes the first id 1 and each later call one higher, so 0 is never handed out.
     */
    int nextId() {
        return ++idCounter;
    }

    PdfWriterOptions getVersion() {
        return pdfVersion;
    }

    ResourceRegistry getDocument() {
        return source.getResourceMap();
    }

    PagesNode getPageTree() {
        return source.getPageTree();
    }

    AnnotationCollection2 getFontTable() {
        return source.getObjectRegistry();
    }

    PageTreeNode getOutlineTree() {
        return source.getPageTreeNode();
    }

    TextFormat getImageOptions() {
        return source.getDocumentInfo();
    }

    FormFieldsDictionary getCatalog() {
        return source.getXRefTable();
    }

    StandardEncryption getInfo() {
        return source.getEncryption();
    }

    CffInputStream getContext() {
        return outlineContext;
    }

    boolean isPdfA() {
        return pdfVersion.isPdfA();
    }

    PdfDocumentWriter getSource() {
        return source;
    }

    CompoundArrayValidator getResources() {
        return resourceMap;
    }

    @Override
    public final void dispose() {
        // The resource map is fetched from the source on each call, and a null map is skipped.
        if (getDocument() != null) {
            getDocument().dispose();
        }
    }
}
