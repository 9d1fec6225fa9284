/*
 * Builds a stroked copy of a rendered drawing for an element's owner shape. It walks the render
 * tree as a visitor and rebuilds the group nesting without clip paths, replacing each path and
 * image with a clone stroked in the owner's fill color and size. The constructor seeds groupStack
 * with an empty root group, beginGroup and endGroup keep the stack in step with the tree, and the
 * visit methods add to whatever group is on top. Outside mode 0 the result is merged when the
 * color is not opaque, then transformed by EffectsPainter.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ClipPathRef;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.DocumentVisitorBase;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.GradientSegment;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;

final class EffectsRenderer extends DocumentVisitorBase {
	private int renderMode;
	private double lineWidth;
	private Color2 color;
	private EmptyRenderResult currentGroup;
	private Stack2<EmptyRenderResult> groupStack;

	private EffectsRenderer(double lineWidth, Color2 color, int renderMode) {
		this.renderMode = 0;
		this.groupStack = new Stack2<EmptyRenderResult>();
		this.lineWidth = lineWidth;
		this.color = color;
		this.renderMode = renderMode;
		// The root group stays at the bottom of the stack, so while endGroup calls match
		// beginGroup calls, currentGroupTop has a target.
		this.currentGroup = new EmptyRenderResult();
		this.groupStack.push(this.currentGroup);
	}

	static EmptyRenderResult renderEffects(EmptyRenderResult result, LayoutParagraphNode element,
			DocumentContext2 context) throws Exception {
		Color2 fillColor;
		// A negligible owner size yields no effect, so the input comes back unchanged.
		if (MathUtils.isNegligible(element.getOwner().getSize()))
			return result;
		int mode = context.getSettings().getDmlEffectsRenderingMode();
		// Alpha is read before mode 2 replaces the color, so the merge below still uses the
		// original alpha.
		int alpha = (fillColor = element.getOwner().getFillSource().resolveColor(context.getThemeProvider(), null))
				.getAlpha();
		if (mode == 2)
			fillColor = new Color2(255, fillColor);
		EffectsRenderer renderer = new EffectsRenderer(element.getOwner().getSize(), fillColor, mode);
		result.accept(renderer);
		// In mode 0 each clone was already merged as it was visited, so the rebuilt tree is
		// returned without the painter step.
		if (mode == 0)
			return renderer.currentGroupTop();
		// An alpha of 255 skips the merge; any other alpha merges the whole rebuilt tree.
		EmptyRenderResult merged = (alpha == 255) ? renderer.currentGroupTop()
				: MergeUtil.merge(renderer.currentGroupTop(), alpha, 12700, context.getDocument());
		ParameterSet parameters = new ParameterSet();
		// The painter gets half the owner size scaled by the element, so a size of 4 passes
		// scale(2.0).
		parameters.setNumber(element.scale(element.getOwner().getSize() / 2.0));
		EffectsPainter painter = new EffectsPainter(parameters, element.getBounds());
		return painter.transform(merged);
	}

	@Override
	public final void beginGroup(EmptyRenderResult group) {
		this.pushGroup(group);
	}

	@Override
	public final void endGroup(EmptyRenderResult group) {
		this.popGroup();
	}

	@Override
	public final void visitPath(ShapeItem2 path) {
		// A path with no segments of its own and no fill segments adds nothing to the output.
		if (path.getSegments() != null && !path.getSegments().isEmpty()
				|| (path.getFill() != null && path.getFill().getSegments() != null
						&& !path.getFill().getSegments().isEmpty())) {
			ShapeItem2 clone = path.clonePath();
			// The clone keeps the geometry, loses its fill and is stroked with the renderer's
			// color and width.
			clone.setFill(null);
			clone.setStroke(new StrokeStyle(this.color, (float) this.lineWidth));
			if (clone.getFill() != null)
				clone.getFill().setFillMode(2);
			if (this.renderMode == 0)
				this.currentGroupTop().addItem(MergeUtil.merge(clone, this.lineWidth, this.color));
			else
				this.currentGroupTop().addItem(clone);
		}
	}

	@Override
	public final void visitImage(GradientSegment image) {
		// Unlike visitPath, the image's path keeps its fill and gets fill mode 2; a null fill here
		// throws NullPointerException.
		ShapeItem2 clone = ShapeItem2
				.of(image.getPath());
		clone.setStroke(new StrokeStyle(this.color, (float) this.lineWidth));
		clone.getFill().setFillMode(2);
		if (this.renderMode == 0)
			this.currentGroupTop().addItem(MergeUtil.merge(clone, this.lineWidth, this.color));
		else
			this.currentGroupTop().addItem(clone);
	}

	private void pushGroup(EmptyRenderResult group) {
		// The copy, not the visited group, is attached under the current top and becomes the new
		// top, so later items nest inside it.
		EmptyRenderResult clone = cloneGroup(group);
		this.currentGroupTop().addItem(clone);
		this.groupStack.push(clone);
	}

	private void popGroup() {
		// Only the stack shrinks; the copy stays attached to its parent group.
		this.groupStack.pop();
	}

	// copies the group without its clip path and children
	private static EmptyRenderResult cloneGroup(EmptyRenderResult group) {
		EmptyRenderResult clone = (EmptyRenderResult) group.copy();
		clone.setClipPath((ClipPathRef) null);
		clone.clear();
		return clone;
	}

	private EmptyRenderResult currentGroupTop() {
		return this.groupStack.peek();
	}
}
