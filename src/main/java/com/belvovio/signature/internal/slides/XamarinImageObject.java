/*
 * Turns a picture frame into an XAML Image element for an absolute layout. The constructor rejects
 * null inputs and sets defaults. initFromFrame then scales the frame's position and size through
 * ScaleHelper and copies rotation and flips, and loadImage renders the picture as PNG bytes under
 * a generated file name. toString calls toXaml, which joins attributes built from these stored
 * values. Every setter is private, so the values are fixed once construction ends.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.ms.System.LongConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class XamarinImageObject implements ContentPart {
    public final float getLeft() {
        return left;
    }

    private void setLeft(float value) {
        left = value;
    }

    private float left;
    public final float getTop () {
        return top;
    }

    private void setTop(float value) {
        top = value;
    }

    private float top;
    public final float getWidth() {
        return width;
    }

    private void setWidth(float value) {
        width = value;
    }

    private float width;
    public final float getHeight () {
        return height;
    }

    private void setHeight(float value) {
        height = value;
    }

    private float height;

    private void setFillMode(int value) {
        fillMode = value;
    }

    private int fillMode; //currently not used

    public final float getRotation() {
        return rotation;
    }

    private void setRotation(float value) {
        rotation = value;
    }

    private float rotation;
    public final boolean getFlipHorizontal() {
        return flipHorizontal;
    }

    private void setFlipHorizontal(boolean value) {
        flipHorizontal = value;
    }

    private boolean flipHorizontal;
    public final boolean getFlipVertical() {
        return flipVertical;
    }

    private void setFlipVertical(boolean value) {
        flipVertical = value;
    }

    private boolean flipVertical;

    @Override
    public final byte[] getData() {
        return imageData;
    }

    private void setImageData(byte[] value) {
        imageData = value;
    }

    private byte[] imageData;
    @Override
    public final String getMimeType() {
        // Returns source, which holds the generated PNG file name.
        return source;
    }

    private void setSource(String value) {
        source = value;
    }

    private String source;
    /**
     * Scaling settings read while the frame's coordinates are converted.
     */
    private XamlOptions options;

    @Override
    public String toString() {
        return toXaml();
    }

    /**
     * Both arguments are checked before any field is set. Either null throws ArgumentException2
     * naming the parameter.
     */
    public XamarinImageObject(IPictureFrame pictureFrame, XamlOptions options) {
        if (pictureFrame == null) {
            throw new ArgumentException2(StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[]{"XamarinImageObject", "pictureFrame"}));
        }
        if (options == null) {
            throw new ArgumentException2(StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[]{"XamarinImageObject", "options"}));
        }

        // initFromFrame overwrites each of these values.
        setLeft(0f);
        setTop(0f);
        setWidth(0f);
        setHeight(0f);
        setRotation(0f);
        setFlipHorizontal(false);
        setFlipVertical(false);

        this.options = options;
        setSource(StringHelper.EMPTY);

        initFromFrame(pictureFrame);
    }

    private void initFromFrame(IPictureFrame pictureFrame) {
        // Each of the four coordinates goes through the same ScaleHelper call with the text styles
        // and the slide point size, then is rounded to two decimals; for example, 12.3456 becomes
        // 12.35.
        setLeft(ScaleHelper.computeScaledSize(options, options.getTextStyles().getValue(), ((SlideSize)pictureFrame.getPresentation().getSlideSize()).getPointSize().getValue(), pictureFrame.getX()));
        setLeft((float)MathUtil.roundToDigits((double) getLeft(), 2));

        setTop(ScaleHelper.computeScaledSize(options, options.getTextStyles().getValue(), ((SlideSize)pictureFrame.getPresentation().getSlideSize()).getPointSize().getValue(), pictureFrame.getY()));
        setTop((float)MathUtil.roundToDigits((double) getTop(), 2));

        setWidth(ScaleHelper.computeScaledSize(options, options.getTextStyles().getValue(), ((SlideSize)pictureFrame.getPresentation().getSlideSize()).getPointSize().getValue(), pictureFrame.getWidth()));
        setWidth((float)MathUtil.roundToDigits((double) getWidth(), 2));

        setHeight(ScaleHelper.computeScaledSize(options, options.getTextStyles().getValue(), ((SlideSize)pictureFrame.getPresentation().getSlideSize()).getPointSize().getValue(), pictureFrame.getHeight()));
        setHeight((float)MathUtil.roundToDigits((double) getHeight(), 2));

        setFillMode(pictureFrame.getPictureFormat().getPictureFillMode());

        setRotation(pictureFrame.getRotation());
        // Only a flip value of exactly 1 counts as flipped; every other value means no flip.
        setFlipHorizontal(pictureFrame.getFrame().getFlipH() == 1);
        setFlipVertical(pictureFrame.getFrame().getFlipV() == 1);

        loadImage(pictureFrame);
    }

    private void loadImage(IPictureFrame pictureFrame) {
        // A null or empty content type is rejected, although the stored bytes are always
        // re-encoded as PNG below.
        if (StringHelper.isNullOrEmpty(pictureFrame.getPictureFormat().getPicture().getImage().getContentType())) {
            throw new ArgumentException2(StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[]{"XamarinImageObject", "pictureFrame.PictureFormat.Picture.Image.ContentType"}));
        }

        IPPImage image = pictureFrame.getPictureFormat().getPicture().getImage();

        // Build the image name from the slide id and the picture name.
        String imageName = StringHelper.replace(pictureFrame.getName(), " ", "");
        // Example: picture name "My Pic" on slide id 256 becomes "MyPic", the template becomes
        // "Slide256{PictureName}" and then "Slide256MyPic", so source is "Slide256MyPic.png".
        String imageNameTemplate = StringHelper.replace("Slide{SlideID}{PictureName}", "{SlideID}", LongConverter.toText(pictureFrame.getSlide().getSlideId()));
        // Only spaces are removed from the picture name; other characters pass into the file name
        // unchanged.
        imageName = StringHelper.replace(imageNameTemplate, "{PictureName}", imageName);

        setSource(StringHelper.format("{0}.png", new Object[]{imageName}));
        MemoryStream2 imageStream = new MemoryStream2();
        // The stream is disposed in finally, so it is released even when decoding or saving
        // throws. In that case imageData is left unset.
        try {
            ((PPImage)image).loadImage().save(imageStream, ImageFormat2.getPng());
            setImageData(imageStream.toArray());
        } finally {
            if (imageStream != null)
                imageStream.dispose();
        }
    }

    private String toXaml() {
        String src = sourceAttribute();
        String bounds = boundsAttribute();
        String widthAndHeight = sizeAttribute();
        String flipH = rotationXAttribute();
        String flipV = rotationYAttribute();
        String rot = rotationAttribute();

        // Attributes appear in the order Source, LayoutBounds, size, RotationX, RotationY,
        // Rotation, and each empty string drops out. For example, a frame with no flips and zero
        // rotation gives only the first three.
        return StringHelper.format("<Image{0}{1}{2}{3}{4}{5}/>", new Object[]{src, bounds, widthAndHeight, flipH, flipV, rot});
    }

    private String sourceAttribute() {
        if (StringHelper.isNullOrEmpty(getMimeType())) {
            return StringHelper.EMPTY;
        }

        return StringHelper.format(" Source=\"{0}\"", new Object[]{getMimeType()});
    }

    private String boundsAttribute() {
        // A NaN in any of the four values drops the whole attribute. Only left and top are
        // written, formatted with the invariant culture so the decimal separator does not follow
        // the system locale.
        if (SingleUtils.isNaN(getLeft()) || SingleUtils.isNaN(getTop()) || SingleUtils.isNaN(getWidth()) || SingleUtils.isNaN(getHeight())) {
            return StringHelper.EMPTY;
        } else {
            return StringHelper.format(" AbsoluteLayout.LayoutBounds=\"{0}, {1}\"", new Object[]{SingleUtils.formatWith(getLeft(), CultureInfo2.getInvariantCulture()), SingleUtils.formatWith(getTop(), CultureInfo2.getInvariantCulture())});
        }
    }

    private String sizeAttribute() {
        // Uses the same four-value NaN test as boundsAttribute, so a NaN left or top also
        // suppresses width and height.
        if (SingleUtils.isNaN(getLeft()) || SingleUtils.isNaN(getTop()) || SingleUtils.isNaN(getWidth()) || SingleUtils.isNaN(getHeight())) {
            return StringHelper.EMPTY;
        } else {
            return StringHelper.format(" WidthRequest=\"{0}\" HeightRequest=\"{1}\"", new Object[]{SingleUtils.formatWith(getWidth(), CultureInfo2.getInvariantCulture()), SingleUtils.formatWith(getHeight(), CultureInfo2.getInvariantCulture())});
        }
    }

    /**
     * A horizontal flip is written as RotationY="180" and a vertical flip as RotationX="180"; no
     * flip writes nothing.
     */
    private String rotationXAttribute() {
        return getFlipVertical() ? " RotationX=\"180\"" : StringHelper.EMPTY;
    }

    private String rotationYAttribute() {
        return getFlipHorizontal() ? " RotationY=\"180\"" : StringHelper.EMPTY;
    }

    /**
     * The stored rotation is written as it is, so 45 becomes Rotation="45". A rotation of zero
     * writes no attribute.
     */
    private String rotationAttribute() {
        float rotationRecalculated = getRotation();
        return getRotation() != 0 ? StringHelper.format(" Rotation=\"{0}\"", new Object[]{SingleUtils.formatWith(rotationRecalculated, CultureInfo2.getInvariantCulture())}) : StringHelper.EMPTY;
    }
}
