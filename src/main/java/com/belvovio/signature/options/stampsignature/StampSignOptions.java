/*
 * Base for stamp signatures, adding stamp shape, outer and inner line lists, background color,
 * brush and crop settings to the image-signature options it extends. Both constructors run
 * initialize first; the coordinate constructor then applies left, top, width and height through
 * setters that subclasses may override. Line lists and colors are kept in the library's internal
 * List and Color types, and the public getters convert them to java.util.List and java.awt.Color.
 * validate requires at least one line, and toString summarises the area, page and alignment.
 */
package com.belvovio.signature.options.stampsignature;

import com.belvovio.signature.domain.extensions.Brush;
import com.belvovio.signature.domain.helpers.ImageSignatureHelper;
import com.belvovio.signature.domain.helpers.SignatureHelper;
import com.belvovio.signature.domain.stamps.StampLine;
import com.belvovio.signature.domain.stamps.StampType;
import com.belvovio.signature.domain.stamps.StampTypes;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.options.imagesignature.SignImageOptions;
import com.belvovio.signature.utils.common.Public;

public abstract class StampSignOptions extends SignImageOptions
{
    @Public
    public final StampType getStampType()
    {
        return stampType;
    }
    @Public
    public final void setStampType(StampType value)
    {
        stampType = value;
    }
    private StampType stampType;
    @Public
    public final java.util.List<StampLine> getOuterLines()
    {
        // Converts the internal list through List.toJava on each call. The field is non-null after
        // construction because its setter is private and only initialize calls it.
        return List.toJava(getOuterLineList());
    }
    public List<StampLine> getOuterLineList()
    {
        return outerLines;
    }
    private void setOuterLineList(List<StampLine> value)
    {
        outerLines = value;
    }
    private List<StampLine> outerLines;
    @Public
    public final java.util.List<StampLine> getInnerLines()
    {
        // Same conversion as getOuterLines, applied to the inner list.
        return List.toJava(getInnerLineList());
    }
    public List<StampLine> getInnerLineList()
    {
        return innerLines;
    }
    private void setInnerLineList(List<StampLine> value)
    {
        innerLines = value;
    }
    private List<StampLine> innerLines;
    @Public
    public final java.awt.Color getBackgroundColor()
    {
        return Color.toJava(getBackgroundColorValue());
    }
    public Color getBackgroundColorValue()
    {
        // Returns the result of Clone rather than the field itself; the setter below likewise
        // stores a Clone of its argument.
        return backgroundColor.Clone();
    }
    @Public
    public final void setBackgroundColor(java.awt.Color value)
    {
        // Converts the java.awt.Color with Color.fromJava, then stores it through the
        // package-level setter.
        setBackgroundColorValue(Color.fromJava(value));
    }
    void setBackgroundColorValue(Color value)
    {
        backgroundColor = value.Clone();
    }
    private Color backgroundColor = new Color();
    @Public
    public final Brush getBackgroundBrushStyle()
    {
        return backgroundBrushStyle;
    }
    @Public
    public final void setBackgroundBrushStyle(Brush value)
    {
        backgroundBrushStyle = value;
    }
    private Brush backgroundBrushStyle;
    @Public
    public final int getBackgroundColorCropType()
    {
        return backgroundColorCropType;
    }
    @Public
    public final void setBackgroundColorCropType(int value)
    {
        backgroundColorCropType = value;
    }
    private int backgroundColorCropType;
    @Public
    public final int getBackgroundImageCropType()
    {
        return backgroundImageCropType;
    }
    @Public
    public final void setBackgroundImageCropType(int value)
    {
        backgroundImageCropType = value;
    }
    private int backgroundImageCropType;

    /**
     * Initializes a new instance of the {@link StampSignOptions} class.
     */
    @Public
    public StampSignOptions()
    {
        initialize();
    }

    /**
     * Initializes a new instance of the {@link StampSignOptions} class.
     *
     * @param left   the left
     * @param top    the top
     * @param width  the width
     * @param height the height
     */
    @Public
    public StampSignOptions(int left, int top, int width, int height)
    {
        initialize();
        // These setters are virtual. In a subclass that ties offsets to cells, such as the
        // spreadsheet stamp options, setLeft and setTop also zero the column and row.
        setLeft(left);
        setTop(top);
        setWidth(width);
        setHeight(height);
    }

    final void initialize()
    {
        setStampType(StampTypes.Round);
        setOuterLineList(new List<StampLine>());
        setInnerLineList(new List<StampLine>());
        // The background starts transparent; crop types 3 and signature type 5 are the fixed
        // defaults applied here.
        setBackgroundColorValue(Color.getTransparent().Clone());
        setBackgroundColorCropType(3);
        setBackgroundImageCropType(3);
        setType(5);
    }

    @Override
    protected SignatureHelper createImageHolder()
    {
        // Each call returns a new ImageSignatureHelper instance.
        return new ImageSignatureHelper();
    }

    @Override
    public void validate()
    {
        // Fails only when both lists are empty; one line in either list is enough, so zero outer
        // lines and one inner line passes.
        if (getOuterLineList().size() == 0 && getInnerLineList().size() == 0)
            reportValidationError("BELVOVIO.SIGNATURE.OPTIONS.VALIDATION.IMAGEISMISSING");
    }

    @Override
    public void release()
    {
        super.release();
    }

    @Override
    @Public
    public String toString()
    {
        String result = StringExtensions.format(
                "{0}:Image={1}.Area=({2},{3},{4},{5}).Page={6}({7}).Alignment = {8}/{9}.",
                ObjectExtensions.getType(this),
                createImageHolder().getGuid(),
                getLeft(),
                getTop(),
                getWidth(),
                getHeight(),
                getDocumentPageNumber(),
                getSignAllPages(),
                getHorizontalAlignment(),
                getVerticalAlignment());

        // The margin suffix is appended directly after the final period, and only when the margin
        // is non-empty. This needs getMargin to return a non-null value.
        if (getMargin().isNotEmpty())
            result = StringExtensions.plusEqOperator(result, StringExtensions.format("M:{0}", getMargin()));

        return result;
    }
}
