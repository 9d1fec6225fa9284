/*
 * Base for named property handlers that turn parsed value lists into NamedEntry declarations and
 * adjust stored values against a layout context. buildProperty maps a lone inherit or initial
 * keyword to itself and hands everything else to the subclass's computeValues; processNodes wraps
 * the result in a FontPropertyList. adjust swaps in the fallback for wildcard sets before calling
 * adjustValue, which by default converts font-relative units.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.layout5.ref.RefInt;

abstract class FormulaFunction extends AbstractNamedItem
{
	private ItemSet fallbackValue;
	
	protected FormulaFunction(String name, boolean inherits, ItemSet fallbackValue) { super(name, inherits); this.fallbackValue = fallbackValue; }
	
	/**
	 * Returns null when no fallback was supplied, so callers need a null check.
	 * createDefaultProperty, by contrast, always yields an inherit entry.
	 */
	final Declaration createProperty(boolean inherits)
	{
		if (this.fallbackValue != null)
		{
			return new NamedEntry(getName(), this.fallbackValue, inherits);
		}
		else
		{
			return null;
		}
	}
	
	abstract Declaration resolveProperty(ValueList arguments, int index, boolean isQuirksMode, boolean hasNestedScope, RefInt consumed);
	
	Declaration createDefaultProperty(boolean inherits) { return new NamedEntry(getName(), new ItemSet(CssValue.inherit), inherits); }
	
	@Override
	final FontPropertyList processNodes(ValueList nodes, boolean isDefinition, boolean isResolved) 
	{
		Declaration property;
		
		if ((property = buildProperty(nodes, isDefinition, isResolved)) != null)
		{
			return new FontPropertyList(property);
		}
		else
		{
			return null;
		}
	}
	
	@Override
	final ItemSet adjust(ItemSet values, LayoutEntry context)
	{
		// An empty set is kept as it is even if it is a wildcard; only a non-empty wildcard set is
		// replaced by the fallback.
		if (values.getCount() > 0 && values.isWildcard() && this.fallbackValue != null)
		{
			values = this.fallbackValue;
		}
		
		return adjustValue(values, context);
	}
	
	protected ItemSet adjustValue(ItemSet values, LayoutEntry context) { return resolveUnitValue(values, context); }
	
	protected static ItemSet resolveUnitValue(ItemSet values, LayoutEntry context)
	{
		UnitValue unit;
		double result;
		
		// Only a set holding exactly one value of type 4 that is font-relative gets converted. The
		// result is a new single UnitValue of type 4, unless convertUnit returns
		// -Double.MAX_VALUE, in which case the input is returned unchanged.
		if (values.getCount() == 1 && values.first().getValueType() == 4)
		{
			unit = (UnitValue)values.first();
			if (unit.isFontRelative())
			{
				if (!MathUtils.isEqual((result = CssLength.convertUnit(unit, context.getStart(), context.getWeight())), -(Double.MAX_VALUE))) { return new ItemSet(new UnitValue(result, 4)); }
			}
		}
		
		return values;
	}
	
	protected final Declaration buildProperty(ValueList nodes, boolean isDefinition, boolean isResolved)
	{
		ItemSet values;
		
		// The keyword shortcuts apply only to a single node containing nothing but that keyword. A
		// null from computeValues makes the whole method return null.
		if (nodes.getCount() == 1 && nodes.get(0).containsOnly((CssValue.inherit))) { values = new ItemSet(CssValue.inherit); }
		else if (nodes.getCount() == 1 && nodes.get(0).containsOnly((CssValue.initial))) { values = new ItemSet(CssValue.initial); }
		else { values = computeValues(nodes, isResolved); }
		
		if (values != null) { return new NamedEntry(getName(), values, isDefinition); }
		else { return null; }
	}
	
	protected abstract ItemSet computeValues(ValueList nodes, boolean isResolved);
	
	@Override
	final ItemSet getFallback() { return this.fallbackValue; }
}
