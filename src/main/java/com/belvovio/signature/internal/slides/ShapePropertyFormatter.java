/*
 * Turns one of nine SmartArt layout properties into its text form, chosen by an integer code from
 * 1 to 9; getPropertyText applies this to the element's model, read as SmartArtProperties.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.BranchType;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DirectionMapper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExactRelativeConverter;
import com.belvovio.signature.internal.c.a.s.internal.markup2.IndentKind;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LabelPositionValues;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SmartArtProperties;

class ShapePropertyFormatter extends ChartElement {
    public ShapePropertyFormatter(SmartArtProperties source) {
    }

    public String getPropertyText(int propertyType) {
        return ShapePropertyFormatter.formatProperty(this.getPropertySource(), propertyType);
    }

    /**
     * Returns null when the source is null, the code is outside 1 to 9, or the property the code
     * selects is unset. Each check tests both the property and the code, so an unset property
     * never lets another branch match. Enumerated values go through their own formatter, booleans
     * become "1" or "0", and the two child counts use toString. Example: code 3 with bulletEnabled
     * true gives "1"; code 4 with chMax unset gives null.
     */
    public static String formatProperty(SmartArtProperties source, int propertyType) {
        if (source != null) {
            if (source.getAnimLvl() != null && propertyType == 1) {
                return LabelPositionValues.format(source.getAnimLvl().getValue());
            }
            if (source.getAnimOne() != null && propertyType == 2) {
                return BranchType.formatBranchType(source.getAnimOne().getValue());
            }
            if (source.getBulletEnabled() != null && propertyType == 3) {
                return source.getBulletEnabled().getValue() ? "1" : "0";
            }
            if (source.getChMax() != null && propertyType == 4) {
                return source.getChMax().toString();
            }
            if (source.getChPref() != null && propertyType == 5) {
                return source.getChPref().toString();
            }
            if (source.getDir() != null && propertyType == 6) {
                return DirectionMapper.formatValue(source.getDir().getValue());
            }
            if (source.getHierBranch() != null && propertyType == 7) {
                return IndentKind.formatIndent(source.getHierBranch().getValue());
            }
            if (source.getOrgChart() != null && propertyType == 8) {
                return source.getOrgChart().getValue() ? "1" : "0";
            }
            if (source.getResizeHandles() != null && propertyType == 9) {
                return ExactRelativeConverter.formatMode(source.getResizeHandles().getValue());
            }
        }
        return null;
    }

    /**
     * If the model is not a SmartArtProperties, this cast throws ClassCastException.
     */
    private SmartArtProperties getPropertySource() {
        return (SmartArtProperties)this.getModel();
    }
}
