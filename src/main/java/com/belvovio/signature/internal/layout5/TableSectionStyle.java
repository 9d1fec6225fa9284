/*
 * Gives table section elements (thead, tbody, tfoot) their default CSS: middle vertical alignment,
 * inherited border colours, a display value chosen by tag name, collapse for hidden sections,
 * alignment and background taken from attributes, and solid top and bottom borders when the parent
 * table uses rules="groups".
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class TableSectionStyle extends AlignmentCssRule
{
	/**
	 * A name's position in this table picks the display value: 0 is thead, 1 is tbody and 2 is
	 * tfoot.
	 */
	private static final KeywordTable SECTION_TAGS;
	
	static {
        SECTION_TAGS = new KeywordTable(new String[] { "thead", "tbody", "tfoot" });
    }

	@Override
	protected final boolean shouldApplyExtra()
	{
		return false;
	}
	
	@Override
	protected final void applyStyle(final FlagsProvider element, final StyleCollection2 collection)
	{
		collection.setStyle(new NamedEntry("vertical-align", CssValue.middle));
		collection.setStyle(new NamedEntry("border-top-color", CssValue.inherit));
		collection.setStyle(new NamedEntry("border-right-color", CssValue.inherit));
		collection.setStyle(new NamedEntry("border-bottom-color", CssValue.inherit));
		collection.setStyle(new NamedEntry("border-left-color", CssValue.inherit));
		// A local name whose index is not 0, 1 or 2 matches no case, so no display style is set
		// for it.
		switch (TableSectionStyle.SECTION_TAGS.indexOf(element.getLocalName()))
		{
			case 0:
			{
				collection.setStyle(new NamedEntry("display", CssValue.tableHeaderGroup));
				break;
			}
			case 1:
			{
				collection.setStyle(new NamedEntry("display", CssValue.tableRowGroup));
				break;
			}
			case 2:
			{
				collection.setStyle(new NamedEntry("display", CssValue.tableFooterGroup));
				break;
			}
		}
		// Only the presence of the attribute matters; any value, even an empty one, collapses the
		// section.
		if (element.getAttribute("hidden") != null)
		{
			collection.setStyle(new NamedEntry("visibility", CssValue.collapse));
		}
		applyAlignment(element, collection, true);
		applyVerticalAlign(element, collection);
		applyBackground(element, collection);
		final XmlElementNode parent;
		// Borders are added only when the direct parent is a table element whose rules value
		// equals groups ignoring case; a missing attribute reads as empty and fails the test.
		if ((parent = element.getParentNode()) != null && "table".equals(parent.getLocalName()) && StringUtil.equalsIgnoringCase(parent.getAttributeValue("rules", ""), "groups", StringComparison.ORDINAL_IGNORE_CASE))
		{
			// One width value is shared by the top and bottom borders.
			final UnitValue length = new UnitValue(1.0, 6);
			collection.setStyle(new NamedEntry("border-top-width", length));
			collection.setStyle(new NamedEntry("border-bottom-width", length));
			collection.setStyle(new NamedEntry("border-top-style", CssValue.solid));
			collection.setStyle(new NamedEntry("border-bottom-style", CssValue.solid));
		}
	}
}
