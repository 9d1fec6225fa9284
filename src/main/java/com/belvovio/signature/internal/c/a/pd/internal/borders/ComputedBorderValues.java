/*
 * Reads border-related property values from a PropertyResolver and passes them to
 * FontDescriptorBase in one constructor call. The static helpers turn resolved type codes into
 * fixed CssConstants.BorderValues entries, falling back to a default for unlisted codes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.borders;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.fonts6.FontDescriptorBase;

public class ComputedBorderValues extends FontDescriptorBase
{
    /**
     * The helpers are static because they run inside the super argument list, before the instance
     * exists. The argument order must match FontDescriptorBase's parameters.
     */
    public ComputedBorderValues(PropertyResolver resolver)
    {
        super(((CSSValueList)resolver.resolveValue(74).getCssValue()),
              getTopStyle(resolver),
              getHorizontalStyle(resolver),
              getColorStyle(resolver),
              resolver.resolveValue(76).getNumber().getValue(),
              ((CSSValueList)resolver.resolveValue(279).getCssValue()),
              getImageStyle(resolver));
    }

    /**
     * Each listed type code of property 78 has its own constant; code 97 and any unlisted code
     * give DEFAULT_VALUE.
     */
    private static CSSValue getTopStyle(PropertyResolver resolver)
    {
        switch (resolver.resolveValue(78).getType())
        {
            case 128: return CssConstants.BorderValues.STYLE_128;
            case 127: return CssConstants.BorderValues.STYLE_127;
            case 151: return CssConstants.BorderValues.STYLE_151;
            case 150: return CssConstants.BorderValues.STYLE_150;
            case 47: return CssConstants.BorderValues.STYLE_47;
            case 46: return CssConstants.BorderValues.STYLE_46;
            case 45: return CssConstants.BorderValues.STYLE_45;
            case 29: return CssConstants.BorderValues.STYLE_29;
            case 97:
            default:
                return CssConstants.BorderValues.DEFAULT_VALUE;
        }
    }

    /**
     * Only codes 164 and 165 are mapped; every other code gives DEFAULT_VALUE.
     */
    private static CSSValue getHorizontalStyle(PropertyResolver resolver)
    {
        switch (resolver.resolveValue(79).getType())
        {
            case 164: return CssConstants.BorderValues.STYLE_164;
            case 165: return CssConstants.BorderValues.STYLE_165;
            case 97: 
            default:
                return CssConstants.BorderValues.DEFAULT_VALUE;
        }
    }

    /**
     * Only code 131 gives IMAGE_131; any other code gives DEFAULT_VALUE.
     */
    private static CSSValue getImageStyle(PropertyResolver resolver)
    {
        return resolver.resolveValue(80).getType() == 131 ? 
                   CssConstants.BorderValues.IMAGE_131 : 
                   CssConstants.BorderValues.DEFAULT_VALUE;
    }

    /**
     * Unlisted codes fall back to COLOR_172, the same result as code 172, not to DEFAULT_VALUE.
     */
    private static CSSValue getColorStyle(PropertyResolver resolver)
    {
        switch (resolver.resolveValue(81).getType())
        {
            case 177: return CssConstants.BorderValues.COLOR_177;
            case 176: return CssConstants.BorderValues.COLOR_176;
            case 175: return CssConstants.BorderValues.COLOR_175;
            case 174: return CssConstants.BorderValues.COLOR_174;
            case 173: return CssConstants.BorderValues.COLOR_173;
            case 172: return CssConstants.BorderValues.COLOR_172;
            case 171: return CssConstants.BorderValues.COLOR_171;
            case 170: return CssConstants.BorderValues.COLOR_170;
            case 169: return CssConstants.BorderValues.COLOR_169;
            default:
                return CssConstants.BorderValues.COLOR_172;
        }
    }

}
