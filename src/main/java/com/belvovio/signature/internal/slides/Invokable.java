package com.belvovio.signature.internal.slides;

/// <summary>
/// Represents the method that encapsulates an execution logic.
/// </summary>
abstract class Invokable extends com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2
{
	/**
	 * Executes the encapsulated method.
	 */
	public abstract void run();
}
