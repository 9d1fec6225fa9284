/*
 * Shape style applier whose style comes from a static table of templates keyed by the render
 * context's capacity. The table is filled once in the static initializer. Each constructor call
 * only looks up a template and applies it through setShapeStyle.
 */
package com.belvovio.signature.internal.layout5;

final class ListLevelTemplates extends ShapeStyleApplier
{
    /**
     * Private and shared by all instances; only the static initializer adds entries.
     */
    private static DefaultStyleFactory levelTable;
    
    ListLevelTemplates(final ShapeRenderContext renderContext) {
        super(renderContext);
        // The template is chosen by getCapacity() of the context passed in.
        this.setShapeStyle(levelTable.getTemplate(renderContext.getCapacity()));
    }
    
    static {
        (ListLevelTemplates.levelTable = new DefaultStyleFactory()).add(1, new ElementRefs(new BorderLine(0, 12, null), new ItemGroup(0, 0, Measure.percent(85.0)), null));
        // Keys come in runs of three: 1-3, 9-11, 17-19, 25-27, 33-35 and 41-43. In the first five
        // runs the ItemGroup measure goes 85 percent, 95 percent, then a scaled 25 percent with
        // Measure.DEFAULT as its second argument.
        ListLevelTemplates.levelTable.add(2, new ElementRefs(new BorderLine(0, 12, null), new ItemGroup(0, 0, Measure.percent(95.0)), null));
        ListLevelTemplates.levelTable.add(3, new ElementRefs(new BorderLine(0, 12, null), new ItemGroup(0, Measure.DEFAULT, Measure.scaledPercent(25.0)), null));
        // Keys 9-11 repeat keys 1-3 and add a FootnoteRange whose first argument is 0.
        ListLevelTemplates.levelTable.add(9, new ElementRefs(new BorderLine(0, 12, null), new ItemGroup(0, 0, Measure.percent(85.0)), new FootnoteRange(0, 0, null)));
        ListLevelTemplates.levelTable.add(10, new ElementRefs(new BorderLine(0, 12, null), new ItemGroup(0, 0, Measure.percent(95.0)), new FootnoteRange(0, 0, null)));
        ListLevelTemplates.levelTable.add(11, new ElementRefs(new BorderLine(0, 12, null), new ItemGroup(0, Measure.DEFAULT, Measure.scaledPercent(25.0)), new FootnoteRange(0, 0, null)));
        // Keys 17-27 and 41-43 have no BorderLine and use 2 as the ItemGroup's first argument.
        // Their FootnoteRange first argument is 1 for keys 17-19 and 2 for the others.
        ListLevelTemplates.levelTable.add(17, new ElementRefs(null, new ItemGroup(2, 0, Measure.percent(85.0)), new FootnoteRange(1, 0, null)));
        ListLevelTemplates.levelTable.add(18, new ElementRefs(null, new ItemGroup(2, 0, Measure.percent(95.0)), new FootnoteRange(1, 0, null)));
        ListLevelTemplates.levelTable.add(19, new ElementRefs(null, new ItemGroup(2, Measure.DEFAULT, Measure.scaledPercent(25.0)), new FootnoteRange(1, 0, null)));
        ListLevelTemplates.levelTable.add(25, new ElementRefs(null, new ItemGroup(2, 0, Measure.percent(85.0)), new FootnoteRange(2, 0, null)));
        ListLevelTemplates.levelTable.add(26, new ElementRefs(null, new ItemGroup(2, 0, Measure.percent(95.0)), new FootnoteRange(2, 0, null)));
        ListLevelTemplates.levelTable.add(27, new ElementRefs(null, new ItemGroup(2, Measure.DEFAULT, Measure.scaledPercent(25.0)), new FootnoteRange(2, 0, null)));
        // Keys 33-35 use a BorderLine with 0 as its second argument instead of 12. For key 35 the
        // BorderLine also gets Measure.DEFAULT and 25 percent.
        ListLevelTemplates.levelTable.add(33, new ElementRefs(new BorderLine(0, 0, null), new ItemGroup(0, 0, Measure.percent(85.0)), null));
        ListLevelTemplates.levelTable.add(34, new ElementRefs(new BorderLine(0, 0, null), new ItemGroup(0, 0, Measure.percent(95.0)), null));
        ListLevelTemplates.levelTable.add(35, new ElementRefs(new BorderLine(0, Measure.DEFAULT, Measure.percent(25.0)), new ItemGroup(0, Measure.DEFAULT, Measure.scaledPercent(25.0)), null));
        ListLevelTemplates.levelTable.add(41, new ElementRefs(null, new ItemGroup(2, 0, Measure.percent(85.0)), new FootnoteRange(2, 0, null)));
        ListLevelTemplates.levelTable.add(42, new ElementRefs(null, new ItemGroup(2, 0, null), new FootnoteRange(2, 0, null)));
        ListLevelTemplates.levelTable.add(43, new ElementRefs(null, new ItemGroup(2, Measure.DEFAULT, Measure.scaledPercent(25.0)), new FootnoteRange(2, 0, null)));
    }
}
