/*
 * Shape style applier whose style is built, at the context's capacity, from a shared static
 * factory holding a single entry under key 1.
 */
package com.belvovio.signature.internal.layout5;

final class StyleDefaults extends ShapeStyleApplier {
    private static DefaultStyleFactory defaults;

    static {
        defaults = new DefaultStyleFactory();
        defaults.put(1, new ElementRefs(null, new ItemGroup(0, 14, new AlphaColorBrush()), null));
    }

    StyleDefaults(RenderContext4 context) {
        super(context);
        setShapeStyle(defaults.build(context.getCapacity()));
    }
}
