/*
 * Options for a stamp signature: a stamp shape, outer and inner text lines, and a background with
 * colour, brush and crop settings, drawn by a StampRenderer. Construction runs initialize to set
 * defaults and marks the options as the Stamp signature type, optionally also fixing the area
 * inherited from image options. validate rejects a stamp with no lines, and createSignature
 * produces an ImageSignature covering that area under a newly generated id.
 */
package com.belvovio.signature.options.sign;

import com.belvovio.signature.domain.Background;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.rendering.BaseSignatureRenderer;
import com.belvovio.signature.domain.rendering.StampRenderer;
import com.belvovio.signature.domain.extensions.Brush;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.ImageSignature;
import com.belvovio.signature.domain.stamps.StampLine;
import com.belvovio.signature.domain.stamps.StampType;
import com.belvovio.signature.domain.stamps.StampTypes;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.Guid;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

import java.util.ArrayList;
import java.util.List;

public class StampSignOptions extends ImageSignOptions
{
    private StampType stampType;
    private List<StampLine> outerLines;
    private List<StampLine> innerLines;
    private Background background = createDefaultBackground();
    private int backgroundColorCropType;
    private int backgroundImageCropType;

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

    @Public
    public final List<StampLine> getOuterLines()
    {
        return rawOuterLines();
    }

    /**
     * getOuterLines goes through this non-final accessor, so subclasses can supply the lines by
     * overriding it.
     */
    public List<StampLine> rawOuterLines()
    {
        return outerLines;
    }

    private void setOuterLines(List<StampLine> value)
    {
        outerLines = value;
    }

    @Public
    public final List<StampLine> getInnerLines()
    {
        return rawInnerLines();
    }

    public List<StampLine> rawInnerLines()
    {
        return innerLines;
    }

    private void setInnerLines(List<StampLine> value)
    {
        innerLines = value;
    }

    @Public
    public final Background getBackground()
    {
        return background;
    }

    @Public
    public final void setBackground(Background value)
    {
        background = value;
    }

    /**
     * A transparent colour with transparency 0.0 and no brush; initialize later replaces it with a
     * fresh Background set the same way.
     */
    private Background createDefaultBackground()
    {
        Background result = new Background();
        result.setColor(Color.toJava(Color.getTransparent()));
        result.setTransparency(0.0);
        result.setBrush(null);
        return result;
    }

    /**
     * With no background set, this reports transparent instead of returning null.
     */
    @Public
    public final java.awt.Color getBackgroundColor()
    {
        return getBackground() != null ? getBackground().getColor() : Color.toJava(Color.getTransparent());
    }

    /**
     * Creates a Background on demand so setting a colour never fails after setBackground(null).
     */
    @Public
    public final void setBackgroundColor(java.awt.Color value)
    {
        if (!(getBackground() != null))
        {
            setBackground(new Background());
        }
        getBackground().setColor(value);
    }

    @Public
    public final Brush getBackgroundBrush()
    {
        return getBackground() != null ? getBackground().getBrush() : null;
    }

    @Public
    public final void setBackgroundBrush(Brush value)
    {
        if (!(getBackground() != null))
        {
            setBackground(new Background());
        }
        getBackground().setBrush(value);
    }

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

    @Public
    public StampSignOptions()
    {
        initialize();
    }

    /**
     * The area is applied after initialize, so the defaults do not overwrite it.
     */
    @Public
    public StampSignOptions(int left, int top, int width, int height)
    {
        initialize();
        setLeft(left);
        setTop(top);
        setWidth(width);
        setHeight(height);
    }

    /**
     * Both lists start empty rather than null, which validate relies on; both crop types start at
     * 3.
     */
    final void initialize()
    {
        setStampType(StampTypes.Round);
        setOuterLines(new ArrayList<StampLine>());
        setInnerLines(new ArrayList<StampLine>());
        setBackground(new Background());
        getBackground().setColor(Color.toJava(Color.getTransparent()));
        getBackground().setBrush(null);
        getBackground().setTransparency(0.0);
        setBackgroundColorCropType(3);
        setBackgroundImageCropType(3);
        setSignatureType(SignatureType.Stamp);
    }

    @Override
    protected BaseSignatureRenderer createAppearanceRenderer()
    {
        return new StampRenderer();
    }

    /**
     * Valid when at least one outer or inner line exists; the check reads the raw lists, so they
     * must not be null.
     */
    @Override
    public void validate() throws Exception
    {
        if (rawOuterLines().size() == 0 && rawInnerLines().size() == 0)
        {
            throwError("BELVOVIO.SIGNATURE.OPTIONS.VALIDATION.IMAGEISMISSING");
        }
    }

    @Override
    public void release()
    {
        super.release();
    }

    /**
     * Each call generates a new id, so repeated calls yield distinct signatures with the same
     * area.
     */
    @Override
    public BaseSignature createSignature()
    {
        ImageSignature signature = new ImageSignature(Guid.newGuid().toString());
        signature.setLeft(getLeft());
        signature.setTop(getTop());
        signature.setWidth(getWidth());
        signature.setHeight(getHeight());
        signature.setSignature(true);
        signature.setDeleted(false);
        return signature;
    }

    /**
     * A new StampRenderer is created just to read its file path; the margin part is appended only
     * when the margin is not empty.
     */
    @Override
    @Public
    public String toString()
    {
        String info = StringExtensions.format("{0}:Image={1}.Area=({2},{3},{4},{5}).Page={6}({7}).Alignment = {8}/{9}.",
                ObjectExtensions.getType(this),
                createAppearanceRenderer().getFilePath(),
                Integer.valueOf(getLeft()), Integer.valueOf(getTop()), Integer.valueOf(getWidth()), Integer.valueOf(getHeight()),
                Integer.valueOf(getPageNumber()), Boolean.valueOf(getAllPages()),
                Integer.valueOf(getHorizontalAlignment()), Integer.valueOf(getVerticalAlignment()));
        if (getMargin().isNotEmpty())
        {
            info = StringExtensions.plusEqOperator(info, StringExtensions.format("M:{0}", getMargin()));
        }
        return info;
    }
}
