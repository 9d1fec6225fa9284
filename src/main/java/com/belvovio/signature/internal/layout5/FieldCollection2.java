/*
 * Gathers completed fields into a list as the ValueHolder reports them. Every field is kept when
 * includeAll is set; otherwise only fields that finish with no pending nodes are kept.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

final class FieldCollection2 extends ValueHolder
{
	private ArrayList<Field> fieldList = new ArrayList<Field>();

	private boolean includeAll;

	/**
	 * Chains to the private constructor, which ignores its flag and passes startWild false with a
	 * null terminals array.
	 */
	FieldCollection2()
	{
		this(false);
	}

	private FieldCollection2(boolean includeObjectFields)
	{
		this(false, null);
	}

	FieldCollection2(boolean startWild, int... terminals)
	{
		super(terminals);
		this.includeAll = startWild;
	}

	final ArrayList<Field> getFields()
	{
		return fieldList;
	}

	@Override
	protected final void onFieldComplete()
	{
		if (this.includeAll || !this.hasPendingNodes())
		{
			ListUtil.add(this.fieldList, this.getField());
		}
	}
}
