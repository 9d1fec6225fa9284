/*
 * Builds a data tree from XML and maps data nodes onto template nodes by SOM path. buildChildren
 * turns each XML attribute into a DataValueNode and then walks the children, skipping those in the
 * XFDF namespace. Element children become nested DataNodes and everything else becomes a
 * DataValueNode. resolveNodes normalizes the SOM expression and asks the root for matches. If
 * there are none, it widens the search to the parent's path plus this name, then to this name at
 * any depth, and clones each candidate into its parent as often as its occur settings allow,
 * marking the clones preserved.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.RepeatableNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.xml.XmlAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;

import java.util.Iterator;

class DataNode extends XslNodeBase {
	/**
	 * Accepts only nodes that report themselves empty; every selectNodes call in resolveNodes
	 * passes a new instance of this filter.
	 */
	protected static class EmptyNodeFilter implements SomNode.NodeFilter {
		@Override
		public boolean accept(XslNodeBase node) {
			return node.isEmptyNode();
		}
	}

	public DataNode(String name) {
		setName(name);
		setTagName("dataContainer");
	}

	@Override
	public XslNodeBase createEmptyCopy() {
		// Returns a bare node; no children, attributes or name are carried over from this one.
		return new DataNode("tempName");
	}

	public void buildChildren(XmlNode node) {
		// Attributes are added first, so their value nodes come before the element children in
		// getChildren.
		addAttributes(node);
		for (Iterator iterator = node.getChildren().iterator(); iterator.hasNext();) {
			XmlNode childNode = (XmlNode) iterator.next();

			// Children in the XFDF namespace are left out of the data tree entirely.
			if (!"http://ns.adobe.com/xfdf/".equals(childNode.getNamespace())) {
				// An element holding anything other than a single text node becomes a container
				if ((childNode.isElement() && ((childNode.getChildren().size() != 1)
						|| (childNode.getChildren().get(0).getType() != 3)))) {
					DataNode child = new DataNode(childNode.getName());
					getChildren().add(child);
					((SomNode) child).setParent(this);

					// Recursion follows the XML depth, so each nested element level adds one stack
					// frame.
					child.buildChildren(childNode);
				} else {
					DataValueNode child = new DataValueNode(childNode.getValue());
					getChildren().add(child);
					((SomNode) child).setParent(this);

					child.buildFrom(childNode);
				}
			}
		}
	}

	protected final void addAttributes(XmlNode node) {
		if (node.getAttributes() != null) {
			for (XmlAttribute attr : (Iterable<XmlAttribute>) node.getAttributes()) {
				// Each attribute becomes a value node named after the attribute, with the
				// attribute value as its text.
				DataValueNode child = new DataValueNode(attr.getName());
				getChildren().add(child);
				((SomNode) child).setParent(this);

				child.setValueText(attr.getValue());
			}
		}
	}

	/**
	 * Doubles every dot and then removes the template root, e.g. "xfa.template[0].form1.field"
	 * becomes "xfa..template[0]..form1..field" and then "..form1..field".
	 */
	protected static String normalizePath(String somExpr) {
		return StringExtensions.replace(StringExtensions.replace(somExpr, ".", ".."), "xfa..template[0]",
				StringExtensions.Empty);
	}

	// Keeps the repeatable nodes whose SOM expression matches the most parts of the path
	private NodeList selectByPath(String somExpr, NodeList nodes) {
		NodeList result = new NodeList();
		// If any candidate carries a bind child the result is empty, which leaves resolveNodes
		// with no nodes to clone.
		if (hasTemplateNode(nodes)) {
			return result;
		}
		// Undoes normalizePath and drops the leading character: "..form1..field" gives
		// "form1.field", which splits into form1 and field.
		String strTmp = StringExtensions.replace(somExpr, "..", ".");
		strTmp = StringExtensions.substring(strTmp, 1);

		String[] path = StringExtensions.split(strTmp, '.');
		int count = 0;
		int maxSuitCount = 0;
		GenericList<Integer> suitIndexes = new GenericList<>(nodes.getNodes().size());

		for (int i = 0; i < nodes.getNodes().size(); i++) {
			XslNodeBase node = (XslNodeBase) nodes.getNodes().get_Item(i);
			count = 0;
			for (String pathPart : path) {
				// A part counts when it appears anywhere as a substring of the candidate's simple
				// SOM expression, so "field" also counts against "field2".
				if (StringExtensions.contains(node.getSimpleSomExpression(), pathPart)) {
					count++;
				}
			}
			// A higher count restarts the kept list and a tie appends, so every candidate with the
			// best count survives, including when all counts are zero.
			if (count > maxSuitCount) {
				maxSuitCount = count;
				suitIndexes.clear();
				suitIndexes.addItem(Integer.valueOf(i));
			} else if (count == maxSuitCount) {
				suitIndexes.addItem(Integer.valueOf(i));
			}
		}

		Iterator iterator = suitIndexes.iterator();
		while (iterator.hasNext()) {
			int index = TypeExtensions.cast(iterator.next(), int.class).intValue();
			// Only repeatable candidates among the best matches are returned.
			if (TypeExtensions.isInstance(nodes.getNodes().get_Item(index), RepeatableNode.class)) {
				result.add((XslNodeBase) nodes.getNodes().get_Item(index));
			}
		}

		return result;
	}

	private boolean matchesPath(String somExpression, String path) {
		// Strips surrounding dots, collapses ".." to "." and drops a leading "xfa." so the
		// expression has the same form as a simple SOM path.
		String testingPath = StringExtensions.replace(StringExtensions.trimChars(somExpression, new char[] { '.' }),
				"..", ".");
		if (StringExtensions.startsWith(testingPath, "xfa."))
			testingPath = StringExtensions.substring(testingPath, 4);

		if (StringExtensions.equals(testingPath, path)) {
			return false;
		}
		String[] testPath = StringExtensions.split(testingPath, '.');
		String[] masterPath = StringExtensions.split(path, '.');
		// Paths of different depth never match; equal-depth paths match when each part has the
		// same name before its "[", so "form1[0].field[2]" matches "form1[0].field[0]".
		if (testPath.length != masterPath.length) {
			return false;
		}
		for (int i = 0; i < testPath.length; i++) {
			String part1 = testPath[i];
			String part2 = masterPath[i];

			String objectName1 = StringExtensions.substring(part1, 0, StringExtensions.indexOf(part1, "["));

			String objectName2 = StringExtensions.substring(part2, 0, StringExtensions.indexOf(part2, "["));

			if (!(StringExtensions.equals(objectName1, objectName2)))

				return false;
		}
		return true;
	}

	private boolean hasTemplateNode(NodeList nodes) {
		{
			// True as soon as one node has a child found by the bind element name.
			for (int i = 0; i < nodes.getNodes().size(); i++) {
				if ((Bind) TypeExtensions.convert(((XslNodeBase) nodes.getNodes().get_Item(i)).getChildren()
						.findByType(Bind.elementName()), Bind.class) != null) {

					return true;
				}
			}
		}
		return false;
	}

	public NodeList resolveNodes(XfaRootNode rootNode, String somExpression, boolean identical) {
		// An empty argument falls back to this node's own SOM expression.
		String strTmp = StringExtensions.isEmpty(somExpression) ? getSomExpression() : somExpression;

		strTmp = normalizePath(strTmp);
		NodeList foundNodes = rootNode.selectNodes(strTmp, new EmptyNodeFilter());

		if ((foundNodes == null) || (foundNodes.count() == 0)) {
			// Second try: every instance of this name under the parent's normalized path.
			NodeList candidateNodes = rootNode.selectNodes(StringExtensions.format("{0}..{1}[*]",
					new Object[] { normalizePath(getParent().getSomExpression()), getName() }), new EmptyNodeFilter());

			if ((candidateNodes == null) || (candidateNodes.count() == 0)) {
				// Third try: every instance of this name at any depth; only this broad search is
				// narrowed by selectByPath, and only when it finds more than one node.
				candidateNodes = rootNode.selectNodes(StringExtensions.format("..{0}[*]", new Object[] { getName() }),
						new EmptyNodeFilter());

				if ((candidateNodes == null) || (candidateNodes.count() == 0)) {
					return null;
				}

				if (candidateNodes.count() > 1) {
					candidateNodes = selectByPath(strTmp, candidateNodes);
				}

			}

			foundNodes = new NodeList();

			Iterator iterator = candidateNodes.getNodes().iterator();
			while (iterator.hasNext()) {
				XslNodeBase node = (XslNodeBase) iterator.next();
				// cloneInto marks every clone preserved, so clones met here as candidates are not
				// expanded again.
				if ((node.isPreserved())) {
					continue;
				}

				XslNodeBase parentNode = node.getParent();
				XslNodeBase ctNode = node;

				// Page areas and page sets are cloned once without reading occur, and unlike other
				// nodes their original is not added to the result.
				if (((TypeExtensions.isInstance(node, PageAreaNode.class)) || (TypeExtensions.isInstance(node, PageSetNode.class)))) {
					cloneInto(node, parentNode, foundNodes);
				} else {
					if (TypeExtensions.isInstance(node, RepeatableNode.class)) {
						// For a repeatable node the occur settings are read from its parent.
						ctNode = parentNode;
					}

					OccurNode occur = TypeExtensions
							.convert(ctNode.getChildren().findByType("occur"), OccurNode.class);
					if (occur != null) {
						// A max other than -1 is raised to at least min and min is forced to 1; a
						// max of -1 leaves both untouched.
						if (occur.getMax() != -1) {
							occur.setMax(occur.getMin() > occur.getMax() ? occur.getMin() : occur.getMax());
							occur.setMin(1);
						}
						XslNodeBase newNode;

						// Example: min 0 and max 3 become min 1 and max 3; the loop clones at max
						// 3 and 2, decrementing each time, then breaks at max 1, giving two clones
						// plus the original. With max -1 and min other than 1 it clones once and
						// exits.
						if ((occur.getMin() != 1) || (occur.getMax() != -1)) {
							do {
								if ((occur.getMax() <= 1) && (occur.getMax() != -1)) {
									break;
								}
								if (occur.getMax() > 1) {
									occur.setMax(occur.getMax() - 1);
								}
								newNode = cloneInto(node, parentNode, foundNodes);

								// When the node is not repeatable, ctNode is the node itself, so
								// the clone carries its own occur child; that child's max is set
								// to 1.
								if ((!(TypeExtensions.isInstance(node, RepeatableNode.class))))
									TypeExtensions.convert(newNode.getChildren().findByType("occur"),
											OccurNode.class).setMax(1);
							} while (occur.getMax() != -1);
						} else if (matchesPath(strTmp, node.getSimpleSomExpression())) {
							// Min 1 with max -1 clones once, and only when the normalized path
							// matches the node's simple SOM path part by part by name.
							newNode = cloneInto(node, parentNode, foundNodes);

							if ((!(TypeExtensions.isInstance(node, RepeatableNode.class)))) {
								TypeExtensions.convert(newNode.getChildren().findByType("occur"),
										OccurNode.class).setMax(1);
							}

						}

					}

					// The original follows its clones in the result list, since cloneInto has
					// already added them.
					foundNodes.getNodes().addItem(node);
				}
			}
		}

		return foundNodes;
	}

	/**
	 * Duplicates node, adds the copy to foundNodes, marks it preserved and inserts it just before
	 * node under parentNode, so parentNode must be non-null.
	 */
	protected static XslNodeBase cloneInto(XslNodeBase node, XslNodeBase parentNode, NodeList foundNodes) {
		XslNodeBase clone = (XslNodeBase) node.duplicate();
		((SomNode) clone).setParent(parentNode);
		foundNodes.add(clone);
		clone.setPreserved(true);

		parentNode.getChildren().insertBefore(clone, node);
		return clone;
	}
}
