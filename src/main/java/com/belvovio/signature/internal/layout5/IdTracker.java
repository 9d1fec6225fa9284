package com.belvovio.signature.internal.layout5;

/// <summary>
/// Holds a first and a last list node and hands out sequential ids.
/// </summary>
final class IdTracker
{
	private ListNode head;
	private ListNode tail;
	private int counter;

	IdTracker()
	{
		counter = 0;
	}

	final ListNode getHead()
	{
		return head;
	}
	final void setHead(ListNode value)
	{
		head = value;
	}
	final ListNode getTail()
	{
		return tail;
	}
	final void setTail(ListNode value)
	{
		tail = value;
	}

	/**
	 * Post-increment, so the first call returns 0, then 1, 2 and so on.
	 */
	final int nextId()
	{
		return counter++;
	}
}
