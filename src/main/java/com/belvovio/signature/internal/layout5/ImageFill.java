/*
 * Renders a picture fill into a canvas. createShading2 builds a RenderCanvas from the image bytes
 * and runs the processor over the image data's extensions. It then draws the image through
 * renderImage, which detects the format, applies any rotation and clips to the crop path. Last,
 * when the fill is visible, it adds a transform centred on the color map. Opacity is kept as an
 * extension node of type 5 inside the image data. The image data, path, fill renderer and
 * processor are created on first access through their getters, while copy reads the fields
 * directly.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrowHead;
import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.ImageInfo;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.core.internal.RenderCanvas;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

/**
 * Picture fill that renders its image data into a canvas.
 */
class ImageFill extends FillFormat2
{
    private ImageData3 imageData;

    private FillRenderer fillInfo;

    private int rotation;

    private boolean visible = true;

    private CroppedPath path = new CroppedPath();

    private Processor renderer;

    @Override
	final Drawable createShading2(ShapeContext2 context) throws Exception
    {
        byte[] imageBytes;

        // With no image bytes, the method returns a colorless ArrowHead instead of null, so
        // callers always get a Drawable.
        if ((imageBytes = getImageData().getImageBytes()) == null)
        {
            return new ArrowHead(Color2.NONE);
        }

        RenderCanvas canvas = new RenderCanvas(imageBytes);

        // The processor, the image drawing and the rotation each write to the same canvas in this
        // order, so the rotation transform is added last.
        getRenderer().process(canvas, context, getImageData().getExtensions2());

        renderImage(canvas, context, imageBytes);

        // The visible flag only decides whether the rotation transform is added; the image is
        // drawn either way.
        if (visible)
        {
            applyRotation(canvas, context);
        }

        return canvas;
    }

    @Override
	final FillFormat2 copy()
    {
        // Fields are read directly, so a fill renderer or image data that was never created stays
        // null in the copy. A null path leaves the copy with its own fresh default path.
        ImageFill copy = new ImageFill();
        
        copy.rotation = rotation;
        copy.visible = visible;

        if (path != null)
        {
            copy.path = path.copy();
        }

        if (fillInfo != null)
        {
            copy.fillInfo = fillInfo.copy();
        }

        if (imageData != null)
        {
            copy.imageData = imageData.deepCopy();
        }

        return copy;
    }

    @Override
	final Color2 createFillValue(ShapeContext2 context)
    {
        return Color2.DEFAULT;
    }

    @Override
	public final Shading createShading(ShapeContext2 context)
    {
        return MergeUtil.createShading(Color2.NONE);
    }

    @Override
	public boolean equals(Object obj)
    {
        // The cast below throws ClassCastException unless super.equals has returned false for
        // every object that is not an ImageFill.
        if (!super.equals(obj))
        {
            return false;
        }

        ImageFill fill = (ImageFill)obj;

        // Comparing through the getters creates a default path, fill renderer and image data on
        // both objects as a side effect.
        return fill.rotation == rotation 
                && fill.visible == visible
                && ObjectUtil.equals(fill.getPath(), getPath())
                && ObjectUtil.equals(fill.getFillInfo(), getFillInfo())
                && ObjectUtil.equals(fill.getImageData(), getImageData());
    }

    @Override
	public int hashCode()
    {
        // The parts are combined with XOR; the getters create missing parts, so each part is
        // hashed.
        int hashCode = super.hashCode();

        hashCode ^= BooleanHash.hashInt(rotation);
        hashCode ^= BooleanHash.hashBool(visible);

        if (getPath() != null)
        {
            hashCode ^= getPath().hashCode();
        }

        if (getFillInfo() != null)
        {
            hashCode ^= getFillInfo().hashCode();
        }

        if (getImageData() != null)
        {
            hashCode ^= getImageData().hashCode();
        }

        return hashCode;
    }

    @Override
    public final double getOpacity()
    {
        NumericNode par;

        if ((par = findOpacityElement()) == null)
        {
            // Without an opacity node the fill is fully opaque.
            return 1.0;
        }

        return par.getValue();
    }

    @Override
    public final void setOpacity(double value)
    {
        NumericNode par;

        if ((par = findOpacityElement()) == null)
        {
            // A new node is appended to the end of the extension list, where findOpacityElement,
            // which scans backwards, finds it first.
            par = new NumericNode();
            getImageData().getExtensions2().add(par);
        }

        par.setValue(value);
    }

    @Override
	public final boolean isVisible()
    {
        return visible;
    }

    @Override
	public final void setVisible(boolean value)
    {
        visible = value;
    }

    @Override
	public final byte[] getImageBytes() throws Exception
    {
        return getImageData().getImageBytes();
    }

    @Override
	public final int getFillType()
    {
        if (fillInfo == null)
        {
            // Reports 3 when no renderer was set or the renderer itself reports 3, and 2 for any
            // other renderer type. For example, a renderer reporting 1 gives 2.
            return 3;
        }

        return (fillInfo.getFillType() == 3) ? 3 : 2;
    }

    private RectF transformBounds(float width, float height)
    {
        RectF bounds = new RectF(0.0F, 0.0F, width, height);
	   	// The full image rectangle, anchored at the origin, is mapped through the crop path.
	   	return getPath().transform(bounds);
    }

    private void renderImage(RenderCanvas canvas, ShapeContext2 context, byte[] imageBytes) throws Exception
    {
        // The rectangle is detected from the raw bytes and then rebuilt with the rotation if it is
        // non-zero.
        ImageInfo info = rotateRectangle(ImageFormatUtil.detect(imageBytes));
        applyClip(canvas, info);

        // A StretchFill is used when no fill renderer was set.
        getFillInfo().render(canvas, context, info);
    }

    // Clamps the transformed bounds to the image area and uses them as the clip.
    private void applyClip(RenderCanvas canvas, ImageInfo info)
    {
        // Example: for an image with right 100 and bottom 50, transformed bounds of (-10, 5, 120,
        // 40) give a clip of (0, 5, 100, 40).
        RectF bounds = transformBounds(info.getWidth(), info.getHeight());

        float left = (bounds.getLeft() < 0.0F) ? 0.0F : bounds.getLeft();
        float right = (bounds.getRight() > info.getRight()) ? info.getRight() : bounds.getRight();

        float top = (bounds.getTop() < 0.0F) ? 0.0F : bounds.getTop();
        float bottom = (bounds.getBottom() > info.getBottom()) ? info.getBottom() : bounds.getBottom();

        canvas.setClip(RectF.of(left, top, right, bottom));

        // The transform is built from the unclamped bounds, not from the clip computed above.
        Transform3 transform = Transform3.ofRect(bounds, canvas.getMatrix());
        canvas.getCommands().add(transform, 1);
    }

    private ImageInfo rotateRectangle(ImageInfo info)
    {
        // Zero rotation returns the detected info unchanged; otherwise the rotation is passed both
        // as a double and as an int.
        if (rotation == 0)
        {
            return info;
        }

        return ImageInfo.create(info.getLeft(), info.getTop(), info.getRight(), info.getBottom(), (double) rotation, rotation);
    }

    private static void applyRotation(RenderCanvas canvas, ShapeContext2 context)
    {
        // The pivot is the center of the color map; a 200 by 100 map gives (100, 50).
        Transform3 transform = MergeUtil.createTransform(context, FloatBits.of(context.getColorMap().getWidth() / 2.0F, context.getColorMap().getHeight() / 2.0F));
        canvas.getCommands().add(transform, 1);
    }

    private NumericNode findOpacityElement()
    {
        NumericNode element = null;
        // The backwards scan means the last node of type 5 wins when several exist.
        for (int i = getImageData().getExtensions2().size() - 1; i >= 0; i--)
        {
            // Every entry is cast to ExtensionNode, so an entry of another class makes this throw
            // ClassCastException.
            if (((ExtensionNode)getImageData().getExtensions2().get(i)).getType() == 5)
            {
                element = (NumericNode)getImageData().getExtensions2().get(i);
                break;
            }
        }
        return element;
    }

    final ImageData3 getImageData()
    {
        if (imageData == null)
        {
            imageData = new ImageData3();
        }

        return imageData;
    }

    final void setImageData(ImageData3 value)
    {
        imageData = value;
    }

    final int getRotation4()
    {
        return rotation;
    }

    final void setRotation(int value)
    {
        rotation = value;
    }

    final CroppedPath getPath()
    {
        if (path == null)
        {
            path = new CroppedPath();
        }

        return path;
    }

    final void setPath(CroppedPath value)
    {
        path = value;
    }

    final FillRenderer getFillInfo()
    {
        if (fillInfo == null)
        {
            fillInfo = new StretchFill();
        }

        return fillInfo;
    }

    final void setFillInfo(FillRenderer value)
    {
        fillInfo = value;
    }

    @Override
	final int getType6()
    {
        return 0;
    }

    /**
     * The processor is created on first use and is not carried over by copy or compared in equals.
     */
    private Processor getRenderer()
    {
        if (renderer == null)
        {
            renderer = new DefaultProcessor();
        }
        return renderer;
    }
}
