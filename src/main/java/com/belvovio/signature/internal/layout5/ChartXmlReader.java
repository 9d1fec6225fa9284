/*
 * Turns the attributes of the current XML element into model objects: a lang and val pair, an
 * array of type and priority entries, or paragraph settings filled from child elements. The two
 * looping readers keep going while isAtElement reports that the enclosing element is still
 * current. They dispatch on the position of each child's local name in the keyword table and pass
 * unmatched children to skipUnexpectedTag. The instance holds the reader so that readTypedValue
 * can read the cat element the loop is on.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import java.util.ArrayList;

final class ChartXmlReader extends ShapeXmlHelper
{
	private OoxmlAttributeReader reader;
	
	/**
	 * Each name's position in this table is the case label used in the switch statements below,
	 * with cat at 0 and resizeHandles at 9, so reordering the names changes which branch handles
	 * each element.
	 */
	private static final KeywordTable elementNames = new KeywordTable(
			"cat", "orgChart", "chMax", "chPref", "bulletEnabled",
			"dir", "hierBranch", "animOne", "animLvl", "resizeHandles");

	// Reads the lang and val attributes of the current element.
	static NameValuePair2 readLangValue(OoxmlAttributeReader xml)
	{
		NameValuePair2 lineValue = new NameValuePair2();

		lineValue.setKey(xml.getStringAttr("lang", ""));
		lineValue.setValue(xml.getStringAttr("val", ""));
		
		return lineValue;
	}

	// Reads the cat elements inside a catLst element.
	static PriorityEntry[] readCategories(OoxmlAttributeReader xml)
	{
		// Wraps the same reader the loop uses, so readTypedValue sees the attributes of the cat
		// element that is current.
		ChartXmlReader reader = new ChartXmlReader(xml);
		ArrayList<PriorityEntry> list = new ArrayList<PriorityEntry>();

		while (xml.isAtElement("catLst"))
			switch (elementNames.indexOf(xml.getLocalName()))
			{
				case 0:
					ListUtil.add(list, reader.readTypedValue());
					break;
				default:
					skipUnexpectedTag(xml);
					break;
			}
		// A catLst with no cat children gives a zero-length array rather than null.
		return list.toArray(new PriorityEntry[0]);
	}

	private ChartXmlReader(OoxmlAttributeReader reader)
	{
		
		this.reader = reader;
	}

	// Reads the type and pri attributes of a cat element.
	private PriorityEntry readTypedValue()
	{
		PriorityEntry entry = new PriorityEntry();

		entry.setName(this.reader.getStringAttr("type", ""));
		// A missing pri attribute is read as the string "0", so the entry gets priority 0.
		entry.setPriority(NumberParser.parseInt(this.reader.getStringAttr("pri", "0")));

		return entry;
	}

	// Reads the child elements of the current element until that element ends.
	static ParagraphFormat2 readChartSettings(OoxmlAttributeReader xml)
	{
		ParagraphFormat2 settings = new ParagraphFormat2();
		// The parent's name is taken before the loop because getLocalName returns each child's
		// name inside it, and the loop test must keep checking the enclosing element.
		String parentTag = xml.getLocalName();

		while (xml.isAtElement(parentTag))
			switch (elementNames.indexOf(xml.getLocalName()))
			{
				case 1:
					settings.setVisible(xml.getBoolAttr("val", false
							));
					break;
				case 2:
					// The chMax and chPref values are stored under property keys 1 and 2, and a
					// missing val attribute stores -1.
					settings.setProperty(
							1,
							new IntValue(
									xml.getIntAttr("val", -1
											)));
					break;
				case 3:
					settings.setProperty(
							2,
							new IntValue(
									xml.getIntAttr("val", -1
											)));
					break;
				case 4:
					settings.setKeepWithNext(xml.getBoolAttr("val",
							false));
					break;
				case 5:
					settings.setDirection(AttributeValues.parseDirection(
							xml.getStringAttr("val", "norm"
									)));
					break;
				case 6:
					settings.setAlignment(AttributeValues.parseAlignment(
							xml.getStringAttr("val", "norm"
									)));
					break;
				case 7:
					settings.setSpacingBefore(AttributeValues.parseLineRule(
							xml.getStringAttr("val", "one"
									)));
					break;
				case 8:
					settings.setSpacingAfter(AttributeValues.parseSpacingUnit(
							xml.getStringAttr("val", "none"
									)));
					break;
				case 9:
					settings.setLineSpacing(AttributeValues.parseRelative(
							xml.getStringAttr("val", "rel"
									)));
					break;
				default:
					// Elements that have no case in the switch are passed to skipUnexpectedTag,
					// and no setting is filled from them.
					skipUnexpectedTag(xml);
					break;
			}
		return settings;
	}
}
