/*
 * Base for the formatters that turn an element's style data into text. It keeps the element plus
 * optional settings and renderer. Subclasses built with the one-argument constructor have null
 * settings and options.
 */
package com.belvovio.signature.internal.formatting;

import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmlrender.HtmlRenderer;
import com.belvovio.signature.internal.c.a.s.internal.resources3.ItemState;
import com.belvovio.signature.internal.c.a.s.internal.styles.ElementContext;

public abstract class BaseFormatter
{
    private HtmlElement context;
    private ItemState settings;
    private HtmlRenderer options;

    protected BaseFormatter(HtmlElement context)
    {
        this(context, null, null);
    }

    protected BaseFormatter(HtmlElement context, ItemState settings, HtmlRenderer options)
    {
        this.context = context;
        this.settings = settings;
        this.options = options;
    }

    public final HtmlElement getContext()
    {
        return context;
    }

    /**
     * Reads through the stored element on each call, so a null context fails here rather than at
     * construction.
     */
    public final ElementContext getDocument()
    {
        return context.getStyleContext();
    }

    public final HtmlRenderer getOptions()
    {
        return options;
    }
}
