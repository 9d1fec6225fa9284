/*
 * Builds a static table of default shape styles keyed by integer codes once, when the class loads.
 * Each new instance takes the style stored under its context's capacity value.
 */
package com.belvovio.signature.internal.layout5;

final class ChartDefaultLayout extends ShapeStyleApplier
{

	private static DefaultStyleFactory defaultLayouts;

	static
	{
		(defaultLayouts = new DefaultStyleFactory()).put(1,
				new ElementRefs(new BorderLine(0, 12, Measure.of(75.0))));

		defaultLayouts.put(33, new ElementRefs(
				new BorderLine(0, 0, Measure.of(75.0)),
				new ItemGroup(0, 0, Measure.of(20.0)),
				null));

		// Adds one entry for each element of Measure.steps, at keys 35, 36 and so on; the entries
		// differ only in the item group's middle argument.
		for (int i = 0; i < Measure.steps.length; i++)
			defaultLayouts.put(i + 35, new ElementRefs(
					new BorderLine(0, 0, Measure.of(75.0)),
					new ItemGroup(0, Measure.steps[i], Measure.of(20.0)),
					null));

		defaultLayouts.put(41, new ElementRefs(new ItemGroup(0, 0, Measure.of(95.0))));
	}

	ChartDefaultLayout(RenderContext4 context)
	{
		super(context);
		this.setShapeStyle(defaultLayouts.get(context.getCapacity()));
	}

}
