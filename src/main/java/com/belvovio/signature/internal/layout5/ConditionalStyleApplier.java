/*
 * Filters the attribute values of an active conditional style through region rules before passing
 * them to the handler. visitFlag looks up the style for a flag type, ignores missing or inactive
 * styles, remembers the type and subscribes itself, so later setValue calls are handled according
 * to that type. Types 1 and 3 use the column rule, types 2 and 4 the row rule, and types 5 to 8
 * try a second rule with group flags when the first rule does not claim the key. Keys that no rule
 * claims are forwarded unchanged.
 */
package com.belvovio.signature.internal.layout5;

final class ConditionalStyleApplier extends PathCommandVisitor implements ValueSetter
{
	/**
	 * Type last subscribed by visitFlag; it stays 0 until then, and 0 or any type outside 1 to 8
	 * forwards every value unchanged.
	 */
	private int appliedType;
	
	@Override
	protected final void visitFlag(int type)
	{
		ConditionalStyle conditionalStyle;
		if ((conditionalStyle = this.options.findStyle(type)) == null || !conditionalStyle.isActive())
		{
			return;
		}
		
		this.appliedType = type;
		conditionalStyle.getSubscribers().subscribe(this.handler, this);
	}
	
	@Override
	public final void setValue(InheritableAttributes entry, int key, Object value)
	{
		switch (this.appliedType)
		{
			case 0x1:
			case 0x3:
				
				// Special filters for first and last table column
				if (this.applyColumnRegion(key, value))
				{
					return;
				}
				
				break;

			case 0x2:
			case 0x4:
				
				// Special filters for first and last table row
				if (this.applyRowRegion(key, value))
				{
					return;
				}
				
				break;

			case 0x5:
			case 0x7:
				{
					
					// Special filters for first and last table column
					boolean applied;
					if (!(applied = this.applyColumnRegion(key, value)))
					{
						// The group rule runs only when there is more than one column.
						if (this.options.getColumnCount() > 1)
						{
							applied = this.applyRegion(key, value, 
									3200, 3110, 3130,
									this.options.isFirstRowGroup(), this.options.isLastRowGroup());
						}
					}
					
					if (applied)
					{
						return;
					}
				}
				
				break;

			case 0x6:
			case 0x8:
				{
					
					// Special filters for first and last table row
					boolean applied;
					if (!(applied = this.applyRowRegion(key, value)))
					{
						// The group rule runs only when there is more than one row.
						if (this.options.getRowCount() > 1)
						{
							applied = this.applyRegion(key, value, 
									3210, 3120, 3140,
									this.options.isFirstColumnGroup(), this.options.isLastColumnGroup());
						}
					}

					if (applied)
					{
						return;
					}
				}
				
				break;
		}
		
		// No special filters have been applied to the attribute
		this.handler.set(key, value);
	}
	
	private boolean applyColumnRegion(int key, Object value)
	{
		return applyRegion(key, value, 
				3210, 3120, 3140,
				this.options.isFirstColumn(), this.options.isLastColumn());
	}
	
	private boolean applyRowRegion(int key, Object value)
	{
		return applyRegion(key, value, 
				3200, 3110, 3130,
				this.options.isFirstRow(), this.options.isLastRow());
	}
	
	/**
	 * Claims any of the three keys and returns true even when nothing is written, so a claimed key
	 * never reaches the plain forwarding. leftKey passes only when isFirst, bottomKey only when
	 * isLast, and a rightKey value is redirected to bottomKey unless isLast and to leftKey unless
	 * isFirst. Example for an item that is neither first nor last: a rightKey value is set under
	 * bottomKey and then under leftKey.
	 */
	private boolean applyRegion(int key, Object value, int rightKey, int leftKey, int bottomKey, boolean isFirst, boolean isLast)
	{
		if (key == leftKey)
		{
			if (isFirst)
			{
				this.handler.set(leftKey, value);
			}
			return true;
		}

		if (key == bottomKey)
		{
			if (isLast)
			{
				this.handler.set(bottomKey, value);
			}
			return true;
		}

		if (key == rightKey)
		{
			boolean hasBottomBorder = false;
			if (!isLast)
			{
				this.handler.set(bottomKey, value);
				hasBottomBorder = true;
			}

			if (!isFirst)
			{
				// When the value was already set under bottomKey, leftKey receives the cloneAttr
				// result instead of the same reference, which requires the value to be a Border.
				this.handler.set(
					leftKey, 
					hasBottomBorder ? ((Border)value).cloneAttr() : value);
			}
			return true;
		}
		
		return false;
	}
}
