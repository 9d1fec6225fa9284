/*
 * Builds a heading from a line that opens with a run of hashes. The length of that run gives the
 * level, and the shared trimmed-text step fills the heading's content. Trailing whitespace is then
 * trimmed from the content, along with a closing hash run when whitespace precedes it. Content
 * left empty is removed, and the handler is popped.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.parsing;

import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.HeadingElement;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.ItemListElement;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate;
import com.belvovio.signature.internal.c.a.pd.internal.pool.PredicateBase;
import com.belvovio.signature.internal.c.a.pd.internal.util2.TokenUtil;

class HashHeadingHandler extends ParserState {
	
	public Predicate<DomBuilder> getRule() {
		return BlockStartRules.atxHeadingStart;
	}

	@Override
	public void process(DomBuilder builder) {
		// The level is the length of the hash run's text, so '###' gives 3, and no upper bound is
		// enforced here.
		int headingLevel = TokenUtil.nextSkippingStart(builder.getSource()).getText().length();

		HeadingElement heading = (HeadingElement) builder.getContext().createElement(MarkdownElement.HEADING.create());
		heading.setLevel(headingLevel);
		builder.getContext().addElement(heading);
		// The code below expects this call to leave an ItemListElement as the heading's first
		// element child.
		trimmedTextProcessor.process(builder);

		ItemListElement content = (ItemListElement) heading.getFirstElementChild();
		HashToken last = lastItem(content.getItems());
		// Trailing whitespace is dropped first so that a closing hash run ends up last.
		if (last != null && last.getType() == 1) {
			content.getItems().removeItem(last);
			last = lastItem(content.getItems());
		}

		// A closing hash symbol is removed only together with whitespace before it. 'Title ##'
		// drops ' ##' and leaves 'Title', while 'C#' keeps its hash.
		if (last != null && last.getType() == 4) {
			if (last.getText().charAt(0) == '#') {
				HashToken previous = itemAt(content.getItems(), content.getItems().size() - 2);
				if (previous != null && previous.getType() == 1) {
					content.getItems().removeItem(last);
					content.getItems().removeItem(previous);
				}
			}
		}

		// A heading with no text left loses its content element.
		if (content.getItems().size() == 0) {
			content.remove();
		}

		builder.getContext().popHandler();
	}

	/**
	 * Returns null for a null list or an index out of range, such as -1 when the list holds a
	 * single item.
	 */
	private HashToken itemAt(IGenericList<HashToken> items, int index) {
		if (items != null && index >= 0 && items.size() > index)
			return items.get_Item(index);

		return null;
	}

	private HashToken lastItem(IGenericList<HashToken> items) {
		if (items != null && items.size() > 0)
			return items.get_Item(items.size() - 1);

		return null;
	}

	@Override
	public PredicateBase getCondition() {
		return getRule();
	}
}
