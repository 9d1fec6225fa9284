package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.props.CssParseException;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * DirectionPseudo represents the :dir pseudo class, which can be used to
 * style elements depending on the value of their dir attribute.
 */
public class DirectionPseudo extends FormPseudoSelectorBase
{
	private String direction;

	/**
	 * Creates a new instance of the DirectionPseudo class.
	 * 
	 * @param direction
	 *            The direction to be matched against the elements being selected.
	 */
	public DirectionPseudo(String direction)
	{
		super("dir(");
		// Only ltr, rtl and auto are accepted. Anything else fails at construction with a parse
		// error.
		if (!"ltr".equals(direction) && !"rtl".equals(direction) && !"auto".equals(direction))
		{
			throw new CssParseException(direction);
		}
		this.direction = direction;
	}

	/**
	 * Determines whether the given element matches this selector. Mimics to run
	 * {@code document.querySelectorAll}.
	 */
	@Override
	public boolean matches(Element2 element, String pseudoElement)
	{
		String dir = getDirection(element);
		// An exact match comes first. An element that resolves to auto also matches :dir(ltr).
		if (StringHelper.equals(dir, this.direction))
		{
			return true;
		}
		if (StringHelper.equals(dir, "auto"))
		{
			if (StringHelper.equals(this.direction, "ltr"))
			{
				return true;
			}
		}
		return false;
	}

	private static String getDirection(Element2 element)
	{
        // A dir attribute with any other value is ignored, and the lookup continues with the
        // parent.
        if (element.hasAttribute("dir"))
        {
            String dir = element.getAttribute("dir");
            if ("ltr".equals(dir) || "rtl".equals(dir) || "auto".equals(dir))
            {
                return dir;
            }
        }
        // Walks up through element ancestors only (nodeType 1). With no element parent, the result
        // is auto.
        if (element.getParentElement() != null
                && element.getParentElement().getNodeType() == 1) // Element.ELEMENT_NODE
        {
            return getDirection(TypeHelper.as(
                    element.getParentElement(), (Element2.class)));
        }
		return "auto";
	}

	/**
	 * Generates the text representation of :dir.
	 */
	@Override
	public String toSelectorText()
	{
		// E.g. direction rtl gives ":dir(rtl)".
		return StringHelper.format(":{0}{1})", new Object[] { "dir(", this.direction });
	}
}
