/*
 * Sends node insert and remove notifications out to registered callbacks. Callbacks added with add
 * sit in a singly linked list of CallbackEntry nodes and are called in the order they were added.
 * A separate single callback, set directly, is called after all of them. Each public notifier
 * passes a state code from 0 to 3 to raise, which walks the list and lets invokeCallback call the
 * matching method on each callback.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class NodeChangingDispatcher
{
	private CallbackEntry head;
	private INodeChangingCallback singleCallback;

	final void nodeInserting(NodeChangingArgs args) throws Exception
	{
		raise(0, args);
	}

	final void nodeInserted(NodeChangingArgs args) throws Exception
	{
		raise(1, args);
	}

	final void nodeRemoving(NodeChangingArgs args) throws Exception
	{
		raise(2, args);
	}

	final void nodeRemoved(NodeChangingArgs args) throws Exception
	{
		raise(3, args);
	}

	private void raise(int state, NodeChangingArgs args) throws Exception
	{
		for (CallbackEntry e = head; e != null;)
		{
			// The next entry is taken before the callback is invoked.
			CallbackEntry next = e.getNext();
			// This matters because remove clears an entry's link, so a callback that unregisters
			// itself does not cut the walk short.
			invokeCallback(e.getCallback(), state, args);
			e = next;
		}
		if (singleCallback != null)
		{
			invokeCallback(singleCallback, state, args);
		}
	}

	private static void invokeCallback(INodeChangingCallback callback, int state, NodeChangingArgs args)
		throws Exception
	{
		switch (state)
		{
			case 0:
				callback.nodeInserting(args);
				break;
			case 1:
				callback.nodeInserted(args);
				break;
			case 2:
				callback.nodeRemoving(args);
				break;
			case 3:
				callback.nodeRemoved(args);
				break;
			default:
				throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\n" +
					"Parameter name: nodeState");
		}
	}

	/**
	 * The new entry is appended at the tail by walking the whole list. The same callback may be
	 * added more than once.
	 */
	final void add(INodeChangingCallback callback)
	{
		CallbackEntry entry = new CallbackEntry(callback);
		if (head == null)
		{
			head = entry;
		}
		else
		{
			CallbackEntry i;
			for (i = head; i.getNext() != null; i = i.getNext())
			{
				;
			}
			i.setNext(entry);
		}
	}

	/**
	 * Only the first entry whose callback equals the argument is unlinked. Meanwhile e trails one
	 * entry behind so it can relink the predecessor. Returns false when nothing matches.
	 */
	final boolean remove(INodeChangingCallback callback)
	{
		CallbackEntry e = null;
		for (CallbackEntry i = head; i != null; i = i.getNext())
		{
			if (ObjectUtil.equals(i.getCallback(), callback))
			{
				if (i == head)
				{
					head = i.getNext();
				}
				else
				{
					e.setNext(i.getNext());
				}
				i.setNext(null);
				return true;
			}
			e = i;
		}

		return false;
	}

	final INodeChangingCallback getSingleCallback()
	{
		return singleCallback;
	}

	final void setSingleCallback(INodeChangingCallback value)
	{
		singleCallback = value;
	}

	final boolean isEmpty()
	{
		// A set single callback counts too, so a dispatcher with no list entries is still
		// non-empty while that callback is set.
		if (head == null && singleCallback == null)
		{
			return true;
		}
		return false;
	}


	/**
	 Linked list entry holding one registered callback.
	*/
	static final class CallbackEntry
	{
		private INodeChangingCallback callback;
		private CallbackEntry next;


		CallbackEntry(INodeChangingCallback callback)
		{
			this.callback = callback;
		}


		final INodeChangingCallback getCallback()
		{
			return callback;
		}


		final CallbackEntry getNext()
		{
			return next;
		}


		final void setNext(CallbackEntry value)
		{
			next = value;
		}
	}
}
