/*
 * Builds a tree of outline items from a flat sequence of titles with levels, and writes it out. A
 * root at level -1 sits above every added item, and current remembers the last added item, so each
 * new item's place is found by comparing levels. writeTo emits the root dictionary with /First and
 * /Last references, then calls accept on each top-level item in sibling order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects;

/**
 * Represents the collection (tree) of outline items.
 * 
 */
public class Outlines
{
	private final PdfDocument document;
	private final OutlineItem root;
	private OutlineItem current;
	
	public Outlines(PdfDocument document)
	{
		this.document = document;
		this.root = new OutlineItem(this.document, "Root", -1, null);
		this.current = root;
	}
	
	public void addItem(String title, int level, IDoubleTimeline action)
	{
		OutlineItem item = new OutlineItem(document, title, level, action);
		
		// Example: adding levels 0, 1, 1, 0 puts the first 1 under the 0, adds the second 1 as its
		// sibling through current.parent, and makes the last 0 climb past both to attach to the
		// root.
		if (item.level > current.level)
		{
			current.appendChild(item);
		}
		else if (item.level < current.level)
		{
			// Climbs until it reaches an ancestor with a lower level; the root at -1 stops the
			// climb for any level of 0 or more.
			while (current.level >= item.level)
			{
				current = current.parent;
			}
			
			current.appendChild(item);
		}
		else
		{
			current.parent.appendChild(item);
		}
		
		current = item;
	}
	
	public void writeTo(PdfWriter stream)
	{
		stream.beginObject(root);
		stream.beginDictionary();
		
		stream.writeNameIfPresent("/Type", "/Outlines");
		
		if (root.firstChild != null)
		{
			stream.writeNameIfPresent("/First", root.firstChild.getReference());
		}
		
		if (root.lastChild != null)
		{
			stream.writeNameIfPresent("/Last", root.lastChild.getReference());
		}
		
		stream.endDictionary();
		stream.endObject();
		
		OutlineItem item = root.firstChild;
		
		while (item != null)
		{
			item.accept(stream);
			
			item = item.next;
		}
	}
	
	public boolean isEmpty()
	{
		return root.firstChild == null;
	}
	
	public String getRootTitle()
	{
		return root.getReference();
	}
}
