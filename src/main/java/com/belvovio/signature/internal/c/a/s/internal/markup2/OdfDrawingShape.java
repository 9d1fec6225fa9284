/*
 * Reads a drawing element's ten attributes into fields and writes them back as an element with the
 * same qualified attribute names. Names are matched with their namespace prefix included, such as
 * svg:d, so the same attribute under another prefix is not recognised. Every value except the
 * z-index is kept as the raw string. The z-index is parsed as an unsigned number and uses a marker
 * value for unset. After the attributes, the reading constructor hands the element's content to
 * readContent.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class OdfDrawingShape extends XmlElementBase {
	private String pathData;
	private String viewBox;
	private String id;
	private long zIndex;
	private String layer;
	private String styleName;
	private String classNames;
	private String presentationStyleName;
	private String presentationClassNames;
	private String transform;
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(new String[] { "svg:d", "svg:viewBox", "draw:id", "draw:z-index", "draw:layer", "draw:style-name",
			"draw:class-names", "presentation:style-name", "presentation:class-names", "dr3d:transform"

	});

	public OdfDrawingShape(XmlReader reader) {
		this.resetDefaults();
		this.readAttributes(reader, new XmlElementBase.AttributeHandler() {
			@Override
			public boolean handle(String name, String value) {
				switch (OdfDrawingShape.ATTRIBUTE_NAMES.indexOf(name)) {
				case 0:
					OdfDrawingShape.this.pathData = value;
					return true;
				case 1:
					OdfDrawingShape.this.viewBox = value;
					return true;
				case 2:
					OdfDrawingShape.this.id = value;
					return true;
				case 3:
					OdfDrawingShape.this.zIndex = XmlElementBase.parseUnsignedInt(value);
					return true;
				case 4:
					OdfDrawingShape.this.layer = value;
					return true;
				case 5:
					OdfDrawingShape.this.styleName = value;
					return true;
				case 6:
					OdfDrawingShape.this.classNames = value;
					return true;
				case 7:
					OdfDrawingShape.this.presentationStyleName = value;
					return true;
				case 8:
					OdfDrawingShape.this.presentationClassNames = value;
					return true;
				case 9:
					OdfDrawingShape.this.transform = value;
					return true;
				default:
					return false;
				}
			}
		});
		this.readContent(reader);
	}

	public OdfDrawingShape() {
		this.resetDefaults();
	}

	/**
	 * Only zIndex needs a default: 4294967295 marks it unset, while the string fields count as
	 * unset when null.
	 */
	private void resetDefaults() {
		this.zIndex = 4294967295L;
	}

	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName) {
		writer.writeStartElement(prefix, localName, null);
		// Path data and view box are written on every call without a null check, whereas each
		// attribute after them is written only when set.
		writer.writeAttributeString("svg:d", this.pathData);
		writer.writeAttributeString("svg:viewBox", this.viewBox);
		if (this.id != null) {
			writer.writeAttributeString("draw:id", this.id);
		}

		// Only the low 32 bits are tested against the marker, so a stored 4294967295 is never
		// written, while a z-index of 0 is written as "0".
		if ((this.zIndex & 4294967295L) != 4294967295L) {
			writer.writeAttributeString("draw:z-index", LongFormatter.format(this.zIndex));
		}

		if (this.layer != null) {
			writer.writeAttributeString("draw:layer", this.layer);
		}

		if (this.styleName != null) {
			writer.writeAttributeString("draw:style-name", this.styleName);
		}

		if (this.classNames != null) {
			writer.writeAttributeString("draw:class-names", this.classNames);
		}

		if (this.presentationStyleName != null) {
			writer.writeAttributeString("presentation:style-name", this.presentationStyleName);
		}

		if (this.presentationClassNames != null) {
			writer.writeAttributeString("presentation:class-names", this.presentationClassNames);
		}

		if (this.transform != null) {
			writer.writeAttributeString("dr3d:transform", this.transform);
		}

		writer.writeEndElement();
	}
}
