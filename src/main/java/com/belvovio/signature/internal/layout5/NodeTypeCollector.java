/*
 * Walks nodes with the inherited iterator and gathers every node whose type is in a fixed set and
 * that accepts() approves. The static entry point builds a collector for one context and runs a
 * single pass. The match list persists on the instance, so each pass starts by clearing it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import java.util.ArrayList;

class NodeTypeCollector extends NodeIterator2
{
	private ArrayList<Node> matches;
	private StringSet<Integer> nodeTypes;
	static ArrayList<Node> collectNodes(ActionContext context, int... nodeTypes)
	{
		NodeTypeCollector collector = new NodeTypeCollector(context, nodeTypes);
		return collector.collectMatches();
	}

	final ArrayList<Node> collectMatches()
	{
		// Clearing and resetting first lets the same collector run again without carrying nodes
		// over from an earlier pass.
		matches.clear();
		reset();
		while (advance())
		{
			// accepts() is consulted only for nodes whose type already matched, so subclasses see
			// only candidate nodes.
			if (nodeTypes.contains(getCurrentNode().getNodeType()) && accepts())
			{
				matches.add(getCurrentNode());
			}
		}

		return ListUtil.copyOf(matches);
	}

	protected NodeTypeCollector(ActionContext context, int... nodeTypes)
	{
		super(context);
		this.nodeTypes = new StringSet<Integer>(nodeTypes.length);
		for (int type : nodeTypes)
		{
			this.nodeTypes.add(type);
		}

		matches = new ArrayList<Node>();
	}

	// subclasses may reject nodes of a matching type
	protected boolean accepts()
	{
		return true;
	}
}
