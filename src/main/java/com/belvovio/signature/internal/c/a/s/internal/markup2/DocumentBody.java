/*
 * Holds the single body of an office document as a NamedValue that pairs an element name with one
 * content object, and reads and writes it. The six keywords in childNames drive all three
 * switches. When parsing, a child's local name picks which content type to build. When writing,
 * the stored name is looked up again to choose the cast and the write method. initBody uses the
 * same indices to build an empty body by name. The stored name must therefore be one of the
 * keywords. A later matching child read by the parser replaces an earlier one, while initBody
 * refuses to replace an existing body.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class DocumentBody extends ElementBase {
    private NamedValue body;

    // Check order and types in method initBody
    private static final KeywordTable childNames = new KeywordTable("text", //office:text
            "drawing", //office:drawing
            "presentation" //office:presentation
            ,"spreadsheet" //office:spreadsheet
            , "chart"
            , "image"
    );

    public DocumentBody(XmlReader reader) {
        addHandler(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // The index follows keyword order. For example, a child named chart gives 4 and is
                // parsed as SheetContentGroup. The drawing child is parsed as
                // SpreadsheetContentElement, and the same name-to-type pairing is repeated when
                // writing and in initBody.
                switch (childNames.indexOf(reader.getLocalName())) {
                    case 0: {
                        body = new NamedValue("text", new TextContentElement(reader));
                        break;
                    }
                    case 1: {
                        body = new NamedValue("drawing", new SpreadsheetContentElement(reader));
                        break;
                    }
                    case 2: {
                        body = new NamedValue("presentation", new WorkbookDeclarations(reader));
                        break;
                    }
                    case 3: {
                        body = new NamedValue("spreadsheet", new SpreadsheetTable(reader));
                        break;
                    }
                    case 4: {
                        body = new NamedValue("chart", new SheetContentGroup(reader));
                        break;
                    }
                    case 5: {
                        body = new NamedValue("image", new FrameShape(reader));
                        break;
                    }
                    default:
                        return false;
                }
                // Reached only after one of the six cases has set body; unknown names have already
                // returned false.
                return true;
            }
        });
    }

    public DocumentBody() {
    }

    @Override
    public void writeElement(String writerPrefix, XmlWriter writer, String elemName) {
        // When no body is set, this still produces an empty element with just the start and end
        // tags.
        writer.writeStartElement(writerPrefix, elemName, null);
        if (body != null) {
            // Recovers the index from the stored name. For example, spreadsheet gives 3 and calls
            // SpreadsheetTable.writeXml. Each content type has its own write method, and every one
            // is passed the office prefix with the body's name as the element name.
            switch (childNames.indexOf(body.getName())) {
                case 0:
                    ((TextContentElement) body.getValue()).writeContent("office", writer, body.getName());
                    break;
                case 1:
                    ((SpreadsheetContentElement) body.getValue()).writeContent("office", writer, body.getName());
                    break;
                case 2:
                    ((WorkbookDeclarations) body.getValue()).save("office", writer, body.getName());
                    break;
                case 3:
                    ((SpreadsheetTable) body.getValue()).writeXml("office", writer, body.getName());
                    break;
                case 4:
                    ((SheetContentGroup) body.getValue()).writeContent("office", writer, body.getName());
                    break;
                case 5:
                    ((FrameShape) body.getValue()).writeContent("office", writer, body.getName());
                    break;
            }
        }
        writer.writeEndElement();
    }

    /**
     * Initialize body element by given element name.
     *
     * @param bodyElemName Available element
     *                     <ul>
     * <li>&lt;office:text&gt;</li>
     * <li>&lt;office:drawing&gt;</li>
     * <li>&lt;office:spreadsheet&gt;</li>
     * <li>&lt;office:chart&gt;</li>
     * <li>&lt;office:image&gt;</li>
     * <li>&lt;office:presentation&gt;</li>
     * </ul>

     * @return Object that represents appendant element
     */
    public final NamedValue initBody(String bodyElemName) {
        // The parser fills the same field, so this also throws when the body was read from XML
        // rather than created here.
        if (body != null) {
            throw new Exception("Body already is initialized.");
        }
        switch (childNames.indexOf(bodyElemName)) {
            case 0:
                body = new NamedValue("text", new TextContentElement());
                break;
            case 1:
                body = new NamedValue("drawing", new SpreadsheetContentElement());
                break;
            case 2:
                body = new NamedValue("presentation", new WorkbookDeclarations());
                break;
            case 3:
                body = new NamedValue("spreadsheet", new SpreadsheetTable());
                break;
            case 4:
                body = new NamedValue("chart", new SheetContentGroup());
                break;
            case 5:
                body = new NamedValue("image", new FrameShape());
                break;
            default:
                // Any name outside the six keywords is rejected with an exception, so a failed
                // call leaves body unset.
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", bodyElemName}));
        }
        // This is the stored NamedValue itself, so changes made to its content object appear when
        // the document is written.
        return body;
    }

    public final NamedValue getBody() {
        return body;
    }

}
