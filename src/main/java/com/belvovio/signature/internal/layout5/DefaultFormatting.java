/*
 * Chooses a default shape style from a static table keyed by the render context's capacity and
 * hands it to setShapeStyle. The table is filled once when the class loads, with entries for keys
 * 1, 33 and 41; only key 41 has no BorderLine.
 */
package com.belvovio.signature.internal.layout5;

final class DefaultFormatting extends ShapeStyleApplier
{
	private static DefaultStyleFactory defaults = new DefaultStyleFactory();
	static
	{
		defaults.put(1,
			new ElementRefs(
				new BorderLine(
					0, 12,
					Measure.ofPoints(75.0), 0.0), new ItemGroup(
					0, 14, null), null));

		defaults.put(33,
			new ElementRefs(
				new BorderLine(
					0, 0,
					Measure.ofPoints(75.0), 0.0), new ItemGroup(
					0, 1, null),
				null));

		defaults.put(41,
			new ElementRefs(null, new ItemGroup(
					0, 0,
					null), null));
	}

	DefaultFormatting(RenderContext4 context)
	{
		super(context);

		ElementRefs style;
		style = defaults.get(context.getCapacity());

		setShapeStyle(style);
	}
}
