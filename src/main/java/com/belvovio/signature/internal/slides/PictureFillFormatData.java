/*
 * Holds the resolved values of a picture fill: picture data, crop and fill transforms, fill mode,
 * effects, blip render state, tile and alignment flags and resolution. The constructor sets
 * defaults, and reset returns an instance to those same values. An instance is then filled from
 * another instance through copyFrom, from a PictureFillFormat through copyFormat, or from both
 * through copyFromWithFormat. In that last case the format's scalar values replace the copied
 * ones, while each transform is multiplied in turn. The four crop getters all derive from
 * getCropRect, and isEqualTo compares every stored field.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.RectangleF2;

final class PictureFillFormatData extends FormatBase<PictureFillFormat, PictureFillFormatData> implements IPictureFillFormatEffectiveData
{

    @Override
    public final int getDpi()
    {
        return this.dpi;
    }

    private int dpi;

    @Override
    public final int getPictureFillMode()
    {
        return this.pictureFillMode;
    }

    private int pictureFillMode;

    @Override
    public final IPictureEffectiveData getPicture()
    {
        return this.picture;
    }

    private PictureEffectData picture;

    @Override
    public final float getCropLeft()
    {
        // Each edge getter builds a fresh rectangle through getCropRect, so reading all four edges
        // computes the rectangle four times from the current crop matrix.
        return this.getCropRect().left;
    }

    @Override
    public final float getCropTop()
    {
        return this.getCropRect().top;
    }

    @Override
    public final float getCropRight()
    {
        return this.getCropRect().right;
    }

    @Override
    public final float getCropBottom()
    {
        return this.getCropRect().bottom;
    }

    public final FloatRect getCropRect()
    {
        // Works on a copy of the crop matrix, so building the rectangle cannot change cropSource.
        PointPair data = this.getCropSource().getMatrix().copy();
        // Left and top come from the pair's minimum point, while right and bottom are what remains
        // after subtracting the pair's size from RenderState.Unit. The scale by 100 then turns,
        // for example, a fraction of 0.1 into 10.
        FloatRect temp_Rectangle = new FloatRect(data.min.duplicate(), RenderState.subtract(RenderState.Unit, data.getSize()).duplicate());
        // crop edges are reported as percentages
        return FloatRect.scale(temp_Rectangle, 100);
    }

    final Transform2D getCropSource()
    {
        return cropSource;
    }

    private Transform2D cropSource;
    final Transform2D getFillSettings()
    {
        return fillSettings;
    }

    private Transform2D fillSettings;
    final PointF3 getEffects()
    {
        return effects;
    }

    private PointF3 effects = new PointF3();
    final RenderState getBlipSettings()
    {
        return blipSettings;
    }

    private RenderState blipSettings = new RenderState();
    final int getTileFlags()
    {
        return tileFlags;
    }

    private int tileFlags;
    final byte getAlignFlags()
    {
        return alignFlags;
    }

    private byte alignFlags;
    final PictureEffectData getPictureData()
    {
        return picture;
    }

    /**
     * Starts from default values: identity-free new transforms, a fresh picture, unit blip
     * settings and cleared flags. pictureFillMode and dpi keep their field default of zero.
     */
    PictureFillFormatData(EffectiveFillFormat fillFormat)
    {
        picture = new PictureEffectData();
        cropSource = new Transform2D();
        fillSettings = new Transform2D();
        RenderState.Unit.copyTo(blipSettings);
        tileFlags = 0x0;
        alignFlags = 0x0;
    }

    /**
     * Maps a width by height rectangle anchored at the origin through the crop transform.
     */
    final RectangleF2 transformRect(int width, int height)
    {
        return cropSource.transformRect(new RectangleF2(0.0F, 0.0F, width, height));
    }

    /**
     * Brings every field back to the state a newly built instance has, including zeroing
     * pictureFillMode and dpi.
     */
    final void reset()
    {
        picture.reset();
        cropSource.reset();
        fillSettings.reset();
        pictureFillMode = 0;
        new PointF3().copyTo(effects);
        RenderState.Unit.copyTo(blipSettings);
        tileFlags = 0x0;
        alignFlags = 0x0;
        dpi = 0;
    }

    /**
     * The marker must be a PictureFillFormatData; any other type fails the cast with a
     * ClassCastException.
     */
    final void copyFrom(IMarker p)
    {
        PictureFillFormatData other = (PictureFillFormatData) p;
        picture.copyFrom(other.picture);
        // multiplyBy composes the other's matrix onto the current one rather than assigning it, so
        // the crop value already held here takes part in the result; fillSettings below works the
        // same way.
        cropSource.multiplyBy(other.getCropSource().getMatrix().copy());
        pictureFillMode = other.getPictureFillMode();
        fillSettings.multiplyBy(other.getFillSettings().getMatrix().copy());
        other.getEffects().copyTo(effects);
        other.getBlipSettings().copyTo(blipSettings);
        tileFlags = other.getTileFlags();
        alignFlags = other.getAlignFlags();
        dpi = other.getDpi();
    }

    @Override
    void copyFromWithFormat(IMarker p, PictureFillFormat format)
    {
        // The order matters: copyFormat runs last, so values taken from a non-null format override
        // those just copied.
        copyFrom(p);
        copyFormat(format);
    }

    final void copyFormat(PictureFillFormat format)
    {
        // A null format leaves everything copyFrom set untouched.
        if (format == null)
        {
            return;
        }
        // The format's picture must be a Picture instance, or the cast throws.
        picture.loadFrom((Picture)format.getPicture());
        cropSource.multiplyBy(format.getFillData().getCropSource().getMatrix().copy());
        pictureFillMode = format.getPictureFillMode();
        fillSettings.multiplyBy(format.getFillData().getFillMatrix().copy());
        format.getFillData().getEffects().copyTo(effects);
        format.getFillData().getBlipSettings().copyTo(blipSettings);
        tileFlags = format.getFillData().getTileFlags();
        alignFlags = format.getFillData().getAlignFlags();
        dpi = format.getDpi();
    }

    @Override
    void applySlideData(IBaseSlide slide, FillDescriptor descriptor)
    {
        // Only the picture data depends on the slide; the transforms, flags and effects are left
        // as they are.
        picture.applySlideData(slide, descriptor);
    }

    @Override
    boolean isEqualTo(PictureFillFormatData other)
    {
        // Checks run field by field and return false at the first mismatch; a null other never
        // equals.
        if (other == null)
        {
            return false;
        }
        if (!picture.isEqualTo(other.picture))
        {
            return false;
        }
        if (!cropSource.equalsTransform(other.getCropSource()))
        {
            return false;
        }
        if (!fillSettings.equalsTransform(other.getFillSettings()))
        {
            return false;
        }
        if (pictureFillMode != other.getPictureFillMode())
        {
            return false;
        }
        if (PointF3.isNotEqual(effects, other.getEffects()))
        {
            return false;
        }
        if (RenderState.opInequality(blipSettings, other.getBlipSettings()))
        {
            return false;
        }
        if (tileFlags != other.getTileFlags())
        {
            return false;
        }
        if (alignFlags != other.getAlignFlags())
        {
            return false;
        }
        if (dpi != other.getDpi())
        {
            return false;
        }
        return true;
    }
}
