/*
 * Building block variant whose getType always reports 7.
 */
package com.belvovio.signature.internal.layout5;

final class NodeTypeSeven extends BuildingBlock
{
	@Override
	final int getType()
	{
		return 7;
	}
}
