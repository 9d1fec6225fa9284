/*
 * Models an @page rule made of a selector buffer and a declaration block, each created with this
 * rule as owner. getCssText joins the selector text with the declarations in braces. Its base gets
 * rule type code 6, the value CssRule names PAGE.
 */
package com.belvovio.signature.internal.c.a.i.internal.listener;

import com.belvovio.signature.internal.vendor.shared.engine.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.vendor.shared.engine.internal.css.DeclarationBlockApi;
import com.belvovio.signature.internal.drawing.internal.colors.PseudoRule;
import com.belvovio.signature.internal.drawing.internal.colors.StyleRule;
import com.belvovio.signature.internal.array.StringFormatter;

public class PageRule extends BasePathRenderer implements PseudoRule {
    private final FontBuffer selector;
    private final RuleDeclarationBlock declarations;

    public PageRule(ColorSpaceNames stylesheet, StyleRule parent) {
        super(stylesheet, parent, (short)6);
        this.selector = new FontBuffer(this);
        this.declarations = new RuleDeclarationBlock(this);
    }

    @Override
    public String getCssText() {
        return StringFormatter.format("{0} {{{1}}}", new Object[]{this.getSelectorText(), this.getDeclarations()});
    }

    @Override
    public void setCssText(String value) {
        throw new NotImplementedException();
    }

    @Override
    public String getSelectorText() {
        // An empty selector gives just @page; otherwise the buffer's string form follows after one
        // space.
        return this.selector.getCount() == 0 ? "@page" : StringFormatter.format("{0} {1}", new Object[]{"@page", this.selector});
    }

    @Override
    public void setSelectorText(String value) {
        throw new NotImplementedException();
    }

    @Override
    public DeclarationBlockApi getDeclarations() {
        return this.declarations;
    }

    public FontBuffer getSelector() {
        // Returns the live buffer, so entries added through it change getSelectorText.
        return this.selector;
    }
}
