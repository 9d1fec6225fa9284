/*
 * Holds one border, loaded from a property list at a given index, plus a distance value read by
 * name. It copies these onto other Border objects: line style, width and color only when the
 * stored border is visible, and the distance only when it is specified.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class BorderSpec {
    private Border border;
    private double width;

    BorderSpec(FontPropertyList propertyList, int index, String name) {
        StringUtil2.isNotEmpty(name);
        border = new Border();
        MergeUtil.loadBorder(propertyList, index, border);
        // This may be the unspecified marker that MathUtils.isUnspecified detects; hasWidth and
        // getWidth guard against it.
        width = propertyList.getDoubleProperty(name);
    }

    final void copyStyleTo(Border target) {
        if (border.isVisible()) {
            target.setLineStyle(border.getLineStyle());
            target.setLineWidth(border.getLineWidth());
            target.setColorInfo(border.getColorInfo());
        }
    }

    final void applyWidthTo(Border target) {
        if (hasWidth()) {
            target.setDistanceFromTextLenient(width);
        }
    }

    final boolean isVisible() {
        return border.isVisible();
    }

    final int getLineStyle() {
        return border.getLineStyle();
    }

    final boolean hasWidth() {
        if (!MathUtils.isUnspecified(width)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Falls back to 0.0, so callers never receive the unspecified marker.
     */
    final double getWidth() {
        if (hasWidth()) {
            return width;
        } else {
            return 0.0;
        }
    }
}
