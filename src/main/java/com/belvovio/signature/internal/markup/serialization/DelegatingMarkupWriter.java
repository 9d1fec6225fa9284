/*
 * Forwards node-visit, element, attribute and output calls to a wrapped HtmlNodeWriter, so a
 * subclass overrides only the steps it changes and passes the rest through. The wrapped writer
 * comes from the constructor or from setInner. Each override reads the field at call time, so
 * switching writers with setInner takes effect on the next call. Character output from writeChar
 * is turned into a one-character string and sent to the inner writer's write.
 */
package com.belvovio.signature.internal.markup.serialization;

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
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.serializer.SerializerContext;

public abstract class DelegatingMarkupWriter extends HtmlNodeWriter {

    /**
     * Target of each forwarded call, including write and writeChar output. It is null when the
     * no-argument constructor is used, until setInner is called.
     */
    private HtmlNodeWriter inner;

    protected DelegatingMarkupWriter(HtmlNodeWriter inner) {
        this.inner = inner;
    }

    /**
     * Leaves the inner writer unset, so setInner must run before any visit or write call, because
     * every override here dereferences it.
     */
    protected DelegatingMarkupWriter() {
    }

    /**
     * Replaces the target, so calls made after this go to the new writer, while output already
     * written stays where it went.
     */
    public void setInner(HtmlNodeWriter inner) {
        this.inner = inner;
    }

    @Override
    public void visitText(Text text, SerializerContext context) {
        inner.visitText(text, context);
    }

    @Override
    public void visitEntity(Entity entity, SerializerContext context) {
        inner.visitEntity(entity, context);
    }

    @Override
    public void visitEntityReference(EntityReference reference, SerializerContext context) {
        inner.visitEntityReference(reference, context);
    }

    @Override
    public void visitNotation(Notation notation, SerializerContext context) {
        inner.visitNotation(notation, context);
    }

    @Override
    public void visitProcessingInstruction(ProcessingInstruction instruction, SerializerContext context) {
        inner.visitProcessingInstruction(instruction, context);
    }

    @Override
    public void visitComment(Comment comment, SerializerContext context) {
        inner.visitComment(comment, context);
    }

    @Override
    public void visitDocumentType(DocumentType type, SerializerContext context) {
        inner.visitDocumentType(type, context);
    }

    @Override
    public void visitCDATASection(CDATASection section, SerializerContext context) {
        inner.visitCDATASection(section, context);
    }

    @Override
    public void serializeElement(Element element, SerializerContext context) {
        inner.serializeElement(element, context);
    }

    @Override
    public void closeElement(Element element, SerializerContext context) {
        inner.closeElement(element, context);
    }

    @Override
    public void beginElement(Element element, SerializerContext context) {
        inner.beginElement(element, context);
    }

    /**
     * Returns the inner writer's answer unchanged, so whether an attribute is written is decided
     * entirely by the wrapped writer unless a subclass overrides this.
     */
    @Override
    public boolean shouldSerializeAttribute(Attr attr, SerializerContext context) {
        return inner.shouldSerializeAttribute(attr, context);
    }

    @Override
    public void serializeAttribute(Attr attr, SerializerContext context) {
        inner.serializeAttribute(attr, context);
    }

    @Override
    public String transformAttributeValue(String value, SerializerContext context) {
        // Value escaping is likewise the inner writer's, for example a quote turns into &quot;
        // when the inner writer is an HtmlMarkupWriter.
        return inner.transformAttributeValue(value, context);
    }

    @Override
    public void endElement(Element element, SerializerContext context) {
        inner.endElement(element, context);
    }

    @Override
    public void write(String s) {
        inner.write(s);
    }

    /**
     * Sends the character to inner.write as a one-character string, so the inner writer's own
     * writeChar is not called for this output.
     */
    @Override
    public void writeChar(char c) {
        inner.write(CharUtil.toString(c));
    }
}
