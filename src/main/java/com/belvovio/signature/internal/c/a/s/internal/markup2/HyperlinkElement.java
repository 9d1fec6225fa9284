/*
 * Holds one hyperlink element of an office text document as an editable tree node: nine link and
 * style attributes plus an ordered list of mixed child content. It converts that node from an
 * XmlReader stream and back to an XmlWriter. One keyword table ties the three directions together:
 * indices 0 to 8 name the attributes, 9 to 132 name the accepted child elements, and 133 ("_TEXT")
 * marks text runs, so the reading constructor, writeTo and createChild each switch on the same
 * positions. Each child is a NamedValue whose name is the table's qualified string and whose value
 * is the parsed child object, or a String for sheet-name and text runs. Reading fills the fields
 * and the list; writeTo replays them in list order, leaving out attributes that still hold their
 * defaults; createChild and the setters let callers build or edit the node in code.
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
 * Link element whose children may be spans, fields, shapes, further links and text. The three
 * large switches below run in parallel: for any index, the class built while reading, the class
 * cast to while writing and the class created by createChild must be the same, or a round trip
 * fails at the cast.
 */
public class HyperlinkElement extends ElementBase
{
	/**
	 * Raw value of office:name; stays null when the attribute is absent, and writeTo then leaves
	 * it out.
	 */
	private String name;
	/**
	 * Raw value of office:title; a null value is not written.
	 */
	private String title;
	/**
	 * Raw value of xlink:href. Unlike the other string attributes, writeTo passes it to the writer
	 * whether or not it is null, and it is the only attribute here with both a getter and a
	 * setter.
	 */
	private String href;
	/**
	 * Numeric xlink:type code produced by SimpleFieldType; it starts as SIMPLE_TYPE and is written
	 * only when it differs from that value.
	 */
	private int type;
	/**
	 * Numeric xlink:actuate code produced by TriggerLookup; it starts at 0 and writeTo skips it
	 * while it is 0, so an input value that parses to 0 is also left out of the output.
	 */
	private int actuate;
	/**
	 * Raw value of office:target-frame-name; a null value is not written.
	 */
	private String targetFrameName;
	/**
	 * Numeric xlink:show code produced by ReplaceModes.parse; like actuate it starts at 0 and a
	 * value of 0 is never written.
	 */
	private int show;
	/**
	 * Raw value of text:style-name; a null value is not written.
	 */
	private String styleName;
	/**
	 * Raw value of text:visited-style-name; a null value is not written.
	 */
	private String visitedStyleName;
	/**
	 * Mixed content in document order: child objects and text runs, each tagged with its qualified
	 * name. writeTo emits them in exactly this order, and getChildren hands out this same list, so
	 * edits through it change what is written.
	 */
	private List<NamedValue> children;

	/**
	 * The code SimpleFieldType gives for "simple", fixed once when the class loads; it is both the
	 * starting type and the value writeTo treats as not worth writing.
	 */
	public static final int SIMPLE_TYPE;
	/**
	 * Maps each qualified name to its position in the list below. Every switch in this class keys
	 * on those positions, so inserting, removing or reordering an entry shifts every later index
	 * and has to be mirrored in all three switches.
	 */
	private static final KeywordTable KEYWORDS;
	static
	{
		// Because this comes from the same parser the attribute handler calls, an explicit
		// xlink:type="simple" in the input yields a value equal to this one, and writeTo then
		// drops it on output.
		SIMPLE_TYPE = SimpleFieldType.parseSimpleFieldType("simple");

		// Layout the switches rely on: "office:name" is 0 and "text:visited-style-name" is 8
		// (attributes), "office:event-listeners" is 9, "text:span" is 14, "text:a" is 15,
		// "text:sheet-name" is 68, "presentation:date-time" is 132, and the text marker "_TEXT" is
		// 133. Lookups use the whole string including the prefix.
		KEYWORDS = new KeywordTable(
			"office:name", //$NON-NLS-1$
			"office:title", //$NON-NLS-1$
			"xlink:href", //$NON-NLS-1$
			"xlink:type", //$NON-NLS-1$
			"xlink:actuate", //$NON-NLS-1$
			"office:target-frame-name", //$NON-NLS-1$
			"xlink:show", //$NON-NLS-1$
			"text:style-name", //$NON-NLS-1$
			"text:visited-style-name", //$NON-NLS-1$
			"office:event-listeners", //$NON-NLS-1$
			"text:s", //$NON-NLS-1$
			"text:tab", //$NON-NLS-1$
			"text:line-break", //$NON-NLS-1$
			"text:soft-page-break", //$NON-NLS-1$
			"text:span", //$NON-NLS-1$
			"text:a", //$NON-NLS-1$
			"text:bookmark", //$NON-NLS-1$
			"text:bookmark-start", //$NON-NLS-1$
			"text:bookmark-end", //$NON-NLS-1$
			"text:reference-mark", //$NON-NLS-1$
			"text:reference-mark-start", //$NON-NLS-1$
			"text:reference-mark-end", //$NON-NLS-1$
			"text:note", //$NON-NLS-1$
			"text:ruby", //$NON-NLS-1$
			"office:annotation", //$NON-NLS-1$
			"text:change-marks", //$NON-NLS-1$
			"draw:rect", //$NON-NLS-1$
			"draw:line", //$NON-NLS-1$
			"draw:polyline", //$NON-NLS-1$
			"draw:polygon", //$NON-NLS-1$
			"draw:regular-polygon", //$NON-NLS-1$
			"draw:path", //$NON-NLS-1$
			"draw:circle", //$NON-NLS-1$
			"draw:ellipse", //$NON-NLS-1$
			"draw:g", //$NON-NLS-1$
			"draw:page-thumbnail", //$NON-NLS-1$
			"draw:frame", //$NON-NLS-1$
			"draw:measure", //$NON-NLS-1$
			"draw:caption", //$NON-NLS-1$
			"draw:connector", //$NON-NLS-1$
			"draw:control", //$NON-NLS-1$
			"dr3d:scene", //$NON-NLS-1$
			"draw:custom-shape", //$NON-NLS-1$
			"draw:a", //$NON-NLS-1$
			"text:date", //$NON-NLS-1$
			"text:time", //$NON-NLS-1$
			"text:page-number", //$NON-NLS-1$
			"text:page-continuation", //$NON-NLS-1$
			"text:sender-firstname", //$NON-NLS-1$
			"text:sender-lastname", //$NON-NLS-1$
			"text:sender-initials", //$NON-NLS-1$
			"text:sender-title", //$NON-NLS-1$
			"text:sender-position", //$NON-NLS-1$
			"text:sender-email", //$NON-NLS-1$
			"text:sender-phone-private", //$NON-NLS-1$
			"text:sender-fax", //$NON-NLS-1$
			"text:sender-company", //$NON-NLS-1$
			"text:sender-phone-work", //$NON-NLS-1$
			"text:sender-street", //$NON-NLS-1$
			"text:sender-city", //$NON-NLS-1$
			"text:sender-postal-code", //$NON-NLS-1$
			"text:sender-country", //$NON-NLS-1$
			"text:sender-state-or-province", //$NON-NLS-1$
			"text:author-name", //$NON-NLS-1$
			"text:author-initials", //$NON-NLS-1$
			"text:chapter", //$NON-NLS-1$
			"text:file-name", //$NON-NLS-1$
			"text:template-name", //$NON-NLS-1$
			"text:sheet-name", //$NON-NLS-1$
			"text:variable-set", //$NON-NLS-1$
			"text:variable-get", //$NON-NLS-1$
			"text:variable-input", //$NON-NLS-1$
			"text:user-field-get", //$NON-NLS-1$
			"text:user-field-input", //$NON-NLS-1$
			"text:sequence", //$NON-NLS-1$
			"text:expression", //$NON-NLS-1$
			"text:text-input", //$NON-NLS-1$
			"text:initial-creator", //$NON-NLS-1$
			"text:creation-date", //$NON-NLS-1$
			"text:creation-time", //$NON-NLS-1$
			"text:description", //$NON-NLS-1$
			"text:user-defined", //$NON-NLS-1$
			"text:print-time", //$NON-NLS-1$
			"text:print-date", //$NON-NLS-1$
			"text:printed-by", //$NON-NLS-1$
			"text:title", //$NON-NLS-1$
			"text:subject", //$NON-NLS-1$
			"text:keywords", //$NON-NLS-1$
			"text:editing-cycles", //$NON-NLS-1$
			"text:editing-duration", //$NON-NLS-1$
			"text:modification-time", //$NON-NLS-1$
			"text:modification-date", //$NON-NLS-1$
			"text:creator", //$NON-NLS-1$
			"text:page-count", //$NON-NLS-1$
			"text:paragraph-count", //$NON-NLS-1$
			"text:word-count", //$NON-NLS-1$
			"text:character-count", //$NON-NLS-1$
			"text:table-count", //$NON-NLS-1$
			"text:image-count", //$NON-NLS-1$
			"text:object-count", //$NON-NLS-1$
			"text:database-display", //$NON-NLS-1$
			"text:database-next", //$NON-NLS-1$
			"text:database-row-select", //$NON-NLS-1$
			"text:database-row-number", //$NON-NLS-1$
			"text:database-name", //$NON-NLS-1$
			"text:page-variable-set", //$NON-NLS-1$
			"text:page-variable-get", //$NON-NLS-1$
			"text:placeholder", //$NON-NLS-1$
			"text:conditional-text", //$NON-NLS-1$
			"text:hidden-text", //$NON-NLS-1$
			"text:reference-ref", //$NON-NLS-1$
			"text:bookmark-ref", //$NON-NLS-1$
			"text:note-ref", //$NON-NLS-1$
			"text:sequence-ref", //$NON-NLS-1$
			"text:script", //$NON-NLS-1$
			"text:execute-macro", //$NON-NLS-1$
			"text:hidden-paragraph", //$NON-NLS-1$
			"text:dde-connection", //$NON-NLS-1$
			"text:measure", //$NON-NLS-1$
			"text:table-formula", //$NON-NLS-1$
			"text:toc-mark-start", //$NON-NLS-1$
			"text:toc-mark-end", //$NON-NLS-1$
			"text:toc-mark", //$NON-NLS-1$
			"text:user-index-mark-start", //$NON-NLS-1$
			"text:user-index-mark-end", //$NON-NLS-1$
			"text:user-index-mark", //$NON-NLS-1$
			"text:alphabetical-index-mark-start", //$NON-NLS-1$
			"text:alphabetical-index-mark-end", //$NON-NLS-1$
			"text:alphabetical-index-mark", //$NON-NLS-1$
			"text:bibliography-mark", //$NON-NLS-1$
			"presentation:header", //$NON-NLS-1$
			"presentation:footer", //$NON-NLS-1$
			"presentation:date-time", //$NON-NLS-1$
			"_TEXT" //$NON-NLS-1$
		);
	}

	/**
	 * Builds the element from a reader placed on its start tag: attributes first, then child nodes
	 * until the matching end tag. Each child constructor is given the same reader and carries on
	 * from where this one stands, so the stream is consumed in one forward pass.
	 */
	public HyperlinkElement(XmlReader reader)
	{
		// Has to run before readAttributes: run later, it would reset type, actuate and show to
		// their defaults and replace the list; left out, children would be null when the first
		// child is added.
		initialize();
		// The handler is called once per attribute and returns true only for keys it stores in a
		// field.
		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String key, String value)
			{
				// The key has to equal the table string exactly, prefix included, so "xlink:href"
				// matches index 2 while the same attribute under another prefix falls through to
				// false. Keys that name child elements (index 9 and above) also have no case here.
				switch (KEYWORDS.indexOf(key))
				{
					// Index 0, office:name, is stored as given.
					case 0:
					{
						name = value;
						return true;
					}
					// Index 1, office:title, is stored as given.
					case 1:
					{
						title = value;
						return true;
					}
					// Index 2, xlink:href, is stored as given with no validation.
					case 2:
					{
						href = value;
						return true;
					}
					// Index 3; the text is turned into a numeric code, so writeTo later formats it
					// back rather than echoing the original string.
					case 3:
					{
						type = SimpleFieldType.parseSimpleFieldType(value);
						return true;
					}
					// Index 4; converted to a TriggerLookup code, and a result of 0 will not be
					// written back.
					case 4:
					{
						actuate = TriggerLookup.parseTrigger(value);
						return true;
					}
					// Index 5, office:target-frame-name, is stored as given.
					case 5:
					{
						targetFrameName = value;
						return true;
					}
					// Index 6; converted to a ReplaceModes code, and a result of 0 will not be
					// written back.
					case 6:
					{
						show = ReplaceModes.parse(value);
						return true;
					}
					// Index 7, text:style-name, is stored as given.
					case 7:
					{
						styleName = value;
						return true;
					}
					// Index 8, text:visited-style-name, is stored as given.
					case 8:
					{
						visitedStyleName = value;
						return true;
					}
				}
				// Any key outside indices 0 to 8, including names the table does not hold, is
				// reported as not taken by this handler.
				return false;
			}
		});

		// A self-closing element has no content and no separate end tag, so the loop below would
		// have nothing of its own to find and must not start.
		if (reader.isEmptyElement()) return;
		// Local name the reader reports for this element; the loop stops at the first end tag
		// carrying the same name.
		String rootName = reader.getName();

		// node types: 1 element, 3 text, 13/14 whitespace, 15 end element
		boolean skipped = false;
		// With skipped true and the document not finished, the || short-circuits and readNext is
		// not called. Trace: an unknown element is skipped, skipped becomes true, the loop
		// condition holds without reading, and the node now under the reader is handled in the
		// next pass. At end of document readNext is tried and ends the loop if it returns false.
		while ((skipped && !reader.isEndOfDocument()) || reader.readNext())
		{
			// Cleared at once so only the pass straight after a skip avoids readNext.
			skipped = false;
			// Compares only what getName returns, not the prefix, exactly and case-sensitively. A
			// nested text:a is read by its own constructor, which stops on its own end tag; this
			// loop then calls readNext, so it never sees that inner end tag.
			if (reader.getNodeType() == 15 &&
				StringHelper.equalsOrdinal(reader.getName(), rootName)) break;

			// Only element nodes are looked up in the table; text and whitespace are handled
			// further down, and any other node type is passed over.
			if (reader.getNodeType() == 1)
			{
				// The key is rebuilt as prefix, colon, name. Since it always contains a colon it
				// can never equal "_TEXT", so index 133 is unreachable here, and an element whose
				// name matches an attribute entry (0 to 8) lands in default and is skipped. An
				// element under a prefix the table does not list also ends in default.
				switch (KEYWORDS.indexOf(StringHelper.concat(reader.getPrefix(), ":", reader.getName()))) //$NON-NLS-1$
				{
					// Pattern for every element case: the child's constructor reads its content
					// from the shared reader, then the child is appended under a name rebuilt from
					// the same prefix and local name as the table entry, so writeTo's lookup of
					// that name lands on the matching case.
					case 9:
					{
						EventListeners v = new EventListeners(reader);
						children.addItem(new NamedValue(StringHelper.concat("office:", "event-listeners"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					// text:s, index 10, is read into a RepeatedColumns child; its place in the
					// list keeps it between the surrounding text runs.
					case 10:
					{
						RepeatedColumns v = new RepeatedColumns(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "s"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 11:
					{
						TabReference v = new TabReference(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "tab"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 12:
					{
						PlainElement10 v = new PlainElement10(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "line-break"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 13:
					{
						PlaceholderElement v = new PlaceholderElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "soft-page-break"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					// text:span, index 14, becomes a TextElement; like every element child it is
					// kept whole, not merged into neighbouring text.
					case 14:
					{
						TextElement v = new TextElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "span"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					// Recursion: a nested text:a is parsed by a new HyperlinkElement on the same
					// reader, so nesting depth becomes call depth.
					case 15:
					{
						HyperlinkElement v = new HyperlinkElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "a"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 16:
					{
						TextNameElement2 v = new TextNameElement2(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "bookmark"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 17:
					{
						BookmarkStartElement v = new BookmarkStartElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "bookmark-start"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 18:
					{
						NamedText v = new NamedText(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "bookmark-end"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 19:
					{
						NamedText2 v = new NamedText2(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "reference-mark"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 20:
					{
						TextNameElement v = new TextNameElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "reference-mark-start"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 21:
					{
						ReferenceMarkEndElement v = new ReferenceMarkEndElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "reference-mark-end"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 22:
					{
						NoteElement2 v = new NoteElement2(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "note"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 23:
					{
						RubyProperties v = new RubyProperties(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "ruby"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					// office:annotation is one of two children under the office prefix (with
					// event-listeners at 9); the name written back must use that prefix too.
					case 24:
					{
						FrameProperties2 v = new FrameProperties2(reader);
						children.addItem(new NamedValue(StringHelper.concat("office:", "annotation"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 25:
					{
						TextChangeId v = new TextChangeId(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "change-marks"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					// Indices 26 to 43 are drawing objects under the draw prefix, except 41, which
					// uses dr3d; each is read by its own class and stored under its full qualified
					// name.
					case 26:
					{
						GraphicProperties v = new GraphicProperties(reader);
						children.addItem(new NamedValue(StringHelper.concat("draw:", "rect"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 27:
					{
						DrawShape3 v = new DrawShape3(reader);
						children.addItem(new NamedValue(StringHelper.concat("draw:", "line"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 28:
					{
						DrawShape4 v = new DrawShape4(reader);
						children.addItem(new NamedValue(StringHelper.concat("draw:", "polyline"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 29:
					{
						DrawShape v = new DrawShape(reader);
						children.addItem(new NamedValue(StringHelper.concat("draw:", "polygon"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 30:
					{
						DrawShapeNode v = new DrawShapeNode(reader);
						children.addItem(new NamedValue(StringHelper.concat("draw:", "regular-polygon"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 31:
					{
						DrawingShape v = new DrawingShape(reader);
						children.addItem(new NamedValue(StringHelper.concat("draw:", "path"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 32:
					{
						OdfShape v = new OdfShape(reader);
						children.addItem(new NamedValue(StringHelper.concat("draw:", "circle"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 33:
					{
						DrawingShape2 v = new DrawingShape2(reader);
						children.addItem(new NamedValue(StringHelper.concat("draw:", "ellipse"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 34:
					{
						GroupShape2 v = new GroupShape2(reader);
						children.addItem(new NamedValue(StringHelper.concat("draw:", "g"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 35:
					{
						DrawPageElement v = new DrawPageElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("draw:", "page-thumbnail"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 36:
					{
						DrawingShape3 v = new DrawingShape3(reader);
						children.addItem(new NamedValue(StringHelper.concat("draw:", "frame"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 37:
					{
						ShapeElement2 v = new ShapeElement2(reader);
						children.addItem(new NamedValue(StringHelper.concat("draw:", "measure"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 38:
					{
						DrawShapeElement v = new DrawShapeElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("draw:", "caption"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 39:
					{
						ConnectorShape v = new ConnectorShape(reader);
						children.addItem(new NamedValue(StringHelper.concat("draw:", "connector"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 40:
					{
						ControlShape v = new ControlShape(reader);
						children.addItem(new NamedValue(StringHelper.concat("draw:", "control"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					// The only dr3d-prefixed entry; its name is rebuilt with "dr3d:" so the table
					// lookup in writeTo matches.
					case 41:
					{
						Scene3D v = new Scene3D(reader);
						children.addItem(new NamedValue(StringHelper.concat("dr3d:", "scene"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 42:
					{
						OdfDrawShape v = new OdfDrawShape(reader);
						children.addItem(new NamedValue(StringHelper.concat("draw:", "custom-shape"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 43:
					{
						DrawFrame3 v = new DrawFrame3(reader);
						children.addItem(new NamedValue(StringHelper.concat("draw:", "a"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					// Indices 44 to 129 are text fields and marks under the text prefix, each read
					// into its own class; case 68 is the one entry in this range stored as a
					// String.
					case 44:
					{
						DateFieldElement v = new DateFieldElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "date"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 45:
					{
						TimeElement v = new TimeElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "time"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 46:
					{
						OdfPageNumberStyle v = new OdfPageNumberStyle(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "page-number"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 47:
					{
						PageNumberField v = new PageNumberField(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "page-continuation"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 48:
					{
						FixedTextElement5 v = new FixedTextElement5(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "sender-firstname"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 49:
					{
						TextFixedSpan v = new TextFixedSpan(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "sender-lastname"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 50:
					{
						FixedTextField2 v = new FixedTextField2(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "sender-initials"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 51:
					{
						FixedTextField v = new FixedTextField(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "sender-title"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 52:
					{
						FixedTextRun v = new FixedTextRun(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "sender-position"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 53:
					{
						TextFixedElement2 v = new TextFixedElement2(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "sender-email"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 54:
					{
						SenderPhonePrivateElement v = new SenderPhonePrivateElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "sender-phone-private"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 55:
					{
						FixedTextElement3 v = new FixedTextElement3(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "sender-fax"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 56:
					{
						TextFixed v = new TextFixed(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "sender-company"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 57:
					{
						FixedTextSetting v = new FixedTextSetting(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "sender-phone-work"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 58:
					{
						FixedTextElement4 v = new FixedTextElement4(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "sender-street"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 59:
					{
						FixedText2 v = new FixedText2(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "sender-city"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 60:
					{
						SenderPostalCodeElement v = new SenderPostalCodeElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "sender-postal-code"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 61:
					{
						FixedText3 v = new FixedText3(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "sender-country"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 62:
					{
						FixedTextField3 v = new FixedTextField3(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "sender-state-or-province"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 63:
					{
						FixedTextElement v = new FixedTextElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "author-name"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 64:
					{
						FixedTextElement2 v = new FixedTextElement2(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "author-initials"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 65:
					{
						TextDisplayProperties v = new TextDisplayProperties(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "chapter"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 66:
					{
						TextProperties2 v = new TextProperties2(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "file-name"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 67:
					{
						TextDisplayElement v = new TextDisplayElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "template-name"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 68:
					{
						// text:sheet-name is kept as a plain String rather than as an element
						// object. Unless the element is self-closing, the reader moves one node into
						// the element and takes that node's text; a self-closing one gives an empty
						// String. The nodes that follow, including the sheet-name end tag, come back
						// to this loop and are passed over without being stored.
						String v = ""; //$NON-NLS-1$
						if (!reader.isEmptyElement())
						{
							reader.readNext();
							v = reader.getText();
						}
						children.addItem(new NamedValue(StringHelper.concat("text:", "sheet-name"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 69:
					{
						TableCellElement2 v = new TableCellElement2(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "variable-set"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 70:
					{
						NamedTextElement v = new NamedTextElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "variable-get"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 71:
					{
						ValueFormatElement v = new ValueFormatElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "variable-input"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 72:
					{
						StyleNameElement v = new StyleNameElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "user-field-get"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 73:
					{
						TextNamedElement v = new TextNamedElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "user-field-input"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 74:
					{
						NamedExpression v = new NamedExpression(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "sequence"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 75:
					{
						TableCell3 v = new TableCell3(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "expression"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 76:
					{
						Description v = new Description(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "text-input"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 77:
					{
						FixedTextProperty v = new FixedTextProperty(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "initial-creator"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 78:
					{
						DateTimeField v = new DateTimeField(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "creation-date"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 79:
					{
						TextFieldElement v = new TextFieldElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "creation-time"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 80:
					{
						TextFixedElement5 v = new TextFixedElement5(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "description"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 81:
					{
						OdfCellValue v = new OdfCellValue(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "user-defined"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 82:
					{
						TextField v = new TextField(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "print-time"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 83:
					{
						FixedDateField v = new FixedDateField(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "print-date"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 84:
					{
						TextFixedElement4 v = new TextFixedElement4(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "printed-by"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 85:
					{
						FixedTextNode v = new FixedTextNode(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "title"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 86:
					{
						TextFixedField v = new TextFixedField(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "subject"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 87:
					{
						FixedTextElement6 v = new FixedTextElement6(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "keywords"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 88:
					{
						FixedText v = new FixedText(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "editing-cycles"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 89:
					{
						TextFixedElement3 v = new TextFixedElement3(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "editing-duration"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 90:
					{
						TextTimeField v = new TextTimeField(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "modification-time"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 91:
					{
						DateField2 v = new DateField2(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "modification-date"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 92:
					{
						TextFixedElement v = new TextFixedElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "creator"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 93:
					{
						NumberFormat5 v = new NumberFormat5(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "page-count"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 94:
					{
						NumberStyle2 v = new NumberStyle2(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "paragraph-count"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 95:
					{
						WordCountElement v = new WordCountElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "word-count"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 96:
					{
						NumberFormatStyle v = new NumberFormatStyle(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "character-count"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 97:
					{
						NumberFormat3 v = new NumberFormat3(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "table-count"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 98:
					{
						ImageCountElement v = new ImageCountElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "image-count"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 99:
					{
						NumberFormatElement2 v = new NumberFormatElement2(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "object-count"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 100:
					{
						TableSource4 v = new TableSource4(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "database-display"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 101:
					{
						TableSource v = new TableSource(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "database-next"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 102:
					{
						DatabaseRowSelectElement v = new DatabaseRowSelectElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "database-row-select"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 103:
					{
						ConnectionInfo v = new ConnectionInfo(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "database-row-number"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 104:
					{
						DataTableSource v = new DataTableSource(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "database-name"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 105:
					{
						TextPropertiesElement v = new TextPropertiesElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "page-variable-set"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 106:
					{
						NumberFormat8 v = new NumberFormat8(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "page-variable-get"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 107:
					{
						PlaceholderField v = new PlaceholderField(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "placeholder"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 108:
					{
						ConditionalText v = new ConditionalText(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "conditional-text"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 109:
					{
						TextCondition v = new TextCondition(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "hidden-text"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 110:
					{
						SequenceField v = new SequenceField(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "reference-ref"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 111:
					{
						ReferenceFieldElement v = new ReferenceFieldElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "bookmark-ref"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 112:
					{
						NoteReference v = new NoteReference(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "note-ref"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 113:
					{
						ReferenceField v = new ReferenceField(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "sequence-ref"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 114:
					{
						ScriptElement v = new ScriptElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "script"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 115:
					{
						TextNode v = new TextNode(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "execute-macro"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 116:
					{
						HiddenParagraphElement v = new HiddenParagraphElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "hidden-paragraph"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 117:
					{
						ConnectionElement v = new ConnectionElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "dde-connection"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 118:
					{
						TextKind v = new TextKind(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "measure"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 119:
					{
						TextFormula v = new TextFormula(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "table-formula"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 120:
					{
						Heading2 v = new Heading2(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "toc-mark-start"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 121:
					{
						TextIdElement v = new TextIdElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "toc-mark-end"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 122:
					{
						TextValueElement v = new TextValueElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "toc-mark"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 123:
					{
						UserIndexMarkStartElement v = new UserIndexMarkStartElement(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "user-index-mark-start"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 124:
					{
						Heading3 v = new Heading3(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "user-index-mark-end"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 125:
					{
						IndexEntry v = new IndexEntry(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "user-index-mark"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 126:
					{
						IndexEntryText v = new IndexEntryText(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "alphabetical-index-mark-start"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 127:
					{
						TextIdElement2 v = new TextIdElement2(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "alphabetical-index-mark-end"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 128:
					{
						TextIndexEntry v = new TextIndexEntry(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "alphabetical-index-mark"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 129:
					{
						BibliographySource v = new BibliographySource(reader);
						children.addItem(new NamedValue(StringHelper.concat("text:", "bibliography-mark"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					// Indices 130 to 132 carry the presentation prefix, which must be kept in the
					// stored name for writeTo to find them.
					case 130:
					{
						EmptyElement3 v = new EmptyElement3(reader);
						children.addItem(new NamedValue(StringHelper.concat("presentation:", "header"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 131:
					{
						EmptyElement4 v = new EmptyElement4(reader);
						children.addItem(new NamedValue(StringHelper.concat("presentation:", "footer"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 132:
					{
						EmptyElementA v = new EmptyElementA(reader);
						children.addItem(new NamedValue(StringHelper.concat("presentation:", "date-time"), v)); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					// Unrecognised or unaccepted elements are discarded with all their content;
					// setting skipped stops the next pass from calling readNext, since skipNode
					// has already moved the reader.
					default:
					{
						reader.skipNode();
						skipped = true;
						break;
					}
				}
			}
			else if (reader.getNodeType() == 3 || reader.getNodeType() == 13 ||
		reader.getNodeType() == 14 )
			{
				// Text and both whitespace node types become "_TEXT" entries in place, so spacing
				// between children is written back by writeTo's text case. Comments and any other
				// node types are not stored.
				String text = reader.getText();
				children.addItem(new NamedValue("_TEXT", text)); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Empty element for building in code, for example through createChild. href starts null and is
	 * still passed to writeAttribute by writeTo unless setHref is called.
	 */
	public HyperlinkElement()
	{
		// Gives the same starting state as the reading constructor before it sees any attribute.
		initialize();
	}

	/**
	 * Sets the starting state both constructors share; the three numeric defaults are exactly the
	 * values writeTo leaves out.
	 */
	private void initialize()
	{
		// Matches the comparison writeTo makes, so an element with no xlink:type writes none.
		type = SIMPLE_TYPE;
		// 0 is both the start value and writeTo's "not set" test for actuate.
		actuate = 0;
		// 0 is both the start value and writeTo's "not set" test for show.
		show = 0;
		// A fresh list for each instance, so two elements never share children.
		children = new List<NamedValue>();
	}

	/**
	 * Writes this element under the prefix and local name the caller supplies, since the element
	 * does not store its own name; a parent holding it as text:a calls writeTo("text", writer,
	 * "a"). Order of output: start tag, attributes, children in list order, end tag.
	 */
	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName)
	{
		// Opens the element; all attributes must be written before the first child, which is why
		// the attribute block comes first.
		writer.writeStartElement(prefix, localName, null);

		// Attributes go out in this fixed order, not in their input order; a null string attribute
		// is simply not written.
		if (name != null)
		{
			writer.writeAttribute("office:name", name); //$NON-NLS-1$
		}
		if (title != null)
		{
			writer.writeAttribute("office:title", title); //$NON-NLS-1$
		}
		// Written unconditionally, so an element without an href still gets this attribute call,
		// with null as the value.
		writer.writeAttribute("xlink:href", href); //$NON-NLS-1$
		// Example: input without xlink:type, or with xlink:type="simple", leaves type equal to
		// SIMPLE_TYPE and nothing is written; any other code is formatted back to text by
		// SimpleFieldType.
		if (type != SIMPLE_TYPE)
		{
			String value = SimpleFieldType.formatSimpleFieldType(type);
			writer.writeAttribute("xlink:type", value); //$NON-NLS-1$
		}
		// Written only when non-zero; the code is turned back into text by
		// TriggerLookup.formatTrigger.
		if (actuate != 0)
		{
			String value = TriggerLookup.formatTrigger(actuate);
			writer.writeAttribute("xlink:actuate", value); //$NON-NLS-1$
		}
		if (targetFrameName != null)
		{
			writer.writeAttribute("office:target-frame-name", targetFrameName); //$NON-NLS-1$
		}
		// Written only when non-zero; the code is turned back into text by ReplaceModes.format.
		if (show != 0)
		{
			String value = ReplaceModes.format(show);
			writer.writeAttribute("xlink:show", value); //$NON-NLS-1$
		}
		if (styleName != null)
		{
			writer.writeAttribute("text:style-name", styleName); //$NON-NLS-1$
		}
		if (visitedStyleName != null)
		{
			writer.writeAttribute("text:visited-style-name", visitedStyleName); //$NON-NLS-1$
		}

		// Walks the live list, so children added by createChild or through getChildren appear in
		// the order they were appended.
		Iterator<NamedValue> iterator = children.iterator();
		// The try ensures the iterator is released in the finally block even when a child's
		// writeTo throws.
		try
		{
			while (iterator.hasNext())
			{
				NamedValue child = iterator.next();
				// Dispatches on the stored qualified name. There is no default branch: a child
				// whose name is missing from the table, or names an attribute entry (0 to 8),
				// writes nothing.
				switch (KEYWORDS.indexOf(child.getName()))
				{
					// Pattern for every object case: the cast must match the class the reader or
					// createChild stored for this index, and the stored qualified name is split
					// back into prefix and local name for the child's own writeTo.
					case 9:
					{
						EventListeners v = (EventListeners)child.getValue();
						v.writeTo("office", writer, "event-listeners"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					// text:s is written back from its RepeatedColumns object under the text
					// prefix.
					case 10:
					{
						RepeatedColumns v = (RepeatedColumns)child.getValue();
						v.writeTo("text", writer, "s"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 11:
					{
						TabReference v = (TabReference)child.getValue();
						v.writeTo("text", writer, "tab"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 12:
					{
						PlainElement10 v = (PlainElement10)child.getValue();
						v.writeTo("text", writer, "line-break"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 13:
					{
						PlaceholderElement v = (PlaceholderElement)child.getValue();
						v.writeTo("text", writer, "soft-page-break"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 14:
					{
						TextElement v = (TextElement)child.getValue();
						v.writeTo("text", writer, "span"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					// A nested link writes itself recursively through this same method.
					case 15:
					{
						HyperlinkElement v = (HyperlinkElement)child.getValue();
						v.writeTo("text", writer, "a"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 16:
					{
						TextNameElement2 v = (TextNameElement2)child.getValue();
						v.writeTo("text", writer, "bookmark"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 17:
					{
						BookmarkStartElement v = (BookmarkStartElement)child.getValue();
						v.writeTo("text", writer, "bookmark-start"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 18:
					{
						NamedText v = (NamedText)child.getValue();
						v.writeTo("text", writer, "bookmark-end"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 19:
					{
						NamedText2 v = (NamedText2)child.getValue();
						v.writeTo("text", writer, "reference-mark"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 20:
					{
						TextNameElement v = (TextNameElement)child.getValue();
						v.writeTo("text", writer, "reference-mark-start"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 21:
					{
						ReferenceMarkEndElement v = (ReferenceMarkEndElement)child.getValue();
						v.writeTo("text", writer, "reference-mark-end"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 22:
					{
						NoteElement2 v = (NoteElement2)child.getValue();
						v.writeTo("text", writer, "note"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 23:
					{
						RubyProperties v = (RubyProperties)child.getValue();
						v.writeTo("text", writer, "ruby"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					// Written under the office prefix, matching the name it was read under.
					case 24:
					{
						FrameProperties2 v = (FrameProperties2)child.getValue();
						v.writeTo("office", writer, "annotation"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 25:
					{
						TextChangeId v = (TextChangeId)child.getValue();
						v.writeTo("text", writer, "change-marks"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					// Indices 26 to 43 write drawing objects under draw, or dr3d for index 41; the
					// prefix here must match the one used when the child was stored.
					case 26:
					{
						GraphicProperties v = (GraphicProperties)child.getValue();
						v.writeTo("draw", writer, "rect"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 27:
					{
						DrawShape3 v = (DrawShape3)child.getValue();
						v.writeTo("draw", writer, "line"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 28:
					{
						DrawShape4 v = (DrawShape4)child.getValue();
						v.writeTo("draw", writer, "polyline"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 29:
					{
						DrawShape v = (DrawShape)child.getValue();
						v.writeTo("draw", writer, "polygon"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 30:
					{
						DrawShapeNode v = (DrawShapeNode)child.getValue();
						v.writeTo("draw", writer, "regular-polygon"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 31:
					{
						DrawingShape v = (DrawingShape)child.getValue();
						v.writeTo("draw", writer, "path"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 32:
					{
						OdfShape v = (OdfShape)child.getValue();
						v.writeTo("draw", writer, "circle"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 33:
					{
						DrawingShape2 v = (DrawingShape2)child.getValue();
						v.writeTo("draw", writer, "ellipse"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 34:
					{
						GroupShape2 v = (GroupShape2)child.getValue();
						v.writeTo("draw", writer, "g"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 35:
					{
						DrawPageElement v = (DrawPageElement)child.getValue();
						v.writeTo("draw", writer, "page-thumbnail"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 36:
					{
						DrawingShape3 v = (DrawingShape3)child.getValue();
						v.writeTo("draw", writer, "frame"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 37:
					{
						ShapeElement2 v = (ShapeElement2)child.getValue();
						v.writeTo("draw", writer, "measure"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 38:
					{
						DrawShapeElement v = (DrawShapeElement)child.getValue();
						v.writeTo("draw", writer, "caption"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 39:
					{
						ConnectorShape v = (ConnectorShape)child.getValue();
						v.writeTo("draw", writer, "connector"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 40:
					{
						ControlShape v = (ControlShape)child.getValue();
						v.writeTo("draw", writer, "control"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					// The only case that writes under the dr3d prefix.
					case 41:
					{
						Scene3D v = (Scene3D)child.getValue();
						v.writeTo("dr3d", writer, "scene"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 42:
					{
						OdfDrawShape v = (OdfDrawShape)child.getValue();
						v.writeTo("draw", writer, "custom-shape"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 43:
					{
						DrawFrame3 v = (DrawFrame3)child.getValue();
						v.writeTo("draw", writer, "a"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					// Field elements from 44 to 129 each write through their own class under the
					// text prefix.
					case 44:
					{
						DateFieldElement v = (DateFieldElement)child.getValue();
						v.writeTo("text", writer, "date"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 45:
					{
						TimeElement v = (TimeElement)child.getValue();
						v.writeTo("text", writer, "time"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 46:
					{
						OdfPageNumberStyle v = (OdfPageNumberStyle)child.getValue();
						v.writeTo("text", writer, "page-number"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 47:
					{
						PageNumberField v = (PageNumberField)child.getValue();
						v.writeTo("text", writer, "page-continuation"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 48:
					{
						FixedTextElement5 v = (FixedTextElement5)child.getValue();
						v.writeTo("text", writer, "sender-firstname"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 49:
					{
						TextFixedSpan v = (TextFixedSpan)child.getValue();
						v.writeTo("text", writer, "sender-lastname"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 50:
					{
						FixedTextField2 v = (FixedTextField2)child.getValue();
						v.writeTo("text", writer, "sender-initials"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 51:
					{
						FixedTextField v = (FixedTextField)child.getValue();
						v.writeTo("text", writer, "sender-title"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 52:
					{
						FixedTextRun v = (FixedTextRun)child.getValue();
						v.writeTo("text", writer, "sender-position"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 53:
					{
						TextFixedElement2 v = (TextFixedElement2)child.getValue();
						v.writeTo("text", writer, "sender-email"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 54:
					{
						SenderPhonePrivateElement v = (SenderPhonePrivateElement)child.getValue();
						v.writeTo("text", writer, "sender-phone-private"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 55:
					{
						FixedTextElement3 v = (FixedTextElement3)child.getValue();
						v.writeTo("text", writer, "sender-fax"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 56:
					{
						TextFixed v = (TextFixed)child.getValue();
						v.writeTo("text", writer, "sender-company"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 57:
					{
						FixedTextSetting v = (FixedTextSetting)child.getValue();
						v.writeTo("text", writer, "sender-phone-work"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 58:
					{
						FixedTextElement4 v = (FixedTextElement4)child.getValue();
						v.writeTo("text", writer, "sender-street"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 59:
					{
						FixedText2 v = (FixedText2)child.getValue();
						v.writeTo("text", writer, "sender-city"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 60:
					{
						SenderPostalCodeElement v = (SenderPostalCodeElement)child.getValue();
						v.writeTo("text", writer, "sender-postal-code"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 61:
					{
						FixedText3 v = (FixedText3)child.getValue();
						v.writeTo("text", writer, "sender-country"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 62:
					{
						FixedTextField3 v = (FixedTextField3)child.getValue();
						v.writeTo("text", writer, "sender-state-or-province"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 63:
					{
						FixedTextElement v = (FixedTextElement)child.getValue();
						v.writeTo("text", writer, "author-name"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 64:
					{
						FixedTextElement2 v = (FixedTextElement2)child.getValue();
						v.writeTo("text", writer, "author-initials"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 65:
					{
						TextDisplayProperties v = (TextDisplayProperties)child.getValue();
						v.writeTo("text", writer, "chapter"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 66:
					{
						TextProperties2 v = (TextProperties2)child.getValue();
						v.writeTo("text", writer, "file-name"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 67:
					{
						TextDisplayElement v = (TextDisplayElement)child.getValue();
						v.writeTo("text", writer, "template-name"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 68:
					{
						// Sheet-name children are plain Strings, so they are written through the
						// base class's writeTextElement helper rather than by a child object; a
						// value that is not a String fails the cast.
						writeTextElement("text", writer, "sheet-name", (String)child.getValue(), false); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 69:
					{
						TableCellElement2 v = (TableCellElement2)child.getValue();
						v.writeTo("text", writer, "variable-set"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 70:
					{
						NamedTextElement v = (NamedTextElement)child.getValue();
						v.writeTo("text", writer, "variable-get"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 71:
					{
						ValueFormatElement v = (ValueFormatElement)child.getValue();
						v.writeTo("text", writer, "variable-input"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 72:
					{
						StyleNameElement v = (StyleNameElement)child.getValue();
						v.writeTo("text", writer, "user-field-get"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 73:
					{
						TextNamedElement v = (TextNamedElement)child.getValue();
						v.writeTo("text", writer, "user-field-input"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 74:
					{
						NamedExpression v = (NamedExpression)child.getValue();
						v.writeTo("text", writer, "sequence"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 75:
					{
						TableCell3 v = (TableCell3)child.getValue();
						v.writeTo("text", writer, "expression"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 76:
					{
						Description v = (Description)child.getValue();
						v.writeTo("text", writer, "text-input"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 77:
					{
						FixedTextProperty v = (FixedTextProperty)child.getValue();
						v.writeTo("text", writer, "initial-creator"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 78:
					{
						DateTimeField v = (DateTimeField)child.getValue();
						v.writeTo("text", writer, "creation-date"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 79:
					{
						TextFieldElement v = (TextFieldElement)child.getValue();
						v.writeTo("text", writer, "creation-time"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 80:
					{
						TextFixedElement5 v = (TextFixedElement5)child.getValue();
						v.writeTo("text", writer, "description"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 81:
					{
						OdfCellValue v = (OdfCellValue)child.getValue();
						v.writeTo("text", writer, "user-defined"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 82:
					{
						TextField v = (TextField)child.getValue();
						v.writeTo("text", writer, "print-time"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 83:
					{
						FixedDateField v = (FixedDateField)child.getValue();
						v.writeTo("text", writer, "print-date"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 84:
					{
						TextFixedElement4 v = (TextFixedElement4)child.getValue();
						v.writeTo("text", writer, "printed-by"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 85:
					{
						FixedTextNode v = (FixedTextNode)child.getValue();
						v.writeTo("text", writer, "title"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 86:
					{
						TextFixedField v = (TextFixedField)child.getValue();
						v.writeTo("text", writer, "subject"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 87:
					{
						FixedTextElement6 v = (FixedTextElement6)child.getValue();
						v.writeTo("text", writer, "keywords"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 88:
					{
						FixedText v = (FixedText)child.getValue();
						v.writeTo("text", writer, "editing-cycles"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 89:
					{
						TextFixedElement3 v = (TextFixedElement3)child.getValue();
						v.writeTo("text", writer, "editing-duration"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 90:
					{
						TextTimeField v = (TextTimeField)child.getValue();
						v.writeTo("text", writer, "modification-time"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 91:
					{
						DateField2 v = (DateField2)child.getValue();
						v.writeTo("text", writer, "modification-date"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 92:
					{
						TextFixedElement v = (TextFixedElement)child.getValue();
						v.writeTo("text", writer, "creator"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 93:
					{
						NumberFormat5 v = (NumberFormat5)child.getValue();
						v.writeTo("text", writer, "page-count"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 94:
					{
						NumberStyle2 v = (NumberStyle2)child.getValue();
						v.writeTo("text", writer, "paragraph-count"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 95:
					{
						WordCountElement v = (WordCountElement)child.getValue();
						v.writeTo("text", writer, "word-count"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 96:
					{
						NumberFormatStyle v = (NumberFormatStyle)child.getValue();
						v.writeTo("text", writer, "character-count"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 97:
					{
						NumberFormat3 v = (NumberFormat3)child.getValue();
						v.writeTo("text", writer, "table-count"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 98:
					{
						ImageCountElement v = (ImageCountElement)child.getValue();
						v.writeTo("text", writer, "image-count"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 99:
					{
						NumberFormatElement2 v = (NumberFormatElement2)child.getValue();
						v.writeTo("text", writer, "object-count"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 100:
					{
						TableSource4 v = (TableSource4)child.getValue();
						v.writeTo("text", writer, "database-display"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 101:
					{
						TableSource v = (TableSource)child.getValue();
						v.writeTo("text", writer, "database-next"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 102:
					{
						DatabaseRowSelectElement v = (DatabaseRowSelectElement)child.getValue();
						v.writeTo("text", writer, "database-row-select"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 103:
					{
						ConnectionInfo v = (ConnectionInfo)child.getValue();
						v.writeTo("text", writer, "database-row-number"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 104:
					{
						DataTableSource v = (DataTableSource)child.getValue();
						v.writeTo("text", writer, "database-name"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 105:
					{
						TextPropertiesElement v = (TextPropertiesElement)child.getValue();
						v.writeTo("text", writer, "page-variable-set"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 106:
					{
						NumberFormat8 v = (NumberFormat8)child.getValue();
						v.writeTo("text", writer, "page-variable-get"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 107:
					{
						PlaceholderField v = (PlaceholderField)child.getValue();
						v.writeTo("text", writer, "placeholder"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 108:
					{
						ConditionalText v = (ConditionalText)child.getValue();
						v.writeTo("text", writer, "conditional-text"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 109:
					{
						TextCondition v = (TextCondition)child.getValue();
						v.writeTo("text", writer, "hidden-text"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 110:
					{
						SequenceField v = (SequenceField)child.getValue();
						v.writeTo("text", writer, "reference-ref"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 111:
					{
						ReferenceFieldElement v = (ReferenceFieldElement)child.getValue();
						v.writeTo("text", writer, "bookmark-ref"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 112:
					{
						NoteReference v = (NoteReference)child.getValue();
						v.writeTo("text", writer, "note-ref"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 113:
					{
						ReferenceField v = (ReferenceField)child.getValue();
						v.writeTo("text", writer, "sequence-ref"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 114:
					{
						ScriptElement v = (ScriptElement)child.getValue();
						v.writeTo("text", writer, "script"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 115:
					{
						TextNode v = (TextNode)child.getValue();
						v.writeTo("text", writer, "execute-macro"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 116:
					{
						HiddenParagraphElement v = (HiddenParagraphElement)child.getValue();
						v.writeTo("text", writer, "hidden-paragraph"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 117:
					{
						ConnectionElement v = (ConnectionElement)child.getValue();
						v.writeTo("text", writer, "dde-connection"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 118:
					{
						TextKind v = (TextKind)child.getValue();
						v.writeTo("text", writer, "measure"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 119:
					{
						TextFormula v = (TextFormula)child.getValue();
						v.writeTo("text", writer, "table-formula"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 120:
					{
						Heading2 v = (Heading2)child.getValue();
						v.writeTo("text", writer, "toc-mark-start"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 121:
					{
						TextIdElement v = (TextIdElement)child.getValue();
						v.writeTo("text", writer, "toc-mark-end"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 122:
					{
						TextValueElement v = (TextValueElement)child.getValue();
						v.writeTo("text", writer, "toc-mark"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 123:
					{
						UserIndexMarkStartElement v = (UserIndexMarkStartElement)child.getValue();
						v.writeTo("text", writer, "user-index-mark-start"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 124:
					{
						Heading3 v = (Heading3)child.getValue();
						v.writeTo("text", writer, "user-index-mark-end"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 125:
					{
						IndexEntry v = (IndexEntry)child.getValue();
						v.writeTo("text", writer, "user-index-mark"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 126:
					{
						IndexEntryText v = (IndexEntryText)child.getValue();
						v.writeTo("text", writer, "alphabetical-index-mark-start"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 127:
					{
						TextIdElement2 v = (TextIdElement2)child.getValue();
						v.writeTo("text", writer, "alphabetical-index-mark-end"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 128:
					{
						TextIndexEntry v = (TextIndexEntry)child.getValue();
						v.writeTo("text", writer, "alphabetical-index-mark"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 129:
					{
						BibliographySource v = (BibliographySource)child.getValue();
						v.writeTo("text", writer, "bibliography-mark"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					// Indices 130 to 132 write under the presentation prefix.
					case 130:
					{
						EmptyElement3 v = (EmptyElement3)child.getValue();
						v.writeTo("presentation", writer, "header"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 131:
					{
						EmptyElement4 v = (EmptyElement4)child.getValue();
						v.writeTo("presentation", writer, "footer"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					case 132:
					{
						EmptyElementA v = (EmptyElementA)child.getValue();
						v.writeTo("presentation", writer, "date-time"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
					// Text runs are written as raw character content; the stored value must be a
					// String, which both the reader and createChild supply.
					case 133:
					{
						String v = (String)child.getValue();
						writer.writeText(v);
						break;
					}
				}
			}
		} finally
		{
			// Only iterators that implement IDisposable are disposed; for any other iterator this
			// does nothing.
			if (TypeHelper.isInstance(iterator, IDisposable.class))
				((IDisposable) iterator).dispose();
		}

		// Closes the element opened at the top; every child above has closed its own element
		// before this runs.
		writer.writeEndElement();
	}

	/**
	 * Creates a default child for a qualified child name, appends it to the end of children and
	 * returns the same NamedValue so the caller can fill it. Example: createChild("text:span")
	 * looks up 14, wraps a new TextElement, and the stored name equals the argument.
	 */
	public final NamedValue createChild(String name)
	{
		// Assigned in every case; the default branch throws instead, so the append below never
		// sees an unassigned child.
		NamedValue child;
		switch (KEYWORDS.indexOf(name))
		{
			// Pattern: a no-argument instance of the same class the reader would build, named with
			// the table string so writeTo finds it.
			case 9:
			{
				child = new NamedValue(StringHelper.concat("office:", "event-listeners"), new EventListeners()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 10:
			{
				child = new NamedValue(StringHelper.concat("text:", "s"), new RepeatedColumns()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 11:
			{
				child = new NamedValue(StringHelper.concat("text:", "tab"), new TabReference()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 12:
			{
				child = new NamedValue(StringHelper.concat("text:", "line-break"), new PlainElement10()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 13:
			{
				child = new NamedValue(StringHelper.concat("text:", "soft-page-break"), new PlaceholderElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 14:
			{
				child = new NamedValue(StringHelper.concat("text:", "span"), new TextElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			// Builds an empty nested link whose href starts null.
			case 15:
			{
				child = new NamedValue(StringHelper.concat("text:", "a"), new HyperlinkElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 16:
			{
				child = new NamedValue(StringHelper.concat("text:", "bookmark"), new TextNameElement2()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 17:
			{
				child = new NamedValue(StringHelper.concat("text:", "bookmark-start"), new BookmarkStartElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 18:
			{
				child = new NamedValue(StringHelper.concat("text:", "bookmark-end"), new NamedText()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 19:
			{
				child = new NamedValue(StringHelper.concat("text:", "reference-mark"), new NamedText2()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 20:
			{
				child = new NamedValue(StringHelper.concat("text:", "reference-mark-start"), new TextNameElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 21:
			{
				child = new NamedValue(StringHelper.concat("text:", "reference-mark-end"), new ReferenceMarkEndElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 22:
			{
				child = new NamedValue(StringHelper.concat("text:", "note"), new NoteElement2()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 23:
			{
				child = new NamedValue(StringHelper.concat("text:", "ruby"), new RubyProperties()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			// Keeps the office prefix in the stored name, as the reader does.
			case 24:
			{
				child = new NamedValue(StringHelper.concat("office:", "annotation"), new FrameProperties2()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 25:
			{
				child = new NamedValue(StringHelper.concat("text:", "change-marks"), new TextChangeId()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			// Indices 26 to 43 create drawing objects; 41 uses the dr3d prefix.
			case 26:
			{
				child = new NamedValue(StringHelper.concat("draw:", "rect"), new GraphicProperties()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 27:
			{
				child = new NamedValue(StringHelper.concat("draw:", "line"), new DrawShape3()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 28:
			{
				child = new NamedValue(StringHelper.concat("draw:", "polyline"), new DrawShape4()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 29:
			{
				child = new NamedValue(StringHelper.concat("draw:", "polygon"), new DrawShape()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 30:
			{
				child = new NamedValue(StringHelper.concat("draw:", "regular-polygon"), new DrawShapeNode()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 31:
			{
				child = new NamedValue(StringHelper.concat("draw:", "path"), new DrawingShape()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 32:
			{
				child = new NamedValue(StringHelper.concat("draw:", "circle"), new OdfShape()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 33:
			{
				child = new NamedValue(StringHelper.concat("draw:", "ellipse"), new DrawingShape2()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 34:
			{
				child = new NamedValue(StringHelper.concat("draw:", "g"), new GroupShape2()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 35:
			{
				child = new NamedValue(StringHelper.concat("draw:", "page-thumbnail"), new DrawPageElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 36:
			{
				child = new NamedValue(StringHelper.concat("draw:", "frame"), new DrawingShape3()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 37:
			{
				child = new NamedValue(StringHelper.concat("draw:", "measure"), new ShapeElement2()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 38:
			{
				child = new NamedValue(StringHelper.concat("draw:", "caption"), new DrawShapeElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 39:
			{
				child = new NamedValue(StringHelper.concat("draw:", "connector"), new ConnectorShape()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 40:
			{
				child = new NamedValue(StringHelper.concat("draw:", "control"), new ControlShape()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			// The dr3d name must be stored exactly as "dr3d:scene" for the writer's lookup to
			// succeed.
			case 41:
			{
				child = new NamedValue(StringHelper.concat("dr3d:", "scene"), new Scene3D()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 42:
			{
				child = new NamedValue(StringHelper.concat("draw:", "custom-shape"), new OdfDrawShape()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 43:
			{
				child = new NamedValue(StringHelper.concat("draw:", "a"), new DrawFrame3()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			// Indices 44 to 129 create empty field and mark objects under the text prefix.
			case 44:
			{
				child = new NamedValue(StringHelper.concat("text:", "date"), new DateFieldElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 45:
			{
				child = new NamedValue(StringHelper.concat("text:", "time"), new TimeElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 46:
			{
				child = new NamedValue(StringHelper.concat("text:", "page-number"), new OdfPageNumberStyle()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 47:
			{
				child = new NamedValue(StringHelper.concat("text:", "page-continuation"), new PageNumberField()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 48:
			{
				child = new NamedValue(StringHelper.concat("text:", "sender-firstname"), new FixedTextElement5()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 49:
			{
				child = new NamedValue(StringHelper.concat("text:", "sender-lastname"), new TextFixedSpan()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 50:
			{
				child = new NamedValue(StringHelper.concat("text:", "sender-initials"), new FixedTextField2()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 51:
			{
				child = new NamedValue(StringHelper.concat("text:", "sender-title"), new FixedTextField()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 52:
			{
				child = new NamedValue(StringHelper.concat("text:", "sender-position"), new FixedTextRun()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 53:
			{
				child = new NamedValue(StringHelper.concat("text:", "sender-email"), new TextFixedElement2()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 54:
			{
				child = new NamedValue(StringHelper.concat("text:", "sender-phone-private"), new SenderPhonePrivateElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 55:
			{
				child = new NamedValue(StringHelper.concat("text:", "sender-fax"), new FixedTextElement3()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 56:
			{
				child = new NamedValue(StringHelper.concat("text:", "sender-company"), new TextFixed()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 57:
			{
				child = new NamedValue(StringHelper.concat("text:", "sender-phone-work"), new FixedTextSetting()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 58:
			{
				child = new NamedValue(StringHelper.concat("text:", "sender-street"), new FixedTextElement4()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 59:
			{
				child = new NamedValue(StringHelper.concat("text:", "sender-city"), new FixedText2()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 60:
			{
				child = new NamedValue(StringHelper.concat("text:", "sender-postal-code"), new SenderPostalCodeElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 61:
			{
				child = new NamedValue(StringHelper.concat("text:", "sender-country"), new FixedText3()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 62:
			{
				child = new NamedValue(StringHelper.concat("text:", "sender-state-or-province"), new FixedTextField3()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 63:
			{
				child = new NamedValue(StringHelper.concat("text:", "author-name"), new FixedTextElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 64:
			{
				child = new NamedValue(StringHelper.concat("text:", "author-initials"), new FixedTextElement2()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 65:
			{
				child = new NamedValue(StringHelper.concat("text:", "chapter"), new TextDisplayProperties()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 66:
			{
				child = new NamedValue(StringHelper.concat("text:", "file-name"), new TextProperties2()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 67:
			{
				child = new NamedValue(StringHelper.concat("text:", "template-name"), new TextDisplayElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			// Sheet-name is created with the StringHelper.valueText constant as its String value
			// rather than an object, matching how the reader stores it.
			case 68:
			{
				child = new NamedValue(StringHelper.concat("text:", "sheet-name"), StringHelper.valueText); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 69:
			{
				child = new NamedValue(StringHelper.concat("text:", "variable-set"), new TableCellElement2()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 70:
			{
				child = new NamedValue(StringHelper.concat("text:", "variable-get"), new NamedTextElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 71:
			{
				child = new NamedValue(StringHelper.concat("text:", "variable-input"), new ValueFormatElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 72:
			{
				child = new NamedValue(StringHelper.concat("text:", "user-field-get"), new StyleNameElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 73:
			{
				child = new NamedValue(StringHelper.concat("text:", "user-field-input"), new TextNamedElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 74:
			{
				child = new NamedValue(StringHelper.concat("text:", "sequence"), new NamedExpression()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 75:
			{
				child = new NamedValue(StringHelper.concat("text:", "expression"), new TableCell3()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 76:
			{
				child = new NamedValue(StringHelper.concat("text:", "text-input"), new Description()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 77:
			{
				child = new NamedValue(StringHelper.concat("text:", "initial-creator"), new FixedTextProperty()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 78:
			{
				child = new NamedValue(StringHelper.concat("text:", "creation-date"), new DateTimeField()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 79:
			{
				child = new NamedValue(StringHelper.concat("text:", "creation-time"), new TextFieldElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 80:
			{
				child = new NamedValue(StringHelper.concat("text:", "description"), new TextFixedElement5()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 81:
			{
				child = new NamedValue(StringHelper.concat("text:", "user-defined"), new OdfCellValue()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 82:
			{
				child = new NamedValue(StringHelper.concat("text:", "print-time"), new TextField()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 83:
			{
				child = new NamedValue(StringHelper.concat("text:", "print-date"), new FixedDateField()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 84:
			{
				child = new NamedValue(StringHelper.concat("text:", "printed-by"), new TextFixedElement4()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 85:
			{
				child = new NamedValue(StringHelper.concat("text:", "title"), new FixedTextNode()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 86:
			{
				child = new NamedValue(StringHelper.concat("text:", "subject"), new TextFixedField()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 87:
			{
				child = new NamedValue(StringHelper.concat("text:", "keywords"), new FixedTextElement6()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 88:
			{
				child = new NamedValue(StringHelper.concat("text:", "editing-cycles"), new FixedText()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 89:
			{
				child = new NamedValue(StringHelper.concat("text:", "editing-duration"), new TextFixedElement3()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 90:
			{
				child = new NamedValue(StringHelper.concat("text:", "modification-time"), new TextTimeField()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 91:
			{
				child = new NamedValue(StringHelper.concat("text:", "modification-date"), new DateField2()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 92:
			{
				child = new NamedValue(StringHelper.concat("text:", "creator"), new TextFixedElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 93:
			{
				child = new NamedValue(StringHelper.concat("text:", "page-count"), new NumberFormat5()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 94:
			{
				child = new NamedValue(StringHelper.concat("text:", "paragraph-count"), new NumberStyle2()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 95:
			{
				child = new NamedValue(StringHelper.concat("text:", "word-count"), new WordCountElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 96:
			{
				child = new NamedValue(StringHelper.concat("text:", "character-count"), new NumberFormatStyle()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 97:
			{
				child = new NamedValue(StringHelper.concat("text:", "table-count"), new NumberFormat3()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 98:
			{
				child = new NamedValue(StringHelper.concat("text:", "image-count"), new ImageCountElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 99:
			{
				child = new NamedValue(StringHelper.concat("text:", "object-count"), new NumberFormatElement2()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 100:
			{
				child = new NamedValue(StringHelper.concat("text:", "database-display"), new TableSource4()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 101:
			{
				child = new NamedValue(StringHelper.concat("text:", "database-next"), new TableSource()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 102:
			{
				child = new NamedValue(StringHelper.concat("text:", "database-row-select"), new DatabaseRowSelectElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 103:
			{
				child = new NamedValue(StringHelper.concat("text:", "database-row-number"), new ConnectionInfo()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 104:
			{
				child = new NamedValue(StringHelper.concat("text:", "database-name"), new DataTableSource()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 105:
			{
				child = new NamedValue(StringHelper.concat("text:", "page-variable-set"), new TextPropertiesElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 106:
			{
				child = new NamedValue(StringHelper.concat("text:", "page-variable-get"), new NumberFormat8()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 107:
			{
				child = new NamedValue(StringHelper.concat("text:", "placeholder"), new PlaceholderField()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 108:
			{
				child = new NamedValue(StringHelper.concat("text:", "conditional-text"), new ConditionalText()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 109:
			{
				child = new NamedValue(StringHelper.concat("text:", "hidden-text"), new TextCondition()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 110:
			{
				child = new NamedValue(StringHelper.concat("text:", "reference-ref"), new SequenceField()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 111:
			{
				child = new NamedValue(StringHelper.concat("text:", "bookmark-ref"), new ReferenceFieldElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 112:
			{
				child = new NamedValue(StringHelper.concat("text:", "note-ref"), new NoteReference()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 113:
			{
				child = new NamedValue(StringHelper.concat("text:", "sequence-ref"), new ReferenceField()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 114:
			{
				child = new NamedValue(StringHelper.concat("text:", "script"), new ScriptElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 115:
			{
				child = new NamedValue(StringHelper.concat("text:", "execute-macro"), new TextNode()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 116:
			{
				child = new NamedValue(StringHelper.concat("text:", "hidden-paragraph"), new HiddenParagraphElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 117:
			{
				child = new NamedValue(StringHelper.concat("text:", "dde-connection"), new ConnectionElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 118:
			{
				child = new NamedValue(StringHelper.concat("text:", "measure"), new TextKind()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 119:
			{
				child = new NamedValue(StringHelper.concat("text:", "table-formula"), new TextFormula()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 120:
			{
				child = new NamedValue(StringHelper.concat("text:", "toc-mark-start"), new Heading2()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 121:
			{
				child = new NamedValue(StringHelper.concat("text:", "toc-mark-end"), new TextIdElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 122:
			{
				child = new NamedValue(StringHelper.concat("text:", "toc-mark"), new TextValueElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 123:
			{
				child = new NamedValue(StringHelper.concat("text:", "user-index-mark-start"), new UserIndexMarkStartElement()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 124:
			{
				child = new NamedValue(StringHelper.concat("text:", "user-index-mark-end"), new Heading3()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 125:
			{
				child = new NamedValue(StringHelper.concat("text:", "user-index-mark"), new IndexEntry()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 126:
			{
				child = new NamedValue(StringHelper.concat("text:", "alphabetical-index-mark-start"), new IndexEntryText()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 127:
			{
				child = new NamedValue(StringHelper.concat("text:", "alphabetical-index-mark-end"), new TextIdElement2()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 128:
			{
				child = new NamedValue(StringHelper.concat("text:", "alphabetical-index-mark"), new TextIndexEntry()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 129:
			{
				child = new NamedValue(StringHelper.concat("text:", "bibliography-mark"), new BibliographySource()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			// Indices 130 to 132 create presentation-prefixed children.
			case 130:
			{
				child = new NamedValue(StringHelper.concat("presentation:", "header"), new EmptyElement3()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 131:
			{
				child = new NamedValue(StringHelper.concat("presentation:", "footer"), new EmptyElement4()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case 132:
			{
				child = new NamedValue(StringHelper.concat("presentation:", "date-time"), new EmptyElementA()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			// A text run is created with the StringHelper.valueText constant; callers can replace
			// the value through the returned NamedValue.
			case 133:
			{
				child = new NamedValue( "_TEXT", StringHelper.valueText);
				break;
			}
			default:
			{
				// Reached for attribute names and unknown names alike: createChild("xlink:href")
				// looks up 2, has no case, and throws with "Wrong element: xlink:href". It is
				// unchecked, since the method declares no throws, and nothing is appended.
				throw new Exception(StringHelper.concat("Wrong element: ", name)); //$NON-NLS-1$
			}
		}

		// Appended last, so a new child is written after all existing content.
		children.addItem(child);
		return child;
	}

	/**
	 * Exposes href, the one attribute that writeTo always emits.
	 */
	public final String getHref() { return href; }
	public final void setHref(String value) { href = value; }

	/**
	 * Stores any int without checking; writeTo formats it through SimpleFieldType unless it equals
	 * SIMPLE_TYPE.
	 */
	public final void setType(int value) { type = value; }
	/**
	 * Returns the list itself, not a copy: additions, removals and reordering through it change
	 * what writeTo emits, and every value must match the class its name's case casts to.
	 */
	public final List<NamedValue> getChildren() { return children; }

}
