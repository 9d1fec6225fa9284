/*
 * Provides the shared base for converters that map one FormatSettings item to a list of
 * FormatSettings items. Every converter holds an ElementCreator and a compact flag, and any
 * converter built through create receives both. The add helpers each append a point that the node
 * factory finds for one MathProperties value: the upper limit, lower limit, right delimiter or
 * separator char. convertAs and convertFirst build another converter through create, with the same
 * factory and compact flag, and run it, so converters can hand work to one another by type number.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

/**
 * Base class for converters that turn a {@link FormatSettings} item into a list of items.
 * Concrete converters are selected by a numeric type in {@link #create}.
 */
abstract class AttributeConverter {
	protected AttributeConverter(ElementCreator nodeFactory, boolean isCompact) {
		this.nodeFactory = nodeFactory;
		this.isCompact = isCompact;
	}



	public abstract ArrayList<FormatSettings> convert(FormatSettings pmet);

	protected final void addValue(ArrayList<FormatSettings> result, MathProperties mind) {
		mind.getType();
		result.add(nodeFactory.findPoint(mind.getUpperLimit()));
	}

	/**
	 * The lower-limit point is skipped only when the caller asks for the check and this converter
	 * is in compact mode; in every other case it is appended.
	 */
	protected final void addValueIf(ArrayList<FormatSettings> result, MathProperties mind, boolean isCheckCompact) {
		mind.getType();
		if (isCheckCompact && isCompact) {
			return;
		}
		result.add(nodeFactory.findPoint(mind.getLowerLimit()));
	}

	protected final void addAltValue(ArrayList<FormatSettings> result, MathProperties mind) {
		mind.getType();
		result.add(nodeFactory.findPoint(mind.getRightDelimiter()));
	}

	protected final void addOtherValue(ArrayList<FormatSettings> result, MathProperties mind) {
		mind.getType();
		result.add(nodeFactory.findPoint(mind.getSeparatorChar()));
	}

	/**
	 * Runs a type 8 converter (FieldBinding) and returns the first item of its result, or null
	 * when that result is empty.
	 */
	protected final FormatSettings convertFirst(FormatSettings pmet) {
		ArrayList<FormatSettings> expression = convertAs(8, pmet);
		expression.size();
		return expression.size() == 0 ? null : expression.get(0);
	}

	protected final ArrayList<FormatSettings> convertAs(int concreteType, FormatSettings pmet) {
		AttributeConverter converter = create(nodeFactory, concreteType, isCompact);
		return converter.convert(pmet);
	}

	protected final ElementCreator getNodeFactory() {
		return nodeFactory;
	}

	protected final boolean isCompact() {
		return isCompact;
	}

	/**
	 * Type numbers 0 to 12 select a concrete converter. Any other number, including a negative
	 * one, falls back to EmptyChildCollector, the same class that type 7 returns.
	 */
	public static AttributeConverter create(ElementCreator nodeFactory, int concreteType, boolean isCompact) {
		switch (concreteType) {
		case 0:
			return new ExactSizeChecker(nodeFactory, isCompact);
		case 1:
			return new ListItemCollector(nodeFactory, isCompact);
		case 2:
			return new ChildCollector(nodeFactory, isCompact);
		case 3:
			return new SubtreeConverter(nodeFactory, isCompact);
		case 4:
			return new ChildCollector2(nodeFactory, isCompact);
		case 5:
			return new FollowingItemsProvider(nodeFactory, isCompact);
		case 6:
			return new ChildSelector(nodeFactory, isCompact);
		case 7:
			return new EmptyChildCollector(nodeFactory, isCompact);
		case 8:
			return new FieldBinding(nodeFactory, isCompact);
		case 9:
			return new SequenceConverter(nodeFactory, isCompact);
		case 10:
			return new AdjacentNodeFinder(nodeFactory, isCompact);
		case 11:
			return new NodeListProvider(nodeFactory, isCompact);
		case 12:
			return new GroupConverter(nodeFactory, isCompact);
		default:
			return new EmptyChildCollector(nodeFactory, isCompact);
		}
	}

	private ElementCreator nodeFactory;
	private boolean isCompact;
}
