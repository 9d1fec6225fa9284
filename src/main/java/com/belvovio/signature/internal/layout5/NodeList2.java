package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;

/// <summary>
/// Collection of document sections in the order they were added.
/// </summary>
final class NodeList2 implements Iterable<SectionInfo>
{
	/**
	 * Used only when the Standard section has to be created on demand.
	 */
	private ReaderContext owner;
	private ArrayList<SectionInfo> items = new ArrayList<SectionInfo>();

	/// <summary>
	/// Associates the list with a parsing context so it can create default sections on demand.
	/// </summary>
	/// <param name="context">The parsing context that owns the underlying document.</param>
	NodeList2(ReaderContext context)
	{
		owner = context;
	}

	/// <summary>
	/// Stores a parsed section.
	/// </summary>
	/// <param name="record">Section metadata that should be tracked.</param>
	final void add(SectionInfo record)
	{
		ListUtil.add(this.items, record);
	}

	/// <summary>
	/// Removes all previously tracked sections.
	/// </summary>
	final void clear()
	{
		this.items.clear();
	}

	/// <summary>
	/// Returns an iterator over the tracked sections.
	/// </summary>
	/// <returns>The iterator over the tracked sections.</returns>
	@Override
	public final Iterator<SectionInfo> iterator()
	{
		return this.items.iterator();
	}

	/// <summary>
	/// Locates a section by its name.
	/// </summary>
	/// <param name="name">Section name that should be matched.</param>
	/// <returns>The matching section record, or <see langword="null" /> when no section matches.</returns>
	final SectionInfo findByName(String name)
	{
		// When names repeat, the earliest added section wins.
		for (SectionInfo section : this.items)
		{
			if (StringUtil.areEqual(section.getName(), name))
			{
				return section;
			}
		}
		return null;
	}

	/// <summary>
	/// Returns the Standard section, creating and adding it when the list does not hold one.
	/// </summary>
	/// <returns>The Standard section.</returns>
	final SectionInfo getStandard()
	{
		// On a hit the list is searched twice. Both searches return the same first match.
		if (findByName("Standard") != null)
		{
			return findByName("Standard");
		}

		return createStandard();
	}

	/// <summary>
	/// Creates a new SectionInfo instance.
	/// </summary>
	/// <returns>The SectionInfo instance that was created.</returns>
	private SectionInfo createStandard()
	{
		// A page entry named pm0 goes onto the owner's page stack before the section is built. The
		// section takes that name as its title.
		ContextState std = new ContextState();
		std.setName("pm0");
		std.setSource(new PropertyCollection());
		owner.getPageStack().add(std, false, true);
		SectionInfo root = new SectionInfo();
		root.setName("Standard");
		root.setTitle(std.getName());
		root.setSection(new Section(owner.getDocument()));
		// Once added, later getStandard calls find this section instead of creating another one.
		add(root);
		return root;
	}
}
