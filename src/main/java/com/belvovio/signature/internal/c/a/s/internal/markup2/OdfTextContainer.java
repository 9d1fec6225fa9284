/*
 * Reads, holds and writes back the mixed content of an OpenDocument text container: four text
 * attributes plus an ordered run of child elements and text. The reading constructor stores the
 * attributes, then walks the children until an end tag with the start tag's local name. Each
 * recognised prefixed element becomes a typed child object and each text or whitespace node a
 * "_TEXT" string, all appended to one list. writeContent replays that list to rebuild the element,
 * and createElement appends empty entries for content built in code. The KEYWORDS indices drive
 * all three switches, so a name's index and value type must agree in each.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * Extends ElementBase and uses its inherited readAttributes and writeSimpleElement. The elements
 * list is the state that the reading constructor and createElement fill and writeContent consumes.
 * The four attribute fields are read only by writeContent and the accessors.
 */
public class OdfTextContainer extends ElementBase {
    /**
     * Raw value of text:style-name, or null when absent. Null makes writeContent omit the
     * attribute, while an empty string is still written. It is the one attribute with both a
     * getter and a setter.
     */
    private String styleName;
    /**
     * Value of text:class-names. Only the reading constructor sets it and no accessor exposes it,
     * so a container built with the no-argument constructor never writes this attribute.
     */
    private String classNames;
    /**
     * Value of text:cond-style-name, handled like classNames: it is set only from the reader and
     * written back only when non-null.
     */
    private String condStyleName;
    /**
     * Value of text:id; getId reads it, but nothing outside the reading constructor sets it.
     */
    private String id;
    /**
     * Direct content in document order, as name/value pairs. The name is a KEYWORDS entry and
     * fixes the value's type: "_TEXT" and text:sheet-name hold a String, and every other name
     * holds an object of the class its case constructs. The list is created once by initElements
     * and never reassigned, so the list returned by getElements is the one writeContent walks.
     */
    private List<NamedValue> elements;
    // The switch case labels below are indices into this table.
    private static final KeywordTable KEYWORDS = new KeywordTable("text:style-name", "text:class-names", "text:cond-style-name",
            "text:id", "text:s", "text:tab", "text:line-break", "text:soft-page-break", "text:span", "text:a", "text:bookmark",
            "text:bookmark-start", "text:bookmark-end", "text:reference-mark", "text:reference-mark-start", "text:reference-mark-end",
            "text:note", "text:ruby", "office:annotation", "text:change-marks", "draw:rect", "draw:line", "draw:polyline",
            "draw:polygon", "draw:regular-polygon", "draw:path", "draw:circle", "draw:ellipse", "draw:g", "draw:page-thumbnail",
            "draw:frame", "draw:measure", "draw:caption", "draw:connector", "draw:control", "dr3d:scene", "draw:custom-shape",
            "draw:a", "text:date", "text:time", "text:page-number", "text:page-continuation", "text:sender-firstname",
            "text:sender-lastname", "text:sender-initials", "text:sender-title", "text:sender-position", "text:sender-email",
            "text:sender-phone-private", "text:sender-fax", "text:sender-company", "text:sender-phone-work", "text:sender-street",
            "text:sender-city", "text:sender-postal-code", "text:sender-country", "text:sender-state-or-province",
            "text:author-name", "text:author-initials", "text:chapter", "text:file-name", "text:template-name", "text:sheet-name",
            "text:variable-set", "text:variable-get", "text:variable-input", "text:user-field-get", "text:user-field-input",
            "text:sequence", "text:expression", "text:text-input", "text:initial-creator", "text:creation-date", "text:creation-time",
            "text:description", "text:user-defined", "text:print-time", "text:print-date", "text:printed-by", "text:title",
            "text:subject", "text:keywords", "text:editing-cycles", "text:editing-duration", "text:modification-time",
            "text:modification-date", "text:creator", "text:page-count", "text:paragraph-count", "text:word-count", "text:character-count",
            "text:table-count", "text:image-count", "text:object-count", "text:database-display", "text:database-next", "text:database-row-select",
            "text:database-row-number", "text:database-name", "text:page-variable-set", "text:page-variable-get", "text:placeholder",
            "text:conditional-text", "text:hidden-text", "text:reference-ref", "text:bookmark-ref", "text:note-ref", "text:sequence-ref",
            "text:script", "text:execute-macro", "text:hidden-paragraph", "text:dde-connection", "text:measure", "text:table-formula",
            "text:toc-mark-start", "text:toc-mark-end", "text:toc-mark", "text:user-index-mark-start", "text:user-index-mark-end",
            "text:user-index-mark", "text:alphabetical-index-mark-start", "text:alphabetical-index-mark-end", "text:alphabetical-index-mark",
            "text:bibliography-mark", "presentation:header", "presentation:footer", "presentation:date-time", "_TEXT"
    );

    /**
     * Expects the reader on the container's start tag, since the local name taken there becomes
     * the stop condition. KEYWORDS splits into attribute names at indices 0 to 3, element names at
     * 4 to 126 and the "_TEXT" marker at 127. Adding a name in the middle of the table shifts
     * every later index, and all three switches would need the same shift.
     */
    public OdfTextContainer(XmlReader reader) {
        // The list has to exist before the early return for a self-closing element, so that
        // getElements and writeContent see an empty list rather than null.
        initElements();

        // Only the four names at indices 0 to 3 are stored, and each returns true. Every other
        // name returns false and leaves the fields untouched, including element names from the
        // same table such as text:span.
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                // Matching is exact on the prefixed name the reader reports, so a style-name
                // attribute under any prefix other than text is not stored.
                switch (KEYWORDS.indexOf(name)) {
                    case 0:
                        styleName = value;
                        return true;
                    case 1:
                        classNames = value;
                        return true;
                    case 2:
                        condStyleName = value;
                        return true;
                    case 3:
                        id = value;
                        return true;
                }
                return false;
            }
        });

        // A self-closing container has nothing to walk. It keeps its attributes and an empty list,
        // and writeContent later emits it with no content.
        if (reader.isEmptyElement()) {
            return;
        }

        // Becomes true only in the default branch after reader.skip(). The body clears it at once,
        // so it affects only the loop test that immediately follows a skip.
        boolean hasText = false;
        // Only the local name is kept, so the walk ends at the first end tag reached here with
        // that local name, whatever its prefix. End tags with other local names, such as the one
        // left behind after text:sheet-name, fail the stop test and are passed over.
        String startName = reader.getLocalName();
        // Node types: 1 element, 3 text, 13 and 14 whitespace, 15 end element.
        // After a skip the reader is already on the next node, so it is not read again.
        while (((hasText && !reader.isEof()) || reader.read()) && (reader.getNodeType() != 15 || !StringHelper.areEqual(reader.getLocalName(), startName))) {
            hasText = false;
            // Node types other than element, text and the two whitespace kinds add nothing to the
            // list; an end tag is only ever acted on by the loop condition.
            if (reader.getNodeType() == 1) {
                // The key is the prefix the document happens to use, a colon and the local name.
                // With the text namespace bound to prefix t, a span arrives as t:span, matches no
                // case and is skipped, so matching depends on the usual prefixes being in use.
                // Because the key always holds a colon, it can never equal "_TEXT".
                switch (KEYWORDS.indexOf(StringHelper.concat(new String[]{reader.getPrefix(), ":", reader.getLocalName()}))) {
                    // Each case hands the same reader to the child's constructor. The loop's next
                    // read() continues from wherever that constructor leaves it, so a child that
                    // reads too far or too little shifts what this loop sees next.
                    case 4:
                        RepeatedColumns repeatedColumns = new RepeatedColumns(reader);
                        // The stored name is rebuilt from the same two parts as table entry 4,
                        // text: and s, giving text:s. If it ever differed from the table string,
                        // writeContent's lookup would no longer reach case 4, and the entry would
                        // not be written as text:s.
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "s"}), repeatedColumns));
                        break;
                    // Tab, line break and soft page break (indices 5 to 7) take the same
                    // constructor path as elements with content. Each becomes its own entry
                    // between the surrounding text entries, which keeps its position inside the
                    // run of text.
                    case 5:
                        TabReference tabReference = new TabReference(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "tab"}), tabReference));
                        break;

                    case 6:
                        PlainElement10 plainElement = new PlainElement10(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "line-break"}), plainElement));
                        break;

                    case 7:
                        PlaceholderElement placeholderElement = new PlaceholderElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "soft-page-break"}), placeholderElement));
                        break;

                    // A span becomes a single entry here. Whatever its constructor reads from the
                    // reader is not seen by this loop, which resumes only after that constructor
                    // returns.
                    case 8:
                        TextElement textElement = new TextElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "span"}), textElement));
                        break;

                    // text:a here and draw:a at index 37 share the local name a but are separate
                    // table entries, because the key always includes the prefix. Their stored
                    // names and write calls stay apart.
                    case 9:
                        HyperlinkElement hyperlinkElement = new HyperlinkElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "a"}), hyperlinkElement));
                        break;

                    // Bookmarks at indices 10 to 12 and reference marks at 13 to 15 are stored as
                    // independent siblings. Nothing here pairs a start with its end or checks
                    // their names; the list only records where each one sits.
                    case 10:
                        TextNameElement2 textNameElement2 = new TextNameElement2(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "bookmark"}), textNameElement2));
                        break;

                    case 11:
                        BookmarkStartElement bookmarkStartElement = new BookmarkStartElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "bookmark-start"}), bookmarkStartElement));
                        break;

                    case 12:
                        NamedText namedText = new NamedText(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "bookmark-end"}), namedText));
                        break;

                    case 13:
                        NamedText2 namedText2 = new NamedText2(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "reference-mark"}), namedText2));
                        break;

                    case 14:
                        TextNameElement textNameElement = new TextNameElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "reference-mark-start"}), textNameElement));
                        break;

                    case 15:
                        ReferenceMarkEndElement referenceMarkEndElement = new ReferenceMarkEndElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "reference-mark-end"}), referenceMarkEndElement));
                        break;

                    case 16:
                        NoteElement2 noteElement = new NoteElement2(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "note"}), noteElement));
                        break;

                    case 17:
                        RubyProperties rubyProperties = new RubyProperties(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "ruby"}), rubyProperties));
                        break;

                    // office:annotation is the only element case with the office prefix, and both
                    // this key and the write call use office. An annotation under a different
                    // prefix falls to the default branch and is dropped.
                    case 18:
                        FrameProperties2 frameProperties = new FrameProperties2(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"office:", "annotation"}), frameProperties));
                        break;

                    case 19:
                        TextChangeId textChangeId = new TextChangeId(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "change-marks"}), textChangeId));
                        break;

                    // Indices 20 to 37 are drawing elements, all keyed under draw except
                    // dr3d:scene at 35. Each is appended in line with the text entries, so a
                    // shape's place between words survives the round trip.
                    case 20:
                        GraphicProperties graphicProperties = new GraphicProperties(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "rect"}), graphicProperties));
                        break;

                    case 21:
                        DrawShape3 drawShape3 = new DrawShape3(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "line"}), drawShape3));
                        break;

                    case 22:
                        DrawShape4 drawShape4 = new DrawShape4(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "polyline"}), drawShape4));
                        break;

                    case 23:
                        DrawShape drawShape = new DrawShape(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "polygon"}), drawShape));
                        break;

                    case 24:
                        DrawShapeNode drawShapeNode = new DrawShapeNode(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "regular-polygon"}), drawShapeNode));
                        break;

                    case 25:
                        DrawingShape drawingShape = new DrawingShape(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "path"}), drawingShape));
                        break;

                    case 26:
                        OdfShape odfShape = new OdfShape(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "circle"}), odfShape));
                        break;

                    case 27:
                        DrawingShape2 drawingShape2 = new DrawingShape2(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "ellipse"}), drawingShape2));
                        break;

                    // A draw:g group is one entry however many shapes it contains. Any shapes
                    // inside it are read, if at all, by its own constructor and are not dispatched
                    // through the drawing cases here.
                    case 28:
                        GroupShape2 groupShape = new GroupShape2(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "g"}), groupShape));
                        break;

                    case 29:
                        DrawPageElement drawPageElement = new DrawPageElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "page-thumbnail"}), drawPageElement));
                        break;

                    case 30:
                        DrawingShape3 drawingShape3 = new DrawingShape3(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "frame"}), drawingShape3));
                        break;

                    // draw:measure here and text:measure at index 112 are another pair that only
                    // the prefix tells apart.
                    case 31:
                        ShapeElement2 shapeElement = new ShapeElement2(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "measure"}), shapeElement));
                        break;

                    case 32:
                        DrawShapeElement drawShapeElement = new DrawShapeElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "caption"}), drawShapeElement));
                        break;

                    case 33:
                        ConnectorShape connectorShape = new ConnectorShape(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "connector"}), connectorShape));
                        break;

                    case 34:
                        ControlShape controlShape = new ControlShape(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "control"}), controlShape));
                        break;

                    // The one case keyed under dr3d; writeContent passes dr3d as the prefix so
                    // that it matches.
                    case 35:
                        Scene3D scene3D = new Scene3D(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"dr3d:", "scene"}), scene3D));
                        break;

                    case 36:
                        OdfDrawShape odfDrawShape = new OdfDrawShape(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "custom-shape"}), odfDrawShape));
                        break;

                    case 37:
                        DrawFrame3 drawFrame3 = new DrawFrame3(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"draw:", "a"}), drawFrame3));
                        break;

                    // Indices 38 to 123 are text fields and marks, dispatched exactly like the
                    // drawing cases. List order keeps each field between the text runs around it.
                    case 38:
                        DateFieldElement dateFieldElement = new DateFieldElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "date"}), dateFieldElement));
                        break;

                    case 39:
                        TimeElement timeElement = new TimeElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "time"}), timeElement));
                        break;

                    case 40:
                        OdfPageNumberStyle odfPageNumberStyle = new OdfPageNumberStyle(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "page-number"}), odfPageNumberStyle));
                        break;

                    case 41:
                        PageNumberField pageNumberField = new PageNumberField(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "page-continuation"}), pageNumberField));
                        break;

                    // The sender fields at 42 to 56 each get their own index and class. On output,
                    // that index decides both the cast and the element name written.
                    case 42:
                        FixedTextElement5 fixedTextElement5 = new FixedTextElement5(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-firstname"}), fixedTextElement5));
                        break;

                    case 43:
                        TextFixedSpan textFixedSpan = new TextFixedSpan(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-lastname"}), textFixedSpan));
                        break;

                    case 44:
                        FixedTextField2 fixedTextField2 = new FixedTextField2(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-initials"}), fixedTextField2));
                        break;

                    case 45:
                        FixedTextField fixedTextField = new FixedTextField(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-title"}), fixedTextField));
                        break;

                    case 46:
                        FixedTextRun fixedTextRun = new FixedTextRun(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-position"}), fixedTextRun));
                        break;

                    case 47:
                        TextFixedElement2 textFixedElement2 = new TextFixedElement2(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-email"}), textFixedElement2));
                        break;

                    case 48:
                        SenderPhonePrivateElement senderPhonePrivateElement = new SenderPhonePrivateElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-phone-private"}), senderPhonePrivateElement));
                        break;

                    case 49:
                        FixedTextElement3 fixedTextElement3 = new FixedTextElement3(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-fax"}), fixedTextElement3));
                        break;

                    case 50:
                        TextFixed textFixed = new TextFixed(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-company"}), textFixed));
                        break;

                    case 51:
                        FixedTextSetting fixedTextSetting = new FixedTextSetting(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-phone-work"}), fixedTextSetting));
                        break;

                    case 52:
                        FixedTextElement4 fixedTextElement4 = new FixedTextElement4(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-street"}), fixedTextElement4));
                        break;

                    case 53:
                        FixedText2 fixedText2 = new FixedText2(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-city"}), fixedText2));
                        break;

                    case 54:
                        SenderPostalCodeElement senderPostalCodeElement = new SenderPostalCodeElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-postal-code"}), senderPostalCodeElement));
                        break;

                    case 55:
                        FixedText3 fixedText3 = new FixedText3(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-country"}), fixedText3));
                        break;

                    case 56:
                        FixedTextField3 fixedTextField3 = new FixedTextField3(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sender-state-or-province"}), fixedTextField3));
                        break;

                    case 57:
                        FixedTextElement fixedTextElement = new FixedTextElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "author-name"}), fixedTextElement));
                        break;

                    case 58:
                        FixedTextElement2 fixedTextElement2 = new FixedTextElement2(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "author-initials"}), fixedTextElement2));
                        break;

                    case 59:
                        TextDisplayProperties textDisplayProperties = new TextDisplayProperties(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "chapter"}), textDisplayProperties));
                        break;

                    case 60:
                        TextProperties2 textProperties2 = new TextProperties2(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "file-name"}), textProperties2));
                        break;

                    case 61:
                        TextDisplayElement textDisplayElement = new TextDisplayElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "template-name"}), textDisplayElement));
                        break;

                    case 62:
                        // text:sheet-name is kept as a plain String rather than an object. Unless
                        // the element is self-closing, read() steps onto the element's content node
                        // and its value is taken, leaving the reader there; a self-closing one
                        // gives an empty String and the reader stays put. For content that is a
                        // single text node, the loop's next read() lands on </text:sheet-name>.
                        // That end tag has a different local name from the container, so the loop
                        // passes over it. writeContent and createElement must keep treating this
                        // entry's value as a String.
                        String sheetName = StringHelper.EMPTY;
                        if (!reader.isEmptyElement()) {
                            reader.read();
                            // For content Data between the tags, read() lands on that text node
                            // and getValue gives Data. For content that is not a single text node,
                            // only the value of the first node reached is kept.
                            sheetName = reader.getValue();
                        }
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sheet-name"}), sheetName));
                        break;

                    // Indices 63 to 68 cover variables, user fields and sequences with the usual
                    // one-object-per-entry pattern. Index 62, just before, is the only element
                    // case here that stores no object.
                    case 63:
                        TableCellElement2 tableCellElement2 = new TableCellElement2(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "variable-set"}), tableCellElement2));
                        break;

                    case 64:
                        NamedTextElement namedTextElement = new NamedTextElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "variable-get"}), namedTextElement));
                        break;

                    case 65:
                        ValueFormatElement valueFormatElement = new ValueFormatElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "variable-input"}), valueFormatElement));
                        break;

                    case 66:
                        StyleNameElement styleNameElement = new StyleNameElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "user-field-get"}), styleNameElement));
                        break;

                    case 67:
                        TextNamedElement textNamedElement = new TextNamedElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "user-field-input"}), textNamedElement));
                        break;

                    case 68:
                        NamedExpression namedExpression = new NamedExpression(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sequence"}), namedExpression));
                        break;

                    case 69:
                        TableCell3 tableCell3 = new TableCell3(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "expression"}), tableCell3));
                        break;

                    case 70:
                        Description description = new Description(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "text-input"}), description));
                        break;

                    case 71:
                        FixedTextProperty fixedTextProperty = new FixedTextProperty(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "initial-creator"}), fixedTextProperty));
                        break;

                    case 72:
                        DateTimeField dateTimeField = new DateTimeField(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "creation-date"}), dateTimeField));
                        break;

                    case 73:
                        TextFieldElement textFieldElement = new TextFieldElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "creation-time"}), textFieldElement));
                        break;

                    case 74:
                        TextFixedElement5 textFixedElement5 = new TextFixedElement5(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "description"}), textFixedElement5));
                        break;

                    case 75:
                        OdfCellValue odfCellValue = new OdfCellValue(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "user-defined"}), odfCellValue));
                        break;

                    case 76:
                        TextField textField = new TextField(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "print-time"}), textField));
                        break;

                    case 77:
                        FixedDateField fixedDateField = new FixedDateField(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "print-date"}), fixedDateField));
                        break;

                    case 78:
                        TextFixedElement4 textFixedElement4 = new TextFixedElement4(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "printed-by"}), textFixedElement4));
                        break;

                    case 79:
                        FixedTextNode fixedTextNode = new FixedTextNode(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "title"}), fixedTextNode));
                        break;

                    case 80:
                        TextFixedField textFixedField = new TextFixedField(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "subject"}), textFixedField));
                        break;

                    case 81:
                        FixedTextElement6 fixedTextElement6 = new FixedTextElement6(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "keywords"}), fixedTextElement6));
                        break;

                    case 82:
                        FixedText fixedText = new FixedText(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "editing-cycles"}), fixedText));
                        break;

                    case 83:
                        TextFixedElement3 textFixedElement3 = new TextFixedElement3(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "editing-duration"}), textFixedElement3));
                        break;

                    case 84:
                        TextTimeField textTimeField = new TextTimeField(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "modification-time"}), textTimeField));
                        break;

                    case 85:
                        DateField2 dateField2 = new DateField2(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "modification-date"}), dateField2));
                        break;

                    case 86:
                        TextFixedElement textFixedElement = new TextFixedElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "creator"}), textFixedElement));
                        break;

                    case 87:
                        NumberFormat5 numberFormat5 = new NumberFormat5(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "page-count"}), numberFormat5));
                        break;

                    case 88:
                        NumberStyle2 numberStyle2 = new NumberStyle2(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "paragraph-count"}), numberStyle2));
                        break;

                    case 89:
                        WordCountElement wordCountElement = new WordCountElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "word-count"}), wordCountElement));
                        break;

                    case 90:
                        NumberFormatStyle numberFormatStyle = new NumberFormatStyle(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "character-count"}), numberFormatStyle));
                        break;

                    case 91:
                        NumberFormat3 numberFormat3 = new NumberFormat3(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "table-count"}), numberFormat3));
                        break;

                    case 92:
                        ImageCountElement imageCountElement = new ImageCountElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "image-count"}), imageCountElement));
                        break;

                    case 93:
                        NumberFormatElement2 numberFormatElement2 = new NumberFormatElement2(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "object-count"}), numberFormatElement2));
                        break;

                    // Database fields at 94 to 98 are only read into objects and later written
                    // back; nothing in this class looks at their contents.
                    case 94:
                        TableSource4 tableSource4 = new TableSource4(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "database-display"}), tableSource4));
                        break;

                    case 95:
                        TableSource tableSource = new TableSource(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "database-next"}), tableSource));
                        break;

                    case 96:
                        DatabaseRowSelectElement databaseRowSelectElement = new DatabaseRowSelectElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "database-row-select"}), databaseRowSelectElement));
                        break;

                    case 97:
                        ConnectionInfo connectionInfo = new ConnectionInfo(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "database-row-number"}), connectionInfo));
                        break;

                    case 98:
                        DataTableSource dataTableSource = new DataTableSource(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "database-name"}), dataTableSource));
                        break;

                    // page-variable-set here and page-variable-get at index 100 are separate
                    // entries, and this class keeps no link between them.
                    case 99:
                        TextPropertiesElement textPropertiesElement = new TextPropertiesElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "page-variable-set"}), textPropertiesElement));
                        break;

                    case 100:
                        NumberFormat8 numberFormat8 = new NumberFormat8(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "page-variable-get"}), numberFormat8));
                        break;

                    case 101:
                        PlaceholderField placeholderField = new PlaceholderField(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "placeholder"}), placeholderField));
                        break;

                    case 102:
                        ConditionalText conditionalText = new ConditionalText(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "conditional-text"}), conditionalText));
                        break;

                    case 103:
                        TextCondition textCondition = new TextCondition(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "hidden-text"}), textCondition));
                        break;

                    // Reference fields at 104 to 107 are stored where they occur. The names they
                    // point to are not matched against the bookmark, note or sequence entries
                    // gathered in the same list.
                    case 104:
                        SequenceField sequenceField = new SequenceField(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "reference-ref"}), sequenceField));
                        break;

                    case 105:
                        ReferenceFieldElement referenceFieldElement = new ReferenceFieldElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "bookmark-ref"}), referenceFieldElement));
                        break;

                    case 106:
                        NoteReference noteReference = new NoteReference(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "note-ref"}), noteReference));
                        break;

                    case 107:
                        ReferenceField referenceField = new ReferenceField(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "sequence-ref"}), referenceField));
                        break;

                    case 108:
                        ScriptElement scriptElement = new ScriptElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "script"}), scriptElement));
                        break;

                    case 109:
                        TextNode textNode = new TextNode(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "execute-macro"}), textNode));
                        break;

                    case 110:
                        HiddenParagraphElement hiddenParagraphElement = new HiddenParagraphElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "hidden-paragraph"}), hiddenParagraphElement));
                        break;

                    case 111:
                        ConnectionElement connectionElement = new ConnectionElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "dde-connection"}), connectionElement));
                        break;

                    case 112:
                        TextKind textKind = new TextKind(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "measure"}), textKind));
                        break;

                    case 113:
                        TextFormula textFormula = new TextFormula(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "table-formula"}), textFormula));
                        break;

                    // Index marks at 114 to 122 come in start, end and single forms. Each is its
                    // own entry and is left unpaired, just like bookmarks.
                    case 114:
                        Heading2 heading2 = new Heading2(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "toc-mark-start"}), heading2));
                        break;

                    case 115:
                        TextIdElement textIdElement = new TextIdElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "toc-mark-end"}), textIdElement));
                        break;

                    case 116:
                        TextValueElement textValueElement = new TextValueElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "toc-mark"}), textValueElement));
                        break;

                    case 117:
                        UserIndexMarkStartElement userIndexMarkStartElement = new UserIndexMarkStartElement(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "user-index-mark-start"}), userIndexMarkStartElement));
                        break;

                    case 118:
                        Heading3 heading3 = new Heading3(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "user-index-mark-end"}), heading3));
                        break;

                    case 119:
                        IndexEntry indexEntry = new IndexEntry(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "user-index-mark"}), indexEntry));
                        break;

                    case 120:
                        IndexEntryText indexEntryText = new IndexEntryText(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "alphabetical-index-mark-start"}), indexEntryText));
                        break;

                    case 121:
                        TextIdElement2 textIdElement2 = new TextIdElement2(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "alphabetical-index-mark-end"}), textIdElement2));
                        break;

                    case 122:
                        TextIndexEntry textIndexEntry = new TextIndexEntry(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "alphabetical-index-mark"}), textIndexEntry));
                        break;

                    case 123:
                        BibliographySource bibliographySource = new BibliographySource(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"text:", "bibliography-mark"}), bibliographySource));
                        break;

                    // The last three element cases use the presentation prefix. 126 is the highest
                    // element index, and 127 is left for text entries.
                    case 124:
                        EmptyElement3 emptyElement3 = new EmptyElement3(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"presentation:", "header"}), emptyElement3));
                        break;

                    case 125:
                        EmptyElement4 emptyElement4 = new EmptyElement4(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"presentation:", "footer"}), emptyElement4));
                        break;

                    case 126:
                        EmptyElementA emptyElementA = new EmptyElementA(reader);
                        elements.addItem(new NamedValue(StringHelper.concat(new String[]{"presentation:", "date-time"}), emptyElementA));
                        break;

                    // Any element whose key is not an index from 4 to 126 lands here. Examples are
                    // an unknown name such as text:foo, a known element under an unusual prefix,
                    // or an element named like an attribute, such as text:id. Its whole subtree is
                    // dropped and will be missing from what writeContent writes.
                    default:
                        reader.skip();
                        // This also lets two unknown siblings in a row be skipped back to back.
                        // The node skip() landed on is dispatched on the next pass without an
                        // extra read, and it may itself be skipped.
                        hasText = true;
                        break;
                }
            } else if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14) {
                String text = reader.getValue();
                // "_TEXT" is table index 127, which writeContent sends to writeString; the value
                // is the node's string as the reader gives it.
                elements.addItem(new NamedValue("_TEXT", text));
            }
        }
    }

    /**
     * Empty container for content built in code: all four attributes are null and the list is
     * empty, to be filled through setStyleName and createElement.
     */
    public OdfTextContainer() {
        initElements();
    }

    /**
     * Shared by both constructors so the list is never null; calling it again later would discard
     * every stored entry.
     */
    private void initElements() {
        elements = new List<NamedValue>();
    }

    /**
     * Writes the start tag, the non-null attributes, each list entry in list order, then the end
     * tag. Each child is written with the prefix string first and the local name third, e.g.
     * "text", xmlWriter, "span", split from the entry's table name.
     */
    @Override
    public void writeContent(String rootName, XmlWriter xmlWriter, String namespace) {
        // The start element is written before the attributes and content, and writeEndElement at
        // the end closes it, so everything written in between lands inside this element.
        xmlWriter.writeStartElement(rootName, namespace, null);
        // Attributes come out in this fixed order, whatever their order in the source: style-name,
        // class-names, cond-style-name, id. Only these four fields are written here.
        if (styleName != null) {
            xmlWriter.writeAttributeString("text:style-name", styleName);
        }

        if (classNames != null) {
            xmlWriter.writeAttributeString("text:class-names", classNames);
        }
        if (condStyleName != null) {
            xmlWriter.writeAttributeString("text:cond-style-name", condStyleName);
        }

        if (id != null) {
            xmlWriter.writeAttributeString("text:id", id);
        }

        // The iterator runs over the live list, so entries added through createElement or
        // getElements before this call are all written. The finally block disposes it if it turns
        // out to be IDisposable.
        Iterator<NamedValue> iterator = elements.iterator();

        try {
            while (iterator.hasNext()) {
                NamedValue namedValue = iterator.next();
                // The entry's name picks both the case and the cast. A value of the wrong type
                // under a name throws ClassCastException, and the finally block runs before it
                // propagates. Names at 0 to 3, or names outside the table, match no case; with no
                // default, such entries are skipped silently.
                switch (KEYWORDS.indexOf(((NamedValue) namedValue).getName())) {
                    // Round trip for text:s: the constructor stored it under the table string for
                    // index 4, so the lookup lands here again. The value is cast back to
                    // RepeatedColumns and written with prefix text and local name s.
                    case 4:
                        ((RepeatedColumns) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "s");
                        break;
                    // Every element case except 62 casts to exactly the class its reading case
                    // created. Changing the class in one switch therefore means changing it in all
                    // three.
                    case 5:
                        ((TabReference) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "tab");
                        break;
                    case 6:
                        ((PlainElement10) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "line-break");
                        break;
                    case 7:
                        ((PlaceholderElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "soft-page-break");
                        break;
                    // Anything nested inside the span is left to the span object's own
                    // writeContent; this loop only decides where the span sits among its siblings.
                    case 8:
                        ((TextElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "span");
                        break;
                    case 9:
                        ((HyperlinkElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "a");
                        break;
                    // Bookmarks and reference marks are written back in list order. Because they
                    // were stored unpaired, a start written here is matched by an end only if both
                    // entries are still in the list.
                    case 10:
                        ((TextNameElement2) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "bookmark");
                        break;
                    case 11:
                        ((BookmarkStartElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "bookmark-start");
                        break;
                    case 12:
                        ((NamedText) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "bookmark-end");
                        break;
                    case 13:
                        ((NamedText2) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "reference-mark");
                        break;
                    case 14:
                        ((TextNameElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "reference-mark-start");
                        break;

                    case 15:
                        ((ReferenceMarkEndElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "reference-mark-end");
                        break;

                    case 16:
                        ((NoteElement2) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "note");
                        break;

                    case 17:
                        ((RubyProperties) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "ruby");
                        break;

                    // Written with office as the prefix, matching the office:annotation key
                    // accepted on input.
                    case 18:
                        ((FrameProperties2) ((NamedValue) namedValue).getValue()).writeContent("office", xmlWriter, "annotation");
                        break;

                    case 19:
                        ((TextChangeId) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "change-marks");
                        break;

                    // Drawing entries are written at their list position, so a shape read between
                    // two text runs comes out between them again.
                    case 20:
                        ((GraphicProperties) ((NamedValue) namedValue).getValue()).writeContent("draw", xmlWriter, "rect");
                        break;

                    case 21:
                        ((DrawShape3) ((NamedValue) namedValue).getValue()).writeContent("draw", xmlWriter, "line");
                        break;

                    case 22:
                        ((DrawShape4) ((NamedValue) namedValue).getValue()).writeContent("draw", xmlWriter, "polyline");
                        break;

                    case 23:
                        ((DrawShape) ((NamedValue) namedValue).getValue()).writeContent("draw", xmlWriter, "polygon");
                        break;

                    case 24:
                        ((DrawShapeNode) ((NamedValue) namedValue).getValue()).writeContent("draw", xmlWriter, "regular-polygon");
                        break;

                    case 25:
                        ((DrawingShape) ((NamedValue) namedValue).getValue()).writeContent("draw", xmlWriter, "path");
                        break;

                    case 26:
                        ((OdfShape) ((NamedValue) namedValue).getValue()).writeContent("draw", xmlWriter, "circle");
                        break;

                    case 27:
                        ((DrawingShape2) ((NamedValue) namedValue).getValue()).writeContent("draw", xmlWriter, "ellipse");
                        break;

                    case 28:
                        ((GroupShape2) ((NamedValue) namedValue).getValue()).writeContent("draw", xmlWriter, "g");
                        break;

                    case 29:
                        ((DrawPageElement) ((NamedValue) namedValue).getValue()).writeContent("draw", xmlWriter, "page-thumbnail");
                        break;

                    case 30:
                        ((DrawingShape3) ((NamedValue) namedValue).getValue()).writeContent("draw", xmlWriter, "frame");
                        break;

                    case 31:
                        ((ShapeElement2) ((NamedValue) namedValue).getValue()).writeContent("draw", xmlWriter, "measure");
                        break;

                    case 32:
                        ((DrawShapeElement) ((NamedValue) namedValue).getValue()).writeContent("draw", xmlWriter, "caption");
                        break;

                    case 33:
                        ((ConnectorShape) ((NamedValue) namedValue).getValue()).writeContent("draw", xmlWriter, "connector");
                        break;

                    case 34:
                        ((ControlShape) ((NamedValue) namedValue).getValue()).writeContent("draw", xmlWriter, "control");
                        break;

                    // dr3d is passed as the prefix; no other write call here uses it.
                    case 35:
                        ((Scene3D) ((NamedValue) namedValue).getValue()).writeContent("dr3d", xmlWriter, "scene");
                        break;

                    case 36:
                        ((OdfDrawShape) ((NamedValue) namedValue).getValue()).writeContent("draw", xmlWriter, "custom-shape");
                        break;

                    // draw:a is written under draw, even though text:a at index 9 uses the same
                    // local name.
                    case 37:
                        ((DrawFrame3) ((NamedValue) namedValue).getValue()).writeContent("draw", xmlWriter, "a");
                        break;

                    // Field entries from index 38 onward follow the same cast-and-write pattern.
                    // The prefix and local name here must spell the same name as the constructor's
                    // concatenation, or the element comes back under a different name.
                    case 38:
                        ((DateFieldElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "date");
                        break;

                    case 39:
                        ((TimeElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "time");
                        break;

                    case 40:
                        ((OdfPageNumberStyle) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "page-number");
                        break;

                    case 41:
                        ((PageNumberField) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "page-continuation");
                        break;

                    case 42:
                        ((FixedTextElement5) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "sender-firstname");
                        break;

                    case 43:
                        ((TextFixedSpan) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "sender-lastname");
                        break;

                    case 44:
                        ((FixedTextField2) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "sender-initials");
                        break;

                    case 45:
                        ((FixedTextField) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "sender-title");
                        break;

                    case 46:
                        ((FixedTextRun) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "sender-position");
                        break;

                    case 47:
                        ((TextFixedElement2) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "sender-email");
                        break;

                    case 48:
                        ((SenderPhonePrivateElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "sender-phone-private");
                        break;

                    case 49:
                        ((FixedTextElement3) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "sender-fax");
                        break;

                    case 50:
                        ((TextFixed) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "sender-company");
                        break;

                    case 51:
                        ((FixedTextSetting) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "sender-phone-work");
                        break;

                    case 52:
                        ((FixedTextElement4) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "sender-street");
                        break;

                    case 53:
                        ((FixedText2) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "sender-city");
                        break;

                    case 54:
                        ((SenderPostalCodeElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "sender-postal-code");
                        break;

                    case 55:
                        ((FixedText3) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "sender-country");
                        break;

                    case 56:
                        ((FixedTextField3) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "sender-state-or-province");
                        break;

                    case 57:
                        ((FixedTextElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "author-name");
                        break;

                    case 58:
                        ((FixedTextElement2) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "author-initials");
                        break;

                    case 59:
                        ((TextDisplayProperties) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "chapter");
                        break;

                    case 60:
                        ((TextProperties2) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "file-name");
                        break;

                    case 61:
                        ((TextDisplayElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "template-name");
                        break;

                    case 62:
                        // The only element case not delegated to a child object: the stored String
                        // goes to the inherited writeSimpleElement under prefix text and local
                        // name sheet-name. Anything other than a String stored under this name
                        // throws ClassCastException here.
                        writeSimpleElement("text", xmlWriter, "sheet-name", (String) ((NamedValue) namedValue).getValue(), false);
                        break;

                    case 63:
                        ((TableCellElement2) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "variable-set");
                        break;

                    case 64:
                        ((NamedTextElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "variable-get");
                        break;

                    case 65:
                        ((ValueFormatElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "variable-input");
                        break;

                    case 66:
                        ((StyleNameElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "user-field-get");
                        break;

                    case 67:
                        ((TextNamedElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "user-field-input");
                        break;

                    case 68:
                        ((NamedExpression) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "sequence");
                        break;

                    case 69:
                        ((TableCell3) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "expression");
                        break;

                    case 70:
                        ((Description) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "text-input");
                        break;

                    case 71:
                        ((FixedTextProperty) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "initial-creator");
                        break;

                    case 72:
                        ((DateTimeField) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "creation-date");
                        break;

                    case 73:
                        ((TextFieldElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "creation-time");
                        break;

                    case 74:
                        ((TextFixedElement5) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "description");
                        break;

                    case 75:
                        ((OdfCellValue) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "user-defined");
                        break;

                    case 76:
                        ((TextField) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "print-time");
                        break;

                    case 77:
                        ((FixedDateField) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "print-date");
                        break;

                    case 78:
                        ((TextFixedElement4) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "printed-by");
                        break;

                    case 79:
                        ((FixedTextNode) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "title");
                        break;

                    case 80:
                        ((TextFixedField) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "subject");
                        break;

                    case 81:
                        ((FixedTextElement6) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "keywords");
                        break;

                    case 82:
                        ((FixedText) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "editing-cycles");
                        break;

                    case 83:
                        ((TextFixedElement3) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "editing-duration");
                        break;

                    case 84:
                        ((TextTimeField) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "modification-time");
                        break;

                    case 85:
                        ((DateField2) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "modification-date");
                        break;

                    case 86:
                        ((TextFixedElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "creator");
                        break;

                    case 87:
                        ((NumberFormat5) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "page-count");
                        break;

                    case 88:
                        ((NumberStyle2) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "paragraph-count");
                        break;

                    case 89:
                        ((WordCountElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "word-count");
                        break;

                    case 90:
                        ((NumberFormatStyle) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "character-count");
                        break;

                    case 91:
                        ((NumberFormat3) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "table-count");
                        break;

                    case 92:
                        ((ImageCountElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "image-count");
                        break;

                    case 93:
                        ((NumberFormatElement2) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "object-count");
                        break;

                    case 94:
                        ((TableSource4) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "database-display");
                        break;

                    case 95:
                        ((TableSource) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "database-next");
                        break;

                    case 96:
                        ((DatabaseRowSelectElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "database-row-select");
                        break;

                    case 97:
                        ((ConnectionInfo) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "database-row-number");
                        break;

                    case 98:
                        ((DataTableSource) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "database-name");
                        break;

                    case 99:
                        ((TextPropertiesElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "page-variable-set");
                        break;

                    case 100:
                        ((NumberFormat8) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "page-variable-get");
                        break;

                    case 101:
                        ((PlaceholderField) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "placeholder");
                        break;

                    case 102:
                        ((ConditionalText) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "conditional-text");
                        break;

                    case 103:
                        ((TextCondition) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "hidden-text");
                        break;

                    case 104:
                        ((SequenceField) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "reference-ref");
                        break;

                    case 105:
                        ((ReferenceFieldElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "bookmark-ref");
                        break;

                    case 106:
                        ((NoteReference) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "note-ref");
                        break;

                    case 107:
                        ((ReferenceField) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "sequence-ref");
                        break;

                    case 108:
                        ((ScriptElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "script");
                        break;

                    case 109:
                        ((TextNode) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "execute-macro");
                        break;

                    case 110:
                        ((HiddenParagraphElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "hidden-paragraph");
                        break;

                    case 111:
                        ((ConnectionElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "dde-connection");
                        break;

                    case 112:
                        ((TextKind) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "measure");
                        break;

                    case 113:
                        ((TextFormula) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "table-formula");
                        break;

                    case 114:
                        ((Heading2) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "toc-mark-start");
                        break;

                    case 115:
                        ((TextIdElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "toc-mark-end");
                        break;

                    case 116:
                        ((TextValueElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "toc-mark");
                        break;

                    case 117:
                        ((UserIndexMarkStartElement) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "user-index-mark-start");
                        break;

                    case 118:
                        ((Heading3) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "user-index-mark-end");
                        break;

                    case 119:
                        ((IndexEntry) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "user-index-mark");
                        break;

                    case 120:
                        ((IndexEntryText) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "alphabetical-index-mark-start");
                        break;

                    case 121:
                        ((TextIdElement2) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "alphabetical-index-mark-end");
                        break;

                    case 122:
                        ((TextIndexEntry) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "alphabetical-index-mark");
                        break;

                    case 123:
                        ((BibliographySource) ((NamedValue) namedValue).getValue()).writeContent("text", xmlWriter, "bibliography-mark");
                        break;

                    // The presentation entries at 124 to 126 are written with the presentation
                    // prefix, the last element cases before text.
                    case 124:
                        ((EmptyElement3) ((NamedValue) namedValue).getValue()).writeContent("presentation", xmlWriter, "header");
                        break;

                    case 125:
                        ((EmptyElement4) ((NamedValue) namedValue).getValue()).writeContent("presentation", xmlWriter, "footer");
                        break;

                    case 126:
                        ((EmptyElementA) ((NamedValue) namedValue).getValue()).writeContent("presentation", xmlWriter, "date-time");
                        break;

                    case 127:
                        // Text entries are written in their list position, so each text run
                        // appears between the same siblings it was read between. An empty text
                        // entry from createElement writes an empty string.
                        xmlWriter.writeString((String) ((NamedValue) namedValue).getValue());
                        break;
                }

            }
        } finally {
            // Runs even when a child write throws, so the iterator is released either way. The
            // type check happens at run time rather than assuming the list's iterator implements
            // IDisposable.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

        // Reached only when every entry was written without an exception; it closes the start tag
        // written at the top.
        xmlWriter.writeEndElement();
    }

    /**
     * Appends one new empty entry for a fully prefixed element name, or "_TEXT" for text, and
     * returns it so the caller can fill it in. createElement("text:span") adds a fresh TextElement
     * at the end of the list. "span" alone, or an attribute name such as "text:id", throws Wrong
     * element; since the throw comes before addItem, a bad name leaves the list unchanged.
     */
    public final NamedValue createElement(String nodeName) {
        Object obj;
        // Uses the same table indices as the reading constructor and writeContent, so each case
        // here creates exactly the class writeContent will cast to.
        switch (KEYWORDS.indexOf(nodeName)) {
            case 4:
                // Children come from no-argument constructors, so each starts with no content of
                // its own. The name is built as in the reading constructor, which keeps
                // writeContent's lookup on the same index.
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "s"}), new RepeatedColumns());
                break;

            case 5:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "tab"}), new TabReference());
                break;

            case 6:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "line-break"}), new PlainElement10());
                break;

            case 7:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "soft-page-break"}), new PlaceholderElement());
                break;

            case 8:
                // A new span from here starts empty. The caller fills it through the returned
                // pair's value, which is the same object the list now holds.
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "span"}), new TextElement());
                break;

            case 9:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "a"}), new HyperlinkElement());
                break;

            case 10:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "bookmark"}), new TextNameElement2());
                break;

            case 11:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "bookmark-start"}), new BookmarkStartElement());
                break;

            case 12:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "bookmark-end"}), new NamedText());
                break;

            case 13:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "reference-mark"}), new NamedText2());
                break;

            case 14:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "reference-mark-start"}), new TextNameElement());
                break;

            case 15:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "reference-mark-end"}), new ReferenceMarkEndElement());
                break;

            case 16:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "note"}), new NoteElement2());
                break;

            case 17:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "ruby"}), new RubyProperties());
                break;

            case 18:
                // Keyed under office like the reading case, so writeContent writes it back as
                // office:annotation.
                obj = new NamedValue(StringHelper.concat(new String[]{"office:", "annotation"}), new FrameProperties2());
                break;

            case 19:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "change-marks"}), new TextChangeId());
                break;

            case 20:
                obj = new NamedValue(StringHelper.concat(new String[]{"draw:", "rect"}), new GraphicProperties());
                break;

            case 21:
                obj = new NamedValue(StringHelper.concat(new String[]{"draw:", "line"}), new DrawShape3());
                break;

            case 22:
                obj = new NamedValue(StringHelper.concat(new String[]{"draw:", "polyline"}), new DrawShape4());
                break;

            case 23:
                obj = new NamedValue(StringHelper.concat(new String[]{"draw:", "polygon"}), new DrawShape());
                break;

            case 24:
                obj = new NamedValue(StringHelper.concat(new String[]{"draw:", "regular-polygon"}), new DrawShapeNode());
                break;

            case 25:
                obj = new NamedValue(StringHelper.concat(new String[]{"draw:", "path"}), new DrawingShape());
                break;

            case 26:
                obj = new NamedValue(StringHelper.concat(new String[]{"draw:", "circle"}), new OdfShape());
                break;

            case 27:
                obj = new NamedValue(StringHelper.concat(new String[]{"draw:", "ellipse"}), new DrawingShape2());
                break;

            case 28:
                obj = new NamedValue(StringHelper.concat(new String[]{"draw:", "g"}), new GroupShape2());
                break;

            case 29:
                obj = new NamedValue(StringHelper.concat(new String[]{"draw:", "page-thumbnail"}), new DrawPageElement());
                break;

            case 30:
                obj = new NamedValue(StringHelper.concat(new String[]{"draw:", "frame"}), new DrawingShape3());
                break;

            case 31:
                obj = new NamedValue(StringHelper.concat(new String[]{"draw:", "measure"}), new ShapeElement2());
                break;

            case 32:
                obj = new NamedValue(StringHelper.concat(new String[]{"draw:", "caption"}), new DrawShapeElement());
                break;

            case 33:
                obj = new NamedValue(StringHelper.concat(new String[]{"draw:", "connector"}), new ConnectorShape());
                break;

            case 34:
                obj = new NamedValue(StringHelper.concat(new String[]{"draw:", "control"}), new ControlShape());
                break;

            case 35:
                obj = new NamedValue(StringHelper.concat(new String[]{"dr3d:", "scene"}), new Scene3D());
                break;

            case 36:
                obj = new NamedValue(StringHelper.concat(new String[]{"draw:", "custom-shape"}), new OdfDrawShape());
                break;

            case 37:
                // Keyed as draw:a, kept apart from text:a at index 9 by its prefix.
                obj = new NamedValue(StringHelper.concat(new String[]{"draw:", "a"}), new DrawFrame3());
                break;

            case 38:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "date"}), new DateFieldElement());
                break;

            case 39:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "time"}), new TimeElement());
                break;

            case 40:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "page-number"}), new OdfPageNumberStyle());
                break;

            case 41:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "page-continuation"}), new PageNumberField());
                break;

            case 42:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-firstname"}), new FixedTextElement5());
                break;

            case 43:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-lastname"}), new TextFixedSpan());
                break;

            case 44:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-initials"}), new FixedTextField2());
                break;

            case 45:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-title"}), new FixedTextField());
                break;

            case 46:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-position"}), new FixedTextRun());
                break;

            case 47:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-email"}), new TextFixedElement2());
                break;

            case 48:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-phone-private"}), new SenderPhonePrivateElement());
                break;

            case 49:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-fax"}), new FixedTextElement3());
                break;

            case 50:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-company"}), new TextFixed());
                break;

            case 51:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-phone-work"}), new FixedTextSetting());
                break;

            case 52:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-street"}), new FixedTextElement4());
                break;

            case 53:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-city"}), new FixedText2());
                break;

            case 54:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-postal-code"}), new SenderPostalCodeElement());
                break;

            case 55:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-country"}), new FixedText3());
                break;

            case 56:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "sender-state-or-province"}), new FixedTextField3());
                break;

            case 57:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "author-name"}), new FixedTextElement());
                break;

            case 58:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "author-initials"}), new FixedTextElement2());
                break;

            case 59:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "chapter"}), new TextDisplayProperties());
                break;

            case 60:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "file-name"}), new TextProperties2());
                break;

            case 61:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "template-name"}), new TextDisplayElement());
                break;

            case 62:
                // Stores a String, here empty, as the reading constructor does, so writeContent's
                // String cast for text:sheet-name holds.
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "sheet-name"}), StringHelper.EMPTY);
                break;

            case 63:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "variable-set"}), new TableCellElement2());
                break;

            case 64:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "variable-get"}), new NamedTextElement());
                break;

            case 65:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "variable-input"}), new ValueFormatElement());
                break;

            case 66:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "user-field-get"}), new StyleNameElement());
                break;

            case 67:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "user-field-input"}), new TextNamedElement());
                break;

            case 68:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "sequence"}), new NamedExpression());
                break;

            case 69:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "expression"}), new TableCell3());
                break;

            case 70:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "text-input"}), new Description());
                break;

            case 71:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "initial-creator"}), new FixedTextProperty());
                break;

            case 72:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "creation-date"}), new DateTimeField());
                break;

            case 73:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "creation-time"}), new TextFieldElement());
                break;

            case 74:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "description"}), new TextFixedElement5());
                break;

            case 75:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "user-defined"}), new OdfCellValue());
                break;

            case 76:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "print-time"}), new TextField());
                break;

            case 77:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "print-date"}), new FixedDateField());
                break;

            case 78:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "printed-by"}), new TextFixedElement4());
                break;

            case 79:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "title"}), new FixedTextNode());
                break;

            case 80:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "subject"}), new TextFixedField());
                break;

            case 81:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "keywords"}), new FixedTextElement6());
                break;

            case 82:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "editing-cycles"}), new FixedText());
                break;

            case 83:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "editing-duration"}), new TextFixedElement3());
                break;

            case 84:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "modification-time"}), new TextTimeField());
                break;

            case 85:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "modification-date"}), new DateField2());
                break;

            case 86:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "creator"}), new TextFixedElement());
                break;

            case 87:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "page-count"}), new NumberFormat5());
                break;

            case 88:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "paragraph-count"}), new NumberStyle2());
                break;

            case 89:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "word-count"}), new WordCountElement());
                break;

            case 90:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "character-count"}), new NumberFormatStyle());
                break;

            case 91:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "table-count"}), new NumberFormat3());
                break;

            case 92:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "image-count"}), new ImageCountElement());
                break;

            case 93:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "object-count"}), new NumberFormatElement2());
                break;

            case 94:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "database-display"}), new TableSource4());
                break;

            case 95:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "database-next"}), new TableSource());
                break;

            case 96:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "database-row-select"}), new DatabaseRowSelectElement());
                break;

            case 97:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "database-row-number"}), new ConnectionInfo());
                break;

            case 98:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "database-name"}), new DataTableSource());
                break;

            case 99:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "page-variable-set"}), new TextPropertiesElement());
                break;

            case 100:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "page-variable-get"}), new NumberFormat8());
                break;

            case 101:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "placeholder"}), new PlaceholderField());
                break;

            case 102:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "conditional-text"}), new ConditionalText());
                break;

            case 103:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "hidden-text"}), new TextCondition());
                break;

            case 104:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "reference-ref"}), new SequenceField());
                break;

            case 105:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "bookmark-ref"}), new ReferenceFieldElement());
                break;

            case 106:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "note-ref"}), new NoteReference());
                break;

            case 107:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "sequence-ref"}), new ReferenceField());
                break;

            case 108:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "script"}), new ScriptElement());
                break;

            case 109:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "execute-macro"}), new TextNode());
                break;

            case 110:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "hidden-paragraph"}), new HiddenParagraphElement());
                break;

            case 111:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "dde-connection"}), new ConnectionElement());
                break;

            case 112:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "measure"}), new TextKind());
                break;

            case 113:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "table-formula"}), new TextFormula());
                break;

            case 114:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "toc-mark-start"}), new Heading2());
                break;

            case 115:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "toc-mark-end"}), new TextIdElement());
                break;

            case 116:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "toc-mark"}), new TextValueElement());
                break;

            case 117:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "user-index-mark-start"}), new UserIndexMarkStartElement());
                break;

            case 118:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "user-index-mark-end"}), new Heading3());
                break;

            case 119:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "user-index-mark"}), new IndexEntry());
                break;

            case 120:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "alphabetical-index-mark-start"}), new IndexEntryText());
                break;

            case 121:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "alphabetical-index-mark-end"}), new TextIdElement2());
                break;

            case 122:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "alphabetical-index-mark"}), new TextIndexEntry());
                break;

            case 123:
                obj = new NamedValue(StringHelper.concat(new String[]{"text:", "bibliography-mark"}), new BibliographySource());
                break;

            case 124:
                obj = new NamedValue(StringHelper.concat(new String[]{"presentation:", "header"}), new EmptyElement3());
                break;

            case 125:
                obj = new NamedValue(StringHelper.concat(new String[]{"presentation:", "footer"}), new EmptyElement4());
                break;

            case 126:
                obj = new NamedValue(StringHelper.concat(new String[]{"presentation:", "date-time"}), new EmptyElementA());
                break;

            case 127:
                // A new text entry starts as the empty string. Like every case here it is appended
                // after all existing entries, so this method can only add text at the end.
                obj = new NamedValue("_TEXT", StringHelper.EMPTY);
                break;

            default:
                // Reached for any name outside 4 to 127, including the attribute names at 0 to 3;
                // the message carries the name as passed.
                throw new com.belvovio.signature.internal.compat.exceptions.Exception(StringHelper.concat(new String[]{"Wrong element: ", nodeName}));
        }

        // Added only once a case has succeeded, so the returned pair is also the last list entry.
        elements.addItem((NamedValue) obj);
        return (NamedValue) obj;
    }

    /**
     * Null when the attribute was absent on input and has not been set since.
     */
    public final String getStyleName() {
        return styleName;
    }

    /**
     * Setting null drops the attribute from the next writeContent output; any other value,
     * including an empty string, is written.
     */
    public final void setStyleName(String value) {
        styleName = value;
    }

    /**
     * There is no matching setter, so the value only ever comes from text:id on input.
     */
    public final String getId() {
        return id;
    }

    /**
     * Returns the field itself, not a copy, so changes made through it show up in the next
     * writeContent. Entries added that way must pair a table name with the value type writeContent
     * casts to.
     */
    public final List<NamedValue> getElements() {
        return elements;
    }
}
