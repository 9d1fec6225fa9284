/*
 * Node iterator that yields no nodes: count and position stay 0 and moveNext always returns false,
 * while getCurrent still returns the navigator created from the item given at construction, or a
 * copy of another instance's navigator.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.shaded.lib.core.internal.xpath.Navigator;
import com.belvovio.signature.internal.shaded.lib.core.internal.xpath.NodeIterator;

public final class SqlNullValue extends NodeIterator
{
	@Override
	public Object deepClone()
	{
		return copy();
	}

	private Navigator source;

	public SqlNullValue(NavigableItem value)
	{
		this.source = value.createNavigator();
	}

	public SqlNullValue(SqlNullValue value)
	{
		this.source = value.source.copy();
	}

	@Override
	public NodeIterator copy()
	{
		return new SqlNullValue(this);
	}

	@Override
	public int getCount()
	{
		return 0;
	}

	@Override
	public int getCurrentPosition()
	{
		return 0;
	}

	@Override
	public boolean moveNext()
	{
		return false;
	}

	@Override
	public Navigator getCurrent()
	{
		return source;
	}
}
