package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Chart data point with idx and formatCode attributes, and its value as text in a c:v child.
 */
public class DataPoint extends ElementBase {
	/**
	 * Specifies the Underlying Data Point Index of this Data Point. 
	 * [Note:The c:idx element value shall correspond with the index of the underlying data point in either the c:cat or c:val element list for the parent c:ser element.
	 *The c:idx element shall appear after the c:spPr (formatting for the data point. end note]
	 */
	private long index;

	/**
	 * Value Format Options for this Data Point. 
	 * The format code in this element is by default the same as the format code specified for the value and category axis. 
	 * Any other formatting object does not automatically inherit this format code.
	 *@see c:formatCode
	 */
	private String formatCode;

	/**
	 * Chart Data Point. 
	 * A single representation of a data point.
	 */
	private String value;

	/**
	 * Initializes a new instance of the DataPoint class.
	 * 
	 */
	public DataPoint() {
	}

		/**
	 * Initializes a new instance of the DataPoint class.
	 * 
	 * @param reader The reader.
	 */
	public DataPoint(XmlReader reader) {
		readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean handleAttribute(String attrName, String attrValue) {
				switch (attributeNames.indexOf(attrName)) {
					// A missing idx attribute leaves index at 0, and that 0 is still written out.
					case 0: index = parseLong(attrValue); return true;
					case 1: formatCode = attrValue; return true;
					default: return false;
				}
			}
		});

		readChildren(reader, new ChildHandler() {
			@Override
			public boolean handleChild(XmlReader child) {
				String localName = reader.getLocalName();

				switch (attributeNames.indexOf(localName)) {
					// Reads the v text, then, unless the element is empty, keeps reading and
					// appending text up to the end-element node. Text split across several nodes
					// ends up as one value.
					case 2: {
						value = reader.readText();
						if (reader.isEmptyElement() == false) {
						// 15 is the end-element node type
						while (reader.getNodeType() != 15)
						{
							reader.read();
								value = StringHelper.concat(value, reader.readText());
						}
					}
						} return true;
					default: return false;
				}
			}
		});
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

		// idx is always written, formatted as an unsigned number.
		writer.writeAttribute("idx", LongFormatter.toUnsignedXmlString(index));
		if (formatCode != null)
			writer.writeAttribute("formatCode", formatCode);

		// The v child always uses the "c" prefix, whatever prefix this element itself was given.
		writeStringElement("c", writer, "v", value, false);

		writer.writeEndElement();
	}

	/**
	 * Indices 0 and 1 are attributes and index 2 is the v child element.
	 */
	private final static KeywordTable attributeNames = new KeywordTable(
		"idx",
		"formatCode",
		"v");

	/**
	 * Gets or sets the index of the underlying data point. 
	 *Specifies the Underlying Data Point Index of this Data Point. 
	 *[Note:The c:idx element value shall correspond with the index of the underlying data point in either the c:cat or c:val element list for the parent c:ser element.
	 *The c:idx element shall appear after the c:spPr (formatting for the data point. end note]
	 */
	public final long getIndex() {
		return this.index;
	}

	/**
	 * Gets or sets the index of the underlying data point. 
	 *Specifies the Underlying Data Point Index of this Data Point. 
	 *[Note:The c:idx element value shall correspond with the index of the underlying data point in either the c:cat or c:val element list for the parent c:ser element.
	 *The c:idx element shall appear after the c:spPr (formatting for the data point. end note]
	 */
	public final void setIndex(long value) {
		this.index = value;
	}

	/**
	 * Gets or sets the format code for the data point. 
	 *Value Format Options for this Data Point. 
	 *The format code in this element is by default the same as the format code specified for the value and category axis. 
	 *Any other formatting object does not automatically inherit this format code.
	 *@see c:formatCode
	 */
	public final String getFormatCode() {
		return this.formatCode;
	}

	/**
	 * Gets or sets the format code for the data point. 
	 *Value Format Options for this Data Point. 
	 *The format code in this element is by default the same as the format code specified for the value and category axis. 
	 *Any other formatting object does not automatically inherit this format code.
	 *@see c:formatCode
	 */
	public final void setFormatCode(String value) {
		this.formatCode = value;
	}

	/**
	 * Gets or sets the data point value. 
	 *Chart Data Point. 
	 *A single representation of a data point.
	 */
	public final String getValue() {
		return this.value;
	}

	/**
	 * Gets or sets the data point value. 
	 *Chart Data Point. 
	 *A single representation of a data point.
	 */
	public final void setValue(String value) {
		this.value = value;
	}
}
