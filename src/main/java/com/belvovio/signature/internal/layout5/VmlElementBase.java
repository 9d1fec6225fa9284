/*
 * Base for VML elements that keeps the parent style provider, wraps itself and a navigator in an
 * ImageEffectAdapter, and reports depth 0 unless a subclass overrides it.
 */
package com.belvovio.signature.internal.layout5;

abstract class VmlElementBase implements StyleCallback
{
    protected ThemeStyleProvider parent;

    protected VmlElementBase(ThemeStyleProvider parent)
    {
        this.parent = parent;
    }

    final ImageEffectAdapter newSink(ContentNavigator nav)
    {
        return new ImageEffectAdapter(this, nav);
    }

    @Override
    public int getDepth()
    {
        return 0;
    }
}
