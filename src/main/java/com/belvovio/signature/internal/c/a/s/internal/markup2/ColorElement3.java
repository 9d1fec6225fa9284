/*
 * Holds one color choice as a NamedValue whose name picks the concrete color type: scrgbClr,
 * srgbClr, hslClr, sysClr, schemeClr or prstClr. The reading constructor builds the value from
 * whichever child element matches. writeTo uses the stored name again to cast the value back and
 * write it. createColor builds an empty value of a named type for code that builds the element
 * itself. In every path at most one color is kept.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ColorElement3 extends ElementBase {
	/**
	 * Null until a matching child is read or createColor runs; the name inside always equals one
	 * of the table entries.
	 */
	private NamedValue color;
	/**
	 * The same indices drive the reading switch, the writing switch and createColor, so all three
	 * must follow this order.
	 */
	private static final KeywordTable attributeNames = new KeywordTable("scrgbClr", "srgbClr", "hslClr", "sysClr",
			"schemeClr", "prstClr");

	public ColorElement3(XmlReader xmlReader) {
		super();

		this.readChildren(xmlReader, new ChildHandler() {

			@Override
			public boolean handle(XmlReader xmlReader2) {
				// Matches on the local name, so the child's prefix does not affect which color
				// type is built. If several color children appear, the last one replaces the
				// earlier.
				switch (ColorElement3.attributeNames.indexOf(xmlReader.getLocalName())) {
				case 0:
					ColorElement3.this.color = new NamedValue("scrgbClr", new SrgbColor2(xmlReader));
					break;
				case 1:
					ColorElement3.this.color = new NamedValue("srgbClr", new SrgbColor(xmlReader));
					break;
				case 2:
					ColorElement3.this.color = new NamedValue("hslClr", new HslColor3(xmlReader));
					break;
				case 3:
					ColorElement3.this.color = new NamedValue("sysClr", new ColorModifiers(xmlReader));
					break;
				case 4:
					ColorElement3.this.color = new NamedValue("schemeClr", new SchemeColor(xmlReader));
					break;
				case 5:
					ColorElement3.this.color = new NamedValue("prstClr", new PresetColor(xmlReader));
					break;
				default:
					return false;
				}

				return true;
			}
		});
	}

	public ColorElement3() {
		super();
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName) {
		// The namespace URI is passed only when the writer does not already map prefix "a" to it;
		// otherwise null is passed so it is not declared again.
		String schemaName = "http://schemas.openxmlformats.org/drawingml/2006/main";

		if (!"a".equals(writer.lookupPrefix(schemaName)))
			writer.writeStartElement(prefix, localName, schemaName);
		else
			writer.writeStartElement(prefix, localName, null);

		if (this.color != null) {
			// The stored name decides the cast, so the value object must be of the type that
			// createColor or the reader paired with that name.
			switch (ColorElement3.attributeNames.indexOf(this.color.getName())) {
			case 0:
				((SrgbColor2) this.color.getValue()).writeTo("a", writer, this.color.getName());
				break;
			case 1:
				((SrgbColor) this.color.getValue()).writeTo("a", writer, this.color.getName());
				break;
			case 2:
				((HslColor3) this.color.getValue()).writeTo("a", writer, this.color.getName());
				break;
			case 3:
				((ColorModifiers) this.color.getValue()).writeTo("a", writer, this.color.getName());
				break;
			case 4:
				((SchemeColor) this.color.getValue()).writeTo("a", writer, this.color.getName());
				break;
			case 5:
				((PresetColor) this.color.getValue()).writeTo("a", writer, this.color.getName());
				break;
			}
		}

		writer.writeEndElement();
	}

	public final NamedValue createColor(String name) {
		// Throws whether the color came from reading or from an earlier createColor call.
		if (this.color != null) {
			throw new Exception("Color already is initialized.");
		}
		switch (ColorElement3.attributeNames.indexOf(name)) {
		case 0:
			this.color = new NamedValue("scrgbClr", new SrgbColor2());
			break;
		case 1:
			this.color = new NamedValue("srgbClr", new SrgbColor());
			break;
		case 2:
			this.color = new NamedValue("hslClr", new HslColor3());
			break;
		case 3:
			this.color = new NamedValue("sysClr", new ColorModifiers());
			break;
		case 4:
			this.color = new NamedValue("schemeClr", new SchemeColor());
			break;
		case 5:
			this.color = new NamedValue("prstClr", new PresetColor());
			break;
		default:
			// For an unknown name, the field stays null and nothing is created.
			throw new Exception(StringHelper.concat(new String[] { "Wrong element: ", name }));
		}

		return this.color;
	}

	public final NamedValue getColor() {
		return this.color;
	}
}
