package com.belvovio.signature.internal.layout5;

/// <summary>
/// Low-level cursor for traversing through the tree.
/// </summary>
interface NodeCursor6
{
	/// <summary>
	/// Gets a value indicating whether the current processing position is at the end of the available input.
	/// </summary>
	/// <returns><see langword="true" /> when there is no more data to read.</returns>
	boolean isAtEnd();

	NodeCursor getNodeType2();

	/// <summary>
	/// Gets the depth of the cursor.
	/// </summary>
	int getDepth();

	boolean hasChildren();

	char getCurrentChar();

	Node getCurrentNode();

	boolean hasAttributes();

	/// <summary>
	/// Gets the start offset.
	/// </summary>
	/// <returns>
	/// The <see cref="int"/>.
	/// </returns>
	int getStartOffset();

	/// <summary>
	/// Gets the end offset.
	/// </summary>
	/// <returns>
	/// The <see cref="int"/>.
	/// </returns>
	int getEndOffset();

	int getLength();

	boolean isEmpty();

	/// <summary>
	/// Gets the stored name.
	/// </summary>
	String getStoredName();
}
