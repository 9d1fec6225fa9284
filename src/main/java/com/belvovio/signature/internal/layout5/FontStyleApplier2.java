/*
 * Copies a node pair and gives the copy's font style identifier 85, or, when the copy carries no
 * font itself, gives it to every font-bearing node inside it. Inline copying goes through
 * removeMatchingProps, and shouldKeepProperty supplies the per-attribute decision used there.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class FontStyleApplier2 extends StyleMatcher implements NodeTransformer {

	FontStyleApplier2(int importance, StyleCollection styles) {
		super(importance, styles);
	}

	@Override
	public final Node transform(Node original, Node draft, boolean matchRoot,
			NodePairHandler visitor) throws Exception {
		Node copy = this.copyNodes(original, draft);
		if (!applyFont(copy)) {
			for (Node node : new ActionContext(copy, copy)) {
				applyFont(node);
			}
		}
		return copy;
	}

	/**
	 * Only inlines and top-level shapes that have a text frame carry a usable font; anything else
	 * returns false with nothing changed.
	 */
	private static boolean applyFont(Node node) {
		Font font = getFontOf(node);
		if (font == null) {
			return false;
		}
		font.setStyleIdentifier(85);
		return true;
	}

	private static Font getFontOf(Node node) {
		Inline inl = ObjectUtil.castTo(node, Inline.class);
		if (inl != null) {
			return inl.getFont();
		}
		ShapeBase shape = ObjectUtil.castTo(node, ShapeBase.class);
		if (shape != null && shape.isTopLevel() && shape.getTextFrame() != null) {
			return shape.getFont();
		}
		return null;
	}

	@Override
	protected final void copyInline(Inline original, Inline clone) {
		removeMatchingProps(original, clone);
	}

	@Override
	protected final boolean shouldKeepProperty(int attr, Object val,
			Inline inletOrLetter) {
		// True for the five fixed attributes, for whatever the base class keeps, for a value tied
		// to style 85 or the current style, or for a shading property.
		return isProtectedProperty(attr) || super.shouldKeepProperty(attr, val, inletOrLetter)
				|| matchesAnyStyle(attr, inletOrLetter) || isShadingProp(attr, val);
	}

	private static boolean isProtectedProperty(int attr) {
		switch (attr) {
		case 140:
		case 160:
		case 500:
		case 510:
		case 520:
			return true;
		default:
			return false;
		}
	}

	private boolean matchesAnyStyle(int attr, Inline inletOrLetter) {
		return matchesStyleValue(this.getStyleById(85), attr, inletOrLetter)
				|| matchesStyleValue(this.getStyle(), attr, inletOrLetter);
	}

	private boolean matchesStyleValue(Style style, int attr, Inline inletOrLetter) {
		if (style == null) {
			return false;
		}
		Object styleValue = style.getRunAttrValue(attr, false);
		if (styleValue == null) {
			return false;
		}
		// An AttributeValue in the style always matches; a plain value matches only when it equals
		// both the default style's value and the inline's own attribute.
		if (styleValue instanceof AttributeValue) {
			return true;
		}
		if (!styleValue.equals(this.getDefaultValue(attr))) {
			return false;
		}
		return styleValue.equals(inletOrLetter.getFontFormat().getAttribute(attr));
	}

	private Object getDefaultValue(int attr) {
		Style defaultStyle = this.getStyleById(65);
		// Style 65 is read with defaults allowed except for the six attributes listed in
		// allowsDefault; a missing style gives null, which never equals the non-null style value
		// it is compared against.
		return defaultStyle == null ? null
				: defaultStyle.getRunAttrValue(attr, allowsDefault(attr));
	}

	private static boolean allowsDefault(int attr) {
		switch (attr) {
		case 12:
		case 13:
		case 14:
		case 15:
		case 890:
		case 10010:
			return false;
		default:
			return true;
		}
	}

	private Style getStyleById(int identifier) {
		// With no current style there is nothing to search, so null is returned.
		return this.getStyle() != null
				? this.getStyle().getStyles()
						.getStyleByIdentifier(identifier, true)
				: null;
	}

}
