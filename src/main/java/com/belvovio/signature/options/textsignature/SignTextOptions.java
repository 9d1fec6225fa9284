package com.belvovio.signature.options.textsignature;

import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.domain.SignatureFont;
import com.belvovio.signature.domain.extensions.Brush;
import com.belvovio.signature.domain.rendering.PageSelector;
import com.belvovio.signature.domain.helpers.SignatureHelper;
import com.belvovio.signature.domain.helpers.StreamBuilder;
import com.belvovio.signature.domain.interfaces.IAlignment;
import com.belvovio.signature.domain.interfaces.IRectangle;
import com.belvovio.signature.domain.interfaces.IRotation;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.options.SignOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * The options for electronic text signing of documents.
 */
public abstract class SignTextOptions extends SignOptions implements IAlignment, IRectangle, IRotation
{
    private int left;
    private int top;
    private int width;
    private int height;
    private int locationMeasureType;
    private int sizeMeasureType;
    private int stretch;
    private int rotationAngle;
    private int horizontalAlignment;
    private int verticalAlignment;
    private Padding margin;
    private int marginMeasureType;
    private String text;
    private boolean signAllPages;
    private SignatureFont font;
    /**
     * The constructor replaces these initial colors with transparent, transparent and black.
     */
    private Color foreColor = new Color();
    private Color borderColor = new Color();
    private Color backgroundColor = new Color();
    private Brush backgroundBrushStyle;

    /**
     * These are shared static values. The constructor stores Clone() of them rather than the
     * constants themselves.
     */
    public static final Color blackColor = Color.getBlack();
    public static final Color transparentColor = Color.getTransparent();
    /**
     * Holds only the stream from the most recent obtainStream call, so that release can dispose
     * it.
     */
    private Stream stream = null;
    /**
     * Gets The x-coordinate of signature.
     */
    @Public
    @Override
    public int getLeft()
    {
        return left;
    }

    /**
     * Sets The x-coordinate of signature.
     */
    @Public
    @Override
    public void setLeft(int value)
    {
        left = value;
    }

    /**
     * Gets The y-coordinate of signature.
     */
    @Public
    @Override
    public int getTop()
    {
        return top;
    }

    /**
     * Sets The y-coordinate of signature.
     */
    @Public
    @Override
    public void setTop(int value)
    {
        top = value;
    }

    /**
     * Gets Width of signature.
     */
    @Public
    @Override
    public final int getWidth()
    {
        return width;
    }

    /**
     * Sets Width of signature.
     */
    @Public
    @Override
    public final void setWidth(int value)
    {
        width = value;
    }

    /**
     * Gets Height of signature.
     */
    @Public
    @Override
    public final int getHeight()
    {
        return height;
    }

    /**
     * Sets Height of signature.
     */
    @Public
    @Override
    public final void setHeight(int value)
    {
        height = value;
    }

    /**
     * Gets the measurement unit of coordinates of signature.
     */
    @Public
    @Override
    public int getLocationMeasureType()
    {
        return locationMeasureType;
    }

    /**
     * Sets the measurement unit of coordinates of signature.
     */
    @Public
    @Override
    public void setLocationMeasureType(int value)
    {
        locationMeasureType = value;
    }

    /**
     * Gets the measurement unit of Width/Height signature.
     */
    @Public
    @Override
    public int getSizeMeasureType()
    {
        return sizeMeasureType;
    }

    /**
     * Sets the measurement unit of Width/Height signature.
     */
    @Public
    @Override
    public void setSizeMeasureType(int value)
    {
        sizeMeasureType = value;
    }

    /**
     * Gets The stretch of signature.
     */
    @Public
    @Override
    public final int getStretch()
    {
        return stretch;
    }

    /**
     * Sets The stretch of signature.
     */
    @Public
    @Override
    public final void setStretch(int value)
    {
        stretch = value;
    }

    /**
     * Gets The rotation angle.
     */
    @Public
    @Override
    public final int getRotationAngle()
    {
        return rotationAngle;
    }

    /**
     * Sets The rotation angle.
     */
    @Public
    @Override
    public final void setRotationAngle(int value)
    {
        rotationAngle = value;
        // Any call marks the rotation as changed, even one that sets the angle already held.
        setRotationChanged(true);
    }

    /**
     * Gets Horizontal alignment of signature.
     */
    @Public
    @Override
    public final int getHorizontalAlignment()
    {
        return horizontalAlignment;
    }

    /**
     * Sets Horizontal alignment of signature.
     */
    @Public
    @Override
    public final void setHorizontalAlignment(int value)
    {
        horizontalAlignment = value;
    }

    /**
     * Gets Vertical alignment of signature.
     */
    @Public
    @Override
    public final int getVerticalAlignment()
    {
        return verticalAlignment;
    }

    /**
     * Sets Vertical alignment of signature.
     */
    @Public
    @Override
    public final void setVerticalAlignment(int value)
    {
        verticalAlignment = value;
    }

    /**
     * Gets The margin of signature.
     */
    @Public
    @Override
    public Padding getMargin()
    {
        return margin;
    }

    /**
     * Sets The margin of signature.
     */
    @Public
    @Override
    public void setMargin(Padding value)
    {
        margin = value;
    }

    /**
     * Gets the measurement unit of Width/Height Padding.
     */
    @Public
    @Override
    public int getMarginMeasureType()
    {
        return marginMeasureType;
    }

    /**
     * Sets the measurement unit of Width/Height Padding.
     */
    @Public
    @Override
    public void setMarginMeasureType(int value)
    {
        marginMeasureType = value;
    }

    /**
     * Gets Text.
     */
    @Public
    public final String getText()
    {
        return text;
    }

    /**
     * Sets Text.
     */
    @Public
    public final void setText(String value)
    {
        text = value;
    }

    /**
     * Gets If {@code true}, signature will be added on all pages of document.
     */
    @Public
    public boolean getSignAllPages()
    {
        return signAllPages;
    }

    /**
     * Sets If {@code true}, signature will be added on all pages of document.
     */
    @Public
    public void setSignAllPages(boolean value)
    {
        signAllPages = value;
    }

    /**
     * Gets Font settings for this text signature.
     */
    @Public
    public final SignatureFont getFont()
    {
        return font;
    }

    /**
     * Sets Font settings for this text signature.
     */
    @Public
    public final void setFont(SignatureFont value)
    {
        font = value;
    }

    /**
     * Gets the text foreground color of text signature.
     */
    @Public
    public java.awt.Color getForeColor()
    {
        return Color.toJava(cloneForeColor());
    }

    /**
     * Returns Clone() of the stored value, not the field itself. getForeColor converts that result
     * to java.awt.Color.
     */
    public Color cloneForeColor()
    {
        return foreColor.Clone();
    }

    /**
     * Sets the text foreground color of text signature.
     */
    @Public
    public void setForeColor(java.awt.Color value)
    {
        storeForeColor(Color.fromJava(value));
    }

    /**
     * Package-private so that subclasses in this package can override where the color is kept.
     * Both setForeColor and the constructor go through it.
     */
    void storeForeColor(Color value)
    {
        foreColor = value.Clone();
    }

    /**
     * Gets Border color of text signature.
     */
    @Public
    public java.awt.Color getBorderColor()
    {
        return Color.toJava(cloneBorderColor());
    }

    public Color cloneBorderColor()
    {
        return borderColor.Clone();
    }

    /**
     * Sets Border color of text signature.
     */
    @Public
    public void setBorderColor(java.awt.Color value)
    {
        storeBorderColor(Color.fromJava(value));
    }

    void storeBorderColor(Color value)
    {
        borderColor = value.Clone();
    }

    /**
     * Gets Background color of text signature.
     */
    @Public
    public java.awt.Color getBackgroundColor()
    {
        return Color.toJava(cloneBackgroundColor());
    }

    public Color cloneBackgroundColor()
    {
        return backgroundColor.Clone();
    }

    /**
     * Sets Background color of text signature.
     */
    @Public
    public void setBackgroundColor(java.awt.Color value)
    {
        storeBackgroundColor(Color.fromJava(value));
    }

    void storeBackgroundColor(Color value)
    {
        backgroundColor = value.Clone();
    }

    /**
     * Gets Brush to use for Background of text signature.
     */
    @Public
    public Brush getBackgroundBrushStyle()
    {
        return backgroundBrushStyle;
    }

    /**
     * Sets Brush to use for Background of text signature.
     */
    @Public
    public void setBackgroundBrushStyle(Brush value)
    {
        backgroundBrushStyle = value;
    }

    /**
     * Initializes a new instance of the {@code SignTextOptions} class.
     */
    @Public
    public SignTextOptions()
    {
        super(1);
        // Base defaults are position (1,1), size 0x0, alignment 1/1, a new Padding margin, signing
        // off for all pages, transparent background and border, and black text.
        setLeft(1);
        setTop(1);
        setWidth(0);
        setHeight(0);
        setLocationMeasureType(0);
        setSizeMeasureType(0);
        setHorizontalAlignment(1);
        setVerticalAlignment(1);
        setMargin(new Padding());
        setMarginMeasureType(0);
        setSignAllPages(false);
        storeBackgroundColor(transparentColor.Clone());
        // storeBorderColor can be overridden. A subclass override runs here, before that
        // subclass's own field initializers and constructor body.
        storeBorderColor(Color.getTransparent().Clone());
        storeForeColor(SignTextOptions.blackColor.Clone());
        setFont(new SignatureFont());
        setStretch(0);

        this.setType(1);
    }

    /**
     * Initializes a new instance of the {@code SignTextOptions} class.
     *
     * @param text The sign text.
     */
    @Public
    public SignTextOptions(String text)
    {
        // this() applies every default first, so only the text differs from the no-argument form.
        this();
        setText(text);
    }

    /**
     * Each call builds a new stream through createStreamFactory and replaces the held one.
     * getStream does the same, because it delegates here.
     */
    public Stream obtainStream()
    {
        stream = createStream();
        return stream;
    }

    public final Stream getStream()
    {
        return obtainStream();
    }

    Stream createStream()
    {
        return createStreamFactory().buildStream(this);
    }

    /**
     * Lets subclasses supply a different builder. buildStream receives these options as its input.
     */
    protected SignatureHelper createStreamFactory()
    {
        return new StreamBuilder();
    }

    @Override
    public void release()
    {
        // The field is cleared after dispose, so a second release does nothing.
        if (stream != null)
        {
            stream.dispose();
            stream = null;
        }
    }

    @Override
    public void validate()
    {
        // Null or empty text fails validation. Text made only of spaces is not empty, so it
        // passes.
        if (StringExtensions.isNullOrEmpty(this.getText()))
        {
            raiseValidationError("BELVOVIO.SIGNATURE.OPTIONS.VALIDATION.TEXTISMISSING");
        }
    }

    @Override
    public List<Integer> getPageNumbers(int pageCount)
    {
        // PageSelector decides which pages to sign from the all-pages flag, the page setup,
        // the single page number and the document's page count.
        return PageSelector.collectPages(
                this.getSignAllPages(),
                this.getPagesSetup(),
                this.getDocumentPageNumber(),
                pageCount);
    }

    @Public
    @Override
    public String toString()
    {
        // Example with text Sign, position (1,1), size 0x0, page 1 and alignment 1/1:
        // "Text=Sign.Area=(1,1,0,0).Page=1(false).Alignment = 1/1.", preceded by the type and a
        // colon.
        String lineMessage = StringExtensions.format(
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
                this.getVerticalAlignment());
        // The margin part is added only when the margin is set. It follows the final period with
        // no space, as "M:" plus the margin's text.
        if (this.getMargin().isNotEmpty())
        {
            lineMessage = StringExtensions.plusEqOperator(
                    lineMessage,
                    StringExtensions.format("M:{0}", this.getMargin()));
        }
        return lineMessage;
    }
}
