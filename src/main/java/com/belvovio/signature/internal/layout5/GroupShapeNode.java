package com.belvovio.signature.internal.layout5;

/**
 * Container shape of one of the group kinds 3, 4, 9 or 12, with its own
 * outline, effects, text box and opacity.
 */
class GroupShapeNode extends ContainerShapeSearch implements ShapeEffects {
    private LineFormat3 outline;
    private TextFormatSet shadow;
    private LayoutShape textBox;
    private int shapeType;
    /**
     * Defaults to 255 until setOpacity is called.
     */
    private int opacity = 255;

    /**
     * Creates a new shape container of the specified kind.
     *
     * @param shapeType one of 3, 9, 4 or 12
     */
    GroupShapeNode(int shapeType) {
        // Any other kind is rejected, so getShapeKind only ever returns 3, 4, 9 or 12.
        if (shapeType != 3 && shapeType != 9
                && shapeType != 4 && shapeType != 12)
            throw new IllegalArgumentException("Unexpected group shape type.");
        this.shapeType = shapeType;
    }

    @Override
    final ShapeFormatBase deepCopy(boolean isDeep, NodePairHandler handler) {
        // The text box is deep-copied so the copy does not share it with the original.
        GroupShapeNode c = (GroupShapeNode) super.deepCopy(isDeep, handler);
        if (textBox != null)
            c.textBox = textBox.deepCopy();
        return c;
    }

    /**
     * Returns the container kind given to the constructor.
     */
    @Override
    final int getShapeKind() {
        return shapeType;
    }

    final LayoutShape getTextBox() {
        return textBox;
    }

    final void setTextBox(LayoutShape value) {
        textBox = value;
    }

    /**
     * Returns the opacity of this group, 255 by default.
     */
    final int getOpacity4() {
        return opacity;
    }

    /**
     * Sets the opacity of this group.
     */
    final void setOpacity(int value) {
        opacity = value;
    }

    /**
     * Walks up through the parent groups of the given container.
     *
     * @return {@code true} if a parent of kind 5 is reached through parents of kind 3,
     *         {@code false} otherwise
     */
    final boolean isInGroup(GroupShapeNode c) {
        ShapeFormatBase parent;
        // Climbs only while the parent element has node type 17. A missing format, or any kind
        // other than 3 or 5, ends the climb with false.
        for (; c.getParentElement() != null && c.getParentElement().getNodeType() == 17; c = (GroupShapeNode) parent) {
            if ((parent = ((GroupShape) c.getParentElement()).getFormat()) == null) {
                return false;
            } else if (parent.getShapeKind() == 5) {
                return true;
            } else if (parent.getShapeKind() != 3) {
                return false;
            }
        }
        return false;
    }

    @Override
    public final LineFormat3 getOutline() {
        return outline;
    }

    @Override
    public final void setOutline(LineFormat3 value) {
        outline = value;
    }

    @Override
    public final TextFormatSet getFillDetails() {
        // Returns the value stored by setEffect.
        return shadow;
    }

    @Override
    public final void setEffect(TextFormatSet value) {
        shadow = value;
    }
}
