/*
 * Draws a text signature as a text-effect shape on selected worksheets of a workbook and records
 * where it was placed. apply resolves the workbook and the requested 1-based page numbers, then
 * calls signWorksheet for each sheet, traces the sign and reports progress after every page.
 * signWorksheet picks a row from the first printing page break and resolves colors, font and
 * rotation from the text options. It then creates the shape, styles its shadow, fill and outline,
 * and adds a BaseSignature entry describing the placement.
 */
package com.belvovio.signature.cells.sign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.extensions.signoptions.SignatureExtension;
import com.belvovio.signature.domain.extensions.signoptions.TextShadow;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.handlers.PageSigner;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.shapes4.CellArea;
import com.belvovio.signature.internal.shapes4.FillFormat;
import com.belvovio.signature.internal.shapes4.ImageOrPrintOptions;
import com.belvovio.signature.internal.shapes4.LineFormat;
import com.belvovio.signature.internal.shapes4.ShadowEffect;
import com.belvovio.signature.internal.shapes4.Shape;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.shapes4.Worksheet;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;

import java.util.Iterator;

public class CellsTextSigner extends InstanceRegistry<CellsTextSigner> implements PageSigner {
    /**
     * First candidate passed to selectValue for the outline color, ahead of the options' own fore
     * color and black.
     */
    static final Color defaultForeColor = Color.getLightGray();
    /**
     * All four ARGB components are zero, so alpha 0 makes it fully transparent; first candidate
     * for the background fill color.
     */
    static final Color transparentColor = Color.fromArgb(0, 0, 0, 0);

    @Override
    public void apply(SignTask task, SignOptions options) {
        final TextSignOptions textOptions = Operators.as(options, TextSignOptions.class);
        final Workbook workbook = Operators.as(task.getDocumentContext().getDocument(), Workbook.class);

        if (workbook != null) {
            // The sheet count is passed so the options can turn their page selection into concrete
            // 1-based sheet numbers.
            Iterator iterator = options.getPageNumbers(workbook.getWorksheets().getCount()).iterator();
            try {
                while (iterator.hasNext()) {
                    int pageNumber = Operators.unboxing(iterator.next(), int.class).intValue();
                    // Page numbers are 1-based while the worksheet collection is 0-based, so page
                    // 1 maps to index 0.
                    final Worksheet worksheet = workbook.getWorksheets().get(pageNumber - 1);
                    try {
                        signWorksheet(worksheet, textOptions, pageNumber);
                    } catch (Exception ex) {
                        // A failure on one sheet is only printed; the loop goes on, and the page
                        // is still traced as signed below.
                        System.out.println(ex.getMessage());
                    }
                    task.traceSignAdded(textOptions, pageNumber);
                    // A false return from reportProgress stops signing the remaining pages.
                    if (!task.reportProgress()) {
                        break;
                    }
                }
            } finally {
                // The iterator is disposed in finally even when the loop breaks early or throws.
                if (Operators.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }

    private void signWorksheet(Worksheet worksheet, TextSignOptions options, int pageNumber) throws Exception {
        int row = 0;
        int col = 0;
        // Paper width minus the bottom and top margins, times 72 points per inch; for example 8.5
        // - 0.75 - 0.75 = 7 gives 504. It only feeds the width written to the signature bounds.
        double printableArea = (worksheet.getPageSetup().getPaperWidth() - worksheet.getPageSetup().getBottomMarginInch() - worksheet.getPageSetup().getTopMarginInch()) * 72;
        CellArea[] breaks = worksheet.getPrintingPageBreaks(new ImageOrPrintOptions());
        // Without page breaks, row stays 0 and the signature goes at the sheet's first row.
        if (breaks != null && breaks.length > 0) {
            // place the signature on the row where half of the first printed page's height is passed
            final CellArea cellArea = breaks[0];
            double totalSheetHeight = 0;
            for (int index = 0; index <= cellArea.EndRow; index++) {
                totalSheetHeight += worksheet.getCells().getRows().get(index).getHeight();
            }
            double halfHeight = totalSheetHeight / 2;
            double height = 0;
            // Because the check uses a strict greater-than, the row reaching exactly half still
            // moves on. Example: heights 10, 20, 30, 40 sum to 100 with half 50; running sums 10,
            // 30, 60 first exceed 50 at index 2, so row 2 is used.
            for (int index = 0; index <= cellArea.EndRow; index++) {
                height += worksheet.getCells().getRows().get(index).getHeight();
                if (height > halfHeight) {
                    row = index;
                    break;
                }
            }
        }

        // Each color and font setting is resolved by the options' selectValue or choose helper
        // from a class default, the user's value and a fallback; the helper decides which one
        // wins.
        Color foreColor = options.selectValue(defaultForeColor, Color.fromJava(options.getForeColor()), Color.fromJava(TextSignOptions.blackColor));
        Color backColor = options.selectValue(transparentColor, Color.fromJava(options.getBackgroundColor()), Color.fromJava(TextSignOptions.transparentColor));

        String fontFamily = options.selectValue("Arial", options.getFont().getFamilyName(), "Times New Roman");
        int fontSize = options.selectValue(14, Operators.castToInt32(options.getFont().getSize(), 13), Operators.castToInt32(14f, 13));
        boolean strikethrough = options.choose(false, options.getFont().getStrikeout(), false);
        boolean fontBold = options.choose(false, options.getFont().getBold(), false);
        boolean fontItalic = options.choose(false, options.getFont().getItalic(), false);
        // The rotation is chosen from the embedded flag, 45 degrees and the configured angle, then
        // cast to int.
        int rotationAngle = Operators.castToInt32(options.choose(options.isEmbedded(), 45.0, options.getRotationAngle()), 14);
        double backgroundTransparency = options.selectValue(0.5, options.getBackgroundTransparency(), 0.0);

        // Fixed placement and size passed to addTextEffect; left, top and height also go into the
        // recorded bounds.
        int left = 8;
        int top = 1;
        int width = 800;
        int height = 130;

        // The shape is anchored at the chosen row and column 0, with height 130 and width 800.
        Shape shape = worksheet.getShapes().addTextEffect(
                0,
                options.getText(),
                fontFamily,
                fontSize,
                fontBold,
                fontItalic,
                row,
                left,
                col, top, height, width);
        // Reassigning width after the shape exists changes only the width written to the signature
        // bounds, not the drawn shape.
        width = (int) printableArea;

        shape.getTextOptions().setStrikeout(strikethrough);
        //Shadow Effect
        Iterator extensions = options.getExtensions().iterator();
        try {
            while (extensions.hasNext()) {
                TextShadow textShadow = Operators.as((SignatureExtension) extensions.next(), TextShadow.class);
                if (textShadow != null) {
                    ShadowEffect rotationEffect = shape.getShadowEffect();
                    rotationEffect.setDistance(textShadow.getDistance());
                    rotationEffect.setAngle(textShadow.getAngle());
                    // The shadow color comes from the options' border color, not from the
                    // TextShadow extension.
                    rotationEffect.getColor().setColor(com.belvovio.signature.internal.c.a.c.Color.fromArgb(Color.fromJava(options.getBorderColor()).toArgb()));
                    rotationEffect.setTransparency(textShadow.getTransparency());
                }
            }
        } finally {
            if (Operators.is(extensions, IDisposable.class)) {
                ((IDisposable) extensions).dispose();
            }
        }

        FillFormat fill = shape.getFill();
        fill.setFillType(2);
        // The background color is applied only when the fill exposes a solid fill.
        if (fill.getSolidFill() != null) {
            fill.getSolidFill().setColor(com.belvovio.signature.internal.c.a.c.Color.fromArgb(backColor.getNativeObject().getRGB()));
        }

        LineFormat line = shape.getLine();
        line.setFillType(2);
        line.getSolidFill().setColor(com.belvovio.signature.internal.c.a.c.Color.fromArgb(foreColor.getNativeObject().getRGB()));

        fill.setTransparency(backgroundTransparency);
        // Whole turns leave the shape unrotated: 360 or -720 give remainder 0, while 405 is passed
        // unchanged.
        if (rotationAngle != 0 && rotationAngle % 360 != 0) {
            shape.setRotationAngle(rotationAngle);
        }
        shape.setZOrderPosition(0);

        // The recorded signature holds the row, column 0, the fixed left, top and height, the
        // printable-area width, and the options' raw rotation angle rather than the value chosen
        // for the shape.
        BaseSignature signature = options.addSignature();
        signature.setPageNumber(pageNumber);
        signature.setRow(row);
        signature.setCol(col);
        signature.setBounds(left, top, width, height);
        signature.setRotation(options.getRotationAngle());
    }

    @Override
    protected Class<CellsTextSigner> getClazz() {
        return CellsTextSigner.class;
    }

    /**
     * Returns the instance held by the InstanceRegistry base for this class.
     */
    public static CellsTextSigner create() {
        return getInstance(CellsTextSigner.class);
    }
}
