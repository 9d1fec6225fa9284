package com.belvovio.signature.internal.core.common.impl.graphics.geometry;

/**
 * Used to create new transforms.
 */
public class TransformStateFactory
{
	/**
	 * Each call returns a new state with its own command list.
	 */
	public TransformState createTransformState()
	{
		return new TransformState();
	}
}
