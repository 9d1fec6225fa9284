/*
 * Holds the options shared by text signatures: the rectangle and its measure types, stretch,
 * rotation, box alignment and margin, the text, font, three colors, and the all-pages flag. The
 * no-argument constructor sets every default. The text constructor chains to it, and subclasses
 * chain to it before replacing values in their own initializers. Colors are stored as internal
 * Color values and exposed as java.awt.Color through conversion. createStream builds a stream
 * through the builder from streamBuilder() and keeps it so release() can dispose it. validate,
 * getPages and toString read only the stored settings.
 */
package com.belvovio.signature.legacy.options.textsignature;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.legacy.domain.SignatureFont;
import com.belvovio.signature.legacy.domain.extensions.Brush;
import com.belvovio.signature.legacy.domain.helpers.i;
import com.belvovio.signature.legacy.domain.helpers.l;
import com.belvovio.signature.legacy.domain.helpers.n;
import com.belvovio.signature.domain.interfaces.IAlignment;
import com.belvovio.signature.domain.interfaces.IRectangle;
import com.belvovio.signature.domain.interfaces.IRotation;
import com.belvovio.signature.legacy.options.SignOptions;
import com.belvovio.signature.utils.common.Public;

public abstract class SignTextOptions extends SignOptions implements IAlignment, IRectangle, IRotation {
    private int left;

    @Override
    @Public
    public int getLeft() {
        return left;
    }

    @Override
    @Public
    public void setLeft(int value) {
        left = value;
    }

    private int top;

    @Override
    @Public
    public int getTop() {
        return top;
    }

    @Override
    @Public
    public void setTop(int value) {
        top = value;
    }

    private int width;

    @Override
    @Public
    public final int getWidth() {
        return width;
    }

    @Override
    @Public
    public final void setWidth(int value) {
        width = value;
    }

    private int height;

    @Override
    @Public
    public final int getHeight() {
        return height;
    }

    @Override
    @Public
    public final void setHeight(int value) {
        height = value;
    }

    private int locationMeasureType;

    @Override
    @Public
    public int getLocationMeasureType() {
        return locationMeasureType;
    	}

    @Override
    @Public
    public void setLocationMeasureType(int value) {
        locationMeasureType = value;
    	}

    private int sizeMeasureType;

    @Override
    @Public
    public int getSizeMeasureType() {
        return sizeMeasureType;
    }

    @Override
    @Public
    public void setSizeMeasureType(int value) {
        sizeMeasureType = value;
    }

    private int stretch;

    @Override
    @Public
    public final int getStretch() {
        return stretch;
    }

    @Override
    @Public
    public final void setStretch(int value) {
        stretch = value;
    }

    private int rotationAngle;

    @Override
    @Public
    public final int getRotationAngle() {
        return rotationAngle;
    }

    @Override
    @Public
    public final void setRotationAngle(int value) {
        rotationAngle = value;
        // This setter alone calls Jv(true) after storing its value; every other setter in this
        // class only assigns its field.
        Jv (true);
    }

    private int horizontalAlignment;

    @Override
    @Public
    public final int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    @Override
    @Public
    public final void setHorizontalAlignment(int value) {
        horizontalAlignment = value;
    }

    private int verticalAlignment;

    @Override
    @Public
    public final int getVerticalAlignment() {
        return verticalAlignment;
    }

    @Override
    @Public
    public final void setVerticalAlignment(int value) {
        verticalAlignment = value;
    }


    private Padding margin;

    @Override
    @Public
    public Padding getMargin() {
        return margin;
    }

    @Override
    @Public
    public void setMargin(Padding value) {
        margin = value;
    }

    private int marginMeasureType;

    @Override
    @Public
    public int getMarginMeasureType() {
        return marginMeasureType;
    }

    @Override
    @Public
    public void setMarginMeasureType(int value) {
        marginMeasureType = value;
    }

    private String text;

    @Public
    public final String getText() {
        return text;
    }

    @Public
    public final void setText(String value) {
        text = value;
    }

    private boolean signAllPages;

    @Public
    public boolean getSignAllPages() {
        return signAllPages;
    }

    @Public
    public void setSignAllPages(boolean value) {
        signAllPages = value;
    }


    private SignatureFont font;

    @Public
    public final SignatureFont getFont() {
        return font;
    }

    @Public
    public final void setFont(SignatureFont value) {
        font = value;
    }

    /**
     * The constructor replaces this initial value with a clone of DEFAULT_FORE_COLOR, so a freshly
     * built object holds that color rather than new Color().
     */
    private Color foreColor = new Color();
    /**
     * This constant is shared by every instance, which is why the constructor hands
     * setForeColorInternal a Clone() of it rather than the constant itself.
     */
    public static final Color DEFAULT_FORE_COLOR = Color.getBlack();

    @Public
    public java.awt.Color getForeColor() {
        return Color.toJava(foreColorInternal());
    }

    public Color foreColorInternal() {
        return foreColor.Clone();
    }

    @Public
    public void setForeColor(java.awt.Color value) {
        setForeColorInternal(Color.fromJava(value));
    }

    void setForeColorInternal(Color value) {
        foreColor = value.Clone();
    }

    /**
     * PdfSignTextOptions overrides the border color accessors, so in that subclass this field
     * keeps its new Color() and the transparent default goes to the subclass field instead.
     */
    private Color borderColor = new Color();

    @Public
    public java.awt.Color getBorderColor() {
        return Color.toJava(borderColorInternal());
    }

    public Color borderColorInternal() {
        return borderColor.Clone();
    }

    @Public
    public void setBorderColor(java.awt.Color value) {
        setBorderColorInternal(Color.fromJava(value));
    }

    void setBorderColorInternal(Color value) {
        borderColor = value.Clone();
    }

    private Color backgroundColor = new Color();
    public final static Color DEFAULT_BACKGROUND_COLOR = Color.getTransparent();

    @Public
    public java.awt.Color getBackgroundColor() {
        return Color.toJava(backgroundColorInternal());
    }

    public Color backgroundColorInternal() {
        return backgroundColor.Clone();
    }

    @Public
    public void setBackgroundColor(java.awt.Color value) {
        setBackgroundColorInternal(Color.fromJava(value));
    }

    void setBackgroundColorInternal(Color value) {
        backgroundColor = value.Clone();
    }

    private Brush backgroundBrushStyle;

    /*
    * Gets brush style for signature background color
    */
    @Public
    public Brush getBackgroundBrushStyle() {
        return backgroundBrushStyle;
    	}

    /*
    * Sets brush style for signature background color
    */
    @Public
    public void setBackgroundBrushStyle(Brush value) {
        backgroundBrushStyle = value;
    	}

    /**
     * During this constructor, calls to overridden setters such as setBorderColorInternal dispatch
     * to the subclass versions before the subclass field initializers run. The defaults are a box
     * at left 1, top 1 with size 0 by 0, both alignments 1, an empty Padding margin, transparent
     * background and border, the default fore color and a new font.
     */
    @Public
    public SignTextOptions() {
        super(1);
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
        setBackgroundColorInternal(DEFAULT_BACKGROUND_COLOR.Clone());
        setBorderColorInternal(Color.getTransparent().Clone());
        setForeColorInternal(DEFAULT_FORE_COLOR.Clone());
        setFont(new SignatureFont());
        setStretch(0);
        setType(1);
    }

    @Public
    public SignTextOptions(String text) {
        // Chains to the no-argument constructor first, so every default is in place and only the
        // text differs.
        this();
        setText(text);
    }

    /**
     * Remembers the stream from the latest createStream call so that release() can dispose it.
     */
    private Stream stream = null;

    public Stream createStream() {
        // Each call builds a new stream through buildStream and keeps only the newest one in the
        // field.
        stream = buildStream();
        return stream;
    }

    /**
     * Forwards to createStream, so an override of createStream also applies through this method.
     */
    public final Stream n() {
        return createStream();
    }

    Stream buildStream() {
        // Passes this whole options object to the builder's a method; the stream content comes
        // from that builder.
        return streamBuilder().a(this);
    	}

    protected i streamBuilder() {
        // Returns a new l each call, typed as i; a subclass can override this to supply a
        // different builder without changing buildStream.
        return (new l());
    }

    @Override
    public void release() {
        // The null check together with clearing the field makes a second release() call find null
        // and do nothing.
        if (null != stream) {
            stream.dispose();
            stream = null;
        }
    }

    /**
     * Only the text is checked. When isNullOrEmpty holds for it, fail is called with the missing-text key.
     */
    @Override
    public void validate() {
        if (StringExtensions.isNullOrEmpty(getText()))
        {
            fail("BELVOVIO.SIGNATURE.OPTIONS.VALIDATION.TEXTISMISSING");
        }
    }

    @Override
    public List<Integer> getPages(int totalPages) {
        // The page list is computed by n.a from four inputs: the all-pages flag, the pages setup,
        // the single document page number and totalPages.
        return n.a(getSignAllPages(), getPagesSetup(), getDocumentPageNumber(), totalPages);
    	}

    @Override
    @Public
    public String toString() {
        // With text "Hi", the default box, page 1 and all-pages off, this yields the type, then
        // ":Text=Hi.Area=(1,1,0,0).Page=1(False or false as formatted).Alignment = 1/1.".
        // Placeholder {7} carries the all-pages flag in parentheses.
        String baseString = StringExtensions.format("{0}:Text={1}.Area=({2},{3},{4},{5}).Page={6}({7}).Alignment = {8}/{9}."
                , ObjectExtensions.getType(this)
                , getText()

                , getLeft()

                , getTop()

                , getWidth()
                , getHeight()
                , getDocumentPageNumber()
                , getSignAllPages()


                , getHorizontalAlignment()
                , getVerticalAlignment());
        // getMargin() must not be null here. The constructor sets a new Padding, but after
        // setMargin(null) this call throws. The margin part is appended only when isNotEmpty() is true.
        if (getMargin().isNotEmpty()) {
            baseString = StringExtensions.plusEqOperator(baseString, StringExtensions.format("M:{0}", getMargin()));
            	}
        return baseString;
    	}
}
