/*
 * Models an ODF text body: a display flag, six optional declaration blocks, an ordered list of
 * block content, and three optional page regions. The block content covers headings, paragraphs,
 * lists, tables, sections, indexes and change marks. The reading constructor reads style:display
 * as an attribute. It then sends each child, by local name, either into its single field or,
 * wrapped in a NamedValue, into the children list. writeElement rebuilds the element in a fixed
 * layout: declarations, then the list in stored order, then regions, so the relative order of
 * these groups in the input is not kept.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class TextContent extends XmlElementBase {
    /**
     * Starts as true; only a false value is ever written out.
     */
    private boolean displayed;
    private TrackedChanges trackedChanges;
    private VariableDeclarations variableDecls;
    private SequenceDeclarations sequenceDecls;
    private UserFieldDeclListElement userFieldDecls;
    private DdeConnectionList ddeConnectionDecls;
    private Hyperlink3 alphabeticalIndexAutoMarkFile;
    /**
     * Keeps block content in document order; each entry's name selects the cast used when writing.
     */
    private List<NamedValue> children;
    private ParagraphCollection regionLeft;
    private ParagraphCollection regionCenter;
    private ParagraphCollection regionRight;
    /**
     * One table serves attributes and children: index 0 is the only attribute, 1 to 6 are single
     * declaration children, 7 to 22 go into children, and 23 to 25 are regions. Reading and
     * writing switch on these positions, so inserting a name shifts every later case.
     */
    private static final KeywordTable elementNames = new KeywordTable("style:display", "tracked-changes", "variable-decls", "sequence-decls", "user-field-decls", "dde-connection-decls", "alphabetical-index-auto-mark-file", "h", "p", "list", "table", "section", "table-of-content", "illustration-index", "table-index", "object-index", "user-index", "alphabetical-index", "bibliography", "index-title", "change", "change-start", "change-end", "region-left", "region-center", "region-right");

    public TextContent(XmlReader reader) {
        // Runs before reading so that displayed starts true and the children list exists for the
        // handler.
        initDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Only style:display is read as an attribute; any other name, even one from the
                // child part of the table, returns false.
                switch (elementNames.indexOf(name)) {
                    case 0: // style:display
                        displayed = LongFormatter.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // A child named style:display lands at index 0, which has no case here, so it goes
                // to default and is not handled.
                switch (elementNames.indexOf(reader.getLocalName())) {
                    case 1: // tracked-changes
                        // Single-valued children keep only the last occurrence when one is
                        // repeated.
                        trackedChanges = new TrackedChanges(reader);
                        break;
                    case 2: // variable-decls
                        variableDecls = new VariableDeclarations(reader);
                        break;
                    case 3: // sequence-decls
                        sequenceDecls = new SequenceDeclarations(reader);
                        break;
                    case 4: // user-field-decls
                        userFieldDecls = new UserFieldDeclListElement(reader);
                        break;
                    case 5: // dde-connection-decls
                        ddeConnectionDecls = new DdeConnectionList(reader);
                        break;
                    case 6: // alphabetical-index-auto-mark-file
                        alphabeticalIndexAutoMarkFile = new Hyperlink3(reader);
                        break;
                    case 7: // h
                        // From here through change-end, each child is appended, so repeated
                        // children are all kept in their order.
                        Heading4 heading = new Heading4(reader);
                        children.addItem(new NamedValue("h", heading));
                        break;
                    case 8: // p
                        OdfTextContainer paragraph = new OdfTextContainer(reader);
                        children.addItem(new NamedValue("p", paragraph));
                        break;
                    case 9: // list
                        ListElement2 list = new ListElement2(reader);
                        children.addItem(new NamedValue("list", list));
                        break;
                    case 10: // table
                        TableElement4 table = new TableElement4(reader);
                        children.addItem(new NamedValue("table", table));
                        break;
                    case 11: // section
                        Section section = new Section(reader);
                        children.addItem(new NamedValue("section", section));
                        break;
                    case 12: // table-of-content
                        TableOfContent tableOfContent = new TableOfContent(reader);
                        children.addItem(new NamedValue("table-of-content", tableOfContent));
                        break;
                    case 13: // illustration-index
                        IndexSection indexSection = new IndexSection(reader);
                        children.addItem(new NamedValue("illustration-index", indexSection));
                        break;
                    case 14: // table-index
                        TableOfContent2 tableIndex = new TableOfContent2(reader);
                        children.addItem(new NamedValue("table-index", tableIndex));
                        break;
                    case 15: // object-index
                        ObjectIndex objectIndex = new ObjectIndex(reader);
                        children.addItem(new NamedValue("object-index", objectIndex));
                        break;
                    case 16: // user-index
                        IndexSection2 userIndex = new IndexSection2(reader);
                        children.addItem(new NamedValue("user-index", userIndex));
                        break;
                    case 17: // alphabetical-index
                        AlphabeticalIndex alphabeticalIndex = new AlphabeticalIndex(reader);
                        children.addItem(new NamedValue("alphabetical-index", alphabeticalIndex));
                        break;
                    case 18: // bibliography
                        TextIndexSource bibliography = new TextIndexSource(reader);
                        children.addItem(new NamedValue("bibliography", bibliography));
                        break;
                    case 19: // index-title
                        TextBlock2 indexTitle = new TextBlock2(reader);
                        children.addItem(new NamedValue("index-title", indexTitle));
                        break;
                    case 20: // change
                        // change, change-start and change-end are all parsed as TextChangeId and
                        // differ only by the name stored with them.
                        TextChangeId textChangeId = new TextChangeId(reader);
                        children.addItem(new NamedValue("change", textChangeId));
                        break;
                    case 21: // change-start
                        textChangeId = new TextChangeId(reader);
                        children.addItem(new NamedValue("change-start", textChangeId));
                        break;
                    case 22: // change-end
                        textChangeId = new TextChangeId(reader);
                        children.addItem(new NamedValue("change-end", textChangeId));
                        break;
                    case 23: // region-left
                        // Regions are kept outside the children list and are always written after
                        // it.
                        regionLeft = new ParagraphCollection(reader);
                        break;
                    case 24: // region-center
                        regionCenter = new ParagraphCollection(reader);
                        break;
                    case 25: // region-right
                        regionRight = new ParagraphCollection(reader);
                        break;
                    default:
                        // Unrecognised children are reported as not handled and are not stored in
                        // this object.
                        return false;
                }

                return true;
            }
        });
    }

    public TextContent() {
        initDefaults();
    }

    private void initDefaults() {
        displayed = true;
        // The no-argument constructor also gets an empty list, so writeElement never iterates over
        // null.
        children = new List<NamedValue>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Written only when false, so the value is always the string false; true is expressed by
        // leaving the attribute out.
        if (!displayed)
            writer.writeAttribute("style:display", displayed ? "true" : "false");
        // Declarations are written in this fixed order, before any block content.
        if (trackedChanges != null)
            trackedChanges.writeElement("text", writer, "tracked-changes");
        if (variableDecls != null)
            variableDecls.writeElement("text", writer, "variable-decls");
        if (sequenceDecls != null)
            sequenceDecls.writeElement("text", writer, "sequence-decls");
        if (userFieldDecls != null)
            userFieldDecls.writeElement("text", writer, "user-field-decls");
        if (ddeConnectionDecls != null)
            ddeConnectionDecls.writeElement("text", writer, "dde-connection-decls");
        if (alphabeticalIndexAutoMarkFile != null)
            alphabeticalIndexAutoMarkFile.writeElement("text", writer, "alphabetical-index-auto-mark-file");
        Iterator iterator = children.iterator();

        try {
            while (iterator.hasNext()) {
                NamedValue namedValue = (NamedValue) iterator.next();
                // Only indices 7 to 22 have cases; an entry under any other name is skipped
                // without output.
                switch (elementNames.indexOf(namedValue.getName())) {
                    case 7: // h
                        ((Heading4) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 8: // p
                        ((OdfTextContainer) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 9: // list
                        ((ListElement2) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 10: // table
                        ((TableElement4) namedValue.getValue()).writeElement("table", writer, namedValue.getName());
                        break;
                    case 11: // section
                        ((Section) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 12: // table-of-content
                        ((TableOfContent) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 13: // illustration-index
                        ((IndexSection) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 14: // table-index
                        ((TableOfContent2) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 15: // object-index
                        ((ObjectIndex) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 16: // user-index
                        ((IndexSection2) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 17: // alphabetical-index
                        ((AlphabeticalIndex) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 18: // bibliography
                        ((TextIndexSource) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 19: // index-title
                        ((TextBlock2) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 20: // change
                        ((TextChangeId) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 21: // change-start
                        ((TextChangeId) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 22: // change-end
                        ((TextChangeId) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                }
            }
        } finally {
            // If the iterator implements IDisposable, it is disposed in finally, even when a
            // child's write throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // Regions use the style prefix and come after all block content.
        if (regionLeft != null)
            regionLeft.writeElement("style", writer, "region-left");
        if (regionCenter != null)
            regionCenter.writeElement("style", writer, "region-center");
        if (regionRight != null)
            regionRight.writeElement("style", writer, "region-right");
        writer.writeEndElement();
    }

}
