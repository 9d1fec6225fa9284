package com.belvovio.signature.internal.common.base.impl.internal.trees;

import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.collections6.IDictionary2;
import com.belvovio.signature.internal.common.base.impl.internal.collections.IObjectList;
import com.belvovio.signature.internal.collections6.ObjectList;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.common.base.impl.internal.tokens.Token;

/**
 * Walks trees of any node kind through a TreeAccessor. Nodes are matched by their integer type
 * code, and optionally by pattern strings that PatternParser turns into PathNode trees.
 */
class PathNavigator {
	protected TreeAccessor accessor;
	protected IDictionary2 nameIndex;

	public PathNavigator(TreeAccessor accessor) {
		this.accessor = accessor;
	}

	public PathNavigator(TreeAccessor accessor, IDictionary2 index) {
		this.accessor = accessor;
		this.nameIndex = index;
	}

	public PathNavigator(TreeAccessor accessor, String[] names) {
		this.accessor = accessor;
		this.nameIndex = buildIndex(names);
	}

	/**
	 * No accessor is set here. Only buildIndex and getIndex work on such an instance; walking,
	 * collecting and matching dereference the accessor and throw NullPointerException.
	 */
	public PathNavigator(String[] names) {
		this(null, names);
	}

	/**
	 * Each name maps to its own array position, so the fifth entry maps to 4. A null array gives
	 * an empty index.
	 */
	public static IDictionary2 buildIndex(String[] names) {
		IDictionary2 index = new HashTable();
		if (names == null) {
			return index;
		}
		/*Names are indexed starting at position 4*/
		for (int i = 4; i < names.length; i++) {
			index.add(names[i], Integer.valueOf(i));
		}
		return index;
	}

	/**
	 * Returns 0 when there is no index or the name is unknown. Indexed names start at 4, so 0
	 * never collides with a real entry.
	 */
	public int getIndex(String name) {
		if (nameIndex == null) {
			return 0;
		} else {
			Object index = nameIndex.get(name);
			if (index != null) {
				return (Integer) TypeHelper.unboxTo(index, Integer.TYPE);
			} else {
				return 0;
			}
		}
	}

	/**
	 * Groups every node of the subtree by type code, in pre-order, so a parent precedes its
	 * children in each list. A null node yields an empty map.
	 */
	public IDictionary2 collect(Object node) {
		IDictionary2 map = new HashTable();
		collectInto(node, map);
		return map;
	}

	protected void collectInto(Object node, IDictionary2 map) {
		if (node == null) {
			return;
		}
		int hashCode = accessor.getNodeType(node);
		IObjectList list = TypeHelper.asType(map.get(Integer.valueOf(hashCode)), IObjectList.class);
		if (list == null) {
			list = new ObjectList();
			map.set(Integer.valueOf(hashCode), list);
		}
		list.add(node);
		int length = accessor.getChildCount(node);
		for (int i = 0; i < length; i++) {
			collectInto(accessor.getChild(node, i), map);
		}
	}

	/**
	 * Tests the start node and all its descendants in pre-order, not only direct children.
	 */
	public IObjectList selectChild(Object node, int code) {
		IObjectList list = new ObjectList();
		walk(node, code, new ValueCollector(list));
		return list;
	}

	/**
	 * Returns null when the pattern does not parse, is nil, or has an ExactNode root, because such
	 * a root has no type to search by. An empty list means the pattern was valid but nothing
	 * matched.
	 */
	public IObjectList selectPath(Object node, String base) {
		IObjectList list = new ObjectList();
		PatternParser parser = new PatternParser(new PatternLexer(base), this, new NodeFactory());
		Object obj = parser.parse();
		if (obj == null) {
			return null;
		}
		PathNode root = (PathNode) obj;
		if (root.isNil() || TypeUtils.getType(root) == TypeHelper.typeOf(ExactNode.class)) {
			return null;
		}
		// The root's token type picks the candidate nodes cheaply; each candidate is then matched
		// against the whole pattern.
		walk(node, root.getTokenType(), new ResultCollector(this, root, list));
		return list;
	}

	public static Object childAt(Object node, int index) {
		return null;
	}

	public static Object lookup(Object node, String path) {
		return null;
	}

	public void walk(Object node, int code, Visitor visitor) {
		walkRecursive(node, null, 0, code, visitor);
	}

	/**
	 * Pre-order walk. The start node gets a null parent and position 0, and variables are always
	 * null here.
	 */
	protected void walkRecursive(Object node, Object parent, int position, int code, Visitor visitor) {
		if (node == null) {
			return;
		}
		if (accessor.getNodeType(node) == code) {
			visitor.visit(node, parent, position, null);
		}
		int length = accessor.getChildCount(node);
		for (int i = 0; i < length; i++) {
			walkRecursive(accessor.getChild(node, i), node, i, code, visitor);
		}
	}

	/**
	 * Rejects the same patterns as selectPath, but returns silently instead of reporting null.
	 */
	public void walkPath(Object node, String base, Visitor visitor) {
		PatternParser parser = new PatternParser(new PatternLexer(base), this, new NodeFactory());
		Object obj = parser.parse();
		if (obj == null) {
			return;
		}
		PathNode root = (PathNode) obj;
		if (root.isNil() || TypeUtils.getType(root) == TypeHelper.typeOf(ExactNode.class)) {
			return;
		}
		walk(node, root.getTokenType(), new MatchCollector(this, root, visitor));
	}

	/**
	 * Does no nil or ExactNode check. A null parse result reaches matchNode and yields false.
	 */
	public boolean matchPath(Object root, String base, IDictionary2 variables) {
		PatternParser parser = new PatternParser(new PatternLexer(base), this, new NodeFactory());
		Object obj = parser.parse();
		return matchNode(root, (PathNode) obj, variables);
	}

	public boolean matches(Object node, String path) {
		return matchPath(node, path, null);
	}

	/**
	 * The child count must equal the pattern's child count, so a pattern describes the full shape
	 * of the subtree, not a prefix of it.
	 */
	private boolean matchNode(Object node, PathNode cursor, IDictionary2 variables) {
		if (node == null || cursor == null) {
			return false;
		}
		/*Exact nodes skip the type and text checks*/
		if (TypeUtils.getType(cursor) != TypeHelper.typeOf(ExactNode.class)) {
			if (accessor.getNodeType(node) != cursor.getTokenType()) {
				return false;
			}
			if (cursor.checkName) {
				if (!StringFormatter.areEqual(accessor.getNodeText(node), cursor.getText())) {
					return false;
				}
			}
		}
		// The binding is stored before the children are checked. A failed match can therefore
		// leave partial bindings in the map.
		if (cursor.prefix != null && variables != null) {
			variables.set(cursor.prefix, node);
		}
		int length = accessor.getChildCount(node);
		if (length != cursor.getChildCount()) {
			return false;
		}
		for (int i = 0; i < length; i++) {
			if (!matchNode(accessor.getChild(node, i), (PathNode) cursor.getChild(i), variables)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The accessor is passed where the other methods pass a NodeFactory, so the parsed result
	 * comes from the accessor rather than as PathNodes.
	 */
	public Object query(String path) {
		PatternParser parser = new PatternParser(new PatternLexer(path), this, accessor);
		return parser.parse();
	}

	public static boolean treeEquals(Object none1, Object none2, TreeAccessor accessor) {
		return deepEquals(none1, none2, accessor);
	}

	public boolean equalsTree(Object none1, Object none2) {
		return deepEquals(none1, none2, accessor);
	}

	/**
	 * A null on either side gives false, so even two null trees are unequal. Type, text, child
	 * count and every child in order must agree.
	 */
	protected static boolean deepEquals(Object none1, Object none2, TreeAccessor accessor) {
		if (none1 == null || none2 == null) {
			return false;
		}
		if (accessor.getNodeType(none1) != accessor.getNodeType(none2)) {
			return false;
		}
		if (!StringFormatter.areEqual(accessor.getNodeText(none1), accessor.getNodeText(none2))) {
			return false;
		}
		int length1 = accessor.getChildCount(none1);
		int length2 = accessor.getChildCount(none2);
		if (length1 != length2) {
			return false;
		}
		for (int i = 0; i < length1; i++) {
			if (!deepEquals(accessor.getChild(none1, i), accessor.getChild(none2, i), accessor)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Interface for node visitors.
	 */
	public static interface Visitor {
		void visit(Object node, Object parent, int position, IDictionary2 variables);
	}

	public static abstract class SimpleVisitor
		implements Visitor {
		@Override
		public void visit(Object node, Object parent, int position, IDictionary2 variables) {
			visitValue(node);
		}

		public abstract void visitValue(Object node);
	}

	private static class NodeFactory
		extends TreeBuilder {
		NodeFactory() {
		}

		/**
		 * Initializes a new node.
		 *
		 * @param source
		 *            The source token.
		 * @return The new node.
		 */
		@Override
		public Object create(Token source) {
			return new PathNode(source);
		}
	}

	/**
	 * Pattern node parsed from a path string.
	 */
	static class PathNode
		extends TreeNode {
		/**
		 * Optional label under which a matched node is stored.
		 */
		public String prefix;

		/**
		 * Tells us if we need to check for the name as well.
		 */
		public boolean checkName;

		public PathNode(Token source) {
			super(source);
		}

		@Override
		public String toString() {
			// A prefix "x" renders as "%x:" followed by the base text.
			if (prefix != null) {
				return StringFormatter.concat(new String[] {
					"%", prefix, ":", super.toString()
				});
			}
			return super.toString();
		}
	}

	/**
	 * Pattern node that is matched without checking its type or text.
	 */
	static class ExactNode
		extends PathNode {
		public ExactNode(Token source) {
			super(source);
		}
	}

	private static final class ValueCollector
		extends SimpleVisitor {
		/**
		 * The list that receives the visited nodes.
		 */
		private IObjectList target;

		/**
		 * Creates a new value collector.
		 *
		 * @param target
		 *            The list to add to.
		 */
		public ValueCollector(IObjectList target) {
			this.target = target;
		}

		/**
		 * Appends a value.
		 *
		 * @param node
		 *            The node to append (the value).
		 */
		@Override
		public void visitValue(Object node) {
			target.add(node);
		}
	}

	private static final class ResultCollector
		implements Visitor {
		/**
		 * The list that receives the matching nodes.
		 */
		private IObjectList target;

		/**
		 * The path node.
		 */
		private PathNode node;

		/**
		 * The path navigator.
		 */
		private PathNavigator walker;

		/**
		 * Creates a new simple result collector.
		 *
		 * @param walker
		 *            The walker to use during collection.
		 * @param node
		 *            The node.
		 * @param target
		 *            The target.
		 */
		public ResultCollector(PathNavigator walker, PathNode node, IObjectList target) {
			this.walker = walker;
			this.node = node;
			this.target = target;
		}

		/**
		 * Appends the node to the list if it matches.
		 *
		 * @param node
		 *            The node to append.
		 * @param parent
		 *            The parent node (ignored).
		 * @param position
		 *            The index of the node (ignored).
		 * @param variables
		 *            The map of variables (ignored).
		 */
		@Override
		public void visit(Object node, Object parent, int position, IDictionary2 variables) {
			// No variable map is passed, so pattern prefixes are not recorded for plain selection.
			if (walker.matchNode(node, this.node, null)) {
				target.add(node);
			}
		}
	}

	private static final class MatchCollector
		implements Visitor {
		/**
		 * The inner buffer.
		 */
		private HashTable buffer;

		/**
		 * The path node.
		 */
		private PathNode node;

		/**
		 * The appropriate callback.
		 */
		private Visitor callback;

		/**
		 * The walker to work with.
		 */
		private PathNavigator walker;

		/**
		 * Creates a new matching collector.
		 *
		 * @param walker
		 *            The walker to use for matching.
		 * @param node
		 *            The node to match against.
		 * @param callback
		 *            The callback to notify.
		 */
		public MatchCollector(PathNavigator walker, PathNode node, Visitor callback) {
			this.buffer = new HashTable();
			this.walker = walker;
			this.node = node;
			this.callback = callback;
		}

		/**
		 * Checks if the given node matches.
		 *
		 * @param node
		 *            The current node.
		 * @param parent
		 *            The parent of the node.
		 * @param position
		 *            The index of the node.
		 * @param variables
		 *            The variables collected so far.
		 */
		@Override
		public void visit(Object node, Object parent, int position, IDictionary2 variables) {
			// One buffer is reused for every visit. A callback must copy any bindings it needs
			// after returning, because the next visit clears them, and a failed match may leave
			// stale entries.
			buffer.clear();
			if (walker.matchNode(node, this.node, buffer)) {
				callback.visit(node, parent, position, buffer);
			}
		}
	}
}
