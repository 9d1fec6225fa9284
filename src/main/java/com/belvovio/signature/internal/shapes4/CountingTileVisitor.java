/*
 * Tallies the values a visit rejects. Each visit returns BoolOperand.TRUE to accept or null to
 * reject, adding one to rejectCount per rejection, or the multiplier in visitWeighted, and
 * getCount reports the total. In strict mode an evaluated value passes only when it is EmptyValue
 * or, with requireType4, of type 4, and a first value that is EmptyValue itself is rejected. In
 * lenient mode a later value is rejected when empty, and a first value is rejected when
 * findValue(context, 7) finds something.
 */
package com.belvovio.signature.internal.shapes4;

class CountingTileVisitor implements Collector {
	private final boolean strictMode;
	private final boolean requireType4;
	private int rejectCount = 0;

	public CountingTileVisitor(boolean strict, boolean requireType4) {
		this.strictMode = strict;
		this.requireType4 = requireType4;
	}

	@Override
	public boolean accepts(CellValue value, boolean isNotFirst) {
		return isNotFirst && value == EmptyValue.INSTANCE;
	}

	@Override
	public CellValue visit(CellValue value, EvalContext context,
			boolean isNotFirst) {
		if (strictMode) {
			if (isNotFirst || value != EmptyValue.INSTANCE) {
				CellValue evaluated = value.evaluate(context);
				if (evaluated != EmptyValue.INSTANCE
						&& (!requireType4 || evaluated.getType() != 4)) {
					++rejectCount;
					return null;
				}
				return BoolOperand.TRUE;
			}
			++rejectCount;
			return null;
		} else {
			CellValue evaluated = value.evaluate(context);

			if (isNotFirst) {
				if (evaluated.isEmpty()) {
					++rejectCount;
					return null;
				}
			} else {
				if (evaluated.findValue(context, 7) != null) {
					++rejectCount;
					return null;
				}
			}

			return BoolOperand.TRUE;
		}
	}

	@Override
	public CellValue visitWeighted(CellValue value, EvalContext context,
			boolean isNotFirst, int multiplier) {
		CellValue evaluated = value.evaluate(context);
		if (isNotFirst) {
			if (evaluated.isEmpty()
					|| (strictMode && evaluated != EmptyValue.INSTANCE
							&& (!requireType4 || evaluated.getType() != 4))) {
				rejectCount += multiplier;
				return null;
			}
		} else {
			// In visitWeighted a first value of type 4 is accepted before the strict or lenient
			// checks apply.
			if (evaluated.getType() == 4) {
				return BoolOperand.TRUE;
			}
			if (strictMode || evaluated.findValue(context, 7) != null) {
				rejectCount += multiplier;
				return null;
			}
		}
		return BoolOperand.TRUE;
	}

	@Override
	public CellValue getCount() {
		return new NumberValue(rejectCount);
	}
}
