package com.belvovio.signature.options.barcodesignature;

import com.belvovio.signature.domain.BorderStyle;
import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.domain.barcodes.BarcodeType;
import com.belvovio.signature.domain.barcodes.BarcodeTypes;
import com.belvovio.signature.domain.extensions.Brush;
import com.belvovio.signature.domain.helpers.BarCodeRenderer;
import com.belvovio.signature.domain.helpers.CodeTextLayout;
import com.belvovio.signature.domain.helpers.DashStyleHelper;
import com.belvovio.signature.domain.helpers.DefaultQRCodeSettings;
import com.belvovio.signature.domain.helpers.QRCodeStyler;
import com.belvovio.signature.domain.helpers.SignatureHelper;
import com.belvovio.signature.domain.interfaces.IOpacity;
import com.belvovio.signature.internal.c.a.b.generation.BarCodeGenerator;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.appearances.ImageAppearance;
import com.belvovio.signature.options.textsignature.SignTextOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Base signature options for barcode signatures
*/
public abstract class BarcodeSignOptions extends SignTextOptions implements IOpacity {

    /**
     * Defaults to EAN8 in initializeDefaults; validate rejects null, and createBarcodeRenderer
     * reads its code.
     */
    private BarcodeType encodeType;


    ///<summary>
    /// encoded symbology
    ///</summary>
    @Public
    public final BarcodeType getEncodeType() {
        return encodeType;
    }

    @Public
    public final void setEncodeType(BarcodeType value) {
        encodeType = value;
    }


    /**
     * Each color is kept as a private copy: getters return clones and setters store clones, so no
     * caller shares the stored instance.
     */
    private Color foreColor = new Color();

    ///<summary>
    /// Foreground color. Applied for barcode painting and code text
    ///</summary>
    @Override
    @Public
    public java.awt.Color getForeColor()
    {
        // Converts a clone, so the caller cannot change the stored color through the result.
        return Color.toJava(cloneForeColor());
    }
    
    
    /**
     * Create the clone of forecolor and return
     */
    @Override
    public Color cloneForeColor()
    {
        return foreColor.Clone();
    }
    
    @Override
    @Public
    public void setForeColor(java.awt.Color value)
    {
        storeForeColor(Color.fromJava(value));
    }
    
    /**
     * store the clone of value in foreColor variable
     * @param value
     */
    void storeForeColor(Color value)
    {
        // Stores a clone, so later changes to the caller's Color do not affect these options.
        foreColor = value.Clone();
    }

    private Color borderColor = new Color();

    @Override
    @Public
    public java.awt.Color getBorderColor()
    {
        return Color.toJava(cloneBorderColor());
    }
    
    /**
     * Create the clone of border color and return
     */
    @Override
    public Color cloneBorderColor()
    {
        return borderColor.Clone();
    }
    
    @Override
    @Public
    public void setBorderColor(java.awt.Color value)
    {
        storeBorderColor(Color.fromJava(value));
    }
    
    /**
     * store the clone of value in borderColor variable
     * @param value
     */
    void storeBorderColor(Color value)
    {
        borderColor = value.Clone();
    }


    private Color backgroundColor = new Color();
    @Override
    @Public
    public java.awt.Color getBackgroundColor()
    {
        return Color.toJava(cloneBackgroundColor());
    }
    
    /**
     * Create the clone of background color and return
     */
    @Override
    public Color cloneBackgroundColor()
    {
        return backgroundColor.Clone();
    }
    
    @Override
    @Public
    public void setBackgroundColor(java.awt.Color value)
    {
        storeBackgroundColor(Color.fromJava(value));
    }
    
    /**
     * store the clone of value in backgroundColor variable
     * @param value
     */
    void storeBackgroundColor(Color value)
    {
        backgroundColor = value.Clone();
    }

    /**
     * Stored by reference without cloning, unlike the colors; null unless set.
     */
    private Brush backgroundBrush;
    @Override
    @Public
    public Brush getBackgroundBrushStyle()
    {
        return backgroundBrush;
    }

    @Override
    @Public
    public void setBackgroundBrushStyle(Brush value)
    {
        backgroundBrush = value;
    }

    /**
     * False unless set; getOrCreateBorderStyle fills in border settings only when this is true.
     */
    private boolean borderVisiblity;

    ///<summary>
    /// Visiblity of border
    ///</summary>
    @Public
    public final boolean getBorderVisiblity() {
        return borderVisiblity;
    }

    @Public
    public final void setBorderVisiblity(boolean value) {
        borderVisiblity = value;
    }


    /**
     * Kept as an int and turned into a dash style by DashStyleHelper.toDashStyle when the drawing
     * appearance is built.
     */
    private int borderDashStyle;

    ///<summary>
    /// border Dash line's Style
    ///</summary>
    @Public
    public final int getBorderDashStyle() {
        return borderDashStyle;
    }

    @Public
    public final void setBorderDashStyle(int value) {
        borderDashStyle = value;
    }


    /**
     * Passed to the renderer as a double, but converted to an int for the drawing appearance.
     */
    private double borderWeight;

    ///<summary>
    /// border weight
    ///</summary>
    @Public
    public final double getBorderWeight() {
        return borderWeight;
    }

    @Public
    public final void setBorderWeight(double value) {
        borderWeight = value;
    }



    /**
     * Defaults to 1.0 in initializeDefaults.
     */
    private double opacity;

    ///<summary>
    /// returns or sets the opacity of given barcode
    ///</summary>
    @Override
    @Public
    public final double getOpacity() {
        return opacity;
    }

    @Override
    @Public
    public final void setOpacity(double value) {
        opacity = value;
    }


    /**
     * Defaults to null and is passed to CodeTextLayout.applyMargins unchanged.
     */
    private Padding innerMargins;

    ///<summary>
    /// Distances betwen barcode and entire barcode graphics
    ///</summary>
    @Public
    public final Padding getInnerMargins() {
        return innerMargins;
    }

    @Public
    public final void setInnerMargins(Padding value) {
        innerMargins = value;
    }


    /**
     * Turned into a text location by CodeTextLayout.resolveAlignment; defaults to 0.
     */
    private int codeTextAlignment;

    ///<summary>
    /// Defines the code text alignment
    ///</summary>
    @Public
    public final int getCodeTextAlignment() {
        return codeTextAlignment;
    }

    @Public
    public final void setCodeTextAlignment(int value) {
        codeTextAlignment = value;
    }



    ///<summary>
    /// constructor, initializes signature type
    ///</summary>
    @Public
    public BarcodeSignOptions() {
        // Runs after the superclass constructor, so these defaults replace any values it set for
        // the same properties.
        initializeDefaults();
    }

    ///<summary>
    /// constructor, initializes signature type
    ///</summary>
    ///<param name="text">text to encode</param>
    @Public
    public BarcodeSignOptions(String text) {
        super(text);
        // Defaults are applied after the text is passed to the superclass.
        initializeDefaults();
    }

    @Override
    protected SignatureHelper createStreamFactory()
    {
        // All barcode option types shown here share DefaultQRCodeSettings as their factory.
        return new DefaultQRCodeSettings();
    }

    /**
     * Validates the options and the encode type
     */
    @Override
    public void validate()
    {
        // Base checks run first, then the encode type is checked, then the options specific to
        // that symbology.
        super.validate();

        if (getEncodeType() == null)
        {
            reportError("BELVOVIO.SIGNATURE.BARCODE.VALIDATION.NOENCODETYPE");
        }

        // Each symbology validates these options against its own rules.
        getEncodeType().validateOptions(this); //validate barcode  fields
    }


    /**
     * Built once on the first getOrCreateBorderStyle call and reused afterwards, so border or
     * appearance changes made after that call are not reflected.
     */
    BorderStyle drawingAppearance = null;


    /**
     * Gets drawing appearance of barcode (image or border)
     */
    @Override
    public BorderStyle getOrCreateBorderStyle() {

        if (drawingAppearance == null)
        {
            drawingAppearance = new BorderStyle();
            // When the border is not visible, an empty BorderStyle is returned.
            if (getBorderVisiblity() == true)
            {
                // An image appearance takes precedence over the border color, dash style and
                // weight.
                if (getAppearance() != null && Operators.is(getAppearance(), ImageAppearance.class))
                {
                    SignatureHelper.applyImageAppearance(Operators.as(getAppearance(), ImageAppearance.class),
                            drawingAppearance);
                }
                else
                {
                    drawingAppearance.setBorderColor(cloneBorderColor());
                    drawingAppearance.setDashStyle(DashStyleHelper.toDashStyle(getBorderDashStyle()));
                    drawingAppearance.setBorderWeight(Operators.castToInt32(getBorderWeight(), 14));
                }
            }
        }

        return drawingAppearance;
    }





    /**
     * Initialize default values of options
     */
    final void initializeDefaults() {
        // Barcode defaults: EAN8 symbology, full opacity, no inner margins, alignment 0,
        // transparent background and border, black foreground.
        setEncodeType(BarcodeTypes.EAN8);
        setOpacity(1.0);
        setInnerMargins(null);
        setCodeTextAlignment(0);


        storeBackgroundColor(transparentColor.Clone());
        storeBorderColor(Color.getTransparent().Clone());
        storeForeColor(blackColor.Clone());

        setType(3);
    }

    /**
     * Initializes barcode renderer with the set of needed options: border style, code text layout
     */
    public BarCodeRenderer createBarcodeRenderer()
    {
        // A new renderer is created on every call; nothing is cached.
        BarCodeRenderer renderer = new BarCodeRenderer();

        renderer.setBorderVisiblity(getBorderVisiblity());
        renderer.setBorderWeight(getBorderWeight());
        // Needs a non-null encode type, so validate should pass before this is called.
        renderer.setGenerator(new BarCodeGenerator(getEncodeType().getCode(), getText()));

        // The same foreground color is used for the bars and for the code text.
        renderer.getDrawingOptions().setForeColor(getForeColor());
        renderer.getDrawingOptions().getCodeTextStyle().setColor(getForeColor());
        renderer.getDrawingOptions().getCodeTextStyle().setLocation(CodeTextLayout.resolveAlignment(getCodeTextAlignment()));

        // Runs after the colors and text location are set, and before the margins are applied.
        QRCodeStyler.applyStyle(renderer.getDrawingOptions(), this);
        CodeTextLayout.applyMargins(getInnerMargins(), renderer.getDrawingOptions());

        return renderer;
    }

    /**
     * Gets string representation of options
     */
    @Override
    @Public
    public String toString() {
        // Produces a line such as "<type>:Text=abc.Area=(10,20,100,50).Page=1(false).Alignment =
        // <h>/<v>."
        String result = StringExtensions.format("{0}:Text={1}.Area=({2},{3},{4},{5}).Page={6}({7}).Alignment = {8}/{9}.",
                ObjectExtensions.getType(this), getText(), getLeft(), getTop(), getWidth(), getHeight(),
                getDocumentPageNumber(), getSignAllPages(), getHorizontalAlignment(), getVerticalAlignment());

        // The margin is appended only when it is set; getMargin() must not return null here.
        if (getMargin().isNotEmpty())
        {
            result = StringExtensions.plusEqOperator(result, StringExtensions.format("M:{0}",getMargin()));
        }
        return result;
    }
}
