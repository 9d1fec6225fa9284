/*
 * Writes a PDF/A-1 validation log as XML through the supplied writer and returns a boolean
 * outcome. convert unpacks the conversion options into the arguments of validate. validate stores
 * the engine, error action and report-only flag in fields before it writes anything, so the
 * private helpers only give meaningful answers once validate has started. The log is a Compliance
 * element holding header elements, a file element with the engine's version and page count, and an
 * Issues element with an empty Catalog child.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfa;

import com.belvovio.signature.internal.c.a.pd.ConvertErrorAction;
import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.PdfFormat;
import com.belvovio.signature.internal.c.a.pd.PdfFormatConversionOptions;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;

public class ComplianceLogWriter implements IDoubleTimeline {

    private boolean reportOnly;
    /**
     * Starts true and nothing in this class sets it to false, so validate always returns true.
     */
    private boolean result = true;

    private com.belvovio.signature.internal.c.a.pd.internal.fdf.FdfEngine engine;
    private ConvertErrorAction errorAction;

    /**
     * Reads the engine's xref table; engine is assigned only in validate, so this must not run
     * before it.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.xref.XRefTable getCatalog() {
        return engine.getXrefTable();
    }

    private com.belvovio.signature.internal.c.a.pd.internal.fdf.FdfDocument getEngineDocument() {
        // Casts the engine to FdfDocument, which throws ClassCastException if the engine is some
        // other type.
        return (com.belvovio.signature.internal.c.a.pd.internal.fdf.FdfDocument) engine;
    }

    private boolean isReportOnly() {
        return !reportOnly;
    }

    private boolean shouldDeleteInvalid() {
        // Deletion applies only outside report-only mode and when the error action is Delete.
        return !reportOnly && errorAction == ConvertErrorAction.Delete;
    }

    @Override
    public boolean validate(XmlWriter xmlWriter, PdfFormat format, IDocument document, boolean reportOnly, ConvertErrorAction errorAction) {
        engine = document.getEngineDoc().getInternalDocument().getFdfEngine();
        this.errorAction = errorAction;
        this.reportOnly = reportOnly;

        // Start and end elements are paired: Catalog closes, then Issues, then file, then
        // Compliance, which keeps the XML properly nested.
        xmlWriter.writeStartElement("Compliance");

        xmlWriter.writeAttribute("Name", "Log");
        xmlWriter.writeAttribute("Operation", "Validation");
        xmlWriter.writeAttribute("Target", "PDF/A-1");
        xmlWriter.writeElement("Version", "1.0");
        xmlWriter.writeElement("copyright", "Copyright 2011 Northwind Software");
        xmlWriter.writeElement("Date", DateHelper.getInstance().getCurrentDate().toString());

        xmlWriter.writeStartElement("file");
        xmlWriter.writeAttribute("Version", String.valueOf(engine.getVersion().getValue()));
        xmlWriter.writeAttribute("Name", "test.pdf");
        xmlWriter.writeAttribute("Pages", engine.getPages().getCount().toString());

        xmlWriter.writeStartElement("Issues");
        xmlWriter.writeStartElement("Catalog");
        xmlWriter.writeEndElement();
        xmlWriter.writeEndElement();

        xmlWriter.writeEndElement();

        xmlWriter.writeEndElement();
        return result;
    }

    @Override
    public boolean convert(PdfFormatConversionOptions pdfFormatConversionOptions) {
        // The writer, document and report-only flag come from InternalHelper, while format and
        // error action come from the options' own getters.
        return validate(InternalHelper.getXmlWriter(pdfFormatConversionOptions), pdfFormatConversionOptions.getFormat(), InternalHelper.getDocument(pdfFormatConversionOptions), InternalHelper.isReportOnly(pdfFormatConversionOptions), pdfFormatConversionOptions.getErrorAction());
    }
}
