/*
 * Lays out the arguments of a math array one below another, each centred on the widest. The
 * constructor adds one child per argument, each with its own state copy, and derives the spacing
 * from the state's weight. measure reads every child's layout twice: first to find the largest
 * scale value, then to offset each child horizontally by half its shortfall from it while a
 * running vertical position grows. The result takes its scale from the widest child and its
 * position from computeCenter.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.ObjectModel.ReadOnlyCollection;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

import java.util.Iterator;

final class MathArrayLayout extends DrawingHandlerBase {
    private final LayoutState state = new LayoutState();
    private final float gap;

    public MathArrayLayout(MathArray array, FormatProvider format, LayoutState state) {
        super(array, format);
        state.copyTo(this.state);
        Iterator iterator = array.getArguments().iterator();

        try {
            while (iterator.hasNext()) {
                IMathElement argument = (IMathElement) iterator.next();
                this.addElement(argument, state.copy());
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // The spacing scales linearly with weight: 96 gives 68 and 12 gives 8.5.
        this.gap = 68.0F * state.weight / 96.0F;
    }

    @Override
    protected ValueHolder measure(RenderState rs) {
        ReadOnlyCollection children = this.children;
        float maxWidth = 0.0F;
        Iterator iterator = children.iterator();

        try {
            while (iterator.hasNext()) {
                DrawingHandlerBase child = (DrawingHandlerBase) iterator.next();
                float sizeScale = child.getLayout().copy().scale;
                maxWidth = MathUtil.max(maxWidth, sizeScale);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        float height = 0.0F;

        for (int index = 0; index < children.size(); ++index) {
            DrawingHandlerBase child = (DrawingHandlerBase) children.get_Item(index);
            ValueHolder layout = child.getLayout().copy();
            // With a largest value of 50 and a child value of 30 the horizontal offset is 10.
            child.setOffset((maxWidth - layout.scale) / 2.0F, height);
            height += layout.position.getRight();
            // The spacing term is added only between children, never after the last one.
            if (index + 1 < children.size()) {
                height += this.gap - layout.position.width;
            }
        }

        ChartMetrics metrics = this.getMetrics().scaleValue(this.state.weight);
        ValueHolder result = new ValueHolder();
        computeCenter(height, metrics.getScale585()).copyTo(result.position);
        result.scale = maxWidth;
        return result;
    }

    /**
     * Splits the first value into two parts that always sum to it, the first being half plus the
     * offset: 40 and 3 give 23 and 17.
     */
    static Dimension2D2 computeCenter(float width, float offset) {
        float xt = width / 2.0F + offset;
        return new Dimension2D2(xt, width - xt);
    }
}
