/*
 * Collects the text-showing and font-selecting operators of an OperatorCollection, plus font names
 * to drop, and removes them all in one pass. Callers feed operators to collectOperator and names
 * to addFontName, then call applyChanges. The shared FontOperatorRegistry is flagged as
 * initialized as soon as a TextShowOperator arrives.
 */
package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.OperatorCollection;
import com.belvovio.signature.internal.c.a.pd.Resources;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.operators.SelectFont;
import com.belvovio.signature.internal.c.a.pd.operators.TextOperator;
import com.belvovio.signature.internal.c.a.pd.operators.TextShowOperator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.HashSet;

class TextOperatorRemover {
	private FontOperatorRegistry state;
	private GenericList<TextOperator> textOperators = new GenericList<TextOperator>();
	/**
	 * A set, so a font name added twice is removed only once.
	 */
	private HashSet<String> fontNames = new HashSet<String>();

	private Resources resources;
	private OperatorCollection operators;

	public TextOperatorRemover(FontOperatorRegistry state, OperatorCollection operators, Resources resources) {
		this.state = state;
		this.resources = resources;
		this.operators = operators;
	}

	/**
	 * Any other TextOperator kind is ignored, so only show and font-selection operators are ever
	 * deleted.
	 */
	public final void collectOperator(TextOperator operator) {
		if (TypeConverter.isInstance(operator, TextShowOperator.class)) {
			state.setInitialized(true);
			textOperators.addItem(operator);
		}

		if (TypeConverter.isInstance(operator, SelectFont.class)) {
			textOperators.addItem(operator);
		}
	}

	public final void addFontName(String name) {
		fontNames.add(name);
	}

	/**
	 * Fonts leave the resources before any operator is deleted, and finally makes sure
	 * resumeUpdate runs even if a delete throws.
	 */
	public final void applyChanges() {
		for (String fontName : fontNames) {
			InternalHelper.removeFont(this.resources.getFonts(), fontName);
		}

		this.operators.suppressUpdate();
		try {
			// Delete from the end so earlier indices stay valid.
			for (int i = textOperators.size() - 1; i >= 0; i--) {
				// Each operator's own getIndex is used, so going backwards keeps indices valid
				// only if operators were collected in increasing index order.
				this.operators.delete(textOperators.get_Item(i).getIndex());
			}
		} finally {
			this.operators.resumeUpdate();
		}
	}
}
