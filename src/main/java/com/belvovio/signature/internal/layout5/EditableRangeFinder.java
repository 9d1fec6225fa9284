package com.belvovio.signature.internal.layout5;

/**
 * Visitor that looks for one editable range node by ID. Each instance matches only starts or only
 * ends, keeps the first match and then stops the traversal.
 */
final class EditableRangeFinder extends DocumentVisitor
{
	private int targetId;

	private boolean searchStart;

	private EditableRangeStart startNode;

	private EditableRangeEnd endNode;

	/// <summary>
	/// Creates an instance of the visitor that searches for an editable range start or end with corresponding ID.
	/// </summary>
	/// <param name="id">Identifier of the range to search.</param>
	/// <param name="isStart">When true searches for an <see cref="EditableRangeStart"/> node, otherwise for <see cref="EditableRangeEnd"/>.</param>
	private EditableRangeFinder(int id, boolean isStart)
	{
		this.targetId = id;
		this.searchStart = isStart;
	}

	/// <summary>
	/// Finds Start tag inside specified node by Id and returns it, otherwise returns null.
	/// </summary>
	final static EditableRangeStart findStart(Node limit, int rangeId) throws Exception
	{
		EditableRangeFinder finder = new EditableRangeFinder(rangeId, true);
		// The traversal stops at the first match, so with duplicate IDs the first node visited
		// wins. Null is returned when no start has the ID.
		limit.accept(finder);
		return finder.startNode;
	}

	/// <summary>
	/// Finds End tag inside specified node by Id and returns it, otherwise returns null.
	/// </summary>
	final static EditableRangeEnd findEnd(Node limit, int rangeId) throws Exception
	{
		if (limit == null)
			throw new NullPointerException("Value cannot be null.\r\nParameter name: node");
		EditableRangeFinder finder = new EditableRangeFinder(rangeId, false);
		limit.accept(finder);
		return finder.endNode;
	}

	/**
	 * Stops the traversal at the range start with the target ID.
	 * */
	@Override
	public final int visitEditableRangeStart(EditableRangeStart start)
	{
		// A finder built for ends lets every start pass.
		if (!this.searchStart)
			return VisitorAction.CONTINUE;

		if (this.targetId != start.getId())
			return VisitorAction.CONTINUE;

		this.startNode = start;
		return VisitorAction.STOP;
	}

	/**
	 * Stops the traversal at the range end with the target ID.
	 * */
	@Override
	public final int visitEditableRangeEnd(EditableRangeEnd end)
	{
		// A finder built for starts lets every end pass.
		if (this.searchStart)
			return VisitorAction.CONTINUE;

		if (this.targetId != end.getId())
			return VisitorAction.CONTINUE;

		this.endNode = end;
		return VisitorAction.STOP;
	}
}
