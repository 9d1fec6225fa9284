/*
 * Reads and writes an element that has a useDef flag attribute and an optional dataModel child.
 * Attributes are matched first, then a child whose name is "dataModel" becomes a DataModel built
 * from the same reader. When writing, the flag is emitted only when true, and the child is handed
 * to DataModel.writeTo under the "dgm" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.vendor.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.vendor.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class DataModelElement extends ElementBase {
	private boolean useDef;
	private DataModel dataModel;
	/**
	 * One table serves both passes: index 0 is the attribute name and index 1 the child element
	 * name.
	 */
	private static final KeywordTable MODEL_KEYS = new KeywordTable("useDef", "dataModel");

	public DataModelElement(XmlReader reader) {
		this.resetUseDef();
		readAttributes(reader, (attrName, attrValue) ->
		{
			switch (MODEL_KEYS.indexOf(attrName)) {
				case 0: {
					this.useDef = LongFormatter.parseBoolean(attrValue);
					return true;
				}
				default:
					return false;
			}
		});
		this.readChildren(reader, (child) ->
		{
			// The match uses the reader's current name, not the child parameter passed to the
			// lambda.
			switch (MODEL_KEYS.indexOf(reader.getName())) {
				case 1: {
					// Each dataModel child replaces the field, so if several appear only the last
					// is kept.
					this.dataModel = new DataModel(reader);
					return true;
				}
				default:
					return false;
			}
		});
	}

	public DataModelElement() {
		this.resetUseDef();
	}

	private void resetUseDef() {
		this.useDef = false;
	}

	@Override
	public void write(String ns, XmlWriter writer, String name) {
		writer.writeStartElement(ns, name, null);
		// False is the reset value and is omitted, so the value written here is always "1".
		if (this.useDef) {
			writer.writeAttribute("useDef", (this.useDef ? "1" : "0"));
		}
		if (this.dataModel != null) {
			this.dataModel.writeTo("dgm", writer, "dataModel");
		}
		writer.writeEndElement();
	}
}
