/*
 * Reads and writes an element made of a display flag, single optional declaration children, an
 * ordered run of mixed body children and three optional region children. The reading constructor
 * sets defaults, reads the display attribute, then dispatches each child by its position in
 * KNOWN_KEYS. Declaration and region children fill their own fields, while body children are
 * appended to namedValues, each tagged with its table name. writeTo passes that tag back through
 * the same table to cast each stored value. It writes the declarations first, then the body
 * children in reading order, then the left, center and right regions.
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

/// <summary>
/// Represents a style region element with text content and optional left, center and right regions.
/// </summary>
public class FooterLeftStyle extends XmlElementBase
{
    /**
     * Defaults to true and is written only when false.
     */
    private boolean display;
    /**
     * Each declaration field holds at most one child; null means the child was absent, and nothing
     * is written for it.
     */
    private TrackedChanges trackedChanges;
    private VariableDeclarations variableDecls;
    private SequenceDeclarations sequenceDecls;
    private UserFieldDeclListElement userFieldDecls;
    private DdeConnectionList ddeConnections;
    private Hyperlink3 hyperlink;
    /**
     * Keeps body children of several types in the order they were read; each name is a KNOWN_KEYS
     * entry, so writeTo can find the matching cast.
     */
    private List<NamedValue> namedValues;
    /**
     * Region fields are written after all body children, whatever their position in the input.
     */
    private ParagraphCollection regionLeft;
    private ParagraphCollection regionCenter;
    private ParagraphCollection regionRight;

    /**
     * Initializes a new instance of the {@link FooterLeftStyle} class.
     *
     * @param reader the data reader to read the element from.
     */
    public FooterLeftStyle(XmlReader reader)
    {
        // Sets display to true and creates namedValues, which the child handler appends to without
        // a null check.
        this.initDefaults();
        this.readAttributes(reader, new XmlElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String k, String v)
            {
                // Only index 0 is an attribute; any other key returns false.
                switch (KNOWN_KEYS.indexOf(k))
                {
                    case 0:
                        // Parsed with LongFormatter.parse and assigned directly to the boolean
                        // field.
                        display = LongFormatter.parse(v);
                        return true;

                    default:
                        return false;
                }
            }
        });

        this.readChildren(reader, new XmlElementBase.ChildHandler()
        {
            @Override
            public boolean handle(XmlReader element)
            {
                // Indices 1 to 25 are child names. A repeated single child such as tracked-changes
                // replaces the earlier one, while repeated body children all stay in namedValues.
                switch (KNOWN_KEYS.indexOf(reader.getName()))
                {
                    case 1:
                        trackedChanges = new TrackedChanges(reader);
                        break;

                    case 2:
                        variableDecls = new VariableDeclarations(reader);
                        break;

                    case 3:
                        sequenceDecls = new SequenceDeclarations(reader);
                        break;

                    case 4:
                        userFieldDecls = new UserFieldDeclListElement(reader);
                        break;

                    case 5:
                        ddeConnections = new DdeConnectionList(reader);
                        break;

                    case 6:
                        hyperlink = new Hyperlink3(reader);
                        break;

                    // The tag given to NamedValue equals the KNOWN_KEYS entry of this case, here
                    // "h" at index 7; writeTo looks it up again to pick the Heading4 cast.
                    case 7:
                    {
                        Heading4 heading = new Heading4(reader);
                        namedValues.addItem(new NamedValue("h", heading));
                        break;
                    }

                    case 8:
                    {
                        OdfTextContainer odfText = new OdfTextContainer(reader);
                        namedValues.addItem(new NamedValue("p", odfText));
                        break;
                    }

                    case 9:
                    {
                        ListElement2 listElement = new ListElement2(reader);
                        namedValues.addItem(new NamedValue("list", listElement));
                        break;
                    }

                    case 10:
                    {
                        // Stored under "table", the entry at index 10, which writeTo writes with
                        // the "table" prefix instead of "text".
                        TableElement4 table = new TableElement4(reader);
                        namedValues.addItem(new NamedValue("table", table));
                        break;
                    }

                    case 11:
                    {
                        Section section = new Section(reader);
                        namedValues.addItem(new NamedValue("section", section));
                        break;
                    }

                    case 12:
                    {
                        TableOfContent tableOfContent = new TableOfContent(reader);
                        namedValues.addItem(new NamedValue("table-of-content", tableOfContent));
                        break;
                    }

                    case 13:
                    {
                        IndexSection indexSection = new IndexSection(reader);
                        // Stored under "illustration-index", index 13, matching its own case so
                        // that writeTo casts it back to IndexSection.
                        namedValues.addItem(new NamedValue("illustration-index", indexSection));
                        break;
                    }

                    case 14:
                    {
                        TableOfContent2 tableOfContent2 = new TableOfContent2(reader);
                        namedValues.addItem(new NamedValue("table-index", tableOfContent2));
                        break;
                    }

                    case 15:
                    {
                        ObjectIndex objectIndex = new ObjectIndex(reader);
                        namedValues.addItem(new NamedValue("object-index", objectIndex));
                        break;
                    }

                    case 16:
                    {
                        IndexSection2 indexSection2 = new IndexSection2(reader);
                        namedValues.addItem(new NamedValue("user-index", indexSection2));
                        break;
                    }

                    case 17:
                    {
                        AlphabeticalIndex alphabeticalIndex = new AlphabeticalIndex(reader);
                        namedValues.addItem(new NamedValue("alphabetical-index", alphabeticalIndex));
                        break;
                    }

                    case 18:
                    {
                        TextIndexSource textIndexSource = new TextIndexSource(reader);
                        namedValues.addItem(new NamedValue("bibliography", textIndexSource));
                        break;
                    }

                    case 19:
                    {
                        TextBlock2 textBlock = new TextBlock2(reader);
                        namedValues.addItem(new NamedValue("index-title", textBlock));
                        break;
                    }

                    case 20:
                    {
                        TextChangeId textChangeId = new TextChangeId(reader);
                        namedValues.addItem(new NamedValue("change", textChangeId));
                        break;
                    }

                    // Cases 20 to 22 build the same type and differ only in the tag, so the tag
                    // alone keeps change, change-start and change-end apart on output.
                    case 21:
                    {
                        TextChangeId textChangeId = new TextChangeId(reader);
                        namedValues.addItem(new NamedValue("change-start", textChangeId));
                        break;
                    }

                    case 22:
                    {
                        TextChangeId textChangeId = new TextChangeId(reader);
                        namedValues.addItem(new NamedValue("change-end", textChangeId));
                        break;
                    }

                    // Region children are kept out of namedValues, so each region holds only its
                    // last occurrence.
                    case 23:
                        regionLeft = new ParagraphCollection(reader);
                        break;

                    case 24:
                        regionCenter = new ParagraphCollection(reader);
                        break;

                    case 25:
                        regionRight = new ParagraphCollection(reader);
                        break;

                    // Unknown names return false; each recognised case breaks to the shared return
                    // true.
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    /**
     * Initializes a new instance of the {@link FooterLeftStyle} class.
     */
    public FooterLeftStyle()
    {
        this.initDefaults();
    }

    /**
     * Index 0 is the only attribute. Indices 7 to 22 are the body tags stored in namedValues and
     * matched in writeTo, so their order must stay in line with both switches.
     */
    private static final KeywordTable KNOWN_KEYS = new KeywordTable(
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
            "region-right");

    private void initDefaults()
    {
        this.display = true;
        // Starts empty, so an element with no body children writes none.
        this.namedValues = new List<NamedValue>();
    }

    @Override
    public void writeTo(String elementName, XmlWriter writer, String namespaceUri)
    {
        writer.writeStartElement(elementName, namespaceUri, null);

        // Omitted for the default true, so a read element with display true and one built by the
        // no-argument constructor write the same start tag.
        if (this.display != true)
        {
            writer.writeAttribute("style:display", this.display ? "true" : "false");
        }

        // Declarations are written in a fixed order, from tracked-changes to the
        // alphabetical-index-auto-mark-file child, regardless of input order.
        if (null != this.trackedChanges)
        {
            this.trackedChanges.writeTo("text", writer, "tracked-changes");
        }

        if (null != this.variableDecls)
        {
            this.variableDecls.writeTo("text", writer, "variable-decls");
        }

        if (null != this.sequenceDecls)
        {
            this.sequenceDecls.writeTo("text", writer, "sequence-decls");
        }

        if (null != this.userFieldDecls)
        {
            this.userFieldDecls.writeTo("text", writer, "user-field-decls");
        }

        if (null != this.ddeConnections)
        {
            this.ddeConnections.writeTo("text", writer, "dde-connection-decls");
        }

        if (null != this.hyperlink)
        {
            this.hyperlink.writeTo("text", writer, "alphabetical-index-auto-mark-file");
        }

        // Iterating in list order keeps body children in reading order; for example, input p,
        // table, p is written back as p, table, p.
        Iterator<NamedValue> iterator = this.namedValues.iterator();
        try
        {
            while (iterator.hasNext())
            {
                NamedValue entry = iterator.next();
                // The stored name maps back to its index, for example "table" to 10, which selects
                // both the cast and the prefix.
                switch (KNOWN_KEYS.indexOf(entry.getName()))
                {
                    case 7:
                        ((Heading4) entry.getValue()).writeTo("text", writer, entry.getName());
                        break;

                    case 8:
                        ((OdfTextContainer) entry.getValue()).writeTo("text", writer, entry.getName());
                        break;

                    case 9:
                        ((ListElement2) entry.getValue()).writeTo("text", writer, entry.getName());
                        break;

                    // Only table children get the "table" prefix; every other body child uses
                    // "text".
                    case 10:
                        ((TableElement4) entry.getValue()).writeTo("table", writer, entry.getName());
                        break;

                    case 11:
                        ((Section) entry.getValue()).writeTo("text", writer, entry.getName());
                        break;

                    case 12:
                        ((TableOfContent) entry.getValue()).writeTo("text", writer, entry.getName());
                        break;

                    case 13:
                        ((IndexSection) entry.getValue()).writeTo("text", writer, entry.getName());
                        break;

                    case 14:
                        ((TableOfContent2) entry.getValue()).writeTo("text", writer, entry.getName());
                        break;

                    case 15:
                        ((ObjectIndex) entry.getValue()).writeTo("text", writer, entry.getName());
                        break;

                    case 16:
                        ((IndexSection2) entry.getValue()).writeTo("text", writer, entry.getName());
                        break;

                    case 17:
                        ((AlphabeticalIndex) entry.getValue()).writeTo("text", writer, entry.getName());
                        break;

                    case 18:
                        ((TextIndexSource) entry.getValue()).writeTo("text", writer, entry.getName());
                        break;

                    case 19:
                        ((TextBlock2) entry.getValue()).writeTo("text", writer, entry.getName());
                        break;

                    case 20:
                        ((TextChangeId) entry.getValue()).writeTo("text", writer, entry.getName());
                        break;

                    case 21:
                        ((TextChangeId) entry.getValue()).writeTo("text", writer, entry.getName());
                        break;

                    case 22:
                        ((TextChangeId) entry.getValue()).writeTo("text", writer, entry.getName());
                        break;

                    // Names outside 7 to 22 are skipped without output.
                    default:
                        break;
                }
            }
        }
        finally
        {
            // The iterator is disposed only if it implements IDisposable, and the finally block
            // runs even when a child's writeTo throws.
            if (TypeHelper.is(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        // Regions are written last, in left, center, right order; for input region-right, p,
        // region-left the output is p, region-left, region-right.
        if (null != this.regionLeft)
        {
            this.regionLeft.writeTo("style", writer, "region-left");
        }

        if (null != this.regionCenter)
        {
            this.regionCenter.writeTo("style", writer, "region-center");
        }

        if (null != this.regionRight)
        {
            this.regionRight.writeTo("style", writer, "region-right");
        }

        // Closes the element opened at the start, after all of its children.
        writer.writeEndElement();
    }
}
