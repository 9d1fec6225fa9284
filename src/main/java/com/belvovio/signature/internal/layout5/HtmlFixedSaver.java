/*
 * Saves laid-out pages as fixed HTML. beginDocument builds writer settings from the save options,
 * document info and file name, then opens a FixedHtmlWriter. writePage sends each page to that
 * writer, and getOutputParameters closes the document. The renderer receives the same
 * DelegatingVisitor whose result set becomes the stylesheet, so CSS gathered while rendering
 * reaches the written pages.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseRecord;
import com.belvovio.signature.internal.document.layout.engine.internal.FixedHtmlSettings;
import com.belvovio.signature.internal.document.layout.engine.internal.FixedHtmlWriter;
import com.belvovio.signature.internal.document.layout.engine.internal.LayoutDocumentInfo;

final class HtmlFixedSaver extends AbstractPageSaver {
    private DelegatingVisitor cssWriter = new DelegatingVisitor();
    private FixedHtmlWriter htmlWriter;

    @Override
    protected final void beginDocument(SaveContext parameters, LayoutDocumentInfo visitor) throws Exception {
        // Throws ClassCastException unless the save options are HtmlFixedSaveOptions.
        HtmlFixedSaveOptions options = (HtmlFixedSaveOptions) parameters.saveOptions;
        FixedHtmlSettings settings = options.createWriterSettings(parameters.document);
        settings.setProperties(visitor.getProperties());
        settings.setTitle(visitor.getTitle());
        setFileName(settings, parameters.getFileName());

        // htmlWriter is assigned only here, so writePage and getOutputParameters depend on
        // beginDocument having run first.
        this.htmlWriter = new FixedHtmlWriter(parameters.outputStream, settings);
        this.htmlWriter.startDocument();
    }

    @Override
    protected final void writePage(BaseRecord visitor) throws Exception {
        htmlWriter.setStyleSheet((cssWriter != null) ? cssWriter.getResultSet() : null);
        htmlWriter.writePage(visitor);
    }

    @Override
    protected final SaveOutputParameters getOutputParameters() throws Exception {
        htmlWriter.endDocument();

        return new SaveOutputParameters("text/html");
    }

    @Override
    protected final PageContentRenderer createRenderState(SaveContext parameters) {
        return new PageContentRenderer(this.cssWriter, true, false);
    }
}
