/*
 * Holds a shape's theme style references for line, fill, effect and font, and turns them into
 * concrete values. The constructor seeds the references from the shape kind and auto-shape type.
 * getFont builds and caches a Font from the font reference and the workbook theme, and
 * getLineWidth resolves the line reference against the theme's line styles.
 */
package com.belvovio.signature.internal.office.spreadsheet.engine;

import com.belvovio.signature.internal.office.spreadsheet.engine.runtime.helpers.strings.ElementName;

class ShapeStyle {
    private Shape shape;
    StyleMatrixReference lineRef;
    StyleMatrixReference fontRef;
    Font font;
    StyleMatrixReference fillRef;
    StyleMatrixReference effectRef;
    private static final ElementName FONT_NAMES = new ElementName("major", "minor");

    /**
     * The first call fixes the result; later changes to fontRef do not affect a cached font.
     */
    Font getFont() {
        if (font != null) {
            return font;
        }

        font = new Font(shape.getWorksheets(), shape, true);

        if (fontRef != null) {
            Workbook workbook = shape.getWorksheets().getWorkbook();
            int scheme = 0;

            if (fontRef.idx != null) {
                // major maps to scheme 1 and minor to 2; a null idx or any other value keeps 0.
                switch (FONT_NAMES.indexOf(fontRef.idx)) {
                    case 0:
                        scheme = 1;
                        break;
                    case 1:
                        scheme = 2;
                        break;
                }
            }

            String fontName;
            // Any idx other than major, including null, looks up the minor font name for the
            // workbook's region; Calibri is used when the theme gives none.
            boolean isMajor = "major".equals(fontRef.idx);
            fontName = workbook.getTheme().fontScheme.getFontName(workbook.getSettings().getRegion(), isMajor);

            if (fontName == null) {
                fontName = "Calibri";
            }

            font.setSchemeFont(fontName, (fontRef.idx != null), scheme);

            if (fontRef.color != null) {
                font.setSchemeColor(fontRef.color);
            }
        } else {
            font.setSchemeFont("Calibri", false, 0);
        }

        return font;
    }

    int getLineWidth() {
        // Index 0 means no line. Index n reads the theme line style at n - 1 when the list has at
        // least n entries and that style's width is specified; otherwise it falls back to 25400
        // for n above 1 or 9525 for n = 1. For example, idx 2 with only one theme line style gives
        // 25400.
        int index = Convert2.toInt32(lineRef.idx);

        if (index == 0) {
            return 0;
        } else {
            WorkbookTheme theme = shape.getWorksheets().getWorkbook().getTheme();

            if (theme != null && theme.formatScheme != null && index <= theme.getLineStyles().size()) {
                LineFormat format = (LineFormat) theme.getLineStyles().get(index - 1);

                if (format.isSpecified(0)) {
                    return format.getWidthEmu();
                }
            }

            return index == 0 ? 0 : (index > 1 ? 25400 : 9525);
        }
    }

    ShapeStyle(Shape shape) {
        this.shape = shape;

        // Chart shapes get zero line, fill and effect references and the minor font, with no
        // colors set.
        if (shape instanceof ChartShape) {
            initChartStyle();
        } else {
            initShapeStyle();
        }
    }

    private void initChartStyle() {
        lineRef = new StyleMatrixReference("0");
        fillRef = new StyleMatrixReference("0");
        effectRef = new StyleMatrixReference("0");
        fontRef = new StyleMatrixReference("minor");
    }

    private void initShapeStyle() {
        // With a null shape all references stay null.
        if (shape == null) {
            return;
        }

        switch (shape.getAutoShapeType()) {
            case 19:
            case 20:
            case 32:
            case 85:
            case 86:
            case 87:
            case 88:
            case 185:
            case 186:
                lineRef = new StyleMatrixReference("1");
                lineRef.color.setValue(4, 4);
                fillRef = new StyleMatrixReference("0");
                fillRef.color.setValue(4, 4);
                effectRef = new StyleMatrixReference("0");
                effectRef.color.setValue(4, 4);
                fontRef = new StyleMatrixReference("minor");
                fontRef.color.setValue(4, 1);

                break;
            case 2107:
                lineRef = new StyleMatrixReference("0");
                fillRef = new StyleMatrixReference("0");
                effectRef = new StyleMatrixReference("0");
                fontRef = new StyleMatrixReference("minor");
                break;
            // Any other auto-shape type gets line reference 2 with an added color transform and
            // fill reference 1, where the listed types above use 1 and 0.
            default:
                lineRef = new StyleMatrixReference("2");
                lineRef.color.setValue(4, 4);
                lineRef.color.getTransforms().add(new ColorTransform(1, 50000));
                fillRef = new StyleMatrixReference("1");
                fillRef.color.setValue(4, 4);
                effectRef = new StyleMatrixReference("0");
                effectRef.color.setValue(4, 4);
                fontRef = new StyleMatrixReference("minor");
                fontRef.color.setValue(4, 1);

                break;
        }
    }

    void copyFrom(ShapeStyle st, CopyOptions copyOptions) {
        // Only the four references are copied, each into this style's existing object, so they
        // must be non-null here.
        lineRef.copy(st.lineRef);
        fontRef.copy(st.fontRef);
        fillRef.copy(st.fillRef);
        effectRef.copy(st.effectRef);
    }
}
