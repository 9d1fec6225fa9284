/*
 * Holds a drawing shape read from markup: twenty-four attributes, kept mostly as raw strings,
 * three text children (creator, date, date-string) and an ordered list of p and list children. One
 * keyword table serves both reading passes, with indices 0–23 for attributes and 24–28 for child
 * element names, and writeTo reuses indices 27 and 28 to pick the writer for each stored child.
 * Numeric and flag fields use sentinels set in resetDefaults: -1 for the bytes, 0 for the anchor
 * type and 4294967295 for the two longs. writeTo skips any field still at its sentinel or null, so
 * a shape does not gain attributes it never had.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class DrawShape2 extends com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase {
	/**
	 * These positions are the case labels in both handlers and in writeTo, so inserting a name
	 * shifts every later case.
	 */
	private static final KeywordTable attributeNames = new KeywordTable("office:display", "draw:caption-point-x",
			"draw:caption-point-y", "draw:corner-radius", "svg:x", "svg:y", "svg:width", "svg:height", "draw:z-index",
			"draw:id", "draw:layer", "draw:style-name", "draw:class-names", "presentation:style-name",
			"presentation:class-names", "draw:transform", "draw:name", "table:end-cell-address", "table:end-x",
			"table:end-y", "table:table-background", "text:anchor-type", "text:anchor-page-number",
			"draw:text-style-name", "creator", "date", "date-string", "p", "list");

	/**
	 * Stays -1 when the attribute is absent; writeTo emits "true" only for 1 and "false" for any
	 * other set value.
	 */
	private byte display;

	private String captionPointX;

	private String captionPointY;

	private String cornerRadius;

	private String svgX;

	public final String getSvgX() {
		return svgX;
	}

	private String svgY;

	public final String getSvgY() {
		return svgY;
	}

	private String svgWidth;

	private String svgHeight;

	/**
	 * Held as a long so that an unsigned 32-bit value fits; 4294967295 marks it as unset.
	 */
	private long zIndex;

	private String drawId;

	private String layer;

	private String styleName;

	private String classNames;

	private String presentationStyleName;

	private String presentationClassNames;

	private String transform;

	private String name;

	private String endCellAddress;

	private String endX;

	private String endY;

	private byte tableBackground;

	private int anchorType;

	private long anchorPageNumber;

	private String textStyleName;

	private String creator;

	public final String getCreator() {
		return creator;
	}

	public final void setCreator(String value) {
		creator = value;
	}

	private String date;

	public final String getDate() {
		return date;
	}

	private String dateString;

	/**
	 * Keeps p and list children in document order as name–value pairs, so they are written back
	 * interleaved as they were read; getChildren returns this same list.
	 */
	private List<NamedValue> children;

	public final List<NamedValue> getChildren() {
		return children;
	}

	public DrawShape2(final XmlReader input) {
		super();
		// Sentinels must be in place before attributes are read, because attributes that are not
		// present keep them and writeTo tests for them.
		resetDefaults();
		readAttributes(input, new AttributeHandler() {
			@Override
			public boolean handle(String localName, String value) {
				switch (attributeNames.indexOf(localName)) {
				case 0:
					display = ElementBase.parseByte(value);
					return true;
				case 1:
					captionPointX = value;
					return true;
				case 2:
					captionPointY = value;
					return true;
				case 3:
					cornerRadius = value;
					return true;
				case 4:
					svgX = value;
					return true;
				case 5:
					svgY = value;
					return true;
				case 6:
					svgWidth = value;
					return true;
				case 7:
					svgHeight = value;
					return true;
				case 8:
					zIndex = ElementBase.parseLong(value);
					return true;
				case 9:
					drawId = value;
					return true;
				case 10:
					layer = value;
					return true;
				case 11:
					styleName = value;
					return true;
				case 12:
					classNames = value;
					return true;
				case 13:
					presentationStyleName = value;
					return true;
				case 14:
					presentationClassNames = value;
					return true;
				case 15:
					transform = value;
					return true;
				case 16:
					name = value;
					return true;
				case 17:
					endCellAddress = value;
					return true;
				case 18:
					endX = value;
					return true;
				case 19:
					endY = value;
					return true;
				case 20:
					tableBackground = ElementBase.parseByte(value);
					return true;
				case 21:
					anchorType = AnchorTypeEnum2.parseAnchorType(value);
					return true;
				case 22:
					anchorPageNumber = ElementBase.parseLong(value);
					return true;
				case 23:
					textStyleName = value;
					return true;
				}
				return false;
			}
		});
		readChildren(input, new ChildHandler() {
			@Override
			public boolean handle(XmlReader reader) {
				// node type 15 = end element
				switch (attributeNames.indexOf(input.getName())) {
				// Takes the text at the current node. If the element is not empty, it keeps
				// advancing and appending each node's text until it reaches an end element, so
				// text split across several nodes is joined into one string.
				case 24:
					creator = input.readText();
					if (input.isEmptyElement())
						return true;
					while (input.getNodeType() != 15) {
						input.readNext();
						creator = StringHelper.concat(creator, input.readText());
					}
					return true;
				case 25:
					date = input.readText();
					if (input.isEmptyElement())
						return true;
					while (input.getNodeType() != 15) {
						input.readNext();
						date = StringHelper.concat(date, input.readText());
					}
					return true;
				case 26:
					dateString = input.readText();
					if (input.isEmptyElement())
						return true;
					while (input.getNodeType() != 15) {
						input.readNext();
						dateString = StringHelper.concat(dateString, input.readText());
					}
					return true;
				// Paragraph and list children share one list, each tagged with its element name,
				// which writeTo later maps back through the keyword table.
				case 27: {
					OdfTextContainer textContainer = new OdfTextContainer(input);
					children.addItem(new NamedValue("p", textContainer));
					return true;
				}
				case 28: {
					ListElement2 listElement = new ListElement2(input);
					children.addItem(new NamedValue("list", listElement));
					return true;
				}
				}
				return false;
			}
		});
	}

	public DrawShape2() {
		super();
		resetDefaults();
	}

	private void resetDefaults() {
		display = -1;
		// writeTo compares only the low 32 bits against this value, so a parsed z-index of
		// 4294967295 is treated the same as a missing attribute and is not written.
		zIndex = 4294967295L;
		tableBackground = -1;
		anchorType = 0;
		anchorPageNumber = 4294967295L;
		children = new List<NamedValue>();
	}

	@Override
	public void writeTo(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter output,
			String localName) {
		output.writeStartElement(prefix, localName, null);
		if (display != -1)
			output.writeAttributeString("office:display", display == 1 ? "true" : "false");
		if (captionPointX != null)
			output.writeAttributeString("draw:caption-point-x", captionPointX);
		if (captionPointY != null)
			output.writeAttributeString("draw:caption-point-y", captionPointY);
		if (cornerRadius != null)
			output.writeAttributeString("draw:corner-radius", cornerRadius);
		if (svgX != null)
			output.writeAttributeString("svg:x", svgX);
		if (svgY != null)
			output.writeAttributeString("svg:y", svgY);
		if (svgWidth != null)
			output.writeAttributeString("svg:width", svgWidth);
		if (svgHeight != null)
			output.writeAttributeString("svg:height", svgHeight);
		// Example: a parsed z-index of 3 has low bits 3, which is not the sentinel, so "3" is
		// written as an unsigned decimal; the default value is skipped.
		if ((zIndex & 0xffffffffL) != 4294967295L)
			output.writeAttributeString("draw:z-index", LongFormatter.toUnsignedString(zIndex));
		if (drawId != null)
			output.writeAttributeString("draw:id", drawId);
		if (layer != null)
			output.writeAttributeString("draw:layer", layer);
		if (styleName != null)
			output.writeAttributeString("draw:style-name", styleName);
		if (classNames != null)
			output.writeAttributeString("draw:class-names", classNames);
		if (presentationStyleName != null)
			output.writeAttributeString("presentation:style-name", presentationStyleName);
		if (presentationClassNames != null)
			output.writeAttributeString("presentation:class-names", presentationClassNames);
		if (transform != null)
			output.writeAttributeString("draw:transform", transform);
		if (name != null)
			output.writeAttributeString("draw:name", name);
		if (endCellAddress != null)
			output.writeAttributeString("table:end-cell-address", endCellAddress);
		if (endX != null)
			output.writeAttributeString("table:end-x", endX);
		if (endY != null)
			output.writeAttributeString("table:end-y", endY);
		if (tableBackground != -1)
			output.writeAttributeString("table:table-background", tableBackground == 1 ? "true" : "false");
		if (anchorType != 0)
			output.writeAttributeString("text:anchor-type", AnchorTypeEnum2.formatAnchorType(anchorType));
		if ((anchorPageNumber & 0xffffffffL) != 4294967295L)
			output.writeAttributeString("text:anchor-page-number", LongFormatter.toUnsignedString(anchorPageNumber));
		if (textStyleName != null)
			output.writeAttributeString("draw:text-style-name", textStyleName);
		// Text children follow the attributes, creator and date under the dc prefix and
		// date-string under meta, and come before the p and list children.
		if (creator != null)
			writeTextElement("dc", output, "creator", creator, false);
		if (date != null)
			writeTextElement("dc", output, "date", date, false);
		if (dateString != null)
			writeTextElement("meta", output, "date-string", dateString, false);
		{
			Iterator<NamedValue> childEnum = this.children.iterator();
			try {
				while (childEnum.hasNext()) {
					NamedValue child = childEnum.next();
					// Names other than p and list match neither case and produce no output, so
					// items added through getChildren under other names are left out when writing.
					switch (attributeNames.indexOf(child.getName())) {
					case 27:
						((OdfTextContainer) child.getValue()).writeTo("text", output, child.getName());
						break;
					case 28:
						((ListElement2) child.getValue()).writeTo("text", output, child.getName());
						break;
					}
				}
			} finally {
				if (TypeHelper.isInstance(childEnum, IDisposable.class))
					((IDisposable) childEnum).dispose();
			}
		}
		output.writeEndElement();
	}
}
