/*
 * Combines two expressions as a logical OR over the same XmlFactory and prints them joined by a
 * vertical bar.
 */
package com.belvovio.signature.internal.layout5;

final class OrNodeFilter extends Expression
{
	private Expression first;
	private Expression second;

	OrNodeFilter(Expression first, Expression second)
	{
		this.first = first;
		this.second = second;
	}

	@Override
	final boolean matches(XmlFactory xmlFactory)
	{
		// Short-circuits: the second expression is not evaluated once the first matches.
		return this.first.matches(xmlFactory) || this.second.matches(xmlFactory);
	}

	@Override
	public final String toString()
	{
		return this.first.toDisplayString() + " | " + this.second.toDisplayString();
	}
}
