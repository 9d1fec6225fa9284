/*
 * Turns a table-look XML element into an integer bit set. It starts from a default and replaces it
 * with the toggled hex val attribute when one has text. Then each child element whose name is in
 * TABLE_LOOK_NAMES sets or clears one bit, calling ensureMinimumCompliance before each change.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class TableLookParser
{
	private static final KeywordTable TABLE_LOOK_NAMES = new KeywordTable("firstRow", "firstColumn",
			"lastColumn", "lastRow", "noHBand", "noVBand");

	static int parseTableLook(OoxmlAttributeReader reader, ComplianceSettings confLevel)
	{
		// 672 is 512 + 128 + 32, the same bits the noHBand, firstColumn and firstRow cases
		// control.
		int flags = 672;
		String value;
		if (StringUtil2.hasText((value = reader.getAttributeOrDefault("val", 
				null))))
		{
			flags = TableAttributes.toggleFlags(RtfFormatUtil.parseHexInt(value));
		}
		while (reader.hasNext())
		{
			// Any index other than 0 through 5 matches no case, so that element leaves the flags
			// unchanged.
			switch (TABLE_LOOK_NAMES.indexOf(reader.getLocalName()))
			{
			case 0:
				confLevel.ensureMinimumCompliance();
				flags = ObjectUtil.setFlag(flags, 32, reader.isOn());
				break;
			case 1:
				confLevel.ensureMinimumCompliance();
				flags = ObjectUtil.setFlag(flags, 128, reader.isOn());
				break;
			case 2:
				confLevel.ensureMinimumCompliance();
				flags = ObjectUtil.setFlag(flags, 256, reader.isOn());
				break;
			case 3:
				confLevel.ensureMinimumCompliance();
				flags = ObjectUtil.setFlag(flags, 64, reader.isOn());
				break;
			case 4:
				confLevel.ensureMinimumCompliance();
				// noHBand and noVBand are inverted: the bit is set when the element is off. For
				// example, with no val, noHBand on clears 512 and turns 672 into 160.
				flags = ObjectUtil.setFlag(flags, 512, 
						!reader.isOn());
				break;
			case 5:
				confLevel.ensureMinimumCompliance();
				flags = ObjectUtil.setFlag(flags, 1024, 
						!reader.isOn());
				break;
			}
		}
		return flags;
	}
}
