/*
 * Handles fit-position. parseTerm gathers the terms into a list, and resolveOrDefault turns that
 * list into a horizontal value followed by a vertical one. mapHorizontal and mapVertical convert
 * keywords to percentages: left and top become 0%, center 50%, right and bottom 100%. Other values
 * pass through unchanged. Keyword pairs written vertical-first are swapped into x, y order. The
 * default is 0% 0%.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.props.CssToken;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class GeometryPath extends InitialValueParser
{
	@Override
	public String getName()
	{
		return "fit-position";
	}

	@Override
	public int getKind()
	{
		return 103;
	}

	@Override
	public boolean isTerminal()
	{
		return false;
	}

	@Override
	public CssValue getDefaultValue()
	{
		// Two entries, horizontal then vertical, the same shape that resolveOrDefault produces.
		CssValueList result = new CssValueList();
		result.add(CssConstants.CssValues.ZERO_PERCENT);
		result.add(CssConstants.CssValues.ZERO_PERCENT);

		return result;
	}

    private static final KeywordMap<CssValue> keywords;
	@Override
	public KeywordMap<CssValue> getLookup()
	{
		return keywords;
	}

    static
    {
        keywords = new KeywordMap<CssValue>();
        keywords.put("left", CssConstants.CssValues.LEFT);
        keywords.put("center", CssConstants.CssValues.CENTER);
        keywords.put("right", CssConstants.CssValues.RIGHT);
        keywords.put("top", CssConstants.CssValues.TOP);
        keywords.put("bottom", CssConstants.CssValues.BOTTOM);
    }

    @Override
    public CssValue parseTerm(CssToken token, StyleResolver resolver)
	{
		CssValueList result = new CssValueList();
		// A do-while, so the token must be non-null because it is parsed before any check; values
		// are collected from the given token back through getPrevious.
		do
		{
			result.add(super.parseTerm(token, resolver));
			token = token.getPrevious();
		}
		while (token != null);
		return result;
	}

    @Override
    public CssValue resolveOrDefault(CssBoxValue box, StyleResolver resolver, String className, CssScope scope, CssValue value, int index)
    {
        List list = new List((CssValueList)value);
        // A lone value is paired with center, so "right" becomes right center and resolves to 100%
        // 50%.
        if (list.size() == 1)
        {
            list.addItem(CssConstants.CssValues.CENTER);
        }
        // Only when both values pass isAutoValue is the order inferred from which keywords appear;
        // otherwise the first value is taken as horizontal and the second as vertical.
        if (isAutoValue((CssValue)list.get_Item(0)) && isAutoValue((CssValue)list.get_Item(1)))
        {
            // Horizontal-first order is kept when the first value is left or right, or the second
            // is top or bottom; for example right top gives 100% 0%.
            if (list.get_Item(0) == CssConstants.CssValues.LEFT || list.get_Item(0) == CssConstants.CssValues.RIGHT || list.get_Item(1) == CssConstants.CssValues.TOP || list.get_Item(1) == CssConstants.CssValues.BOTTOM)
            {
                list.set_Item(0, mapHorizontal((CssValue)list.get_Item(0)));
                list.set_Item(1, mapVertical((CssValue)list.get_Item(1)));
            }
            else if (list.get_Item(0) == CssConstants.CssValues.TOP || list.get_Item(0) == CssConstants.CssValues.BOTTOM || list.get_Item(1) == CssConstants.CssValues.LEFT || list.get_Item(1) == CssConstants.CssValues.RIGHT)
            {
                // keywords given in vertical-horizontal order: swap them
                CssValue oldX = (CssValue)list.get_Item(1);
                CssValue oldY = (CssValue)list.get_Item(0);
                // For example top left becomes 0% 0%, and a single top, padded to top center,
                // becomes 50% 0%.
                list.set_Item(0, mapHorizontal(oldX));
                list.set_Item(1, mapVertical(oldY));
            }
            else
            {
                // Reached for pairs with none of left, right, top or bottom in the checked
                // positions, such as center center, which gives 50% 50%.
                list.set_Item(0, mapHorizontal((CssValue)list.get_Item(0)));
                list.set_Item(1, mapVertical((CssValue)list.get_Item(1)));
            }
        }
        else
        {
            // No swapping happens here, so top placed beside a length reaches mapHorizontal as TOP
            // and throws.
            list.set_Item(0, mapHorizontal((CssValue)list.get_Item(0)));
            list.set_Item(1, mapVertical((CssValue)list.get_Item(1)));
        }
        return new CssValueList(list);
    }

    /**
     * Compares by reference with the shared constants, so only those exact instances map to
     * percentages. Any other value that passes isAutoValue throws invalidToken with its token.
     */
    private CssValue mapHorizontal(CssValue x)
    {
        if (isAutoValue(x))
        {
            if (x == CssConstants.CssValues.LEFT)
            {
                return CssConstants.CssValues.ZERO_PERCENT;
            }
            if (x == CssConstants.CssValues.CENTER)
            {
                return CssConstants.CssValues.FIFTY_PERCENT;
            }
            else if (x == CssConstants.CssValues.RIGHT)
            {
                return CssConstants.CssValues.HUNDRED_PERCENT;
            }
            else
            {
                throw CssErrors.invalidToken(x.getToken());
            }
        }
        else
        {
            return x;
        }
    }

    /**
     * Mirrors mapHorizontal for the vertical slot: top gives 0%, center 50%, bottom 100%. Any
     * other value that passes isAutoValue throws, and other values are returned as they are.
     */
    private CssValue mapVertical(CssValue y)
    {
        if (isAutoValue(y))
        {
            if (y == CssConstants.CssValues.TOP)
            {
                return CssConstants.CssValues.ZERO_PERCENT;
            }
            if (y == CssConstants.CssValues.CENTER)
            {
                return CssConstants.CssValues.FIFTY_PERCENT;
            }
            else if (y == CssConstants.CssValues.BOTTOM)
            {
                return CssConstants.CssValues.HUNDRED_PERCENT;
            }
            else
            {
                throw CssErrors.invalidToken(y.getToken());
            }
        }
        else
        {
            return y;
        }
    }
}
