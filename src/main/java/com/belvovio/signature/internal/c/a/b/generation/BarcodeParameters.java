/*
 * Holds every setting needed to draw one barcode image: the common values (type, text, sizes,
 * colors, checksum and escape flags) and one parameter object per symbology family. The
 * constructor creates all family objects. Most of their setters are private, so the getters hand
 * out the same live objects, and callers change family settings through them. The deprecated
 * getters compare barcodeType with EncodeTypes constants to choose the family object to read, and
 * fall back to a fixed default. The row and column setters copy one value into four families.
 * BaseGenerationParameters pushes its back color and resolution into this object, and computeHash
 * folds most of the state into one int.
 */
package com.belvovio.signature.internal.c.a.b.generation;

import com.belvovio.signature.internal.arrayutil.BooleanHelper;
import com.belvovio.signature.internal.arrayutil.FloatUtil;

import java.awt.Color;

/**
 * <p>Class representing an additional settings for generating barcode image.</p>
 */
public class BarcodeParameters {
    /**
     * Compared by reference (==) against EncodeTypes constants in the deprecated getters, so a
     * branch matches only when this holds that exact shared instance. It stays null until the
     * package-private setter runs, and computeHash dereferences it.
     */
    private BaseEncodeType barcodeType;
    private String codeText;
    /**
     * The constructor does not create xDimension or barHeight, so both stay null until set.
     * BaseGenerationParameters.applyResolution and computeHash both dereference them.
     */
    private Unit xDimension;
    private Unit barHeight;
    /**
     * Starts as opaque black, because Color(int) builds an opaque sRGB color from the RGB value 0.
     */
    private Color barColor = new Color(0);
    private Padding padding;
    private boolean checksumAlwaysShow;
    private EnableChecksum checksumEnabled = EnableChecksum.DEFAULT;
    private boolean enableEscape;
    private boolean throwExceptionWhenCodeTextIncorrect;
    private CodetextParameters codeTextParameters;
    private boolean filledBars;
    private Unit barWidthReduction;
    private PostalParameters postal;
    private PatchCodeParameters patchCode;
    private AustralianPostParameters australianPost;
    private DataBarParameters dataBar;
    private GS1CompositeBarParameters gs1CompositeBar;
    private CodablockParameters codablock;
    private DataMatrixParameters dataMatrix;
    private Code16KParameters code16K;
    private DotCodeParameters dotCode;
    private ITFParameters itf;
    private Pdf417Parameters pdf417;
    private QrParameters qr;
    private SupplementParameters supplement;
    private MaxiCodeParameters maxiCode;
    private AztecParameters aztec;
    private Code128Parameters code128;
    private CodabarParameters codabar;
    private CouponParameters coupon;
    private HanXinParameters hanXin;
    private BitListUtils complexBarcode;
    /**
     * No initializer runs, so this is 0 until setWideNarrowRatio succeeds. Only the setter
     * enforces a positive value.
     */
    private float wideNarrowRatio;

    /**
     * <p>BarcodeType property getter.</p>
     */
    public BaseEncodeType getBarcodeType() {
        return this.barcodeType;
    }
    /**
     * <p>BarcodeType property setter.</p>
     */
    void setBarcodeType(BaseEncodeType value) {
        this.barcodeType = value;
    }

    /**
     * <p>CodeText property getter.</p>
     */
    public String getCodeText() {
        return this.codeText;
    }
    /**
     * <p>CodeText property setter.</p>
     */
    public void setCodeText(String value) {
        this.codeText = value;
    }

    /**
     * <p>XDimension property getter.</p>
     */
    public Unit getXDimension() {
        return this.xDimension;
    }
    /**
     * <p>XDimension property setter.</p>
     */
    public void setXDimension(Unit value) {
        this.xDimension = value;
    }

    /**
     * <p>BarHeight property getter.</p>
     */
    public Unit getBarHeight() {
        return this.barHeight;
    }
    /**
     * <p>BarHeight property setter.</p>
     */
    public void setBarHeight(Unit value) {
        this.barHeight = value;
    }

    /**
     * <p>BarColor property getter.</p>
     */
    public Color getBarColor() {
        // Returns a new Color rather than the stored one. Color.hashCode depends only on the color
        // value, so the copy hashes the same.
        return new Color(this.barColor.getRGB());
    }
    /**
     * <p>BarColor property setter.</p>
     */
    public void setBarColor(Color value) {
        // Copies through Color(int), which ignores the alpha byte of getRGB. A half-transparent
        // red is therefore stored as opaque red. A null value throws NullPointerException from
        // getRGB before the field changes.
        this.barColor = new Color(value.getRGB());
    }

    /**
     * <p>Padding property getter.</p>
     */
    public Padding getPadding() {
        return this.padding;
    }
    /**
     * <p>Padding property setter.</p>
     */
    void setPadding(Padding value) {
        this.padding = value;
    }

    /**
     * <p>ChecksumAlwaysShow property getter.</p>
     */
    public boolean getChecksumAlwaysShow() {
        return this.checksumAlwaysShow;
    }
    /**
     * <p>ChecksumAlwaysShow property setter.</p>
     */
    public void setChecksumAlwaysShow(boolean value) {
        this.checksumAlwaysShow = value;
    }

    /**
     * <p>IsChecksumEnabled property getter.</p>
     */
    public EnableChecksum isChecksumEnabled() {
        return this.checksumEnabled;
    }
    /**
     * <p>IsChecksumEnabled property setter.</p>
     */
    public void setChecksumEnabled(EnableChecksum value){
        this.checksumEnabled = value;
    }

    /**
     * <p>EnableEscape property getter.</p>
     */
    public boolean getEnableEscape() {
        return this.enableEscape;
    }
    /**
     * <p>EnableEscape property setter.</p>
     */
    public void setEnableEscape(boolean value) {
        this.enableEscape = value;
    }

    /**
     * <p>ThrowExceptionWhenCodeTextIncorrect property getter.</p>
     */
    public boolean getThrowExceptionWhenCodeTextIncorrect() {
        return this.throwExceptionWhenCodeTextIncorrect;
    }
    /**
     * <p>ThrowExceptionWhenCodeTextIncorrect property setter.</p>
     */
    public void setThrowExceptionWhenCodeTextIncorrect(boolean value){
        this.throwExceptionWhenCodeTextIncorrect = value;
    }

    /**
     * <p>Gets bar narrow to wide ratio.</p>
     */
    public float getWideNarrowRatio() {
        return this.wideNarrowRatio;
    }
    /**
     * <p>Sets bar narrow to wide ratio.</p>
     */
    public void setWideNarrowRatio(float value) {
        // Written as value > 0 so that 0, negatives and NaN all fail. For 1.5f the field becomes
        // 1.5. For 0 or -2 the exception is thrown and the previous value stays.
        if (value > 0) {
            this.wideNarrowRatio = value;
        } else {
            throw new IllegalArgumentException("WideNarrowRatio could not be less or equal to zero.");
        }
    }

    /**
     * <p>CodeTextParameters property getter.</p>
     */
    public CodetextParameters getCodeTextParameters() {
        return this.codeTextParameters;
    }
    /**
     * <p>CodeTextParameters property setter.</p>
     */
    void setCodeTextParameters(CodetextParameters value) {
        this.codeTextParameters = value;
    }

    /**
     * <p>FilledBars property getter.</p>
     */
    public boolean getFilledBars() {
        return this.filledBars;
    }
    /**
     * <p>FilledBars property setter.</p>
     */
    public void setFilledBars(boolean value) {
        this.filledBars = value;
    }

    /**
     * <p>BarWidthReduction property getter.</p>
     */
    public Unit getBarWidthReduction() {
        return this.barWidthReduction;
    }
    /**
     * <p>BarWidthReduction property setter.</p>
     */
    public void setBarWidthReduction(Unit value) {
        this.barWidthReduction = value;
    }

    /**
     * <p>Postal property getter.</p>
     */
    public PostalParameters getPostal() {
        // Returns the live object made in the constructor, not a copy. Changes made through it are
        // seen by getPostalShortBarHeight, applyResolution and computeHash.
        return this.postal;
    }
    /**
     * <p>Postal property setter.</p>
     */
    private void setPostal(PostalParameters value) {
        this.postal = value;
    }

    /**
     * <p>PatchCode property getter.</p>
     */
    public PatchCodeParameters getPatchCode() {
        return this.patchCode;
    }
    /**
     * <p>PatchCode property setter.</p>
     */
    private void setPatchCode(PatchCodeParameters value) {
        this.patchCode = value;
    }

    /**
     * <p>AustralianPost property getter.</p>
     */
    public AustralianPostParameters getAustralianPost() {
        return this.australianPost;
    }
    /**
     * <p>AustralianPost property setter.</p>
     */
    private void setAustralianPost(AustralianPostParameters value) {
        this.australianPost = value;
    }

    /**
     * <p>DataBar property getter.</p>
     */
    public DataBarParameters getDataBar() {
        return this.dataBar;
    }
    /**
     * <p>DataBar property setter.</p>
     */
    private void setDataBar(DataBarParameters value) {
        this.dataBar = value;
    }

    /**
     * <p>GS1CompositeBar property getter.</p>
     */
    public GS1CompositeBarParameters getGS1CompositeBar() {
        return this.gs1CompositeBar;
    }
    /**
     * <p>GS1CompositeBar property setter.</p>
     */
    public void setGS1CompositeBar(GS1CompositeBarParameters value) {
        // Unlike most family setters this one is public, so a caller can replace the object made
        // in the constructor, even with null.
        this.gs1CompositeBar = value;
    }

    /**
     * <p>Codablock property getter.</p>
     */
    public CodablockParameters getCodablock() {
        return this.codablock;
    }
    /**
     * <p>Codablock property setter.</p>
     */
    private void setCodablock(CodablockParameters value) {
        this.codablock = value;
    }

    /**
     * <p>DataMatrix property getter.</p>
     */
    public DataMatrixParameters getDataMatrix() {
        return this.dataMatrix;
    }
    /**
     * <p>DataMatrix property setter.</p>
     */
    private void setDataMatrix(DataMatrixParameters value) {
        this.dataMatrix = value;
    }

    /**
     * <p>Code16K property getter.</p>
     */
    public Code16KParameters getCode16K() {
        return this.code16K;
    }
    /**
     * <p>Code16K property setter.</p>
     */
    private void setCode16K(Code16KParameters value) {
        this.code16K = value;
    }

    /**
     * <p>DotCode property getter.</p>
     */
    public DotCodeParameters getDotCode() {
        return this.dotCode;
    }
    /**
     * <p>DotCode property setter.</p>
     */
    private void setDotCode(DotCodeParameters value) {
        this.dotCode = value;
    }

    /**
     * <p>ITF property getter.</p>
     */
    public ITFParameters getITF() {
        return this.itf;
    }
    /**
     * <p>ITF property setter.</p>
     */
    private void setITF(ITFParameters value) {
        this.itf = value;
    }

    /**
     * <p>Pdf417 property getter.</p>
     */
    public Pdf417Parameters getPdf417() {
        return this.pdf417;
    }
    /**
     * <p>Pdf417 property setter.</p>
     */
    private void setPdf417(Pdf417Parameters value) {
        this.pdf417 = value;
    }


    /**
     * <p>QR property getter.</p>
     */
    public QrParameters getQR() {
        return this.qr;
    }
    /**
     * <p>QR property setter.</p>
     */
    private void setQR(QrParameters value) {
        this.qr = value;
    }

    /**
     * <p>Supplement property getter.</p>
     */
    public SupplementParameters getSupplement() {
        return this.supplement;
    }
    /**
     * <p>Supplement property setter.</p>
     */
    private void setSupplement(SupplementParameters value) {
        this.supplement = value;
    }


    /**
     * <p>MaxiCode property getter.</p>
     */
    public MaxiCodeParameters getMaxiCode() {
        return this.maxiCode;
    }
    /**
     * <p>MaxiCode property setter.</p>
     */
    private void setMaxiCode(MaxiCodeParameters what) {
        this.maxiCode = what;
    }

    /**
     * <p>Aztec property getter.</p>
     */
    public AztecParameters getAztec() {
        return this.aztec;
    }
    /**
     * <p>Aztec property setter.</p>
     */
    private void setAztec(AztecParameters what) {
        this.aztec = what;
    }

    /**
     * <p>Code128 property getter.</p>
     */
    public Code128Parameters getCode128() {
        return this.code128;
    }
    /**
     * <p>Code128 property setter.</p>
     */
    private void setCode128(Code128Parameters what) {
        this.code128 = what;
    }

    /**
     * <p>Codabar property getter.</p>
     */
    public CodabarParameters getCodabar() {
        return this.codabar;
    }
    /**
     * <p>Codabar property setter.</p>
     */
    private void setCodabar(CodabarParameters what) {
        this.codabar = what;
    }


    /**
     * <p>Coupon property getter.</p>
     */
    public CouponParameters getCoupon() {
        return this.coupon;
    }
    /**
     * <p>Coupon property setter.</p>
     */
    private void setCoupon(CouponParameters what) {
        this.coupon = what;
    }


    /**
     * <p>HanXin property getter.</p>
     */
    public HanXinParameters getHanXin() {
        return this.hanXin;
    }
    /**
     * <p>HanXin property setter.</p>
     */
    private void setHanXin(HanXinParameters what) {
        this.hanXin = what;
    }

    /**
     * <p>ComplexBarcode property getter.</p>
     */
    @Deprecated
    public BitListUtils getComplexBarcode() {
        return this.complexBarcode;
    }
    /**
     * <p>ComplexBarcode property setter.</p>
     */
    private void setComplexBarcode(BitListUtils value) {
        this.complexBarcode = value;
    }


    /**
     * Creates every family object up front, so their getters return non-null from the start.
     * codeText, barcodeType, xDimension, barHeight and barWidthReduction stay null until a caller
     * sets them. The last three fields are assigned directly instead of through setters, with the
     * same effect.
     */
    BarcodeParameters() {
        this.setPadding(new Padding());
        this.setCodeTextParameters(new CodetextParameters());
        this.setCoupon(new CouponParameters());
        this.setCodabar(new CodabarParameters());
        this.setAztec(new AztecParameters());
        this.setMaxiCode(new MaxiCodeParameters());
        this.setSupplement(new SupplementParameters());
        this.setQR(new QrParameters());
        this.setPdf417(new Pdf417Parameters());
        this.setITF(new ITFParameters());
        this.setDotCode(new DotCodeParameters());
        this.setCode16K(new Code16KParameters());
        this.setDataMatrix(new DataMatrixParameters());
        this.setCodablock(new CodablockParameters());
        this.setDataBar(new DataBarParameters());
        this.setAustralianPost(new AustralianPostParameters());
        this.setPostal(new PostalParameters());
        this.setComplexBarcode(new BitListUtils());
        this.setPatchCode(new PatchCodeParameters());
        this.gs1CompositeBar = new GS1CompositeBarParameters();
        this.code128 = new Code128Parameters();
        this.hanXin = new HanXinParameters();
    }

    private int calculatedBarCodeWidth;
    @Deprecated
    public int getCalculatedBarCodeWidth() {
        return calculatedBarCodeWidth;
    }
    @Deprecated
    public void setCalculatedBarCodeWidth(int value) {
        calculatedBarCodeWidth = value;
    }

    private int[] barWidths;
    int[] getBarWidths() {
        return barWidths;
    }
    /**
     * The array is stored and returned by reference, so a later write through either side is seen
     * by the other.
     */
    void setBarWidths(int[] value) {
        barWidths = value;
    }

    /**
     * Kept in step with BaseGenerationParameters.setBackColor, the only shown caller of
     * setBackColor. Like barColor, it starts as opaque black and is copied on read and on write.
     */
    private Color backColor = new Color(0);
    @Deprecated
    public Color getBackColor() {
        return new Color(this.backColor.getRGB());
    }
    void setBackColor(Color value) {
        this.backColor = new Color(value.getRGB());
    }

    /**
     * Mirrors BaseGenerationParameters.resolution, which copies its value here only when that
     * value changes. It stays 0 until then and is part of computeHash.
     */
    private float resolution;
    @Deprecated
    public float getResolution() {
        return this.resolution;
    }
    void setResolution(float value) {
        resolution = value;
    }

    @Deprecated
    public int getSupplementSpace() {
        // The two coupon types read the gap from the coupon object. Every other type, including a
        // null type, reads it from the supplement object, and the result is whatever getPx
        // reports.
        if (getBarcodeType() == EncodeTypes.UPCA_GS_1_DATABAR_COUPON || getBarcodeType() == EncodeTypes.UPCA_GS_1_CODE_128_COUPON) {
            return getCoupon().getSupplementSpace().getPx();
        }
        else {
            return getSupplement().getSupplementSpace().getPx();
        }
    }

    @Deprecated
    public int getPostalShortBarHeight() {
        // POSTNET and PLANET share the postal object, and AUSTRALIA_POST reads its own object. Any
        // other type, or a null type, gives 0.
        if (getBarcodeType() == EncodeTypes.POSTNET || getBarcodeType() == EncodeTypes.PLANET) {
            return getPostal().getPostalShortBarHeight().getPx();
        }
        else if (getBarcodeType() == EncodeTypes.AUSTRALIA_POST) {
            return getAustralianPost().getAustralianPostShortBarHeight().getPx();
        }

        return 0;
    }

    @Deprecated
    public float getAspectRatio() {
        // Branches are tested in order and the first match wins. GS_1_COMPOSITE_BAR is grouped
        // with the PDF417 family, and UPCA_GS_1_DATABAR_COUPON with DataBar. A type that matches
        // no branch gets an aspect ratio of 1.
        if ((getBarcodeType() == EncodeTypes.AZTEC) || (getBarcodeType() == EncodeTypes.GS_1_AZTEC)) {
            return getAztec().getAspectRatio();
        }
        else if (getBarcodeType() == EncodeTypes.MAXI_CODE) {
            return getMaxiCode().getAspectRatio();
        }
        else if (getBarcodeType() == EncodeTypes.QR || getBarcodeType() == EncodeTypes.GS_1_QR || getBarcodeType() == EncodeTypes.MICRO_QR || getBarcodeType() == EncodeTypes.RECT_MICRO_QR) {
            return getQR().getAspectRatio();
        }
        else if (getBarcodeType() == EncodeTypes.PDF_417 || getBarcodeType() == EncodeTypes.MICRO_PDF_417 || getBarcodeType() == EncodeTypes.MACRO_PDF_417 ||
                (getBarcodeType() == EncodeTypes.GS_1_COMPOSITE_BAR) || (getBarcodeType() == EncodeTypes.GS_1_MICRO_PDF_417)) {
            return getPdf417().getAspectRatio();
        }
        else if (getBarcodeType() == EncodeTypes.DOT_CODE) {
            return getDotCode().getAspectRatio();
        }
        else if (getBarcodeType() == EncodeTypes.CODE_16_K) {
            return getCode16K().getAspectRatio();
        }
        else if (getBarcodeType() == EncodeTypes.DATA_MATRIX || getBarcodeType() == EncodeTypes.GS_1_DATA_MATRIX) {
            return getDataMatrix().getAspectRatio();
        }
        else if (getBarcodeType() == EncodeTypes.CODABLOCK_F || getBarcodeType() == EncodeTypes.GS_1_CODABLOCK_F) {
            return getCodablock().getAspectRatio();
        }
        else if (getBarcodeType() == EncodeTypes.DATABAR_EXPANDED || getBarcodeType() == EncodeTypes.DATABAR_EXPANDED_STACKED ||
                getBarcodeType() == EncodeTypes.DATABAR_LIMITED || getBarcodeType() == EncodeTypes.DATABAR_OMNI_DIRECTIONAL ||
                getBarcodeType() == EncodeTypes.DATABAR_STACKED || getBarcodeType() == EncodeTypes.DATABAR_STACKED_OMNI_DIRECTIONAL ||
                getBarcodeType() == EncodeTypes.DATABAR_TRUNCATED || getBarcodeType() == EncodeTypes.UPCA_GS_1_DATABAR_COUPON) {
            return getDataBar().getAspectRatio();
        }

        return 1;
    }

    @Deprecated
    public int getColumns() {
        // Covers fewer families than getAspectRatio. QR, Aztec, MaxiCode, DotCode, Code16K,
        // GS_1_COMPOSITE_BAR and GS_1_MICRO_PDF_417 types fall through and give 0.
        if (getBarcodeType() == EncodeTypes.PDF_417 || getBarcodeType() == EncodeTypes.MICRO_PDF_417 || getBarcodeType() == EncodeTypes.MACRO_PDF_417) {
            return getPdf417().getColumns();
        }
        else if (getBarcodeType() == EncodeTypes.DATA_MATRIX || getBarcodeType() == EncodeTypes.GS_1_DATA_MATRIX) {
            return getDataMatrix().getColumns();
        }
        else if (getBarcodeType() == EncodeTypes.CODABLOCK_F || getBarcodeType() == EncodeTypes.GS_1_CODABLOCK_F) {
            return getCodablock().getColumns();
        }
        else if (getBarcodeType() == EncodeTypes.DATABAR_EXPANDED || getBarcodeType() == EncodeTypes.DATABAR_EXPANDED_STACKED ||
                getBarcodeType() == EncodeTypes.DATABAR_LIMITED || getBarcodeType() == EncodeTypes.DATABAR_OMNI_DIRECTIONAL ||
                getBarcodeType() == EncodeTypes.DATABAR_STACKED || getBarcodeType() == EncodeTypes.DATABAR_STACKED_OMNI_DIRECTIONAL ||
                getBarcodeType() == EncodeTypes.DATABAR_TRUNCATED || getBarcodeType() == EncodeTypes.UPCA_GS_1_DATABAR_COUPON) {
            return getDataBar().getColumns();
        }

        return 0;
    }

    /**
     * Writes the same count to all four families whatever barcodeType is. After setColumns(5),
     * getColumns returns 5 for PDF_417, DATA_MATRIX, CODABLOCK_F or any listed DataBar type, but
     * still 0 for QR.
     */
    void setColumns(int value) {
        getPdf417().setColumns(value);
        getDataMatrix().setColumns(value);
        getCodablock().setColumns(value);
        getDataBar().setColumns(value);
    }

    @Deprecated
    public int getRows() {
        // Uses the same dispatch as getColumns but reads rows. A type outside the four families
        // gives 0.
        if (getBarcodeType() == EncodeTypes.PDF_417 || getBarcodeType() == EncodeTypes.MICRO_PDF_417 || getBarcodeType() == EncodeTypes.MACRO_PDF_417) {
            return getPdf417().getRows();
        }
        else if (getBarcodeType() == EncodeTypes.DATA_MATRIX || getBarcodeType() == EncodeTypes.GS_1_DATA_MATRIX) {
            return getDataMatrix().getRows();
        }
        else if (getBarcodeType() == EncodeTypes.CODABLOCK_F || getBarcodeType() == EncodeTypes.GS_1_CODABLOCK_F) {
            return getCodablock().getRows();
        }
        else if (getBarcodeType() == EncodeTypes.DATABAR_EXPANDED || getBarcodeType() == EncodeTypes.DATABAR_EXPANDED_STACKED ||
                getBarcodeType() == EncodeTypes.DATABAR_LIMITED || getBarcodeType() == EncodeTypes.DATABAR_OMNI_DIRECTIONAL ||
                getBarcodeType() == EncodeTypes.DATABAR_STACKED || getBarcodeType() == EncodeTypes.DATABAR_STACKED_OMNI_DIRECTIONAL ||
                getBarcodeType() == EncodeTypes.DATABAR_TRUNCATED || getBarcodeType() == EncodeTypes.UPCA_GS_1_DATABAR_COUPON) {
            return getDataBar().getRows();
        }

        return 0;
    }

    /**
     * Like setColumns, copies one value into the PDF417, DataMatrix, Codablock and DataBar objects
     * at once, so all four end up with the same row count.
     */
    void setRows(int value) {
        getPdf417().setRows(value);
        getDataMatrix().setRows(value);
        getCodablock().setRows(value);
        getDataBar().setRows(value);
    }

    @Deprecated
    public int getQuietZonesWidthInXDim() {
        // ITF doubles its single coefficient to cover both sides, so a coefficient of 10 gives 20
        // X-dimensions. Code16K instead adds its separate left and right coefficients, for example
        // 10 + 1 = 11. A type that matches no branch gives 0.
        if (getBarcodeType() == EncodeTypes.ITF_6 || getBarcodeType() == EncodeTypes.ITF_14) {
            return 2 * getITF().getQuietZoneCoef();
        }
        else if (getBarcodeType() == EncodeTypes.CODE_16_K) {
            return getCode16K().getQuietZoneLeftCoef() + getCode16K().getQuietZoneRightCoef();
        }
        else if (getBarcodeType() == EncodeTypes.DATA_MATRIX) {
            return getDataMatrix().getRows();
        }

        return 0;
    }

    /**
     * Starts from a fixed seed and repeats hash = hash * -1521134295 + part. Int overflow wraps
     * silently. Each step multiplies before adding, so the result depends on the order of the
     * lines. Nested objects contribute through their own computeHash, the rest through hashCode or
     * the BooleanHelper and FloatUtil helpers. barcodeType, codeText, xDimension, barHeight and
     * every nested object must be non-null here, or a NullPointerException is thrown.
     */
    int computeHash() {
        int hash = -1368535481;
        hash = hash * -1521134295 + this.getBarcodeType().hashCode();
        hash = hash * -1521134295 + this.getCodeText().hashCode();
        hash = hash * -1521134295 + this.getXDimension().hashCode();
        hash = hash * -1521134295 + this.getBarHeight().hashCode();
        hash = hash * -1521134295 + this.getBarColor().hashCode();
        hash = hash * -1521134295 + this.getPadding().computeHash();
        hash = hash * -1521134295 + BooleanHelper.getHashCode(this.getChecksumAlwaysShow());
        hash = hash * -1521134295 + isChecksumEnabled().hashCode();
        hash = hash * -1521134295 + BooleanHelper.getHashCode(this.getEnableEscape());
        hash = hash * -1521134295 + BooleanHelper.getHashCode(this.getThrowExceptionWhenCodeTextIncorrect());
        hash = hash * -1521134295 + FloatUtil.getHashCode(this.getWideNarrowRatio());
        hash = hash * -1521134295 + this.getCodeTextParameters().computeHash();
        hash = hash * -1521134295 + BooleanHelper.getHashCode(this.getFilledBars());
        hash = hash * -1521134295 + this.getPostal().computeHash();
        hash = hash * -1521134295 + this.getAustralianPost().computeHash();
        hash = hash * -1521134295 + this.getDataBar().computeHash();
        hash = hash * -1521134295 + this.getCodablock().computeHash();
        hash = hash * -1521134295 + this.getDataMatrix().computeHash();
        hash = hash * -1521134295 + this.getCode16K().computeHash();
        hash = hash * -1521134295 + this.getDotCode().computeHash();
        hash = hash * -1521134295 + this.getITF().computeHash();
        hash = hash * -1521134295 + this.getPdf417().computeHash();
        hash = hash * -1521134295 + this.getQR().computeHash();
        hash = hash * -1521134295 + this.getSupplement().computeHash();
        hash = hash * -1521134295 + this.getMaxiCode().computeHash();
        hash = hash * -1521134295 + this.getAztec().computeHash();
        hash = hash * -1521134295 + this.getCodabar().computeHash();
        hash = hash * -1521134295 + this.getHanXin().computeHash();
        hash = hash * -1521134295 + this.getCoupon().computeHash();
        // Back color and resolution hold the values pushed in by BaseGenerationParameters, so
        // changing either there also changes this hash.
        hash = hash * -1521134295 + this.getBackColor().hashCode();
        hash = hash * -1521134295 + FloatUtil.getHashCode(this.getResolution());
        return hash;
    }
}
