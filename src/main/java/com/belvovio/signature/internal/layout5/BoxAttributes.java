package com.belvovio.signature.internal.layout5;

/**
 * Each side value and spacing stays Integer.MIN_VALUE until it is set. Reading one before that and
 * doing arithmetic on it can overflow.
 */
abstract class BoxAttributes
{
    /// <summary>
    /// The border collection of the box.
    /// </summary>
    private BorderCollection borderCollection;

    /// <summary>
    /// Gets the value for the specified side of the box.
    /// </summary>
    /// <param name="side">The side of the box.</param>
    /// <returns>The value for the specified side.</returns>
    final int getValueForSide(String side)
    {
        // Indices come from the order of SIDE_NAMES: top 0, left 1, bottom 2, right 3. Any name
        // outside the table throws IllegalStateException.
        switch (SIDE_NAMES.indexOf(side))
        {
            case 0:
                return topValue;

            case 1:
                return leftValue;

            case 2:
                return bottomValue;

            case 3:
                return rightValue;

            default:
                throw new IllegalStateException(com.belvovio.signature.internal.document.layout.internal.StringUtil
                        .format("Unexpected side value '{0}'", side));
        }
    }

    /// <summary>
    /// Gets the spacing for the specified side of the box.
    /// </summary>
    /// <param name="side">The side of the box.</param>
    /// <returns>The spacing value for the specified side.</returns>
    final int getSpacingForSide(String side)
    {
        // Uses the same SIDE_NAMES indices as getValueForSide. A name not in the table throws
        // IllegalStateException.
        switch (SIDE_NAMES.indexOf(side))
        {
            case 0:
                return topSpacing;

            case 1:
                return leftSpacing;

            case 2:
                return bottomSpacing;

            case 3:
                return rightSpacing;

            default:
                throw new IllegalStateException(com.belvovio.signature.internal.document.layout.internal.StringUtil
                        .format("Unexpected side value '{0}'",side));
        }
    }

    /// <summary>
    /// Creates the box attributes with a new border collection.
    /// </summary>
    protected BoxAttributes()
    {
        // Each instance gets its own collection, so borders are never shared between boxes.
        borderCollection = new BorderCollection();
    }

    /// <summary>
    /// Checks the validity of a border value.
    /// </summary>
    /// <param name="index">The index of the border in the collection.</param>
    /// <param name="value">An object representing the border value.</param>
    /// <returns>True if the border value can be set and is valid; otherwise false.</returns>
    boolean checkBorder(int index, Object value)
    {
        // The cast follows canSet, so any value that canSet accepts must be a Border.
        if (borderCollection.canSet(index, value))
        {
            return BorderCollection.isValid((Border)value);
        }
        return false;
    }

    /// <summary>
    /// The value of the left edge of the box.
    /// </summary>
    private int leftValue = Integer.MIN_VALUE;

    /// <summary>
    /// Sets the value of the left edge of the box.
    /// </summary>
    final void setLeftValue(int value)
    {
        leftValue = value;
    }

    /// <summary>
    /// The value of the right edge of the box.
    /// </summary>
    private int rightValue = Integer.MIN_VALUE;

    /// <summary>
    /// Sets the value of the right edge of the box.
    /// </summary>
    final void setRightValue(int value)
    {
        rightValue = value;
    }

    /// <summary>
    /// The value of the top edge of the box.
    /// </summary>
    private int topValue = Integer.MIN_VALUE;

    /// <summary>
    /// Gets the value of the top edge of the box.
    /// </summary>
    final int getTopValue()
    {
        return topValue;
    }

    /// <summary>
    /// Sets the value of the top edge of the box.
    /// </summary>
    final void setTopValue(int value)
    {
        topValue = value;
    }

    /// <summary>
    /// The value of the bottom edge of the box.
    /// </summary>
    private int bottomValue = Integer.MIN_VALUE;

    /// <summary>
    /// Gets the value of the bottom edge of the box.
    /// </summary>
    final int getBottomValue()
    {
        return bottomValue;
    }

    /// <summary>
    /// Sets the value of the bottom edge of the box.
    /// </summary>
    final void setBottomValue(int value)
    {
        bottomValue = value;
    }

    /// <summary>
    /// The spacing at the top edge of the box.
    /// </summary>
    private int topSpacing = Integer.MIN_VALUE;

    /// <summary>
    /// Gets the spacing at the top edge of the box.
    /// </summary>
    final int getTopSpacing()
    {
        return topSpacing;
    }

    /// <summary>
    /// Sets the spacing at the top edge of the box.
    /// </summary>
    final void setTopSpacing(int value)
    {
        topSpacing = value;
    }

    /// <summary>
    /// The spacing at the left edge of the box.
    /// </summary>
    private int leftSpacing = Integer.MIN_VALUE;

    /// <summary>
    /// Gets the spacing at the left edge of the box.
    /// </summary>
    final int getLeftSpacing()
    {
        return leftSpacing;
    }

    /// <summary>
    /// Sets the spacing at the left edge of the box.
    /// </summary>
    final void setLeftSpacing(int value)
    {
        leftSpacing = value;
    }

    /// <summary>
    /// The spacing at the bottom edge of the box.
    /// </summary>
    private int bottomSpacing = Integer.MIN_VALUE;

    /// <summary>
    /// Gets the spacing at the bottom edge of the box.
    /// </summary>
    final int getBottomSpacing()
    {
        return this.bottomSpacing;
    }

    /// <summary>
    /// Sets the spacing at the bottom edge of the box.
    /// </summary>
    final void setBottomSpacing(int value)
    {
        bottomSpacing = value;
    }

    /// <summary>
    /// The spacing at the right edge of the box.
    /// </summary>
    private int rightSpacing = Integer.MIN_VALUE;

    /// <summary>
    /// Gets the spacing at the right edge of the box.
    /// </summary>
    final int getRightSpacing()
    {
        return rightSpacing;
    }

    /// <summary>
    /// Sets the spacing at the right edge of the box.
    /// </summary>
    final void setRightSpacing(int value)
    {
        rightSpacing = value;
    }

    /// <summary>
    /// Gets the border collection of the box.
    /// </summary>
    final BorderCollection getBorderCollection()
    {
        return borderCollection;
    }

    /// <summary>
    /// The parent node of the box.
    /// </summary>
    private RevisionProperties parentNode;

    /// <summary>
    /// Gets the parent node of the box.
    /// </summary>
    final RevisionProperties getParentNode()
    {
        return parentNode;
    }

    /// <summary>
    /// Sets the parent node of the box.
    /// </summary>
    final void setParentNode(RevisionProperties value)
    {
        parentNode = value;
    }

    /// <summary>
    /// The label of the box.
    /// </summary>
    private String label;

    /// <summary>
    /// Gets the label of the box.
    /// </summary>
    final String getLabel()
    {
        return label;
    }

    /// <summary>
    /// Sets the label of the box.
    /// </summary>
    final void setLabel(String value)
    {
        label = value;
    }

    /// <summary>
    /// The text value of the box.
    /// </summary>
    private String textValue;

    /// <summary>
    /// Gets the text value of the box.
    /// </summary>
    final String getTextValue()
    {
        return textValue;
    }

    /// <summary>
    /// Sets the text value of the box.
    /// </summary>
    final void setTextValue(String value)
    {
        textValue = value;
    }

    /// <summary>
    /// The background color of the box.
    /// </summary>
    private String backgroundColor;

    /// <summary>
    /// Gets the background color of the box.
    /// </summary>
    final String getBackgroundColor() { return backgroundColor; }

    /// <summary>
    /// Sets the background color of the box.
    /// </summary>
    final void setBackgroundColor(String value)
    {
        backgroundColor = value;
    }

    /**
     * The two switch statements depend on this order. Reordering the names changes which field
     * each side returns.
     */
    private static final com.belvovio.signature.internal.document.layout.internal.KeywordTable SIDE_NAMES = new com.belvovio.signature.internal.document.layout.internal.KeywordTable(
            "top",
            "left",
            "bottom",
            "right");
}
