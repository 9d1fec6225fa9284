/*
 * A shape style applier whose style is looked up by the context's capacity in a factory shared by
 * all instances. Only key 1 is registered, and it maps to element references with every part null.
 */
package com.belvovio.signature.internal.layout5;

final class ReferenceRecordAdapter extends ShapeStyleApplier {
    private static DefaultStyleFactory sharedMapper;

    static {
        sharedMapper = new DefaultStyleFactory();
        sharedMapper.add(
                1,
                new ElementRefs(null, null, null));
    }

    ReferenceRecordAdapter(RenderContext4 access) {
        super(access);

        setShapeStyle(sharedMapper.lookup(access.getCapacity()));
    }
}
