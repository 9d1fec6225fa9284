/*
 * Signs worksheets by adding a formatted text box to each selected sheet. apply maps the 1-based
 * page numbers to worksheets, and addTextBox builds one box per sheet. addTextBox positions the
 * box from the signature context, then applies the text, font, border, shadow, fill, rotation,
 * z-order and alignment. It finally records a signature carrying the box's page, cell and bounds.
 * Progress is reported after every sheet, and a false result stops the loop.
 */
package com.belvovio.signature.cells.sign;

import com.belvovio.signature.domain.Border;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SignaturePosition;
import com.belvovio.signature.domain.SignatureFont;
import com.belvovio.signature.domain.rendering.AlignmentMapper;
import com.belvovio.signature.domain.rendering.TextFillUtils;
import com.belvovio.signature.domain.extensions.signoptions.SignatureExtension;
import com.belvovio.signature.domain.extensions.signoptions.TextShadow;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.handlers.PageSigner;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.shapes4.FillFormat;
import com.belvovio.signature.internal.shapes4.Font;
import com.belvovio.signature.internal.shapes4.LineFormat;
import com.belvovio.signature.internal.shapes4.ShadowEffect;
import com.belvovio.signature.internal.shapes4.TextBox;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.shapes4.Worksheet;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;

import java.util.Iterator;

public class TextBoxSignatureHandler extends InstanceRegistry<TextBoxSignatureHandler> implements PageSigner {
    @Override
    public final void apply(SignTask task, SignOptions options) {
        // This cast result is used as the text options for every page, while the untyped options
        // are used for page selection and tracing.
        TextSignOptions textSignOptions = Operators.as(options, TextSignOptions.class);
        Workbook workbook = Operators.as(task.getDocumentContext().getDocument(), Workbook.class);
        if (workbook != null) {
            // Page numbers are 1-based. For example, page 1 maps to the worksheet at index 0.
            Iterator pageNumbers = options.getPageNumbers(workbook.getWorksheets().getCount()).iterator();

            try {
                while (true) {
                    if (!pageNumbers.hasNext()) {
                        return;
                    }

                    int pageNumber = Operators.unboxing(pageNumbers.next(), int.class).intValue();
                    addTextBox(workbook.getWorksheets().get(pageNumber - 1), textSignOptions, pageNumber);
                    task.traceSignAdded(options, pageNumber);
                    if (!task.reportProgress()) {
                        break;
                    }
                }
            }
            catch (Exception ex) {
                // an error ends signing with these options and is passed to the caller
                throw new RuntimeException(ex);
            }
            finally {
                // This loop runs at most once and acts as a guarded dispose.
                while (Operators.is(pageNumbers, IDisposable.class)) {
                    ((IDisposable) pageNumbers).dispose();
                    break;
                }
            }
        }
    }

    private void addTextBox(Worksheet worksheet, TextSignOptions options, int pageNumber) throws Exception {
        // The context is fitted to this worksheet before the anchor is computed, so the anchor is
        // measured against this sheet.
        options.getOrCreateSignatureContext().fitToWorksheet(worksheet);
        // A text box has no intrinsic size, so zero is passed where pictures pass their original
        // width and height.
        SignaturePosition sp = options.getOrCreateSignatureContext().toCellAnchor(worksheet, 0, 0);
        // The add call takes height before width.
        int shapeIndex = worksheet.getTextBoxes().add(sp.getRow(), sp.getColumn(), sp.getHeight(), sp.getWidth());
        TextBox textBox = worksheet.getTextBoxes().get(shapeIndex);
        textBox.setLeft(sp.getMarginLeft());
        textBox.setTop(sp.getMarginTop());
        textBox.setAutoShapeType(TextFillUtils.parseAutoShapeType(options.getShapeType()));
        textBox.setText(options.getText());
        textBox.setPlacement(0);

        applyFont(textBox.getFont(), options);
        Border border = options.getBorder();
        if (border != null) {
            // The border outline is set only when a border is given; otherwise the box keeps its
            // default line.
            LineFormat lf = textBox.getLine();
            lf.setDashStyle(border.getDashStyle());
            lf.setTransparency(border.getTransparency());
            lf.setWeight(border.getWeight());
            lf.setFillType(2);
            // Java colors are converted to the internal color type through their ARGB value.
            lf.getSolidFill().setColor(com.belvovio.signature.internal.c.a.c.Color.fromArgb(Color.fromJava(border.getColor()).toArgb()));
            lf.getSolidFill().setTransparency(border.getTransparency());
        }

        Iterator iterator = options.getExtensions().iterator();

        try {
            // Every TextShadow extension writes to the same shadow effect, so when several are
            // present, the last one's values remain.
            while (iterator.hasNext()) {
                SignatureExtension sign = (SignatureExtension) iterator.next();
                TextShadow ex = Operators.as(sign, TextShadow.class);
                if (ex != null) {
                    ShadowEffect shadowEffect = textBox.getTextOptions().getShadow();
                    shadowEffect.setDistance(ex.getDistance());
                    shadowEffect.setAngle(ex.getAngle());
                    shadowEffect.getColor().setColor(com.belvovio.signature.internal.c.a.c.Color.fromArgb(ex.getInternalColor().toArgb()));
                    shadowEffect.setTransparency(ex.getTransparency());
                }
            }
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        FillFormat fillFormat = textBox.getFill();
        TextFillUtils.applyFillFormat(fillFormat, options);
        // The background transparency is set after the fill format is applied, so it takes effect
        // even if applyFillFormat set a transparency of its own.
        fillFormat.setTransparency(options.getBackgroundTransparency());

        if (options.getRotationAngle() != 0) {
            textBox.setRotationAngle(options.getRotationAngle());
        }

        if (options.getZOrder() > 0) {
            textBox.setZOrderPosition(options.getZOrder());
        }

        try {
            // Horizontal alignment is mapped with the secondary code and vertical alignment with
            // the primary code of AlignmentMapper.
            textBox.setTextHorizontalAlignment(AlignmentMapper.getSecondaryCode(options.getTextHorizontalAlignment()));
            textBox.setTextVerticalAlignment(AlignmentMapper.getPrimaryCode(options.getTextVerticalAlignment()));
        }
        catch (Exception exc) {
            throw new RuntimeException(exc);
        }

        // The signature is recorded last, so its bounds come from the box after all placement and
        // rotation settings.
        BaseSignature baseSignature = options.addSignature();
        baseSignature.setPageNumber(pageNumber);
        baseSignature.setRow(sp.getRow());
        baseSignature.setCol(sp.getColumn());
        baseSignature.setBounds(textBox.getLeftToCorner(), textBox.getTopToCorner(), textBox.getWidth(), textBox.getHeight());
    }

    private void applyFont(Font font, TextSignOptions options) {
        // Name and size come from defaultFont, while the bold, italic, underline and strikeout
        // flags come from getFont().
        SignatureFont signatureFont = options.defaultFont;
        // A null or empty family name falls back to "Times New Roman".
        font.setName(StringExtensions.isNullOrEmpty(signatureFont.getFamilyName()) ? "Times New Roman" : signatureFont.getFamilyName());
        font.setColor(com.belvovio.signature.internal.c.a.c.Color.fromArgb(Color.fromJava(options.getForeColor()).toArgb()));
        // A negative size falls back to 14 points. For example, a size of -1 gives 14, and 12
        // stays 12.
        font.setSize(Operators.castToInt32(signatureFont.getSize() < 0 ? 14f : signatureFont.getSize(), 13));
        font.setBold(options.getFont().getBold());
        font.setItalic(options.getFont().getItalic());
        // The boolean underline flag is mapped to 1 for underlined and 0 for none.
        font.setUnderline(options.getFont().getUnderline() ? 1 : 0);
        font.setStrikeout(options.getFont().getStrikeout());
    }

    @Override
    protected Class<TextBoxSignatureHandler> getClazz() {
        return TextBoxSignatureHandler.class;
    }

    public static TextBoxSignatureHandler create() {
        return getInstance(TextBoxSignatureHandler.class);
    }
}
