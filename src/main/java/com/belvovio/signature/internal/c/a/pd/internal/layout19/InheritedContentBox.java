package com.belvovio.signature.internal.c.a.pd.internal.layout19;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper;

/**
 * Class for inheritance of properties between Contents
 */
final class InheritedContentBox extends ContentBox {
    /**
     * Initializes new instance of Inherited content structure
     *
     * @param context             Parent content object.
     * @param inheritanceSettings The settings that defines which fields of
     *                            parent context object will be transfered to this.
     */
    InheritedContentBox(ContentBox context, FlagSet inheritanceSettings) {
        // Check for null parent object being assigned
        LatexHelper.checkNotNull(context, "context");
        LatexHelper.checkNotNull(inheritanceSettings, "inheritanceSettings");

        // Initialization of content properties
        Point2 parentLocation = context.getPosition();
        // With the bounds flag set, parent and child share one Point2 and move together; otherwise
        // the child gets its own copy.
        position = inheritanceSettings.getBoundsFlag()
                ? parentLocation
                : new Point2(parentLocation.x, parentLocation.y);

        // Share the parent row or start a new one.
        row = inheritanceSettings.getColorFlag() ? context.getRow() : new PageRow();

        // Bound nodes are copied only into a fresh row. A shared row already holds them, and
        // adding them again would duplicate them.
        if (!inheritanceSettings.getColorFlag() && inheritanceSettings.getBoundsFlag()) {
            // Inherit only bound elements.
            row.addNodes(context.getRow().getBoundNodes());
        }

        // Height is inherited only with the fill flag and starts at 0 otherwise; the offset object
        // is always shared with the parent.
        height = inheritanceSettings.getFillFlag() ? context.getHeight() : 0;
        offset = context.getOffset();
    }
}
