/*
 * Immutable pair of a PieceDescriptor and an int offset; getIndex returns that offset.
 */
package com.belvovio.signature.internal.layout5;

final class TargetRef
{
	TargetRef(PieceDescriptor target, int offset)
	{
		m_target = target;
		m_offset = offset;
	}

	private PieceDescriptor m_target;

	final PieceDescriptor getTarget()
	{
		return this.m_target;
	}

	private int m_offset;

	final int getIndex()
	{
		return this.m_offset;
	}
}
