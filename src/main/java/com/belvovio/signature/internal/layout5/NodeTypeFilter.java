/*
 * Matches nodes by a single node type or by a set of types. For a single type, 0 matches every
 * node; for a set, a node matches when its type equals any entry. supported is fixed at
 * construction from TableUtil.isSupportedType and is reported through canMatchEmpty. forNodeType
 * reuses instances created in the static block for 0, 26 and 21 and builds a new filter for other
 * types.
 */
package com.belvovio.signature.internal.layout5;

class NodeTypeFilter extends NodeMatcher
{
	private int nodeType = 0;
	private int[] nodeTypes;
	private boolean supported;
	private static NodeTypeFilter anyFilter;
	private static NodeTypeFilter sectionFilter;
	private static NodeTypeFilter tableFilter;

	@Override
	final boolean canMatchEmpty()
	{
		return supported;
	}

	protected NodeTypeFilter(int nodeType)
	{
		this.nodeType = nodeType;
		initSupport();
	}

	static NodeTypeFilter forNodeType(int nodeType)
	{
		switch (nodeType)
		{
		case 0:
			return anyFilter;
		case 26:
			return sectionFilter;
		case 21:
			return tableFilter;
		default:
			return new NodeTypeFilter(nodeType);
		}
	}

	private void initSupport()
	{
		// A null or empty array falls back to nodeType, which the array constructor leaves at 0.
		// For a non-empty array, one unsupported entry makes the whole filter unsupported.
		if (nodeTypes == null || nodeTypes.length <= 0)
		{
			supported = TableUtil.isSupportedType(nodeType);
		}
		else
		{
			for (int i = 0; i < nodeTypes.length; i++)
			{
				if (!TableUtil.isSupportedType(nodeTypes[i]))
				{
					supported = false;
					return;
				}
			}
			supported = true;
		}
	}

	public NodeTypeFilter(int[] nodeTypes)
	{
		this.nodeTypes = nodeTypes;
		initSupport();
	}

	@Override
	boolean matchesNode(Node node) throws Exception
	{
		// A non-null array takes precedence; an empty array matches no node at all, although
		// nodeType is 0.
		if (nodeTypes != null)
		{
			for (int t : nodeTypes)
			{
				if (node.getNodeType() == t)
				{
					return true;
				}
			}
			return false;
		}
		if (nodeType != 0 && node.getNodeType() != nodeType)
		{
			return false;
		}
		return true;
	}

	static
	{
		anyFilter = new NodeTypeFilter(0);
		sectionFilter = new NodeTypeFilter(26);
		tableFilter = new NodeTypeFilter(21);
	}
}
