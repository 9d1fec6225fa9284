package com.belvovio.signature.internal.rendering7;

/// <summary>List cursor interface.</summary>
/// <typeparam name="T">Type of enumerated objects.</typeparam>
public interface ListCursor<T>
{

	/// <summary>Removes object from enumeration.</summary>
	void remove();

	/// <summary>Checks if there are any objects in enumeration.</summary>
	/// <returns>True if cursor not at last object, otherwise - false.</returns>
	boolean hasNext();

	/// <summary>Gets next object in enumeration.</summary>
	/// <returns>Next object in enumeration.</returns>
	T next();

	/// <summary>Checks if there are any objects before cursor position.</summary>
	/// <returns>True if cursor not at first object, otherwise - false.</returns>
	boolean hasPrevious();

	/// <summary>Gets previous object in enumeration.</summary>
	/// <returns>Previous object in enumeration.</returns>
	T previous();

	/// <summary>Sets value in list at cursor position.</summary>
	/// <param name="value">New value.</param>
	void set(T value);

	/// <summary>Inserts value in list at cursor position.</summary>
	/// <param name="value">New value.</param>
	void add(T value);

	/// <summary>Gets index of the element in enumeration.</summary>
	/// <returns>Index of the element in enumeration.</returns>
	int getIndex();

	/// <summary>Gets index of the last element in enumeration.</summary>
	/// <returns>Index of the last element in enumeration.</returns>
	int getLastIndex();
}
