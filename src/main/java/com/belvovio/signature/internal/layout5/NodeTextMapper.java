/*
 * Flattens a node tree, or a list of trees, into one text buffer and records the start offset of
 * each contributing node in nodeMap. Positions in that text can then be mapped back to a node and
 * its start offset. update rebuilds everything through the recursive collectText. Subclasses steer
 * that walk through nodeKind and the text hooks. Every edit through replaceRange, setNodeAt or
 * insertText clears the one-entry lookup cache.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BucketList;
import java.util.ArrayList;

class NodeTextMapper
{
	private Node root;
	/**
	 * One-entry cache for cachedIndexFor. Both fields are -1 whenever nothing is cached.
	 */
	private int lastIndex = -1;
	private int cachedNodeIndex = -1;

	private IndexedNodeList2 nodeMap;
	private StringBuilder textBuffer;
	private ChunkedString cachedText;
	
	private ArrayList<Node> nodes;

	
	NodeTextMapper(com.belvovio.signature.internal.layout5.Node root)
	{
		this.nodeMap = new IndexedNodeList2();
		this.textBuffer = new StringBuilder();
		this.root = root;
	}

	NodeTextMapper(ArrayList<Node> nodes)
	{
		this.nodeMap = new IndexedNodeList2();
		this.textBuffer = new StringBuilder();
		this.nodes = nodes;
	}
	
	final Node nodeAt(int dcp)
	{
		return nodeMap.getNode(cachedIndexFor(dcp));
	}
	
	final int offsetAt(int dcp)
	{
		return nodeMap.getOffset(cachedIndexFor(dcp));
	}
	
	final void replaceRange(int offset, int length, com.belvovio.signature.internal.layout5.Node node)
	{
		nodeMap.setEntry(offset, length, node);
		invalidateCache();
	}
	
	final void setNodeAt(int index, com.belvovio.signature.internal.layout5.Node newNode)
	{
		nodeMap.insertEntry(index, newNode);
		invalidateCache();
	}
	
	final void update() throws Exception
	{
		textBuffer.setLength(0);
		cachedText = null;
		nodeMap.clear();
		invalidateCache();
		
		// In list mode each node becomes root in turn, so afterwards getRoot returns the last
		// node. dcp carries the running text length, so each node's offsets follow the previous
		// node's text.
		if (nodes != null)
		{
			int dcp = 0;
			for (Node node : nodes)
			{
				root = node;
				dcp += collectText(node, dcp);
			}
		}
		else
		{
			collectText(getRoot(), 0);
		}
	}
	
	/**
	 * Shifts existing offsets by the text length before adding the new entry. It edits the cached
	 * ChunkedString directly, so getText5 must have been called since the last update, because
	 * update sets cachedText to null.
	 */
	final void insertText(int offset, com.belvovio.signature.internal.layout5.Node node, String text)
	{
		nodeMap.shiftValues(offset, text.length());
		nodeMap.insertEntry(offset, node);
		cachedText.insert(offset, text);
		invalidateCache();
	}
	
	/**
	 * Hook for subclasses: 1 skips a node entirely, 3 takes its own text without visiting
	 * children, and 2 suppresses a node's own text. The default 0 uses normal handling.
	 */
	int nodeKind(com.belvovio.signature.internal.layout5.Node node) throws Exception
	{
		return 0;
	}
	
	protected String getNodeText(com.belvovio.signature.internal.layout5.Node node)
	{
		return node.getText();
	}
	
	protected String getCompositeText(com.belvovio.signature.internal.layout5.CompositeNode node)
	{
		return node.getCollectedText();
	}
	
	protected void appendNodeText(int index, com.belvovio.signature.internal.layout5.Node node, String text)
	{
		com.belvovio.signature.internal.document.layout.internal.ObjectUtil.append(textBuffer, text);
		nodeMap.insertEntry(index, node);
	}

	/**
	 * Repeated lookups of the same position reuse the last binary-search result.
	 */
	private int cachedIndexFor(int index)
	{
		if (index != lastIndex)
		{
			lastIndex = index;
			cachedNodeIndex = findSegment(index);
		}
		return cachedNodeIndex;
	}
	
	/**
	 * Binary search for the entry whose range [offset, next offset) holds index. The last entry
	 * runs to Integer.MAX_VALUE. For example, with offsets 0, 5, 9 and index 7, the first median
	 * is 1: 7 is at least 5 and below 9, so 1 is returned. When nothing is found the result is 0.
	 */
	private int findSegment(int index)
	{
		int min = 0;
		int max = nodeMap.getCount();
		
		while (min <= max)
		{
			int median = (min + max) >> 1;
			
			int offset = nodeMap.getOffset(median);
			int nextOffset = median + 1 < nodeMap.getCount() ? nodeMap.getOffset(median + 1) : Integer.MAX_VALUE;
			
			if (index < offset)
			{
				max = median - 1;
			}
			else if (index < nextOffset)
			{
				return median;
			}
			else
			{
				min = median + 1;
			}
		}
		
		return 0;
	}

	/**
	 * Returns the number of characters appended for this subtree, so callers can advance dcp.
	 */
	private int collectText(com.belvovio.signature.internal.layout5.Node container, int dcp) throws Exception
	{
		int kind = nodeKind(container);
		if (kind == 1)
		{
			return 0;
		}

		else if (kind == 3)
		{
			String text = getNodeText(container);
			appendNodeText(dcp, container, text);
			return text.length();
		}

		else if (container.isComposite())
		{
			CompositeNode compositeNode = (CompositeNode) container;

            int result = 0;
            for (com.belvovio.signature.internal.layout5.Node childNode : compositeNode.getChildNodes(0, false))
            {
            	int length = collectText(childNode, dcp);
            	dcp += length;
            	result += length;
            }

            // A composite's own text is appended after all of its children's text, so its offset
            // points past them.
            kind = nodeKind(compositeNode);
            if (kind != 2)
            {
            	String text = getCompositeText(compositeNode);
            	if (text.length() > 0)
            	{
            		appendNodeText(dcp, compositeNode, text);
            		result += text.length();
            	}
            }
            return result;
        }
        else if (kind != 2)
        {
        	String text = getNodeText(container);
        	if (text.length() > 0)
        	{
        		appendNodeText(dcp, container, text);
        	}
        	return text.length();
        }

		return 0;
	}
	
	private void invalidateCache()
	{
		this.cachedNodeIndex = -1;
		this.lastIndex = -1;
	}
	
	final BucketList<Node> getNodeMap()
	{
		return nodeMap;
	}
	
	/**
	 * Builds the ChunkedString lazily from the buffer. Later appends are not reflected until
	 * update clears it.
	 */
	final ChunkedString getText5()
	{
		if (cachedText == null)
		{
			cachedText = new ChunkedString(textBuffer.toString());
		}

		return cachedText;
	}
	
	final com.belvovio.signature.internal.layout5.Node getRoot()
	{
		return root;
	}

}
