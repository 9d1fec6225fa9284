/*
 * Saves pages as PDF. createRenderState picks a tagged or untagged content writer from the PDF
 * save options. initDocument opens the PDF document on the output stream with the settings and
 * locale. writeItem forwards records to that document, and getOutputParameters closes both.
 * Because the writer and document fields are shared state, createRenderState and initDocument must
 * run before writeItem and getOutputParameters.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseRecord;
import com.belvovio.signature.internal.document.layout.internal.ColorList;
import com.belvovio.signature.internal.document.layout.internal.DocumentOutput;
import com.belvovio.signature.internal.document.layout.internal.PdfSettings;
import com.belvovio.signature.internal.document.layout.internal.ShapeSource;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class PdfSaveHandler extends AbstractPageSaver {
    private ShapeSource document;
    private ContentWriter writer;

    @Override
    protected final PageContentRenderer createRenderState(SaveContext saveContext) {
        // The tagged writer also receives the span-language option, the paragraph-artifact option
        // and the document locale; the untagged writer takes no options.
        this.writer = isTagged(saveContext) ? new TaggedContentWriter(exportsLanguageSpanTag(saveContext), getLocaleOrDefault(saveContext), exportsParagraphArtifacts(saveContext)) : new UntaggedContentWriter();
        return new PageContentRenderer(this.writer, false, true);
    }

    private static boolean isTagged(SaveContext saveContext) {
        return ((PdfSaveOptions) saveContext.saveOptions).zzZGN();
    }

    private static boolean exportsLanguageSpanTag(SaveContext saveContext) {
        return ((PdfSaveOptions) saveContext.saveOptions).getExportLanguageToSpanTag();
    }

    private static boolean exportsParagraphArtifacts(SaveContext saveContext) {
        return ((PdfSaveOptions) saveContext.saveOptions).getExportParagraphGraphicsToArtifact();
    }

    @Override
    protected final void initDocument(SaveContext saveContext, DocumentOutput output) throws Exception {
        PdfSettings settings = ((PdfSaveOptions) saveContext.saveOptions).zzI6(saveContext.document);
        this.document = new ShapeSource(saveContext.outputStream, settings);
        this.document.getSettings().setOutput(output);
        this.document.getSettings().setLocale(getLocaleOrDefault(saveContext));
    }

    private static String getLocaleOrDefault(SaveContext saveContext) {
        String locale = ColorList.normalizeLocale(saveContext.document.getStyles().zzAz().getLocaleId());
        // Any locale that StringUtil2.hasValue rejects falls back to en-US.
        if (!StringUtil2.hasValue(locale)) {
            locale = "en-US";
        }

        return locale;
    }

    @Override
    protected final boolean shouldExportProperties(SaveOptions options) {
        // Any nonzero custom properties export setting turns property export on.
        if (((PdfSaveOptions) options).getCustomPropertiesExport() != 0) {
            return true;
        }
        return false;
    }

    @Override
    protected final void writeItem(BaseRecord record) throws Exception {
        this.document.writeRecord(record);
    }

    @Override
    protected final SaveOutputParameters getOutputParameters() throws Exception {
        // The writer is closed before its metadata is read into the settings, and the document is
        // closed only after that, so the metadata is in place before the document closes.
        this.writer.close();
        this.document.getSettings().setMetadata(this.writer.getMetadata());
        this.document.close();
        return new SaveOutputParameters("application/pdf");
    }
}
