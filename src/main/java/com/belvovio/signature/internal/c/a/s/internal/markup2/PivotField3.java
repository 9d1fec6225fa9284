/*
 * Holds the attributes and two optional children of a pivot field element. Both constructors first
 * call resetDefaults, and the reader constructor then overwrites fields from attributes and builds
 * the references and extLst children. writeElement writes an attribute only when its field differs
 * from the value resetDefaults sets, so a value read from XML that equals its default is dropped
 * on output. One name table serves both the attributes (indexes 0 to 11) and the children (indexes
 * 12 and 13).
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Pivot Field.
 * Reads and writes the field, type and flag attributes together with the
 * references and extension list children.
 *
 */
public class PivotField3 extends XmlElementBase
{
	/** Field index. */
	private int fieldIndex;
	/** Type. */
	private int type;
	/** Data Only. */
	private boolean dataOnly;
	/** Label Only. */
	private boolean labelOnly;
	/** Grand Row. */
	private boolean grandRow;
	/** Grand Col. */
	private boolean grandCol;
	/** Cache Index. */
	private boolean cacheIndex;
	/** Outline. */
	private boolean outline;
	/** Offset. */
	private String offset;
	/** Collapsed Levels Are Subtotals. */
	private boolean collapsedLevelsAreSubtotals;
	/** Axis. */
	private int axis;
	/** Position of the field, written only when it differs from 0xFFFFFFFF. */
	private long fieldPosition;
	/** Reference List. */
	private ReferenceList references;
	/** Extension List. */
	private ExtensionList2 extLst;
	/** Default value of the type attribute. */

	public static final int defaultType = ViewMode.parseViewMode("normal");
	
	public PivotField3(XmlReader reader)
	{
		// Defaults must be set before reading, because attributes missing from the XML keep these
		// values.
		resetDefaults();
		this.readAttributes(reader, new XmlElementBase.AttributeHandler() {
			
			@Override
			public boolean handle(String name, String value)
			{
				switch (attributeNames.indexOf(name))
				{
					case 0: fieldIndex = LongFormatter.parseInt(value); return true;
					case 1: type = ViewMode.parseViewMode(value); return true;
					case 2: dataOnly = LongFormatter.parseBoolean(value); return true;
					case 3: labelOnly = LongFormatter.parseBoolean(value); return true;
					case 4: grandRow = LongFormatter.parseBoolean(value); return true;
					case 5: grandCol = LongFormatter.parseBoolean(value); return true;
					case 6: cacheIndex = LongFormatter.parseBoolean(value); return true;
					case 7: outline = LongFormatter.parseBoolean(value); return true;
					case 8: offset = value; return true;
					case 9: collapsedLevelsAreSubtotals = LongFormatter.parseBoolean(value); return true;
					case 10: axis = AxisPosition.parseAxisPosition(value); return true;
					// Stored as a long; writeElement compares only its low 32 bits with the
					// default.
					case 11: fieldPosition = XmlElementBase.parseUnsignedLong(value); return true;
					// Unknown attributes return false and are left to readAttributes.
					default: return false;
				}
			}
		});
		this.readChildren(reader, new XmlElementBase.ChildHandler() {
			
			@Override
			public boolean handle(XmlReader current)
			{
				// A repeated references or extLst child replaces the earlier one.
				switch(attributeNames.indexOf(reader.getLocalName()))
				{
					case 12: references = new ReferenceList(reader); break;
					case 13: extLst = new ExtensionList2(reader); break;
					default: return false;
				}
				return true;
			}
		});
	}

	public PivotField3()
	{
		resetDefaults();
	}

	private void resetDefaults()
	{
		fieldIndex = 0;
		type = defaultType;
		// dataOnly and outline default to true, so writeElement emits them only as "0". The other
		// flags default to false and are emitted only as "1".
		dataOnly = true;
		labelOnly = false;
		grandRow = false;
		grandCol = false;
		cacheIndex = false;
		outline = true;
		collapsedLevelsAreSubtotals = false;
		axis = 0;
		// This value marks fieldPosition as not set.
		fieldPosition = (long) 0xFFFFFFFFL;
	}

	@Override
	public void writeElement(String nameSpace, XmlWriter writer, String nodeName)
	{
		writer.writeStartElement(nameSpace, nodeName, null);
		if (this.fieldIndex != 0)
			writer.writeAttribute("field", LongFormatter.formatInt(this.fieldIndex));
		if (this.type != defaultType)
			writer.writeAttribute("type", ViewMode.formatViewMode(this.type));
		// The branch runs only when dataOnly is false, so the ternary always produces "0" here.
		if (!this.dataOnly)
			writer.writeAttribute("dataOnly", this.dataOnly ? "1" : "0");
		if (labelOnly)
			writer.writeAttribute("labelOnly", this.labelOnly ? "1" : "0");
		if (grandRow)
			writer.writeAttribute("grandRow", this.grandRow ? "1" : "0");
		if (grandCol)
			writer.writeAttribute("grandCol", this.grandCol ? "1" : "0");
		if (cacheIndex)
			writer.writeAttribute("cacheIndex", this.cacheIndex ? "1" : "0");
		if (!this.outline)
			writer.writeAttribute("outline", this.outline ? "1" : "0");
		if (this.offset != null)
			writer.writeAttribute("offset", this.offset);
		if (collapsedLevelsAreSubtotals)
			writer.writeAttribute("collapsedLevelsAreSubtotals", this.collapsedLevelsAreSubtotals ? "1" : "0");
		if (this.axis != 0)
			writer.writeAttribute("axis", AxisPosition.formatAxisPosition(this.axis));
		// For example, a fieldPosition of 5 writes "5". A value of 0xFFFFFFFF, or any value whose
		// low 32 bits are all ones, writes nothing.
		if ((this.fieldPosition & 0xFFFFFFFFL) != (long) 0xFFFFFFFFL)
			writer.writeAttribute("fieldPosition", LongFormatter.formatLong(this.fieldPosition ));
		// Children are written after all attributes, references before extLst, both with the
		// "ssml" prefix.
		if (this.references != null)
			this.references.writeElement("ssml", writer, "references");
		if (this.extLst != null)
			this.extLst.writeElement("ssml", writer, "extLst");
		writer.writeEndElement();
	}

    private static final KeywordTable attributeNames = new KeywordTable(new String[] {
        "field",
        "type",
        "dataOnly",
        "labelOnly",
        "grandRow",
        "grandCol",
        "cacheIndex",
        "outline",
        "offset",
        "collapsedLevelsAreSubtotals",
        "axis",
        "fieldPosition",
        "references",
        "extLst"});

}
