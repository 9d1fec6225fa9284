/*
 * Exposes a single numeric entry of a ShapeConstraints as a VariableState, keyed by the type given
 * at construction. Value, height and left all read that same entry, and setting value or height
 * writes it back to the context. The lock, hide and visibility setters and commitChanges do
 * nothing, isLocked always reports true, and resetChanges delegates to the context's resetSolvers.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class NumericPropertyAdapter implements VariableState {
    private ShapeConstraints context;
    private ChangeNode attributes;
    private ElementKey property;

    public NumericPropertyAdapter(int type, ShapeConstraints context) {
        this.context = context;
        // This change node is attached to each FloatUnitValue that getLayoutElements builds.
        attributes = context.getSourceContext().getChangeNode(type);
        property = new ElementKey(type, 0, context.getSourceContext().getDefaultFlags());
    }

    @Override
    public final int getType() {
        return property.getType();
    }

    @Override
    public final ElementKey getProperty() {
        return property;
    }

    @Override
    public final float getValue() {
        // getValueOrDefault is read here, while getLayoutElements reads getValue and treats
        // infinity as the absence of a value.
        return context.getValueOrDefault(property.getType());
    }

    @Override
    public final void setValue(float value) {
        context.setValue(property.getType(), value);
    }

    @Override
    public final float getHeight() {
        return getValue();
    }

    @Override
    public final void setHeight(float value) {
        setValue(value);
    }

    @Override
    public final float getLeft() {
        return getValue();
    }

    @Override
    public final float getRotation() {
        return Float.POSITIVE_INFINITY;
    }

    @Override
    public final boolean isLocked() {
        return true;
    }

    @Override
    public final void setLocked(boolean value) {
    }

    @Override
    public final void setHidden(boolean value) {
    }

    @Override
    public final LayoutItem getParent() {
        return context.getLayoutContext();
    }

    @Override
    public final void commitChanges() {
    }

    @Override
    public final void resetChanges() {
        context.resetSolvers();
    }

    @Override
    public final ArrayList<LayoutElement2> getLayoutElements() {
        ArrayList list = new ArrayList();
        // An infinite value yields an empty list; otherwise the list holds exactly one entry
        // wrapping that value.
        if (Float.isInfinite(context.getValue(property.getType())) == false) {
            ListUtil.add(list, new FloatUnitValue(context.getValue(property.getType()), attributes));
        }
        return list;
    }

    @Override
    public final ValueCompareItem getCompareItem() {
        return null;
    }

    @Override
    public final boolean isFixed() {
        return false;
    }

    @Override
    public final void setVisible(boolean value) {
    }
}
