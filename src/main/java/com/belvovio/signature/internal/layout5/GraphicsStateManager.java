/*
 * Builds a render tree by keeping a current Document2 node and a stack of its parents. pushCurrent
 * attaches a node under the current one and descends into it, and popState climbs back up, so each
 * push needs a matching pop. Offsets travel as longs that hold two floats: the low 32 bits are x
 * and FloatBits.highFloat gives y. Shading is delegated to a ShadingStack, and layout options
 * supply the optimize flag used when comparing shadings.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ContainerNode;
import com.belvovio.signature.internal.document.layout.internal.Document2;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

final class GraphicsStateManager {
    private Document2 current;
    private Stack2<Document2> stack;
    private LayoutOptions settings;
    private ShadingStack shadingContext;
    private long originOffset;

    GraphicsStateManager(Document2 current, LayoutOptions settings) {
        this.shadingContext = new ShadingStack();
        this.originOffset = 0L;
        this.current = current;
        this.settings = settings;
        this.stack = new Stack2<Document2>();
    }

    /**
     * The node is attached before the switch so that it becomes a child of the previous current
     * node, and that parent is kept on the stack for popState.
     */
    final void pushCurrent(Document2 node) {
        stack.push(current);
        current.attach(node);
        current = node;
    }

    final EmptyRenderResult beginOffset(long offset) {
        return beginOffsetWith(offset, false);
    }

    /**
     * The new group carries a translation matrix and becomes current, so later addChild calls land
     * inside it until the matching popState.
     */
    final EmptyRenderResult beginOffsetWith(long offset, boolean flag) {
        EmptyRenderResult da = new EmptyRenderResult();
        da.setMatrix(createOffsetMatrix(offset));
        da.setFlag(flag);
        pushCurrent(da);
        return da;
    }

    final ContainerNode addNode(int type) {
        ContainerNode ku = new ContainerNode(type);
        pushCurrent(ku);
        return ku;
    }

    /**
     * Builds an identity 2x2 part with a translation: the low 32 bits are read as the x float and
     * the high half as the y float. An offset holding 2.0f low and 3.0f high gives (1, 0, 0, 1, 2,
     * 3).
     */
    private static Transform3 createOffsetMatrix(long offset) {
        return new Transform3(1.0f, 0.0f, 0.0f, 1.0f, Float.intBitsToFloat((int) offset),
                FloatBits.highFloat(offset));
    }

    /**
     * Restores the parent saved by the matching pushCurrent.
     */
    final void popState() {
        current = stack.pop();
    }

    final void addChild(RenderResult ysw) {
        current.attach(ysw);
    }

    /**
     * Adds a stroked rectangle to the current node without descending into it.
     */
    final void addClipped(RectF d, Color2 b) {
        ShapeItem2 j = ShapeItem2.ofRect(d);
        j.setStyle(new StrokeStyle(b));
        addChild(j);
    }

    /**
     * Adds a stroked path built from the packed points, with the given flag and true as the third
     * argument, without descending into it.
     */
    final void addPolyClipped(long[] ls, boolean flag, Color2 b) {
        ShapeItem2 j = ShapeItem2.ofPath(ls, flag, true);
        j.setStyle(new StrokeStyle(b));
        addChild(j);
    }

    final void addShading(Shading shading) {
        shadingContext.pushShading(shading);
    }

    final void clearShading() {
        shadingContext.popShading();
    }

    final Color2 resolveShading(Color2 b) {
        return shadingContext.resolveColor(b);
    }

    final Color2 combineShading(Color2 b, Color2 b1) {
        return shadingContext.resolveColorOr(b, b1);
    }

    /**
     * Passes the options' optimize flag to the shading comparison.
     */
    final boolean applyShading(Shading shading) {
        return shadingContext.compareShading(shading, settings.getOptimizeOutput());
    }

    final void setOriginOffset(long originOffset) {
        this.originOffset = originOffset;
    }

    /**
     * Adds the two packed offsets component-wise and repacks them. For an origin of (10, 5) and l
     * of (2, 3), the result packs (12, 8).
     */
    final long translateBy(long l) {
        return FloatBits.pack(Float.intBitsToFloat((int) originOffset) + Float.intBitsToFloat((int) l),
                FloatBits.highFloat(originOffset) + FloatBits.highFloat(l));
    }

    /**
     * Applies the origin translation to the value from getX and keeps getY unchanged.
     */
    final RectF translateRect(RectF d) {
        return new RectF(translateBy(d.getX()), d.getY());
    }

    final Document2 getCurrent() {
        return current;
    }

    final LayoutOptions getSettings() {
        return settings;
    }
}
