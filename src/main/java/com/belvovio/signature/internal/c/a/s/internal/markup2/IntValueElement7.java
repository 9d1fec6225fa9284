package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * An element whose value is located in the <i>val</i> attribute.
 */
public class IntValueElement7 extends ElementBase {
	/**
	 * Represents values for the page zoom.
	 * 
	 */
	private int val;

	/**
	 * Initializes a new instance of the IntValueElement7 class.
	 * 
	 */
	public IntValueElement7() {
		initDefaults();
	}

	/**
	 * 75 is the default value, and writeXml leaves val out when it matches.
	 */
	private void initDefaults() {
		this.val = 75;
	}

		/**
	 * Initializes a new instance of the IntValueElement7 class.
	 * 
	 * @param reader The reader.
	 */
	public IntValueElement7(XmlReader reader) {
		initDefaults();

		readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean handleAttribute(String attrName, String attrValue) {
				switch (valAttribute.indexOf(attrName)) {
					// Without a val attribute the field keeps the default 75.
					case 0: val = LongFormatter.parseIntValue(attrValue); return true;
					default: return false;
				}
			}
		});

		readElement(reader);
	}


	/**
	 * Writes the XML representation of this element.
	 * 
	 * @param writer The writer to write XML to.
	 * @param prefix The namespace prefix to use.
	 * @param localName The local name of this element.
	 */
	@Override
	public void writeXml(String prefix, XmlWriter writer, String localName) {
		writer.writeStartElement(prefix, localName, null);

		// Only the low 16 bits are compared with 75. So 100 is written, while 75 and 65611
		// (0x1004B) are both left out. The value is formatted unsigned.
		if ((val & 0xFFFF) != 75)
			writer.writeAttribute("val", LongFormatter.toUnsignedXmlString(val));

		writer.writeEndElement();
	}

	private final static KeywordTable valAttribute = new KeywordTable(
		"val");

	/**
	 * Gets or sets the value of ValAttribute 
	 *Represents values for the page zoom.
	 */
	public final int getVal() {
		return this.val;
	}

	/**
	 * Gets or sets the value of ValAttribute 
	 *Represents values for the page zoom.
	 */
	public final void setVal(int value) {
		this.val = value;
	}
}
