package com.belvovio.signature.internal.slides;

/**
 * Lets a {@link NodeVisitor} implementor return a layout.
 * <p/>
 * @param <TLayout> Layout type
 */
interface LayoutProvider<TLayout> extends NodeVisitor
{
    /**
     * Layout
     * <p/>
     * @return layout
     */
    TLayout getLayout();
}
