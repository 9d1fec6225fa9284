/*
 * Reads and writes a command-target element holding up to four optional marks: docMk, sldMk, spMk
 * and txMk, each of its own type. The reader constructor passes every child to a handler that
 * picks the mark by its position in MARK_KEYS and builds it from the same reader. The no-argument
 * constructor instead creates all four marks empty. writeElement writes the element under the
 * fixed ac prefix, declares the pc namespace when needed, then writes each mark that is not null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

public class CommandTarget extends XmlElementBase {
    private CommandExtension documentMark;
    private SlideIdRef slideMark;
    private SlideId shapeMark;
    private ContextElement textMark;
    private static final KeywordTable MARK_KEYS = new KeywordTable("docMk", "sldMk", "spMk", "txMk");

    @Override // com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase
    public void writeElement(String prefix, XmlWriter xmlWriter, String localName) {
        // The element always takes the ac prefix and the drawing command namespace, whatever
        // prefix the caller passes.
        xmlWriter.writeStartElement("ac", localName, "http://schemas.microsoft.com/office/drawing/2013/main/command");
        // The pc namespace is declared only when the writer has no prefix bound to it yet, so it
        // is not declared again where an enclosing element already did so.
        if (xmlWriter.lookupPrefix("http://schemas.microsoft.com/office/powerpoint/2013/main/command") == null) {
            xmlWriter.writeAttribute("xmlns", "pc", null, "http://schemas.microsoft.com/office/powerpoint/2013/main/command");
        }
        // The marks that are set are written in the order docMk, sldMk, spMk, txMk.
        if (this.documentMark != null)
            this.documentMark.writeElement("ac", xmlWriter, "docMk");
        if (this.slideMark != null)
            this.slideMark.write("ac", xmlWriter, "sldMk");
        if (this.shapeMark != null)
            this.shapeMark.writeTo("ac", xmlWriter, "spMk");
        if (this.textMark != null)
            this.textMark.writeXml("ac", xmlWriter, "txMk");
        xmlWriter.writeEndElement();
    }

    public CommandTarget(final yd xmlReader) {
        readChildren(xmlReader, new XmlElementBase.ChildHandler() {
            @Override // com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase.ChildHandler
            public boolean handle(yd reader) {
                // Case numbers follow MARK_KEYS order, 0 docMk, 1 sldMk, 2 spMk, 3 txMk; a second
                // child with the same name replaces the mark read before it.
                switch (CommandTarget.MARK_KEYS.indexOf(xmlReader.t9())) {
                    case 0:
                        CommandTarget.this.documentMark = new CommandExtension(xmlReader);
                        break;
                    case 1:
                        CommandTarget.this.slideMark = new SlideIdRef(xmlReader);
                        break;
                    case 2:
                        CommandTarget.this.shapeMark = new SlideId(xmlReader);
                        break;
                    case 3:
                        CommandTarget.this.textMark = new ContextElement(xmlReader);
                        break;
                    default:
                        // Returning false tells readChildren that this child is not one of the
                        // four marks.
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Creates all four marks up front so that writeElement writes each one.
     */
    public CommandTarget() {
        this.documentMark = new CommandExtension();
        this.slideMark = new SlideIdRef();
        this.shapeMark = new SlideId();
        this.textMark = new ContextElement();
    }

    /**
     * The document mark has no getter; only the slide, shape and text marks are exposed.
     */
    public final SlideIdRef getSlideMark() {
        return this.slideMark;
    }

    public final SlideId getShapeMark() {
        return this.shapeMark;
    }

    public final ContextElement getTextMark() {
        return this.textMark;
    }
}
