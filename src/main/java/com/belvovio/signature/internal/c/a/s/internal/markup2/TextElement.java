/*
 * Reads one element of mixed text and markup from an XmlReader into an ordered list of name/value
 * pairs, keeps that list open for editing, and writes it back through an XmlWriter. The keyword
 * table elementNames ties the three large switches together. The reader constructor, write() and
 * createChild() each look a name up there and branch on its index, so a given name always pairs
 * with the same value type. Parsed children, children added through createChild() and runs of
 * character data all go into one list in document order, and write() replays that list in order.
 * Of the element's own attributes, this class stores text:style-name and text:class-names, each in
 * its own field.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * A TextElement can nest. A text:span child is itself a TextElement, so the reader constructor
 * recurses for each nested span and write() recurses to write it back.
 */
public class TextElement extends XmlElementBase {
    /**
     * Value of the text:style-name attribute. It is null when the attribute was absent and never
     * set, and write() leaves the attribute out while it is null.
     */
    private String styleName;
    /**
     * Holds text:class-names the same way as styleName. The reader constructor is the only code
     * here that sets it, and write() skips it while it is null.
     */
    private String classNames;
    /**
     * Each entry's name is a qualified table entry such as text:tab, or _TEXT for a run of
     * character data. The value is the matching element object, or a String for text:sheet-name
     * and _TEXT. Order matters because write() emits entries in list order, which keeps text and
     * inline elements interleaved as they were read.
     */
    private List<NamedValue> children;
    /**
     * Positions in this array are the case labels of all three switches. Indices 0 and 1 are the
     * attribute names, 2 to 124 are child elements, and 125 is the _TEXT marker. Inserting or
     * removing an entry shifts every later index, so all three switches must be renumbered
     * together; otherwise names map to the wrong types and the casts in write() fail. For example,
     * text:span sits at index 6.
     */
    private static final KeywordTable elementNames = new KeywordTable(new String[]{"text:style-name", "text:class-names", "text:s", "text:tab", "text:line-break", "text:soft-page-break", "text:span", "text:a", "text:bookmark", "text:bookmark-start", "text:bookmark-end", "text:reference-mark", "text:reference-mark-start", "text:reference-mark-end", "text:note", "text:ruby", "office:annotation", "text:change-marks", "draw:rect", "draw:line", "draw:polyline", "draw:polygon", "draw:regular-polygon", "draw:path", "draw:circle", "draw:ellipse", "draw:g", "draw:page-thumbnail", "draw:frame", "draw:measure", "draw:caption", "draw:connector", "draw:control", "dr3d:scene", "draw:custom-shape", "draw:a", "text:date", "text:time", "text:page-number", "text:page-continuation", "text:sender-firstname", "text:sender-lastname", "text:sender-initials", "text:sender-title", "text:sender-position", "text:sender-email", "text:sender-phone-private", "text:sender-fax", "text:sender-company", "text:sender-phone-work", "text:sender-street", "text:sender-city", "text:sender-postal-code", "text:sender-country", "text:sender-state-or-province", "text:author-name", "text:author-initials", "text:chapter", "text:file-name", "text:template-name", "text:sheet-name", "text:variable-set", "text:variable-get", "text:variable-input", "text:user-field-get", "text:user-field-input", "text:sequence", "text:expression", "text:text-input", "text:initial-creator", "text:creation-date", "text:creation-time", "text:description", "text:user-defined", "text:print-time", "text:print-date", "text:printed-by", "text:title", "text:subject", "text:keywords", "text:editing-cycles", "text:editing-duration", "text:modification-time", "text:modification-date", "text:creator", "text:page-count", "text:paragraph-count", "text:word-count", "text:character-count", "text:table-count", "text:image-count", "text:object-count", "text:database-display", "text:database-next", "text:database-row-select", "text:database-row-number", "text:database-name", "text:page-variable-set", "text:page-variable-get", "text:placeholder", "text:conditional-text", "text:hidden-text", "text:reference-ref", "text:bookmark-ref", "text:note-ref", "text:sequence-ref", "text:script", "text:execute-macro", "text:hidden-paragraph", "text:dde-connection", "text:measure", "text:table-formula", "text:toc-mark-start", "text:toc-mark-end", "text:toc-mark", "text:user-index-mark-start", "text:user-index-mark-end", "text:user-index-mark", "text:alphabetical-index-mark-start", "text:alphabetical-index-mark-end", "text:alphabetical-index-mark", "text:bibliography-mark", "presentation:header", "presentation:footer", "presentation:date-time", "_TEXT"});

    /**
     * Builds the element from the reader's current node, which must be the start of the element to
     * read. For a non-empty element, reading stops on the closing node whose local name matches,
     * or at end of input. For a self-closing element, no further nodes are read.
     */
    public TextElement(XmlReader reader) {
        // The list must exist before the loop below appends to it.
        this.initChildren();
        // Attributes are read first, while the reader still stands on the start element. Once the
        // loop moves forward, they are no longer on the current node.
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String attrName, String attrValue) {
                // Attribute names are looked up in the same table as element names, but only
                // indices 0 and 1 mean anything here. An attribute that happened to be named
                // text:span would still fall to default.
                switch (TextElement.elementNames.indexOf(attrName)) {
                    case 0:
                        TextElement.this.styleName = attrValue;
                        return true;
                    case 1:
                        TextElement.this.classNames = attrValue;
                        return true;
                    // Any other attribute is reported as not handled by returning false, and this
                    // handler stores nothing for it.
                    default:
                        return false;
                }
            }
        });
        // A self-closing element has no children, so moving forward here would consume nodes that
        // belong to the parent. Such an element keeps an empty children list.
        if (!reader.isEmptyElement()) {
            // The local name is captured now because the reader is about to move on. Each closing
            // node is compared against this name, so a closing node with the same local name under
            // a different prefix would also end the loop.
            String name = reader.getName();

            // after skip() the reader already stands on the next node, so it is not advanced again
            boolean skipped = false;
            // The first half reads skipped || moveNext(). The reader is advanced unless a skip()
            // has just left it on the next node, whatever that node is. The loop stops when
            // moveNext() returns false at the end
            // of input, or on a node of type 15 whose getName() equals the opening element's name.
            // That check uses getName() alone, with no prefix added.
            while ((skipped || reader.moveNext()) && (reader.getNodeType() != 15 || !StringHelper.equals(reader.getName(), name))) {
                // The flag is cleared at the top of every pass, so only the pass that directly
                // follows a skip() leaves out the move.
                skipped = false;
                // Only nodes of type 1 are dispatched by name. Every branch of the switch,
                // including default, continues the loop, so the text check below is reached only
                // for other node types.
                if (reader.getNodeType() == 1) {
                    // The lookup key is the prefix, a colon and the local name, so it matches only
                    // when the document uses the same prefixes as the table. An element under
                    // another prefix matches no case and is skipped whole by default. For example,
                    // prefix text and name tab give text:tab, which is index 3.
                    switch (elementNames.indexOf(StringHelper.concat(new String[]{reader.getPrefix(), ":", reader.getName()}))) {
                        // Every handled case follows one pattern. The child's constructor receives
                        // the reader at the child's start node and reads the child, then the
                        // result is appended under its qualified name. The loop head calls
                        // moveNext() from wherever that constructor left the reader, so the loop
                        // relies on each child constructor stopping on its own last node.
                        case 2:
                            RepeatedColumns repeatedColumns = new RepeatedColumns(reader);
                            // The stored name is rebuilt as text:s, the exact table entry. write()
                            // later looks up this name to choose the cast and the writer call.
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "s"}), repeatedColumns));
                            continue;
                        case 3:
                            TabReference tabReference = new TabReference(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "tab"}), tabReference));
                            continue;
                        case 4:
                            PlainElement10 plainElement10 = new PlainElement10(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "line-break"}), plainElement10));
                            continue;
                        case 5:
                            PlaceholderElement placeholderElement = new PlaceholderElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "soft-page-break"}), placeholderElement));
                            continue;
                        // A nested span is parsed by a new TextElement, recursing into this
                        // constructor. Its own loop runs up to its closing node, so this loop
                        // resumes with the node after the nested span.
                        case 6:
                            TextElement textElement = new TextElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "span"}), textElement));
                            continue;
                        case 7:
                            HyperlinkElement hyperlinkElement = new HyperlinkElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "a"}), hyperlinkElement));
                            continue;
                        case 8:
                            TextNameElement2 textNameElement2 = new TextNameElement2(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "bookmark"}), textNameElement2));
                            continue;
                        case 9:
                            BookmarkStartElement bookmarkStartElement = new BookmarkStartElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "bookmark-start"}), bookmarkStartElement));
                            continue;
                        case 10:
                            NamedText namedText = new NamedText(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "bookmark-end"}), namedText));
                            continue;
                        case 11:
                            NamedText2 namedText2 = new NamedText2(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "reference-mark"}), namedText2));
                            continue;
                        case 12:
                            TextNameElement textNameElement = new TextNameElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "reference-mark-start"}), textNameElement));
                            continue;
                        case 13:
                            ReferenceMarkEndElement referenceMarkEndElement = new ReferenceMarkEndElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "reference-mark-end"}), referenceMarkEndElement));
                            continue;
                        case 14:
                            NoteElement2 noteElement2 = new NoteElement2(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "note"}), noteElement2));
                            continue;
                        case 15:
                            RubyProperties rubyProperties = new RubyProperties(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "ruby"}), rubyProperties));
                            continue;
                        // office:annotation is the only child under the office prefix. It is
                        // stored as office:annotation and written back with the office prefix.
                        case 16:
                            FrameProperties2 frameProperties2 = new FrameProperties2(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"office:", "annotation"}), frameProperties2));
                            continue;
                        case 17:
                            TextChangeId textChangeId = new TextChangeId(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "change-marks"}), textChangeId));
                            continue;
                        // Indices 18 to 35 are the draw: and dr3d: children. Because the key
                        // includes the prefix, draw:a at index 35 and text:a at index 7 are
                        // different cases with different value types.
                        case 18:
                            GraphicProperties graphicProperties = new GraphicProperties(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "rect"}), graphicProperties));
                            continue;
                        case 19:
                            DrawShape3 drawShape3 = new DrawShape3(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "line"}), drawShape3));
                            continue;
                        case 20:
                            DrawShape4 drawShape4 = new DrawShape4(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "polyline"}), drawShape4));
                            continue;
                        case 21:
                            DrawShape drawShape = new DrawShape(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "polygon"}), drawShape));
                            continue;
                        case 22:
                            DrawShapeNode drawShapeNode = new DrawShapeNode(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "regular-polygon"}), drawShapeNode));
                            continue;
                        case 23:
                            DrawingShape drawingShape = new DrawingShape(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "path"}), drawingShape));
                            continue;
                        case 24:
                            OdfShape odfShape = new OdfShape(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "circle"}), odfShape));
                            continue;
                        case 25:
                            DrawingShape2 drawingShape2 = new DrawingShape2(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "ellipse"}), drawingShape2));
                            continue;
                        case 26:
                            GroupShape2 groupShape2 = new GroupShape2(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "g"}), groupShape2));
                            continue;
                        case 27:
                            DrawPageElement drawPageElement = new DrawPageElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "page-thumbnail"}), drawPageElement));
                            continue;
                        case 28:
                            DrawingShape3 drawingShape3 = new DrawingShape3(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "frame"}), drawingShape3));
                            continue;
                        case 29:
                            ShapeElement2 shapeElement2 = new ShapeElement2(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "measure"}), shapeElement2));
                            continue;
                        case 30:
                            DrawShapeElement drawShapeElement = new DrawShapeElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "caption"}), drawShapeElement));
                            continue;
                        case 31:
                            ConnectorShape connectorShape = new ConnectorShape(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "connector"}), connectorShape));
                            continue;
                        case 32:
                            ControlShape controlShape = new ControlShape(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "control"}), controlShape));
                            continue;
                        case 33:
                            Scene3D scene3D = new Scene3D(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"dr3d:", "scene"}), scene3D));
                            continue;
                        case 34:
                            OdfDrawShape odfDrawShape = new OdfDrawShape(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "custom-shape"}), odfDrawShape));
                            continue;
                        case 35:
                            DrawFrame3 drawFrame3 = new DrawFrame3(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "a"}), drawFrame3));
                            continue;
                        // Indices 36 to 111 are text: children, and all follow the common pattern
                        // except sheet-name at index 60.
                        case 36:
                            DateFieldElement dateFieldElement = new DateFieldElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "date"}), dateFieldElement));
                            continue;
                        case 37:
                            TimeElement timeElement = new TimeElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "time"}), timeElement));
                            continue;
                        case 38:
                            OdfPageNumberStyle odfPageNumberStyle = new OdfPageNumberStyle(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "page-number"}), odfPageNumberStyle));
                            continue;
                        case 39:
                            PageNumberField pageNumberField = new PageNumberField(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "page-continuation"}), pageNumberField));
                            continue;
                        case 40:
                            FixedTextElement5 fixedTextElement5 = new FixedTextElement5(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-firstname"}), fixedTextElement5));
                            continue;
                        case 41:
                            TextFixedSpan textFixedSpan = new TextFixedSpan(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-lastname"}), textFixedSpan));
                            continue;
                        case 42:
                            FixedTextField2 fixedTextField2 = new FixedTextField2(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-initials"}), fixedTextField2));
                            continue;
                        case 43:
                            FixedTextField fixedTextField = new FixedTextField(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-title"}), fixedTextField));
                            continue;
                        case 44:
                            FixedTextRun fixedTextRun = new FixedTextRun(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-position"}), fixedTextRun));
                            continue;
                        case 45:
                            TextFixedElement2 textFixedElement2 = new TextFixedElement2(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-email"}), textFixedElement2));
                            continue;
                        case 46:
                            SenderPhonePrivateElement senderPhonePrivateElement = new SenderPhonePrivateElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-phone-private"}), senderPhonePrivateElement));
                            continue;
                        case 47:
                            FixedTextElement3 fixedTextElement3 = new FixedTextElement3(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-fax"}), fixedTextElement3));
                            continue;
                        case 48:
                            TextFixed textFixed = new TextFixed(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-company"}), textFixed));
                            continue;
                        case 49:
                            FixedTextSetting fixedTextSetting = new FixedTextSetting(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-phone-work"}), fixedTextSetting));
                            continue;
                        case 50:
                            FixedTextElement4 fixedTextElement4 = new FixedTextElement4(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-street"}), fixedTextElement4));
                            continue;
                        case 51:
                            FixedText2 fixedText2 = new FixedText2(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-city"}), fixedText2));
                            continue;
                        case 52:
                            SenderPostalCodeElement senderPostalCodeElement = new SenderPostalCodeElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-postal-code"}), senderPostalCodeElement));
                            continue;
                        case 53:
                            FixedText3 fixedText3 = new FixedText3(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-country"}), fixedText3));
                            continue;
                        case 54:
                            FixedTextField3 fixedTextField3 = new FixedTextField3(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-state-or-province"}), fixedTextField3));
                            continue;
                        case 55:
                            FixedTextElement fixedTextElement = new FixedTextElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "author-name"}), fixedTextElement));
                            continue;
                        case 56:
                            FixedTextElement2 fixedTextElement2 = new FixedTextElement2(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "author-initials"}), fixedTextElement2));
                            continue;
                        case 57:
                            TextDisplayProperties textDisplayProperties = new TextDisplayProperties(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "chapter"}), textDisplayProperties));
                            continue;
                        case 58:
                            TextProperties2 textProperties2 = new TextProperties2(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "file-name"}), textProperties2));
                            continue;
                        case 59:
                            TextDisplayElement textDisplayElement = new TextDisplayElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "template-name"}), textDisplayElement));
                            continue;
                        case 60:
                            // text:sheet-name is the one child kept as a plain String rather than
                            // an element object. Unless the element is self-closing, the reader is
                            // moved one node forward onto the element's content, and readValue()
                            // takes that node's value; a self-closing one gives an empty String.
                            // Attributes of the sheet-name element are not kept.
                            String sheetName = "";
                            if (!reader.isEmptyElement()) {
                                reader.moveNext();
                                sheetName = reader.readValue();
                            }
                            // write() casts this value back to String at index 60, so this case
                            // must store a String rather than an element object.
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sheet-name"}), sheetName));
                            continue;
                        case 61:
                            TableCellElement2 tableCellElement2 = new TableCellElement2(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "variable-set"}), tableCellElement2));
                            continue;
                        case 62:
                            NamedTextElement namedTextElement = new NamedTextElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "variable-get"}), namedTextElement));
                            continue;
                        case 63:
                            ValueFormatElement valueFormatElement = new ValueFormatElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "variable-input"}), valueFormatElement));
                            continue;
                        case 64:
                            StyleNameElement styleNameElement = new StyleNameElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "user-field-get"}), styleNameElement));
                            continue;
                        case 65:
                            TextNamedElement textNamedElement = new TextNamedElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "user-field-input"}), textNamedElement));
                            continue;
                        case 66:
                            NamedExpression namedExpression = new NamedExpression(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sequence"}), namedExpression));
                            continue;
                        case 67:
                            TableCell3 tableCell3 = new TableCell3(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "expression"}), tableCell3));
                            continue;
                        case 68:
                            Description description = new Description(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "text-input"}), description));
                            continue;
                        case 69:
                            FixedTextProperty fixedTextProperty = new FixedTextProperty(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "initial-creator"}), fixedTextProperty));
                            continue;
                        case 70:
                            DateTimeField dateTimeField = new DateTimeField(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "creation-date"}), dateTimeField));
                            continue;
                        case 71:
                            TextFieldElement textFieldElement = new TextFieldElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "creation-time"}), textFieldElement));
                            continue;
                        case 72:
                            TextFixedElement5 textFixedElement5 = new TextFixedElement5(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "description"}), textFixedElement5));
                            continue;
                        case 73:
                            OdfCellValue odfCellValue = new OdfCellValue(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "user-defined"}), odfCellValue));
                            continue;
                        case 74:
                            TextField textField = new TextField(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "print-time"}), textField));
                            continue;
                        case 75:
                            FixedDateField fixedDateField = new FixedDateField(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "print-date"}), fixedDateField));
                            continue;
                        case 76:
                            TextFixedElement4 textFixedElement4 = new TextFixedElement4(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "printed-by"}), textFixedElement4));
                            continue;
                        case 77:
                            FixedTextNode fixedTextNode = new FixedTextNode(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "title"}), fixedTextNode));
                            continue;
                        case 78:
                            TextFixedField textFixedField = new TextFixedField(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "subject"}), textFixedField));
                            continue;
                        case 79:
                            FixedTextElement6 fixedTextElement6 = new FixedTextElement6(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "keywords"}), fixedTextElement6));
                            continue;
                        case 80:
                            FixedText fixedText = new FixedText(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "editing-cycles"}), fixedText));
                            continue;
                        case 81:
                            TextFixedElement3 textFixedElement3 = new TextFixedElement3(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "editing-duration"}), textFixedElement3));
                            continue;
                        case 82:
                            TextTimeField textTimeField = new TextTimeField(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "modification-time"}), textTimeField));
                            continue;
                        case 83:
                            DateField2 dateField2 = new DateField2(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "modification-date"}), dateField2));
                            continue;
                        case 84:
                            TextFixedElement textFixedElement = new TextFixedElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "creator"}), textFixedElement));
                            continue;
                        case 85:
                            NumberFormat5 numberFormat5 = new NumberFormat5(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "page-count"}), numberFormat5));
                            continue;
                        case 86:
                            NumberStyle2 numberStyle2 = new NumberStyle2(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "paragraph-count"}), numberStyle2));
                            continue;
                        case 87:
                            WordCountElement wordCountElement = new WordCountElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "word-count"}), wordCountElement));
                            continue;
                        case 88:
                            NumberFormatStyle numberFormatStyle = new NumberFormatStyle(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "character-count"}), numberFormatStyle));
                            continue;
                        case 89:
                            NumberFormat3 numberFormat3 = new NumberFormat3(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "table-count"}), numberFormat3));
                            continue;
                        case 90:
                            ImageCountElement imageCountElement = new ImageCountElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "image-count"}), imageCountElement));
                            continue;
                        case 91:
                            NumberFormatElement2 numberFormatElement2 = new NumberFormatElement2(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "object-count"}), numberFormatElement2));
                            continue;
                        case 92:
                            TableSource4 tableSource4 = new TableSource4(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "database-display"}), tableSource4));
                            continue;
                        case 93:
                            TableSource tableSource = new TableSource(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "database-next"}), tableSource));
                            continue;
                        case 94:
                            DatabaseRowSelectElement databaseRowSelectElement = new DatabaseRowSelectElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "database-row-select"}), databaseRowSelectElement));
                            continue;
                        case 95:
                            ConnectionInfo connectionInfo = new ConnectionInfo(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "database-row-number"}), connectionInfo));
                            continue;
                        case 96:
                            DataTableSource dataTableSource = new DataTableSource(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "database-name"}), dataTableSource));
                            continue;
                        case 97:
                            TextPropertiesElement textPropertiesElement = new TextPropertiesElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "page-variable-set"}), textPropertiesElement));
                            continue;
                        case 98:
                            NumberFormat8 numberFormat8 = new NumberFormat8(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "page-variable-get"}), numberFormat8));
                            continue;
                        case 99:
                            PlaceholderField placeholderField = new PlaceholderField(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "placeholder"}), placeholderField));
                            continue;
                        case 100:
                            ConditionalText conditionalText = new ConditionalText(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "conditional-text"}), conditionalText));
                            continue;
                        case 101:
                            TextCondition textCondition = new TextCondition(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "hidden-text"}), textCondition));
                            continue;
                        case 102:
                            SequenceField sequenceField = new SequenceField(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "reference-ref"}), sequenceField));
                            continue;
                        case 103:
                            ReferenceFieldElement referenceFieldElement = new ReferenceFieldElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "bookmark-ref"}), referenceFieldElement));
                            continue;
                        case 104:
                            NoteReference noteReference = new NoteReference(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "note-ref"}), noteReference));
                            continue;
                        case 105:
                            ReferenceField referenceField = new ReferenceField(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sequence-ref"}), referenceField));
                            continue;
                        case 106:
                            ScriptElement scriptElement = new ScriptElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "script"}), scriptElement));
                            continue;
                        case 107:
                            TextNode textNode = new TextNode(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "execute-macro"}), textNode));
                            continue;
                        case 108:
                            HiddenParagraphElement hiddenParagraphElement = new HiddenParagraphElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "hidden-paragraph"}), hiddenParagraphElement));
                            continue;
                        case 109:
                            ConnectionElement connectionElement = new ConnectionElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "dde-connection"}), connectionElement));
                            continue;
                        case 110:
                            TextKind textKind = new TextKind(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "measure"}), textKind));
                            continue;
                        case 111:
                            TextFormula textFormula = new TextFormula(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "table-formula"}), textFormula));
                            continue;
                        // Indices 112 to 120 cover the toc, user-index and alphabetical-index
                        // marks. Each start, end and single mark is its own case and maps to its
                        // own type.
                        case 112:
                            Heading2 heading2 = new Heading2(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "toc-mark-start"}), heading2));
                            continue;
                        case 113:
                            TextIdElement textIdElement = new TextIdElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "toc-mark-end"}), textIdElement));
                            continue;
                        case 114:
                            TextValueElement textValueElement = new TextValueElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "toc-mark"}), textValueElement));
                            continue;
                        case 115:
                            UserIndexMarkStartElement userIndexMarkStartElement = new UserIndexMarkStartElement(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "user-index-mark-start"}), userIndexMarkStartElement));
                            continue;
                        case 116:
                            Heading3 heading3 = new Heading3(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "user-index-mark-end"}), heading3));
                            continue;
                        case 117:
                            IndexEntry indexEntry = new IndexEntry(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "user-index-mark"}), indexEntry));
                            continue;
                        case 118:
                            IndexEntryText indexEntryText = new IndexEntryText(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "alphabetical-index-mark-start"}), indexEntryText));
                            continue;
                        case 119:
                            TextIdElement2 textIdElement2 = new TextIdElement2(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "alphabetical-index-mark-end"}), textIdElement2));
                            continue;
                        case 120:
                            TextIndexEntry textIndexEntry = new TextIndexEntry(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "alphabetical-index-mark"}), textIndexEntry));
                            continue;
                        case 121:
                            BibliographySource bibliographySource = new BibliographySource(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "bibliography-mark"}), bibliographySource));
                            continue;
                        // Indices 122 to 124 are the presentation: children, the last element
                        // entries before _TEXT at 125.
                        case 122:
                            EmptyElement3 emptyElement3 = new EmptyElement3(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"presentation:", "header"}), emptyElement3));
                            continue;
                        case 123:
                            EmptyElement4 emptyElement4 = new EmptyElement4(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"presentation:", "footer"}), emptyElement4));
                            continue;
                        case 124:
                            EmptyElementA emptyElementA = new EmptyElementA(reader);
                            this.children.addItem(new NamedValue(StringHelper.concat(new String[]{"presentation:", "date-time"}), emptyElementA));
                            continue;
                        default:
                            // This covers elements with no case, including those whose names sit
                            // at indices 0, 1 or 125. Each is skipped together with all its
                            // content.
                            reader.skip();
                            // Without this flag, the loop head would call moveNext() and step past
                            // the node that skip() left the reader on. If the skipped element was
                            // the last child, that node is the closing node, and missing it would
                            // carry reading on into the parent's content.
                            skipped = true;
                            continue;
                    }
                }

                // Only node types 3, 13 and 14 are kept as text. Every other non-element node,
                // apart from the closing node that ends the loop, is passed over.
                if (reader.getNodeType() != 3 && reader.getNodeType() != 13 && reader.getNodeType() != 14) {
                    continue;
                }
                // Each such node becomes its own _TEXT entry, so adjacent runs are not merged.
                // write() sends each value back through writeString at index 125.
                String text = reader.readValue();
                this.children.addItem(new NamedValue("_TEXT", text));
            }

        }
    }

    /**
     * Creates an element with no attributes and no children. Content can then be built with
     * setStyleName() and createChild() before calling write().
     */
    public TextElement() {
        this.initChildren();
    }

    /**
     * Both constructors call this, so children is never null on a constructed instance.
     */
    private void initChildren() {
        this.children = new List<>();
    }

    @Override
    public void write(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Attributes must be written before any child content. A null field means the attribute is
        // left out, while an empty string is still written.
        if (this.styleName != null) {
            writer.writeAttributeString("text:style-name", this.styleName);
        }

        if (this.classNames != null) {
            writer.writeAttributeString("text:class-names", this.classNames);
        }

        // The iterator is declared before the try so the finally block can release it. It walks
        // the same list that getChildren() returns.
        Iterator iterator = this.children.iterator();

        try {
            while(iterator.hasNext()) {
                NamedValue child = (NamedValue)iterator.next();
                // Dispatch is on the stored name, not on the value's type. Each case casts the
                // value to the type that the constructor and createChild() pair with that name, so
                // an entry added directly through getChildren() with a different value type fails
                // here with a ClassCastException.
                switch (elementNames.indexOf(child.getName())) {
                    // In each case from 2 to 124, the prefix and local name passed are the two
                    // halves of the table entry, so text:s is written back as text:s. Only the
                    // name of the method called differs from one child type to another.
                    case 2:
                        ((RepeatedColumns)child.getValue()).writeTo("text", writer, "s");
                        break;
                    case 3:
                        ((TabReference)child.getValue()).write("text", writer, "tab");
                        break;
                    case 4:
                        ((PlainElement10)child.getValue()).writeTo("text", writer, "line-break");
                        break;
                    case 5:
                        ((PlaceholderElement)child.getValue()).writeContent("text", writer, "soft-page-break");
                        break;
                    // A nested span recurses into this method with the same writer, and it closes
                    // its own element before the next sibling is written.
                    case 6:
                        ((TextElement)child.getValue()).write("text", writer, "span");
                        break;
                    case 7:
                        ((HyperlinkElement)child.getValue()).writeTo("text", writer, "a");
                        break;
                    case 8:
                        ((TextNameElement2)child.getValue()).writeTo("text", writer, "bookmark");
                        break;
                    case 9:
                        ((BookmarkStartElement)child.getValue()).writeTo("text", writer, "bookmark-start");
                        break;
                    case 10:
                        ((NamedText)child.getValue()).writeXml("text", writer, "bookmark-end");
                        break;
                    case 11:
                        ((NamedText2)child.getValue()).writeTo("text", writer, "reference-mark");
                        break;
                    case 12:
                        ((TextNameElement)child.getValue()).writeXml("text", writer, "reference-mark-start");
                        break;
                    case 13:
                        ((ReferenceMarkEndElement)child.getValue()).writeTo("text", writer, "reference-mark-end");
                        break;
                    case 14:
                        ((NoteElement2)child.getValue()).writeElement("text", writer, "note");
                        break;
                    case 15:
                        ((RubyProperties)child.getValue()).writeContent("text", writer, "ruby");
                        break;
                    case 16:
                        ((FrameProperties2)child.getValue()).writeTo("office", writer, "annotation");
                        break;
                    case 17:
                        ((TextChangeId)child.getValue()).writeTo("text", writer, "change-marks");
                        break;
                    case 18:
                        ((GraphicProperties)child.getValue()).writeTo("draw", writer, "rect");
                        break;
                    case 19:
                        ((DrawShape3)child.getValue()).writeElement("draw", writer, "line");
                        break;
                    case 20:
                        ((DrawShape4)child.getValue()).writeElement("draw", writer, "polyline");
                        break;
                    case 21:
                        ((DrawShape)child.getValue()).writeTo("draw", writer, "polygon");
                        break;
                    case 22:
                        ((DrawShapeNode)child.getValue()).writeElement("draw", writer, "regular-polygon");
                        break;
                    case 23:
                        ((DrawingShape)child.getValue()).writeXml("draw", writer, "path");
                        break;
                    case 24:
                        ((OdfShape)child.getValue()).writeTo("draw", writer, "circle");
                        break;
                    case 25:
                        ((DrawingShape2)child.getValue()).writeTo("draw", writer, "ellipse");
                        break;
                    case 26:
                        ((GroupShape2)child.getValue()).writeTo("draw", writer, "g");
                        break;
                    case 27:
                        ((DrawPageElement)child.getValue()).writeAttributes("draw", writer, "page-thumbnail");
                        break;
                    case 28:
                        ((DrawingShape3)child.getValue()).writeTo("draw", writer, "frame");
                        break;
                    case 29:
                        ((ShapeElement2)child.getValue()).writeElement("draw", writer, "measure");
                        break;
                    case 30:
                        ((DrawShapeElement)child.getValue()).writeContents("draw", writer, "caption");
                        break;
                    case 31:
                        ((ConnectorShape)child.getValue()).writeTo("draw", writer, "connector");
                        break;
                    case 32:
                        ((ControlShape)child.getValue()).writeTo("draw", writer, "control");
                        break;
                    case 33:
                        ((Scene3D)child.getValue()).writeElement("dr3d", writer, "scene");
                        break;
                    case 34:
                        ((OdfDrawShape)child.getValue()).writeXml("draw", writer, "custom-shape");
                        break;
                    case 35:
                        ((DrawFrame3)child.getValue()).writeElement("draw", writer, "a");
                        break;
                    case 36:
                        ((DateFieldElement)child.getValue()).writeTo("text", writer, "date");
                        break;
                    case 37:
                        ((TimeElement)child.getValue()).write("text", writer, "time");
                        break;
                    case 38:
                        ((OdfPageNumberStyle)child.getValue()).writeElement("text", writer, "page-number");
                        break;
                    case 39:
                        ((PageNumberField)child.getValue()).write("text", writer, "page-continuation");
                        break;
                    case 40:
                        ((FixedTextElement5)child.getValue()).writeTo("text", writer, "sender-firstname");
                        break;
                    case 41:
                        ((TextFixedSpan)child.getValue()).writeElement("text", writer, "sender-lastname");
                        break;
                    case 42:
                        ((FixedTextField2)child.getValue()).writeXml("text", writer, "sender-initials");
                        break;
                    case 43:
                        ((FixedTextField)child.getValue()).write("text", writer, "sender-title");
                        break;
                    case 44:
                        ((FixedTextRun)child.getValue()).writeContent("text", writer, "sender-position");
                        break;
                    case 45:
                        ((TextFixedElement2)child.getValue()).writeElement("text", writer, "sender-email");
                        break;
                    case 46:
                        ((SenderPhonePrivateElement)child.getValue()).writeTo("text", writer, "sender-phone-private");
                        break;
                    case 47:
                        ((FixedTextElement3)child.getValue()).write("text", writer, "sender-fax");
                        break;
                    case 48:
                        ((TextFixed)child.getValue()).writeXml("text", writer, "sender-company");
                        break;
                    case 49:
                        ((FixedTextSetting)child.getValue()).writeElement("text", writer, "sender-phone-work");
                        break;
                    case 50:
                        ((FixedTextElement4)child.getValue()).writeElement("text", writer, "sender-street");
                        break;
                    case 51:
                        ((FixedText2)child.getValue()).writeTo("text", writer, "sender-city");
                        break;
                    case 52:
                        ((SenderPostalCodeElement)child.getValue()).writeTo("text", writer, "sender-postal-code");
                        break;
                    case 53:
                        ((FixedText3)child.getValue()).writeTo("text", writer, "sender-country");
                        break;
                    case 54:
                        ((FixedTextField3)child.getValue()).writeTo("text", writer, "sender-state-or-province");
                        break;
                    case 55:
                        ((FixedTextElement)child.getValue()).write("text", writer, "author-name");
                        break;
                    case 56:
                        ((FixedTextElement2)child.getValue()).writeElement("text", writer, "author-initials");
                        break;
                    case 57:
                        ((TextDisplayProperties)child.getValue()).writeElements("text", writer, "chapter");
                        break;
                    case 58:
                        ((TextProperties2)child.getValue()).writeTo("text", writer, "file-name");
                        break;
                    case 59:
                        ((TextDisplayElement)child.getValue()).writeElement("text", writer, "template-name");
                        break;
                    // sheet-name holds a plain String, so it is written through
                    // writeStringElement() with the text prefix instead of a method on a child
                    // object. The final false argument is passed unchanged.
                    case 60:
                        writeStringElement("text", writer, "sheet-name", (String)child.getValue(), false);
                        break;
                    case 61:
                        ((TableCellElement2)child.getValue()).writeTo("text", writer, "variable-set");
                        break;
                    case 62:
                        ((NamedTextElement)child.getValue()).writeXml("text", writer, "variable-get");
                        break;
                    case 63:
                        ((ValueFormatElement)child.getValue()).writeTo("text", writer, "variable-input");
                        break;
                    case 64:
                        ((StyleNameElement)child.getValue()).writeTo("text", writer, "user-field-get");
                        break;
                    case 65:
                        ((TextNamedElement)child.getValue()).writeTo("text", writer, "user-field-input");
                        break;
                    case 66:
                        ((NamedExpression)child.getValue()).write("text", writer, "sequence");
                        break;
                    case 67:
                        ((TableCell3)child.getValue()).writeTo("text", writer, "expression");
                        break;
                    case 68:
                        ((Description)child.getValue()).writeTo("text", writer, "text-input");
                        break;
                    case 69:
                        ((FixedTextProperty)child.getValue()).writeElements("text", writer, "initial-creator");
                        break;
                    case 70:
                        ((DateTimeField)child.getValue()).writeElement("text", writer, "creation-date");
                        break;
                    case 71:
                        ((TextFieldElement)child.getValue()).writeAttributes("text", writer, "creation-time");
                        break;
                    case 72:
                        ((TextFixedElement5)child.getValue()).writeTo("text", writer, "description");
                        break;
                    case 73:
                        ((OdfCellValue)child.getValue()).writeElement("text", writer, "user-defined");
                        break;
                    case 74:
                        ((TextField)child.getValue()).writeElement("text", writer, "print-time");
                        break;
                    case 75:
                        ((FixedDateField)child.getValue()).write("text", writer, "print-date");
                        break;
                    case 76:
                        ((TextFixedElement4)child.getValue()).write("text", writer, "printed-by");
                        break;
                    case 77:
                        ((FixedTextNode)child.getValue()).writeTo("text", writer, "title");
                        break;
                    case 78:
                        ((TextFixedField)child.getValue()).write("text", writer, "subject");
                        break;
                    case 79:
                        ((FixedTextElement6)child.getValue()).writeTo("text", writer, "keywords");
                        break;
                    case 80:
                        ((FixedText)child.getValue()).writeTo("text", writer, "editing-cycles");
                        break;
                    case 81:
                        ((TextFixedElement3)child.getValue()).writeContent("text", writer, "editing-duration");
                        break;
                    case 82:
                        ((TextTimeField)child.getValue()).writeTo("text", writer, "modification-time");
                        break;
                    case 83:
                        ((DateField2)child.getValue()).writeTo("text", writer, "modification-date");
                        break;
                    case 84:
                        ((TextFixedElement)child.getValue()).writeTo("text", writer, "creator");
                        break;
                    case 85:
                        ((NumberFormat5)child.getValue()).writeXml("text", writer, "page-count");
                        break;
                    case 86:
                        ((NumberStyle2)child.getValue()).writeXml("text", writer, "paragraph-count");
                        break;
                    case 87:
                        ((WordCountElement)child.getValue()).writeTo("text", writer, "word-count");
                        break;
                    case 88:
                        ((NumberFormatStyle)child.getValue()).writeTo("text", writer, "character-count");
                        break;
                    case 89:
                        ((NumberFormat3)child.getValue()).writeTo("text", writer, "table-count");
                        break;
                    case 90:
                        ((ImageCountElement)child.getValue()).writeTo("text", writer, "image-count");
                        break;
                    case 91:
                        ((NumberFormatElement2)child.getValue()).writeTo("text", writer, "object-count");
                        break;
                    case 92:
                        ((TableSource4)child.getValue()).writeTo("text", writer, "database-display");
                        break;
                    case 93:
                        ((TableSource)child.getValue()).writeTo("text", writer, "database-next");
                        break;
                    case 94:
                        ((DatabaseRowSelectElement)child.getValue()).writeTo("text", writer, "database-row-select");
                        break;
                    case 95:
                        ((ConnectionInfo)child.getValue()).writeTo("text", writer, "database-row-number");
                        break;
                    case 96:
                        ((DataTableSource)child.getValue()).writeTo("text", writer, "database-name");
                        break;
                    case 97:
                        ((TextPropertiesElement)child.getValue()).writeTo("text", writer, "page-variable-set");
                        break;
                    case 98:
                        ((NumberFormat8)child.getValue()).writeXml("text", writer, "page-variable-get");
                        break;
                    case 99:
                        ((PlaceholderField)child.getValue()).writeTo("text", writer, "placeholder");
                        break;
                    case 100:
                        ((ConditionalText)child.getValue()).writeTo("text", writer, "conditional-text");
                        break;
                    case 101:
                        ((TextCondition)child.getValue()).writeTo("text", writer, "hidden-text");
                        break;
                    case 102:
                        ((SequenceField)child.getValue()).writeElement("text", writer, "reference-ref");
                        break;
                    case 103:
                        ((ReferenceFieldElement)child.getValue()).writeTo("text", writer, "bookmark-ref");
                        break;
                    case 104:
                        ((NoteReference)child.getValue()).writeContent("text", writer, "note-ref");
                        break;
                    case 105:
                        ((ReferenceField)child.getValue()).save("text", writer, "sequence-ref");
                        break;
                    case 106:
                        ((ScriptElement)child.getValue()).write("text", writer, "script");
                        break;
                    case 107:
                        ((TextNode)child.getValue()).writeElement("text", writer, "execute-macro");
                        break;
                    case 108:
                        ((HiddenParagraphElement)child.getValue()).writeTo("text", writer, "hidden-paragraph");
                        break;
                    case 109:
                        ((ConnectionElement)child.getValue()).writeElement("text", writer, "dde-connection");
                        break;
                    case 110:
                        ((TextKind)child.getValue()).writeTo("text", writer, "measure");
                        break;
                    case 111:
                        ((TextFormula)child.getValue()).writeContent("text", writer, "table-formula");
                        break;
                    case 112:
                        ((Heading2)child.getValue()).writeElement("text", writer, "toc-mark-start");
                        break;
                    case 113:
                        ((TextIdElement)child.getValue()).writeTo("text", writer, "toc-mark-end");
                        break;
                    case 114:
                        ((TextValueElement)child.getValue()).writeElement("text", writer, "toc-mark");
                        break;
                    case 115:
                        ((UserIndexMarkStartElement)child.getValue()).writeTo("text", writer, "user-index-mark-start");
                        break;
                    case 116:
                        ((Heading3)child.getValue()).writeElement("text", writer, "user-index-mark-end");
                        break;
                    case 117:
                        ((IndexEntry)child.getValue()).write("text", writer, "user-index-mark");
                        break;
                    case 118:
                        ((IndexEntryText)child.getValue()).writeTo("text", writer, "alphabetical-index-mark-start");
                        break;
                    case 119:
                        ((TextIdElement2)child.getValue()).writeTo("text", writer, "alphabetical-index-mark-end");
                        break;
                    case 120:
                        ((TextIndexEntry)child.getValue()).writeTo("text", writer, "alphabetical-index-mark");
                        break;
                    case 121:
                        ((BibliographySource)child.getValue()).writeTo("text", writer, "bibliography-mark");
                        break;
                    case 122:
                        ((EmptyElement3)child.getValue()).writeContent("presentation", writer, "header");
                        break;
                    case 123:
                        ((EmptyElement4)child.getValue()).write("presentation", writer, "footer");
                        break;
                    case 124:
                        ((EmptyElementA)child.getValue()).writeTo("presentation", writer, "date-time");
                        break;
                    // A _TEXT entry is written as character data at its place in the list, between
                    // the elements around it. An entry whose name matches no case, such as the
                    // attribute names at 0 and 1, writes nothing at all.
                    case 125:
                        writer.writeString((String)child.getValue());
                }
            }
        } finally {
            // This runs even when a child's write throws, and it disposes the iterator only if the
            // iterator implements IDisposable. If a child's write throws, the end tag below is
            // never written.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }

        }

        // Closes the element opened at the start; every nested child has already closed its own
        // element.
        writer.writeEndElement();
    }

    /**
     * Appends a new, empty child of the named kind and returns the entry so the caller can fill
     * it. name must be an exact table entry; createChild of text:tab, for example, appends an
     * entry named text:tab holding a new TabReference. Indices 0 and 1, and any name with no case,
     * throw, so attributes must go through setStyleName().
     */
    public final NamedValue createChild(String name) {
        NamedValue child;
        // Uses the same indices as the constructor and write(), so every entry made here has a
        // name and value type that write() can cast.
        switch (elementNames.indexOf(name)) {
            case 2:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "s"}), new RepeatedColumns());
                break;
            case 3:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "tab"}), new TabReference());
                break;
            case 4:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "line-break"}), new PlainElement10());
                break;
            case 5:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "soft-page-break"}), new PlaceholderElement());
                break;
            case 6:
                // A new nested span starts as an empty TextElement built by the no-argument
                // constructor, with no attributes and no children.
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "span"}), new TextElement());
                break;
            case 7:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "a"}), new HyperlinkElement());
                break;
            case 8:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "bookmark"}), new TextNameElement2());
                break;
            case 9:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "bookmark-start"}), new BookmarkStartElement());
                break;
            case 10:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "bookmark-end"}), new NamedText());
                break;
            case 11:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "reference-mark"}), new NamedText2());
                break;
            case 12:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "reference-mark-start"}), new TextNameElement());
                break;
            case 13:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "reference-mark-end"}), new ReferenceMarkEndElement());
                break;
            case 14:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "note"}), new NoteElement2());
                break;
            case 15:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "ruby"}), new RubyProperties());
                break;
            case 16:
                child = new NamedValue(StringHelper.concat(new String[]{"office:", "annotation"}), new FrameProperties2());
                break;
            case 17:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "change-marks"}), new TextChangeId());
                break;
            case 18:
                child = new NamedValue(StringHelper.concat(new String[]{"draw:", "rect"}), new GraphicProperties());
                break;
            case 19:
                child = new NamedValue(StringHelper.concat(new String[]{"draw:", "line"}), new DrawShape3());
                break;
            case 20:
                child = new NamedValue(StringHelper.concat(new String[]{"draw:", "polyline"}), new DrawShape4());
                break;
            case 21:
                child = new NamedValue(StringHelper.concat(new String[]{"draw:", "polygon"}), new DrawShape());
                break;
            case 22:
                child = new NamedValue(StringHelper.concat(new String[]{"draw:", "regular-polygon"}), new DrawShapeNode());
                break;
            case 23:
                child = new NamedValue(StringHelper.concat(new String[]{"draw:", "path"}), new DrawingShape());
                break;
            case 24:
                child = new NamedValue(StringHelper.concat(new String[]{"draw:", "circle"}), new OdfShape());
                break;
            case 25:
                child = new NamedValue(StringHelper.concat(new String[]{"draw:", "ellipse"}), new DrawingShape2());
                break;
            case 26:
                child = new NamedValue(StringHelper.concat(new String[]{"draw:", "g"}), new GroupShape2());
                break;
            case 27:
                child = new NamedValue(StringHelper.concat(new String[]{"draw:", "page-thumbnail"}), new DrawPageElement());
                break;
            case 28:
                child = new NamedValue(StringHelper.concat(new String[]{"draw:", "frame"}), new DrawingShape3());
                break;
            case 29:
                child = new NamedValue(StringHelper.concat(new String[]{"draw:", "measure"}), new ShapeElement2());
                break;
            case 30:
                child = new NamedValue(StringHelper.concat(new String[]{"draw:", "caption"}), new DrawShapeElement());
                break;
            case 31:
                child = new NamedValue(StringHelper.concat(new String[]{"draw:", "connector"}), new ConnectorShape());
                break;
            case 32:
                child = new NamedValue(StringHelper.concat(new String[]{"draw:", "control"}), new ControlShape());
                break;
            case 33:
                child = new NamedValue(StringHelper.concat(new String[]{"dr3d:", "scene"}), new Scene3D());
                break;
            case 34:
                child = new NamedValue(StringHelper.concat(new String[]{"draw:", "custom-shape"}), new OdfDrawShape());
                break;
            case 35:
                child = new NamedValue(StringHelper.concat(new String[]{"draw:", "a"}), new DrawFrame3());
                break;
            case 36:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "date"}), new DateFieldElement());
                break;
            case 37:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "time"}), new TimeElement());
                break;
            case 38:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "page-number"}), new OdfPageNumberStyle());
                break;
            case 39:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "page-continuation"}), new PageNumberField());
                break;
            case 40:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-firstname"}), new FixedTextElement5());
                break;
            case 41:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-lastname"}), new TextFixedSpan());
                break;
            case 42:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-initials"}), new FixedTextField2());
                break;
            case 43:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-title"}), new FixedTextField());
                break;
            case 44:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-position"}), new FixedTextRun());
                break;
            case 45:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-email"}), new TextFixedElement2());
                break;
            case 46:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-phone-private"}), new SenderPhonePrivateElement());
                break;
            case 47:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-fax"}), new FixedTextElement3());
                break;
            case 48:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-company"}), new TextFixed());
                break;
            case 49:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-phone-work"}), new FixedTextSetting());
                break;
            case 50:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-street"}), new FixedTextElement4());
                break;
            case 51:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-city"}), new FixedText2());
                break;
            case 52:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-postal-code"}), new SenderPostalCodeElement());
                break;
            case 53:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-country"}), new FixedText3());
                break;
            case 54:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-state-or-province"}), new FixedTextField3());
                break;
            case 55:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "author-name"}), new FixedTextElement());
                break;
            case 56:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "author-initials"}), new FixedTextElement2());
                break;
            case 57:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "chapter"}), new TextDisplayProperties());
                break;
            case 58:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "file-name"}), new TextProperties2());
                break;
            case 59:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "template-name"}), new TextDisplayElement());
                break;
            case 60:
                // sheet-name starts as an empty String rather than an element object, matching the
                // String cast that write() applies at index 60.
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "sheet-name"}), StringHelper.EMPTY);
                break;
            case 61:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "variable-set"}), new TableCellElement2());
                break;
            case 62:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "variable-get"}), new NamedTextElement());
                break;
            case 63:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "variable-input"}), new ValueFormatElement());
                break;
            case 64:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "user-field-get"}), new StyleNameElement());
                break;
            case 65:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "user-field-input"}), new TextNamedElement());
                break;
            case 66:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "sequence"}), new NamedExpression());
                break;
            case 67:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "expression"}), new TableCell3());
                break;
            case 68:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "text-input"}), new Description());
                break;
            case 69:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "initial-creator"}), new FixedTextProperty());
                break;
            case 70:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "creation-date"}), new DateTimeField());
                break;
            case 71:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "creation-time"}), new TextFieldElement());
                break;
            case 72:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "description"}), new TextFixedElement5());
                break;
            case 73:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "user-defined"}), new OdfCellValue());
                break;
            case 74:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "print-time"}), new TextField());
                break;
            case 75:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "print-date"}), new FixedDateField());
                break;
            case 76:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "printed-by"}), new TextFixedElement4());
                break;
            case 77:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "title"}), new FixedTextNode());
                break;
            case 78:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "subject"}), new TextFixedField());
                break;
            case 79:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "keywords"}), new FixedTextElement6());
                break;
            case 80:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "editing-cycles"}), new FixedText());
                break;
            case 81:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "editing-duration"}), new TextFixedElement3());
                break;
            case 82:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "modification-time"}), new TextTimeField());
                break;
            case 83:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "modification-date"}), new DateField2());
                break;
            case 84:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "creator"}), new TextFixedElement());
                break;
            case 85:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "page-count"}), new NumberFormat5());
                break;
            case 86:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "paragraph-count"}), new NumberStyle2());
                break;
            case 87:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "word-count"}), new WordCountElement());
                break;
            case 88:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "character-count"}), new NumberFormatStyle());
                break;
            case 89:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "table-count"}), new NumberFormat3());
                break;
            case 90:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "image-count"}), new ImageCountElement());
                break;
            case 91:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "object-count"}), new NumberFormatElement2());
                break;
            case 92:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "database-display"}), new TableSource4());
                break;
            case 93:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "database-next"}), new TableSource());
                break;
            case 94:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "database-row-select"}), new DatabaseRowSelectElement());
                break;
            case 95:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "database-row-number"}), new ConnectionInfo());
                break;
            case 96:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "database-name"}), new DataTableSource());
                break;
            case 97:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "page-variable-set"}), new TextPropertiesElement());
                break;
            case 98:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "page-variable-get"}), new NumberFormat8());
                break;
            case 99:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "placeholder"}), new PlaceholderField());
                break;
            case 100:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "conditional-text"}), new ConditionalText());
                break;
            case 101:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "hidden-text"}), new TextCondition());
                break;
            case 102:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "reference-ref"}), new SequenceField());
                break;
            case 103:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "bookmark-ref"}), new ReferenceFieldElement());
                break;
            case 104:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "note-ref"}), new NoteReference());
                break;
            case 105:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "sequence-ref"}), new ReferenceField());
                break;
            case 106:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "script"}), new ScriptElement());
                break;
            case 107:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "execute-macro"}), new TextNode());
                break;
            case 108:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "hidden-paragraph"}), new HiddenParagraphElement());
                break;
            case 109:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "dde-connection"}), new ConnectionElement());
                break;
            case 110:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "measure"}), new TextKind());
                break;
            case 111:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "table-formula"}), new TextFormula());
                break;
            case 112:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "toc-mark-start"}), new Heading2());
                break;
            case 113:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "toc-mark-end"}), new TextIdElement());
                break;
            case 114:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "toc-mark"}), new TextValueElement());
                break;
            case 115:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "user-index-mark-start"}), new UserIndexMarkStartElement());
                break;
            case 116:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "user-index-mark-end"}), new Heading3());
                break;
            case 117:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "user-index-mark"}), new IndexEntry());
                break;
            case 118:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "alphabetical-index-mark-start"}), new IndexEntryText());
                break;
            case 119:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "alphabetical-index-mark-end"}), new TextIdElement2());
                break;
            case 120:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "alphabetical-index-mark"}), new TextIndexEntry());
                break;
            case 121:
                child = new NamedValue(StringHelper.concat(new String[]{"text:", "bibliography-mark"}), new BibliographySource());
                break;
            case 122:
                child = new NamedValue(StringHelper.concat(new String[]{"presentation:", "header"}), new EmptyElement3());
                break;
            case 123:
                child = new NamedValue(StringHelper.concat(new String[]{"presentation:", "footer"}), new EmptyElement4());
                break;
            case 124:
                child = new NamedValue(StringHelper.concat(new String[]{"presentation:", "date-time"}), new EmptyElementA());
                break;
            case 125:
                // A new _TEXT entry holds an empty String. Written unchanged, it adds no
                // characters between its neighbours.
                child = new NamedValue("_TEXT", StringHelper.EMPTY);
                break;
            default:
                // Reached for indices 0 and 1 and for any name with no case. The list stays
                // unchanged because the add below is never reached.
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }

        // New children are always appended at the end, so they are written after all existing
        // content.
        this.children.addItem(child);
        return child;
    }

    /**
     * Returns null when the attribute was absent from the input and has not been set since.
     */
    public final String getStyleName() {
        return this.styleName;
    }

    /**
     * Setting null drops text:style-name from what write() outputs.
     */
    public final void setStyleName(String value) {
        this.styleName = value;
    }

    /**
     * Returns the field itself, not a copy, so changes to this list change what write() emits. Any
     * entry added here must pair a table name with the value type that write() casts it to.
     */
    public final List<NamedValue> getChildren() {
        return this.children;
    }
}
