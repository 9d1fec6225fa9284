/*
 * Parses an XML run element into two optional property blocks plus an ordered list of inline
 * items, and writes the same structure back out. The reading constructor walks the child nodes,
 * looks up each element's prefix:localName in the shared elementNames table, and builds a typed
 * object for it, with the resulting index deciding the class. Inline items are stored as
 * NamedValue pairs whose name is the same table string, so writeTo can find the index again with
 * indexOf and cast the value back to the class chosen at read time. The builder methods and
 * addContent let callers assemble a run without a reader.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/// A run of content: optional run properties followed by text, breaks, symbols, fields,
/// drawings and other inline items, kept in document order.
public class Run2 extends ElementBase {
    /**
     * Holds the child read from m:rPr and is always written back as m:rPr ahead of all content;
     * stays null until read or added through addRunProperties.
     */
    private TextFormattingElement runProperties;
    /**
     * Holds the child read from a:rPr; written after runProperties and before content, with the
     * prefix a.
     */
    private TextRunProperties secondaryRunProperties;
    /**
     * Inline items in document order; each entry's name is a table string such as w:t, and its
     * value is the object built for that element.
     */
    private List<NamedValue> content;
    /**
     * Index lookup shared by reading and writing: positions 0 and 1 go to the two property fields,
     * and 2 through 34 go to content entries. Reordering or inserting names shifts every case
     * number in both switch statements, so the table and the cases must change together.
     */
    private final static KeywordTable elementNames;

    static {
        elementNames = new KeywordTable("m:rPr", "a:rPr", "w:br", "w:t", "w:delText", "w:instrText", "w:delInstrText",
                "w:noBreakHyphen", "w:softHyphen", "w:dayShort", "w:monthShort", "w:yearShort", "w:dayLong",
                "w:monthLong", "w:yearLong", "w:annotationRef", "w:footnoteRef", "w:endnoteRef", "w:separator",
                "w:continuationSeparator", "w:sym", "w:pgNum", "w:cr", "w:tab", "w:object", "w:pict", "w:fldChar",
                "w:ruby", "w:footnoteReference", "w:endnoteReference", "w:commentReference", "w:drawing", "w:ptab",
                "w:lastRenderedPageBreak", "m:t");
    }

    /**
     * Consumes child nodes until it reaches a node of type 15 whose local name equals the starting
     * element's, dispatching each element child by its qualified name and skipping unknown ones
     * whole. An empty element leaves the run with no properties and an empty content list.
     */
    public Run2(XmlReader reader) {
        // Content must exist before the early return below, so an empty element still yields a
        // usable, empty list rather than null.
        this.initItems();
        if (reader.isEmptyElement()) {
            return;
        }
        // Only the local name is kept, so the stopping test ignores the prefix.
        String startName = reader.getLocalName();
        // Starts false so the first pass calls read() to move from the run's own start tag to its
        // first child.
        boolean wasRead = false;
        // A skipped element already leaves the reader on the next node, so no further read is needed then.
        while (((wasRead && !reader.isEof()) || reader.read())
                && (reader.getNodeType() != 15 || !StringHelper.equals(reader.getLocalName(), startName))) {
            // Cleared on every pass so a skip only suppresses the one read that follows it.
            wasRead = false;
            // Only nodes of type 1 are dispatched; other node kinds fall through and the loop just
            // reads on.
            if (reader.getNodeType() == 1) {
                // The key is the literal prefix joined to the local name; for example, prefix w
                // and local name t give w:t at index 3, while the same element under any other
                // prefix misses the table and goes to the default branch.
                switch (elementNames.indexOf(StringHelper.concat(new String[]{reader.getPrefix(), ":", reader.getLocalName()}))) {
                    case 0: {
                        // A second m:rPr in one run replaces the first; only the last one read is
                        // kept.
                        this.runProperties = new TextFormattingElement(reader);
                        break;
                    }
                    case 1: {
                        // Like m:rPr, a repeated a:rPr overwrites the earlier one.
                        this.secondaryRunProperties = new TextRunProperties(reader);
                        break;
                    }
                    case 2: {
                        LineBreak element = new LineBreak(reader);
                        // The stored name is rebuilt as w:br so it equals the table entry at index
                        // 2, which writeTo relies on to pick the LineBreak cast.
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "br"}), element));
                        break;
                    }
                    case 3: {
                        // w:t, w:delText, w:instrText and w:delInstrText all use
                        // TextSpaceAttributes and differ only in the stored name, which decides
                        // the tag written back.
                        TextSpaceAttributes element = new TextSpaceAttributes(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "t"}), element));
                        break;
                    }
                    case 4: {
                        TextSpaceAttributes element = new TextSpaceAttributes(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "delText"}), element));
                        break;
                    }
                    case 5: {
                        TextSpaceAttributes element = new TextSpaceAttributes(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "instrText"}), element));
                        break;
                    }
                    case 6: {
                        TextSpaceAttributes element = new TextSpaceAttributes(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "delInstrText"}), element));
                        break;
                    }
                    case 7: {
                        // Indices 7 through 19, 21 through 23, and 33 share TextElementWriter; the
                        // stored name alone tells these items apart.
                        TextElementWriter element = new TextElementWriter(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "noBreakHyphen"}), element));
                        break;
                    }
                    case 8: {
                        TextElementWriter element = new TextElementWriter(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "softHyphen"}), element));
                        break;
                    }
                    case 9: {
                        TextElementWriter element = new TextElementWriter(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "dayShort"}), element));
                        break;
                    }
                    case 10: {
                        TextElementWriter element = new TextElementWriter(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "monthShort"}), element));
                        break;
                    }
                    case 11: {
                        TextElementWriter element = new TextElementWriter(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "yearShort"}), element));
                        break;
                    }
                    case 12: {
                        TextElementWriter element = new TextElementWriter(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "dayLong"}), element));
                        break;
                    }
                    case 13: {
                        TextElementWriter element = new TextElementWriter(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "monthLong"}), element));
                        break;
                    }
                    case 14: {
                        TextElementWriter element = new TextElementWriter(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "yearLong"}), element));
                        break;
                    }
                    case 15: {
                        TextElementWriter element = new TextElementWriter(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "annotationRef"}), element));
                        break;
                    }
                    case 16: {
                        TextElementWriter element = new TextElementWriter(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "footnoteRef"}), element));
                        break;
                    }
                    case 17: {
                        TextElementWriter element = new TextElementWriter(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "endnoteRef"}), element));
                        break;
                    }
                    case 18: {
                        TextElementWriter element = new TextElementWriter(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "separator"}), element));
                        break;
                    }
                    case 19: {
                        TextElementWriter element = new TextElementWriter(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "continuationSeparator"}), element));
                        break;
                    }
                    case 20: {
                        // w:sym is the one item held as a FontRun.
                        FontRun element = new FontRun(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "sym"}), element));
                        break;
                    }
                    case 21: {
                        TextElementWriter element = new TextElementWriter(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "pgNum"}), element));
                        break;
                    }
                    case 22: {
                        TextElementWriter element = new TextElementWriter(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "cr"}), element));
                        break;
                    }
                    case 23: {
                        TextElementWriter element = new TextElementWriter(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "tab"}), element));
                        break;
                    }
                    case 24: {
                        // w:object is held as OrigSizeElement and written back through its
                        // writeTo.
                        OrigSizeElement element = new OrigSizeElement(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "object"}), element));
                        break;
                    }
                    case 25: {
                        EmbeddedObject element = new EmbeddedObject(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "pict"}), element));
                        break;
                    }
                    case 26: {
                        // Field characters are stored in content order like any other item, so
                        // their sequence relative to w:instrText entries is kept on write.
                        FldChar element = new FldChar(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "fldChar"}), element));
                        break;
                    }
                    case 27: {
                        RubyElement2 element = new RubyElement2(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "ruby"}), element));
                        break;
                    }
                    case 28: {
                        CustomMarkElement element = new CustomMarkElement(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "footnoteReference"}), element));
                        break;
                    }
                    case 29: {
                        CustomMarkElement element = new CustomMarkElement(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "endnoteReference"}), element));
                        break;
                    }
                    case 30: {
                        WordIdElement element = new WordIdElement(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "commentReference"}), element));
                        break;
                    }
                    case 31: {
                        DrawingElement element = new DrawingElement(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "drawing"}), element));
                        break;
                    }
                    case 32: {
                        // w:ptab is held as TabStop and written with writeElement.
                        TabStop element = new TabStop(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "ptab"}), element));
                        break;
                    }
                    case 33: {
                        TextElementWriter element = new TextElementWriter(reader);
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"w:", "lastRenderedPageBreak"}), element));
                        break;
                    }
                    case 34: {
                        XmlSpaceElement element = new XmlSpaceElement(reader);
                        // The only content entry under the m prefix; it is stored as m:t so it
                        // round-trips to index 34.
                        this.content.addItem(new NamedValue(StringHelper.concat(new String[]{"m:", "t"}), element));
                        break;
                    }
                    // Unrecognised element names, including known local names under a different
                    // prefix, are skipped and not kept in the run.
                    default: {
                        reader.skip();
                        wasRead = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Creates an empty run for building in code; both property fields start null.
     */
    public Run2() {
        this.initItems();
    }

    /**
     * Shared by both constructors so content is never null.
     */
    private void initItems() {
        this.content = new List<NamedValue>();
    }

    /**
     * Writes the run element, then m:rPr, then a:rPr, then every content entry in list order.
     * Properties always come first, even if they followed content in the source. Each entry's name
     * is looked up in elementNames to pick the cast and output method. A name outside indices 2 to
     * 34 matches no case, so the entry is silently left out. A value of the wrong class for its
     * name throws ClassCastException.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (this.runProperties != null) {
            // Written through writeContent under the fixed prefix m, whatever prefix the run
            // itself uses.
            this.runProperties.writeContent("m", writer, "rPr");
        }
        if (this.secondaryRunProperties != null) {
            // Written with prefix a through writeElement, a different output method from the
            // writeContent used for runProperties.
            this.secondaryRunProperties.writeElement("a", writer, "rPr");
        }
        // Raw Iterator with a cast per item, since the case chosen by the name fixes the value's
        // class.
        Iterator iterator = this.content.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue namedValue = (NamedValue) iterator.next();
                // indexOf on the stored name recovers the same index the reader used; for example,
                // w:delText gives 4 and is written back as w:delText via TextSpaceAttributes.
                switch (elementNames.indexOf(namedValue.getName())) {
                    case 2: {
                        ((LineBreak) namedValue.getValue()).writeXml("w", writer, "br");
                        break;
                    }
                    case 3: {
                        ((TextSpaceAttributes) namedValue.getValue()).writeElement("w", writer, "t");
                        break;
                    }
                    case 4: {
                        ((TextSpaceAttributes) namedValue.getValue()).writeElement("w", writer, "delText");
                        break;
                    }
                    case 5: {
                        ((TextSpaceAttributes) namedValue.getValue()).writeElement("w", writer, "instrText");
                        break;
                    }
                    case 6: {
                        ((TextSpaceAttributes) namedValue.getValue()).writeElement("w", writer, "delInstrText");
                        break;
                    }
                    case 7: {
                        ((TextElementWriter) namedValue.getValue()).writeTo("w", writer, "noBreakHyphen");
                        break;
                    }
                    case 8: {
                        ((TextElementWriter) namedValue.getValue()).writeTo("w", writer, "softHyphen");
                        break;
                    }
                    case 9: {
                        ((TextElementWriter) namedValue.getValue()).writeTo("w", writer, "dayShort");
                        break;
                    }
                    case 10: {
                        ((TextElementWriter) namedValue.getValue()).writeTo("w", writer, "monthShort");
                        break;
                    }
                    case 11: {
                        ((TextElementWriter) namedValue.getValue()).writeTo("w", writer, "yearShort");
                        break;
                    }
                    case 12: {
                        ((TextElementWriter) namedValue.getValue()).writeTo("w", writer, "dayLong");
                        break;
                    }
                    case 13: {
                        ((TextElementWriter) namedValue.getValue()).writeTo("w", writer, "monthLong");
                        break;
                    }
                    case 14: {
                        ((TextElementWriter) namedValue.getValue()).writeTo("w", writer, "yearLong");
                        break;
                    }
                    case 15: {
                        ((TextElementWriter) namedValue.getValue()).writeTo("w", writer, "annotationRef");
                        break;
                    }
                    case 16: {
                        ((TextElementWriter) namedValue.getValue()).writeTo("w", writer, "footnoteRef");
                        break;
                    }
                    case 17: {
                        ((TextElementWriter) namedValue.getValue()).writeTo("w", writer, "endnoteRef");
                        break;
                    }
                    case 18: {
                        ((TextElementWriter) namedValue.getValue()).writeTo("w", writer, "separator");
                        break;
                    }
                    case 19: {
                        ((TextElementWriter) namedValue.getValue()).writeTo("w", writer, "continuationSeparator");
                        break;
                    }
                    case 20: {
                        ((FontRun) namedValue.getValue()).writeTo("w", writer, "sym");
                        break;
                    }
                    case 21: {
                        ((TextElementWriter) namedValue.getValue()).writeTo("w", writer, "pgNum");
                        break;
                    }
                    case 22: {
                        ((TextElementWriter) namedValue.getValue()).writeTo("w", writer, "cr");
                        break;
                    }
                    case 23: {
                        ((TextElementWriter) namedValue.getValue()).writeTo("w", writer, "tab");
                        break;
                    }
                    case 24: {
                        ((OrigSizeElement) namedValue.getValue()).writeTo("w", writer, "object");
                        break;
                    }
                    // w:pict goes out through writeContent, not writeElement; each class is
                    // written with its own method.
                    case 25: {
                        ((EmbeddedObject) namedValue.getValue()).writeContent("w", writer, "pict");
                        break;
                    }
                    case 26: {
                        ((FldChar) namedValue.getValue()).writeElement("w", writer, "fldChar");
                        break;
                    }
                    case 27: {
                        ((RubyElement2) namedValue.getValue()).writeElement("w", writer, "ruby");
                        break;
                    }
                    case 28: {
                        ((CustomMarkElement) namedValue.getValue()).write("w", writer, "footnoteReference");
                        break;
                    }
                    case 29: {
                        ((CustomMarkElement) namedValue.getValue()).write("w", writer, "endnoteReference");
                        break;
                    }
                    case 30: {
                        ((WordIdElement) namedValue.getValue()).writeTo("w", writer, "commentReference");
                        break;
                    }
                    case 31: {
                        ((DrawingElement) namedValue.getValue()).writeTo("w", writer, "drawing");
                        break;
                    }
                    case 32: {
                        ((TabStop) namedValue.getValue()).writeElement("w", writer, "ptab");
                        break;
                    }
                    case 33: {
                        ((TextElementWriter) namedValue.getValue()).writeTo("w", writer, "lastRenderedPageBreak");
                        break;
                    }
                    // Written with prefix m, unlike every other content case, matching its m:t
                    // name.
                    case 34: {
                        ((XmlSpaceElement) namedValue.getValue()).write("m", writer, "t");
                        break;
                    }
                }
            }
        } finally {
            // Disposes the iterator only if it implements IDisposable, and does so even when a
            // write throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // Closes the element opened at the top, after all children, so nesting stays balanced.
        writer.writeEndElement();
    }

    /**
     * Creates and returns an empty m:rPr block for the caller to fill; calling it a second time
     * throws, whether the first block came from here or from parsing.
     */
    public final TextFormattingElement addRunProperties() {
        if (this.runProperties != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <rPr> element can be added.");
        }
        this.runProperties = new TextFormattingElement();
        return this.runProperties;
    }

    /**
     * Same one-only rule for the a:rPr block.
     */
    public final TextRunProperties addSecondaryRunProperties() {
        if (this.secondaryRunProperties != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <rPr2> element can be added.");
        }
        this.secondaryRunProperties = new TextRunProperties();
        return this.secondaryRunProperties;
    }

    /**
     * Appends without checks. The name should be a table entry from w:br to m:t, and the value
     * should be the class writeTo casts it to; otherwise the entry is dropped or the write throws.
     */
    public final void addContent(NamedValue value) {
        this.content.addItem(value);
    }

    /**
     * Null until a:rPr is read or added.
     */
    public final TextRunProperties getSecondaryRunProperties() {
        return this.secondaryRunProperties;
    }

    /**
     * Returns the live list, not a copy, so edits by the caller change what writeTo emits.
     */
    public final List<NamedValue> getContent() {
        return this.content;
    }
}
