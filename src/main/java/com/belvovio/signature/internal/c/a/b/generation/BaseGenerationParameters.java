/*
 * Holds the image-wide generation settings: resolution, rotation, anti-aliasing, back color,
 * autosize mode and image size. It also owns caption, border and barcode parameter objects, which
 * the constructor creates. Setting the back color copies the value down into the nested
 * BarcodeParameters and its code-text parameters. A new resolution is stored in the barcode and
 * then passed to updateResolution on every linear Unit that applyResolution reaches, so those
 * Units must already be set. computeHash combines the values here with the nested objects' own
 * hashes.
 */
package com.belvovio.signature.internal.c.a.b.generation;

import com.belvovio.signature.internal.c.a.b.internal.typecheck.CachedLookup;
import com.belvovio.signature.internal.c.a.b.internal.typecheck.TypeLookup;
import com.belvovio.signature.internal.c.a.b.internal.typecheck.XorEncodedString;
import com.belvovio.signature.internal.arrayutil.FloatUtil;

import java.awt.Color;

public class BaseGenerationParameters {
    /**
     * Created once per instance and never reassigned. Only the package-private getLookup exposes
     * it.
     */
    private final TypeLookup lookup = new CachedLookup("ASPOSE.BARCODE EVALUATION VERSION");
    private float resolution;
    private float rotationAngle;
    private boolean useAntiAlias = true;
    private Color backColor = new Color(0);
    private CaptionParameters captionAbove;
    private CaptionParameters captionBelow;
    private AutoSizeMode autoSizeMode = AutoSizeMode.NONE;
    /**
     * The constructor leaves both image sizes null. applyResolution and computeHash dereference
     * them, so they must be set before setResolution changes the value or computeHash runs.
     */
    private Unit imageHeight;
    private Unit imageWidth;
    private com.belvovio.signature.internal.c.a.b.generation.BarcodeParameters barcode;
    private BorderParameters border;
    private XorEncodedString xorEncoded;

    /**
     * Builds the nested caption, barcode and border objects first, so their getters are non-null
     * from the start. resolution and rotationAngle begin at 0.
     */
    BaseGenerationParameters() {
        this.setCaptionAbove(new CaptionParameters());
        this.setCaptionBelow(new CaptionParameters());
        this.setBarcode(new BarcodeParameters());
        this.setBorder(new BorderParameters());
        this.setXorEncoded(new XorEncodedString(""));
    }


    /**
     * <p>UseAntiAlias property getter.</p>
     */
    public boolean getUseAntiAlias() {
        return this.useAntiAlias;
    }

    /**
     * <p>UseAntiAlias property setter.</p>
     */
    public void setUseAntiAlias(boolean value) {
        this.useAntiAlias = value;
    }

    /**
     * <p>BackColor property getter.</p>
     */
    public Color getBackColor() {
        // Returns the stored instance. The default and every value stored by setBackColor come
        // from Color(int), which drops alpha, so the result is always opaque.
        return this.backColor;
    }
    /**
     * <p>BackColor property setter.</p>
     */
    public void setBackColor(Color value) {
        // Stores three separate copies: here, in the BarcodeParameters and in its code-text
        // parameters, so the barcode and its text background follow the image background. A null
        // value throws NullPointerException before any field changes.
        this.backColor = new Color(value.getRGB());
        this.getBarcode().setBackColor(new Color(value.getRGB()));
        this.getBarcode().getCodeTextParameters().setBackColor(new Color(value.getRGB()));
    }

    /**
     * <p>Provides property that implements Image capturing resolution in dpi.
     * If you modify this property, it change all linear parameters like 'IBarcodeParameters.BarHeight'.</p>
     */
    public float getResolution() {
        return this.resolution;
    }

    /**
     * <p>Resolution property setter.</p><p>Provides property that implements Image capturing resolution in dpi.
     * If you modify this property, it change all linear parameters like 'IBarcodeParameters.BarHeight'.</p>
     */
    public void setResolution(float value) {
        // An equal value returns early without the range check, so setResolution(0) before any
        // resolution is set does nothing and does not throw. NaN passes the != test and then fails
        // value > 0, so it throws.
        if (this.resolution != value) {
            if (!(value > 0)) {
                throw new IllegalArgumentException("Resolution could not be less or equal to zero.");
            }
            this.resolution = value;
            // The barcode copy is updated before applyResolution runs, so it already holds the new
            // value if a later updateResolution call throws.
            this.getBarcode().setResolution(this.resolution);
            this.applyResolution(this.resolution);
        }
    }

    /**
     * <p>RotationAngle property getter.</p>
     */
    public float getRotationAngle() {
        return this.rotationAngle;
    }
    /**
     * <p>RotationAngle property setter.</p>
     */
    public void setRotationAngle(float value) {
        // Java's float remainder keeps the sign of the dividend: 450 becomes 90, -450 becomes -90
        // and 720 becomes 0. The stored angle therefore lies strictly between -360 and 360.
        this.rotationAngle = value % 360;
    }

    // Patch codes in a format other than PATCH_ONLY are not rotated.
    float getEffectiveRotationAngle() {
        return this.isPatchCodeNotPatchOnly() ? 0 : this.getRotationAngle();
    }

    /**
     * True only when the barcode type is the PATCH_CODE instance, compared by reference, and its
     * patch format is anything but PATCH_ONLY. The stored rotationAngle itself is left unchanged.
     */
    private boolean isPatchCodeNotPatchOnly() {
        return this.getBarcode().getBarcodeType() == EncodeTypes.PATCH_CODE && this.getBarcode().getPatchCode().getPatchFormat() != PatchFormat.PATCH_ONLY;
    }


    /**
     * <p>CaptionAbove property getter.</p>
     */
    public CaptionParameters getCaptionAbove() {
        return this.captionAbove;
    }
    /**
     * <p>CaptionAbove property setter.</p>
     */
    void setCaptionAbove(CaptionParameters value) {
        this.captionAbove = value;
    }

    /**
     * <p>CaptionBelow property getter.</p>
     */
    public CaptionParameters getCaptionBelow() {
        return this.captionBelow;
    }
    /**
     * <p>CaptionBelow property setter.</p>
     */
    void setCaptionBelow(CaptionParameters value) {
        this.captionBelow = value;
    }

    /**
     * <p>AutoSizeMode property getter.</p>
     */
    public AutoSizeMode getAutoSizeMode() {
        return this.autoSizeMode;
    }
    /**
     * <p>AutoSizeMode property setter.</p>
     */
    public void setAutoSizeMode(AutoSizeMode value) {
        this.autoSizeMode = value;
    }

    /**
     * <p>ImageHeight property getter.</p>
     */
    public Unit getImageHeight() {
        return this.imageHeight;
    }
    /**
     * <p>ImageHeight property setter.</p>
     */
    public void setImageHeight(Unit value) {
        this.imageHeight = value;

    }

    /**
     * <p>ImageWidth property getter.</p>
     */
    public Unit getImageWidth() {
        return this.imageWidth;
    }
    /**
     * <p>ImageWidth property setter.</p>
     */
    public void setImageWidth(Unit value) {
        this.imageWidth = value;
    }

    /**
     * <p>Barcode property getter.</p>
     */
    public com.belvovio.signature.internal.c.a.b.generation.BarcodeParameters getBarcode() {
        return this.barcode;
    }
    /**
     * <p>Barcode property setter.</p>
     */
    void setBarcode(BarcodeParameters value) {
        this.barcode = value;
    }

    /**
     * <p>Border property getter.</p>
     */
    public BorderParameters getBorder() {
        return this.border;
    }
    /**
     * <p>Border property setter.</p>
     */
    void setBorder(BorderParameters value) {
        this.border = value;
    }

    TypeLookup getLookup() {
        return this.lookup;
    }


    void setXorEncoded(XorEncodedString value) {
        this.xorEncoded = value;
    }

    XorEncodedString getXorEncoded(){
        return this.xorEncoded;
    }


    /**
     * Calls updateResolution on each linear Unit reachable from here, so all of them must be
     * non-null. A Unit that is not listed here keeps its previous resolution.
     */
    private void applyResolution(float newResolution) {
        this.getBorder().getWidth().updateResolution(newResolution);

        this.getCaptionAbove().getFont().getSize().updateResolution(newResolution);
        this.getCaptionAbove().getPadding().updateResolution(newResolution);

        this.getCaptionBelow().getFont().getSize().updateResolution(newResolution);
        this.getCaptionBelow().getPadding().updateResolution(newResolution);

        this.getImageHeight().updateResolution(newResolution);
        this.getImageWidth().updateResolution(newResolution);

        this.getBarcode().getBarHeight().updateResolution(newResolution);
        this.getBarcode().getXDimension().updateResolution(newResolution);
        this.getBarcode().getPadding().updateResolution(newResolution);
        this.getBarcode().getCodeTextParameters().getSpace().updateResolution(newResolution);
        this.getBarcode().getCodeTextParameters().getFont().getSize().updateResolution(newResolution);
        this.getBarcode().getCoupon().getSupplementSpace().updateResolution(newResolution);
        this.getBarcode().getSupplement().getSupplementSpace().updateResolution(newResolution);
        this.getBarcode().getITF().getItfBorderThickness().updateResolution(newResolution);
        this.getBarcode().getAustralianPost().getAustralianPostShortBarHeight().updateResolution(newResolution);
        this.getBarcode().getPostal().getPostalShortBarHeight().updateResolution(newResolution);
    }

    /**
     * Uses the same multiply-and-add fold as BarcodeParameters.computeHash, with a different seed.
     * Back color and resolution are mixed in here directly, and again through the barcode's own
     * hash, which also includes them.
     */
    int computeHash() {
        int hash = 1659551764;
        hash = hash * -1521134295 + this.getBackColor().hashCode();
        hash = hash * -1521134295 + FloatUtil.getHashCode(this.getResolution());
        hash = hash * -1521134295 + FloatUtil.getHashCode(this.getRotationAngle());
        hash = hash * -1521134295 + this.getCaptionAbove().computeHash();
        hash = hash * -1521134295 + this.getCaptionBelow().computeHash();
        hash = hash * -1521134295 + this.getBarcode().computeHash();
        hash = hash * -1521134295 + this.getBorder().computeHash();
        hash = hash * -1521134295 + this.getAutoSizeMode().hashCode();
        hash = hash * -1521134295 + this.getImageHeight().hashCode();
        hash = hash * -1521134295 + this.getImageWidth().hashCode();
        return hash;
    }
}
