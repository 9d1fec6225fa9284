/*
 * Replaces recorded fields in a document with their tag text. initEntries maps each recorded start
 * node to an entry holding its tag. apply, used as a node-pair handler, then adds further
 * FieldStart children of mapped nodes with type code 22 to those entries. restoreFields goes to
 * each start that is not yet restored, writes the tag there through a DocumentBuilder and removes
 * the field. restoreFields drops the map, so initEntries must run again before the object is
 * reused.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class FieldTagRestorer implements NodePairHandler
{
	private Document document;

	private HashMap<Node, FieldTagEntry> tagEntries;

	FieldTagRestorer(Document document)
	{
		this.document = document;
	}

	final void initEntries(ArrayList<FieldTagInfo> list)
	{
		// If two infos share a start node, the later put replaces the earlier entry.
		this.tagEntries = new HashMap<Node, FieldTagEntry>(list.size());
		FieldTagEntry entry;
		for (FieldTagInfo info : list)
		{
			(entry = new FieldTagEntry(info.getTag())).getStarts().add(info.getStart());
			this.tagEntries.put(info.getStart(), entry);
		}
	}

	final void restoreFields() throws Exception
	{
		DocumentBuilder builder = new DocumentBuilder(this.document);
		FieldTagEntry entry;
		FieldStart fieldStart;
		Field field;
		for (Iterator<FieldTagEntry> iter = this.tagEntries.values().iterator(); iter.hasNext(); )
		{
			entry = (FieldTagEntry) (iter.next());
			for (FieldStart start : entry.getStarts())
			{
				// Starts already marked restored are skipped, so they are neither rewritten nor
				// removed.
				if ((fieldStart = start).isRestored())
				{
					continue;
				}
				builder.moveToField(field = fieldStart.getField(), false);
				builder.write(entry.getTag());
				// The field is removed after the tag is written at its position, so the tag text
				// takes its place.
				field.remove();
			}
		}
		this.tagEntries = null;
	}

	@Override
	public final void apply(Node node, Node child)
	{
		FieldTagEntry entry;
		// Nodes of any other type, and nodes that have no entry, add nothing.
		if (node.getNodeType() != 22 || (entry = ObjectUtil.lookup(this.tagEntries, node)) == null)
		{
			return;
		}
		entry.getStarts().add((FieldStart) child);
	}

	static final class FieldTagEntry
	{
		private String tag;

		private ArrayList<FieldStart> starts;

		FieldTagEntry(String tag)
		{
			this.tag = tag;
			this.starts = new ArrayList<FieldStart>();
		}

		final String getTag()
		{
			return this.tag;
		}

		final ArrayList<FieldStart> getStarts()
		{
			return this.starts;
		}
	}
}
