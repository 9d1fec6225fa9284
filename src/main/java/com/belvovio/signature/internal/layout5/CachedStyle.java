/*
 * Each instance gets a shape style created for the context's capacity by one shared factory, set
 * up once at class load with key 1 registered.
 */
package com.belvovio.signature.internal.layout5;

final class CachedStyle extends ShapeStyleApplier {
    CachedStyle(RenderContext4 context) {
        super(context);
        setShapeStyle(_defaultStyleBuilder.createStyle(context.getCapacity()));
    }

    private static DefaultStyleFactory _defaultStyleBuilder;

    static {
        _defaultStyleBuilder = new DefaultStyleFactory();
        _defaultStyleBuilder.register(1, new ElementRefs(null, null, null));
    }
}
