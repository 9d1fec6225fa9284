/*
 * Gives each new shape style applier a style taken from a static table keyed by the render
 * context's style index. The table is filled once when the class loads and is shared by all
 * instances. The constructor only looks an entry up and passes it to setShapeStyle.
 */
package com.belvovio.signature.internal.layout5;

final class DefaultChartShapeStyle extends ShapeStyleApplier {

  // Default shape styles keyed by style index
  private static DefaultStyleFactory styleFactory;

  static {
    // Keys run in threes starting at 1, 9, 17, 25, 33 and 41. The 1 and 33 runs have a border line
    // but no FootnoteRange, and the 9 run has both. The 17, 25 and 41 runs have a FootnoteRange
    // but no border line.
    styleFactory = new DefaultStyleFactory();

    styleFactory.put(1, new ElementRefs(new BorderLine(0, 12, null), new ItemGroup(0, 0, Measure.shade(25.0)), null));
    styleFactory.put(2, new ElementRefs(new BorderLine(0, 12, null), new ItemGroup(0, 0, Measure.shade(5.0)), null));
    styleFactory.put(3, new ElementRefs(new BorderLine(0, 12, null), new ItemGroup(0, Measure.PLACEHOLDER, Measure.tint(25.0)), null));
    styleFactory.put(9, new ElementRefs(new BorderLine(0, 12, null), new ItemGroup(0, 0, Measure.shade(25.0)), new FootnoteRange(0, 0, null)));
    styleFactory.put(10, new ElementRefs(new BorderLine(0, 12, null), new ItemGroup(0, 0, Measure.shade(5.0)), new FootnoteRange(0, 0, null)));
    styleFactory.put(11, new ElementRefs(new BorderLine(0, 12, null), new ItemGroup(0, Measure.PLACEHOLDER, Measure.shade(25.0)), new FootnoteRange(0, 0, null)));
    styleFactory.put(17, new ElementRefs(null, new ItemGroup(2, 0, Measure.shade(25.0)), new FootnoteRange(1, 0, null)));
    styleFactory.put(18, new ElementRefs(null, new ItemGroup(2, 0, Measure.shade(5.0)), new FootnoteRange(1, 0, null)));
    styleFactory.put(19, new ElementRefs(null, new ItemGroup(2, Measure.PLACEHOLDER, Measure.shade(25.0)), new FootnoteRange(1, 0, null)));
    styleFactory.put(25, new ElementRefs(null, new ItemGroup(2, 0, Measure.shade(25.0)), new FootnoteRange(2, 0, null)));
    styleFactory.put(26, new ElementRefs(null, new ItemGroup(2, 0, Measure.shade(5.0)), new FootnoteRange(2, 0, null)));
    styleFactory.put(27, new ElementRefs(null, new ItemGroup(2, Measure.PLACEHOLDER, Measure.shade(25.0)), new FootnoteRange(2, 0, null)));
    styleFactory.put(33, new ElementRefs(new BorderLine(0, 0, null), new ItemGroup(0, 1, null), null));
    styleFactory.put(34, new ElementRefs(new BorderLine(0, 0, null), new ItemGroup(0, 1, null), null));
    styleFactory.put(35, new ElementRefs(new BorderLine(0, Measure.PLACEHOLDER, Measure.shade(25.0)), new ItemGroup(0, 1, null), null));
    styleFactory.put(41, new ElementRefs(null, new ItemGroup(2, 0, Measure.shade(25.0)), new FootnoteRange(2, 0, null)));
    styleFactory.put(42, new ElementRefs(null, new ItemGroup(2, 1, null), new FootnoteRange(2, 0, null)));
    styleFactory.put(43, new ElementRefs(null, new ItemGroup(2, Measure.PLACEHOLDER, Measure.shade(25.0)), new FootnoteRange(2, 0, null)));
  }

  DefaultChartShapeStyle(RenderContext4 context) {
    super(context);
    // An index with no entry in the table, such as 0 or 4 to 8, gets whatever
    // DefaultStyleFactory.get returns for a missing key.
    setShapeStyle(styleFactory.get(context.getStyleIndex()));
  }
}
