/*
 * Cleans run formatting inside fields of type 88 as nodes pass through a transformation. Each
 * transformed node is fed first to the field tracker and then checked, and so are its descendants
 * in order when the node is composite. An inline node inside such a field loses a fixed set of
 * attributes and has the default character style's attributes toggled against its own.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.Iterator;

final class NodeContainer implements NodeTransformer {
	private FieldTracker fieldTracker;
	private Document document;
	private AttrSet defaultRunAttrs;

	NodeContainer(Document document) {
		this.fieldTracker = new FieldTracker();
		this.document = document;
	}

	@Override
	public final Node transform(Node original, Node transformed,
			boolean isComposite, NodePairHandler transformCallback) {
		cleanRecursive(transformed, isComposite);
		return transformed;
	}

	/**
	 * Tracking comes before cleaning, so each node is judged by field state that already includes
	 * the node itself.
	 */
	private void cleanRecursive(Node node, boolean isComposite) {
		this.fieldTracker.track(node);
		cleanInline(node);

		if ((isComposite) && (node.isComposite())) {
			Iterator iterator = ((CompositeNode) node).iterator();
			while (iterator.hasNext())
				cleanRecursive((Node) iterator.next(), true);
		}
	}

	private void cleanInline(Node node) {
		Inline inline = ObjectUtil.tryCast(node, Inline.class);
		if (inline == null) {
			return;
		}

		if (!inFieldRun()) {
			return;
		}

		removeExcludedAttrs(inline.getAttributes());

		applyDefaultAttrs(inline.getAttributes());

		inline.getAttributes().remove(50);
	}

	private boolean inFieldRun() {
		if ((this.fieldTracker.hasCurrentField())
				&& (this.fieldTracker.getCurrentField().getFieldType() == 88)) {
			return true;
		}

		return false;
	}

	private static void removeExcludedAttrs(AttrSet attributes) {
		for (int attrId : attributes.getKeys()) {
			if (isExcludedAttr(attrId))
				attributes.remove(attrId);
		}
	}

	/**
	 * For each key in the default attributes, a key the run already has is removed and a missing
	 * key is added with its default value. Example: with default keys A and B and a run holding A,
	 * A is removed and B is added at its default value.
	 */
	private void applyDefaultAttrs(AttrSet fieldAttrs) {
		for (int defaultAttrId : getDefaultAttrs().getKeys()) {
			if (fieldAttrs.containsKey(defaultAttrId))
				fieldAttrs.remove(defaultAttrId);
			else
				fieldAttrs.put(defaultAttrId, getDefaultAttrs().get(
						defaultAttrId));
		}
	}

	/**
	 * Built once on first use from the style with identifier 85, with excluded attributes
	 * stripped, or as an empty set when that style is absent; it is then reused for every later
	 * run.
	 */
	private AttrSet getDefaultAttrs() {
		if (this.defaultRunAttrs == null) {
			Style defaultCharStyle = this.document.getStyles()
					.getStyleByIdentifier(85, false);
			if (defaultCharStyle != null) {
				this.defaultRunAttrs = defaultCharStyle.buildRunAttributes(0);

				for (int attrId : this.defaultRunAttrs.getKeys())
					if (isExcludedAttr(attrId))
						this.defaultRunAttrs.remove(attrId);
			} else {
				this.defaultRunAttrs = new AttrSet();
			}
		}
		return this.defaultRunAttrs;
	}

	private static boolean isExcludedAttr(int id) {
		switch (id) {
		case 140:
		case 160:
		case 500:
		case 510:
		case 520:
			return true;
		}
		return false;
	}
}
