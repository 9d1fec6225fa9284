/*
 * Writes nodes as HTML-style markup text through the base class's output. Doctype, text, comment,
 * CDATA and element nodes become tags and data, while entity references, processing instructions,
 * notations and whitespace nodes write nothing. Start tags carry the element's attributes, and the
 * end tag is left out when the element's descriptor says so.
 */
package com.belvovio.signature.internal.xmlwriter;

import com.belvovio.signature.internal.compat.dotnet.markup.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.dotnet.markup.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Attribute2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.BooleanNode;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NamedNode;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NamedResolver;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NodeCollection2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NumberNode;
import com.belvovio.signature.internal.c.a.s.internal.nodes.ObjectNode;
import com.belvovio.signature.internal.c.a.s.internal.nodes.RawNode;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Token;
import com.belvovio.signature.internal.c.a.s.internal.nodes.LongNode;
import com.belvovio.signature.internal.dom2.DocumentLoader;
import com.belvovio.signature.internal.dom2.ElementNode;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class XmlTextWriter extends AbstractXmlWriter {
    public XmlTextWriter(DocumentLoader context) {
        super(context);
    }

    @Override
    protected void visitDocumentType(Token source) {
        // The name is always written as html, whatever the source node holds. Example: public id X
        // with system id Y gives <!DOCTYPE html PUBLIC "X" "Y">; only system id Y gives <!DOCTYPE
        // html SYSTEM "Y">; with neither, <!DOCTYPE html>.
        getOutput().writeString("<!DOCTYPE");
        getOutput().writeChar(' ');
        getOutput().writeString("html");

        if (!StringHelper.isNullOrEmpty(source.getPublicId())) {
            getOutput().writeChar(' ');
            getOutput().writeString("PUBLIC");
            getOutput().writeChar(' ');

            getOutput().writeString(StringHelper.concat(new String[]{"\"", source.getPublicId(), "\""}));
            // After a public id, the system id follows without the SYSTEM keyword, and it is left
            // out when null or empty.
            if (!StringHelper.isNullOrEmpty(source.getSystemId())) {
                getOutput().writeChar(' ');
                getOutput().writeString(StringHelper.concat(new String[]{"\"", source.getSystemId(), "\""}));
            }
        } else if (!StringHelper.isNullOrEmpty(source.getSystemId())) {
            getOutput().writeChar(' ');
            getOutput().writeString("SYSTEM");
            getOutput().writeChar(' ');

            getOutput().writeString(StringHelper.concat(new String[]{"\"", source.getSystemId(), "\""}));
        }

        getOutput().writeString(">");
    }

    @Override
    protected void visitText(LongNode source) {
        // The node's data is written unchanged, with no markup around it.
        getOutput().writeString(source.getData());
    }

    @Override
    protected void visitComment(NamedNode source) {
        getOutput().writeString("<!--");
        // The data goes between the comment markers unchanged.
        getOutput().writeString(source.getData());
        getOutput().writeString("-->");
    }

    @Override
    protected void visitCData(NamedResolver source) {
        getOutput().writeString("<![CDATA[");
        getOutput().writeString(source.getData());
        getOutput().writeString("]]>");
    }

    /**
     * These four hooks write nothing, so such nodes leave no trace in the output while visitNode
     * still returns true for them.
     */
    @Override
    protected void visitEntityReference(RawNode source) {

    }

    @Override
    protected void visitProcessingInstruction(BooleanNode source) {

    }

    @Override
    protected void visitNotation(ObjectNode source) {

    }

    @Override
    protected void visitWhitespace(NumberNode source) {
        
    }

    @Override
    protected void visitElementStart(Element2 source) {
        // The tag name follows the bracket directly; writeAttributes puts a space before each
        // attribute, so <a href="x" hidden> comes out with no space before the closing bracket.
        getOutput().writeChar('<');
        getOutput().writeString(source.getTagName());

        writeAttributes(source.getAttributes());
        getOutput().writeChar('>');
    }

    /**
     * An attribute whose value is null or empty is written as its bare name, without = or quotes.
     * Example: checked with an empty value gives " checked", and id with value main gives "
     * id="main"". The iterator is disposed in finally when it is IDisposable.
     */
    private void writeAttributes(NodeCollection2 attributes) {
        Iterator attributeEnumerator = attributes.iterator();
        try {
            while (attributeEnumerator.hasNext()) {
                Attribute2 attribute = (Attribute2) attributeEnumerator.next();
                getOutput().writeChar(' ');
                getOutput().writeString(attribute.getName());
                if (!StringHelper.isNullOrEmpty(attribute.getValue())) {
                    getOutput().writeChar('=');
                    getOutput().writeString(StringHelper.concat(new String[]{"\"", attribute.getValue(), "\""}));
                }
            }
        } finally {
            if (TypeHelper.is(attributeEnumerator, IDisposable.class)) {
                ((IDisposable) attributeEnumerator).dispose();
            }
        }
    }

    @Override
    protected void visitElementEnd(Element2 source) {
        // elements whose descriptor omits the end tag get no closing tag
        if (!((ElementNode) source).getDescriptor().omitsEndTag()) {
            getOutput().writeChar('<');
            getOutput().writeChar('/');
            getOutput().writeString(source.getTagName());
            getOutput().writeChar('>');
        }
    }
}
