/*
 * Reads and writes one table cell element: the reading constructor turns known attributes into
 * typed fields and known child elements into objects, and writeContent writes them back in a fixed
 * order. A single keyword table serves all three switches. Attribute names sit at positions 0 to
 * 15 and child names at 16 to 53, so the case numbers in the constructor, writeContent and
 * addChild all depend on the order of that list. Fields start at defaults set by initialize, and
 * writeContent leaves out every attribute still equal to its default, using null, NaN, 0, -1,
 * false, 1 or 0xFFFFFFFF as unset markers. Content children keep their order in a list of
 * name/value pairs, which addChild can extend.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

import java.util.Iterator;

/**
 * Cell range source, annotation and detective are held in their own fields and are written before
 * the content list, in that fixed order, whatever their position in the input; all other children
 * live in the ordered children list.
 */
public class TableCell4 extends ElementBase
{
    /// <summary>
    /// Number of Columns Repeated
    /// </summary>
    private long numberColumnsRepeated;

    /// <summary>
    /// Style Name
    /// </summary>
    private String styleName;

    /// <summary>
    /// Content Validation Name
    /// </summary>
    private String contentValidationName;

    /// <summary>
    /// Formula
    /// </summary>
    private String formula;

    /// <summary>
    /// Value Type
    /// </summary>
    private int valueType;

    /// <summary>
    /// Value
    /// </summary>
    private double value;

    /// <summary>
    /// Currency
    /// </summary>
    private String currency;

    /// <summary>
    /// Date Value
    /// </summary>
    private DateTime2 dateValue = new DateTime2();

    /// <summary>
    /// Time Value
    /// </summary>
    private FileTime timeValue = new FileTime();

    /// <summary>
    /// Boolean Value
    /// </summary>
    private byte booleanValue;

    /// <summary>
    /// String Value
    /// </summary>
    private String stringValue;

    /// <summary>
    /// Protect
    /// </summary>
    private boolean protect;

    /// <summary>
    /// Number of Columns Spanned
    /// </summary>
    private long numberColumnsSpanned;

    /// <summary>
    /// Number of Rows Spanned
    /// </summary>
    private long numberRowsSpanned;

    /// <summary>
    /// Number of Matrix Columns Spanned
    /// </summary>
    private long numberMatrixColumnsSpanned;

    /// <summary>
    /// Number of Matrix Rows Spanned
    /// </summary>
    private long numberMatrixRowsSpanned;

    /// <summary>
    /// Cell Range Source
    /// </summary>
    private TableSource2 cellRangeSource;

    /// <summary>
    /// Annotation
    /// </summary>
    private FrameProperties2 annotation;

    /// <summary>
    /// Detective
    /// </summary>
    private DataTable3 detective;

    /// <summary>
    /// Content Elements
    /// </summary>
    private List<NamedValue> children;

    /**
     * Shared default for dateValue: initialize transfers it into each cell, and writeContent
     * compares against it, so a cell whose date still equals this value writes no
     * office:date-value attribute.
     */
    public static final DateTime2 defaultDate = DateTime2.EMPTY.copy();

    /**
     * Shared default for timeValue, used the same way: initialize transfers it in, and
     * writeContent writes office:time-value only when the cell's time differs from it.
     */
    public static final FileTime defaultTime = FileTime.EMPTY.copy();

    /// <summary>
    /// Table Cell Element Names.
    /// </summary>
    private static final KeywordTable elementNames = new KeywordTable(
        "table:number-columns-repeated", "table:style-name", "table:content-validation-name", "table:formula",
        "office:value-type", "office:value", "office:currency", "office:date-value", "office:time-value", "office:boolean-value", "office:string-value",
        "table:protect", "table:number-columns-spanned", "table:number-rows-spanned",
        "table:number-matrix-columns-spanned", "table:number-matrix-rows-spanned",
        "cell-range-source",
        "annotation",
        "detective",
        "h", "p", "list", "numbered-paragraph", "table", "a", "section",
        "soft-page-break",
        "table-of-content", "illustration-index", "table-index", "object-index", "user-index", "alphabetical-index", "bibliography",
        "rect", "line", "polyline", "polygon", "regular-polygon", "path", "circle", "ellipse", "g", "page-thumbnail", "frame", "measure", "caption", "connector", "control", "scene", "custom-shape",
        "change", "change-start", "change-end");

    /// <summary>
    /// Creates table cell.
    /// </summary>
    /// <param name="reader">The reader.</param>
    public TableCell4(final XmlReader reader)
    {
        // Must run before parsing, because it sets the defaults that parsed attributes overwrite
        // and creates the children list that the child handler appends to; without it the first
        // content child would meet a null list.
        initialize();

        // Parse attributes
        parseAttributes(
            reader,
            new AttributeHandler()
            {
            	@Override
            	public boolean handleAttribute(String name, String value)
                {
                    // Attributes are matched by their full qualified name, e.g. "table:style-name"
                    // gives 1; a name not in the table, or a child name such as "annotation" at
                    // 17, reaches default and returns false.
                    switch (elementNames.indexOf(name))
                    {
                        case 0:
                            // Held in a long; writeContent later compares only its low 32 bits
                            // with the default 1, so a parsed value of 1 is not written back.
                            numberColumnsRepeated = parseUnsignedInt(value);
                            return true;

                        case 1:
                            styleName = value;
                            return true;

                        case 2:
                            contentValidationName = value;
                            return true;

                        case 3:
                            formula = value;
                            return true;

                        case 4:
                            // Kept as an int code; 0 is the unset marker that writeContent checks
                            // before formatting the code back with ValueType2.format.
                            valueType = ValueType2.parse(value);
                            return true;

                        case 5:
                            // Qualified with TableCell4.this because the handler's parameter named
                            // value hides the field of the same name.
                            TableCell4.this.value = parseDouble(value);
                            return true;

                        case 6:
                            currency = value;
                            return true;

                        case 7:
                            // The parsed result is transferred into the cell's existing dateValue
                            // object with copyTo, so the field keeps referring to the cell's own
                            // instance rather than the shared default.
                            DateTime2.parse(value, CultureInfo2.getInvariantCulture(), 16).copyTo(dateValue);
                            return true;

                        case 8:
                            // Like the date, the duration result is transferred into the cell's
                            // own timeValue object, which writeContent later compares with
                            // defaultTime.
                            parseDuration(value).copyTo(timeValue);
                            return true;

                        case 9:
                            // Stored in a byte so that -1 can mean the attribute was absent; on
                            // output 1 becomes "true" and any other value except -1 becomes
                            // "false".
                            booleanValue = parseBooleanFlag(value);
                            return true;

                        case 10:
                            stringValue = value;
                            return true;

                        case 11:
                            protect = LongFormatter.parseBoolean(value);
                            return true;

                        case 12:
                            // Column and row spans default to 1, and writeContent omits them while
                            // their low 32 bits equal 1, so only spans such as 2 or 3 appear in
                            // output.
                            numberColumnsSpanned = parseUnsignedInt(value);
                            return true;

                        case 13:
                            numberRowsSpanned = parseUnsignedInt(value);
                            return true;

                        case 14:
                            // Matrix spans default to 0xFFFFFFFF instead of 1, so a parsed matrix
                            // span changes output only when its low 32 bits differ from that
                            // marker.
                            numberMatrixColumnsSpanned = parseUnsignedInt(value);
                            return true;

                        case 15:
                            numberMatrixRowsSpanned = parseUnsignedInt(value);
                            return true;

                        default:
                            return false;
                    }
                }
            });

        // Parse child elements
        parseChildren(
            reader,
            new ChildHandler()
            {
            	@Override
            	public boolean handleChild(XmlReader xmlReader)
            	    {
                    // Children are matched by local name alone, so the prefix plays no part. Cases
                    // 16 to 18 fill single fields, so a second cell-range-source, annotation or
                    // detective replaces the first.
                    switch (elementNames.indexOf(reader.getLocalName()))
                    {
                        case 16:
                        	cellRangeSource = new TableSource2(reader);
                            break;

                        case 17:
                            annotation = new FrameProperties2(reader);
                            break;

                        case 18:
                            detective = new DataTable3(reader);
                            break;

                        case 19:
                            Heading4 heading = new Heading4(reader);
                            // Each content child is stored under the same name that writeContent
                            // and addChild switch on, so that name later selects both the cast
                            // type and the output element name.
                            children.addItem(new NamedValue("h", heading));
                            break;

                        case 20:
                            OdfTextContainer paragraph = new OdfTextContainer(reader);
                            children.addItem(new NamedValue("p", paragraph));
                            break;

                        case 21:
                            ListElement2 list = new ListElement2(reader);
                            children.addItem(new NamedValue("list", list));
                            break;

                        case 22:
                            ListLevelStyle3 numberedParagraph = new ListLevelStyle3(reader);
                            children.addItem(new NamedValue("numbered-paragraph", numberedParagraph));
                            break;

                        case 23:
                            TableElement4 table = new TableElement4(reader);
                            children.addItem(new NamedValue("table", table));
                            break;

                        case 24:
                            DrawFrame3 drawFrame = new DrawFrame3(reader);
                            // The name "a" is paired with a DrawFrame3; writeContent passes it the
                            // draw prefix together with the name "a".
                            children.addItem(new NamedValue("a", drawFrame));
                            break;

                        case 25:
                            Section section = new Section(reader);
                            children.addItem(new NamedValue("section", section));
                            break;

                        case 26:
                            PlaceholderElement pageBreak = new PlaceholderElement(reader);
                            children.addItem(new NamedValue("soft-page-break", pageBreak));
                            break;

                        case 27:
                            TableOfContent tableOfContent = new TableOfContent(reader);
                            children.addItem(new NamedValue("table-of-content", tableOfContent));
                            break;

                        case 28:
                            IndexSection illustrationIndex = new IndexSection(reader);
                            children.addItem(new NamedValue("illustration-index", illustrationIndex));
                            break;

                        case 29:
                            TableOfContent2 tableIndex = new TableOfContent2(reader);
                            children.addItem(new NamedValue("table-index", tableIndex));
                            break;

                        case 30:
                            ObjectIndex objectIndex = new ObjectIndex(reader);
                            children.addItem(new NamedValue("object-index", objectIndex));
                            break;

                        case 31:
                            IndexSection2 userIndex = new IndexSection2(reader);
                            children.addItem(new NamedValue("user-index", userIndex));
                            break;

                        case 32:
                            AlphabeticalIndex alphabeticalIndex = new AlphabeticalIndex(reader);
                            children.addItem(new NamedValue("alphabetical-index", alphabeticalIndex));
                            break;

                        case 33:
                            TextIndexSource bibliography = new TextIndexSource(reader);
                            children.addItem(new NamedValue("bibliography", bibliography));
                            break;

                        case 34:
                            GraphicProperties graphicProperties = new GraphicProperties(reader);
                            // From here to case 50 the drawing children are stored under their
                            // element names; writeContent gives them the draw prefix, except
                            // scene, which gets dr3d.
                            children.addItem(new NamedValue("rect", graphicProperties));
                            break;

                        case 35:
                            LayoutProperties layoutProperties = new LayoutProperties(reader);
                            children.addItem(new NamedValue("line", layoutProperties));
                            break;

                        case 36:
                            DrawShape4 drawShape4 = new DrawShape4(reader);
                            children.addItem(new NamedValue("polyline", drawShape4));
                            break;

                        case 37:
                            DrawShape polygon = new DrawShape(reader);
                            children.addItem(new NamedValue("polygon", polygon));
                            break;

                        case 38:
                            DrawShapeNode regularPolygon = new DrawShapeNode(reader);
                            children.addItem(new NamedValue("regular-polygon", regularPolygon));
                            break;

                        case 39:
                            DrawingShape drawingShape = new DrawingShape(reader);
                            children.addItem(new NamedValue("path", drawingShape));
                            break;

                        case 40:
                            OdfShape odfShape = new OdfShape(reader);
                            children.addItem(new NamedValue("circle", odfShape));
                            break;

                        case 41:
                        	DrawingShape2 drawingShape2 = new DrawingShape2(reader);
                            children.addItem(new NamedValue("ellipse", drawingShape2));
                            break;

                        case 42:
                        	GroupShape2 groupShape = new GroupShape2(reader);
                            children.addItem(new NamedValue("g", groupShape));
                            break;

                        case 43:
                            DrawPageElement pageThumbnail = new DrawPageElement(reader);
                            children.addItem(new NamedValue("page-thumbnail", pageThumbnail));
                            break;

                        case 44:
                        	DrawingShape3 frame = new DrawingShape3(reader);
                            children.addItem(new NamedValue("frame", frame));
                            break;

                        case 45:
                        	ShapeElement2 measure = new ShapeElement2(reader);
                            children.addItem(new NamedValue("measure", measure));
                            break;

                        case 46:
                        	DrawShapeElement caption = new DrawShapeElement(reader);
                            children.addItem(new NamedValue("caption", caption));
                            break;

                        case 47:
                        	ConnectorShape connector = new ConnectorShape(reader);
                            children.addItem(new NamedValue("connector", connector));
                            break;

                        case 48:
                        	ControlShape control = new ControlShape(reader);
                            children.addItem(new NamedValue("control", control));
                            break;

                        case 49:
                            Scene3D scene = new Scene3D(reader);
                            children.addItem(new NamedValue("scene", scene));
                            break;

                        case 50:
                            OdfDrawShape customShape = new OdfDrawShape(reader);
                            children.addItem(new NamedValue("custom-shape", customShape));
                            break;

                        case 51:
                        	// Three names share TextChangeId, so only the stored name tells
                        	// change, change-start and change-end apart when they are written.
                        	TextChangeId change = new TextChangeId(reader);
                            children.addItem(new NamedValue("change", change));
                            break;
                            
                        case 52:
                        	TextChangeId changeStart = new TextChangeId(reader);
                            children.addItem(new NamedValue("change-start", changeStart));
                            break;
                            
                        case 53:
                        	TextChangeId changeEnd = new TextChangeId(reader);
                            children.addItem(new NamedValue("change-end", changeEnd));
                            break;

                        default:
                            // Returning false leaves unknown children unhandled; every matched
                            // case breaks out of the switch to the shared return true below.
                            return false;
                    }

                    return true;
                }
            });
    }

    /// <summary>
    /// Creates table cell.
    /// </summary>
    public TableCell4()
    {
        // The no-argument form gives a cell with every default in place and an empty children
        // list, ready for the setters and addChild.
        initialize();
    }

    /// <summary>
    /// Performs initialize instance.
    /// </summary>
    private void initialize()
    {
        // Each default pairs with an omission test in writeContent: repeated and spanned counts 1,
        // value NaN, value type 0, boolean -1, protect false and matrix spans 0xFFFFFFFF. Changing
        // a default without its test would make that attribute appear in every written cell.
        numberColumnsRepeated = 1L;
        valueType = 0;
        value = Double.NaN;
        // copyTo writes into the date and time objects each cell creates at field initialization,
        // so no cell holds a reference to the shared static defaults.
        defaultDate.copyTo(dateValue);
        defaultTime.copyTo(timeValue);
        booleanValue = -1;
        protect = false;
        numberColumnsSpanned = 1;
        numberRowsSpanned = 1;
        // 0xFFFFFFFFL, the largest unsigned 32-bit value, is the unset marker that writeContent
        // tests for both matrix spans.
        numberMatrixColumnsSpanned = 0xFFFFFFFFL;
        numberMatrixRowsSpanned = 0xFFFFFFFFL;
        // A fresh list for each cell; the reading constructor relies on it existing before
        // parseChildren adds the first content child.
        children = new List<NamedValue>();
    }

    /// <summary>
    /// Writes this element to the xml writer.
    /// </summary>
    /// <param name="prefix">Namespace name.</param>
    /// <param name="writer">The xml writer.</param>
    /// <param name="localName">The local name.</param>
    @Override
    public void writeContent(String prefix, XmlWriter writer, String localName)
    {
        // All attributes are written straight after the start element and before any child
        // element, because an XML writer accepts attributes only before content.
        writer.writeStartElement(prefix, localName, null);

        // The mask keeps the low 32 bits, so 1 is omitted and 3 is written as "3"; a parsed
        // table:number-columns-repeated="1" therefore disappears on output.
        if ((numberColumnsRepeated & 0xFFFFFFFFL) != 1)
            writer.writeAttribute("table:number-columns-repeated", LongFormatter.formatLong(numberColumnsRepeated));
        if (styleName != null)
            writer.writeAttribute("table:style-name", styleName);
        if (contentValidationName != null)
            writer.writeAttribute("table:content-validation-name", contentValidationName);
        if (formula != null)
            writer.writeAttribute("table:formula", formula);
        if (valueType != 0)
            writer.writeAttribute("office:value-type", ValueType2.format(valueType));
        // NaN is never equal to itself, so a plain comparison with Double.NaN can't detect it;
        // isNaN decides whether a value was set.
        if (!DoubleUtils.isNaN(value))
            writer.writeAttribute("office:value", LongFormatter.formatDouble(value));
        if (currency != null)
            writer.writeAttribute("office:currency", currency);
        // Written only when the date differs from the shared default; a copy of dateValue, not the
        // field itself, goes to the formatter.
        if (DateTime2.notEquals(dateValue, defaultDate))
            writer.writeAttribute("office:date-value", LongFormatter.formatDateTime(dateValue.copy(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
        if (FileTime.notEquals(timeValue, defaultTime))
            writer.writeAttribute("office:time-value", formatDuration(timeValue.copy()));
        // With -1 meaning absent, 1 writes "true" and any other value writes "false".
        if (booleanValue != -1)
            writer.writeAttribute("office:boolean-value", booleanValue == 1 ? "true" : "false");
        if (stringValue != null)
            writer.writeAttribute("office:string-value", stringValue);
        // The attribute is written only when protect is set, so its text is always "true", and a
        // false protect never appears in output.
        if (protect)
            writer.writeAttribute("table:protect", protect ? "true" : "false");
        if ((numberColumnsSpanned & 0xFFFFFFFFL) != 1)
            writer.writeAttribute("table:number-columns-spanned", LongFormatter.formatLong(numberColumnsSpanned));
        if ((numberRowsSpanned & 0xFFFFFFFFL) != 1)
            writer.writeAttribute("table:number-rows-spanned", LongFormatter.formatLong(numberRowsSpanned));
        // For example, a matrix column span of 2 is written as "2", while the default 0xFFFFFFFF
        // is left out.
        if ((numberMatrixColumnsSpanned & 0xFFFFFFFFL) != 0xFFFFFFFFL)
            writer.writeAttribute("table:number-matrix-columns-spanned", LongFormatter.formatLong(numberMatrixColumnsSpanned));
        if ((numberMatrixRowsSpanned & 0xFFFFFFFFL) != 0xFFFFFFFFL)
            writer.writeAttribute("table:number-matrix-rows-spanned", LongFormatter.formatLong(numberMatrixRowsSpanned));

        // The three single children follow the attributes in fixed order, each only when present,
        // ahead of the content list.
        if (cellRangeSource != null)
            cellRangeSource.writeContent("table", writer, "cell-range-source");
        if (annotation != null)
            annotation.writeContent("office", writer, "annotation");
        if (detective != null)
            detective.writeContent("table", writer, "detective");

        // The list is walked in stored order, so content children come out in the order they were
        // read or added through addChild.
        Iterator<NamedValue> iterator = children.iterator();
        try
        {
            while (iterator.hasNext())
            {
                final NamedValue namedValue = iterator.next();
                // The stored name picks the cast, so a value whose type does not match its name
                // would raise ClassCastException. A name outside 19 to 53 matches no case and is
                // skipped with no output.
                switch (elementNames.indexOf(namedValue.getName()))
                {
                    case 19:
                        ((Heading4)namedValue.getValue()).writeContent("text", writer, namedValue.getName());
                        break;

                    case 20:
                        ((OdfTextContainer)namedValue.getValue()).writeContent("text", writer, namedValue
                            .getName());
                        break;

                    case 21:
                        ((ListElement2)namedValue.getValue()).writeContent("text", writer, namedValue
                            .getName());
                        break;

                    case 22:
                        ((ListLevelStyle3)namedValue.getValue()).writeContent("text", writer, namedValue
                            .getName());
                        break;

                    // Nested tables get the table prefix, while headings, paragraphs, lists,
                    // sections and indexes all get text.
                    case 23:
                        ((TableElement4)namedValue.getValue()).writeContent("table", writer, namedValue
                            .getName());
                        break;

                    case 24:
                        ((DrawFrame3)namedValue.getValue()).writeContent("draw", writer, namedValue
                            .getName());
                        break;

                    case 25:
                        ((Section)namedValue.getValue()).writeContent("text", writer, namedValue
                            .getName());
                        break;

                    case 26:
                        ((PlaceholderElement)namedValue.getValue()).writeContent("text", writer, namedValue
                            .getName());
                        break;

                    case 27:
                        ((TableOfContent)namedValue.getValue()).writeContent("text", writer, namedValue
                            .getName());
                        break;

                    case 28:
                        ((IndexSection)namedValue.getValue()).writeContent("text", writer, namedValue
                            .getName());
                        break;

                    case 29:
                        ((TableOfContent2)namedValue.getValue()).writeContent("text", writer, namedValue
                            .getName());
                        break;

                    case 30:
                        ((ObjectIndex)namedValue.getValue()).writeContent("text", writer, namedValue
                            .getName());
                        break;

                    case 31:
                        ((IndexSection2)namedValue.getValue()).writeContent("text", writer, namedValue
                            .getName());
                        break;

                    case 32:
                        ((AlphabeticalIndex)namedValue.getValue()).writeContent("text", writer, namedValue
                            .getName());
                        break;

                    case 33:
                        ((TextIndexSource)namedValue.getValue()).writeContent("text", writer, namedValue
                            .getName());
                        break;

                    case 34:
                        ((GraphicProperties)namedValue.getValue()).writeContent("draw", writer, namedValue
                            .getName());
                        break;

                    case 35:
                        ((LayoutProperties)namedValue.getValue()).writeContent("draw", writer, namedValue
                            .getName());
                        break;

                    case 36:
                        ((DrawShape4)namedValue.getValue()).writeContent("draw", writer, namedValue
                            .getName());
                        break;

                    case 37:
                        ((DrawShape)namedValue.getValue()).writeContent("draw", writer, namedValue
                            .getName());
                        break;
                        
                    case 38:
                        ((DrawShapeNode)namedValue.getValue()).writeContent("draw", writer, namedValue
                            .getName());
                        break;
                        
                    case 39:
                        ((DrawingShape)namedValue.getValue()).writeContent("draw", writer, namedValue
                            .getName());
                        break;

                    case 40:
                        ((OdfShape)namedValue.getValue()).writeContent("draw", writer, namedValue
                            .getName());
                        break;

                    case 41:
                    	((DrawingShape2)namedValue.getValue()).writeContent("draw", writer, namedValue
                    			.getName());
                    	break;

                    case 42:
                    	((GroupShape2)namedValue.getValue()).writeContent("draw", writer, namedValue
                            .getName());
                    	break;
                            
                    case 43:
                        ((DrawPageElement)namedValue.getValue()).writeContent("draw", writer, namedValue
                            .getName());
                        break;

                    case 44:
                    	((DrawingShape3)namedValue.getValue()).writeContent("draw", writer, namedValue
                            .getName());
                    	break;

                    case 45:
                    	((ShapeElement2)namedValue.getValue()).writeContent("draw", writer, namedValue
                            .getName());
                    	break;

                    case 46:
                        ((DrawShapeElement)namedValue.getValue()).writeContent("draw", writer, namedValue
                            .getName());
                        break;

                    case 47:
                        ((ConnectorShape)namedValue.getValue()).writeContent("draw", writer, namedValue
                            .getName());
                        break;

                    case 48:
                        ((ControlShape)namedValue.getValue()).writeContent("draw", writer, namedValue
                            .getName());
                        break;

                    // Scene is the only content child given the dr3d prefix.
                    case 49:
                        ((Scene3D)namedValue.getValue()).writeContent("dr3d", writer, namedValue
                            .getName());
                        break;

                    case 50:
                        ((OdfDrawShape)namedValue.getValue()).writeContent("draw", writer, namedValue
                            .getName());
                        break;

                    // All three change names cast to TextChangeId and pass their own stored name,
                    // so the name decides which element is written.
                    case 51:
                        ((TextChangeId)namedValue.getValue()).writeContent("text", writer, namedValue
                            .getName());
                        break;
                        
                    case 52:
                        ((TextChangeId)namedValue.getValue()).writeContent("text", writer, namedValue
                            .getName());
                        break;
                        
                    case 53:
                        ((TextChangeId)namedValue.getValue()).writeContent("text", writer, namedValue
                            .getName());
                        break;
                }
            }
        }
        finally
        {
            // Runs in finally so the iterator is disposed even when a child's writeContent throws;
            // the type check is needed because the iterator may not implement IDisposable.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable)iterator).dispose();
        }

        // Closes the cell element only after every attribute, single child and content child has
        // been written.
        writer.writeEndElement();
    }

    /// <summary>
    /// Adds new child element.
    /// </summary>
    /// <param name="name">Child element name.</param>
    /// <returns>Child element.</returns>
    public final NamedValue addChild(String name)
    {
        NamedValue child;
        // Builds an empty child of the type bound to the name, appends it and returns the pair so
        // the caller can fill it; e.g. addChild("p") appends ("p", new OdfTextContainer()) and
        // returns that pair.
        switch (elementNames.indexOf(name))
        {
            case 19:
                child = new NamedValue("h", new Heading4());
                break;
            case 20:
                child = new NamedValue("p", new OdfTextContainer());
                break;
            case 21:
                child = new NamedValue("list", new ListElement2());
                break;
            case 22:
                child = new NamedValue("numbered-paragraph", new ListLevelStyle3());
                break;
            case 23:
                child = new NamedValue("table", new TableElement4());
                break;
            case 24:
                child = new NamedValue("a", new DrawFrame3());
                break;
            case 25:
                child = new NamedValue("section", new Section());
                break;
            case 26:
                child = new NamedValue("soft-page-break", new PlaceholderElement());
                break;
            case 27:
                child = new NamedValue("table-of-content", new TableOfContent());
                break;
            case 28:
                child = new NamedValue("illustration-index", new IndexSection());
                break;
            case 29:
                child = new NamedValue("table-index", new TableOfContent2());
                break;
            case 30:
                child = new NamedValue("object-index", new ObjectIndex());
                break;
            case 31:
                child = new NamedValue("user-index", new IndexSection2());
                break;
            case 32:
                child = new NamedValue("alphabetical-index", new AlphabeticalIndex());
                break;
            case 33:
                child = new NamedValue("bibliography", new TextIndexSource());
                break;
            case 34:
                child = new NamedValue("rect", new GraphicProperties());
                break;
            case 35:
                child = new NamedValue("line", new LayoutProperties());
                break;
            case 36:
                child = new NamedValue("polyline", new DrawShape4());
                break;
            case 37:
                child = new NamedValue("polygon", new DrawShape());
                break;
            case 38:
                child = new NamedValue("regular-polygon", new DrawShapeNode());
                break;
            case 39:
                child = new NamedValue("path", new DrawingShape());
                break;
            case 40:
                child = new NamedValue("circle", new OdfShape());
                break;
            case 41:
                child = new NamedValue("ellipse", new DrawingShape2());
                break;
            case 42:
                child = new NamedValue("g", new GroupShape2());
                break;
            case 43:
                child = new NamedValue("page-thumbnail", new DrawPageElement());
                break;
            case 44:
                child = new NamedValue("frame", new DrawingShape3());
                break;
            case 45:
                child = new NamedValue("measure", new ShapeElement2());
                break;
            case 46:
                child = new NamedValue("caption", new DrawShapeElement());
                break;
            case 47:
                child = new NamedValue("connector", new ConnectorShape());
                break;
            case 48:
                child = new NamedValue("control", new ControlShape());
                break;
            case 49:
                child = new NamedValue("scene", new Scene3D());
                break;
            case 50:
                child = new NamedValue("custom-shape", new OdfDrawShape());
                break;
            case 51:
                child = new NamedValue("change", new TextChangeId());
                break;
            case 52:
                child = new NamedValue("change-start", new TextChangeId());
                break;
            case 53:
                child = new NamedValue("change-end", new TextChangeId());
                break;
            default:
                // Any name outside 19 to 53 throws, including attribute names and
                // cell-range-source, annotation and detective, which live in fields; e.g.
                // "detective" gives "Wrong element: detective".
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }

        // Appended at the end of the list, so the new child is written after every existing
        // content child.
        children.addItem(child);
        return child;
    }

    /// <summary>
    /// Gets or sets Style Name (attribute <b>table:style-name</b>)
    /// </summary>
    public final String getStyleName()
    {
        return this.styleName;
    }

    public final void setStyleName(String value)
    {
        // Setting null removes table:style-name from output, since writeContent writes it only
        // when the field is not null.
        this.styleName = value;
    }

    /// <summary>
    /// Gets or sets Number of Columns Spanned (attribute <b>table:number-columns-spanned</b>)
    /// </summary>
    public final long getNumberColumnsSpanned()
    {
        return this.numberColumnsSpanned;
    }

    public final void setNumberColumnsSpanned(long value)
    {
        // A span whose low 32 bits equal 1 is not written, so setting 1 restores the default
        // output.
        this.numberColumnsSpanned = value;
    }

    /// <summary>
    /// Gets or sets Number of Rows Spanned (attribute <b>table:number-rows-spanned</b>)
    /// </summary>
    public final long getNumberRowsSpanned()
    {
        return this.numberRowsSpanned;
    }

    public final void setNumberRowsSpanned(long value)
    {
        // As with columns, writeContent leaves out table:number-rows-spanned when the low 32 bits
        // of this value equal 1.
        this.numberRowsSpanned = value;
    }

    /// <summary>
    /// Gets List of Content Elements
    /// </summary>
    public final List<NamedValue> getChildren()
    {
        // Returns the cell's own list, not a copy, so changes made through it are written by
        // writeContent; each entry must pair a name from 19 to 53 with its matching type.
        return this.children;
    }
}
