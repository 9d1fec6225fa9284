package com.belvovio.signature.internal.rendering7;

/// <summary>Enumerator interface.</summary>
/// <typeparam name="T">Type of enumerated objects.</typeparam>
public interface Enumerator<T>
{

	/// <summary>Removes object from enumeration.</summary>
	void remove();

	/// <summary>Checks if there are any objects in enumeration.</summary>
	/// <returns>True if cursor not at last object, otherwise - false.</returns>
	boolean hasNext();

	/// <summary>Gets next object in enumeration.</summary>
	/// <returns>Next object in enumeration.</returns>
	T next();
}
