/*
 * Supplies a default shape style for a render context: two static tables map keys 1, 33, 35 and 41
 * to border-line entries, and the constructor looks up the context's capacity in one of them,
 * chosen by isReversed().
 */
package com.belvovio.signature.internal.layout5;

final class ListLevelDefaults extends ShapeStyleApplier {
    private static DefaultStyleFactory INDENTED_LEVELS = new DefaultStyleFactory();
    private static DefaultStyleFactory PLAIN_LEVELS = new DefaultStyleFactory();

    ListLevelDefaults(RenderContext4 context) {
        super(context);
        setShapeStyle(isReversed() ? PLAIN_LEVELS.lookup(context.getCapacity()) : INDENTED_LEVELS.lookup(context.getCapacity()));
    }

    static {
        INDENTED_LEVELS.put(1, new ElementRefs(new BorderLine(0, 12, null)));
        INDENTED_LEVELS.put(33, new ElementRefs(new BorderLine(0, 0, null)));
        // This is the only entry that differs between the tables: here it carries a 25-point
        // measure, where PLAIN_LEVELS has null.
        INDENTED_LEVELS.put(35, new ElementRefs(new BorderLine(0, 0,
                Measure.ofPoints(25.0))));
        INDENTED_LEVELS.put(41, new ElementRefs(new BorderLine(0, 1, null)));
        PLAIN_LEVELS.put(1, new ElementRefs(new BorderLine(0, 12, null)));
        PLAIN_LEVELS.put(33, new ElementRefs(new BorderLine(0, 0, null)));
        PLAIN_LEVELS.put(35, new ElementRefs(new BorderLine(0, 0, null)));
        PLAIN_LEVELS.put(41, new ElementRefs(new BorderLine(0, 1, null)));
    }
}
