package com.belvovio.signature.internal.c.a.b;

import com.belvovio.signature.internal.shaded.vendor.barcode.barcoderecognition.CustomerInformationInterpretingType;
import com.belvovio.signature.internal.c.a.b.generation.CodeLocation;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.drawing.ColorConverter;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.drawing.FontData;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.drawing.ImageConverter;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.encoding.EncodingConverter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import javax.print.PrintException;
import javax.swing.JPanel;

/**
 * Represents a barcode image control.
 */
@Deprecated
public final class BarCodeControl extends JPanel implements IBarCodeControl {
    /**
     * Every barcode property read or written through this panel lives in this engine. The engine
     * is created once per panel and never replaced.
     */
    private final BarCodeEngine engine;

    /**
     * Code text and encode type stay at the engine's defaults.
     */
    public BarCodeControl() {
        this.engine = new BarCodeEngine();
    }

    /**
     * codeText must not be null, because its length is read before any check. An empty string
     * skips setCodeText, so the engine keeps its default text. The code text is set before the
     * encode type is applied.
     */
    public BarCodeControl(String codeText, BaseEncodeType encodeType) {
        this.engine = new BarCodeEngine();
        if (codeText.length() > 0) {
            this.setCodeText(codeText);
        }
        this.setEncodeType(encodeType);
    }

    /**
     * Initializes a new instance of the BarCodeControl class with text.
     *
     * @param codeText String property. Strings to be encoded.
     */
    public BarCodeControl(String codeText) {
        // codeText must not be null. An empty string leaves the engine's default text in place.
        this.engine = new BarCodeEngine();
        if (codeText.length() > 0) {
            this.setCodeText(codeText);
        }
    }

    /**
     * The image size is read from the engine on each check, so it reflects the settings applied so
     * far.
     */
    @Override
    public void setSize(int width, int height) {
        // The panel is never made smaller than the current barcode image. Both requested sides
        // must fit the image, or both fall back to the image size. With a 200x100 image, a request
        // of 300x150 is kept, but 300x50 becomes 200x100, not 300x100.
        if (width >= this.engine.getBarCodeImage().getWidth() && height >= this.engine.getBarCodeImage().getHeight()) {
            super.setSize(width, height);
        } else {
            super.setSize(this.engine.getBarCodeImage().getWidth(), this.engine.getBarCodeImage().getHeight());
        }

    }

    /**
     * super.paintComponent runs first so the background is filled before the image is drawn over
     * it. The image is drawn unscaled at the top-left corner.
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(this.engine.getBarCodeImage(), 0, 0, null);
    }

    /**
     * Gets the Barcode encode type.
     *
     * @return The barcode encode type.
     */
    @Override
    public BaseEncodeType getEncodeType() {
        return this.engine.getEncodeType();
    }

    /**
     * Sets the Barcode encode type.
     *
     * @param value The barcode encode type.
     */
    @Override
    public void setEncodeType(BaseEncodeType value) {
        // Like most setters here, this pushes the value into the engine and then calls repaint, so
        // the panel redraws with the new setting.
        this.engine.setEncodeType(value);
        this.repaint();
    }

    /**
     * Gets encoding used by codetext.
     *
     * @return Encoding used by codetext.
     */
    public Charset getCodeTextEncoding() {
        return EncodingConverter.toCharset(this.engine.getCodeTextEncoding());
    }

    /**
     * Sets encoding used by codetext.
     *
     * @param value Encoding used by codetext.
     */
    public void setCodeTextEncoding(Charset value) {
        this.engine.setCodeTextEncoding(EncodingConverter.fromCharset(value));
        this.repaint();
    }

    /**
     * Gets strings to be encoded.
     *
     * @return The string to be encoded.
     */
    @Override
    public String getCodeText() {
        return this.engine.getCodeText();
    }

    /**
     * Sets strings to be encoded.
     *
     * @param value The string to be encoded.
     */
    @Override
    public void setCodeText(String value) {
        // Null and empty values are ignored without error. The engine keeps its previous text and
        // nothing is repainted.
        if (value == null) {
            return;
        }

        if (value.length() > 0) {
            this.engine.setCodeText(value);
            this.repaint();
        }
    }

    /**
     * Gets text used for display Micro QR Code text
     *
     * @return Text used for display Micro QR Code text.
     */
    @Override
    public String getDisplay2DText() {
        return this.engine.getDisplay2DText();
    }

    /**
     * Sets text used for display Micro QR Code text
     *
     * @param value Text used for display Micro QR Code text.
     */
    @Override
    public void setDisplay2DText(String value) {
        this.engine.setDisplay2DText(value);
        this.repaint();
    }

    /**
     * Gets the border type for ITF14 barcodes.
     *
     * @return The code text for ITF14 barcodes border type.
     */
    public ITF14BorderType getITF14BorderType() {
        return this.engine.getITF14BorderType();
    }

    /**
     * Sets the border type for ITF14 barcodes.
     *
     * @param value The code text for ITF14 barcodes border type.
     */
    public void setITF14BorderType(ITF14BorderType value) {
        this.engine.setITF14BorderType(value);
        this.repaint();
    }

    /**
     * Sets the border type for ITF14 barcodes.
     *
     * @param value The code text for ITF14 barcodes border type.
     */
    public void setITF14BorderType(int value) {
        this.engine.setITF14BorderType(value);
        this.repaint();
    }

    /**
     * Gets the value that represents can escape characters for the barcode text.
     *
     * @return The value that represents can escape characters for the barcode text.
     */
    @Override
    public boolean getEnableEscape() {
        return this.engine.getEnableEscape();
    }

    /**
     * Sets the value that represents can escape characters for the barcode text.
     *
     * @param value The value that represents can escape characters for the barcode text.
     */
    @Override
    public void setEnableEscape(boolean value) {
        this.engine.setEnableEscape(value);
        this.repaint();
    }

    /**
     * Gets the text font.
     *
     * @return The text font.
     */
    @Override
    public Font getCodeTextFont() {
        // A Font is built from the engine's font data on every read.
        return FontData.toFont(this.engine.getCodeTextFontData());
    }

    /**
     * Sets the code text font.
     *
     * @param value The code text font.
     */
    @Override
    public void setCodeTextFont(Font value) {
        // A null font is ignored and the current font stays.
        if (value == null) {
            return;
        }

        this.engine.setCodeTextFontData(FontData.fromFont(value));
        this.repaint();
    }

    /**
     * Gets the color of the text of the barcode.
     *
     * @return The color of the text of the barcode.
     */
    @Override
    public Color getCodeTextColor() {
        return ColorConverter.toColor(this.engine.getCodeTextColorValue());
    }

    /**
     * Sets the color of the text of the barcode.
     *
     * @param value The color of the text of the barcode.
     */
    @Override
    public void setCodeTextColor(Color value) {
        this.engine.setCodeTextColorValue(ColorConverter.fromColor(value));
        this.repaint();
    }

    /**
     * Gets the code text location.
     *
     * @return The code text location.
     */
    @Override
    public CodeLocation getCodeLocation() {
        return this.engine.getCodeLocation();
    }

    /**
     * Sets the code text location.
     *
     * @param value The code text location.
     */
    @Override
    public void setCodeLocation(CodeLocation value) {
        this.engine.setCodeLocation(value);
        this.repaint();
    }

    /**
     * Gets the code text space.
     *
     * @return The code text space.
     */
    @Override
    public float getCodeTextSpace() {
        return this.engine.getCodeTextSpace();
    }

    /**
     * Sets the code text space.
     *
     * @param value The code text space.
     */
    @Override
    public void setCodeTextSpace(float value) {
        // Negative spacing is dropped silently, while zero is accepted.
        if (value < 0) {
            return;
        }

        this.engine.setCodeTextSpace(value);
        this.repaint();
    }

    /**
     * Gets alignment of the text for barcode.
     *
     * @return Alignment of the text for barcode.
     */
    @Override
    public StringAlignment getCodeTextAlignment() {
        return this.engine.getCodeTextAlignment();
    }

    /**
     * Sets alignment of the text for barcode.
     *
     * @param value Alignment of the text for barcode.
     */
    @Override
    @Deprecated
    public void setCodeTextAlignment(int value) {
        this.engine.setCodeTextAlignment(value);
        this.repaint();
    }

    /**
     * Sets alignment of the text for barcode.
     *
     * @param value Alignment of the text for barcode.
     */
    @Override
    public void setCodeTextAlignment(StringAlignment value) {
        this.engine.setCodeTextAlignment(value);
        this.repaint();
    }

    /**
     * Gets the angle, in degrees, by which to rotate the barcode.
     *
     * @return The rotation angle.
     */
    @Override
    public float getRotationAngleF() {
        return this.engine.getRotationAngleF();
    }

    /**
     * Sets the angle, in degrees, by which to rotate the barcode.
     *
     * @param value The rotation angle.
     */
    @Override
    public void setRotationAngleF(float value) {
        this.engine.setRotationAngleF(value);
        this.repaint();
    }

    /**
     * Gets value indicating whether image will be autosized according to data and resolution
     *
     * @return Whether the image is autosized.
     */
    @Override
    public boolean getAutoSize() {
        return this.engine.getAutoSize();
    }

    /**
     * Sets value indicating whether image will be autosized according to data and resolution
     *
     * @param value Whether the image is autosized.
     */
    @Override
    public void setAutoSize(boolean value) {
        this.engine.setAutoSize(value);
        this.repaint();
    }

    /**
     * Gets the width of the image to be created.
     *
     * @return The image width.
     */
    @Override
    public float getImageWidth() {
        return this.engine.getImageWidth();
    }

    /**
     * Sets the width of the image to be created.
     *
     * @param value The image width.
     */
    @Override
    public void setImageWidth(float value) {
        // Negative widths are ignored, while zero reaches the engine.
        if (value < 0) {
            return;
        }

        this.engine.setImageWidth(value);
        this.repaint();
    }

    /**
     * Gets the height of the image to be created.
     *
     * @return The image height.
     */
    @Override
    public float getImageHeight() {
        return this.engine.getImageHeight();
    }

    /**
     * Sets the height of the image to be created.
     *
     * @param value The image height.
     */
    @Override
    public void setImageHeight(float value) {
        // Negative heights are ignored, while zero reaches the engine.
        if (value < 0) {
            return;
        }

        this.engine.setImageHeight(value);
        this.repaint();
    }

    /**
     * Gets text caption which located above barcode text.
     *
     * @return The text field over barcode.
     */
    @Override
    public Caption getCaptionAbove() {
        // A failed first read is retried once.
        try {
            return this.engine.getCaptionAbove();
        } catch (RuntimeException e) {
            return this.engine.getCaptionAbove();
        }
    }

    @Override
    public void setCaptionAbove(Caption value) {
        // A null caption is ignored, so the caption above cannot be cleared through this setter.
        if (value == null) {
            return;
        }

        this.engine.setCaptionAbove(value);
        this.repaint();
    }

    /**
     * Gets text caption which located below barcode text.
     *
     * @return The text field below barcode.
     */
    @Override
    public Caption getCaptionBelow() {
        return this.engine.getCaptionBelow();
    }

    /**
     * Sets text caption which located below barcode text.
     *
     * @param value The text field below barcode.
     */
    @Override
    public void setCaptionBelow(Caption value) {
        // A null caption is ignored, so the caption below cannot be cleared through this setter.
        if (value == null) {
            return;
        }

        this.engine.setCaptionBelow(value);
        this.repaint();
    }

    /**
     * Gets graphics unit to measure point.
     *
     * @return Graphics unit to measure point.
     */
    @Override
    public GraphicsUnit getGraphicsUnit() {
        return this.engine.getGraphicsUnit();
    }

    /**
     * Sets graphics unit to measure point.
     *
     * @param value Graphics unit to measure point.
     */
    @Override
    public void setGraphicsUnit(GraphicsUnit value) {
        this.engine.setGraphicsUnit(value);
        this.repaint();
    }

    /**
     * Sets graphics unit to measure point.
     *
     * @param value Graphics unit to measure point.
     */
    @Override
    @Deprecated
    public void setGraphicsUnit(int value) {
        this.engine.setGraphicsUnit(value);
        this.repaint();
    }

    /**
     * Gets resolution of the image.
     *
     * @return Resolution of the image
     */
    @Override
    public Resolution getResolution() {
        return this.engine.getResolution();
    }

    /**
     * Sets resolution of the image.
     *
     * @param value Resolution of the image
     */
    @Override
    public void setResolution(Resolution value) {
        // A null resolution is ignored and the previous one stays.
        if (value == null) {
            return;
        }

        this.engine.setResolution(value);
        this.repaint();
    }

    /**
     * Gets the border line width.
     *
     * @return the border line width.
     */
    @Override
    public float getBorderWidth() {
        return this.engine.getBorderWidth();
    }

    /**
     * Sets the border line width.
     *
     * @param value the border line width.
     */
    @Override
    public void setBorderWidth(float value) {
        // Negative border widths are ignored, while zero is accepted.
        if (value < 0) {
            return;
        }

        this.engine.setBorderWidth(value);
        this.repaint();
    }

    /**
     * Gets the border visibility.
     *
     * @return The flag if border line is visible or not.
     */
    @Override
    public boolean getBorderVisible() {
        return this.engine.getBorderVisible();
    }

    /**
     * Sets the border visibility.
     *
     * @param value The flag if border line is visible or not.
     */
    @Override
    public void setBorderVisible(boolean value) {
        this.engine.setBorderVisible(value);
        this.repaint();
    }

    @Override
    public Color getBorderColor() {
        return ColorConverter.toColor(this.engine.getBorderColorValue());
    }

    @Override
    public void setBorderColor(Color value) {
        this.engine.setBorderColorValue(ColorConverter.fromColor(value));
        this.repaint();
    }

    @Override
    public BorderDashStyle getBorderDashStyle() {
        return this.engine.getBorderDashStyle();
    }

    @Override
    @Deprecated
    public void setBorderDashStyle(int value) {
        this.engine.setBorderDashStyle(value);
        this.repaint();
    }

    @Override
    public void setBorderDashStyle(BorderDashStyle value) {
        this.engine.setBorderDashStyle(value);
        this.repaint();
    }

    /**
     * Gets start symbol of the Codabar barcode.
     *
     * @return The start symbol.
     */
    @Override
    public short getCodabarStartSymbol() {
        return this.engine.getCodabarStartSymbol();
    }

    /**
     * Sets start symbol of the Codabar barcode.
     *
     * @param value The start symbol.
     */
    @Override
    public void setCodabarStartSymbol(short value) {
        this.engine.setCodabarStartSymbol(value);
        this.repaint();
    }

    /**
     * Gets stop symbol of the Codabar barcode.
     *
     * @return The stop symbol.
     */
    @Override
    public short getCodabarStopSymbol() {
        return this.engine.getCodabarStopSymbol();
    }

    /**
     * Sets stop symbol of the Codabar barcode.
     *
     * @param value The stop symbol.
     */
    @Override
    public void setCodabarStopSymbol(short value) {
        this.engine.setCodabarStopSymbol(value);
        this.repaint();
    }

    @Override
    public float getxDimension() {
        return this.engine.getxDimension();
    }

    @Override
    public void setxDimension(float value) {
        // Unlike the width setters, zero is rejected too. Only strictly positive values reach the
        // engine.
        if (value <= 0) {
            return;
        }

        this.engine.setxDimension(value);
        this.repaint();
    }

    @Override
    public float getyDimension() {
        return this.engine.getyDimension();
    }

    @Override
    public void setyDimension(float value) {
        // Zero and negative values are ignored.
        if (value <= 0) {
            return;
        }

        this.engine.setyDimension(value);
        this.repaint();
    }

    @Override
    public float getBarHeight() {
        return this.engine.getBarHeight();
    }

    @Override
    public void setBarHeight(float value) {
        // Zero and negative bar heights are ignored.
        if (value <= 0) {
            return;
        }

        this.engine.setBarHeight(value);
        this.repaint();
    }

    /**
     * Gets the color of the barcode.
     *
     * @return the color of the barcode.
     */
    @Override
    public Color getForeColor() {
        return ColorConverter.toColor(this.engine.getForeColorValue());
    }

    /**
     * Sets the color of the barcode.
     *
     * @param value the color of the barcode.
     */
    @Override
    public void setForeColor(Color value) {
        this.engine.setForeColorValue(ColorConverter.fromColor(value));
        this.repaint();
    }

    /**
     * Gets the color of the assistive image.
     *
     * @return the color of the assistive image.
     */
    @Override
    public Color getBackColor() {
        return ColorConverter.toColor(this.engine.getBackColorValue());
    }

    /**
     * Sets the color of the assistive image.
     *
     * @param value the color of the assistive image.
     */
    @Override
    public void setBackColor(Color value) {
        this.engine.setBackColorValue(ColorConverter.fromColor(value));
        this.repaint();
    }

    @Override
    public EnableChecksum getEnableChecksum() {
        return this.engine.getEnableChecksum();
    }

    @Override
    public void setEnableChecksum(EnableChecksum value) {
        this.engine.setEnableChecksum(value);
        this.repaint();
    }

    @Override
    @Deprecated
    public void setEnableChecksum(int value) {
        this.engine.setEnableChecksum(value);
        this.repaint();
    }

    @Override
    public CustomerInformationInterpretingType getCustomerInformationInterpretingType() {
        return this.engine.getCustomerInformationInterpretingType();
    }

    @Override
    @Deprecated
    public void setCustomerInformationInterpretingType(int value) {
        this.engine.setCustomerInformationInterpretingType(value);
        this.invalidate();
    }

    @Override
    public void setCustomerInformationInterpretingType(CustomerInformationInterpretingType value) {
        this.engine.setCustomerInformationInterpretingType(value);
        this.invalidate();
    }

    @Override
    public float getAspectRatio() {
        return this.engine.getAspectRatio();
    }

    @Override
    public void setAspectRatio(float value) {
        // Negative ratios are ignored, while zero is passed on.
        if (value < 0) {
            return;
        }

        this.engine.setAspectRatio(value);
        this.repaint();
    }

    /**
     * Gets the number of columns to encode into a symbol.
     *
     * @return The number of columns to encode into a symbol.
     */
    @Override
    public int getColumns() {
        return this.engine.getColumns();
    }

    /**
     * Sets the number of columns to encode into a symbol.
     *
     * @param value The number of columns to encode into a symbol.
     */
    @Override
    public void setColumns(int value) {
        // Negative column counts are ignored, while zero is passed on.
        if (value < 0) {
            return;
        }

        this.engine.setColumns(value);
        this.repaint();
    }

    /**
     * Gets the number of rows to encode into a symbol.
     *
     * @return The number of rows to encode into a symbol.
     */
    public int getRows() {
        return this.engine.getRows();
    }

    /**
     * Sets the number of rows to encode into a symbol.
     *
     * @param value The number of rows to encode into a symbol.
     */
    public void setRows(int value) {
        // Negative row counts are ignored, while zero is passed on.
        if (value < 0) {
            return;
        }

        this.engine.setRows(value);
        this.repaint();
    }

    public DataMatrixEncodeMode getDataMatrixEncodeMode() {
        return this.engine.getDataMatrixEncodeMode();
    }

    public void setDataMatrixEncodeMode(DataMatrixEncodeMode value) {
        this.engine.setDataMatrixEncodeMode(value);
        this.repaint();
    }

    @Deprecated
    public void setDataMatrixEncodeMode(int value) {
        this.engine.setDataMatrixEncodeMode(value);
        this.repaint();
    }

    @Override
    public Pdf417CompactionMode getPdf417CompactionMode() {
        return this.engine.getPdf417CompactionMode();
    }

    @Override
    public void setPdf417CompactionMode(int value) {
        this.engine.setPdf417CompactionMode(value);
        this.repaint();
    }

    @Override
    public void setPdf417CompactionMode(Pdf417CompactionMode value) {
        this.engine.setPdf417CompactionMode(value);
        this.repaint();
    }

    @Override
    public boolean getPdf417Truncate() {
        return this.engine.getPdf417Truncate();
    }

    @Override
    public void setPdf417Truncate(boolean value) {
        this.engine.setPdf417Truncate(value);
        this.repaint();
    }

    @Override
    public Pdf417ErrorLevel getPdf417ErrorLevel() {
        return this.engine.getPdf417ErrorLevel();
    }

    @Override
    public void setPdf417ErrorLevel(Pdf417ErrorLevel value) {
        this.engine.setPdf417ErrorLevel(value);
        this.repaint();
    }

    @Override
    public void setPdf417ErrorLevel(int value) {
        this.engine.setPdf417ErrorLevel(value);
        this.repaint();
    }

    public int getMacroPdf417SegmentsCount() {
        return this.engine.getMacroPdf417SegmentsCount();
    }

    public void setMacroPdf417SegmentsCount(int value) {
        // No range check is made here, unlike the segment ID setter below.
        this.engine.setMacroPdf417SegmentsCount(value);
        this.repaint();
    }

    public int getMacroPdf417SegmentID() {
        return this.engine.getMacroPdf417SegmentID();
    }

    public void setMacroPdf417SegmentID(int value) {
        // Negative segment IDs are ignored and nothing is repainted.
        if (value < 0) {
            return;
        }
        this.engine.setMacroPdf417SegmentID(value);
        this.repaint();
    }

    public int getMacroPdf417FileID() {
        return this.engine.getMacroPdf417FileID();
    }

    public void setMacroPdf417FileID(int value) {
        this.engine.setMacroPdf417FileID(value);
        this.repaint();
    }

    @Override
    public float getWideNarrowRatio() {
        return this.engine.getWideNarrowRatio();
    }

    @Override
    public void setWideNarrowRatio(float value) {
        // Zero and negative ratios are ignored.
        if (value <= 0) {
            return;
        }

        this.engine.setWideNarrowRatio(value);
        this.repaint();
    }

    @Override
    public MarginsF getMargins() {
        return engine.getMargins();
    }

    public void setMargins(MarginsF value) {
        // Null margins are ignored and the previous margins stay.
        if (value == null) {
            return;
        }

        this.engine.setMargins(value);
        this.repaint();
    }

    @Override
    public String getSupplementData() {
        return this.engine.getSupplementData();
    }

    @Override
    public void setSupplementData(String value) {
        // Null is ignored, but an empty string is accepted and replaces the current data.
        if (value == null) {
            return;
        }

        this.engine.setSupplementData(value);
        this.repaint();
    }

    @Override
    public float getSupplementSpace() {
        return this.engine.getSupplementSpace();
    }

    @Override
    public void setSupplementSpace(float value) {
        // Negative spacing is ignored, while zero is accepted.
        if (value < 0) {
            return;
        }

        this.engine.setSupplementSpace(value);
        this.repaint();
    }

    public String getPrinterName() {
        return this.engine.getPrinterName();
    }

    public void setPrinterName(String value) {
        // The name is only stored in the engine, and no repaint is requested.
        this.engine.setPrinterName(value);
    }

    @Override
    public ImageQualityMode getImageQuality() {
        return this.engine.getImageQuality();
    }

    @Override
    public void setImageQuality(ImageQualityMode value) {
        this.engine.setImageQuality(value);
        this.repaint();
    }

    @Override
    @Deprecated
    public void setImageQuality(int value) {
        this.engine.setImageQuality(value);
        this.repaint();
    }

    @Override
    public TextRenderingHint getTextRenderingHint() {
        return this.engine.getTextRenderingHint();
    }

    @Override
    public void setTextRenderingHint(TextRenderingHint value) {
        this.engine.setTextRenderingHint(value);
        this.repaint();
    }

    public QRErrorLevel getQRErrorLevel() {
        return this.engine.getQRErrorLevel();
    }

    public void setQRErrorLevel(QRErrorLevel value) {
        this.engine.setQRErrorLevel(value);
        this.repaint();
    }

    @Deprecated
    public void setQRErrorLevel(int value) {
        this.engine.setQRErrorLevel(value);
        this.repaint();
    }

    public QREncodeMode getQREncodeMode() {
        return this.engine.getQREncodeMode();
    }

    public void setQREncodeMode(QREncodeMode value) {
        this.engine.setQREncodeMode(value);
        this.repaint();
    }

    public void setQREncodeMode(int value) {
        this.engine.setQREncodeMode(value);
        this.repaint();
    }

    @Override
    public void rotate() {
        // Rotates by 90 degrees clockwise.
        engine.rotate(RotationDirection.CLOCKWISE, 90);
        this.repaint();
    }

    @Override
    public void rotate(float rotateAngle) {
        // The direction is always clockwise here. The three-argument overload takes an explicit
        // direction.
        engine.rotate(RotationDirection.CLOCKWISE, rotateAngle);
        this.repaint();
    }

    @Override
    public void rotate(RotationDirection rotateOrientation, float rotateAngle) {
        engine.rotate(rotateOrientation, rotateAngle);
        this.repaint();
    }

    @Override
    @Deprecated
    public void rotate(int rotateOrientation, float rotateAngle) {
        engine.rotate(rotateOrientation, rotateAngle);
        this.repaint();
    }

    @Override
    public void save(String fileName) {
        // No format is passed here. The overloads below take an explicit BarCodeImageFormat.
        this.engine.getImageData().save(fileName);
    }

    @Override
    public void save(final OutputStream stream, final BarCodeImageFormat format) throws IOException {
        this.engine.save(stream, format);
    }

    @Override
    public void save(final String fileName, final BarCodeImageFormat format) throws IOException {
        this.engine.save(fileName, format);
    }

    /**
     * Sends the barcode image to the printer.
     *
     * @throws PrintException if printing fails
     */
    public void print() throws PrintException {
        // A PrintException from the engine propagates unchanged to the caller.
        this.engine.print();
    }

    @Override
    public BufferedImage getBarCodeImage() {
        // The conversion runs again on every call.
        return ImageConverter.toBufferedImage(this.engine.getImageData());
    }

    @Override
    public float getPostnetShortBarHeight() {
        return this.engine.getPostnetShortBarHeight();
    }

    @Override
    public void setPostnetShortBarHeight(float value) {
        // Zero and negative heights are ignored without error.
        if (value <= 0) {
            return;
        }

        this.engine.setPostnetShortBarHeight(value);
        this.repaint();
    }

    @Override
    public float getPlanetShortBarHeight() {
        return this.engine.getPlanetShortBarHeight();
    }

    @Override
    public void setPlanetShortBarHeight(float value) {
        // Zero and negative heights are ignored without error.
        if (value <= 0) {
            return;
        }

        this.engine.setPlanetShortBarHeight(value);
        this.repaint();
    }

    public int getAztectErrorLevel() {
        return this.engine.getAztecErrorLevel();
    }

    public void setAztectErrorLevel(int value) {
        this.engine.setAztecErrorLevel(value);
        this.repaint();
    }

    @Override
    public String toString() {
        // A type named X with code text abc gives BarCode:X:abc.
        return "BarCode:" + this.getEncodeType().getTypeName() + ":" + this.getCodeText();
    }
}
