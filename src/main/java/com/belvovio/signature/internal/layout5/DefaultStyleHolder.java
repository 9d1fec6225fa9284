/*
 * Gives each instance the shape style that a shared DefaultStyleFactory returns for the context's
 * capacity; that factory is filled once, at class load, with one entry under key 1.
 */
package com.belvovio.signature.internal.layout5;

final class DefaultStyleHolder extends ShapeStyleApplier
{
    private static DefaultStyleFactory defaultStyles;
    
    DefaultStyleHolder(final RenderContext4 context) {
        super(context);
        this.setShapeStyle(DefaultStyleHolder.defaultStyles.getStyle(context.getCapacity()));
    }
    
    static {
        (DefaultStyleHolder.defaultStyles = new DefaultStyleFactory()).register(1, new ElementRefs(null, null, null));
    }
}
