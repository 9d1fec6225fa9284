/*
 * Decides whether a shape should be drawn from its fallback, reporting the reason through the
 * document's warning callback. needsFallback builds a checker around that callback and tests the
 * shape itself. For shapes of kind 9, it also tests each descendant of node type 18 that has a
 * format. Every check returns true at the first unsupported feature it finds, right after emitting
 * a warning, so a call sends at most one warning.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class UnsupportedFeatureChecker {
    private IWarningCallback callback;

    private UnsupportedFeatureChecker(IWarningCallback warningCallback) {
        callback = warningCallback;
    }

    static boolean needsFallback(ShapeBase shapeBase, boolean mstCompatibilityMode) {
        // A new checker is created for each call, so no state carries over between shapes.
        return new UnsupportedFeatureChecker(shapeBase.getDocument().getWarningCallback()).checkShape(shapeBase,
                mstCompatibilityMode);
    }

    private boolean checkShape(ShapeBase shape, boolean mstCompatibilityMode) {

        if (checkContent(shape, mstCompatibilityMode)) {
            return true;
        }

        // Only kind-9 shapes have their descendants examined; the deep list of node type 18 is
        // turned into an array before the loop.
        if (shape.getFormat().getShapeKind() != 9) {
            return false;
        }

        for (Node node : shape.getChildNodes(18, true).toArray()) {
            Shape shapeItem = (Shape) node;
            // Children with a null format are skipped before checkContent reads their format.
            if (shapeItem.getFormat() != null) {
                if (checkContent(shapeItem, mstCompatibilityMode)) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean checkDrawingMl(ShapeBase shape) {
        ShapeFormatBase shapeFormat = shape.getFormat();
        // A DrawingML shape placed relative to horizontal position 6 or 7 with a nonzero rotation
        // falls back only when the document's compatibility settings contain a
        // doNotFlipMirrorIndents option.
        if (shape.isDrawingMl()) {
            int relativeHorizontalPosition = shape.getRelativeHorizontalPosition();
            if (relativeHorizontalPosition == 6 || relativeHorizontalPosition == 7) {
                if (MathUtils.isNonZero(shapeFormat.getRotation()) && hasFlippedIndents(shape)) {
                    return warn("Some of DrawingML shape features are not supported upon rendering." +
                            "DrawingML shape will be replaced with its fallback VML shape.");
                }
            }
        }

        // This point is reached for every kind-8 shape, DrawingML or not, and the cast depends on
        // kind-8 formats being DmlShape2.
        DmlShape2 dmlShapeFormat = (DmlShape2) shapeFormat;
        // With an effect present, the effect-type test runs first; after that, a DrawingML shape
        // with fill type 5 falls back unless its stroke width is exactly 255.
        if (dmlShapeFormat.getEffect() != null) {
            if (checkDrawingFill(shape)) {
                return true;
            }

            if (shape.isDrawingMl() && dmlShapeFormat.getFill().getFillType() == 5) {
                if (dmlShapeFormat.getStrokeWidth() != 255) {
                    return warn("Some of DrawingML shape features are not supported upon rendering." +
                            "DrawingML shape will be replaced with its fallback VML shape.");
                }
            }
        }

        return false;
    }

    private boolean checkContent(ShapeBase shape, boolean mstCompatibilityMode) {
        // Only markup language 0 is examined, and any other value never needs a fallback.
        if (shape.getMarkupLanguage() != 0) {
            return false;
        }
        ShapeFormatBase format = shape.getFormat();
        if (format.getShapeKind() == 8) {
            return checkDrawingMl(shape);
        }

        // Example: in compatibility mode, a content part whose base style has content type
        // application/inkml+xml is kept; every other content part, and every content part outside
        // that mode, warns and returns true.
        if (format.getShapeKind() == 11) {
            if (mstCompatibilityMode && "application/inkml+xml".equals(((ShapeFormat3) format).getBaseStyle()
                    .getContentType())) {
                return false;
            }

            return warn("Content part is not supported and will be replaced with its fallback shape.");
        }

        // Kind 13 falls back unconditionally, whatever the compatibility mode is.
        if (format.getShapeKind() == 13) {
            return warn("New chart types of MS Word 2016 are not supported: the chart will be rendered with" +
                    " using its fallback shape.");
        }

        return false;
    }

    private static boolean hasFlippedIndents(ShapeBase shapeBase) {
        Document document = ObjectUtil.cast(shapeBase.getDocument(),
                Document.class);
        // A null result from the cast gives false, and only the presence of the option is tested,
        // not its value.
        return document != null && document.getCompatibilityOptions().getSettings().getOption("doNotFlipMirrorIndents") != null;
    }

    private boolean checkDrawingFill(ShapeBase shape) {
        ShapeFormatBase format = shape.getFormat();
        BorderSet5 effect = ((DmlShape2) format).getEffect();
        // Effect type ids 0, 2, 6, 8, 10, 11, 15 and 16 fall back only when a legacy attribute is
        // set; ids 27 through 38 always fall back; any other id passes.
        switch (effect.getDescriptor().getTypeId()) {
            case 0:
            case 2:
            case 6:
            case 8:
            case 10:
            case 11:
            case 15:
            case 16:
                if (hasLegacyAttributes(shape)) {
                    return warn("Some of DrawingML shape features are not supported upon rendering.DrawingML shape will be replaced with its fallback VML shape.");
                }

                break;
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
                return warn("Some of DrawingML shape features are not supported upon rendering.DrawingML shape will be replaced with its fallback VML shape.");
            default:
                break;
        }

        return false;
    }

    private static boolean hasLegacyAttributes(ShapeBase shapeBase) {
        // Attributes 1985 and 1984 count only when present and nonzero; each is read once for the
        // null test and again for its value, which must be an Integer.
        if (shapeBase.getDirectShapeAttr(1985) != null) {
            if (((Integer) shapeBase.getDirectShapeAttr(1985)).intValue() != 0) {
                return true;
            }
        }

        if (shapeBase.getDirectShapeAttr(1984) != null) {
            if (((Integer) shapeBase.getDirectShapeAttr(1984)).intValue() != 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * The source and type parameters are ignored: every warning is built with source 65536, type 2
     * and the given text, and it is dropped when no callback is set.
     */
    private void emitWarning(final int source, final int type, final String description) {
        if (callback != null) {
            callback.warning(new WarningInfo(65536, 2, description));
        }
    }

    /**
     * Always returns true so callers can write return warn(...) and stop at the first unsupported
     * feature; the result is true even when no callback receives the warning.
     */
    private boolean warn(final String description) {
        emitWarning(65536, 2, description);
        return true;
    }
}
