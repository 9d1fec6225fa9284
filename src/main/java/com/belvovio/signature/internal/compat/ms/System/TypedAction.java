package com.belvovio.signature.internal.compat.ms.System;

/**
 * Encapsulates a method that has eventArgs parameter and does not
 * return a value.
 * @param <T> the event data type.
 */
public abstract class TypedAction<T extends EventArgs> extends MulticastDelegate2 {  
	/**
	 * Receives the sender and the event data of type T.
	 */
	public abstract void invoke(Object sender, T eventArgs);
}
