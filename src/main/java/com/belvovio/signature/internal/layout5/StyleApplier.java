/*
 * Turns the counter-reset and counter-increment properties of a CSS style into an ordered list of
 * counter operations, which applyTo runs against a ScopedStyleMap. fromStyle parses each property
 * with parseCounters: reset entries become NamedIndexEntry visitors and increment entries become
 * NamedIntAssignment visitors, with resets added first. A style that yields no entries gets the
 * shared empty instance instead of a new one.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.ArrayList;

final class StyleApplier
{
	private static StyleApplier defaultInstance = new StyleApplier();

	static StyleApplier fromStyle(CssStyle style) {
		StyleApplier applier = defaultInstance;
		CssProperty resetProp;
		if ((resetProp = style.getProperty("counter-reset")) != null) {
			// A reset counter with no value defaults to 0, while an increment (parsed below)
			// defaults to 1.
			ArrayList<NamedEntry2> entries = parseCounters(resetProp.getValue(), 0);
			// the shared default instance is never modified
			if (applier == defaultInstance && entries.size() > 0) {
				applier = new StyleApplier();
			}
			applier.addResets(entries);
		}

		CssProperty incrementProp;
		if ((incrementProp = style.getProperty("counter-increment")) != null) {
			ArrayList<NamedEntry2> entries = parseCounters(incrementProp.getValue(), 1);
			if (applier == defaultInstance && entries.size() > 0) {
				applier = new StyleApplier();
			}
			applier.addIncrements(entries);
		}
		return applier;
	}

	/**
	 * Visitors run in insertion order, so all resets precede all increments.
	 */
	private ArrayList<ElementVisitor4> counters = new ArrayList<ElementVisitor4>();

	final void applyTo(ScopedStyleMap styles) {
		for (ElementVisitor4 counter : counters) {
			counter.visit(styles);
		}
	}

	private void addResets(Iterable<NamedEntry2> entries) {
		for (NamedEntry2 counter : entries) {
			addCounter(new NamedIndexEntry(counter.getName(), counter.getIndex()));
		}
	}

	private void addIncrements(Iterable<NamedEntry2> entries) {
		for (NamedEntry2 counter : entries) {
			addCounter(new NamedIntAssignment(counter.getName(), counter.getIndex()));
		}
	}

	private void addCounter(ElementVisitor4 counter) {
		ListUtil.add(this.counters, counter);
	}

	/**
	 * Reads alternating name and integer tokens, and a name with no value takes defaultValue: with
	 * default 1, "a 2 b" gives a=2 and b=1. Any malformed token empties the whole list, so that
	 * property contributes nothing.
	 */
	private static ArrayList<NamedEntry2> parseCounters(ItemSet values, int defaultValue) {
		ArrayList<NamedEntry2> entries = new ArrayList<NamedEntry2>();
		String counterName = null;
		for (int i = 0; i < values.getCount(); i++) {
			CssValue counterToken = values.get(i);
			// counter name
			String identifier;
			if ((identifier = getIdentifier(counterToken)) != null) {
				if (counterName != null) {
					// previous counter had no value, let's give it the default
					ListUtil.add(entries, new NamedEntry2(counterName, defaultValue));
				}
				counterName = identifier;
			}
			else {
				// counter value
				if (counterName == null) {
					// value without a counter name
					entries.clear();
					return entries;
				}
				ValueAccessorBase tmp;
				if ((tmp = ObjectUtil.tryCast(counterToken, ValueAccessorBase.class)) == null) {
					// bad integer value
					entries.clear();
					return entries;
				}
				double rawValue;
				boolean isInteger;
				// A value is accepted only when truncation leaves it unchanged: 3.0 passes, while
				// 2.5 truncates to 2 and fails.
				if (!(isInteger = MathUtils.isExactValue(rawValue = MathUtil.truncate(tmp.getDoubleValue()),
						tmp.getDoubleValue()))) {
					// bad integer value
					entries.clear();
					return entries;
				}
				int value;
				// Out-of-range values are clamped, e.g. 3e9 becomes Integer.MAX_VALUE.
				if (rawValue > Integer.MAX_VALUE) {
					value = Integer.MAX_VALUE;
				} else if (rawValue < Integer.MIN_VALUE) {
					value = Integer.MIN_VALUE;
				} else {
					value = MathUtils.toInt(rawValue);
				}
				ListUtil.add(entries, new NamedEntry2(counterName, value));
				// Clearing the name means the next value token must be preceded by a new name, or
				// the whole list is discarded.
				counterName = null;
			}
		}
		if (counterName != null) {
			ListUtil.add(entries, new NamedEntry2(counterName, defaultValue));
		}
		return entries;
	}

	/**
	 * A token is a counter name only if it is a CssClassSelector other than none, inherit or
	 * initial; those keywords return null and are then treated as values.
	 */
	private static String getIdentifier(CssValue token) {
		CssClassSelector selector;
		if ((((selector = ObjectUtil.tryCast(token, CssClassSelector.class)) != null)
				&& !selector.sameAs(CssValue.none) && !selector.sameAs(CssValue.inherit)
				&& !selector.sameAs(CssValue.initial))) {
			return selector.getValue();
		}
		return null;
	}
}
