/*
 * Models an image element with style, opacity, xlink and embedded binary-data values, read from an
 * XmlReader and written back. Enumerated attributes (repeat, type, show, actuate) are stored as
 * int codes from their parse helpers; on write they are compared with their defaults, and default
 * values are omitted. String attributes are kept verbatim. A binary-data child's value is gathered
 * from its nodes and written back as an office:binary-data entry.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.vendor.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.vendor.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class FrameImageElement extends ElementBase {
	private int repeat;
	private String position;
	private String filterName;
	private String opacity;
	private String href;
	private int type;
	private int show;
	private int actuate;
	private String binaryData;
	/**
	 * Computed once through the same parse helpers, so each default is whatever code the helper
	 * gives for "repeat" or "simple".
	 */
	public static final int DEFAULT_REPEAT = TileModes.parseTileMode("repeat");
	public static final int DEFAULT_TYPE = SimpleFieldType.parseSimpleFieldType("simple");
	/**
	 * Indexes 0 to 7 are matched in the attribute pass and index 8 in the child pass, so
	 * reordering the names breaks both switches.
	 */
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("style:repeat", "style:position",
			"style:filter-name", "draw:opacity", "xlink:href", "xlink:type", "xlink:show", "xlink:actuate", "binary-data");

	public FrameImageElement(XmlReader reader) {
		// Setting defaults before parsing means that attributes missing from the input stay at the
		// values write treats as default and omits.
		this.resetDefaults();
		this.readAttributes(reader, (attrName, attrValue) ->
		{
			switch (ATTRIBUTE_NAMES.indexOf(attrName)) {
				case 0: {
					this.repeat = TileModes.parseTileMode(attrValue);
					return true;
				}
				case 1: {
					this.position = attrValue;
					return true;
				}
				case 2: {
					this.filterName = attrValue;
					return true;
				}
				case 3: {
					this.opacity = attrValue;
					return true;
				}
				case 4: {
					this.href = attrValue;
					return true;
				}
				case 5: {
					this.type = SimpleFieldType.parseSimpleFieldType(attrValue);
					return true;
				}
				case 6: {
					this.show = EmbedType.parseEmbedType(attrValue);
					return true;
				}
				case 7: {
					this.actuate = LinkActuateCodes.parseActuate(attrValue);
					return true;
				}
				default:
					return false;
			}
		});
		this.readChildren(reader, (child) ->
		{
			switch (ATTRIBUTE_NAMES.indexOf(reader.getName())) {
				case 8: {
					// Starts with the value at the current node. For a non-empty element it then
					// advances and appends the value at each node reached, until the current node
					// has type 15.
					this.binaryData = reader.readValue();
					if (!reader.isEmptyElement()) {
						while (reader.getNodeType() != 15) {
							reader.advance();
							this.binaryData = StringHelper.concat(this.binaryData, reader.readValue());
						}
					}
					return true;
				}
				default:
					return false;
			}
		});
	}

	public FrameImageElement() {
		this.resetDefaults();
	}

	private void resetDefaults() {
		this.repeat = DEFAULT_REPEAT;
		this.type = DEFAULT_TYPE;
		// Zero is the unset code for show and actuate; write omits them while they are zero.
		this.show = 0;
		this.actuate = 0;
	}

	@Override
	public void write(String ns, XmlWriter writer, String name) {
		writer.writeStartElement(ns, name, null);
		if (this.repeat != DEFAULT_REPEAT) {
			writer.writeAttribute("style:repeat", TileModes.formatTileMode(this.repeat));
		}
		// Position is written unconditionally, unlike the other strings, which are skipped when
		// null.
		writer.writeAttribute("style:position", this.position);
		if (this.filterName != null) {
			writer.writeAttribute("style:filter-name", this.filterName);
		}
		if (this.opacity != null) {
			writer.writeAttribute("draw:opacity", this.opacity);
		}
		if (this.href != null) {
			writer.writeAttribute("xlink:href", this.href);
		}
		if (this.type != DEFAULT_TYPE) {
			writer.writeAttribute("xlink:type", SimpleFieldType.formatSimpleFieldType(this.type));
		}
		if (this.show != 0) {
			writer.writeAttribute("xlink:show", EmbedType.formatEmbedType(this.show));
		}
		if (this.actuate != 0) {
			writer.writeAttribute("xlink:actuate", LinkActuateCodes.formatLinkActuate(this.actuate));
		}
		if (this.binaryData != null) {
			// Goes through the inherited writeNamespacedAttribute with the office prefix instead
			// of writer.writeAttribute.
			this.writeNamespacedAttribute("office", writer, "binary-data", this.binaryData, false);
		}
		writer.writeEndElement();
	}

	public final int getRepeat() {
		return this.repeat;
	}

	public final String getHref() {
		return this.href;
	}
}
