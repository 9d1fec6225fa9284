/*
 * Renders a picture shape to PNG bytes and builds an XAML Image element that references it. toXaml
 * checks its arguments and zeroes the geometry. loadShape then scales position and size through
 * ScaleHelper, rounds them, reads rotation and flips, and renders the image and its file name.
 * buildXaml assembles the Source, Margin and Width/Height attributes. It adds a centered origin
 * and a transform group only when the shape is rotated or flipped. After the call, the file name
 * and bytes are available from toXamlString and toBytes.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.LongConverter;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.io4.MemoryStream2;

class PictureXamlBuilder implements TextFormat
{
    private float privateOffsetX;
    public final float getOffsetX()
    {
        return privateOffsetX;
    }
    private void setOffsetX(float value)
    {
        privateOffsetX = value;
    }
    private float privateOffsetY;
    public final float getOffsetY()
    {
        return privateOffsetY;
    }
    private void setOffsetY(float value)
    {
        privateOffsetY = value;
    }
    private float privateWidth;
    public final float getWidth()
    {
        return privateWidth;
    }
    private void setWidth(float value)
    {
        privateWidth = value;
    }
    private float privateHeight;
    public final float getHeight()
    {
        return privateHeight;
    }
    private void setHeight(float value)
    {
        privateHeight = value;
    }
    private float privateRotation;
    public final float getRotation()
    {
        return privateRotation;
    }
    private void setRotation(float value)
    {
        privateRotation = value;
    }
    private boolean privateFlipH;
    public final boolean isFlipH()
    {
        return privateFlipH;
    }
    private void setFlipH(boolean value)
    {
        privateFlipH = value;
    }
    private boolean privateFlipV;
    public final boolean isFlipV()
    {
        return privateFlipV;
    }
    private void setFlipV(boolean value)
    {
        privateFlipV = value;
    }
    /**
     * PNG bytes from the latest render; toBytes returns this array itself.
     */
    private byte[] privateImageData;
    @Override
    public final byte[] toBytes()
    {
        return privateImageData;
    }
    private void setImageData(byte[] value)
    {
        privateImageData = value;
    }
    /**
     * Generated image file name. toXamlString returns it rather than markup, and sourceAttribute
     * reads it through that getter.
     */
    private String privateSourceName;
    @Override
    public final String toXamlString()
    {
        return privateSourceName;
    }
    private void setSourceName(String value)
    {
        privateSourceName = value;
    }

    private XamlOptions options;
    /**
     * Set true by loadShape when rotation is nonzero or a flip is on. buildXaml and
     * originAttribute choose their output from it.
     */
    private boolean hasTransform;

    @Override
    public final String toXaml(IShape shape, XamlOptions opts)
    {
        // Both arguments are required; a null one throws ArgumentException2 naming the parameter.
        if (shape == null)
        {
            String errorMessage = StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[] {"WpfCustomObject", "shape"});

            throw new ArgumentException2(errorMessage);
        }

        if (opts == null)
        {
            String errorMessage = StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[] {"WpfCustomObject", "options"});

            throw new ArgumentException2(errorMessage);
        }

        // Zeroes the geometry fields before the new shape is loaded.
        setOffsetX(0);
        setOffsetY(0);
        setWidth(0);
        setHeight(0);
        setRotation(0);
        setFlipH(false);
        setFlipV(false);

        // Stored before loadShape because every scaling call reads options.
        options = opts;

        setSourceName(StringHelper.EMPTY);

        loadShape(shape);
        return buildXaml();
    }

    private void loadShape(IShape shape)
    {
        // Each value is scaled against the presentation's slide size in points and then passed
        // through roundToDigits with 2 digits.
        setOffsetX(ScaleHelper.computeScaledSize(options, options.getTextStyles().copy(), ((SlideSize)shape.getPresentation().getSlideSize()).getPointSize().copy(), shape.getX()));
        setOffsetX((float)MathUtil.roundToDigits(getOffsetX(), 2));

        setOffsetY(ScaleHelper.computeScaledSize(options, options.getTextStyles().copy(), ((SlideSize)shape.getPresentation().getSlideSize()).getPointSize().copy(), shape.getY()));
        setOffsetY((float)MathUtil.roundToDigits(getOffsetY(), 2));

        setWidth(ScaleHelper.computeScaledSize(options, options.getTextStyles().copy(), ((SlideSize)shape.getPresentation().getSlideSize()).getPointSize().copy(), shape.getWidth()));
        setWidth((float)MathUtil.roundToDigits(getWidth(), 2));

        setHeight(ScaleHelper.computeScaledSize(options, options.getTextStyles().copy(), ((SlideSize)shape.getPresentation().getSlideSize()).getPointSize().copy(), shape.getHeight()));
        setHeight((float)MathUtil.roundToDigits(getHeight(), 2));

        setRotation(shape.getRotation());
        setRotation((float)MathUtil.roundToDigits(getRotation(), 2));

        // A flip counts only when the frame reports exactly 1; any other value means not flipped.
        setFlipH(shape.getFrame().getFlipH() == 1);
        setFlipV(shape.getFrame().getFlipV() == 1);

        if (getRotation() != 0 || isFlipH() || isFlipV())
        {
            hasTransform = true;
        }

        buildImageSource(shape);
    }

    private void buildImageSource(IShape shape)
    {
        // Spaces are stripped from the shape name, so slide id 256, name "Picture 3" and unique id
        // 7 give Slide256Picture3_7.png.
        String name = StringHelper.replace(shape.getName(), " ", "");

        String imageName = StringHelper.replace(
                StringHelper.replace("Slide{SlideID}{PictureName}", "{SlideID}", LongConverter.toString(shape.getSlide().getSlideId())),
                "{PictureName}", name);

        String tempVar = StringHelper.format("{0}_{1}.png", new Object[] {imageName, LongConverter.toString(shape.getUniqueId())});
        setSourceName(tempVar);

        MemoryStream2 stream = new MemoryStream2();
        // Renders to PNG in memory; the cast requires a Shape, and the stream is disposed even if
        // rendering throws.
        try
        {
            ((Shape)shape).getRenderer().render(stream, ImageFormat2.png());
            setImageData(stream.toArray());
        }
        finally
        {
            if (stream != null)
            {
                stream.dispose();
            }
        }
    }

    private String buildXaml()
    {
        String sourceAttribute = sourceAttribute();
        String marginAttribute = marginAttribute();
        String sizeAttribute = sizeAttribute();

        String resultXaml = StringHelper.EMPTY;

        // Without a transform the element is self-closing. Otherwise it gets RenderTransformOrigin
        // and a nested Image.RenderTransform child, separated by CRLF line breaks.
        if (!hasTransform)
        {
            String tempVar = StringHelper.format("<Image{0}{1}{2}/>", new Object[] {sourceAttribute,
                                                                                    marginAttribute,
                                                                                    sizeAttribute});
            resultXaml = tempVar;
        }
        else
        {
            String originAttribute = originAttribute();
            String renderTransform = renderTransform();

            String tempVar2 = StringHelper.format("<Image{0}{1}{2}{3}>{4}\r\n</Image>", new Object[] {sourceAttribute,
                                                                                                      marginAttribute,
                                                                                                      sizeAttribute,
                                                                                                      originAttribute,
                                                                                                      renderTransform});
            resultXaml = tempVar2;
        }

        return resultXaml;
    }


    private String sourceAttribute()
    {
        // A null or empty name yields no Source attribute at all.
        if (StringHelper.isNullOrEmpty(toXamlString()))
        {
            return StringHelper.EMPTY;
        }
        else
        {
            return StringHelper.format(" Source=\"{0}\"", new Object[] {toXamlString()});
        }
    }

    private String marginAttribute()
    {
        // Invariant culture formats 12.5 as 12.5 rather than 12,5 in comma-decimal locales, which
        // keeps the two Margin values parseable.
        String tempVar = StringHelper.format(" Margin=\"{0}, {1}\"", new Object[] {SingleUtils.format(getOffsetX(), CultureInfo2.getInvariantCulture()),
                                                                                   SingleUtils.format(getOffsetY(), CultureInfo2.getInvariantCulture())});
        return tempVar;
    }

    private String sizeAttribute()
    {
        String tempVar = StringHelper.format(" Width=\"{0}\" Height=\"{1}\"", new Object[] {SingleUtils.format(getWidth(),
                                                                                                                CultureInfo2.getInvariantCulture()),
                                                                                            SingleUtils.format(getHeight(),
                                                                                                            CultureInfo2.getInvariantCulture())});
        return tempVar;
    }

    private String originAttribute()
    {
        // An origin of 0.5, 0.5 centers rotation and flips on the image itself.
        String result = hasTransform ? " RenderTransformOrigin=\"0.5, 0.5\"" : StringHelper.EMPTY;

        return result;
    }


    private String renderTransform()
    {
        String scaleTransform = scaleTransform();
        String rotateTransform = rotateTransform();
        // The group order is scale, empty skew, rotate, empty translate, so flips apply before
        // rotation.
        String tempVar = StringHelper.format("\r\n<Image.RenderTransform>\r\n    <TransformGroup>\r\n        {0}\r\n        <SkewTransform/>  \r\n        {1}\r\n        <TranslateTransform/>   \r\n    </TransformGroup>   \r\n</Image.RenderTransform>", new Object[] {scaleTransform, rotateTransform});
        return tempVar;
    }

    private String scaleTransform()
    {
        // Each flip becomes a scale of -1 on its axis; with no flips the tag has no attributes.
        String tempVar = StringHelper.format("<ScaleTransform{0}{1}/>", new Object[] {isFlipH() ? " ScaleX=\"-1\"" : StringHelper.EMPTY, isFlipV() ? " ScaleY=\"-1\"" : StringHelper.EMPTY});
        return tempVar;
    }

    private String rotateTransform()
    {
        // Angle is omitted at zero rotation, which happens here when only a flip triggered the
        // transform.
        String tempVar = StringHelper.format("<RotateTransform{0}/>", new Object[] {getRotation() != 0 ? StringHelper.format(" Angle=\"{0}\"", new Object[] {SingleUtils.format(getRotation(), CultureInfo2.getInvariantCulture())}) : StringHelper.EMPTY});
        return tempVar;
    }
}
