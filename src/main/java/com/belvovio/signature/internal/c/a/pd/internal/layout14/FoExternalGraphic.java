/*
 * Models an external-graphic inline and works out the image's intrinsic width and height while
 * properties are applied. The image URI is resolved and turned into a path. The image is treated
 * as SVG if the path has an SVG suffix or the image node's presentation has the SVG MIME type. An
 * SVG is sized from its root element's computed width and height; any other image is sized from
 * the image cache. getMergedSize later folds the two dimensions into a single cached value.
 * onStart registers the element with the layout context and the event broadcaster, and only XSL-FO
 * children are passed on.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout14;

import com.belvovio.signature.internal.c.a.pd.internal.datatypes.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.datatypes.ImageUris;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.StyleValue;
import com.belvovio.signature.internal.c.a.pd.internal.diagnostics.Debug2;
import com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IViewCSS;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGDocument;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.html.rendering.ImageCache;
import com.belvovio.signature.internal.html.rendering.ImageResource;
import com.belvovio.signature.internal.html.rendering.ImageSize;
import com.belvovio.signature.internal.c.a.pd.internal.ids.Lengths;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.WrapperValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.IOException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.net.NetworkException;
import com.belvovio.signature.internal.c.a.pd.internal.parsing2.Locator;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class FoExternalGraphic extends FoInlineBox
{
    private String imageUri;
    private String imagePath;
    /**
     * Both intrinsic sizes start as the AUTO identifier with type code 9. They keep that value
     * whenever loading fails or a dimension is not found, and getMergedSize tests for exactly that
     * code.
     */
    private FontSizeInfo intrinsicWidth = new WrapperValue(IdentifierValue.of(9, "AUTO"));
    private FontSizeInfo intrinsicHeight = new WrapperValue(IdentifierValue.of(9, "AUTO"));
    /**
     * This private field is not assigned anywhere in this class, so getPreferredWidth returns its
     * default, null.
     */
    private FontSizeInfo preferredWidth;
    @SuppressWarnings("UwpDataContractViolation")
    private FontSizeInfo mergedSize;

    public FoExternalGraphic(StyleValue styleValue)
    {
        super(styleValue);
    }

    @Override
    public void applyProperties(PropertyResolver propertyResolver)
    {
        super.applyProperties(propertyResolver);

        imageUri = propertyResolver.resolveValue(181).asString();
        // The derived path, not the raw URI, is what the suffix check, both loaders and the log
        // messages use.
        imagePath = ImageUris.toPath(imageUri);

        RenderingContext renderingContext = getRenderingContext();
        ImageCache imageCache = renderingContext.getFactory().getImageCache();

        try
        {
            // The suffix test only sets the starting value. The MIME check below can switch SVG
            // handling on but never off.
            boolean isSvg = StringHelper.endsWith(imagePath, ".svg", (short)5);

            // When element is null, only the path suffix decides the format, and the loaders are
            // handed that null element.
            HTMLImageElement element = TypeConverter.cast(getImageNode(), HTMLImageElement.class);
            if( element != null )
            {
                HTMLImageElement.ImageRequest presentation = element.getPresentation();
                if( presentation.getMimeType() != null && presentation.getMimeType().equals( DomConstants.MimeTypes.SVG ) )
                {
                    isSvg = true;
                }
            }

            if( isSvg )
            {
                SVGDocument document = renderingContext
                        .getFactory()
                        .getSvgLoader()
                        .loadSvg(element, imagePath, renderingContext.getRenderingAdapter());

                if (document != null)
                {
                    // An SVG's size comes from the computed style of its root element. ImageSize
                    // converts it using the output's horizontal and vertical resolution in DPI and
                    // the rendering adapter's default DPI.
                    ICSSStyleDeclaration computedStyle = ((IViewCSS)document.getContext().getWindow()).getComputedStyle(document.getRootElement());
                    ImageSize imageSize = new ImageSize(
                            renderingContext.getOptions().getHorizontalResolution().getValue(UnitType.DPI),
                            renderingContext.getOptions().getVerticalResolution().getValue(UnitType.DPI),
                            renderingContext.getRenderingAdapter().getDefaultDpi());
                    CSSPrimitiveValue widthValue = (CSSPrimitiveValue)computedStyle.getPropertyCSSValue("width");
                    CSSPrimitiveValue heightValue = (CSSPrimitiveValue)computedStyle.getPropertyCSSValue("height");

                    imageSize.setWidth(widthValue);
                    imageSize.setHeight(heightValue);

                    // A dimension replaces AUTO only when its CSS value is not the null sentinel
                    // and the low 16 bits of its primitive type are not 2. For example, an SVG
                    // with a usable width but no usable height gets a numeric width while its
                    // height stays AUTO.
                    if( CSSValue.op_Inequality(widthValue, CSSConstants.Sentinel.NULL_VALUE) && (widthValue.getPrimitiveType() & 0xFFFF) != 2)
                        intrinsicWidth = Length2.of((double) imageSize.getWidth());

                    if( CSSValue.op_Inequality(heightValue, CSSConstants.Sentinel.NULL_VALUE) && (heightValue.getPrimitiveType() & 0xFFFF) != 2 )
                        intrinsicHeight = Length2.of((double) imageSize.getHeight());
                }
            }
            else {
                // For non-SVG images, both dimensions are taken together from the cached resource.
                // A null resource leaves both at AUTO.
                ImageResource resource =
                        imageCache.getImage(element, imagePath, renderingContext.getRenderingAdapter());

                if (resource != null) {
                    intrinsicWidth = Length2.of((double) resource.getSize().getWidth());
                    intrinsicHeight = Length2.of((double) resource.getSize().getHeight());
                }
            }
        }
        catch (NetworkException ignored) {
            Debug2.log(StringHelper.concat(new String[]{"Network Error: can't load image ", imagePath}));
        }
        catch (IOException2 ignored) {
            Debug2.log(StringHelper.concat(new String[]{"Error: can't load image ", imagePath}));
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Registration happens after the parent's start handling, with the layout context first
        // and then the document's event broadcaster.
        getLayoutContext().register(this);
        getDocumentContext().getEventBroadcaster().register(this);
    }

    @Override
    public void processElement(Locator locator, String ns, String name)
    {
        // Children outside the XSL-FO namespace are dropped without any report.
        if (StringHelper.equals("http://www.w3.org/1999/XSL/Format", ns))
        {
            processChild(locator, ns, name);
        }
    }

    public String getImageUri()
    {
        return imageUri;
    }

    @Override
    public FontSizeInfo getPreferredWidth()
    {
        return preferredWidth;
    }

    @Override
    public FontSizeInfo getMergedSize()
    {
        if (mergedSize == null)
        {
            // If either dimension is still AUTO, the whole merged size is AUTO. For example, width
            // 120 with height AUTO gives AUTO, and only width 120 with height 80 reaches
            // Lengths.combine.
            if (intrinsicWidth.getType() == 9 || intrinsicHeight.getType() == 9)
            {
                mergedSize = new WrapperValue(IdentifierValue.of(9, "AUTO"));
            }
            else
            {
                mergedSize = Lengths.combine(intrinsicWidth, intrinsicHeight);
            }
        }
        return mergedSize;
    }

    @Override
    public FontSizeInfo getIntrinsicWidth()
    {
        return intrinsicWidth;
    }

    @Override
    public FontSizeInfo getIntrinsicHeight()
    {
        return intrinsicHeight;
    }

    @Override
    public int getType()
    {
        return 14;
    }

    @Override
    public String getName()
    {
        return "external-graphic";
    }
}
