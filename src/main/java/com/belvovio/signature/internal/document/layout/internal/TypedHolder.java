package com.belvovio.signature.internal.document.layout.internal;

/**
 * Base class for holder objects of typed keys.
 * @param <T> the type of AsymmetricKey we hold.
 */
public abstract class TypedHolder<T extends AsymmetricKey>
	extends TypedBase<T>
	implements Typed<T> 
{ 
	
	/**
	 * Constructs new Typed holder object.
	 */
	TypedHolder() { }
}
