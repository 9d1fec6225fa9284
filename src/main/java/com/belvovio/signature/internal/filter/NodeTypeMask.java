package com.belvovio.signature.internal.filter;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.imaging.pixel.UnsignedLimits;

/**
 * Checks node types against a bit mask.
 */
@SuppressWarnings ( "unused" )
class NodeTypeMask
{
	/**
	 * Indicates whether the supplied Node2 is accepted based on the supplied mask.
	 *
	 * @param item Node2 to check.
	 * @param mask Mask to use for the check
	 * @return Value indicating whether the Node2 is accepted.
	 */
	static boolean accepts(Node2 item, int mask)
	{
		// A mask with every bit of MAX_UINT_VALUE set accepts any node type, including types
		// beyond 12.
		if ((mask & UnsignedLimits.MAX_UINT_VALUE) == UnsignedLimits.MAX_UINT_VALUE)
			return true;

		// Bit 1<<(t-1) selects node type t: 4 selects type 3, and 2048 selects type 12. A mask of
		// 0 rejects every node.
		if ((mask & 1) == 1 && item.getNodeType() == 1)
			return true;

		if ((mask & 2) == 2 && item.getNodeType() == 2)
			return true;

		if ((mask & 4) == 4 && item.getNodeType() == 3)
			return true;

		if ((mask & 8) == 8 && item.getNodeType() == 4)
			return true;

		if ((mask & 16) == 16 && item.getNodeType() == 5)
			return true;

		if ((mask & 32) == 32 && item.getNodeType() == 6)
			return true;

		if ((mask & 64) == 64 && item.getNodeType() == 7)
			return true;

		if ((mask & 128) == 128 && item.getNodeType() == 8)
			return true;

		if ((mask & 256) == 256 && item.getNodeType() == 9)
			return true;

		if ((mask & 512) == 512 && item.getNodeType() == 10)
			return true;

		if ((mask & 1024) == 1024 && item.getNodeType() == 11)
			return true;

		if ((mask & 2048) == 2048 && item.getNodeType() == 12)
			return true;

		return false;
	}
}
