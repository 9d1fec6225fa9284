/*
 * Abstract base for components that turn a text fragment into drawing elements: subclasses decide
 * through accepts whether they handle a string and build the elements in compose, while the base
 * keeps a required non-null FormulaMaker, a counter exposed by getCount and an enabled flag that
 * starts true.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text4;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper;

import java.util.List;

public abstract class TextComposer
{
    protected FormulaMaker maker;
    protected int count;
    protected boolean enabled = true;

    protected TextComposer(final FormulaMaker maker) {
        super();
        LatexHelper.checkNotNull(maker, "maker");
        this.maker = maker;
    }

    public abstract boolean isReady();

    public int getCount() {
        return this.count;
    }

    public void setEnabled(final boolean value) {
        this.enabled = value;
    }

    public abstract boolean accepts(final String text);

    public abstract List<Element2> compose(final String text, final FormulaFont font, final FormulaMaker.FormulaPosition position, final int mode);
}
