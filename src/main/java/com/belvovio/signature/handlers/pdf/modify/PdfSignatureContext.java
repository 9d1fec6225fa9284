package com.belvovio.signature.handlers.pdf.modify;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.handlers.pdf.search.PdfSearchConfig;
import com.belvovio.signature.handlers.pdf.search.PdfSearchDefaults;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.facades.PdfContentEditor;
import com.belvovio.signature.pdf.operations.NoOpOperation;
import com.belvovio.signature.pdf.operations.PdfDocumentHolder;
import com.belvovio.signature.pdf.operations.PdfLoadOperation;
import com.belvovio.signature.pdf.operations.PdfStreamSaveOperation;

/**
 * Update and delete context of PDF documents (PdfSignatureHandler.createSignatureContext): the
 * loaded PDF Document, the content editor through which the modifiers move and delete stamps, and
 * the pages the modifiers look the signatures up on. The changed document is saved into the
 * context's buffer by PdfStreamSaveOperation.
 */
public class PdfSignatureContext extends SignatureContext2 implements PdfDocumentHolder {
    private Document document;

    /**
     * Initializes a new instance of the PdfSignatureContext class.
     *
     * @param fileKind The kind of the job: 6 for update, 7 for delete
     * @param mode The work mode: 1 updates the signatures, 2 deletes them
     * @param settings The settings
     */
    public PdfSignatureContext(int fileKind, int mode, SignatureSettings settings) {
        super(fileKind, mode, NoOpOperation.create(), PdfSearchDefaults.create(), PdfSearchConfig.create(), settings);
    }

    @Override
    public final Document getDocument() {
        return document;
    }

    @Override
    public final void setDocument(Document value) {
        document = value;
    }

    /**
     * The loader releases the document at the end of the job; the stream save operation writes
     * the changed document into the buffer.
     */
    @Override
    public void onReset() {
        register(PdfLoadOperation.create());
        register(PdfStreamSaveOperation.create());
    }

    /**
     * Takes back the editor a modifier got from getOrCreateContentEditor. The context keeps it, so
     * the save step writes the document through it; null is ignored.
     *
     * @param editor The editor
     */
    public final void releaseEditor(PdfContentEditor editor) {
        if (editor != null) {
            setEditor(editor);
        }
    }

    /**
     * Gets a page of the loaded document by its number, starting with 1; null when no document is
     * loaded or the number is out of range.
     *
     * @param pageNumber The page number
     * @return The page, or null
     */
    public final Page getPage(Integer pageNumber) {
        if (getDocument() == null || pageNumber == null || pageNumber < 1 || pageNumber > getDocument().getPages().size()) {
            return null;
        }
        return getDocument().getPages().get_Item(pageNumber);
    }

    /**
     * True when the changed document is to be the output: a document is loaded. Without one the
     * input is given back unchanged.
     */
    public final boolean isStreamBased() {
        return getDocumentContext() != null;
    }
}
