/*
 * Adds link styling only in the additional pass. An element with an href attribute gets the shared
 * textColor as its color and underline as its text decoration, while elements without href, and
 * the main applyStyle pass, add nothing.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;

final class HyperlinkStyleRule extends AlignmentCssRule
{
    static Color2 textColor;
    
    @Override
    protected final void applyStyle(final StyledElement element, final StyleCollection2 styleArray) {
    }
    
    @Override
    protected final void applyAdditional(final StyledElement element, final StyleCollection2 styleArray) {
        if (element.getAttribute("href") == null) {
            return;
        }
        styleArray.setStyle(new NamedEntry("color", new ColorAttribute2(HyperlinkStyleRule.textColor)));
        styleArray.setStyle(new NamedEntry("text-decoration", new SingleValueSelector(CssValue.underline)));
    }
    
    static {
        // Built once at class load and shared by every call to applyAdditional.
        HyperlinkStyleRule.textColor = new Color2(0, 0, 238);
    }
}
