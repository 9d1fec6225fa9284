package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrowHead;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.DocumentVisitorBase;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.GradientSegment;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;

/**
 * Visitor that builds a copy of a render result in which visited shapes are drawn with a stroke.
 */
final class BorderVisitor extends DocumentVisitorBase {

    /**
     * Open groups, with the current target on top. The root pushed by the constructor is what
     * buildStack returns, so the stack is never empty at the start.
     */
    private Stack2<EmptyRenderResult> stack = new Stack2<EmptyRenderResult>();

    private float offset;
    private boolean outer;

    private BorderVisitor(float offset, boolean outer) {
        stack.push(new EmptyRenderResult());
        this.offset = offset;
        this.outer = outer;
    }

    /**
     * Builds stack.
     *
     * @param item    Render result to visit.
     * @param offset  Stroke width.
     * @param visible Visibility.
     * @return Result.
     */
    public static EmptyRenderResult buildStack(RenderResult item, float offset, boolean visible) throws Exception {
        // Strokes use Color2.EMPTY_COLOR unless visible is true.
        BorderVisitor visitor = new BorderVisitor(offset, visible);
        item.accept(visitor);
        return visitor.top();
    }

    /**
     * Pushes a cleared copy of the group.
     *
     * @param da Group.
     */
    @Override
    public final void onPush(EmptyRenderResult da) {
        // The copy keeps the group's own settings but starts empty. Its children are added again
        // as they are visited.
        EmptyRenderResult node = (EmptyRenderResult) da.copy();
        node.clear();
        this.pushLevel(node);
    }

    /**
     * Pops group.
     *
     * @param da Group.
     */
    @Override
    public final void onPop(EmptyRenderResult da) {
        this.popAndRestore();
    }

    /**
     * Processes item.
     *
     * @param item ShapeItem2.
     */
    @Override
    public final void visitStart(ShapeItem2 item) {
        // The shape is copied so the visited render result is left unchanged.
        item = (ShapeItem2) item.copy();
        boolean arrows = item.getArrowHead() != null;
        this.applyBorder(item, arrows, 0);
    }

    /**
     * Processes glyph.
     *
     * @param xx GradientSegment.
     */
    @Override
    public final void visitEnd(GradientSegment xx) {
        // Segments always receive an arrow head.
        ShapeItem2 item = ShapeItem2.of(xx.getShape());
        this.applyBorder(item, true, 0);
    }

    /**
     * Applies border.
     *
     * @param item  ShapeItem2.
     * @param arrow Arrows.
     * @param level Level.
     */
    private void applyBorder(ShapeItem2 item, boolean arrow, int level) {
        if (arrow) {
            item.setArrowHead(new ArrowHead(Color2.DEFAULT_COLOR));
        }

        Color2 color = outer ? new Color2(30, Color2.DEFAULT_COLOR) : Color2.EMPTY_COLOR;
        item.setStroke(new StrokeStyle(color, offset));
        item.getFormat().setMode(2);
        // The level is the insert index within the current top group.
        this.top().insert(level, item);
    }

    /**
     * Pushes level.
     *
     * @param da EmptyRenderResult.
     */
    private void pushLevel(EmptyRenderResult da) {
        // A new group goes in at index 0 of its parent and becomes the target for its children.
        this.top().insert(0, da);
        stack.push(da);
    }

    /**
     * Pops and restores state.
     */
    private void popAndRestore() {
        EmptyRenderResult da = stack.pop();
        int level = this.top().indexOf((RenderResult) da);

        // An empty group is removed from its parent. A non-empty group with a target gets a
        // bordered shape inserted at the group's own index, ahead of it.
        if (da.getCount() == 0) {
            this.top().removeAt(level);
            return;
        }

        if (da.getTarget() != null) {
            this.applyBorder(new ShapeItem2(da.getTarget().getValue()), false, level);
        }
    }

    /**
     * Returns top element.
     *
     * @return Top element of this object.
     */
    private EmptyRenderResult top() {
        return stack.peek();
    }
}
