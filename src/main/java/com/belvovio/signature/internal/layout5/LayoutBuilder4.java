/*
 * Turns a tree of TreeNode descriptions into LayoutItem objects and runs the passes that complete
 * them. build creates the root; createNode recurses by algorithm type, and initNode records every
 * item-to-node pair in nodeMap. After that the host's style snapshot is applied, section nodes
 * held in deferredNodes receive their children, and finishNode runs configure, prepare, resolve,
 * bind, finish and commit. Each of these is a separate pass over the tree. Nodes of algorithm type
 * 0 are remembered in leafNodes, and only they get the resolve pass.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;
import java.util.HashMap;

final class LayoutBuilder4
{
	private RenderContext3 host;

	private HashMap<LayoutItem, TreeNode> nodeMap = new HashMap<LayoutItem, TreeNode>();

	private ArrayList<TreeNode> deferredNodes = new ArrayList<TreeNode>();

	private ArrayList<TreeNode> leafNodes = new ArrayList<TreeNode>();

	public LayoutBuilder4(RenderContext3 host)
	{
		this.host = host;
	}

	public final LayoutItem build()
	{
		TreeNode rm = ContentVisitor.create(host);
		createNode(rm);
		host.getStyleSnapshot().apply(rm);
		assignChildren();
		finishNode(rm);
		return rm.item;
	}

	/**
	 * Section items are not filled through buildChildren. Their children come from each node's
	 * children collection, which is read here after the style snapshot has been applied.
	 */
	private void assignChildren()
	{
		for (TreeNode rm : deferredNodes)
		{
			ShapeLayout2 parent = (ShapeLayout2)rm.item;
			ArrayList<LayoutItem> children = collectChildren(rm);
			parent.findShapes(children);
		}
	}

	private static ArrayList<LayoutItem> collectChildren(TreeNode rm)
	{
		ArrayList<LayoutItem> children = new ArrayList<LayoutItem>();
		for (TreeNode p : rm.children.collect(false))
		{
			ListUtil.add(children, p.item);
		}
		return children;
	}

	private void finishNode(TreeNode rm)
	{
		// Each pass visits every node before the next pass starts, so each step can rely on the
		// one before it having run across the whole tree. nodeMap is already complete because
		// every item was created in build.
		for (TreeNode p : rm.flatten(false))
		{
			p.item.configure();
		}
		rm.state.setFlags((byte)61);
		rm.state.setFlags((byte)16);
		for (TreeNode p : rm.flatten(false))
		{
			p.state.prepare();
		}
		// Only nodes created with algorithm type 0 are in leafNodes, so resolve runs on those
		// alone.
		for (TreeNode targetNode : leafNodes)
		{
			targetNode.state.resolve(nodeMap);
		}
		for (TreeNode p : rm.flatten(true))
		{
			p.state.bind(nodeMap);
		}
		for (TreeNode p : rm.flatten(true))
		{
			p.state.finish();
		}
		for (TreeNode p : rm.flatten(true))
		{
			p.state.commit();
		}
	}

	private LayoutItem createNode(TreeNode rm)
	{
		if (rm.algorithm == null)
		{
			throw new IllegalStateException("Missing node algorithm.");
		}
		// Types 2, 3, 4 and 6 are recognised but rejected; any other unhandled value is reported
		// as unexpected.
		switch (rm.algorithm.getType())
		{
		case 9:
			return createTextNode(rm);
		case 8:
			return createGroupNode(rm);
		case 1:
			return createSectionNode(rm);
		case 5:
			return createTreeNode(rm);
		case 7:
			return createListNode(rm);
		case 0:
			return createLeafNode(rm);
		case 2:
		case 3:
		case 4:
		case 6:
			throw new IllegalStateException("Unsupported layout algorithm.");
		default:
			throw new IllegalStateException("Unexpected layout algorithm type.");
		}
	}

	private void buildChildren(ContainerElement parent, TreeNode rm)
	{
		for (TreeNode m : rm.subNodes)
		{
			LayoutItem child = createNode(m);
			ListUtil.add(parent.getChildren(), child);
			// Settings are applied only after the child has been added to the parent's list.
			child.applySettings(parent);
		}
	}

	private LayoutItem createGroupNode(TreeNode rm)
	{
		RegisteringPart wnc = new RegisteringPart(host);
		initNode(wnc, rm);
		TableUtil.completeGroup(rm);
		return wnc;
	}

	private LayoutItem createTextNode(TreeNode rm)
	{
		ChartLabelLayout mv = new ChartLabelLayout(host);
		initNode(mv, rm);
		TableUtil.completeText(rm);
		return mv;
	}

	private LayoutItem createSectionNode(TreeNode rm)
	{
		ShapeLayout2 xqi = new ShapeLayout2(host);
		initNode(xqi, rm);
		xqi.rebuildConstraints();
		// This replaces the name initNode computed with the flag fixed to false, now passing
		// isValid() after rebuildConstraints, so a valid section gets a "1D" name.
		xqi.setResolvedName(resolveName(xqi.getFormat(), rm.naming.getRawName(), xqi.isValid()));
		TableUtil.completeSection(rm);
		attachTransition(rm.subNodes, xqi);
		ListUtil.add(deferredNodes, rm);
		return xqi;
	}

	/**
	 * Only a first sub-node of algorithm type 9 becomes a PageBinder; it takes the section's raw
	 * name and is attached as the section's listener. Otherwise nothing is attached.
	 */
	private void attachTransition(ArrayList<TreeNode> subNodes, ShapeLayout2 xqi)
	{
		if (subNodes == null || subNodes.size() == 0)
		{
			return;
		}
		TreeNode rm = subNodes.get(0);
		if (rm.algorithm.getType() != 9)
		{
			return;
		}
		PageBinder r = new PageBinder(host);
		initNode(r, rm);
		TableUtil.completeText(rm);
		r.setResolvedName(xqi.getRawName());
		xqi.setListener(r);
		r.attachTo(xqi);
	}

	private LayoutItem createTreeNode(TreeNode rm)
	{
		ParagraphLayoutJob d = new ParagraphLayoutJob(host);
		initNode(d, rm);
		TableUtil.completeTree(rm);
		buildChildren(d, rm);
		return d;
	}

	private LayoutItem createListNode(TreeNode rm)
	{
		ListLayout w = new ListLayout(host);
		initNode(w, rm);
		TableUtil.completeList(rm);
		buildChildren(w, rm);
		return w;
	}

	private LayoutItem createLeafNode(TreeNode rm)
	{
		CellMapLayout r = new CellMapLayout(host);
		initNode(r, rm);
		buildChildren(r, rm);
		ListUtil.add(leafNodes, rm);
		return r;
	}

	private void initNode(LayoutItem item, TreeNode rm)
	{
		item.setFormat(rm.format);
		item.setExtent(rm.extent);
		item.setName(rm.naming.getName());
		item.setResolvedName(resolveName(rm.format, rm.naming.getRawName(), false));
		item.setOptions(rm.options);
		// Without an explicit list, the item gets a one-element list holding the node's own
		// format.
		item.setExplicitList(rm.explicitList != null 
			? rm.explicitList
			: singletonList(rm.format));
		item.setAlgorithmData(rm.algorithm.getData());
		rm.item = item;
		// nodeMap is keyed by item so that later passes can find each item's node.
		nodeMap.put(item, rm);
	}

	private static ArrayList<FormatSettings> singletonList(FormatSettings rr)
	{
		ArrayList<FormatSettings> list = new ArrayList<FormatSettings>();
		ListUtil.add(list, rr);
		return list;
	}

	private String resolveName(FormatSettings rr, String name, boolean an)
	{
		// Empty names are returned as given, without measuring.
		if (StringUtil2.isEmpty(name))
		{
			return name;
		}
		int measure = host.getFontMetrics().measure(rr);
		// The measure is capped at 4, so a measure of 7 becomes 4.
		if (measure > 4)
		{
			measure = 4;
		}
		String domain = an ? "1D" : "2D";
		// For example, type 5 with an false and measure 7 gives "sibTrans2D4", type 2 with measure
		// 3 gives "node3", type 1 always gives "node1", and any other type gives "".
		switch (rr.getType())
		{
		case 2:
			return StringUtil.format("node{0}", measure);
		case 1:
			return "node1";
		case 5:
			return StringUtil.format("sibTrans{0}{1}", domain, measure);
		case 3:
			return StringUtil.format("parChTrans{0}{1}", domain, measure);
		}
		return "";
	}
}
