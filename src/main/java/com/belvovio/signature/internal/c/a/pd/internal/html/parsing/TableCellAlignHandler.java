/*
 * Reads a table body row into cells, collecting at most as many as the names list holds. It then
 * copies each non-empty alignment left by the delimiter row onto the cell at the same position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.parsing;

import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate;
import com.belvovio.signature.internal.c.a.pd.internal.pool.PredicateBase;

class TableCellAlignHandler extends ParserState {
	
	public Predicate<DomBuilder> getRule() {
		return BlockStartRules.anyLineStart;
	}

	@Override
	public void process(DomBuilder builder) {
		// The column count from the delimiter row caps how many cells are collected.
		new ListItemBuilder(MarkdownElement.TABLE_CELL).collectUntil(builder,
			builder.getNames().size()
		);
		
		// The loop is bounded only by the child count, so it relies on collectUntil leaving no
		// more cells than there are names.
		for (int i = 0; i < builder.getContext().getElement().getChildElementCount(); i++) {
			if (!StringHelper.isNullOrEmpty((String)builder.getNames().get_Item(i)))
				builder.getContext().getElement().getChildren().get_Item(i)
					.setAttribute("align", (String)builder.getNames().get_Item(i));
		}
	}

	@Override
	public PredicateBase getCondition() {
		return getRule();
	}
}
