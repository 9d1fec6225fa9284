package com.belvovio.signature.internal.layout5;

/**
	Alignment rule that applies nothing.

*/
final class EmptyVisitor extends AlignmentCssRule
{
	/**
	 * Neither argument is read or changed.
	 */
	@Override
	protected final void applyStyle(FlagsProvider paragraphSetters,
		StyleCollection2 paragraphAttributes)
	{
		// skip
	}
}
