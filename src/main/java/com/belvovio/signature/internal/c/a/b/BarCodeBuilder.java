package com.belvovio.signature.internal.c.a.b;

import com.belvovio.signature.internal.c.a.b.barcoderecognition.CustomerInformationInterpretingType;
import com.belvovio.signature.internal.c.a.b.internal.cz.cr;
import com.belvovio.signature.internal.c.a.b.internal.dh.g;
import com.belvovio.signature.internal.c.a.b.internal.dh.l;
import com.belvovio.signature.internal.c.a.b.internal.dm.h;
import com.belvovio.signature.internal.c.a.b.internal.dn.p;
import com.belvovio.signature.internal.c.a.b.internal.dn.w;
import com.belvovio.signature.internal.c.a.b.internal.ef.q;
import com.belvovio.signature.internal.c.a.b.internal.mz.f;
import com.belvovio.signature.internal.c.a.b.internal.mz.n;
import com.belvovio.signature.internal.c.a.b.internal.na.b;
import com.belvovio.signature.internal.c.a.b.internal.nb.e;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Builds barcode images.
 */
@Deprecated
public class BarCodeBuilder {
    /**
     * Gets a value indicating whether the barcode is enabled
     */
    boolean isEnableFlag() {
        return enableFlag;
    }

    /**
     * Gets a value indicating whether the extended or demo mode is enabled
     */
    boolean isExtendedMode() {
        return extendedMode;
    }

    /**
     * Gets the type of encoding.
     */
    public BaseEncodeType getEncodeType() {
        return encodeType;
    }

    /**
     * Sets the type of encoding.
     */
    public void setEncodeType(BaseEncodeType value) {
        // value must not be null, since equals is called on it. Setting the current type again
        // returns early and changes nothing.
        if (value.equals(encodeType)) {
            return;
        }

        this.encodeType = value;
    }

    private BaseEncodeType encodeType;

    public Caption getBarCodeImageCaptionAbove() {
        return barCodeImageCaptionAbove;
    }

    /**
     * Gets the text to encode.
     */
    public String getCodeText() {
        return codeText;
    }

    /**
     * Sets the text to encode.
     */
    public void setCodeText(String value) {
        // Rejects text that cr.b flags, matching the "length greater than zero" message. codeText
        // keeps its old value when this throws.
        if (cr.b(value)) {
            throw new BarCodeException("CodeText's length must be greater than zero.");
        }

        this.codeText = value;
        // Every successful call overwrites display2DText, so a custom display text must be set
        // after the code text.
        this.setDisplay2DText(value);
    }

    /**
     * Gets Version of QR code
     */
    public QRVersion getQRVersion() {
        return qrVersion;
    }

    /**
     * Gets text to encode (max length 1000)
     */
    public String getDisplay2DText() {
        return display2DText;
    }

    /**
     * Sets text to encode (max length 1000)
     */
    public void setDisplay2DText(String value) {
        // Null, or input for which cr.c yields an empty string, is stored as "" rather than null.
        if (value == null || cr.c(value).length() == 0) {
            display2DText = "";
        } else {
            // Keeps at most 1000 characters. A 1200-character value is cut to its first 1000,
            // while a 1000-character value is kept whole.
            display2DText = value.length() > 1000 ? cr.b(value, 0, 1000) : value;
        }
    }

    /**
     * Gets the encoding used to encode the text.
     */
    q getEncoding() {
        return encoding;
    }

    /**
     * Gets a value indicating whether the escape symbol is identified in the input text
     * and substitution is performed in accordance with method BarCode profile.
     */
    public boolean getEnableEscape() {
        return enableEscape;
    }

    l getLayout() {
        return layout;
    }

    g getTextColor() {
        return textColor;
    }

    /**
     * Gets the location of the code.
     */
    public CodeLocation getCodeLocation() {
        return codeLocation;
    }

    @Deprecated
    public void setCodeLocation(int value) {
        // Maps by ordinal position in CodeLocation, so reordering the enum constants changes what
        // each int means. An index outside 0 to values().length - 1 throws
        // ArrayIndexOutOfBoundsException.
        setCodeLocation(CodeLocation.values()[value]);
    }

    /**
     * Sets the location of the code.
     */
    public void setCodeLocation(CodeLocation value) {
        codeLocation = value;
    }

    public StringAlignment getCodeTextAlignment() {
        return codeTextAlignment;
    }

    public float getRotationAngleF() {
        return rotationAngle;
    }

    public Caption getCaptionBelow() {
        return captionBelow;
    }

    public GraphicsUnit getGraphicsUnit() {
        return graphicsUnit;
    }

    /**
     * You can specify image resolution.
     */
    public Resolution getResolution() {
        return resolution;
    }

    /**
     * Sets Resolution
     */
    public void setResolution(Resolution value) {
        // Refusing null keeps resolution non-null, since the constructor sets it and this is the
        // only shown setter.
        if (value != null) {
            this.resolution = value;
        } else {
            throw new BarCodeException("Resolution cannot not be null");
        }
    }

    public ImageQualityMode getImageQuality() {
        return imageQuality;
    }

    /**
     * Use this property to control text rendering Quality
     */
    public TextRenderingHint getTextRenderingHint() {
        return textRenderingHint;
    }

    public boolean getAutoSize() {
        return autoSize;
    }

    public float getImageWidth() {
        return imageWidth;
    }

    /**
     * Sets Image Width
     */
    public void setImageWidth(float imageWidth) {
        // Zero is accepted and negative values throw. NaN also fails the >= test and throws.
        if (imageWidth >= 0) {
            this.imageWidth = imageWidth;
        } else {
            throw new BarCodeException("Image width should not be a negative number");
        }
    }

    public float getImageHeight() {
        return imageHeight;
    }

    /**
     * Sets The height of barcode image
     */
    public void setImageHeight(float imageHeight) {
        // Zero is accepted and negative values throw. NaN also fails the >= test and throws.
        if (imageHeight >= 0) {
            this.imageHeight = imageHeight;
        } else {
            throw new BarCodeException("Image height should not be a negative number");
        }
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public float getxDimension() {
        return xDimension;
    }

    /**
     * Sets The x dimension of a bar/space
     */
    public void setxDimension(float xDimension) {
        // Zero is refused here, unlike image width and height. A successful call also marks the
        // dimension as set explicitly, and nothing in this class clears that mark, so
        // isOverridedDimensionX stays true afterwards.
        if (xDimension > 0) {
            this.xDimension = xDimension;
            this.overridedDimensionX = true;
        } else {
            throw new BarCodeException("xDimension should be greater than zero");
        }
    }

    public float getyDimension() {
        return yDimension;
    }

    public float getBarHeight() {
        return barHeight;
    }

    /**
     * Sets The height of 1D bars
     */
    public void setBarHeight(float barHeight) {
        // Only strictly positive heights are kept. Zero, negatives and NaN throw.
        if (barHeight > 0) {
            this.barHeight = barHeight;
        } else {
            throw new BarCodeException("BarHeight should be greater than zero");
        }
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    /**
     * Gets MarginsF
     */
    public MarginsF getMargins() {
        return margins;
    }

    /**
     * Sets margin value in pixels.
     */
    public void setMargins(MarginsF value) {
        // Refusing null keeps margins non-null, since the constructor sets it.
        if (value == null) {
            throw new BarCodeException("Margins cannot be null");
        }

        if (value.getLeft() < 0 || value.getRight() < 0 || value.getTop() < 0 || value.getBottom() < 0) {
            throw new BarCodeException("Margin value cannot be less than zero");
        }

        this.margins = value;
    }

    public float getSupplementSpace() {
        return supplementSpace;
    }

    public float getPostnetShortBarHeight() {
        return postnetShortBarHeight;
    }

    public float getPlanetShortBarHeight() {
        return planetShortBarHeight;
    }

    public float getCodeTextSpace() {
        return codeTextSpace;
    }

    public boolean getBorderVisible() {
        return borderVisible;
    }

    g getBorderColor() {
        return borderColor;
    }

    public BorderDashStyle getBorderDashStyle() {
        return borderDashStyle;
    }

    public short getCodabarStartSymbol() {
        return codabarStartSymbol;
    }

    public short getCodabarStopSymbol() {
        return codabarStopSymbol;
    }

    public CodabarChecksumMode getCodabarChecksumMode() {
        return codabarChecksumMode;
    }

    public CustomerInformationInterpretingType getCustomerInformationInterpretingType() {
        return customerInformationInterpretingType;
    }

    public ITF14BorderType getITF14BorderType() {
        return itf14BorderType;
    }

    public float getITF14BorderThickness() {
        return itf14BorderThickness;
    }

    /**
     * Gets foreground color of barcode
     */
    g getForeColorValue() {
        return foreColor;
    }

    /**
     * Gets foreground color of barcode
     */
    public Color getForeColor() {
        return g.b(getForeColorValue());
    }

    /**
     * Sets foreground color of barcode
     */
    void setForeColorValue(g value) {
        // The foreColor field is never reassigned. value.a receives the existing foreColor
        // instance, and getForeColor reads that same instance.
        value.a(foreColor);
    }

    public void setForeColor(Color value) {
        setForeColorValue(g.a(value));
    }

    /**
     * Gets background color of barcode
     */
    g getBackColorValue() {
        return backColor;
    }

    /**
     * Gets background color of barcode
     */
    public Color getBackColor() {
        return g.b(getBackColorValue());
    }

    /**
     * Sets background color of barcode
     */
    void setBackColorValue(g value) {
        // The backColor field is never reassigned. value.a receives the existing backColor
        // instance, and getBackColor reads that same instance.
        value.a(backColor);
    }

    public void setBackColor(Color value) {
        setBackColorValue(g.a(value));
    }

    /**
     * Gets Enable/Disable checksum
     */
    public EnableChecksum getEnableChecksum() {
        return enableChecksum;
    }

    public boolean getThrowExceptionWhenCodeTextIncorrect() {
        return throwExceptionTC;
    }

    /**
     * Gets columns
     */
    public int getColumns() {
        return columns;
    }

    /**
     * Gets rows.
     */
    public int getRows() {
        return rows;
    }

    /**
     * Set rows.
     */
    public void setRows(int value) {
        rows = value;
    }

    /**
     * represents the encoding mode for Data Matrix imaging.
     */
    public DataMatrixEncodeMode getDataMatrixEncodeMode() {
        return dataMatrixEncodeMode;
    }

    /**
     * represents compaction mode for PDF417 imaging.
     */
    public Pdf417CompactionMode getPdf417CompactionMode() {
        return pdf417CompactionMode;
    }

    public boolean getPdf417Truncate() {
        return pdf417Truncate;
    }

    /**
     * represents error level of PDF417 imaging.
     */
    public Pdf417ErrorLevel getPdf417ErrorLevel() {
        return pdf417ErrorLevel;
    }

    /**
     * Number of segments for a Macro-PDF417 image composition.
     */
    public int getMacroPdf417SegmentsCount() {
        return macroPdf417SegmentsCount;
    }

    /**
     * ID of a current Macro-PDF417 segment (a zero-based value).
     */
    public int getMacroPdf417SegmentID() {
        return macroPdf417SegmentId;
    }

    /**
     * File ID for Barcode based on a specified information.
     */
    public int getMacroPdf417FileID() {
        return macroPdf417FileId;
    }

    /**
     * Gets the ratio of wide to narrow elements.
     */
    public float getWideNarrowRatio() {
        return wideNarrowRatio;
    }

    public String getSupplementData() {
        return supplementData;
    }

    /**
     * Gets QR Error Level
     */
    public QRErrorLevel getQRErrorLevel() {
        return qrErrorLevel;
    }

    /**
     * Gets QR Encode Mode
     */
    public QREncodeMode getQREncodeMode() {
        return qrEncodeMode;
    }

    /**
     * Gets QR Encode Type
     */
    public QREncodeType getQREncodeType() {
        return qrEncodeType;
    }

    /**
     * Gets ECI Encoding
     */
    public int getECIEncoding() {
        return eciEncoding;
    }

    /**
     * Gets MaxiCode encode mode value
     */
    public int getMaxiCodeEncodeMode() {
        return maxiCodeEncodeMode;
    }

    /**
     * Gets AztecErrorLevel
     */
    public int getAztectErrorLevel() {
        return aztecErrorLevel;
    }

    /**
     * Gets value of DotCode mask
     */
    public int getDotCodeMask() {
        return dotCodeMask;
    }

    /**
     * Gets value of Aztec symbol mode
     */
    public AztecSymbolMode getAztecSymbolMode() {
        return aztecSymbolMode;
    }

    /**
     * Gets the checksum flag
     */
    boolean isChecksumFlag() {
        if (checksumFlag) {
            checksumFlag = true;
        }

        return checksumFlag;
    }

    /**
     * Gets if checksum is shown or hidden
     */
    public boolean getAlwaysShowChecksum() {
        return alwaysShowChecksum;
    }

    /**
     * The text to encode.
     */
    private String codeText;
    /**
     * The text to encode (max length 1000).
     */
    private String display2DText;
    /**
     * Version of QR code.
     */
    private QRVersion qrVersion;
    /**
     * The encoding used to encode the text.
     */
    private q encoding;
    private l layout;
    /**
     * The text color.
     */
    private g textColor;
    /**
     * The foreground color of the barcode.
     */
    private g foreColor;
    /**
     * The background color of the barcode.
     */
    private g backColor;

    /**
     * The color of border.
     */
    private g borderColor;
    /**
     * The location of the code.
     */
    private CodeLocation codeLocation;
    /**
     * The code text alignment.
     */
    private StringAlignment codeTextAlignment;
    /**
     * The auto size.
     */
    private boolean autoSize;

    /**
     * The width of image.
     */
    private float imageWidth;

    /**
     * The height of image.
     */
    private float imageHeight;

    /**
     * The width of the border.
     */
    private float borderWidth;

    /**
     * The x dimension of a bar/space.
     */
    private float xDimension;

    /**
     * The y dimension of a bar/space.
     */
    private float yDimension;

    /**
     * The height of 1D bars.
     */
    private float barHeight;

    /**
     * The aspect ratio of the barcode.
     */
    private float aspectRatio;

    /**
     * Indicates whether application is in Demo or Extended mode.
     */
    private boolean extendedMode;

    /**
     * The margins of barcode.
     */
    private MarginsF margins;

    /**
     * The supplement space.
     */
    private float supplementSpace;

    /**
     * The height of Postnet short bars.
     */
    private float postnetShortBarHeight;

    /**
     * The height of Planet short bars.
     */
    private float planetShortBarHeight;

    /**
     * The code text space.
     */
    private float codeTextSpace;

    /**
     * Indicates whether the border is visible.
     */
    private boolean borderVisible;

    /**
     * The dash style of border.
     */
    private BorderDashStyle borderDashStyle;

    /**
     * The symbol for the start of the codabar barcode.
     */
    private short codabarStartSymbol;

    /**
     * The symbol for the stop of the codabar barcode.
     */
    private short codabarStopSymbol;

    /**
     * The checksum mode of the codabar barcode.
     */
    private CodabarChecksumMode codabarChecksumMode;

    /**
     * Interpreting the Customer Information for PostNet
     */
    private CustomerInformationInterpretingType customerInformationInterpretingType;

    /**
     * The type of the border for ITF14 barcode.
     */
    private ITF14BorderType itf14BorderType;

    /**
     * The width of the border for ITF14 barcode.
     */
    private float itf14BorderThickness;

    /**
     * Enable/Disable the checksum.
     */
    private EnableChecksum enableChecksum;

    /**
     * Enable/Disable the exception thrown when CodeText is incorrect
     */
    private boolean throwExceptionTC;

    /**
     * The number of columns.
     */
    private int columns;

    /**
     * The number of rows in a barcode.
     */
    private int rows;

    /**
     * represents the encoding mode for Data Matrix imaging.
     */
    private DataMatrixEncodeMode dataMatrixEncodeMode;

    /**
     * represents compaction mode for PDF417 imaging.
     */
    private Pdf417CompactionMode pdf417CompactionMode;

    /**
     * represents TruncatePdf417 property for imaging.
     */
    private boolean pdf417Truncate;

    /**
     * represents error level of PDF417 imaging.
     */
    private Pdf417ErrorLevel pdf417ErrorLevel;

    /**
     * The ratio of wide to narrow elements.
     */
    private float wideNarrowRatio;

    /**
     * supplement code which represents the supplementary part of a barcode.
     */
    private String supplementData;

    private String unusedText;

    /**
     * represents the quality of barcode
     */
    private ImageQualityMode imageQuality;

    private QRErrorLevel qrErrorLevel;

    private QREncodeMode qrEncodeMode;

    private QREncodeType qrEncodeType;

    private int eciEncoding;

    /**
     * MaxiCode encode mode.
     */
    private int maxiCodeEncodeMode;

    /**
     * The error correction level of the Aztec barcode.
     */
    private int aztecErrorLevel;

    /**
     * The number of macro PDF 417 image segments.
     */
    private int macroPdf417SegmentsCount;

    /**
     * The ID of current macro PDF 417 segment (zero based).
     */
    private int macroPdf417SegmentId;

    /**
     * The ID of macro PDF 417 image composition.
     */
    private int macroPdf417FileId;

    /**
     * Indicates whether to draw bars filled.
     */
    private boolean filledBars;

    /**
     * The ECC type of DataMatrix.
     */
    private DataMatrixEccType datamatrixEcc;

    /**
     * The DotCode mask; -1 indicates that value is not defined.
     */
    private int dotCodeMask;

    /**
     * The symbol's mode for AZTEC barcode.
     */
    private AztecSymbolMode aztecSymbolMode;

    /**
     * The bar width reduction.
     */
    private float barWidthReduction;

    /**
     * Indicates whether Dimension X was set explicitly.
     */
    private boolean overridedDimensionX;

    /**
     * Indicates whether the escape symbol is identified in the input text.
     */
    private boolean enableEscape;

    /**
     * The caption above the barcode.
     */
    private Caption barCodeImageCaptionAbove;

    /**
     * The checksum flag.
     */
    private boolean checksumFlag;

    /**
     * Indicates whether checksum is always shown.
     */
    private boolean alwaysShowChecksum;

    /**
     * Enabled flag for barcode
     */
    private boolean enableFlag = false;

    /**
     * Caption above used when the check in {@link #updateCaption()} succeeds.
     */
    private Caption captionAboveAlt;

    /**
     * Caption above used otherwise.
     */
    private Caption captionAboveDefault;

    /**
     * The caption below the barcode.
     */
    private Caption captionBelow;

    /**
     * Rotation angle for barcode image
     */
    private float rotationAngle;

    /**
     * Measuring of Graphics units
     */
    private GraphicsUnit graphicsUnit;

    /**
     * Specifies Resolution
     */
    private Resolution resolution;

    /**
     * Use this property to control text rendering Quality
     */
    private TextRenderingHint textRenderingHint;

    private static final int[] sizes = new int[]{0, 0, 8, 11};

    /**
     * Initializes a new instance of {@link BarCodeBuilder} with the default code text.
     */
    public BarCodeBuilder() {
        // Delegates so that both constructors share one set of defaults. This text passes the
        // non-empty check in setCodeText.
        this("0123456789");
    }

    /**
     * Initializes a new instance of {@link BarCodeBuilder}.
     *
     * @param codeText The text to encode.
     */
    public BarCodeBuilder(String codeText) {
        // codeText starts as "" but is replaced by setCodeText at the end. If the argument is
        // rejected there, construction fails with BarCodeException.
        this.codeText = "";
        this.qrVersion = au.aj;
        // This is overwritten by setCodeText at the end of the constructor, which copies the
        // constructor argument here.
        this.display2DText = "0123456789";
        this.encoding = au.c();
        this.textColor = g.y().cb();
        this.foreColor = g.y().cb();
        this.backColor = g.bX().cb();
        this.borderColor = g.y().cb();
        this.codeLocation = CodeLocation.BELOW;
        this.codeTextAlignment = au.B;
        this.autoSize = true;
        this.borderDashStyle = au.p;
        this.codabarStartSymbol = (short) 65;
        this.codabarStopSymbol = (short) 65;
        this.codabarChecksumMode = au.ai;
        this.customerInformationInterpretingType = CustomerInformationInterpretingType.OTHER;
        this.enableChecksum = au.K;
        this.throwExceptionTC = false;
        this.dataMatrixEncodeMode = au.H;
        this.pdf417CompactionMode = au.U;
        this.pdf417ErrorLevel = au.V;
        this.wideNarrowRatio = 3.0f;
        this.supplementData = "";
        this.unusedText = "";
        this.imageQuality = ImageQualityMode.DEFAULT;
        this.qrErrorLevel = au.ab;
        this.qrEncodeMode = au.Z;
        this.qrEncodeType = au.aa;
        this.eciEncoding = 26;
        this.maxiCodeEncodeMode = 4;
        this.aztecErrorLevel = 23;
        this.itf14BorderType = au.P;
        this.macroPdf417SegmentsCount = 0;
        this.macroPdf417SegmentId = 0;
        this.macroPdf417FileId = -1;
        this.filledBars = true;
        this.datamatrixEcc = au.G;
        this.dotCodeMask = -1;
        this.aztecSymbolMode = au.y;
        this.itf14BorderThickness = -1;
        this.imageWidth = 100f;
        this.imageHeight = 60f;
        this.borderWidth = 0.6f;
        this.xDimension = 0.6f;
        this.yDimension = 2.0f;
        this.barHeight = 15.0f;
        this.extendedMode = false;
        this.postnetShortBarHeight = 5.0f;
        this.enableFlag = false;
        this.planetShortBarHeight = 5.0f;
        this.codeTextSpace = 1.0f;
        this.supplementSpace = 4.0f;
        this.layout = au.b();
        this.margins = new MarginsF(4.0f, 4.0f, 1.0f, 1.0f);
        this.textRenderingHint = au.ae;
        // barCodeImageCaptionAbove starts as its own instance. The first prepare replaces it with
        // either captionAboveAlt or captionAboveDefault, which differ only in their second
        // argument.
        this.barCodeImageCaptionAbove = new Caption("Aspose Demo", false, StringAlignment.NEAR, 0, g.y().cb(), au.b());
        this.captionAboveAlt = new Caption("Aspose Demo", true, StringAlignment.NEAR, 0, g.y().cb(), au.b());
        this.captionAboveDefault = new Caption("Aspose Demo", false, StringAlignment.NEAR, 0, g.y().cb(), au.b());
        this.captionBelow = new Caption("", false, StringAlignment.NEAR, 0, g.y().cb(), au.b());
        this.graphicsUnit = au.L;
        this.resolution = new Resolution(96, 96, ResolutionMode.GRAPHICS);
        this.aspectRatio = 0;
        this.barWidthReduction = 0;

        // Must stay after all the assignments above. setCodeText also rewrites display2DText, and
        // setEncodeType compares against encodeType, which is still null here, so the assignment
        // always happens.
        setCodeText(codeText);
        setEncodeType(EncodeTypes.CODE_128);
    }

    /**
     * Builds the image that contains the bar code.
     *
     * @return An image containing the bar code.
     */
    com.belvovio.signature.internal.c.a.b.internal.dh.b buildBarCode() {
        // prepare rebuilds the generator and the caption above on every call, so changes made to
        // the builder since the last build take effect.
        prepare();
        return generator.o();
    }

    private void createGenerator() {
        // The previous generator is disposed before it is replaced, so a builder holds at most one
        // generator.
        if (this.generator != null) {
            this.generator.dispose();
        }

        // The generator is picked from the encode type current at this moment. Changing the type
        // later needs another prepare to take effect.
        this.generator = dd.a(this.getEncodeType(), this);
    }

    private void prepare() {
        createGenerator();
        updateCaption();
    }

    private j generator;

    /**
     * Saves the bar code to stream in given format.
     *
     * @param outputStream stream where barcode image is saved
     * @param format       Format of barcode
     * @throws java.io.IOException if writing to the stream fails
     */
    public void save(OutputStream outputStream, BarCodeImageFormat format) throws IOException {
        // TIFF_IN_CMYK is written straight from the built image by b.a. Every other format goes
        // through writeTo into an in-memory buffer first.
        if (format != BarCodeImageFormat.TIFF_IN_CMYK) {
            w byteOut = new p();
            byteOut.a(0L);
            writeTo(byteOut, format);
            byteOut.a(0L);
            // The whole encoded image is held in memory, and the length from e() is narrowed to
            // int for the array size.
            byte[] buffer = new byte[(int) byteOut.e()];
            byteOut.a(buffer, 0, buffer.length);
            outputStream.write(buffer, 0, buffer.length);
            outputStream.flush();
            // This branch closes the caller's stream, so nothing more can be written to it after
            // save returns.
            outputStream.close();
        } else {
            b.a(buildBarCode(), outputStream);
        }
    }

    /**
     * Writes current barcode to output stream in desired format.
     *
     * @param output This is a {@link w} implementation.
     * @param format Desired format.
     */
    void writeTo(w output, BarCodeImageFormat format) {
        n disposer = new n(output);
        // The SVG branch writes through the generator directly, so prepare must run before the
        // switch.
        prepare();
        switch (format) {
            case SVG:
                generator.b(output);
                break;
            default:
                // buildBarCode calls prepare again, so the generator made just above is disposed
                // and a fresh one builds the image.
                buildBarCode().a(output, i.b(format));
        }

        disposer.a();
    }

    @Override
    public String toString() {
        // The output has the form "BarCode: " followed by the encode type, a colon and the code
        // text.
        return cr.a(h.d(), "BarCode: {0}:{1}", new Object[]{getEncodeType(), getCodeText()});
    }

    public boolean getFilledBars() {
        return filledBars;
    }

    public DataMatrixEccType getDatamatrixEcc() {
        return datamatrixEcc;
    }

    public float getBarWidthReduction() {
        return barWidthReduction;
    }

    public boolean isOverridedDimensionX() {
        return overridedDimensionX;
    }

    /**
     * Checks the condition.
     *
     * @param size The sz.
     * @return boolean.
     */
    private boolean checkCondition(int size, String[] EncodeType) {
        if (size == 1) {
            // For size 1, either test passing is enough. For any other size both must pass, with
            // f.b() required to be 0.
            return this.checkVariant(size, EncodeType) || (f.b() == 1);
        }

        return this.checkVariant(size, EncodeType) && (f.b() == 0);
    }

    /**
     * Converts to string.
     *
     * @param value The value.
     * @return String.
     */
    private static String toText(byte[] value) {
        // Works on a new array, so the input is left unchanged. Each byte is XORed with 0x71, and
        // applying the same XOR twice gives back the original bytes.
        byte[] outputArray = new byte[value.length];
        for (int i = 0; i < value.length; i++) {
            outputArray[i] = (byte) (value[i] ^ 0x71);
        }

        return q.y().c(outputArray, 0, value.length);
    }

    /**
     * Checks the variant.
     *
     * @param variant the variant.
     * @return the result.
     */
    private boolean checkVariant(int variant, String[] EncodeType) {
        // EncodeType is a one-element out parameter. Its slot always ends up holding the decoded
        // encodedBytes, because the local array tested below is null.
        EncodeType[0] = toText(encodedBytes);
        byte[] toText = null;

        if (variant == 0) {
            EncodeType[0] = (toText == null) || (toText.length == 0) ? toText(encodedBytes) : toText(toText);
        }

        // The result depends only on whether e.a() equals variant, not on the text placed in
        // EncodeType.
        return e.a() == variant;
    }

    private static final byte[] encodedBytes = new byte[]{
            0x30, 0x22, 0x21, 0x3E, 0x22, 0x34, 0x5F, 0x33,
            0x30, 0x23, 0x32, 0x3E, 0x35, 0x34, 0x51, 0x34,
            0x27, 0x30, 0x3D, 0x24, 0x30, 0x25, 0x38, 0x3E,
            0x3F, 0x51, 0x27, 0x34, 0x23, 0x22, 0x38, 0x3E,
            0x3F};

    /**
     * Updates the caption.
     */
    void updateCaption() {
        // The one-element array lets checkConditionA hand back the decoded text alongside its
        // boolean result.
        String[] EncodeType = new String[]{null};
        // Called with size 0, so this is true only when e.a() returns 0, f.b() returns 0 and
        // isChecksumFlag is false.
        boolean value = checkConditionA(0, EncodeType) && !isChecksumFlag();

        String text = EncodeType[0];
        if (value) {
            // This swaps the reference only. Setting text on captionAboveAlt later also shows
            // through getBarCodeImageCaptionAbove while this branch is in effect.
            barCodeImageCaptionAbove = captionAboveAlt;
            // When cr.b reports the decoded text empty, the alternate caption keeps whatever text
            // it already had.
            if (!cr.b(text)) {
                captionAboveAlt.setText(text);
            }
        } else {
            barCodeImageCaptionAbove = captionAboveDefault;
        }
    }

    /**
     * Represents check condition
     */
    private boolean checkConditionA(int size, String[] textToEncode) {
        // Plain delegation: size and the out array are passed on unchanged.
        return this.checkCondition(size, textToEncode);
    }

}
