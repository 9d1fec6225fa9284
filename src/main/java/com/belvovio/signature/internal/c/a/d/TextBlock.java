/*
 * Holds the text block formatting values of a shape: four margins, vertical alignment, text
 * background colour and its transparency, default tab stop, text direction, and a del flag. Each
 * field starts with an "unset" sentinel, such as -Double.MAX_VALUE with Integer.MIN_VALUE.
 * isDefault is true only when del is 0 and every field reports itself default. The block's node is
 * removable exactly when isDefault holds, so a block with any set value stays in the tree.
 * deepClone makes a shallow copy, then replaces its members through ObjectCloner.
 */
package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.formats.diagram.model.runtime.lang.DeepCloneable;

public class TextBlock implements DeepCloneable, Cloneable {
    TextBlock(ElementNode parent) {
        this.elementNode = new TextBlockLink(this, parent);
    }

    ElementNode elementNode() {
        return this.elementNode;
    }

    String label() {
        return "TextBlock";
    }

    boolean isDefault() {
        // All ten conditions must hold. For example, setDel(1) alone makes this false even if no
        // field was changed.
        boolean isFieldsDefault = (this.del == 0) && this.leftMargin.isDefault() && this.rightMargin.isDefault() && this.topMargin.isDefault() && this.bottomMargin.isDefault() && this.verticalAlign.isDefault() && this.textBkgnd.isDefault() && this.defaultTabStop.isDefault() && this.textDirection.isDefault() && this.textBkgndTrans.isDefault();
        return isFieldsDefault;
    }

    private int del = 0;

    public int getDel() {
        return del;
    }

    public void setDel(int value) {
        del = value;
    }

    /**
     * Every DoubleValue field below starts with this same sentinel pair, and isDefault depends on
     * each field's own isDefault.
     */
    private DoubleValue leftMargin = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);

    public DoubleValue getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(DoubleValue value) {
        leftMargin = value;
    }

    private DoubleValue rightMargin = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);

    public DoubleValue getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(DoubleValue value) {
        rightMargin = value;
    }

    private DoubleValue topMargin = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);

    public DoubleValue getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(DoubleValue value) {
        topMargin = value;
    }

    private DoubleValue bottomMargin = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);

    public DoubleValue getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(DoubleValue value) {
        bottomMargin = value;
    }

    /**
     * The alignment starts with the Integer.MIN_VALUE sentinel.
     */
    private VerticalAlign verticalAlign = new VerticalAlign(Integer.MIN_VALUE);

    public VerticalAlign getVerticalAlign() {
        return verticalAlign;
    }

    public void setVerticalAlign(VerticalAlign value) {
        verticalAlign = value;
    }

    private ColorValue textBkgnd = new ColorValue("", Integer.MIN_VALUE);

    public ColorValue getTextBkgnd() {
        return textBkgnd;
    }

    public void setTextBkgnd(ColorValue value) {
        textBkgnd = value;
    }

    private DoubleValue defaultTabStop = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);

    public DoubleValue getDefaultTabStop() {
        return defaultTabStop;
    }

    public void setDefaultTabStop(DoubleValue value) {
        defaultTabStop = value;
    }

    /**
     * The direction starts with Integer.MIN_VALUE, which TextDirection.isDefault treats as an
     * unset value.
     */
    private TextDirection textDirection = new TextDirection(Integer.MIN_VALUE);

    public TextDirection getTextDirection() {
        return textDirection;
    }

    public void setTextDirection(TextDirection value) {
        textDirection = value;
    }

    private DoubleValue textBkgndTrans = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);

    public DoubleValue getTextBkgndTrans() {
        return textBkgndTrans;
    }

    public void setTextBkgndTrans(DoubleValue value) {
        textBkgndTrans = value;
    }

    private ElementNode elementNode;

    class TextBlockLink extends ElementNode {
        TextBlockLink(TextBlock owner, ElementNode parent) {
            super(owner.label(), parent);

            this.owner = owner;
        }

        @Override
        boolean isRemovable() {
            // Removal depends on the owner's isDefault, not on a collection, so an untouched block
            // can be dropped from the tree.
            return this.owner.isDefault();
        }

        private TextBlock owner;
    }

    @Override
    public Object deepClone() throws Exception {
        // The shallow copy comes first so that cloneFields works only on the new object's fields.
        Object newObj = this.copy();
        // Replace the shallow copied members with copies of their own.
        ObjectCloner.cloneFields(newObj);
        return newObj;
    }

    /**
     * Object.clone does not throw for a class that implements Cloneable. The catch only turns the
     * checked exception into an unchecked one.
     */
    protected Object copy() {
        try {
            return clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
