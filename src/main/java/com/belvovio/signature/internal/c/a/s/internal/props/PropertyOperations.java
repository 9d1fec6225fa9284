/*
 * Extends PropertyHandler with callbacks for stylesheet structure: begin and end pairs for
 * stylesheets and rules, plus additions of imports, at-rules, selector rules with conditions,
 * declarations and style rules. The interface itself imposes no call order.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.internal.mediaquery.Condition;
import com.belvovio.signature.internal.c.a.s.internal.selectors.Selector2;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.RenderNode;

public interface PropertyOperations extends PropertyHandler {
	void beginStylesheet();

	void endStylesheet();

	void beginRule();

	void addItems(IGenericList<Condition> items);

	void addUnknownRule(String name);

	void beginPage();

	void addDeclaration(String name, String expression);

	void addAtRule(String name);

	void addSelectorRule(String name, IGenericList<Condition> items);

	void beginBlock();

	void addImport(String import_);

	void endRule();

	void addStyleRule(RenderNode item);

	void addPropertyValues(Selector2[] s);
}
