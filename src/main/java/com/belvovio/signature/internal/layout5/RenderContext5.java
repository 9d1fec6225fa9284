/*
 * Holds the inputs for rendering one node, with styles and formatting built lazily. Each starts
 * from the parent's values, or from an empty instance at the root, then layers the base values on
 * top. The first result is cached, so later changes to the base values are not seen.
 */
package com.belvovio.signature.internal.layout5;

final class RenderContext5
{
    private TextProperties                             parent;
    private ShapeProperties10                      nodeState;
    private DataLabelList                             baseStyles;
    private ParagraphProperties3                   baseFormatting;
    private ShapeStyleApplier                           layout;
    private float                                         lineSpacing;
    private DataLabelList                             styles;
    private ParagraphProperties3                   formatting;

    RenderContext5(TextProperties parent, ShapeProperties10 nodeState, DataLabelList baseStyles, ParagraphProperties3 baseFormatting, ShapeStyleApplier layout, float lineSpacing)
    {
        this.parent = parent;
        this.nodeState = nodeState;
        this.baseStyles = baseStyles;
        this.baseFormatting = baseFormatting;
        this.layout = layout;
        this.lineSpacing = lineSpacing;
    }

    final float getLineSpacing()
    {
        return lineSpacing;
    }

    final DataLabelList getStyles()
    {
        if (styles == null)
        {
            // Unlike getFormatting, no copy() is taken here, so inheritFrom acts on the object
            // returned by parent.getStyles().
            styles = parent != null
                    ? parent.getStyles()
                    : new DataLabelList();

            styles.inheritFrom(baseStyles);
        }

        return styles;
    }

    final ParagraphProperties3 getFormatting()
    {
        if (formatting == null)
        {
            // A copy of the parent's defaults is taken, so inheritFrom below works on the copy.
            formatting = parent != null
                    ? parent.getDefaults().copy()
                    : new ParagraphProperties3();

            formatting.inheritFrom(baseFormatting);
        }

        return formatting;
    }

    final AxisDisplay getContext()
    {
        // A root context has no parent and therefore returns null.
        return parent != null
                ? parent.getContext()
                : null;
    }

    final ShapeProperties10 getNodeState()
    {
        return nodeState;
    }

    final TextProperties getParent()
    {
        return parent;
    }

    final ShapeStyleApplier getLayout()
    {
        return layout;
    }
}
