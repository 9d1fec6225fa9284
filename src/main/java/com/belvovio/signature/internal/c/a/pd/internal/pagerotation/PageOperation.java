/*
 * Base for page operations that validate or convert a document and record the run as XML. validate
 * and convert are template methods. Both check the document, open the log with logStart, call the
 * subclass's checkContent or convertContent, write an outcome element and finish with endLog. The
 * subclass hooks may add entries through logMessage and logEntry between those steps. Only
 * document is checked, so log must also be set before either call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagerotation;

import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public abstract class PageOperation implements Operation {

    protected IDocument document;
    protected XmlWriter log;
    protected Object[] parameters;

    @Override
    public final IDocument getDocument() {
        return document;
    }

    @Override
    public final void setDocument(IDocument value) {
        document = value;
    }

    @Override
    public final XmlWriter getLog() {
        return log;
    }

    @Override
    public final void setLog(XmlWriter value) {
        log = value;
    }

    @Override
    public final Object[] getParameters() {
        return parameters;
    }

    @Override
    public final void setParameters(Object[] value) {
        parameters = value;
    }

    protected final void checkDocument() {
        if (document == null) {
            throw new ArgumentNullException("Document");
        }
    }

    protected final void checkParameters() {
        if (parameters == null) {
            throw new ArgumentNullException("Parameters");
        }
    }

    /**
     * Opens a Compliance element that stays open until endLog. Inside it, writes a complete File
     * element with the document's version, file name and page count.
     */
    protected final void logStart(boolean validate) {
        log.writeStartElement("Compliance");
        log.writeAttributeString("Name", "Log");
        log.writeAttributeString("Operation", validate ? "Validation" : "Conversion");
        log.writeElementString("Copyright", "Copyright (c) 2001-2024 Sample Vendor Inc. All Rights Reserved.");
        log.writeElementString("Date", DateHelper.getNow().toString());

        log.writeStartElement("File");
        log.writeAttributeString("Version", document.getVersion().toString());
        log.writeAttributeString("Name", document.getFileName());
        log.writeAttributeString("Pages", IntParser.toString(document.getPages().size()));
        log.writeEndElement();
    }

    protected final void endLog() {
        log.writeEndElement();
        commitLog();
    }

    /**
     * A log writing to a FileStream is closed, which releases the file. Any other stream is only
     * flushed, so it stays open for whoever owns it.
     */
    private void commitLog() {
        if (TypeConverter.isInstanceOf(log.getStream(), FileStream.class)) {
            log.close();
        } else {
            log.flush();
        }
    }

    protected final void logSuccess() {
        log.writeStartElement(StringHelper.format("{0} {1}.", new Object[]{"Operation", "completed"}));
        log.writeEndElement();
    }

    protected final void logFailure() {
        log.writeStartElement(StringHelper.format("{0} {1}.", new Object[]{"Operation", "failed"}));
        log.writeEndElement();
    }

    protected final void logMessage(String value) {
        logEntry(value, null, null);
    }

    /**
     * The key/value attribute is written only when both are non-null. logMessage passes nulls to
     * get a bare element.
     */
    protected final void logEntry(String message, String key, String value) {
        log.writeStartElement(message);
        if (key != null && value != null) {
            log.writeAttributeString(key, value);
        }
        log.writeEndElement();
    }

    @Override
    public boolean validate() {
        checkDocument();
        logStart(true);
        boolean status = checkContent();
        logSuccess();
        endLog();

        return status;
    }

    @Override
    public boolean convert() {
        checkDocument();
        logStart(false);
        boolean status = convertContent();
        if (status) {
            logSuccess();
        } else {
            logFailure();
        }
        endLog();

        return status;
    }

    protected abstract boolean checkContent();

    protected abstract boolean convertContent();

    /**
     * A null or empty page list logs a message and returns false, which checkContent passes on.
     */
    protected final boolean hasPages() {
        if ((document.getPages() == null) || (document.getPages().size() <= 0)) {
            logMessage("No Pages found.");
            return false;
        }

        return true;
    }
}
