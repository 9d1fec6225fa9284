/*
 * Holds one byte that is read from and written to the val attribute of a single element. The
 * reading constructor sets the default first and then lets a parsed val overwrite it, so a missing
 * attribute leaves 2. writeXml always emits val, even when it still holds that default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.lib.core.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.lib.core.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ByteValueElement5 extends XmlElementBase {
	private byte value;

	public final byte getValue() {
		return this.value;
	}

	public final void setValue(byte value) {
		this.value = value;
	}

	public ByteValueElement5(XmlReader reader) {
		this.initDefaults();
		this.parseAttributes(reader, new XmlElementBase.AttributeHandler() {
			@Override
			public boolean handle(String name, String value) {
				// val is the table's only entry, at index 0; any other name returns false as not
				// handled here.
				switch (ByteValueElement5.attributeNames.indexOf(name)) {
				case 0:
					ByteValueElement5.this.value = LongFormatter.parseByte(value);
					return true;
				default:
					return false;
				}
			}
		});
		this.parseRemaining(reader);
	}

	public ByteValueElement5() {
		this.initDefaults();
	}

	private void initDefaults() {
		this.value = 2;
	}

	@Override
	public void writeXml(String prefix, XmlWriter writer, String localName) {
		writer.writeStartElement(prefix, localName, null);
		writer.writeAttribute("val", LongFormatter.formatByte(this.value));
		writer.writeEndElement();
	}

	private static final KeywordTable attributeNames = new KeywordTable(new String[] { "val" });
}
