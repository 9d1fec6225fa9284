/*
 * Holds the position and size of a shape's text: pin X and Y, width, height, local pin X and Y,
 * angle, and a del flag. Getters and setters add a "Txt" prefix that the fields lack, for example
 * getTxtPinX for pinX. Each value field starts with the (-Double.MAX_VALUE, Integer.MIN_VALUE)
 * sentinel. isDefault needs del at 0 and all seven values reporting default. The transform's node
 * is removable exactly when isDefault holds. deepClone takes a shallow clone, then has
 * ObjectCloner copy its members.
 */
package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.formats.diagram.model.runtime.lang.DeepCloneable;

public class TextXForm implements DeepCloneable, Cloneable {
    TextXForm(ElementNode parent) {
        this.elementNode = new TextXFormLink(this, parent);
    }

    ElementNode elementNode() {
        return this.elementNode;
    }

    String label() {
        return "TextXForm";
    }

    boolean isDefault() {
        // Every value must be default. For example, setting only the angle, or del to 1, makes
        // this false and keeps the node.
        boolean isFieldsDefault = (this.del == 0) && this.pinX.isDefault() && this.pinY.isDefault() && this.width.isDefault() && this.height.isDefault() && this.locPinX.isDefault() && this.locPinY.isDefault() && this.angle.isDefault();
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
     * The same sentinel pair starts all seven DoubleValue fields, and each field's default state
     * depends on DoubleValue.isDefault.
     */
    private DoubleValue pinX = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);

    public DoubleValue getTxtPinX() {
        return pinX;
    }

    public void setTxtPinX(DoubleValue value) {
        pinX = value;
    }

    private DoubleValue pinY = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);

    public DoubleValue getTxtPinY() {
        return pinY;
    }

    public void setTxtPinY(DoubleValue value) {
        pinY = value;
    }

    private DoubleValue width = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);

    public DoubleValue getTxtWidth() {
        return width;
    }

    public void setTxtWidth(DoubleValue value) {
        width = value;
    }

    private DoubleValue height = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);

    public DoubleValue getTxtHeight() {
        return height;
    }

    public void setTxtHeight(DoubleValue value) {
        height = value;
    }

    private DoubleValue locPinX = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);

    public DoubleValue getTxtLocPinX() {
        return locPinX;
    }

    public void setTxtLocPinX(DoubleValue value) {
        locPinX = value;
    }

    private DoubleValue locPinY = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);

    public DoubleValue getTxtLocPinY() {
        return locPinY;
    }

    public void setTxtLocPinY(DoubleValue value) {
        locPinY = value;
    }

    private DoubleValue angle = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);

    public DoubleValue getTxtAngle() {
        return angle;
    }

    public void setTxtAngle(DoubleValue value) {
        angle = value;
    }

    private ElementNode elementNode;

    class TextXFormLink extends ElementNode {
        TextXFormLink(TextXForm owner, ElementNode parent) {
            super(owner.label(), parent);

            this.owner = owner;
        }

        @Override
        boolean isRemovable() {
            // The owner's default state decides removal, so an untouched transform can be dropped
            // from the tree.
            return this.owner.isDefault();
        }

        private TextXForm owner;
    }

    @Override
    public Object deepClone() throws Exception {
        // The copy is taken first so that only the new object's fields are replaced.
        Object newObj = this.copy();
        // Replace the shallow copied members with copies of their own.
        ObjectCloner.cloneFields(newObj);
        return newObj;
    }

    /**
     * Object.clone does not throw here because the class is Cloneable. The catch only converts the
     * checked exception.
     */
    protected Object copy() {
        try {
            return clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
