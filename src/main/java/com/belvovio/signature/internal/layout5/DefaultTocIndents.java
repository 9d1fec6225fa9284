/*
 * Builds one static indent table when the class loads, and gives every instance the shape style
 * that the table creates for the context's capacity.
 */
package com.belvovio.signature.internal.layout5;

final class DefaultTocIndents extends ShapeStyleApplier {
    private static DefaultStyleFactory indentTable;
    
    static {
        (DefaultTocIndents.indentTable = new DefaultStyleFactory()).register(1, new ElementRefs(new ItemGroup(0, 14, Measure.ofPoints(20.0))));
        DefaultTocIndents.indentTable.register(33, new ElementRefs(new ItemGroup(0, 0, Measure.ofPoints(20.0))));
        // Registers keys from 35 upward, one per entry of Measure.indentSteps, each using that
        // step with a 20-point measure.
        for (int i = 0; i < Measure.indentSteps.length; ++i) {
            DefaultTocIndents.indentTable.register(35 + i, new ElementRefs(new ItemGroup(0, Measure.indentSteps[i], Measure.ofPoints(20.0))));
        }
        DefaultTocIndents.indentTable.register(41, new ElementRefs(new ItemGroup(0, 0, Measure.ofPoints(95.0))));
    }
    
    DefaultTocIndents(final RenderContext4 context) {
        super(context);
        this.setShapeStyle(DefaultTocIndents.indentTable.createFor(context.getCapacity()));
    }
}
