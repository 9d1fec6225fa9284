/*
 * Reads one container element of a text document into memory and writes it back out. The reader
 * constructor takes two boolean attributes and then sorts child elements into three groups. The
 * first holds single declaration-style children that come before the body. The second is body
 * content, such as paragraphs, tables, shapes and change marks, kept in order in one list. The
 * third holds single spreadsheet-style children that come after it. writeContent emits the groups
 * in that order, so the list keeps document order while the single children always land in fixed
 * slots. The NAMES table drives both the reading and the writing switch, so its positions and the
 * case numbers must change together.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class TextContentElement extends ElementBase {
    /**
     * Both flags start false through initFields, and writeContent writes each one only when it is
     * true.
     */
    private boolean textGlobal;
    private boolean useSoftPageBreaks;
    /**
     * Fields from forms to labelRanges hold at most one child each; if the input repeats such a
     * child, the later one replaces the earlier. Null means the child was absent, and nothing is
     * written for it.
     */
    private FormProperties forms;
    private TrackedChanges trackedChanges;
    private VariableDeclarations variableDecls;
    private SequenceDeclarations sequenceDecls;
    private UserFieldDeclListElement userFieldDecls;
    private DdeConnectionList ddeConnectionDecls;
    private Hyperlink3 alphabeticalIndexAutoMarkFile;
    private SpreadsheetSettings calculationSettings;
    private ContentValidations contentValidations;
    private TableLabels labelRanges;
    /**
     * Body content in input order; each entry pairs the child's local name with its parsed object.
     * writeContent looks that name up in NAMES again to pick the cast and prefix, so the stored
     * name must match the table's spelling.
     */
    private List<NamedValue> children;
    /**
     * namedExpressions through ddeLinks follow the same one-per-kind rule as the leading fields
     * but are written after the body list.
     */
    private NamedExpressions namedExpressions;
    private DatabaseRangeList databaseRanges;
    private DataPilotTableList dataPilotTables;
    private DataPilotField2 consolidation;
    private DdeLinks ddeLinks;

    /**
     * Positions 0-1 are attribute names, kept with their text: prefix. Positions 2-11 are the
     * leading single children, 12-47 the list children and 48-52 the trailing single children.
     * Child entries are bare local names compared with reader.getLocalName().
     */
    private static final KeywordTable NAMES = new KeywordTable("text:global", "text:use-soft-page-breaks", "forms",
            "tracked-changes", "variable-decls", "sequence-decls", "user-field-decls", "dde-connection-decls",
            "alphabetical-index-auto-mark-file", "calculation-settings", "content-validations", "label-ranges",
            "page-sequence", "h", "p", "list", "numbered-paragraph", "table", "a", "section", "soft-page-break",
            "table-of-content", "illustration-index", "table-index", "object-index", "user-index",
            "alphabetical-index", "bibliography", "rect", "line", "polyline", "polygon", "regular-polygon", "path",
            "circle", "ellipse", "g", "page-thumbnail", "frame", "measure", "caption", "connector", "control", "scene",
            "custom-shape", "change", "change-start", "change-end", "named-expressions", "database-ranges",
            "data-pilot-tables", "consolidation", "dde-links");

    public TextContentElement(XmlReader reader) {
        // Must run before readChildren, because the child handler adds to children and would
        // otherwise find it null.
        initFields();

        // An absent attribute leaves the false default from initFields; a present one is turned
        // into a boolean by LongFormatter.toBoolean.
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean readAttribute(String name, String value) {
                // An attribute whose name happens to match a child entry, such as forms at
                // position 2, has no case here and ends at return false, like an unknown name.
                switch (NAMES.indexOf(name)) {
                    case 0:
                        textGlobal = LongFormatter.toBoolean(value);
                        return true;
                    case 1:
                        useSoftPageBreaks = LongFormatter.toBoolean(value);
                        return true;
                }

                return false;
            }
        });

        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean readChild(XmlReader rdr) {
                // Switches on the local name, so prefixes play no part here; for example, text:p
                // and any other element with local name p both land in case 14.
                switch (NAMES.indexOf(reader.getLocalName())) {
                    // Cases 2-11 and 48-52 assign a field; cases 12-47 build the matching object
                    // and append it to children under the same name that was matched.
                    case 2:
                        forms = new FormProperties(reader);
                        break;
                    case 3:
                        trackedChanges = new TrackedChanges(reader);
                        break;
                    case 4:
                        variableDecls = new VariableDeclarations(reader);
                        break;
                    case 5:
                        sequenceDecls = new SequenceDeclarations(reader);
                        break;
                    case 6:
                        userFieldDecls = new UserFieldDeclListElement(reader);
                        break;
                    case 7:
                        ddeConnectionDecls = new DdeConnectionList(reader);
                        break;
                    case 8:
                        alphabeticalIndexAutoMarkFile = new Hyperlink3(reader);
                        break;
                    case 9:
                        calculationSettings = new SpreadsheetSettings(reader);
                        break;
                    case 10:
                        contentValidations = new ContentValidations(reader);
                        break;
                    case 11:
                        labelRanges = new TableLabels(reader);
                        break;
                    case 12:
                        PageSet2 pageSet = new PageSet2(reader);
                        children.addItem(new NamedValue("page-sequence", pageSet));
                        break;
                    // Example: a child h read here yields the entry (h, Heading4); on output, case
                    // 13 casts it back to Heading4 and writes it under the text prefix with the
                    // name h.
                    case 13:
                        Heading4 h = new Heading4(reader);
                        children.addItem(new NamedValue("h", h));
                        break;
                    case 14:
                        OdfTextContainer p = new OdfTextContainer(reader);
                        children.addItem(new NamedValue("p", p));
                        break;
                    case 15:
                        ListElement2 list = new ListElement2(reader);
                        children.addItem(new NamedValue("list", list));
                        break;
                    case 16:
                        ListLevelStyle3 np = new ListLevelStyle3(reader);
                        children.addItem(new NamedValue("numbered-paragraph", np));
                        break;
                    case 17:
                        TableElement4 table = new TableElement4(reader);
                        children.addItem(new NamedValue("table", table));
                        break;
                    case 18:
                        DrawFrame3 a = new DrawFrame3(reader);
                        children.addItem(new NamedValue("a", a));
                        break;
                    case 19:
                        Section section = new Section(reader);
                        children.addItem(new NamedValue("section", section));
                        break;
                    // soft-page-break is kept as a list entry too, so its position among the
                    // paragraphs survives the round trip.
                    case 20:
                        PlaceholderElement softPageBreak = new PlaceholderElement(reader);
                        children.addItem(new NamedValue("soft-page-break", softPageBreak));
                        break;
                    case 21:
                        TableOfContent toc = new TableOfContent(reader);
                        children.addItem(new NamedValue("table-of-content", toc));
                        break;
                    case 22:
                        IndexSection ii = new IndexSection(reader);
                        children.addItem(new NamedValue("illustration-index", ii));
                        break;
                    case 23:
                        TableOfContent2 ti = new TableOfContent2(reader);
                        children.addItem(new NamedValue("table-index", ti));
                        break;
                    case 24:
                        ObjectIndex oi = new ObjectIndex(reader);
                        children.addItem(new NamedValue("object-index", oi));
                        break;
                    case 25:
                        IndexSection2 ui = new IndexSection2(reader);
                        children.addItem(new NamedValue("user-index", ui));
                        break;
                    case 26:
                        AlphabeticalIndex ai = new AlphabeticalIndex(reader);
                        children.addItem(new NamedValue("alphabetical-index", ai));
                        break;
                    case 27:
                        TextIndexSource bibl = new TextIndexSource(reader);
                        children.addItem(new NamedValue("bibliography", bibl));
                        break;
                    // rect and line are built as GraphicProperties and LayoutProperties here, and
                    // writeContent casts them back to those same types. The pairing of name and
                    // type must match in both switches, or the cast fails.
                    case 28:
                        GraphicProperties rect = new GraphicProperties(reader);
                        children.addItem(new NamedValue("rect", rect));
                        break;
                    case 29:
                        LayoutProperties line = new LayoutProperties(reader);
                        children.addItem(new NamedValue("line", line));
                        break;
                    case 30:
                        DrawShape4 polyline = new DrawShape4(reader);
                        children.addItem(new NamedValue("polyline", polyline));
                        break;
                    case 31:
                        DrawShape polygon = new DrawShape(reader);
                        children.addItem(new NamedValue("polygon", polygon));
                        break;
                    case 32:
                        DrawShapeNode regPolygon = new DrawShapeNode(reader);
                        children.addItem(new NamedValue("regular-polygon", regPolygon));
                        break;
                    case 33:
                        DrawingShape path = new DrawingShape(reader);
                        children.addItem(new NamedValue("path", path));
                        break;
                    case 34:
                        OdfShape circle = new OdfShape(reader);
                        children.addItem(new NamedValue("circle", circle));
                        break;
                    case 35:
                        DrawingShape2 ellipse = new DrawingShape2(reader);
                        children.addItem(new NamedValue("ellipse", ellipse));
                        break;
                    case 36:
                        GroupShape2 g = new GroupShape2(reader);
                        children.addItem(new NamedValue("g", g));
                        break;
                    case 37:
                        DrawPageElement pageThumb = new DrawPageElement(reader);
                        children.addItem(new NamedValue("page-thumbnail", pageThumb));
                        break;
                    case 38:
                        DrawingShape3 frame = new DrawingShape3(reader);
                        children.addItem(new NamedValue("frame", frame));
                        break;
                    case 39:
                        ShapeElement2 measure = new ShapeElement2(reader);
                        children.addItem(new NamedValue("measure", measure));
                        break;
                    case 40:
                        DrawShapeElement caption = new DrawShapeElement(reader);
                        children.addItem(new NamedValue("caption", caption));
                        break;
                    case 41:
                        ConnectorShape connector = new ConnectorShape(reader);
                        children.addItem(new NamedValue("connector", connector));
                        break;
                    case 42:
                        ControlShape control = new ControlShape(reader);
                        children.addItem(new NamedValue("control", control));
                        break;
                    case 43:
                        Scene3D scene = new Scene3D(reader);
                        children.addItem(new NamedValue("scene", scene));
                        break;
                    case 44:
                        OdfDrawShape customShape = new OdfDrawShape(reader);
                        children.addItem(new NamedValue("custom-shape", customShape));
                        break;
                    case 45:
                        TextChangeId change = new TextChangeId(reader);
                        children.addItem(new NamedValue("change", change));
                        break;
                    // change, change-start and change-end all parse into TextChangeId; only the
                    // stored name tells them apart when they are written back.
                    case 46:
                        TextChangeId changeStart = new TextChangeId(reader);
                        children.addItem(new NamedValue("change-start", changeStart));
                        break;
                    case 47:
                        TextChangeId changeEnd = new TextChangeId(reader);
                        children.addItem(new NamedValue("change-end", changeEnd));
                        break;
                    // From here on, children go to the trailing fields, not the list, even if they
                    // appear between body elements in the input; on output they move after the
                    // whole body.
                    case 48:
                        namedExpressions = new NamedExpressions(reader);
                        break;
                    case 49:
                        databaseRanges = new DatabaseRangeList(reader);
                        break;
                    case 50:
                        dataPilotTables = new DataPilotTableList(reader);
                        break;
                    case 51:
                        consolidation = new DataPilotField2(reader);
                        break;
                    case 52:
                        ddeLinks = new DdeLinks(reader);
                        break;
                    // Unlisted children, including names at positions 0 and 1, return false and
                    // are not stored.
                    default:
                        return false;
                }

                return true;
            }
        });

    }

    /**
     * Leaves every child field null and the list empty, so writeContent on a fresh instance emits
     * just the empty element.
     */
    public TextContentElement() {
        initFields();
    }

    private void initFields() {
        textGlobal = false;
        useSoftPageBreaks = false;

        // A new empty list per instance; both constructors rely on it having somewhere to add body
        // entries.
        children = new List<NamedValue>();
    }

    @Override
    public void writeContent(String ns, XmlWriter writer, String elemName) {
        // Output order is fixed: attributes, leading single children, the body list, then trailing
        // single children. Example: input children named p, forms, h, named-expressions come out
        // as forms, p, h, named-expressions.
        writer.writeStartElement(ns, elemName, null);
        // Each flag is written only when true, so the attribute appears as true or not at all,
        // matching the false default when read back.
        if (textGlobal)
            writer.writeAttributeString("text:global", textGlobal ? "true" : "false");
        if (useSoftPageBreaks)
            writer.writeAttributeString("text:use-soft-page-breaks", useSoftPageBreaks ? "true" : "false");

        // Each single child is written with a fixed prefix and element name, not with anything
        // kept from the input: forms goes under office, the declarations under text.
        if (forms != null)
            forms.writeContent("office", writer, "forms");
        if (trackedChanges != null)
            trackedChanges.writeContent("text", writer, "tracked-changes");
        if (variableDecls != null)
            variableDecls.writeContent("text", writer, "variable-decls");
        if (sequenceDecls != null)
            sequenceDecls.writeContent("text", writer, "sequence-decls");
        if (userFieldDecls != null)
            userFieldDecls.writeContent("text", writer, "user-field-decls");
        if (ddeConnectionDecls != null)
            ddeConnectionDecls.writeContent("text", writer, "dde-connection-decls");
        if (alphabeticalIndexAutoMarkFile != null)
            alphabeticalIndexAutoMarkFile.writeContent("text", writer, "alphabetical-index-auto-mark-file");
        // calculation-settings, content-validations and label-ranges use the table prefix even
        // though they sit before the body.
        if (calculationSettings != null)
            calculationSettings.writeContent("table", writer, "calculation-settings");
        if (contentValidations != null)
            contentValidations.writeContent("table", writer, "content-validations");
        if (labelRanges != null)
            labelRanges.writeContent("table", writer, "label-ranges");
        {
            // Walks the list in insertion order, so body content is written in the order it was
            // read.
            Iterator<NamedValue> iterator = children.iterator();
            try {
                while (iterator.hasNext()) {
                    NamedValue d = iterator.next();
                    // Derives the index again from the stored name; the cases mirror 12-47 in the
                    // constructor, and each casts the value to the type that case built.
                    switch (NAMES.indexOf(d.getName())) {
                        case 12: /* page-sequence */
                            ((PageSet2) d.getValue()).writeContent("text", writer, d.getName());
                            break;
                        case 13: /* h */
                            ((Heading4) d.getValue()).writeContent("text", writer, d.getName());
                            break;
                        case 14: /* p */
                            ((OdfTextContainer) d.getValue()).writeContent("text", writer, d.getName());
                            break;
                        case 15: /* list */
                            ((ListElement2) d.getValue()).writeContent("text", writer, d.getName());
                            break;
                        case 16: /* numbered-paragraph */
                            ((ListLevelStyle3) d.getValue()).writeContent("text", writer, d.getName());
                            break;
                        // Tables are written under the table prefix and the a entry under draw,
                        // while most text content uses text.
                        case 17: /* table */
                            ((TableElement4) d.getValue()).writeContent("table", writer, d.getName());
                            break;
                        case 18: /* a */
                            ((DrawFrame3) d.getValue()).writeContent("draw", writer, d.getName());
                            break;
                        case 19: /* section */
                            ((Section) d.getValue()).writeContent("text", writer, d.getName());
                            break;
                        case 20: /* soft-page-break */
                            ((PlaceholderElement) d.getValue()).writeContent("text", writer, d.getName());
                            break;
                        case 21: /* table-of-content */
                            ((TableOfContent) d.getValue()).writeContent("text", writer, d.getName());
                            break;
                        case 22: /* illustration-index */
                            ((IndexSection) d.getValue()).writeContent("text", writer, d.getName());
                            break;
                        case 23: /* table-index */
                            ((TableOfContent2) d.getValue()).writeContent("text", writer, d.getName());
                            break;
                        case 24: /* object-index */
                            ((ObjectIndex) d.getValue()).writeContent("text", writer, d.getName());
                            break;
                        case 25: /* user-index */
                            ((IndexSection2) d.getValue()).writeContent("text", writer, d.getName());
                            break;
                        case 26: /* alphabetical-index */
                            ((AlphabeticalIndex) d.getValue()).writeContent("text", writer, d.getName());
                            break;
                        case 27: /* bibliography */
                            ((TextIndexSource) d.getValue()).writeContent("text", writer, d.getName());
                            break;
                        // The shapes at positions 28-42 and 44 use the draw prefix; the scene at
                        // 43 uses dr3d.
                        case 28: /* rect */
                            ((GraphicProperties) d.getValue()).writeContent("draw", writer, d.getName());
                            break;
                        case 29: /* line */
                            ((LayoutProperties) d.getValue()).writeContent("draw", writer, d.getName());
                            break;
                        case 30: /* polyline */
                            ((DrawShape4) d.getValue()).writeContent("draw", writer, d.getName());
                            break;
                        case 31: /* polygon */
                            ((DrawShape) d.getValue()).writeContent("draw", writer, d.getName());
                            break;
                        case 32: /* regular-polygon */
                            ((DrawShapeNode) d.getValue()).writeContent("draw", writer, d.getName());
                            break;
                        case 33: /* path */
                            ((DrawingShape) d.getValue()).writeContent("draw", writer, d.getName());
                            break;
                        case 34: /* circle */
                            ((OdfShape) d.getValue()).writeContent("draw", writer, d.getName());
                            break;
                        case 35: /* ellipse */
                            ((DrawingShape2) d.getValue()).writeContent("draw", writer, d.getName());
                            break;
                        case 36: /* g */
                            ((GroupShape2) d.getValue()).writeContent("draw", writer, d.getName());
                            break;
                        case 37: /* page-thumbnail */
                            ((DrawPageElement) d.getValue()).writeContent("draw", writer, d.getName());
                            break;
                        case 38: /* frame */
                            ((DrawingShape3) d.getValue()).writeContent("draw", writer, d.getName());
                            break;
                        case 39: /* measure */
                            ((ShapeElement2) d.getValue()).writeContent("draw", writer, d.getName());
                            break;
                        case 40: /* caption */
                            ((DrawShapeElement) d.getValue()).writeContent("draw", writer, d.getName());
                            break;
                        case 41: /* connector */
                            ((ConnectorShape) d.getValue()).writeContent("draw", writer, d.getName());
                            break;
                        case 42: /* control */
                            ((ControlShape) d.getValue()).writeContent("draw", writer, d.getName());
                            break;
                        case 43: /* scene */
                            ((Scene3D) d.getValue()).writeContent("dr3d", writer, d.getName());
                            break;
                        case 44: /* custom-shape */
                            ((OdfDrawShape) d.getValue()).writeContent("draw", writer, d.getName());
                            break;
                        case 45: /* change */
                            ((TextChangeId) d.getValue()).writeContent("text", writer, d.getName());
                            break;
                        case 46: /* change-start */
                            ((TextChangeId) d.getValue()).writeContent("text", writer, d.getName());
                            break;
                        case 47: /* change-end */
                            ((TextChangeId) d.getValue()).writeContent("text", writer, d.getName());
                            break;
                        // Any name outside these cases is skipped without output.
                        default:
                            break;
                    }
                }
            } finally {
                // Runs even when a child's writeContent throws, and disposes the iterator only
                // when it implements IDisposable.
                if (TypeHelper.isInstance(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
            }
        }
        // The trailing spreadsheet children follow the body list under the table prefix, each only
        // when present.
        if (namedExpressions != null)
            namedExpressions.writeContent("table", writer, "named-expressions");
        if (databaseRanges != null)
            databaseRanges.writeContent("table", writer, "database-ranges");
        if (dataPilotTables != null)
            dataPilotTables.writeContent("table", writer, "data-pilot-tables");
        if (consolidation != null)
            consolidation.writeContent("table", writer, "consolidation");
        if (ddeLinks != null)
            ddeLinks.writeContent("table", writer, "dde-links");
        // Closes the element opened at the start, after every child has been written.
        writer.writeEndElement();
    }
}
