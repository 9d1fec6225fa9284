package com.belvovio.signature.internal.layout5;

/// <summary>
///     Represents a shape style element of a chart.
/// </summary>
final class ShapeStyle extends ChartElement {
    /**
     Gets or sets the style name.

     @return The style name.
     */
    private String name;
    /**
     * Every property starts as null until set, and the getters return null rather than a default
     * value.
     */
    final String getName() {
        return name;
    }
    final void setName(String value) {
        name = value;
    }

    /**
     Gets or sets the fill definition.

     @return The fill definition.
     */
    private BorderSet5 fill;
    /**
     * The setters store the given reference itself, with no copy and no null check, so later
     * changes to that object show up in this style.
     */
    final BorderSet5 getFill() {
        return fill;
    }
    final void setFill(BorderSet5 value) {
        fill = value;
    }

    /**
     Gets or sets the border definition.

     @return The border definition.
     */
    private GeometryParams border;
    final GeometryParams getBorder() {
        return border;
    }
    final void setBorder(GeometryParams value) {
        border = value;
    }

    /**
     Gets or sets the shadow reference.

     @return The shadow reference.
     */
    private ReferenceHolder shadow;
    final ReferenceHolder getShadow() {
        return shadow;
    }
    final void setShadow(ReferenceHolder value) {
        shadow = value;
    }

    /**
     Gets or sets the parameters of a text frame.

     @return The text frame parameters.
     */
    private TextFormatSet frame;
    final TextFormatSet getFrame() {
        return frame;
    }
    final void setFrame(TextFormatSet value) {
        frame = value;
    }
}
