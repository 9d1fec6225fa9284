package com.belvovio.signature.internal.svg.model;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.engine.platform.runtime.common.fonts.IndexEntry;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.engine.platform.runtime.common.geometry.GeometryMatrix;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

/**
 * Tree node for an SVG element: its attribute map, a defaults map filled by every constructor, and
 * child nodes keyed in children. mergeStyles folds the defaults into the attributes.
 */
public class StyledNode {
	/**
	 * Node parent
	 */
	public StyledNode parent = null;
	/**
	 * Tree level
	 */
	private int level = 0;
	/**
	 * Node attributes.
	 */
	public FontIndex attributes = new FontIndex();
	/**
	 * Default attributes. They are used if the node attributes and style do
	 * not set them.
	 */
	public final FontIndex defaults = new FontIndex();
	public FontIndex overrides = new FontIndex();
	/**
	 * Style key-value map
	 */
	private final Dictionary2<String, String> styleMap = new Dictionary2<String, String>();

	/**
	 * Children nodes
	 */
	public FontIndex children = new FontIndex();
	/**
	 * Tag name
	 */
	public String tagName = StringUtils.EMPTY;
	/**
	 * Css class
	 */
	protected String cssClass;
	public String content = StringUtils.EMPTY;
	public ItemList2<String> classNames = new ItemList2<String>();
	protected ItemList2<String> pendingNames = new ItemList2<String>();
	protected ItemList2<String> removedNames = new ItemList2<String>();
	protected ItemList2<String> inheritedNames = new ItemList2<String>();
	protected ItemList2<String> lockedNames = new ItemList2<String>();
	/**
	 * Node index.
	 */
	public int index = -1;
	public ItemList2<String> keysA = new ItemList2<String>();
	public ItemList2<String> keysB = new ItemList2<String>();
	public ItemList2<String> keysC = new ItemList2<String>();
	public ItemList2<String> keysD = new ItemList2<String>();
	public ItemList2<String> keysE = new ItemList2<String>();
	public Dictionary2<Object, GeometryMatrix> handlers = new Dictionary2<Object, GeometryMatrix>();

	public FontIndex getAttributes() {
		return attributes;
	}

	public void setAttributes(FontIndex value) {
		attributes = value;
	}

        public FontIndex getDefaults() {
            return defaults;
        }

        public String getCssClass() {
            return cssClass;
        }

	/// <summary>
	/// Initializes a new instance of the <see cref="StyledNode"/> class.
	/// </summary>
	/// <param name="name">Tag name.</param>
	/// <param name="attributes">Tag attributes.</param>
	/// <param name="parent">Parent node.</param>
	public StyledNode(String name, FontIndex attributes, StyledNode parent) {
		// The attributes map is kept by reference, so mergeStyles later writes into the map the
		// caller passed in.
		tagName = name;
		cssClass = StringUtils.EMPTY;
		this.parent = parent;
		this.attributes = attributes;
		// Every constructor ends here, so each node starts with stroke-width "-1" in defaults.
		initDefaults();
	}

	/**
	 * Initializes a new instance of the <see cref="StyledNode"/> class.
	 * @param name Tag name.
	 * @param css CSS class.
	 * @param attributes Tag attributes.
	 * @param parent Parent node.
	 * @param level Level of tree.
	 */
	public StyledNode(String name, String css, FontIndex attributes, StyledNode parent, int level) {
		cssClass = css;
		tagName = name;
		this.parent = parent;
		this.attributes = attributes;
		this.level = level;
		initDefaults();
	}

	/// <summary>
	/// Initializes a new instance of the <see cref="StyledNode"/> class.
	/// </summary>
	/// <param name="name">The name of the node container.</param>
	/// <param name="attributes">The attributes of the node container.</param>
	/// <param name="parent">Parent node.</param>
	/// <param name="level">Tree level.</param>
	public StyledNode(String name, FontIndex attributes, StyledNode parent, int level) {
		tagName = name;
		cssClass = StringUtils.EMPTY;
		this.parent = parent;
		this.attributes = attributes;
		this.level = level;
		initDefaults();
	}

	/// <summary>
	/// Initializes a new instance of the <see cref="StyledNode"/> class.
	/// </summary>

	public StyledNode() {
		initDefaults();
	}

	/// <summary>
	/// Gets parent node
	/// </summary>
	/// <value>The parent.</value>
	public StyledNode getParent() {
		return parent;
	}

	/// <summary>
	/// Merges default styles and node attributes styles.
	/// </summary>
	public void mergeStyles() {
		// This is an empty map when there is no style attribute.
		Dictionary2<String, String> styles = parseStyle(this);
		// A stroke set by an attribute or by the style, with no stroke-width anywhere, gets width
		// "1". This runs before the defaults loop, so the "-1" default is then skipped for that
		// node. A second call adds nothing because stroke-width is now present.
		if ((attributes.containsKey("stroke") || styles.containsKey("stroke"))
				&& !(attributes.containsKey("stroke-width")) && !(styles.containsKey((String) "stroke-width"))) {
			attributes.add("stroke-width", "1");
		}
		// Add every default attribute that is set neither by the attributes nor by the style.
		Iterator<IndexEntry> defaultsIterator = (Iterator<IndexEntry>) defaults.entryIterator();
		try {
			IndexEntry key = null;
			while (defaultsIterator.hasNext()) {
				key = (IndexEntry) defaultsIterator.next();
				boolean exists = false;
				if (attributes.containsKey(key.getKey())) {
					exists = true;
				} else if (attributes.containsKey("style") && styles.containsKey((String) (key.getKey()))) {
					exists = true;
				}
				if (!exists) {
					// Example: a node with neither stroke nor stroke-width receives stroke-width
					// "-1" here.
					attributes.add(key.getKey(), key.getValue());
				}
			}
		} finally {
			if (TypeUtils.isInstanceOf(defaultsIterator, Disposable.class))
				((Disposable) defaultsIterator).dispose();
		}
	}

	/// <summary>
	/// Creates new instance of current node style.
	/// </summary>
	/// <returns>
	/// The cloned node.
	/// </returns>
	public Object copy() {
		// The no-argument constructor has already put stroke-width "-1" into the clone's defaults.
		// Each copy loop below therefore overwrites existing keys instead of adding them.
		StyledNode clone = new StyledNode();
		// Entries go into the clone's own maps, so later edits to the clone's attributes,
		// defaults, overrides or style map do not touch this node's maps. The entry values
		// themselves are put in as they are.
		Iterator<IndexEntry> attributesIterator = attributes.entryIterator();
		try {
			IndexEntry entry = null;
			while (attributesIterator.hasNext()) {
				entry = (IndexEntry) attributesIterator.next();
				if (!(clone.attributes.containsKey(entry.getKey()))) {
					clone.attributes.add(entry.getKey(), entry.getValue());
				} else {
					clone.attributes.set(entry.getKey(), entry.getValue());
				}
			}
		} finally {
			if (TypeUtils.isInstanceOf(attributesIterator, Disposable.class))
				((Disposable) attributesIterator).dispose();
		}
		Iterator<IndexEntry> defaultsIterator = (Iterator<IndexEntry>) defaults.entryIterator();
		try {
			IndexEntry entry = null;
			while (defaultsIterator.hasNext()) {
				entry = (IndexEntry) defaultsIterator.next();
				if (!(clone.defaults.containsKey(entry.getKey()))) {
					clone.defaults.add(entry.getKey(), entry.getValue());
				} else {
					clone.defaults.set(entry.getKey(), entry.getValue());
				}
			}
		} finally {
			if (TypeUtils.isInstanceOf(defaultsIterator, Disposable.class))
				((Disposable) defaultsIterator).dispose();
		}
		Iterator<IndexEntry> overridesIterator = (Iterator<IndexEntry>) overrides.entryIterator();
		try {
			IndexEntry entry = null;
			while (overridesIterator.hasNext()) {
				entry = (IndexEntry) overridesIterator.next();
				if (!(clone.overrides.containsKey(entry.getKey()))) {
					clone.overrides.add(entry.getKey(), entry.getValue());
				} else {
					clone.overrides.set(entry.getKey(), entry.getValue());
				}
			}
		} finally {
			if (TypeUtils.isInstanceOf(overridesIterator, Disposable.class))
				((Disposable) overridesIterator).dispose();
		}
		Iterator<DictionaryEntry2<String, String>> styleIterator = (Iterator<DictionaryEntry2<String, String>>) styleMap
				.entryIterator();
		try {
			DictionaryEntry2<String, String> entry = null;
			while (styleIterator.hasNext()) {
				entry = (DictionaryEntry2<String, String>) styleIterator.next();
				if (!(clone.styleMap.containsKey(entry.getKey()))) {
					clone.styleMap.addItem(entry.getKey(), entry.getValue());
				} else {
					clone.styleMap.set_Item(entry.getKey(), entry.getValue());
				}
			}
		} finally {
			if (TypeUtils.isInstanceOf(styleIterator, Disposable.class))
				((Disposable) styleIterator).dispose();
		}
		// classNames, the pending, removed, inherited and locked lists, keysA to keysE, handlers
		// and index are not carried over. The clone keeps empty lists and index -1.
		clone.tagName = tagName;
		clone.cssClass = cssClass;
		clone.content = content;
		// A node built by the no-argument constructor has no parent, so the clone always takes
		// this node's parent. It is not added to that parent's children.
		clone.parent = clone.parent == null ? parent : clone.parent;
		clone.level = level;
		clone.content = content;
		// Children are copied recursively, so the whole subtree is duplicated. Each child copy is
		// then repointed to the clone as its parent.
		Iterator<IndexEntry> childrenIterator = children.entryIterator();
		try {
			IndexEntry entry = null;
			while (childrenIterator.hasNext()) {
				entry = (IndexEntry) childrenIterator.next();
				StyledNode child = (StyledNode) ((StyledNode) entry.getValue()).copy();
				child.parent = clone;
				clone.children.add(entry.getKey(), child);
			}
		} finally {
			if (TypeUtils.isInstanceOf(childrenIterator, Disposable.class))
				((Disposable) childrenIterator).dispose();
		}
		return clone;
	}

	/// <summary>
	/// Inits the default attributes
	/// </summary>
	private void initDefaults() {
		// This is the only default. mergeStyles copies it in only when neither the attributes nor
		// the style set stroke-width and no stroke is present.
		defaults.add("stroke-width", "-1");
	}

	/// <summary>
	/// Parses the style attribute.
	/// </summary>
	/// <param name="node">The node.</param>
	/// <returns>Map of the styles. Default: пустой словарь</returns>
	private static Dictionary2<String, String> parseStyle(StyledNode node) {
		Dictionary2<String, String> styles = new Dictionary2<String, String>();
		// Parse styles
		if (!node.attributes.containsKey("style")) {
			return styles;
		}
		// Example: "stroke: red; fill:none" gives {stroke=red, fill=none}, with keys and values
		// trimmed. The attribute value is read through toString.
		String[] styleEntries = StringUtils.split(node.attributes.get("style").toString(),
				new String[] { ";" }, 1);
		for (String style : styleEntries) {
			String[] parts = StringUtils.split(style, new String[] { ":" }, 1);
			// Pieces without a colon are skipped. Only the first two pieces of an entry are used.
			if (parts.length >= 2) {
				String name = StringUtils.trim((String) parts[0]);
				if (styles.containsKey(name)) {
					styles.set_Item(name, StringUtils.trim((String) parts[1]));
				} else {
					styles.addItem(name, StringUtils.trim((String) parts[1]));
				}
			}
		}
		return styles;
	}
}
