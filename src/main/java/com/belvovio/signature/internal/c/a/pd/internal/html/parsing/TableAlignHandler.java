/*
 * Starts a table from a header line and its delimiter row. It pushes a BlockHandler for a new
 * table, adds a head element, and collects the header cells. It then reads the delimiter row's
 * colon and dash markers into the builder's names list, one entry per column. Those names set
 * align on the header cells and stay in the list for the body rows that follow.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.parsing;

import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.layout12.BlockHandler;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate;
import com.belvovio.signature.internal.c.a.pd.internal.pool.PredicateBase;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.TokenStream;
import com.belvovio.signature.internal.c.a.pd.internal.util2.TokenUtil;

class TableAlignHandler extends ParserState {
	
	public Predicate<DomBuilder> getRule() {
		return BlockStartRules.tableDelimiterStart;
	}

	@Override
	public void process(DomBuilder builder) {
		builder.getContext().pushHandler(
			new BlockHandler(builder.getContext().createElement(MarkdownElement.TABLE.create()))
		);

		builder.getContext()
			.addElement(builder.getContext().createElement(MarkdownElement.TABLE_HEAD.create()));

		//collect headers
		new ListItemBuilder(MarkdownElement.TABLE_HEADER_CELL).collect(builder);

		//collect alignment
		TokenStream stream = builder.getSource();
		
		// Skips one token before the alignment markers are read.
		stream.next();
		
		// Any earlier table's names are cleared so that index i matches column i.
		builder.getNames().clear();
		int columnCount = 0;
		
		while (!TokenUtil.isEnd(stream.current())) {
			HashToken next = stream.next();
			if (next.getType() == 4) {
				boolean centered = false;
				boolean ordered = false;
				
				char ch = next.getText().charAt(0);
				
				// Only ':' or '-' can start a column marker, and every other symbol is skipped.
				if (ch == ':') {
					centered = true;
					stream.next();
				} else if (ch != '-') {
					continue; 
				}
				
				// A leading colon plus a trailing colon gives center, a trailing colon alone gives
				// right, and a leading colon alone gives left. With neither, the name is empty, so
				// ':---:' becomes center and '---:' becomes right.
				if (TokenUtil.startsWithChar(stream.current(), ':')) {
					ordered = true;
					stream.next();
				}
				
				if (ordered && centered)
					builder.getNames().addItem("center");
				else if (ordered)
					builder.getNames().addItem("right");
				else if (centered)
					builder.getNames().addItem("left");
				else
					builder.getNames().addItem(StringHelper.EMPTY);
				columnCount++;
			}
		}
		
		// The loop is bounded by both counts, so surplus cells or markers get no alignment. Empty
		// names set no attribute.
		for (int i = 0; i < builder.getContext().getElement().getChildElementCount() && i < columnCount; i++) {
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
