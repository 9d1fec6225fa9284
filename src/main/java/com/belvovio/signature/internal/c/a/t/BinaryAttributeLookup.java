package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.async.AsyncCall;
import com.belvovio.signature.internal.c.a.t.private_.async.AsyncHelper;
import com.belvovio.signature.internal.c.a.t.private_.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Comparison;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Delegate;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.IAsyncResult;

class BinaryAttributeLookup<TItem, TKey>
{
	private final List<TItem> items;
	private final GetKey<TItem, TKey> keySelector;
	private final KeyCompare<TItem, TKey> keyComparer;

	public BinaryAttributeLookup(IGenericEnumerable<TItem> items, GetKey<TItem, TKey> keySelector, KeyCompare<TItem, TKey> keyComparer)
	{
		this.items = new List<TItem>(items);
		this.keySelector = keySelector;
		this.keyComparer = keyComparer;
		this.items.sort(new Comparison<TItem>()
		{
			@Override
			public String getDelegateId()
			{
				return System.identityHashCode(this) + StringDecoder.decode(new byte[]{});
			}

			@Override
			public int compare(TItem param1, TItem param2)
			{
				return compareItems(param1, param2);
			}
		});
	}

	private int compareItems(TItem item1, TItem item2)
	{
		return keyComparer.invoke(keySelector.invoke(item1), keySelector.invoke(item2));
	}

	/** 
	 Searches for the specified key and returns the matching item, or the specified default item if the key is not found.

	 @param key The value to locate.
	 @param defaultItem The item returned when the key is not found.
	 @return The TItem associated with the specified key or the default item.
	*/
	public final TItem findItem(TKey key, TItem defaultItem)
	{
		Object[] temp = new Object[]{defaultItem};
		tryFindItem(key, (TItem[])temp);
		return (TItem)temp[0];
	}


	/** 
	 Searches for the specified key and returns true if it was found, else returns false. Stores the found item in the item array.

	 @param key The value to locate.
	 @param item When this method returns, contains the TItem associated with the specified key, 
	 if the key is found; otherwise, it is left unchanged.
	 @return true if an element with the specified key was found; otherwise, false.
	*/
	public final boolean tryFindItem(TKey key, TItem[] item)
	{
		int n1 = -1;
		int n2 = items.size() - 1;

		while (n1 < n2 - 1)
		{
			int n = (n1 + n2) / 2;

			if (keyComparer.invoke(keySelector.invoke(items.getItem(n)), key) < 0)
			{
				n1 = n;
			}
			else
			{
				n2 = n;
			}
		}

		boolean result = n2 >= 0 && (keyComparer.invoke(keySelector.invoke(items.getItem(n2)), key) == 0);

		if (result)
		{
			item[0] = items.getItem(n2);
		}

		return result;
	}

	public abstract static class KeyCompare<TItem, TKey> extends Delegate
	{
		public abstract int invoke(TKey key, TKey key2);

		public final IAsyncResult beginInvoke(final TKey key, final TKey key2, AsyncCallback callback, Object asyncState)
		{
			return AsyncHelper.beginInvoke(new AsyncCall(this, callback, asyncState)
			{
				@Override
				public void run()
				{
					KeyCompare.this.pushResult(KeyCompare.this.invoke(key, key2));
				}
			});
		}

		public final int endInvoke(IAsyncResult asyncResult)
		{
			AsyncHelper.endInvoke(this, asyncResult);

			return TypeHelper.unbox(peekResult(), int.class).intValue();
		}
	}

	public abstract static class GetKey<TItem, TKey> extends Delegate
	{
		public abstract TKey invoke(TItem item);

		public final IAsyncResult beginInvoke(final TItem item, AsyncCallback callback, Object asyncState)
		{
			return AsyncHelper.beginInvoke(new AsyncCall(this, callback, asyncState)
			{
				@Override
				public void run()
				{
					GetKey.this.pushResult(GetKey.this.invoke(item));
				}
			});
		}

		public final TKey endInvoke(IAsyncResult asyncResult)
		{
			AsyncHelper.endInvoke(this, asyncResult);

			return (TKey)peekResult();
		}
	}
}
