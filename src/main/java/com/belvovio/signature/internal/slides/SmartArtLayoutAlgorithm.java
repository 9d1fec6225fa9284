/*
 * Base of the SmartArt layout algorithms, which work over a tree of ConnectorShape nodes. create
 * maps a layout definition type to a concrete subclass and attaches its AlgorithmParameter.
 * Subclasses supply arrangeNode and may override hooks that default to no-ops or false. The shared
 * methods read each node's constraint set and push attribute values between a node, its ancestors
 * and related nodes. Competing limits for each node and attribute are collected in an ItemCache,
 * whose BoundsBox decides the value finally set.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

abstract class SmartArtLayoutAlgorithm extends ChartElement {
	private com.belvovio.signature.internal.slides.AlgorithmParameter layoutInfo;
	private List<com.belvovio.signature.internal.slides.ConnectorShape> childNodes;
	private com.belvovio.signature.internal.slides.ConstraintGroup text;

	public static com.belvovio.signature.internal.slides.SmartArtLayoutAlgorithm create(com.belvovio.signature.internal.c.a.s.internal.markup2.LayoutDefinition2 v) {
		SmartArtLayoutAlgorithm layout;
		// Types 0 through 9 each map to one subclass, and any other type throws. layoutInfo is
		// assigned only after construction, so subclass constructors cannot see it.
		switch (v.getType()) {
			case 0:
				layout = new com.belvovio.signature.internal.slides.ShapeArranger2();
				break;
			case 1:
				layout = new com.belvovio.signature.internal.slides.ListLayout();
				break;
			case 2:
				layout = new com.belvovio.signature.internal.slides.RadialLayout();
				break;
			case 3:
				layout = new com.belvovio.signature.internal.slides.ZigZagLayout();
				break;
			case 4:
				layout = new com.belvovio.signature.internal.slides.ConnectorLayout();
				break;
			case 5:
				layout = new com.belvovio.signature.internal.slides.CycleLayout();
				break;
			case 6:
				layout = new com.belvovio.signature.internal.slides.TreeLayoutAlgorithm();
				break;
			case 7:
				layout = new com.belvovio.signature.internal.slides.GridArrangement();
				break;
			case 8:
				layout = new com.belvovio.signature.internal.slides.LineLayoutProcessor();
				break;
			case 9:
				layout = new com.belvovio.signature.internal.slides.SmartArtTextFitter();
				break;
			default:
				throw new PptxException("Unsuppotred SmartArt layout algorithm");
		}

		layout.layoutInfo = com.belvovio.signature.internal.slides.AlgorithmParameter.create(v);
		return layout;
	}

	public final com.belvovio.signature.internal.slides.AlgorithmParameter getLayoutInfo() {
		return layoutInfo;
	}

	public boolean allowsChildren() {
		return false;
	}

	public boolean isVisible() {
		return true;
	}

	public boolean isFlow() {
		return false;
	}

	public boolean isAbsolute() {
		return !isFlow();
	}

	public final com.belvovio.signature.internal.slides.ConstraintGroup getText() {
		// The ancestor lookup is cached only once it finds something; a null result is searched
		// again on the next call.
		if (text == null) {
			text = findAncestor(ConstraintGroup.class);
		}

		return text;
	}

	public final List<com.belvovio.signature.internal.slides.ConnectorShape> getChildren10() {
		// The list is created lazily, so callers always get a list, possibly empty, that they can
		// add to.
		if (childNodes == null) {
			childNodes = new List<ConnectorShape>();
		}

		return childNodes;
	}

	public abstract boolean arrangeNode(com.belvovio.signature.internal.slides.ConnectorShape node);

	public void beforeLayout(com.belvovio.signature.internal.slides.ConnectorShape node) {
	}

	/**
	 * These are ratios of the requested size to the node's layout size. For a 100-wide node asked
	 * to fit 50, scaleX is 0.5, which is below the shrink threshold, so each child's attribute 61
	 * is scaled by 0.5. A ratio of 1 or more leaves the children unchanged.
	 */
	public boolean scaleChildren(com.belvovio.signature.internal.slides.ConnectorShape node, DoubleSize size) {
		double scaleX = size.getWidth() / node.getLayoutNode().getWidth();
		double scaleY = size.getHeight() / node.getLayoutNode().getHeight();
		Iterator iterator = node.getChildren().iterator();
		try {
			while (iterator.hasNext()) {
				com.belvovio.signature.internal.slides.ConnectorShape child = (com.belvovio.signature.internal.slides.ConnectorShape) iterator.next();
				if (isShrunk(scaleX)) child.scaleAttribute(scaleX, 61);
				if (isShrunk(scaleY)) child.scaleAttribute(scaleY, 15);
			}
		} finally {
			if (TypeHelper.is(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}

		return isShrunk(scaleX) || isShrunk(scaleY);
	}

	public void applyOffset(com.belvovio.signature.internal.slides.ConnectorShape node, double amount) {
	}

	public Vector2D computeCenterOffset(com.belvovio.signature.internal.slides.ConnectorShape node) {
		// Scales the node center on each axis by the layout node's scale factors. Center (10, 4)
		// with scales 2 and 0.5 gives (20, 2).
		Vector2D center = Vector2D.of(node.getCenterX(), node.getCenterY()).copy();
		return new Vector2D(
				center.getDx() * node.getLayoutNode().getScaleX(),
				center.getDy() * node.getLayoutNode().getScaleY());
	}

	public boolean supports(int type) {
		// Base algorithms support no attribute type, so moveConnected changes nothing unless a
		// subclass overrides this.
		return false;
	}

	public void applyConstraints(com.belvovio.signature.internal.slides.ConnectorShape node) {
		if (node.getConstraintSet() != null) {
			// There is one cache per call, so several constraints on the same attribute of this
			// node accumulate into the same BoundsBox. The value set is that box's current
			// maximum.
			ItemCache cache = new ItemCache();
			for (com.belvovio.signature.internal.slides.PresentationElement element : node.getConstraintSet().getConstraints()) {
				double factor = node.getFactor(element);
				double scaled = node.getAttribute(element.getRefType()) * factor;
				// Constraints on an attribute that an ancestor's source constraint already applies
				// to this node are skipped, which leaves that ancestor in control.
				if (isNarrow(scaled, node.getAttributeMin(element.getRefType()) * factor)
						&& !hasAncestorRelation(node, element.getElementType())) {
					BoundsBox bounds = cache.getOrCreate(node, element.getElementType());
					// Operator 3 sets the minimum, 4 the upper bound and any other code the
					// maximum. In every case the attribute then receives getMaximum.
					switch (element.getOperator()) {
						case 3:
							bounds.setMinimum(scaled);
							break;
						case 4:
							bounds.setUpperBound(scaled);
							break;
						default:
							bounds.setMaximum(scaled);
							break;
					}
					node.setAttribute(element.getElementType(), bounds.getMaximum());
				}
			}
		}
	}

	private static boolean hasAncestorRelation(com.belvovio.signature.internal.slides.ConnectorShape node, int type) {
		// Terminator codes are never checked against ancestors, so for them this returns false.
		// For other codes the whole parent chain up to the root is searched.
		if (!GeometryHelper.isTerminatorCode(type)) {
			for (com.belvovio.signature.internal.slides.ConnectorShape ancestor = node.getParent(); ancestor != null; ancestor = ancestor.getParent()) {
				if (hasRelation(type, ancestor, node)) {
					return true;
				}
			}
		}

		return false;
	}

	private static boolean hasRelation(int type, com.belvovio.signature.internal.slides.ConnectorShape node, com.belvovio.signature.internal.slides.ConnectorShape other) {
		if (node.getConstraintSet() != null) {
			for (PresentationElement element : node.getConstraintSet().getSourceConstraints()) {
				// Matches a source constraint of the given type whose resolved children include
				// the other node.
				if (element.getElementType() == type && element.findChildren(node).containsItem(other)) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean moveConnected(com.belvovio.signature.internal.slides.ConnectorShape node) {
		// result stays true unless an attribute, read back after being set, equals the size just
		// assigned.
		boolean result = true;
		if (node.getConstraintSet() != null) {
			for (com.belvovio.signature.internal.slides.PresentationElement element : node.getConstraintSet().getDependentConstraints()) {
				ConnectorShape source = element.findFirst(node);
				if (source != null && hasSize(source)) {
					double factor = node.getFactor(element);
					double size = source.getAttributeSize(element.getRefType()) * factor;
					if (isNarrow(size, source.getAttributeMin(element.getRefType()) * factor)) {
						double current = node.getAttribute(element.getElementType());
						// Only operator 2 constraints move a node, and only for types the subclass
						// supports.
						if (element.getOperator() == 2 && isNarrow(size, current)
								&& supports(element.getElementType())) {
							node.setAttribute(element.getElementType(), size);
							result &= node.getAttribute(element.getElementType()) != size;
						}
					}
				}
			}
		}
		return result;
	}

	public boolean adjustConnected(com.belvovio.signature.internal.slides.ConnectorShape node) {
		boolean result = true;
		if (node.getConstraintSet() != null) {
			ItemCache cache = new ItemCache();
			// Each source constraint of this node pushes a size taken from its first matched node
			// onto every matched child. Limits are collected per child and attribute in the cache.
			for (com.belvovio.signature.internal.slides.PresentationElement element : node.getConstraintSet().getSourceConstraints()) {
				ConnectorShape source = element.findFirst(node);
				if (source != null && hasSize(source)) {
					Iterator iterator = element.findChildren(node).iterator();
					try {
						while (iterator.hasNext()) {
							ConnectorShape child = (ConnectorShape) iterator.next();
							double factor = node.getFactor(element);
							double size = source.getAttribute(element.getRefType()) * factor;
							// Operator 4 constraints apply even when the size fails the check
							// against the source's minimum.
							if (isNarrow(size, source.getAttributeMin(element.getRefType()) * factor)
									|| element.getOperator() == 4) {
								double current = child.getAttribute(element.getElementType());
								if (isNarrow(size, current)) {
									BoundsBox bounds = cache.getOrCreate(child, element.getElementType());
									switch (element.getOperator()) {
										case 2:
											bounds.setMaximum(size);
											break;
										case 3:
											bounds.setMinimum(size);
											break;
										case 4:
											bounds.setUpperBound(size);
											break;
										default:
											// a non-zero current value that does not exceed the target in magnitude is kept
											if ((element.getForType() == 3 && GeometryHelper.isTerminatorCode(element.getElementType())
													&& GeometryHelper.isTerminatorCode(element.getRefType()))
													|| element.getRefForType() == 1
													|| (!(MathUtil.abs(current) > MathUtil.abs(size)) && current != 0)) {
												break;
											}
											bounds.setMaximum(size);
											break;
									}

									// The child is written only when the collected maximum is not
									// narrow against the size. result turns false once a written
									// value reads back equal to the size.
									if (!isNarrow(bounds.getMaximum(), size)) {
										child.setAttribute(element.getElementType(), bounds.getMaximum());
										result &= child.getAttribute(element.getElementType()) != size;
									}
								}
							}
						}
					} finally {
						if (TypeHelper.is(iterator, IDisposable.class)) {
							((IDisposable) iterator).dispose();
						}
					}
				}
			}
		}

		return result;
	}

	@Override
	public String toString() {
		// Returns the runtime type name, a dash, and the display name of the enclosing
		// ConstraintGroup, or an empty name when none is found.
		String s = getText() != null ? getText().getDisplayName() : StringHelper.EMPTY;
		return StringHelper.concat(new String[]{ObjectUtils.getType(this).getName(), " - ", s});
	}

	protected static boolean isShrunk(double d) {
		// The threshold leaves room for rounding: 0.99995 does not count as shrinking, while 0.999
		// does.
		return d < 0.9999;
	}

	protected static boolean isNarrow(double d, double d1) {
		return GeometryHelper.isNarrowAngle(d, d1);
	}

	protected static Vector2D computeAlignmentOffset(com.belvovio.signature.internal.slides.ConnectorShape node, int h, int v) {
		LayoutNode layout = node.getLayoutNode();
		DoubleSize inner = new DoubleSize(layout.getInnerWidth(), layout.getInnerHeight());
		DoubleSize size = new DoubleSize(layout.getWidth(), layout.getHeight());
		DoubleSize available = new DoubleSize(layout.getMaxWidth(), layout.getMaxHeight());

		double dx = 0;
		double dy = 0;

		// Alignment applies only when the available size is at least the layout size; otherwise
		// that axis keeps offset 0. With available width 200 and inner width 120, h 2 gives 40 and
		// h 3 gives 80; other codes give 0.
		if (available.getWidth() >= size.getWidth()) {
			if (h == 2) {
				dx = (available.getWidth() - inner.getWidth()) / 2d;
			} else if (h == 3) {
				dx = available.getWidth() - inner.getWidth();
			}
		}

		if (available.getHeight() >= size.getHeight()) {
			if (v == 2) {
				dy = (available.getHeight() - inner.getHeight()) / 2d;
			} else if (v == 3) {
				dy = available.getHeight() - inner.getHeight();
			}
		}

		return new Vector2D(dx, dy);
	}

	protected static void applyAlignment(com.belvovio.signature.internal.slides.ConnectorShape node, int h, int v) {
		Vector2D offset = computeAlignmentOffset(node, h, v).copy();

		// Code 0 keeps the node's existing offset for that axis. Any other code takes the computed
		// offset, which is 0 for codes other than 2 and 3.
		Vector2D result = new Vector2D(
				h == 0 ? node.getLayoutNode().getOffsetX() : offset.getDx(),
				v == 0 ? node.getLayoutNode().getOffsetY() : offset.getDy());

		node.getLayoutNode().setOffset(result.copy());
	}

	protected static boolean hasSize(com.belvovio.signature.internal.slides.ConnectorShape node) {
		// Fixed nodes always count as sized. Other nodes need children, plus a non-zero scale or a
		// non-zero attribute on each axis (61 for X, 15 for Y).
		if (node.isFixed()) {
			return true;
		}

		return node.getChildren().size() > 0
				&& (node.getLayoutNode().getScaleX() != 0 || node.getAttribute(61) != 0)
				&& (node.getLayoutNode().getScaleY() != 0 || node.getAttribute(15) != 0);
	}
}
