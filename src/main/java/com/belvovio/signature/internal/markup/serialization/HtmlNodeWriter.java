/*
 * Serializes DOM nodes into markup text by writing string fragments to a wrapped OutputSink, which
 * this class also extends. Text, comments, doctypes and CDATA sections produce output directly.
 * The entity, entity-reference, notation, processing-instruction and element hooks are empty, so a
 * subclass decides what they emit. serializeElement fixes the order for an element: beginElement,
 * then each attribute that passes shouldSerializeAttribute through serializeAttribute, then
 * endElement. closeElement is a separate hook that serializeElement does not call.
 */
package com.belvovio.signature.internal.markup.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.html.MimeType;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Attr;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.CDATASection;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Comment;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DocumentType;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Entity;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.EntityReference;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Notation;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.ProcessingInstruction;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;
import com.belvovio.signature.internal.c.a.pd.internal.serializer.SerializerContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.OutputSink;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public abstract class HtmlNodeWriter extends OutputSink {
    /**
     * Receives all output from write, writeChar and getWriter. The no-argument constructor leaves
     * it null, and those three methods dereference it directly.
     */
    private OutputSink writer;

    protected HtmlNodeWriter(OutputSink writer) {
        this.writer = writer;
    }

    protected HtmlNodeWriter() {
    }

    public void visitText(Text text, SerializerContext context) {
        // Text content is written unchanged; this method applies no character escaping.
        this.write(text.getTextContent());
    }

    public void visitEntity(Entity entity, SerializerContext context) {
    }

    public void visitEntityReference(EntityReference reference, SerializerContext context) {
    }

    public void visitNotation(Notation notation, SerializerContext context) {
    }

    public void visitProcessingInstruction(ProcessingInstruction instruction, SerializerContext context) {
    }

    public void visitComment(Comment comment, SerializerContext context) {
        boolean isBogus = comment.getBogus();
        // A comment counts as lenient when its document's MIME type equals either lenient
        // constant. Only a bogus comment in such a document uses bare angle brackets: data "?x"
        // gives "<?x>" there, and "<!--?x-->" in every other case.
        boolean isLenientMode = MimeType.op_Equality(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.MimeTypes.LENIENT_MIME_TYPE, comment.nodeDocument.getMimeType()) || MimeType.op_Equality(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.MimeTypes.LENIENT_ALTERNATE_MIME_TYPE, comment.nodeDocument.getMimeType());
        if (isBogus && isLenientMode) {
            this.write("<");
        } else {
            this.write("<!--");
        }
        this.write(comment.getData());
        if (isBogus && isLenientMode) {
            this.write(">");
        } else {
            this.write("-->");
        }
    }

    public void visitDocumentType(DocumentType type, SerializerContext context) {
        // The doctype always names html, whatever the node's own name. With public id P and system
        // id S the output is <!DOCTYPE html PUBLIC "P" "S">. With only S it is <!DOCTYPE html
        // SYSTEM "S">, and with neither it is <!DOCTYPE html>.
        this.write("<!DOCTYPE");
        this.writeChar(' ');
        this.write("html");

        if (!StringHelper.isNullOrEmpty(type.getPublicId())) {
            this.writeChar(' ');
            this.write("PUBLIC");
            this.writeChar(' ');
            this.write(StringHelper.concat(new String[]{"\"", type.getPublicId(), "\""}));
            // A system id is written after a public id without its own keyword. Null and empty ids
            // are treated the same way.
            if (!StringHelper.isNullOrEmpty(type.getSystemId())) {
                this.writeChar(' ');
                this.write(StringHelper.concat(new String[]{"\"", type.getSystemId(), "\""}));
            }
        } else if (!StringHelper.isNullOrEmpty(type.getSystemId())) {
            this.writeChar(' ');
            this.write("SYSTEM");
            this.writeChar(' ');
            this.write(StringHelper.concat(new String[]{"\"", type.getSystemId(), "\""}));
        }
        this.write(">");
    }

    public void visitCDATASection(CDATASection section, SerializerContext context) {
        this.write("<![CDATA[");
        this.write(section.getData());
        this.write("]]>");
    }

    public void serializeElement(Element element, SerializerContext context) {
        this.beginElement(element, context);

        // Attributes are visited in the order the collection iterates them. The finally block
        // disposes the iterator when it implements Disposable, even if serializing an attribute
        // throws.
        final Iterator iterator = element.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                Attr attribute = (Attr) iterator.next();
                if (this.shouldSerializeAttribute(attribute, context)) {
                    this.serializeAttribute(attribute, context);
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        this.endElement(element, context);
    }

    public void closeElement(Element element, SerializerContext context) {
    }

    public void beginElement(Element element, SerializerContext context) {
    }

    public boolean shouldSerializeAttribute(Attr attribute, SerializerContext context) {
        return true;
    }

    public void serializeAttribute(Attr attribute, SerializerContext context) {
        // Writes only the double-quoted value. The attribute name and '=' are not written here.
        this.write("\"");
        this.write(this.transformAttributeValue(attribute.getValue(), context));
        this.write("\"");
    }

    public String transformAttributeValue(String value, SerializerContext context) {
        return value;
    }

    public void endElement(Element element, SerializerContext context) {
    }

    @Override
    public void write(String value) {
        writer.write(value);
    }

    @Override
    public void writeChar(char value) {
        // Goes straight to the wrapped sink's write rather than this.write, so an override of
        // write in a subclass does not see single characters.
        writer.write(CharUtil.charToString(value));
    }

    @Override
    public EncodingHelper getWriter() {
        return writer.getWriter();
    }
}
