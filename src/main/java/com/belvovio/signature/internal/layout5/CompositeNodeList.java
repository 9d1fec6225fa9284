package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

/**
 Holder of the list of CompositeNode class objects.
 */
class CompositeNodeList extends TargetHolder
{
	private ArrayList<CompositeNode> compositeNodes;
	
	CompositeNodeList()
	{
		this.compositeNodes = new ArrayList<CompositeNode>();
	}
	
	/**
	 The list of composite nodes.
	 */
	final ArrayList<CompositeNode> getCompositeNodes()
	{
		// Returns the held list itself, so a caller's changes are seen by this holder.
		return this.compositeNodes;
	}
}
