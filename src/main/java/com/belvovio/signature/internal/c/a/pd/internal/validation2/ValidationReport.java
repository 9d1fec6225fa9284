/*
 * Holds the document to validate, its check options and an optional output stream. Validation runs
 * the enabled checks and combines their results. When a stream is set, issues reported through
 * addIssue are gathered into an XML report, and that report is saved to the stream at the end.
 */
package com.belvovio.signature.internal.c.a.pd.internal.validation2;

import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.xmp2.XmpNamespaceException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumHelper;

public class ValidationReport {
    private IDocument document;

    public IDocument getDocument() {
        return this.document;
    }

    private Stream stream;

    public void setStream(Stream value) {
        this.stream = value;
    }

    /**
     * Both stay null until validate runs with a stream set, so without a stream addIssue records
     * nothing.
     */
    private XmpNamespaceException xmlDocument = null;
    private XmlNode reportElement = null;
    /**
     * Starts as a new object, and setOptions ignores null, so getOptions never returns null.
     */
    private V4Header a4Options = new V4Header();

    public V4Header getOptions() {
        return this.a4Options;
    }

    public void setOptions(V4Header value) {
        if (value != null)
            a4Options = value;
    }

    public ValidationReport(IDocument document) {
        this.document = document;
    }

    /**
     * Each issue becomes an item element under the report root, holding page, severity and
     * description children. The severity is written as the name of the DibHeader constant for the
     * given number.
     */
    public void addIssue(int pageNumber, int severity, int code, String desc) {
        if (reportElement != null) {
            // Add new node to the report
            XmlNode issueElement = reportElement.getOwnerDocument().createElement("item");
            reportElement.appendChild(issueElement);

            XmlNode pageElement = reportElement.getOwnerDocument().createElement("page");
            pageElement.setInnerText(IntParser.format(pageNumber));
            issueElement.appendChild(pageElement);

            XmlNode severityElement = reportElement.getOwnerDocument().createElement("severity");
            severityElement.setInnerText(EnumHelper.getName(DibHeader.class, severity));
            issueElement.appendChild(severityElement);

            XmlNode descriptionElement = reportElement.getOwnerDocument().createElement("description");
            descriptionElement.setInnerText(desc);
            issueElement.appendChild(descriptionElement);
        }

    }

    /**
     * The XML report is created before any check runs so that checks can add issues during their
     * run. The result is the AND of the enabled checks, and it is true when none is enabled.
     */
    public boolean validate(boolean correct) {
        boolean retval = true;
        if (stream != null) {
            xmlDocument = new XmpNamespaceException();
            reportElement = xmlDocument.createElement("report");
            xmlDocument.appendChild(this.reportElement);
        }
        // Run through all check groups and combine result of check
        if (getOptions().isGraphicStateCheckEnabled())
            retval &= new GraphicStateChecker(this).checkGraphicStates(correct);
        // Saving happens only after all checks, so the written report holds every issue from this
        // run.
        if (stream != null) {
            // Save document
            xmlDocument.save(stream);
        }

        return retval;
    }
}
