/*
 * Turns a slide picture frame into a WPF XAML Image element. The constructor checks its arguments
 * and calls loadFrame, which scales and rounds position and size and reads rotation and flips.
 * loadFrame then calls loadImage, which re-encodes the picture as PNG bytes and builds a file name
 * from the slide id and frame name. toString returns toXaml, which writes Source, Margin, Width
 * and Height and, when there is rotation or a flip, a RenderTransform group centered on the image.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.LongConverter;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.io4.MemoryStream2;

class WpfImageObject implements ContentPart {
    /**
     * Left position after scaling and rounding to two decimals; written as the first Margin value.
     */
    private float marginLeft;

    public final float getMarginLeft() {
        return marginLeft;
    }

    private void setMarginLeft(float value) {
        marginLeft = value;
    }

    private float marginTop;

    public final float getMarginTop() {
        return marginTop;
    }

    private void setMarginTop(float value) {
        marginTop = value;
    }

    private float width;

    public final float getWidth() {
        return width;
    }

    private void setWidth(float value) {
        width = value;
    }

    private float height;

    public final float getHeight() {
        return height;
    }

    private void setHeight(float value) {
        height = value;
    }

    private int fillMode;

    // <summary>
    // Provide FillMode value
    // </summary>
    // <param name="value">FillMode value</param>
    private void setFillMode(int value) {
        fillMode = value;
    }

    private float angle;

    // <summary>
    // Retrieve Angle
    // </summary>
    // <returns>Returns Angle</returns>
    public final float getAngle() {
        return angle;
    }

    // <summary>
    // Provide Angle value
    // </summary>
    // <param name="value">Angle value</param>
    private void setAngle(float value) {
        angle = value;
    }

    private boolean flipH;

    // <summary>
    // Retrieve FlipH
    // </summary>
    // <returns>Returns FlipH</returns>
    public final boolean isFlipH() {
        return flipH;
    }

    // <summary>
    // Provide FlipH value
    // </summary>
    // <param name="value">FlipH value</param>
    private void setFlipH(boolean value) {
        flipH = value;
    }

    private boolean flipV;

    // <summary>
    // Retrieve FlipV
    // </summary>
    // <returns>Returns FlipV</returns>
    public final boolean isFlipV() {
        return flipV;
    }

    // <summary>
    // Provide FlipV value
    // </summary>
    // <param name="value">FlipV value</param>
    private void setFlipV(boolean value) {
        flipV = value;
    }

    private byte[] imageData;

    // <summary>
    // Retrieve ImageData
    // </summary>
    // <returns>Returns ImageData</returns>
    @Override
    public final byte[] getData() {
        // These are the PNG-encoded bytes written in loadImage, whatever the source image's
        // format.
        return imageData;
    }

    // <summary>
    // Provide ImageData value
    // </summary>
    // <param name="value">ImageData value</param>
    private void setImageData(byte[] value) {
        imageData = value;
    }

    private String source;

    // <summary>
    // Retrieve Source
    // </summary>
    // <returns>Returns Source</returns>
    @Override
    public final String getMimeType() {
        // Returns the generated image file name, such as Slide256Picture3.png, not a content type;
        // it stays empty only until loadImage sets it.
        return source;
    }

    // <summary>
    // Provide Source value
    // </summary>
    // <param name="value">Source value</param>
    private void setSource(String value) {
        source = value;
    }

    // <summary>
    // Create string representation of object
    // </summary>
    // <returns>Returns string representation of object</returns>
    @Override
    public String toString() {
        // The text form is the XAML markup, so printing or concatenating this object yields an
        // Image element.
        return this.toXaml();
    }

    /**
     * Supplies the text style scale that loadFrame uses together with the slide size scale.
     */
    private XamlOptions options;
    /**
     * Set in loadFrame when the rounded angle is nonzero or either flip is on; it decides between
     * a self-closing Image and one with a RenderTransform.
     */
    private boolean hasRenderTransform;

    // <summary>
    // WpfImageObject class constructor
    // </summary>
    // <param name="pictureFrame">Picture Frame</param>
    // <param name="options">Xaml Options</param>
    public WpfImageObject(IPictureFrame pictureFrame, XamlOptions options) {
        // A null argument is reported as an ArgumentException that names the class and parameter,
        // not as a null pointer failure.
        if (pictureFrame == null) {
            String msg;
            msg = StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", "WpfImageObject", "pictureFrame");
            throw new ArgumentException(msg);
        }
        if (options == null) {
            String msg;
            msg = StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", "WpfImageObject", "options");
            throw new ArgumentException(msg);
        }
        setMarginLeft(0);
        setMarginTop(0);
        setWidth(0);
        setHeight(0);
        setAngle(0);
        setFlipH(false);
        setFlipV(false);

        // options must be stored before loadFrame runs, because every scaled value there reads
        // this.options.
        this.options = options;

        setSource(StringHelper.EMPTY);

        // parse slide picture frame
        this.loadFrame(pictureFrame);
    }

    // <summary>
    // Parse slide picture frame
    // </summary>
    // <param name="pictureFrame">Picture Frame</param>
    private void loadFrame(IPictureFrame pictureFrame) {
        // Each of the four geometry values is scaled by ScaleHelper with the options, the text
        // style scale and the slide's point size scale, then rounded to two decimals, so 12.3456
        // becomes 12.35.
        setMarginLeft(
                ScaleHelper.computeScaledSize(options, this.options.getTextStyles().getScale(), ((SlideSize) pictureFrame.getPresentation().getSlideSize()).getPointSize().getScale(), pictureFrame.getX())
        );
        setMarginLeft((float) MathUtil.round(this.getMarginLeft(), 2));
        setMarginTop(
                ScaleHelper.computeScaledSize(options, this.options.getTextStyles().getScale(), ((SlideSize) pictureFrame.getPresentation().getSlideSize()).getPointSize().getScale(), pictureFrame.getY())
        );
        setMarginTop((float) MathUtil.round(this.getMarginTop(), 2));
        setWidth(
                ScaleHelper.computeScaledSize(options, this.options.getTextStyles().getScale(), ((SlideSize) pictureFrame.getPresentation().getSlideSize()).getPointSize().getScale(), pictureFrame.getWidth())
        );
        setWidth((float) MathUtil.round(this.getWidth(), 2));
        setHeight(
                ScaleHelper.computeScaledSize(options, this.options.getTextStyles().getScale(), ((SlideSize) pictureFrame.getPresentation().getSlideSize()).getPointSize().getScale(), pictureFrame.getHeight())
        );
        setHeight((float) MathUtil.round(this.getHeight(), 2));

        setFillMode(pictureFrame.getPictureFormat().getPictureFillMode());
        // Rotation is also rounded to two decimals before it is tested for a render transform
        // below.
        setAngle(pictureFrame.getRotation());
        setAngle((float) MathUtil.round(this.getAngle(), 2));
        // A frame flip value of 1 means flipped; any other value is treated as not flipped.
        setFlipH(pictureFrame.getFrame().getFlipH() == 1);
        setFlipV(pictureFrame.getFrame().getFlipV() == 1);

        // The rounded angle is tested, so a rotation of 0.001 rounds to 0 and adds no transform
        // when neither flip is set. The flag is never cleared here and stays false by default.
        if (this.getAngle() != 0 || this.isFlipH() || this.isFlipV()) {
            this.hasRenderTransform = true;
        }

        // Image loading comes last; it uses the frame's picture, name and slide, not the geometry
        // above.
        this.loadImage(pictureFrame);
    }

    // <summary>
    // Parse image data
    // </summary>
    // <param name="pictureFrame">Picture Frame</param>
    private void loadImage(IPictureFrame pictureFrame) {
        // A null or empty content type stops construction with an ArgumentException before any
        // image data is read.
        if (StringHelper.isNullOrEmpty(pictureFrame.getPictureFormat().getPicture().getImage().getContentType())) {
            String msg;
            msg = StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", "WpfImageObject", "pictureFrame.PictureFormat.Picture.Image.ContentType");
            throw new ArgumentException(msg);
        }
        IPPImage pptImage = pictureFrame.getPictureFormat().getPicture().getImage();
        // Spaces are removed from the frame name, so slide id 256 and name Picture 3 give
        // Slide256Picture3.png.
        String pictureName = StringHelper.replace(pictureFrame.getName(), " ", StringHelper.EMPTY);
        String prefix = StringHelper.replace("Slide{SlideID}{PictureName}", "{SlideID}", LongConverter.toString(pictureFrame.getSlide().getSlideId()));
        prefix = StringHelper.replace(prefix, "{PictureName}", pictureName);
        // The .png extension matches the format the bytes are saved in below.
        this.setSource(StringHelper.format("{0}.png", prefix));

        // The stream is disposed in the finally block even when decoding or saving throws.
        MemoryStream2 stream = new MemoryStream2();
        try {
            ((PPImage) pptImage).loadImage().save(stream, ImageFormat2.png());
            this.setImageData(stream.toArray());
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    // <summary>
    // Create Xaml markup
    // </summary>
    // <returns>Create Xaml markup</returns>
    private String toXaml() {
        // Source is left out when the file name is empty; Margin and size are always written.
        String source = this.buildSourceAttr();
        String margin = this.buildMarginAttr();
        String size = this.buildSizeAttr();

        // Without rotation or flips the element closes at once, carrying only its attributes.
        if (!this.hasRenderTransform) {
            return StringHelper.format(
                    "<Image{0}{1}{2}/>",
                    source, margin, size);
        }

        String renderTransformOrigin = this.buildOriginAttr();
        String renderTransform = this.buildRenderTransform();

        // With a transform the element gets the origin attribute and the transform group as child
        // content, joined with CRLF line breaks.
        return StringHelper.format(
                "<Image{0}{1}{2}{3}>{4}\r\n</Image>",
                source, margin, size, renderTransformOrigin, renderTransform);
    }

    // <summary>
    // Buid source attribute
    // </summary>
    // <returns>Buid source attribute</returns>
    private String buildSourceAttr() {
        // Uses the file name returned by getMimeType; a null or empty name leaves the attribute
        // out.
        return StringHelper.isNullOrEmpty(this.getMimeType()) ? StringHelper.EMPTY : StringHelper.format(" Source=\"{0}\"", this.getMimeType());
    }

    // <summary>
    // Buid margin attribute
    // </summary>
    // <returns>Buid margin attribute</returns>
    private String buildMarginAttr() {
        // Invariant culture keeps the decimal separator a period whatever the current locale, so
        // 10.5 is never written as 10,5.
        return StringHelper.format(
                " Margin=\"{0}, {1}\"",
                SingleUtils.toString(this.getMarginLeft(), CultureInfo2.getInvariantCulture()),
                SingleUtils.toString(this.getMarginTop(), CultureInfo2.getInvariantCulture()));
    }

    // <summary>
    // Buid size attribute
    // </summary>
    // <returns>Buid size attribute</returns>
    private String buildSizeAttr() {
        return StringHelper.format(
                " Width=\"{0}\" Height=\"{1}\"",
                SingleUtils.toString(this.getWidth(), CultureInfo2.getInvariantCulture()),
                SingleUtils.toString(this.getHeight(), CultureInfo2.getInvariantCulture()));
    }

    // <summary>
    // Build origin attribute
    // </summary>
    // <returns>Build origin attribute</returns>
    private String buildOriginAttr() {
        // The origin 0.5, 0.5 is relative to the element, so rotation and flips happen about the
        // image's center. toXaml calls this only when the flag is set, so from there the empty
        // branch is not reached.
        return this.hasRenderTransform ? " RenderTransformOrigin=\"0.5, 0.5\"" : StringHelper.EMPTY;
    }

    // <summary>
    // Build render transform
    // </summary>
    // <returns>Build render transform</returns>
    private String buildRenderTransform() {
        // The group order is scale, skew, rotate, translate; skew and translate carry no values,
        // so only the flips and the angle change the image.
        String scaleTransform = this.buildScaleTransform();
        String rotateTransform = this.buildRotateTransform();

        return StringHelper.format(
                "\r\n" +
                        "<Image.RenderTransform>\r\n" +
                        "    <TransformGroup>\r\n" +
                        "        {0}\r\n" +
                        "        <SkewTransform/>  \r\n" +
                        "        {1}\r\n" +
                        "        <TranslateTransform/>   \r\n" +
                        "    </TransformGroup>   \r\n" +
                        "</Image.RenderTransform>",
                scaleTransform, rotateTransform);
    }

    // <summary>
    // Build scale transform
    // </summary>
    // <returns>Build scale transform</returns>
    private String buildScaleTransform() {
        // A ScaleX or ScaleY of -1 mirrors the image across its center. Without a flip both
        // attributes are left out and the scale keeps its default.
        return StringHelper.format(
                "<ScaleTransform{0}{1}/>",
                this.isFlipH() ? " ScaleX=\"-1\"" : StringHelper.EMPTY,
                this.isFlipV() ? " ScaleY=\"-1\"" : StringHelper.EMPTY);
    }

    // <summary>
    // Build rotate transform
    // </summary>
    // <returns>Build rotate transform</returns>
    private String buildRotateTransform() {
        // The Angle attribute is left out when the angle is 0, as when only a flip caused the
        // transform; otherwise it is written in invariant culture, for example 45.5.
        return StringHelper.format(
                "<RotateTransform{0}/>",
                this.getAngle() != 0 ?
                        StringHelper.format(" Angle=\"{0}\"", SingleUtils.toString(this.getAngle(), CultureInfo2.getInvariantCulture())) :
                        StringHelper.EMPTY);
    }
}
