/*
 * Holds the attributes of an OLE object element: program id, display aspect, link, update mode,
 * auto-load flag, shape id and relationship id. Enumerated attributes are turned into int codes
 * and back through DvAspectValues and OleUpdateValues. reset sets the defaults that writeTo treats
 * as "leave out", so a default value read from XML is not written back. shapeId is always written,
 * and writing relId first makes sure the relationships prefix is declared.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class OleObject extends XmlElementBase {
	private String progId;
	private int dvAspect;
	private String link;
	private int oleUpdate;
	private boolean autoLoad;
	private long shapeId;
	private String relId;
	/**
	 * Computed once when the class loads. It serves both as the reset default and as the value
	 * writeTo suppresses.
	 */
	public static final int dvAspectContent = DvAspectValues.parse("DVASPECT_CONTENT");
	/**
	 * Order matters because positions 0 to 6 are the case labels below; for example "shapeId" is 5
	 * and "r:id" is 6.
	 */
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(new String[] { "progId", "dvAspect", "link", "oleUpdate", "autoLoad", "shapeId", "r:id" });

	public OleObject(XmlReader reader) {
		reset();
		readAttributes(reader, new XmlElementBase.AttributeHandler() {
			@Override
			public boolean handle(String localName, String value) {
				switch (ATTRIBUTE_NAMES.indexOf(localName)) {
				case 0:
					progId = value;
					return true;
				case 1:
					dvAspect = DvAspectValues.parse(value);
					return true;
				case 2:
					link = value;
					return true;
				case 3:
					oleUpdate = OleUpdateValues.parse(value);
					return true;
				case 4:
					autoLoad = LongFormatter.parseBoolean(value);
					return true;
				case 5:
					shapeId = XmlElementBase.parseLong(value);
					return true;
				case 6:
					relId = value;
					return true;
				}
				return false;
			}
		});
		readChildren(reader);
	}

	public OleObject() {
		reset();
	}

	private void reset() {
		dvAspect = dvAspectContent;
		// Update code 0 is the default and is suppressed on write.
		oleUpdate = 0;
		autoLoad = false;
	}

	@Override
	public void writeTo(String localName, XmlWriter w, String ns) {
		w.writeStartElement(localName, ns, null);
		if (progId != null)
			w.writeAttribute("progId", progId);
		if (dvAspect != dvAspectContent)
			w.writeAttribute("dvAspect", DvAspectValues.format(dvAspect));
		if (link != null)
			w.writeAttribute("link", link);
		if (oleUpdate != 0)
			w.writeAttribute("oleUpdate", OleUpdateValues.format(oleUpdate));
		if (autoLoad)
			w.writeAttribute("autoLoad", autoLoad ? "1" : "0");
		// Always emitted, so an object that was never read from XML writes shapeId as 0.
		w.writeAttribute("shapeId", LongFormatter.format(shapeId));
		if (relId != null) {
			// declare the "r" prefix if the writer does not know the relationships namespace yet
			if (w.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
				w.writeAttributeNs("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
			}

			// The attribute name carries the literal "r" prefix, which is why the prefix has to be
			// bound just above.
			w.writeAttribute("r:id", relId);
		}
		w.writeEndElement();
	}
}
