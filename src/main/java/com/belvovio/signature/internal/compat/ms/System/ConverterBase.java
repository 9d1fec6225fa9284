package com.belvovio.signature.internal.compat.ms.System;

/**
 * Represents a method that is called to convert a value from one type to another.
 */
public abstract class ConverterBase<TInput, TOutput> extends MulticastDelegate2 {
	/**
	 * Calls the delegate and implements the conversion.
	 * 
	 * @param input The value that needs to be converted to another type.
	 * @return Reference to the converted value.
	 */
	public abstract TOutput convert( TInput input );
}
