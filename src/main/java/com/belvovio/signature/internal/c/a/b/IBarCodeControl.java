/*
 * Declares the settings and output calls of a barcode renderer. A symbology, image size, module
 * dimensions, colours, border, captions, margins, resolution, code text and many
 * symbology-specific options are read and written through paired getters and setters. The result
 * is read back as a BufferedImage or written out by one of the save overloads. Several enum-typed
 * settings also have a deprecated setter that takes the enum's integer code instead. The interface
 * itself fixes no call order; when the image is rebuilt from these settings is left to
 * implementations.
 */
package com.belvovio.signature.internal.c.a.b;

import com.belvovio.signature.internal.shaded.barcode.core.barcoderecognition.CustomerInformationInterpretingType;
import com.belvovio.signature.internal.c.a.b.generation.CodeLocation;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

public interface IBarCodeControl
{

    public BaseEncodeType getEncodeType();

    public void setEncodeType(BaseEncodeType value);

    public float getImageWidth();

    public void setImageWidth(float value);

    public float getImageHeight();

    public void setImageHeight(float value);

    /**
     * Read-only: no setter is declared, so the image can only come from the implementation
     * rendering the other settings.
     */
    public BufferedImage getBarCodeImage();

    public float getxDimension();

    public void setxDimension(float value);

    public float getyDimension();

    public void setyDimension(float value);

    public Color getBackColor();

    public void setBackColor(Color value);

    public Color getForeColor();

    public void setForeColor(Color value);

    public boolean getAutoSize();

    public void setAutoSize(boolean value);

    public float getRotationAngleF();

    public void setRotationAngleF(float value);

    public GraphicsUnit getGraphicsUnit();

    public void setGraphicsUnit(GraphicsUnit value);

    /**
     * Deprecated counterpart of the enum setter above, taking a raw integer code; the same pairing
     * repeats for the other deprecated int overloads in this interface.
     */
    @Deprecated 
    public void setGraphicsUnit(int value);

    public boolean getBorderVisible();

    public void setBorderVisible(boolean value);

    public BorderDashStyle getBorderDashStyle();

    public void setBorderDashStyle(BorderDashStyle value);

    @Deprecated 
    public void setBorderDashStyle(int value);

    public float getBorderWidth();

    public void setBorderWidth(float value);

    public Color getBorderColor();

    public void setBorderColor(Color value);

    public Caption getCaptionAbove();

    public void setCaptionAbove(Caption value);

    public Caption getCaptionBelow();

    public void setCaptionBelow(Caption value);

    /**
     * Only a getter is declared for margins; MarginsF itself has setters, and they reject negative
     * values.
     */
    public MarginsF getMargins();

    public Resolution getResolution();

    public void setResolution(Resolution value);

    public String getCodeText();

    public void setCodeText(String value);

    public String getDisplay2DText();

    public void setDisplay2DText(String value);

    public boolean getPdf417Truncate();

    public void setPdf417Truncate(boolean value);

    /**
     * PDF417 error level and compaction mode each accept either an enum or a deprecated int;
     * compaction codes 0 to 3 are the ones listed in Pdf417CompactionMode.
     */
    public Pdf417ErrorLevel getPdf417ErrorLevel();

    public void setPdf417ErrorLevel(Pdf417ErrorLevel value);

    @Deprecated 
    public void setPdf417ErrorLevel(int value);

    public Pdf417CompactionMode getPdf417CompactionMode();

    @Deprecated 
    public void setPdf417CompactionMode(int value);

    public void setPdf417CompactionMode(Pdf417CompactionMode value);

    public float getAspectRatio();

    public void setAspectRatio(float value);

    public int getColumns();

    public void setColumns(int value);

    public boolean getEnableEscape();

    public void setEnableEscape(boolean value);

    public EnableChecksum getEnableChecksum();

    @Deprecated 
    public void setEnableChecksum(int value);

    public void setEnableChecksum(EnableChecksum value);

    public CustomerInformationInterpretingType getCustomerInformationInterpretingType();

    @Deprecated 
    public void setCustomerInformationInterpretingType(int value);

    public void setCustomerInformationInterpretingType(CustomerInformationInterpretingType value);

    public float getBarHeight();

    public void setBarHeight(float value);

    public float getWideNarrowRatio();

    public void setWideNarrowRatio(float value);

    public Color getCodeTextColor();

    public void setCodeTextColor(Color value);

    public CodeLocation getCodeLocation();

    public void setCodeLocation(CodeLocation value);

    /**
     * The deprecated int overload of the alignment setter takes a StringAlignment code: 0 near, 1
     * center, 2 far.
     */
    public StringAlignment getCodeTextAlignment();

    @Deprecated 
    public void setCodeTextAlignment(int value);

    public void setCodeTextAlignment(StringAlignment value);

    public float getCodeTextSpace();

    public void setCodeTextSpace(float value);

    public short getCodabarStartSymbol();

    public void setCodabarStartSymbol(short value);

    public short getCodabarStopSymbol();

    public void setCodabarStopSymbol(short value);

    public Font getCodeTextFont();

    public void setCodeTextFont(Font value);

    public String getSupplementData();

    public void setSupplementData(String value);

    public float getSupplementSpace();

    public void setSupplementSpace(float value);

    /**
     * The deprecated int overload of the quality setter takes an ImageQualityMode code, 0 for
     * default or 1 for anti-alias.
     */
    public ImageQualityMode getImageQuality();

    @Deprecated 
    public void setImageQuality(int value);

    public void setImageQuality(ImageQualityMode value);

    public TextRenderingHint getTextRenderingHint();

    public void setTextRenderingHint(TextRenderingHint value);

    public float getPostnetShortBarHeight();

    public void setPostnetShortBarHeight(float value);

    public float getPlanetShortBarHeight();

    public void setPlanetShortBarHeight(float value);

    /**
     * Rotation has three forms: no argument, an angle alone, and an angle with an explicit
     * direction. The deprecated int form takes a RotationDirection code, 0 for clockwise or 1 for
     * anti-clockwise.
     */
    public void rotate();

    public void rotate(float rotationAngle);

    public void rotate(RotationDirection direction, float rotationAngle);

    @Deprecated 
    public void rotate(int direction, float rotationAngle);

    /**
     * This overload takes no format argument, so choosing the image format is left to the
     * implementation; write failures surface as IOException.
     */
    public void save(String imageFileNameToSave)
    throws IOException;

    /**
     * The caller supplies the stream, and the interface says nothing about closing it.
     */
    public void save(OutputStream outStream, BarCodeImageFormat imageFormat)
    throws IOException;

    public void save(String imageFileNameToSave, BarCodeImageFormat imageFormat)
    throws IOException;
}
