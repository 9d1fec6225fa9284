/*
 * Declares the operations of a style engine. It offers a text provider and lookups that return a
 * RenderNode by selector name, for a Node2, or for a pseudo name on a Node2. It creates Renderer
 * objects for style rules and CssBoxValue boxes, and takes change and apply calls. It also
 * provides a node iterator over a box tree, a state tracker, setters for before and after styles,
 * and an integer-keyed CssScope table with id-based index and rule checks. Implementers define how
 * missing ids and null inputs behave.
 */
package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.IDeclarationBlock;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INodeIterator;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.RenderNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.Renderer;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.internal.styles.IStyleResolver;

public interface CssParserFactory
{
	CssTextProvider getTextProvider();

	RenderNode getStyleBySelector(String name);
	RenderNode getStyleForNode(Node2 node);
	RenderNode getPseudoStyle(String name, Node2 node);

	Renderer createStyleRule(String name, Node2 node);
	Renderer createElementStyle(CssBoxValue node);
	void onElementChanged(IDeclarationBlock renderer);
	void applyStyles(CssBoxValue layout);

	INodeIterator createNodeIterator(CssBoxValue root);

	IStyleResolver getStateTracker();

	void setBeforeStyle(String value);
	void setAfterStyle(String value);

	Dictionary<Integer, CssScope> getIdToItem();

	int getIndexById(int id);

	boolean hasRuleFor(int id);
}
