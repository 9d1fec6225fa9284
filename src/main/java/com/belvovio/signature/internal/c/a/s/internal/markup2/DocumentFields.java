/*
 * Holds a document's field declarations read from XML and writes them back out. The reading
 * constructor fills single-slot children (tracked changes, variable, sequence, user-field and DDE
 * declarations, the auto-mark file and three regions). It appends each body child, such as
 * headings, paragraphs, lists, tables, sections, indexes and change marks, to entries as a
 * name/value pair. writeXml emits the single slots first, then replays entries in list order, then
 * the regions. Body children therefore keep their relative order, while declarations always move
 * ahead of them. One keyword table resolves both the attribute name and the child names to case
 * numbers.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 Document field declaration
 */
public class DocumentFields extends XmlElementBase {

    /**
     * Starts as true in initialize and is written only when false. A document that omits
     * style:display and one that sets it to true therefore serialize the same way.
     */
    private boolean styleDisplay;

    /**
     * Single-slot children: a later element with the same name replaces an earlier one, and a slot
     * left null is skipped on write.
     */
    private TrackedChanges trackedChanges;
    private VariableDeclarations variableDecls;
    private SequenceDeclarations sequenceDecls;
    private UserFieldDeclListElement userFieldDecls;
    private DdeConnectionList ddeConnectionDecls;
    private Hyperlink3 alphabeticalIndexAutoMarkFile;
    /**
     * Ordered body children. Each NamedValue keeps the element name so that writeXml can look it
     * up in attributeNames again to choose the cast and the writer method.
     */
    private List<NamedValue> entries;
    /**
     * Written last, after entries, under the style prefix instead of text.
     */
    private ParagraphCollection regionLeft, regionCenter, regionRight;

    /**
     Initialize document fields using XML reader
     @param reader XML Reader
     */
    public DocumentFields(final XmlReader reader) {
        // Must run before the handlers so that entries is non-null when the first body child is
        // appended and styleDisplay starts at its default.
        initialize();

        // declare attribute handlers
        readElement(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                // Index 0 is the only attribute in the shared table. Any other name, including
                // child names, falls through and returns false, reporting the attribute as not
                // handled.
                switch (attributeNames.indexOf(name)) {
                    case 0: // style:display
                        // The parsed value only changes the output when it is false.
                        styleDisplay = LongFormatter.parseBoolean(value);
                        return true;
                }

                return false;
            }
        });

        // declare child handlers
        readElement(reader, new ChildHandler() {
            // Returns true only for names at indices 1 to 25 of the table.
            @Override
            public boolean handleChild(XmlReader element) {
                // Names are matched against the outer reader's current node name, and each child
                // object is constructed from that same reader.
                switch (attributeNames.indexOf(reader.getName())) {
                    // Cases 1 to 6 and 23 to 25 fill fixed fields, while cases 7 to 22 append to
                    // entries.
                    case 1: // @tracked-changes
                        trackedChanges = new TrackedChanges(reader);
                        break;

                    case 2: // @variable-decls
                        variableDecls = new VariableDeclarations(reader);
                        break;

                    case 3: // @sequence-decls
                        sequenceDecls = new SequenceDeclarations(reader);
                        break;

                    case 4: // @user-field-decls
                        userFieldDecls = new UserFieldDeclListElement(reader);
                        break;

                    case 5: // @dde-connection-decls
                        ddeConnectionDecls = new DdeConnectionList(reader);
                        break;

                    case 6: // @alphabetical-index-auto-mark-file
                        alphabeticalIndexAutoMarkFile = new Hyperlink3(reader);
                        break;

                    // Each body child is stored under its exact keyword. For example, a text:h
                    // element becomes NamedValue("h", Heading4), which writeXml resolves back to
                    // case 7.
                    case 7: // @h
                        Heading4 h = new Heading4(reader);
                        entries.addItem(new NamedValue("h", h));
                        break;

                    case 8: // @p
                        OdfTextContainer p = new OdfTextContainer(reader);
                        entries.addItem(new NamedValue("p", p));
                        break;

                    case 9: // @list
                        ListElement2 list = new ListElement2(reader);
                        entries.addItem(new NamedValue("list", list));
                        break;

                    case 10: // @table
                        TableElement4 table = new TableElement4(reader);
                        entries.addItem(new NamedValue("table", table));
                        break;

                    case 11: // @section
                        Section section = new Section(reader);
                        entries.addItem(new NamedValue("section", section));
                        break;

                    case 12: // @table-of-content
                        TableOfContent tableOfContent = new TableOfContent(reader);
                        entries.addItem(new NamedValue("table-of-content", tableOfContent));
                        break;

                    case 13: // @illustration-index
                        IndexSection illustrationIndex = new IndexSection(reader);
                        entries.addItem(new NamedValue("illustration-index", illustrationIndex));
                        break;

                    case 14: // @table-index
                        TableOfContent2 tableIndex = new TableOfContent2(reader);
                        entries.addItem(new NamedValue("table-index", tableIndex));
                        break;

                    case 15: // @object-index
                        ObjectIndex objectIndex = new ObjectIndex(reader);
                        entries.addItem(new NamedValue("object-index", objectIndex));
                        break;

                    case 16: // @user-index
                        IndexSection2 userIndex = new IndexSection2(reader);
                        entries.addItem(new NamedValue("user-index", userIndex));
                        break;

                    case 17: // @alphabetical-index
                        AlphabeticalIndex alphabeticalIndex = new AlphabeticalIndex(reader);
                        entries.addItem(new NamedValue("alphabetical-index", alphabeticalIndex));
                        break;

                    case 18: // @bibliography
                        TextIndexSource bibliography = new TextIndexSource(reader);
                        entries.addItem(new NamedValue("bibliography", bibliography));
                        break;

                    case 19: // @index-title
                        TextBlock2 indexTitle = new TextBlock2(reader);
                        entries.addItem(new NamedValue("index-title", indexTitle));
                        break;

                    // The three change markers all parse into TextChangeId. Only the stored name
                    // tells them apart, and that name becomes the element name on output.
                    case 20: // @change
                        TextChangeId change = new TextChangeId(reader);
                        entries.addItem(new NamedValue("change", change));
                        break;

                    case 21: // @change-start
                        TextChangeId changeStart = new TextChangeId(reader);
                        entries.addItem(new NamedValue("change-start", changeStart));
                        break;

                    case 22: // @change-end
                        TextChangeId changeEnd = new TextChangeId(reader);
                        entries.addItem(new NamedValue("change-end", changeEnd));
                        break;

                    case 23: // @region-left
                        regionLeft = new ParagraphCollection(reader);
                        break;

                    case 24: // @region-center
                        regionCenter = new ParagraphCollection(reader);
                        break;

                    case 25: // @region-right
                        regionRight = new ParagraphCollection(reader);
                        break;

                    // Unknown names, and style:display at index 0, return false so the child
                    // counts as not handled.
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     Initialize document fields
     */
    public DocumentFields() {
        // Creates an empty declaration with style:display true, no entries and every single-slot
        // child null.
        initialize();
    }

    // initialize
    private void initialize() {
        styleDisplay = true;
        entries = new List<NamedValue>();
    }

    /**
     Write element to XML document
     @param prefix XML document prefix
     @param writer XML writer
     @param name Target element name
     */
    @Override
    public void writeXml(String prefix, XmlWriter writer, String name) {
        // Opens the element with the caller's prefix and name. Everything nested below uses fixed
        // prefixes: text, table or style.
        writer.writeStartElement(prefix, name, null);

        // write attributes
        if (!styleDisplay)
            writer.writeAttributeString("style:display", styleDisplay ? "true" : "false");

        // write children
        if (trackedChanges != null)
            trackedChanges.writeContent("text", writer, "tracked-changes");

        // Single-slot children are written in a fixed order whatever order they had in the input:
        // tracked changes, variable, sequence, user-field and DDE declarations, then the auto-mark
        // file.
        if (variableDecls != null)
            variableDecls.writeVariables("text", writer, "variable-decls");

        if (sequenceDecls != null)
            sequenceDecls.writeElement("text", writer, "sequence-decls");

        if (userFieldDecls != null)
            userFieldDecls.writeElement("text", writer, "user-field-decls");

        if (ddeConnectionDecls != null)
            ddeConnectionDecls.writeElement("text", writer, "dde-connection-decls");

        if (alphabeticalIndexAutoMarkFile != null)
            alphabeticalIndexAutoMarkFile.writeTo("text", writer, "alphabetical-index-auto-mark-file");

        // enumerate entries
        Iterator iterator = entries.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue entry = (NamedValue) iterator.next();
                // Re-resolves the stored name to the index used when reading. Names outside 7 to
                // 22 match no case and produce no output.
                switch (attributeNames.indexOf(entry.getName())) {
                    case 7: // @h
                        ((Heading4) entry.getValue()).writeElement("text", writer, entry.getName());
                        break;

                    // Paragraphs and index titles use writeContent, and the other entry types use
                    // writeElement, writeTo or write. The call in each case must match that
                    // class's own writer method.
                    case 8: // @p
                        ((OdfTextContainer) entry.getValue()).writeContent("text", writer, entry.getName());
                        break;

                    case 9: // @list
                        ((ListElement2) entry.getValue()).writeElement("text", writer, entry.getName());
                        break;

                    // Tables are written under the table prefix, not text.
                    case 10: // @table
                        ((TableElement4) entry.getValue()).write("table", writer, entry.getName());
                        break;

                    case 11: // @section
                        ((Section) entry.getValue()).writeElement("text", writer, entry.getName());
                        break;

                    case 12: // @table-of-content
                        ((TableOfContent) entry.getValue()).writeElement("text", writer, entry.getName());
                        break;

                    case 13: // @illustration-index
                        ((IndexSection) entry.getValue()).writeTo("text", writer, entry.getName());
                        break;

                    case 14: // @table-index
                        ((TableOfContent2) entry.getValue()).writeElement("text", writer, entry.getName());
                        break;

                    case 15: // @object-index
                        ((ObjectIndex) entry.getValue()).writeElement("text", writer, entry.getName());
                        break;

                    case 16: // @user-index
                        ((IndexSection2) entry.getValue()).writeElement("text", writer, entry.getName());
                        break;

                    case 17: // @alphabetical-index
                        ((AlphabeticalIndex) entry.getValue()).writeTo("text", writer, entry.getName());
                        break;

                    case 18: // @bibliography
                        ((TextIndexSource) entry.getValue()).writeElement("text", writer, entry.getName());
                        break;

                    case 19: // @index-title
                        ((TextBlock2) entry.getValue()).writeContent("text", writer, entry.getName());
                        break;

                    // The three change markers share one writer call. entry.getName() restores the
                    // distinct element name for each.
                    case 20: // @change
                    case 21: // @change-start
                    case 22: // @change-end
                        ((TextChangeId) entry.getValue()).writeElement("text", writer, entry.getName());
                        break;
                }
            }
        } finally {
            // Runs in finally, so the iterator is disposed when it implements IDisposable, even if
            // a child writer throws.
            if (TypeHelper.is(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        // Regions come after all entries and use the style prefix.
        if (regionLeft != null)
            regionLeft.writeElement("style", writer, "region-left");

        if (regionCenter != null)
            regionCenter.writeElement("style", writer, "region-center");

        if (regionRight != null)
            regionRight.writeElement("style", writer, "region-right");

        // Closes the element opened at the top of the method.
        writer.writeEndElement();
    }

    /**
     Cache of attribute names
     */
    private static final KeywordTable attributeNames = new KeywordTable(
            "style:display",
            "tracked-changes",
            "variable-decls",
            "sequence-decls",
            "user-field-decls",
            "dde-connection-decls",
            "alphabetical-index-auto-mark-file",
            "h",
            "p",
            "list",
            "table",
            "section",
            "table-of-content",
            "illustration-index",
            "table-index",
            "object-index",
            "user-index",
            "alphabetical-index",
            "bibliography",
            "index-title",
            "change",
            "change-start",
            "change-end",
            "region-left",
            "region-center",
            "region-right"
    );
}
