/*
 * Picks a default border style for the state's capacity from one of two static factories, choosing
 * between them with the inherited isReversed() check.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Style applier with a standard and a reversed set of default border styles.
 */
final class EffectStyle
	extends ShapeStyleApplier
{
	private static DefaultStyleFactory standardStyles;
	private static DefaultStyleFactory compactStyles;

	/**
	 * Both tables register ids 1 and 41. The compact table adds 33 and uses 0 instead of 12 as the
	 * second BorderLine argument for 41.
	 */
	static
	{
		standardStyles = new DefaultStyleFactory();
		standardStyles.register(
			1,
			new ElementRefs(new BorderLine(0, 12, Measure.toUnits(50.0))));
		standardStyles.register(
			41,
			new ElementRefs(new BorderLine(0, 12, Measure.toUnits(90.0))));

		compactStyles = new DefaultStyleFactory();
		compactStyles.register(
			1,
			new ElementRefs(new BorderLine(0, 12, Measure.toUnits(50.0))));
		compactStyles.register(
			33,
			new ElementRefs(new BorderLine(0, 0, Measure.toUnits(50.0))));
		compactStyles.register(
			41,
			new ElementRefs(new BorderLine(0, 0, Measure.toUnits(90.0))));
	}

	EffectStyle(RenderContext4 state)
	{
		super(state);
		// isReversed() is called only after super(state) has run, and the lookup key is
		// state.getCapacity().
		setShapeStyle(isReversed() ? compactStyles.lookup(state.getCapacity())

			: standardStyles.lookup(state.getCapacity()));
	}
}
