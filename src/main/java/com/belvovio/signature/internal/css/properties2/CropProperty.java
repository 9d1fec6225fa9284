/*
 * Parses the crop property into a value. Type 12 always gives INHERIT, an identifier must be
 * "auto", a type 38 function becomes a CssRect, and an "inset-rect(" function becomes a
 * CssInsetRect. For both function forms the arguments are read from the container term backward
 * through getPrevious. Exactly four edge values must be separated by type 0 terms, and any other
 * shape throws an invalid function error. parseRectArgument turns each edge into a StringNode.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css4.CssInsetRect;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssRect;
import com.belvovio.signature.internal.c.a.s.internal.css2.NumericValueParser;
import com.belvovio.signature.internal.c.a.s.internal.props.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class CropProperty extends NumericValueParser
{
    @Override
    public String getName()
    {
        return "crop";
    }

    @Override
    public int getKind()
    {
        return 86;
    }

    @Override
    public boolean isTerminal()
    {
        return false;
    }

    @Override
    public CssValue getDefaultValue()
    {
        return CssConstants.CssValues.AUTO;
    }

    @Override
    public CssValue parseTerm(CssTerm term, StyleResolver styleResolver)
    {
        switch (term.getType())
        {
            // Type 12 gives INHERIT whatever its text is.
            case 12:
                return CssConstants.CssValues.INHERIT;
            case 35:
                // The only identifier accepted is the text of the AUTO keyword; any other
                // identifier throws an unknown keyword error.
                if (StringHelper.equals(term.getText(), CssConstants.CssValues.AUTO.getKeyword(), (short)3))
                    return CssConstants.CssValues.AUTO;
                else
                    throw createUnknownKeywordError(term.getText());
            // Type 38 is accepted without checking the function name, unlike type 41 below. The
            // walk starts at the container term, and the edges are passed to CssRect in the order
            // they are read.
            case 38:
                CssTerm cssValue = term.getContainer();
                if (cssValue == null)
                    throw createInvalidFunctionError("rect");
                StringNode stringNode = parseRectArgument(cssValue, styleResolver);

                cssValue = cssValue.getPrevious();

                // A separator of type 0 must come between edges. The walk edge, separator, edge,
                // separator, edge, separator, edge, then null succeeds. A missing separator or a
                // chain that ends early throws.
                if (cssValue == null || cssValue.getType() != 0)
                    throw createInvalidFunctionError("rect");
                cssValue = cssValue.getPrevious();
                if (cssValue == null)
                    throw createInvalidFunctionError("rect");

                StringNode stringNode2 = parseRectArgument(cssValue, styleResolver);
                cssValue = cssValue.getPrevious();

                if (cssValue == null || cssValue.getType() != 0)
                    throw createInvalidFunctionError("rect");
                cssValue = cssValue.getPrevious();
                if (cssValue == null)
                    throw createInvalidFunctionError("rect");

                StringNode stringNode3 = parseRectArgument(cssValue, styleResolver);
                cssValue = cssValue.getPrevious();

                if (cssValue == null || cssValue.getType() != 0)
                    throw createInvalidFunctionError("rect");
                cssValue = cssValue.getPrevious();
                if (cssValue == null)
                    throw createInvalidFunctionError("rect");

                StringNode stringNode4 = parseRectArgument(cssValue, styleResolver);
                cssValue = cssValue.getPrevious();
                // After the fourth edge the chain must end, so a fifth value is rejected.
                if (cssValue != null)
                    throw createInvalidFunctionError("rect");

                return new CssRect(stringNode, stringNode2, stringNode3, stringNode4);
            case 41:
                // Type 41 needs the name "inset-rect("; any other function name throws an
                // unexpected term error.
                if (!StringHelper.equals(term.getName(), "inset-rect(", (short)3))
                    throw createUnexpectedTermError(term);
                // This reuses the variables declared in the rect case, because all switch cases
                // share one scope. From here the walk is the same four-edge check as for rect.
                cssValue = term.getContainer();
                if (cssValue == null)
                    throw createInvalidFunctionError("rect");
                stringNode = parseRectArgument(cssValue, styleResolver);

                cssValue = cssValue.getPrevious();

                if (cssValue == null || cssValue.getType() != 0)
                    throw createInvalidFunctionError("rect");
                cssValue = cssValue.getPrevious();
                if (cssValue == null)
                    throw createInvalidFunctionError("rect");

                stringNode2 = parseRectArgument(cssValue, styleResolver);
                cssValue = cssValue.getPrevious();

                if (cssValue == null || cssValue.getType() != 0)
                    throw createInvalidFunctionError("rect");
                cssValue = cssValue.getPrevious();
                if (cssValue == null)
                    throw createInvalidFunctionError("rect");

                stringNode3 = parseRectArgument(cssValue, styleResolver);
                cssValue = cssValue.getPrevious();

                if (cssValue == null || cssValue.getType() != 0)
                    throw createInvalidFunctionError("rect");
                cssValue = cssValue.getPrevious();
                if (cssValue == null)
                    throw createInvalidFunctionError("rect");

                stringNode4 = parseRectArgument(cssValue, styleResolver);
                cssValue = cssValue.getPrevious();
                if (cssValue != null)
                    throw createInvalidFunctionError("rect");

                return new CssInsetRect(stringNode, stringNode2, stringNode3, stringNode4);
            // Any other term type, such as a plain number outside a function, is rejected.
            default:
                throw createUnexpectedTermError(term);
        }
    }

    // Each rect edge is either the "auto" keyword or a value parsed by the base parser.
    private StringNode parseRectArgument(CssTerm cssValue, StyleResolver styleResolver)
    {
        // Identifiers are handled here, so "auto" returns the AUTO constant and any other word
        // throws. Every other term goes to NumericValueParser.parseTerm. Its result is cast to
        // StringNode, and the cast throws if the base returns another type.
        if (cssValue.getType() == 35)
        {
            if (StringHelper.equals(cssValue.getText(), CssConstants.CssValues.AUTO.getKeyword(), (short)3))
                return CssConstants.CssValues.AUTO;
            else
                throw createUnknownKeywordError(cssValue.getText());
        }
        else
            return (StringNode)super.parseTerm(cssValue, styleResolver);
    }
}
