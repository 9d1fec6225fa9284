package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.core.ref.Ref;

import java.util.HashMap;

/// <summary>
/// Keeps entries by name; the entry under the empty name is the default one.
/// </summary>
final class EntryRegistry
{
	private HashMap<String, ConditionOwner> entries = new HashMap<String, ConditionOwner>();

	/// <summary>
	/// Returns the entry.
	/// </summary>
	/// <param name="sectionId">The name of the entry.</param>
	/// <returns>The entry stored under the name.</returns>
	final ConditionOwner getEntry(String sectionId)
	{
		StringUtil2.hasText(sectionId);

		return ObjectUtil.getValue(entries, sectionId);
	}

	/// <summary>
	/// Returns the default entry.
	/// </summary>
	/// <returns>
	/// The entry stored under the empty name, or <see cref="ConditionOwner.DEFAULT"/> when there is none.
	/// </returns>
	final ConditionOwner getDefaultEntry()
	{
		// DEFAULT is returned only when the empty-name key is not found. A found entry is returned
		// as is.
		Ref<ConditionOwner> entry = new Ref<ConditionOwner>(null);
		boolean found = ObjectUtil.tryGetValue(entries, "", entry);
		ConditionOwner value = entry.get();
		if (found)
		{
			return value;
		}
		else
		{
			return ConditionOwner.DEFAULT;
		}
	}

	/// <summary>
	/// Stores an entry under the given name.
	/// </summary>
	/// <param name="sectionId">The name of the entry.</param>
	/// <param name="entry">The entry to store.</param>
	final void putEntry(String sectionId, ConditionOwner entry)
	{
		// Freezes the entry before storing it. Putting under an existing name replaces the earlier
		// entry.
		entry.freeze();
		entries.put(sectionId, entry);
	}
}
