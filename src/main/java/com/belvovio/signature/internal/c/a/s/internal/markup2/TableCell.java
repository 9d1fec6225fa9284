/*
 * Reads a table cell element's attributes and child elements from an XmlReader, holds them in
 * fields and an ordered child list, and writes them back through writeElement. Both constructors
 * call reset first, which sets sentinel defaults that writeElement treats as unset and leaves out.
 * Attributes are parsed before children. On output, set attributes come first, then the
 * single-valued children, then the list children in stored order. Attribute and element names
 * share one keyword table, and its indexes drive the switches in both directions.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.helpers.Operators;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlConvert;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class TableCell extends ElementBase {
	/**
	 * Number of columns this cell stands for; reset sets it to 1, and only a value other than 1 is
	 * written.
	 */
	private long columnsRepeated;
	private String styleName;
	private String contentValidationName;
	private String formula;
	/**
	 * 0 means no value type; any other value is formatted through ValueType when written.
	 */
	private int valueType;
	/**
	 * NaN marks an absent numeric value; writeElement tests isNaN, so a stored 0 is still written.
	 */
	private double value;
	private String currency;
	/**
	 * Mutable date and time holders filled with copyTo. They stay equal to defaultDate and
	 * defaultTime until a date-value or time-value attribute is read, and that equality is how
	 * writeElement knows to skip them.
	 */
	private DateTime dateValue = new DateTime();
	private FileTime timeValue = new FileTime();
	private byte booleanValue;
	private String stringValue;
	private boolean protect;
	/**
	 * Single-valued children; if the input repeats one, the later element replaces the earlier.
	 */
	private TableSource2 cellRangeSource;
	private FrameProperties2 annotation;
	private DataTable3 detective;
	/**
	 * Every other recognized child, as name/value pairs in document order; on output the name
	 * selects both the class cast and the namespace prefix.
	 */
	private List<NamedValue> children;
	/**
	 * Sentinels compared against dateValue and timeValue; the fields receive copies through
	 * copyTo, so no instance holds these shared objects as its own field.
	 */
	public static final DateTime defaultDate = DateTime.MIN_VALUE.copy();
	public static final FileTime defaultTime = FileTime.MIN_VALUE.copy();
	/**
	 * Indexes 0 to 11 are prefixed attribute names and 12 to 49 are child element local names. The
	 * constructor switches and the writeElement switch all use these positions, so inserting or
	 * reordering an entry shifts every case after it.
	 */
	private static final KeywordTable attributeNames = new KeywordTable("table:number-columns-repeated",
			"table:style-name", "table:content-validation-name", "table:formula", "office:value-type", "office:value",
			"office:currency", "office:date-value", "office:time-value", "office:boolean-value", "office:string-value",
			"table:protect", "cell-range-source", "annotation", "detective", "h", "p", "list", "numbered-paragraph",
			"table", "a", "section", "soft-page-break", "table-of-content", "illustration-index", "table-index",
			"object-index", "user-index", "alphabetical-index", "bibliography", "rect", "line", "polyline", "polygon",
			"regular-polygon", "path", "circle", "ellipse", "g", "page-thumbnail", "frame", "measure", "caption",
			"connector", "control", "scene", "custom-shape", "change", "change-start", "change-end");

	public TableCell(XmlReader reader) {
		super();
		// reset must run before reading: it creates the children list that the child handler
		// appends to, and it sets the defaults that any absent attribute keeps.
		reset();
		this.readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean handle(String localName, String value) {
				switch (TableCell.this.attributeNames.indexOf(localName)) {
					case 0: {
						TableCell.this.columnsRepeated = parseUnsignedInt(value);
						return true;
					}

					case 1: {
						TableCell.this.styleName = value;
						return true;
					}

					case 2: {
						TableCell.this.contentValidationName = value;
						return true;
					}

					case 3: {
						TableCell.this.formula = value;
						return true;
					}

					case 4: {
						TableCell.this.valueType = ValueType.parse(value);
						return true;
					}

					case 5: {
						TableCell.this.value = parseDouble(value);
						return true;
					}

					case 6: {
						TableCell.this.currency = value;
						return true;
					}

					case 7:
						// Parsed with the invariant culture, so the result does not depend on the
						// current locale, and copied into the existing holder rather than
						// replacing it.
						DateTime.parse(value, CultureInfo.getInvariantCulture(), 16).copyTo(TableCell.this.dateValue);
						return true;
					case 8:
						// parseTime converts the text, and the result is copied into timeValue the
						// same way as the date.
						parseTime(value).copyTo(TableCell.this.timeValue);
						return true;
					case 9: {
						TableCell.this.booleanValue = parseTriState(value);
						return true;
					}

					case 10: {
						TableCell.this.stringValue = value;
						return true;
					}

					case 11: {
						TableCell.this.protect = XmlConvert.toBoolean(value);
						return true;
					}

				}
				// Names outside 0 to 11, including the child element names, report the attribute
				// as not handled here.
				return false;
			}

		});
		this.readChildren(reader, new ChildHandler() {
			@Override
			public boolean handle(XmlReader childReader) {
				// Children are matched by local name, so a namespace prefix on the element plays
				// no part in this lookup.
				switch (TableCell.this.attributeNames.indexOf(reader.getLocalName())) {
					case 12: {
						// A second cell-range-source, annotation or detective element replaces the
						// one read before it.
						TableCell.this.cellRangeSource = new TableSource2(reader);
						break;
					}

					case 13: {
						TableCell.this.annotation = new FrameProperties2(reader);
						break;
					}

					case 14: {
						TableCell.this.detective = new DataTable3(reader);
						break;
					}

					case 15: {
						Heading4 heading = new Heading4(reader);
						// Every case from 15 on builds the child from the reader and appends it
						// under its element name, so mixed content keeps its original order.
						TableCell.this.children.addItem(new NamedValue("h", heading));
						break;
					}

					case 16: {
						OdfTextContainer paragraph = new OdfTextContainer(reader);
						TableCell.this.children.addItem(new NamedValue("p", paragraph));
						break;
					}

					case 17: {
						ListElement2 list = new ListElement2(reader);
						TableCell.this.children.addItem(new NamedValue("list", list));
						break;
					}

					case 18: {
						ListLevelStyle3 numberedParagraph = new ListLevelStyle3(reader);
						TableCell.this.children.addItem(new NamedValue("numbered-paragraph", numberedParagraph));
						break;
					}

					case 19: {
						TableElement4 table = new TableElement4(reader);
						TableCell.this.children.addItem(new NamedValue("table", table));
						break;
					}

					case 20: {
						DrawFrame3 link = new DrawFrame3(reader);
						TableCell.this.children.addItem(new NamedValue("a", link));
						break;
					}

					case 21: {
						Section section = new Section(reader);
						TableCell.this.children.addItem(new NamedValue("section", section));
						break;
					}

					case 22: {
						PlaceholderElement softPageBreak = new PlaceholderElement(reader);
						TableCell.this.children.addItem(new NamedValue("soft-page-break", softPageBreak));
						break;
					}

					case 23: {
						TableOfContent tableOfContent = new TableOfContent(reader);
						TableCell.this.children.addItem(new NamedValue("table-of-content", tableOfContent));
						break;
					}

					case 24: {
						IndexSection illustrationIndex = new IndexSection(reader);
						TableCell.this.children.addItem(new NamedValue("illustration-index", illustrationIndex));
						break;
					}

					case 25: {
						TableOfContent2 tableIndex = new TableOfContent2(reader);
						TableCell.this.children.addItem(new NamedValue("table-index", tableIndex));
						break;
					}

					case 26: {
						ObjectIndex objectIndex = new ObjectIndex(reader);
						TableCell.this.children.addItem(new NamedValue("object-index", objectIndex));
						break;
					}

					case 27: {
						IndexSection2 userIndex = new IndexSection2(reader);
						TableCell.this.children.addItem(new NamedValue("user-index", userIndex));
						break;
					}

					case 28: {
						AlphabeticalIndex alphabeticalIndex = new AlphabeticalIndex(reader);
						TableCell.this.children.addItem(new NamedValue("alphabetical-index", alphabeticalIndex));
						break;
					}

					case 29: {
						TextIndexSource bibliography = new TextIndexSource(reader);
						TableCell.this.children.addItem(new NamedValue("bibliography", bibliography));
						break;
					}

					case 30: {
						GraphicProperties rect = new GraphicProperties(reader);
						TableCell.this.children.addItem(new NamedValue("rect", rect));
						break;
					}

					case 31: {
						DrawShape3 line = new DrawShape3(reader);
						TableCell.this.children.addItem(new NamedValue("line", line));
						break;
					}

					case 32: {
						DrawShape4 polyline = new DrawShape4(reader);
						TableCell.this.children.addItem(new NamedValue("polyline", polyline));
						break;
					}

					case 33: {
						DrawShape polygon = new DrawShape(reader);
						TableCell.this.children.addItem(new NamedValue("polygon", polygon));
						break;
					}

					case 34: {
						DrawShapeNode regularPolygon = new DrawShapeNode(reader);
						TableCell.this.children.addItem(new NamedValue("regular-polygon", regularPolygon));
						break;
					}

					case 35: {
						DrawingShape path = new DrawingShape(reader);
						TableCell.this.children.addItem(new NamedValue("path", path));
						break;
					}

					case 36: {
						OdfShape circle = new OdfShape(reader);
						TableCell.this.children.addItem(new NamedValue("circle", circle));
						break;
					}

					case 37: {
						DrawingShape2 ellipse = new DrawingShape2(reader);
						TableCell.this.children.addItem(new NamedValue("ellipse", ellipse));
						break;
					}

					case 38: {
						GroupShape2 group = new GroupShape2(reader);
						TableCell.this.children.addItem(new NamedValue("g", group));
						break;
					}

					case 39: {
						DrawPageElement pageThumbnail = new DrawPageElement(reader);
						TableCell.this.children.addItem(new NamedValue("page-thumbnail", pageThumbnail));
						break;
					}

					case 40: {
						DrawingShape3 frame = new DrawingShape3(reader);
						TableCell.this.children.addItem(new NamedValue("frame", frame));
						break;
					}

					case 41: {
						ShapeElement2 measure = new ShapeElement2(reader);
						TableCell.this.children.addItem(new NamedValue("measure", measure));
						break;
					}

					case 42: {
						DrawShapeElement caption = new DrawShapeElement(reader);
						TableCell.this.children.addItem(new NamedValue("caption", caption));
						break;
					}

					case 43: {
						ConnectorShape connector = new ConnectorShape(reader);
						TableCell.this.children.addItem(new NamedValue("connector", connector));
						break;
					}

					case 44: {
						ControlShape control = new ControlShape(reader);
						TableCell.this.children.addItem(new NamedValue("control", control));
						break;
					}

					case 45: {
						Scene3D scene = new Scene3D(reader);
						TableCell.this.children.addItem(new NamedValue("scene", scene));
						break;
					}

					case 46: {
						OdfDrawShape customShape = new OdfDrawShape(reader);
						TableCell.this.children.addItem(new NamedValue("custom-shape", customShape));
						break;
					}

					case 47: {
						// change, change-start and change-end all use TextChangeId; only the
						// stored name tells them apart when writing.
						TextChangeId change = new TextChangeId(reader);
						TableCell.this.children.addItem(new NamedValue("change", change));
						break;
					}

					case 48: {
						TextChangeId changeStart = new TextChangeId(reader);
						TableCell.this.children.addItem(new NamedValue("change-start", changeStart));
						break;
					}

					case 49: {
						TextChangeId changeEnd = new TextChangeId(reader);
						TableCell.this.children.addItem(new NamedValue("change-end", changeEnd));
						break;
					}

					default:
						// Returning false reports the child as not handled by this cell.
						return false;
				}
				return true;
			}

		});
	}

	public TableCell() {
		reset();
	}

	/**
	 * Sets the defaults that writeElement treats as absent and gives the cell an empty children
	 * list. For example, a cell from the no-argument constructor writes only its start and end
	 * tags.
	 */
	private void reset() {
		this.columnsRepeated = 1;
		this.valueType = 0;
		this.value = Double.NaN;
		// Copy into the instance's own holders so the shared static sentinels never become its
		// mutable fields.
		defaultDate.copyTo(this.dateValue);
		defaultTime.copyTo(this.timeValue);
		this.booleanValue = -1;
		this.protect = false;
		this.children = new List<NamedValue>();
	}

	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName) {
		// All attributes must be written before the first child element, while the start tag is
		// still open.
		writer.writeStartElement(prefix, localName, null);
		// the repeat count is compared as an unsigned 32-bit value
		if ((this.columnsRepeated & 0xffffffffL) != 1L) {
			writer.writeAttribute("table:number-columns-repeated", XmlConvert.toString(this.columnsRepeated));
		}

		if (this.styleName != null) {
			writer.writeAttribute("table:style-name", this.styleName);
		}

		if (this.contentValidationName != null) {
			writer.writeAttribute("table:content-validation-name", this.contentValidationName);
		}

		if (this.formula != null) {
			writer.writeAttribute("table:formula", this.formula);
		}

		if (this.valueType != 0) {
			writer.writeAttribute("office:value-type", ValueType.format(this.valueType));
		}

		if (!DoubleExtensions.isNaN(this.value)) {
			writer.writeAttribute("office:value", XmlConvert.toString(this.value));
		}

		if (this.currency != null) {
			writer.writeAttribute("office:currency", this.currency);
		}

		if (DateTime.isDifferent(this.dateValue, defaultDate)) {
			// Written with seven fractional-second digits and a time-zone marker; the formatter
			// receives a copy of the stored value.
			writer.writeAttribute("office:date-value",
					XmlConvert.toString(this.dateValue.copy(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
		}

		if (FileTime.isDifferent(this.timeValue, defaultTime)) {
			writer.writeAttribute("office:time-value", formatTime(this.timeValue.copy()));
		}

		// -1 is the unset marker; 1 becomes "true" and any other byte, for example 0, becomes
		// "false".
		if (this.booleanValue != -1) {
			writer.writeAttribute("office:boolean-value", this.booleanValue == 1 ? "true" : "false");
		}

		if (this.stringValue != null) {
			writer.writeAttribute("office:string-value", this.stringValue);
		}

		// false is the default and is never written, so only "true" can appear.
		if (this.protect) {
			writer.writeAttribute("table:protect", this.protect ? "true" : "false");
		}

		// Single-valued children are written before the list children, whatever their position in
		// the input.
		if (this.cellRangeSource != null) {
			this.cellRangeSource.writeElement("table", writer, "cell-range-source");
		}

		if (this.annotation != null) {
			this.annotation.writeElement("office", writer, "annotation");
		}

		if (this.detective != null) {
			this.detective.writeElement("table", writer, "detective");
		}

		// The list is walked in stored order, and each pair's name is looked up again to pick the
		// cast and prefix. The prefix is text for the text-body kinds, table for table, draw for
		// drawing shapes and for a, and dr3d for scene.
		Iterator iterator = this.children.iterator();
		try {
			while (iterator.hasNext()) {
				NamedValue namedValue = (NamedValue) iterator.next();
				// A name outside 15 to 49 matches no case and is skipped without output; a value
				// not of the class its name is cast to throws ClassCastException.
				switch (this.attributeNames.indexOf(namedValue.getName())) {
					case 15: {
						((Heading4) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
						break;
					}

					case 16: {
						((OdfTextContainer) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
						break;
					}

					case 17: {
						((ListElement2) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
						break;
					}

					case 18: {
						((ListLevelStyle3) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
						break;
					}

					case 19: {
						((TableElement4) namedValue.getValue()).writeElement("table", writer, namedValue.getName());
						break;
					}

					case 20: {
						((DrawFrame3) namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					}

					case 21: {
						((Section) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
						break;
					}

					case 22: {
						((PlaceholderElement) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
						break;
					}

					case 23: {
						((TableOfContent) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
						break;
					}

					case 24: {
						((IndexSection) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
						break;
					}

					case 25: {
						((TableOfContent2) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
						break;
					}

					case 26: {
						((ObjectIndex) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
						break;
					}

					case 27: {
						((IndexSection2) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
						break;
					}

					case 28: {
						((AlphabeticalIndex) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
						break;
					}

					case 29: {
						((TextIndexSource) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
						break;
					}

					case 30: {
						((GraphicProperties) namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					}

					case 31: {
						((DrawShape3) namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					}

					case 32: {
						((DrawShape4) namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					}

					case 33: {
						((DrawShape) namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					}

					case 34: {
						((DrawShapeNode) namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					}

					case 35: {
						((DrawingShape) namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					}

					case 36: {
						((OdfShape) namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					}

					case 37: {
						((DrawingShape2) namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					}

					case 38: {
						((GroupShape2) namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					}

					case 39: {
						((DrawPageElement) namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					}

					case 40: {
						((DrawingShape3) namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					}

					case 41: {
						((ShapeElement2) namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					}

					case 42: {
						((DrawShapeElement) namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					}

					case 43: {
						((ConnectorShape) namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					}

					case 44: {
						((ControlShape) namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					}

					case 45: {
						((Scene3D) namedValue.getValue()).writeElement("dr3d", writer, namedValue.getName());
						break;
					}

					case 46: {
						((OdfDrawShape) namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					}

					case 47: {
						((TextChangeId) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
						break;
					}

					case 48: {
						((TextChangeId) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
						break;
					}

					case 49: {
						((TextChangeId) namedValue.getValue()).writeElement("text", writer, namedValue.getName());
						break;
					}

				}
			}
		} finally {
			// The finally block disposes the iterator even when a child's write throws.
			if (Operators.is(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}

		writer.writeEndElement();
	}

	public final String getStyleName() {
		return this.styleName;
	}

	/**
	 * Returns the live list, not a copy: pairs added through it are written by writeElement,
	 * subject to the name rules there.
	 */
	public final List<NamedValue> getChildren() {
		return this.children;
	}

}
