/*
 * Collects parsed CSS declarations into a declaration block, using the StyleResolver's property
 * table. setProperty looks up a property by its normalized name, parses the term with that
 * property's parser and stores the value under the property's index. Flagged properties instead go
 * to a PropertyWriterBase, which receives this container. Unknown names go to the settings' error
 * handler.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.c.a.s.internal.elements.CssDeclarationBlock;
import com.belvovio.signature.internal.c.a.s.internal.elements.NestedDeclarationBlock;
import com.belvovio.signature.internal.c.a.s.internal.elements.SimpleDeclarationBlock;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.internal.css2.PropertyWriterBase;
import com.belvovio.signature.internal.c.a.s.internal.css2.ValueParserBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class PropertyContainer implements PropertyHandler {
	private CssDeclarationBlock store;
	private StyleResolver context;

	public PropertyContainer(StyleResolver context, Node2 scope) {
		this.context = context;
		// A non-null scope gives a NestedDeclarationBlock bound to a new CssScope; otherwise the
		// block is a SimpleDeclarationBlock.
		if (scope != null)
			store = new NestedDeclarationBlock(new CssScope(context), scope,
					this.context);
		else
			store = new SimpleDeclarationBlock(context);
	}

	public final CssDeclarationBlock getStore() {
		return store;
	}

	@Override
	public final void setProperty(String property, CssTerm term,
			boolean important) {
		int index = context.getIndexByName(StringHelper.normalize(property));
		if (index != -1) {
			ValueParserBase parser = context.getItemAt(index);
			if (!context.isFlagged(index)) {
				CssValue value = parser.parseTerm(term, context);
				// A term with earlier terms linked through getPrevious is accepted only when the
				// parsed value's kind is 2; otherwise the whole declaration throws.
				if (value.getKind() != 2
						&& term.getPrevious() != null)
					throw CssErrors.invalidPropertyValues(property);

				store.setDeclaration(index, value, important);
			} else
				TypeHelper.cast(parser, PropertyWriterBase.class).writeProperty(context,
						this, term, important);
		} else
			context.getSettings().onError(
					new CssException(StringHelper.format("Invalid property name '{0}'.",
							new Object[] { property })));
	}
}
