/*
 * Opens an element with white-space set to normal and, from its surroundings, decides whether to
 * append non-breaking spaces to the output state. One else-if chain handles an element whose
 * parent is an element not displayed as block. A second chain handles other parents, testing TABLE
 * neighbours first and then cases under a block parent. Each chain appends at most one space, and
 * a final check after climbing through block ancestors can add one more, so no more than two are
 * appended.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elementhandlers;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLBodyElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssNames.Keywords;
import com.belvovio.signature.internal.c.a.pd.internal.htmlrender.StyleBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.visitors.PseudoElementDecorator;
import com.belvovio.signature.internal.c.a.pd.internal.textmetrics.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Begins the element and appends a non-breaking space depending on its siblings and display values.
 */
public class NbspSpacingHandler extends PseudoElementDecorator
{
	@Override
	public boolean shouldProcess(Element element)
	{
		StyleBuilder style = new StyleBuilder();
		style.setWhiteSpace(Keywords.NORMAL);
		getContext().getStateFactory().beginElement(element).withStyle(style);
		// Entered only when the parent node is an element whose display is not BLOCK; a
		// non-element parent or a block parent falls through to the chain further down.
		if ((element.getParentNode().getNodeType() == Node.ELEMENT_NODE) && CSSValue.op_Inequality(CssValues.getCssValue(element.getParentElement(), PropertyId.DISPLAY), Keywords.BLOCK))
		{
			// Used only by the TABLE test further down, where a previous element that is not
			// block, or is a BR, qualifies.
			HTMLElement previousElement = TypeConverter.<HTMLElement>tryCast(element.getPreviousElementSibling(), HTMLElement.class);
			// Within each chain, the first test that matches appends the space and the remaining
			// tests are skipped.
			if (TypeConverter.isInstance(element.getParentElement(), HTMLBodyElement.class) && element.getPreviousSibling() == null)
			{
				getContext().getStateFactory().appendText("\u00A0");
			}
			else if ((element.getNextSibling() == null) && (element.getPreviousSibling() == null))
			{
				getContext().getStateFactory().appendText("\u00A0");
			}
			else if (element.getPreviousSibling() == null && element.getNextElementSibling() != null && CSSValue.op_Equality(CssValues.getCssValue((HTMLElement)element.getNextElementSibling(), PropertyId.DISPLAY), Keywords.BLOCK))
			{
				getContext().getStateFactory().appendText("\u00A0");
			}
			else if (element.getNextSibling() != null && element.getNextSibling().getNodeType() == Node.TEXT_NODE && StringHelper.trim(element.getNextSibling().getTextContent()).length() == 0 && StringHelper.indexOf(element.getNextSibling().getTextContent(), '\u00A0') == -1 && element.getNextElementSibling() != null && element.getNextElementSibling().getNodeType() == Node.ELEMENT_NODE && StringHelper.equalsIgnoreCase(element.getNextElementSibling().getLocalName(), "BR", (short) 5))
			{
				getContext().getStateFactory().appendText("\u00A0");
			}
			else if (element.getNextSibling() != null && element.getNextSibling().getNodeType() == Node.TEXT_NODE && StringHelper.trim(element.getNextSibling().getTextContent()).length() == 0 && StringHelper.indexOf(element.getNextSibling().getTextContent(), '\u00A0') == -1 && element.getNextElementSibling() != null && element.getNextElementSibling().getNodeType() == Node.ELEMENT_NODE && CSSValue.op_Equality(CssValues.getCssValue((HTMLElement)element.getNextElementSibling(), PropertyId.DISPLAY), Keywords.BLOCK) && !element.getNextElementSibling().hasChildNodes() && StringHelper.isEmpty(element.getNextElementSibling().getTextContent()) && element.getNextElementSibling().getNextElementSibling() != null && StringHelper.equalsIgnoreCase(element.getNextElementSibling().getNextElementSibling().getLocalName(), "BR", (short) 5))
			{
				getContext().getStateFactory().appendText("\u00A0");
			}
			else if (element.getNextSibling() != null && element.getNextSibling().getNodeType() == Node.ELEMENT_NODE && StringHelper.equalsIgnoreCase(element.getNextSibling().getLocalName(), "BR", (short) 5))
			{
				getContext().getStateFactory().appendText("\u00A0");
			}
			else if (element.getNextElementSibling() != null && CSSValue.op_Equality(CssValues.getCssValue((HTMLElement)element.getNextElementSibling(), PropertyId.DISPLAY), Keywords.INLINE))
			{
				getContext().getStateFactory().appendText("\u00A0");
			}
			else if (element.getNextElementSibling() != null && "TABLE".equals(element.getNextElementSibling().getTagName()) && previousElement != null && ((CSSValue.op_Inequality(CssValues.getCssValue(previousElement, PropertyId.DISPLAY), Keywords.BLOCK)) || "BR".equals(previousElement.getTagName())))
			{
				getContext().getStateFactory().appendText("\u00A0");
			}
			else if (element.getPreviousElementSibling() != null && "TABLE".equals(element.getPreviousElementSibling().getTagName()))
			{
				getContext().getStateFactory().appendText("\u00A0");
			}
			else if (element.getPreviousSibling() != null && StringHelper.trim(element.getPreviousSibling().getTextContent()).length() == 0 && StringHelper.indexOf(element.getPreviousSibling().getTextContent(), '\u00A0') == -1 && element.getPreviousSibling().getPreviousSibling() == null)
			{
				getContext().getStateFactory().appendText("\u00A0");
			}
		}
		else if (element.getNextElementSibling() != null && "TABLE".equals(element.getNextElementSibling().getTagName()))
		{
			getContext().getStateFactory().appendText("\u00A0");
		}
		else if (element.getPreviousElementSibling() != null && "TABLE".equals(element.getPreviousElementSibling().getTagName()))
		{
			getContext().getStateFactory().appendText("\u00A0");
		}
		else if (CSSValue.op_Equality(CssValues.getCssValue((HTMLElement)element.getParentNode(), PropertyId.DISPLAY), Keywords.BLOCK))
		{
			// A following BR counts when no real text sits between: the next node is either not
			// text or is element-content whitespace.
			if (element.getNextElementSibling() != null && "BR".equals(element.getNextElementSibling().getTagName()) && (!TypeConverter.isInstance(element.getNextSibling(), Text.class) || ((Text)element.getNextSibling()).isElementContentWhitespace()))
			{
				getContext().getStateFactory().appendText("\u00A0");
			}
			else if (element.getPreviousElementSibling() != null && CSSValue.op_Equality(CssValues.getCssValue((HTMLElement)element.getPreviousElementSibling(), PropertyId.DISPLAY), Keywords.INLINE) && CSSValue.op_Equality(CssValues.getCssValue((HTMLElement)element.getPreviousElementSibling(), PropertyId.FLOAT), Keywords.LEFT))
			{
				getContext().getStateFactory().appendText("\u00A0");
			}
			else if (element.getPreviousSibling() == null && element.getNextSibling() == null && element.getParentElement().getNextElementSibling() != null && CSSValue.op_Equality(CssValues.getCssValue((HTMLElement)element.getParentElement().getNextElementSibling(), PropertyId.DISPLAY), Keywords.BLOCK))
			{
				getContext().getStateFactory().appendText("\u00A0");
			}
			else if (element.getPreviousSibling() == null && element.getParentElement().getPreviousElementSibling() != null && "BR".equals(element.getParentElement().getPreviousElementSibling().getTagName()))
			{
				getContext().getStateFactory().appendText("\u00A0");
			}
			else if (element.getPreviousSibling() == null && element.getParentElement().getPreviousElementSibling() == null && TypeConverter.isInstance(element.getNextSibling(), Text.class) && !((Text)element.getNextSibling()).isElementContentWhitespace())
			{
				getContext().getStateFactory().appendText("\u00A0");
			}
		}
		// Climb while the element is the first child of a block parent.
		while (element.getPreviousSibling() == null && CSSValue.op_Equality(CssValues.getCssValue((HTMLElement)element.getParentElement(), PropertyId.DISPLAY), Keywords.BLOCK))
		{
			// Reassigning the parameter changes only this local variable; finishElement receives
			// its own argument.
			element = element.getParentElement();
		}
		// Example: a span that is the first child of a block div, where the div is itself the
		// first child of an inline element, climbs to the div and then gets a space, because the
		// div has no previous sibling and its parent is inline.
		if (element.getPreviousSibling() == null && CSSValue.op_Equality(CssValues.getCssValue((HTMLElement)element.getParentElement(), PropertyId.DISPLAY), Keywords.INLINE))
		{
			getContext().getStateFactory().appendText("\u00A0");
		}
		return false;
	}
	
	@Override
	public void finishElement(Element element)
	{
		// One finish pairs with the beginElement call made in shouldProcess.
		getContext().getStateFactory().finish();
	}
}
