/*
 * Moves manual layout values between chart element wrappers and layout markup. applyLayout copies
 * a layout's position, size, modes (into margins) and extension lists (into paddings) onto the
 * wrapper, and skips layouts that fail isValidBounds. applyLayoutDeferred does the reverse. It
 * calls the provider to create a layout element only when needsLayout finds a coordinate set. NaN
 * marks an unset coordinate in both directions, and the two methods reverse each other's width,
 * height and layout-target mappings.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FactorElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LayoutElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ManualLayout;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;

class ShapeLayoutHelper {
    public static void applyLayout(ChartShapeWrapper shape, LayoutElement layout) {
        if (layout == null) {
            return;
        }

        ManualLayout manualLayout = layout.getManualLayout();

        // A missing or out-of-range manual layout leaves the shape completely unchanged.
        if (manualLayout == null || !isValidBounds(manualLayout)) {
            return;
        }


        // A ChartAxes without an X mode gets X reset to NaN even when a value exists. Other shapes
        // keep their X when none is given, and the same holds for Y below.
        if (TypeHelper.isOfType(shape, ChartAxes.class) && manualLayout.getXMode() == null) {
            shape.setX(Float.NaN);
        } else if (manualLayout.getX() != null) {
            shape.setX((float) manualLayout.getX().getValue());
        }
        if (TypeHelper.isOfType(shape, ChartAxes.class) && manualLayout.getYMode() == null) {
            shape.setY(Float.NaN);
        } else if (manualLayout.getY() != null) {
            shape.setY((float) manualLayout.getY().getValue());
        }
        if (manualLayout.getW() != null) {


            // With width mode factor 1 the stored width is X plus W. For example, X 0.2 and W 0.5
            // give 0.7. Without an X this throws NotImplementedException. Height follows the same
            // rule with Y.
            if (manualLayout.getWMode() != null && manualLayout.getWMode().getFactor() == 1) {

                if (manualLayout.getX() == null) {
                    throw new NotImplementedException();
                }

                shape.setWidth((float) (manualLayout.getX().getValue() + manualLayout.getW().getValue()));
            } else {
                shape.setWidth((float) manualLayout.getW().getValue());
            }
        }
        if (manualLayout.getH() != null) {
            if (manualLayout.getHMode() != null && manualLayout.getHMode().getFactor() == 1) {
                if (manualLayout.getY() == null) {
                    throw new NotImplementedException();
                }

                shape.setHeight((float) (manualLayout.getY().getValue() + manualLayout.getH().getValue()));
            } else {
                shape.setHeight((float) manualLayout.getH().getValue());
            }
        }

        // Layout modes replace the margins only when present: the X mode goes to left, Y to top, H
        // to bottom and W to right.
        shape.setMarginLeft(chooseAnchor(shape.getMarginLeft(), manualLayout.getXMode()));
        shape.setMarginTop(chooseAnchor(shape.getMarginTop(), manualLayout.getYMode()));
        shape.setMarginBottom(chooseAnchor(shape.getMarginBottom(), manualLayout.getHMode()));
        shape.setMarginRight(chooseAnchor(shape.getMarginRight(), manualLayout.getWMode()));

        if (TypeHelper.isOfType(shape, ChartAxes.class) && manualLayout.getLayoutTarget() != null) {
            // Layout target 2 maps to plot-area type 1, and any other target to 0.
            shape.getChart().getPlotArea().setLayoutTargetType(manualLayout.getLayoutTarget().getValue() == 2 ? 1 : 0);
        }


        // The layout's extension list goes to the left padding and the manual layout's extension
        // list to the bottom padding, and each is kept when absent.
        shape.setPaddingLeft(chooseExtent(shape.getPaddingLeft(), layout.getExtLst()));
        shape.setPaddingBottom(chooseExtent(shape.getPaddingBottom(), manualLayout.getExtensionList()));
    }

    public static void applyLayoutDeferred(ChartShapeWrapper shape, ValueProvider<LayoutElement> layout) {
        // When X, Y, width and height are all NaN, nothing is written and the provider is never
        // invoked.
        if (!needsLayout(shape)) {
            return;
        }

        LayoutElement layoutElement = layout.invoke();

        ManualLayout manualLayout = layoutElement.addManualLayout();
        if (!SingleUtils.isNaN(shape.getX())) {
            manualLayout.createX().setValue(shape.getX());
        }
        if (!SingleUtils.isNaN(shape.getY())) {
            manualLayout.createY().setValue(shape.getY());
        }
        // ChartExtension shapes get no W, H, X mode or Y mode. For other shapes a missing X or Y
        // mode is written as factor 1.
        if (!TypeHelper.isOfType(shape, ChartExtension.class)) {
            if (!SingleUtils.isNaN(shape.getWidth())) {
                float width = shape.getWidth();
                // Undoes the sum from applyLayout: a width of 0.7 with X 0.2 writes W 0.5. Skipped
                // when X is NaN.
                if (shape.getMarginRight() != null && shape.getMarginRight().getFactor() == 1 && !SingleUtils.isNaN(shape.getX())) {
                    width -= shape.getX();
                }
                manualLayout.createW().setValue(width);
            }
            if (!SingleUtils.isNaN(shape.getHeight())) {
                float height = shape.getHeight();
                if (shape.getMarginBottom() != null && shape.getMarginBottom().getFactor() == 1 && !SingleUtils.isNaN(shape.getY())) {
                    height -= shape.getY();
                }
                manualLayout.createH().setValue(height);
            }
            FactorElement xMode = shape.getMarginLeft();
            if (xMode == null) {
                xMode = new FactorElement();
                xMode.setFactor(1);
            }
            manualLayout.setXMode(xMode);
            FactorElement yMode = shape.getMarginTop();
            if (yMode == null) {
                yMode = new FactorElement();
                yMode.setFactor(1);
            }
            manualLayout.setYMode(yMode);
        }
        // The H and W modes are written as stored, including null.
        manualLayout.setHMode(shape.getMarginBottom());
        manualLayout.setWMode(shape.getMarginRight());

        if (TypeHelper.isOfType(shape, ChartAxes.class)) {
            // Plot-area type 0 writes target 1 and other types write 2, so targets 1 and 2 survive
            // a round trip.
            manualLayout.createLayoutTarget().setValue(shape.getChart().getPlotArea().getLayoutTargetType() == 0 ? 1 : 2);
        }

        layoutElement.setExtLst(shape.getPaddingLeft());
        manualLayout.setExtensionList(shape.getPaddingBottom());
    }

    static boolean needsLayout(ChartShapeWrapper shape) {
        // True as soon as any one of the four values is a number.
        return !SingleUtils.isNaN(shape.getX()) ||
                !SingleUtils.isNaN(shape.getY()) ||
                !SingleUtils.isNaN(shape.getWidth()) ||
                !SingleUtils.isNaN(shape.getHeight());

    }

    // X and Y in factor mode 1, and every width and height, must lie between 0 and 1.
    static boolean isValidBounds(ManualLayout layout) {
        // Values of exactly 0 or 1 pass. A null value never fails, and an out-of-range X or Y
        // fails only when its mode has factor 1.
        return !((layout.getX() != null && (layout.getX().getValue() < 0 || layout.getX().getValue() > 1) &&
                layout.getXMode() != null && layout.getXMode().getFactor() == 1) ||

                (layout.getY() != null && (layout.getY().getValue() < 0 || layout.getY().getValue() > 1) &&
                        layout.getYMode() != null && layout.getYMode().getFactor() == 1) ||

                (layout.getH() != null && (layout.getH().getValue() < 0 || layout.getH().getValue() > 1)) ||
                (layout.getW() != null && (layout.getW().getValue() < 0 || layout.getW().getValue() > 1)));
    }

    private static FactorElement chooseAnchor(FactorElement anchor, FactorElement layoutAnchor) {
        // The layout's value wins, and the existing value is kept only when the layout gives null.
        return layoutAnchor != null ? layoutAnchor : anchor;
    }

    private static CopyableElement chooseExtent(CopyableElement extent, CopyableElement layoutExtent) {
        // Same preference as chooseAnchor, applied to extension lists.
        return layoutExtent != null ? layoutExtent : extent;
    }
}
