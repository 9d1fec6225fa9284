/*
 * Abstract base for placing a barcode as a signature: it adds a barcode type, three colors, a
 * background brush, border settings, opacity, inner margins and code-text alignment to the text
 * signing options. validate runs the base checks, requires a barcode type and then hands the
 * options to that type. createBarcodeRenderer turns the current settings into a configured b,
 * while getOrCreateSettings builds one d_2 border object on demand. Colors are held in the
 * internal Color type and converted to and from java.awt.Color at the public accessors.
 */
package com.belvovio.signature.legacy.options.barcodesignature;

import com.belvovio.signature.internal.c.a.b.generation.BarcodeGenerator;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.legacy.domain.barcodes.BarcodeType;
import com.belvovio.signature.legacy.domain.barcodes.BarcodeTypes;
import com.belvovio.signature.legacy.domain.d_2;
import com.belvovio.signature.legacy.domain.extensions.Brush;
import com.belvovio.signature.legacy.domain.helpers.a_2;
import com.belvovio.signature.legacy.domain.helpers.b;
import com.belvovio.signature.legacy.domain.helpers.d;
import com.belvovio.signature.legacy.domain.helpers.i;
import com.belvovio.signature.legacy.domain.helpers.j;
import com.belvovio.signature.legacy.domain.helpers.s;
import com.belvovio.signature.legacy.domain.interfaces.IOpacity;
import com.belvovio.signature.legacy.options.appearances.ImageAppearance;
import com.belvovio.signature.legacy.options.textsignature.SignTextOptions;
import com.belvovio.signature.utils.common.Public;

public abstract class BarcodeSignOptions extends SignTextOptions implements IOpacity {
    /**
     * Must be non-null for validate and createBarcodeRenderer; initialize sets it to EAN8.
     */
    private BarcodeType encodeType;
    private Color foreColor = new Color();
    private Color borderColor = new Color();
    private Color backgroundColor = new Color();
    private Brush backgroundBrush;
    private boolean borderVisible;
    private int borderDashStyle;
    private double borderWeight;
    private double opacity;
    /**
     * Null unless set, and passed as is to a_2.a whenever a renderer is built.
     */
    private Padding innerMargins;
    /**
     * Mapped through a_2.m onto the code-text settings of the renderer; defaults to 0.
     */
    private int codeTextAlignment;
    /**
     * Border cache filled by getOrCreateSettings. It stays null until getOrCreateSettings is first called.
     */
    d_2 border = null;

    @Public
    public final BarcodeType getEncodeType() {
        return encodeType;
    }

    @Public
    public final void setEncodeType(BarcodeType value) {
        encodeType = value;
    }

    @Override
    @Public
    public java.awt.Color getForeColor() {
        // Converts whatever foreColorInternal returns, so the java.awt getters follow any override
        // of the internal getters.
        return Color.toJava(foreColorInternal());
    }

    /**
     * Both the getter and the setter pass the stored color through Clone. The public java.awt form
     * is converted with Color.toJava and Color.fromJava.
     */
    @Override
    public Color foreColorInternal() {
        return foreColor.Clone();
    }

    @Override
    @Public
    public void setForeColor(java.awt.Color value) {
        // The public setters convert from java.awt.Color and then store through the
        // package-private set...Value methods, which initialize calls directly with internal
        // colors.
        setForeColorValue(Color.fromJava(value));
    }

    void setForeColorValue(Color color) {
        foreColor = color.Clone();
    }

    @Override
    @Public
    public java.awt.Color getBorderColor() {
        return Color.toJava(borderColorInternal());
    }

    @Override
    public Color borderColorInternal() {
        return borderColor.Clone();
    }

    @Override
    @Public
    public void setBorderColor(java.awt.Color color) {
        setBorderColorValue(Color.fromJava(color));
    }

    void setBorderColorValue(Color color) {
        borderColor = color.Clone();
    }

    @Override
    @Public
    public java.awt.Color getBackgroundColor() {
        return Color.toJava(backgroundColorInternal());
    }

    @Override
    public Color backgroundColorInternal() {
        return backgroundColor.Clone();
    }

    @Override
    @Public
    public void setBackgroundColor(java.awt.Color color) {
        setBackgroundColorValue(Color.fromJava(color));
    }

    void setBackgroundColorValue(Color color) {
        backgroundColor = color.Clone();
    }

    @Override
    @Public
    public Brush getBackgroundBrushStyle() {
        return backgroundBrush;
    }

    @Override
    @Public
    public void setBackgroundBrushStyle(Brush value) {
        // Stored and returned as given; unlike the colors it does not pass through Clone.
        this.backgroundBrush = value;
    }

    @Public
    public final boolean getBorderVisiblity() {
        // Decides whether getOrCreateSettings fills in the border, and is copied into every
        // renderer that is built.
        return borderVisible;
    }

    @Public
    public final void setBorderVisiblity(boolean value) {
        this.borderVisible = value;
    }

    @Public
    public final int getBorderDashStyle() {
        return borderDashStyle;
    }

    @Public
    public final void setBorderDashStyle(int value) {
        borderDashStyle = value;
    }

    @Public
    public final double getBorderWeight() {
        return borderWeight;
    }

    @Public
    public final void setBorderWeight(double weight) {
        // createBarcodeRenderer passes this double on unchanged, while getOrCreateSettings
        // converts it with Operators.castToInt32 for the d_2 border.
        this.borderWeight = weight;
    }

    @Override
    @Public
    public final double getOpacity() {

        return opacity;
    }

    @Override
    @Public
    public final void setOpacity(double value) {

        this.opacity = value;
    }

    @Public
    public final Padding getInnerMargins() {
        return this.innerMargins;
    }

    @Public
    public final void setInnerMargins(Padding value) {
        this.innerMargins = value;
    }

    @Public
    public final int getCodeTextAlignment() {
        return codeTextAlignment;
    }

    @Public
    public final void setCodeTextAlignment(int value) {
        this.codeTextAlignment = value;
    }

    @Public
    public BarcodeSignOptions() {
        initialize();
    }

    @Public
    public BarcodeSignOptions(String text) {
        super(text);
        // initialize runs after the SignTextOptions constructor, so its defaults replace any type,
        // color or opacity set there; the text passed in is not touched by it.
        initialize();
    }

    @Override
    protected i streamBuilder() {
        return new j();
    }

    @Override
    public void validate() {
        // Base checks run first; the encode-type check must come before the sign call, because
        // sign is invoked on that type.
        super.validate();

        if (getEncodeType() == null)
            fail("BELVOVIO.SIGNATURE.BARCODE.VALIDATION.NOENCODETYPE");
        // Hands these options to the selected barcode type as the last validation step.
        getEncodeType().sign(this);
    }

    @Override
    public d_2 getOrCreateSettings() {
        // The border settings are read only on this first call; later calls return the same d_2
        // even if those settings have changed since.
        if (border == null) {
            border = new d_2();
            // With the border hidden, the new d_2 is returned without any color, dash style or
            // weight set here.
            if (getBorderVisiblity()) {
                // An ImageAppearance is given to i.a together with the border; any other
                // appearance, or none, uses this object's border color, the dash style mapped by
                // d.boq and the weight.
                if (getAppearance() != null && Operators.is(getAppearance(), ImageAppearance.class)) {
                    i.a(Operators.as(getAppearance(), ImageAppearance.class), border);
                } else {
                    border.n(borderColorInternal());
                    border.a(d.boq(getBorderDashStyle()));
                    border.setBorderWeight(Operators.castToInt32(getBorderWeight(), 14));
                }
            }
        }
        return border;
    }

    /**
     * Defaults are an EAN8 barcode, opacity 1.0, no inner margins, alignment 0, a transparent
     * border, fore and back colors from AXB and AXC, and type 3. The set...Value methods store the
     * internal Color values without java.awt conversion.
     */
    private void initialize() {
        setEncodeType(BarcodeTypes.EAN8);
        setOpacity(1.0);
        setInnerMargins(null);
        setCodeTextAlignment(0);
        setBackgroundColorValue(AXC.cyX());
        setBorderColorValue(Color.getTransparent().Clone());
        setForeColorValue(AXB.cyX());
        setType(3);
    }

    /**
     * Each call builds a new b from the current settings: the border flag and weight, a
     * BarcodeGenerator for the type and text, the foreground color on two objects under
     * ah().cv().dk(), and the mapped text alignment. s.a and a_2.a then receive the generator's
     * ah() object.
     */
    public b createBarcodeRenderer() {
        b barcodeGenerator = new b();
        barcodeGenerator.setBorderVisiblity(getBorderVisiblity());
        barcodeGenerator.setBorderWeight(getBorderWeight());

        // getEncodeType must not be null here; validate is where a missing type is rejected.
        barcodeGenerator.a(new BarcodeGenerator(getEncodeType().O(), getText()));
        barcodeGenerator.ah().cv().dk().setForeColor(getForeColor());
        barcodeGenerator.ah().cv().dk().cI().setColor(getForeColor());
        barcodeGenerator.ah().cv().dk().cI().a(a_2.m(getCodeTextAlignment()));

        s.a(barcodeGenerator.ah(), this);
        a_2.a(getInnerMargins(), barcodeGenerator.ah());

        return barcodeGenerator;
    }

    @Override
    @Public
    public String toString() {
        // The ten arguments fill placeholders {0} to {9} in order, so left 10, top 20, width 100
        // and height 50 print as Area=(10,20,100,50), followed by the page number with the
        // sign-all-pages flag in parentheses.
        String str = StringExtensions.format(
                "{0}:Text={1}.Area=({2},{3},{4},{5}).Page={6}({7}).Alignment = {8}/{9}.",

                ObjectExtensions.getType(this),

                this.getText(),

                this.getLeft(),

                this.getTop(),

                this.getWidth(),

                this.getHeight(),

                this.getDocumentPageNumber(),

                this.getSignAllPages(),

                this.getHorizontalAlignment(),

                this.getVerticalAlignment()

        );

        // The margin is added to the text only when isNotEmpty() reports it, so the output may end with or
        // without an "M:" part.
        if (this.getMargin().isNotEmpty()) {
            str = StringExtensions.plusEqOperator(str,
                    StringExtensions.format("M:{0}", this.getMargin()));
        }

        return str;
    }
}
