/*
 * Chooses the writers for one serialization. createNodeWriter picks a markup writer from the MIME
 * type of the node's owning document and wraps it for indented output when the options ask for
 * indentation. createCssWriter returns a plain CSS text writer, wrapped in an import-rule writer
 * in strict mode. Each writer built here writes to the sink passed in.
 */
package com.belvovio.signature.internal.markup.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.csswriter.CssSerializerOptions;
import com.belvovio.signature.internal.c.a.pd.internal.css.serialization.CssImportRuleWriter;
import com.belvovio.signature.internal.c.a.pd.internal.css.serialization.CssTextWriter;
import com.belvovio.signature.internal.c.a.pd.internal.css.serialization.CssWriterBase;
import com.belvovio.signature.internal.c.a.pd.internal.html.MimeType;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.OutputSink;
import com.belvovio.signature.internal.c.a.pd.internal.serializer.SerializerOptions;

public class MarkupWriterFactory extends ContentEncoder {

    @Override
    public HtmlNodeWriter createNodeWriter(Node node, SerializerOptions options, OutputSink sink) {
        HtmlNodeWriter writer;
        // XHTML and XML documents get the namespace-aware XmlMarkupWriter; HTML and any other
        // MIME type get the plain HtmlMarkupWriter.
        if (MimeType.op_Equality(DomConstants.MimeTypes.APPLICATION_XHTML, node.nodeDocument.getMimeType()) ||
                MimeType.op_Equality(DomConstants.MimeTypes.TEXT_XML, node.nodeDocument.getMimeType())) {
            writer = new XmlMarkupWriter(sink);
        } else {
            writer = new HtmlMarkupWriter(sink);
        }
        // With indentation on, the chosen writer becomes the inner writer of a StyledMarkupWriter,
        // so the caller gets the wrapper and not the XML or HTML writer.
        return options.isIndent() ? new StyledMarkupWriter(writer) : writer;
    }

    @Override
    public CssWriterBase createCssWriter(CssSerializerOptions options, OutputSink sink) {
        // In strict mode the text writer is wrapped, and both writers share the same sink.
        if (options.isStrictMode()) {
            return new CssImportRuleWriter(new CssTextWriter(sink));
        }
        return new CssTextWriter(sink);
    }
}
