/*
 * Lays out a base element together with a subscript and a superscript, placing the scripts on the
 * left or on the right of the base depending on the element's type. The constructor builds one
 * child box for the base at the incoming layout state, and two script boxes at a deeper,
 * reweighted state. layout reads the three children's bounds and asks measureBounds for each
 * script's horizontal offset. It then positions all three children with setOffset and returns the
 * combined bounding rectangle, along with a scale that spans the base, the gaps and the larger
 * script.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;

final class SubSuperscriptBox extends ShapeItem {
    /**
     * Weight-scaled metrics; every gap and clamp parameter in both layouts is read from here.
     */
    private final ChartMetrics metrics;
    private final ShapeItem baseBox;
    private final ShapeItem superscriptBox;
    private final ShapeItem subscriptBox;

    public SubSuperscriptBox(BaseScript element, FormatProvider provider, LayoutState state) {
        super(element, provider);
        metrics = getMetrics().scaleValue(state.Weight);
        baseBox = createBox(element.getBase(), state.copy());

        LayoutState copy = state.copy();
        // Scripts sit one depth level deeper, and their weight is the parent weight times the
        // scale factor between the old and new depth.
        copy.Length++;
        copy.Weight = ScriptLayoutBox.scaleFactor(state.Length, copy.Length, metrics) * state.Weight;
        subscriptBox = createBox(getSubscript2(), copy.copy());
        superscriptBox = createBox(getSuperscript2(), copy.copy());
    }

    public final IMathElement getSuperscript2() {
        if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(element, MathRightSubSuperscriptElement.class)) {
            return ((MathRightSubSuperscriptElement) element).getSuperscript();
        }
        if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(element, MathLeftSubSuperscriptElement.class)) {
            return ((MathLeftSubSuperscriptElement) element).getSuperscript();
        }
        // Only the left and right sub-superscript element types are handled; the constructor calls
        // both getters, so any other element type makes construction fail.
        throw new NotImplementedException();
    }

    public final IMathElement getSubscript2() {
        if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(element, MathRightSubSuperscriptElement.class)) {
            return ((MathRightSubSuperscriptElement) element).getSubscript();
        }
        if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(element, MathLeftSubSuperscriptElement.class)) {
            return ((MathLeftSubSuperscriptElement) element).getSubscript();
        }
        throw new NotImplementedException();
    }

    /**
     * Defines relative offsets
     */
    @Override
    protected ValueHolder layout(RenderState state) {
        // Only left-attached elements take the left path; every other element falls through to the
        // right layout.
        if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(element, MathLeftSubSuperscriptElement.class)) {
            return layoutLeftSubSuperscript();
        }
        return layoutRightSubSuperscript();
    }

    /**
     * Layouts superscript and subscript items near to base.
     */
    private ValueHolder layoutLeftSubSuperscript() {
        ValueHolder baseBounds = baseBox.getBox().getValue();
        ValueHolder subscriptBounds = subscriptBox.getBox().getValue();
        ValueHolder superscriptBounds = superscriptBox.getBox().getValue();
        float clampX = 0;
        float subscriptOffset = 0;
        float[] superoffset = new float[]{0};
        float[] suboffset = new float[]{0};
        // measureBounds fills the one-element arrays as out parameters.
        measureBounds(superoffset, suboffset);
        float superscriptOffsetX = superoffset[0];
        float subscriptOffsetX = suboffset[0];
        FloatRectangle bounds = RectangleUtil.boundRect(baseBounds.Position.copy(), subscriptBounds.Position.copy(), superscriptBounds.Position.copy(), subscriptOffsetX, superscriptOffsetX).copy();

        // The superscript is aligned to the base's left edge, less its offset, while the subscript
        // adds its offset. Example: base Left 10, superscript Left 4, offset 2 gives a shift of
        // 10-4-2=4.
        float superscriptShift = baseBounds.Position.Left - superscriptBounds.Position.Left - superscriptOffsetX;
        float subscriptShift = baseBounds.Position.Left - subscriptBounds.Position.Left + subscriptOffsetX;

        // Re-expresses the shifts relative to the combined bounds' left edge; with bounds.Left 6
        // and base Left 10 this is -4.
        float boundsShift = bounds.Left - baseBounds.Position.Left;
        float scale85 = metrics.getScale85();
        // In the left layout both scripts sit one scale85 gap in, and the base comes after the
        // larger script plus a second gap.
        superscriptBox.setOffset(scale85, superscriptShift + boundsShift);
        subscriptBox.setOffset(scale85, subscriptShift + boundsShift);
        float scale = scale85 + com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.max(superscriptBounds.Scale, subscriptBounds.Scale);
        scale += metrics.getScale85();
        // Example: with a gap of 2 and script scales 5 and 3, the base is placed at 2+5+2=9, and
        // the result scale is 9 plus the base's own scale.
        baseBox.setOffset(scale, boundsShift);

        ValueHolder result = new ValueHolder();
        result.Scale = scale + baseBounds.Scale;
        bounds.copyTo(result.Position);
        return result;
    }

    /**
     * Layouts superscript and subscript items near to base.
     */
    private ValueHolder layoutRightSubSuperscript() {
        ValueHolder baseBounds = baseBox.getBox().getValue();
        ValueHolder subscriptBounds = subscriptBox.getBox().getValue();
        ValueHolder superscriptBounds = superscriptBox.getBox().getValue();
        float clampX = 0;
        float subscriptOffset = 0;
        float[] superoffset = new float[]{0};
        float[] suboffset = new float[]{0};
        measureBounds(superoffset, suboffset);
        float superscriptOffsetX = superoffset[0];
        float subscriptOffsetX = suboffset[0];
        FloatRectangle bounds = RectangleUtil.boundRect(baseBounds.Position.copy(), subscriptBounds.Position.copy(), superscriptBounds.Position.copy(), subscriptOffsetX, superscriptOffsetX).copy();

        // In the right layout the base comes first at 0, and the scripts follow after the base
        // scale plus one gap.
        float scale = baseBounds.Scale + metrics.getScale85();

        float superscriptShift = baseBounds.Position.Left - superscriptBounds.Position.Left - superscriptOffsetX;
        float subscriptShift = baseBounds.Position.Left - subscriptBounds.Position.Left + subscriptOffsetX;

        float boundsShift = bounds.Left - baseBounds.Position.Left;
        superscriptBox.setOffset(scale, superscriptShift + boundsShift);
        subscriptBox.setOffset(scale, subscriptShift + boundsShift);
        baseBox.setOffset(0, boundsShift);

        ValueHolder result = new ValueHolder();
        bounds.copyTo(result.Position);
        // Example: base scale 10 with a gap of 2 places the scripts at 12; with script scales 5
        // and 3 the result scale becomes 17.
        scale += com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.max(superscriptBounds.Scale, subscriptBounds.Scale);
        result.Scale = scale;
        return result;
    }

    /**
     * Re-reads the three children's bounds and writes each script's horizontal offset into element
     * 0 of the given array.
     */
    private void measureBounds(float[] superscriptOffsetX, float[] subscriptOffsetX) {
        ValueHolder baseBounds = baseBox.getBox().getValue();
        ValueHolder subscriptBounds = subscriptBox.getBox().getValue();
        ValueHolder superscriptBounds = superscriptBox.getBox().getValue();
        Vector3F sup = new Vector3F();
        sup.ValueX = metrics.getScale750();
        sup.ValueY = metrics.getHeight750();
        sup.ValueZ = metrics.getScale239();
        // The superscript offset comes from clampHorizontal of the base and superscript rectangles
        // against three metric values, enlarged by a factor of 1.1.
        superscriptOffsetX[0] = RectangleUtil.clampHorizontal(baseBounds.Position.copy(), superscriptBounds.Position.copy(), sup.copy()) * 1.1f;
        Vector32 sub = new Vector32();
        sub.Z = metrics.getScale320();
        sub.X = metrics.getScale418();
        sub.Y = metrics.getScale760();
        FloatRectangle base = baseBounds.Position.copy();
        // The base copy's Height is zeroed, so clampVertical receives 0 as its first argument; the
        // original base bounds are left unchanged.
        base.Height = 0;
        subscriptOffsetX[0] = RectangleUtil.clampVertical(base.Height, subscriptBounds.Position.copy(), sub.copy()) * 1.1f;
    }
}
