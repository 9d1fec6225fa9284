package com.belvovio.signature.internal.drawing.paths;

import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.svg.dom.SvgElementData;
import com.belvovio.signature.internal.svg.dom.SvgFormatException;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.svg2.Svg;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Renderer;
import com.belvovio.signature.internal.imaging.codec3.FormatDetector;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.svgstyle.SvgParser;
import com.belvovio.signature.internal.c.a.s.internal.render2.SvgStyleHelper;
import com.belvovio.signature.internal.c.a.s.internal.svg.LengthResolver;
import com.belvovio.signature.internal.c.a.s.internal.svg.ReferenceHolder;
import com.belvovio.signature.internal.c.a.s.internal.svg.ResourceResolver;
import com.belvovio.signature.internal.c.a.s.internal.svg.StyleRegistry;
import com.belvovio.signature.internal.c.a.s.internal.svg.SvgElementProcessor;
import com.belvovio.signature.internal.c.a.s.internal.svg.TransformParser;
import com.belvovio.signature.internal.c.a.s.internal.svg.UriResourceResolver;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.engine.support.ms.System.MathUtil;
import com.belvovio.signature.internal.core.engine.support.ms.System.StringHelper;

/**
 * The external resource loader.
 *
 */
public class ExternalResourceLoader {

    private final ResourceResolver loadOptions;
    private final ReferenceHolder resourceMap;
    private final int version = 1;
    private final LengthResolver graphicsContext;
    private final TransformParser renderer;
    private StyleRegistry styleSheet;
    /**
     * Null for a top-level loader. It is used only to walk ancestors when detecting loading
     * cycles.
     */
    private ExternalResourceLoader parent;

    /**
     * Initializes a new instance of the {@link ExternalResourceLoader} class.
     */
    public ExternalResourceLoader() {
        this(new UriResourceResolver());
    }

    /**
     * Initializes a new instance of the {@link ExternalResourceLoader} class.
     *
     * @param loadOptions The load options.
     */
    public ExternalResourceLoader(ResourceResolver loadOptions) {
        this.loadOptions = loadOptions;
        // Each loader owns its own style, reference and length state. A child does not share its
        // parent's.
        this.styleSheet = new StyleRegistry();
        this.resourceMap = new ReferenceHolder();
        this.graphicsContext = new LengthResolver();
        this.renderer = new TransformParser(graphicsContext);
    }

    /**
     * Initializes a new instance of the {@link ExternalResourceLoader} class.
     *
     * @param loadOptions The load options.
     * @param parent The parent loader.
     */
    public ExternalResourceLoader(ResourceResolver loadOptions, ExternalResourceLoader parent) {
        this(loadOptions);
        this.parent = parent;
    }

    /**
     * Renders SVG resource to stream.
     *
     * @param uri  The URI to SVG resource.
     * @param dpi The size of dpi.
     * @return The stream.
     */
    public final MemoryStream2 renderToStream(String uri, float dpi) {
        // Renders with a 0 x 0 default document size.
        return renderToStreamAt(uri, 0, 0, dpi);
    }

    /**
     * Renders SVG resource to stream.
     *
     * @param uri The URI to SVG resource.
     * @param width Size of empty document in dpi.
     * @param height Size of empty document in dpi.
     * @param dpi DPI value.
     * @return The stream.
     */
    public final MemoryStream2 renderToStreamAt(String uri, int width, int height, float dpi) {
        SvgElementData document = parseDocument(uri);
        return renderToStreamWith(uri, document, width, height, dpi);
    }

    /**
     * Renders the SvgDocument to the stream.
     *
     * @param document The document.
     * @return The stream.
     */
    public final MemoryStream2 renderToStreamWith(String uri, SvgElementData document, int width, int height, float dpi) {
        // Recorded before the cycle check so that loaders created with this one as parent see this
        // URI. It stays set even when no svg root is found.
        resourceName = uri;
        checkLoadingCycle(uri);

        // A document without an svg root yields null rather than an empty stream.
        Svg svg = document.findFirstChild();
        if (svg == null) {
            return null;
        }

        SizeF2 viewBox = svg.build(graphicsContext, new SizeF2(graphicsContext.scaleToDpi(width), graphicsContext.scaleToDpi(height))).getSize().copy();
        // Pixel size is the view box times dpi, so a 100 x 50 view box at dpi 2 requests 200 x
        // 100. The image dimensions are then rounded up, so 200.4 becomes 201.
        SizeF2 resultSize = FormatDetector.create(viewBox.getWidth() * dpi, viewBox.getHeight() * dpi).copy();

        // Initializing image instance
        SwitchableImage image = new SwitchableImage(1,
                TypeHelper.convertToInt(Double.valueOf(MathUtil.ceiling((double) resultSize.getWidth())), 14),
                TypeHelper.convertToInt(Double.valueOf(MathUtil.ceiling((double) resultSize.getHeight())), 14));

        try {
            Renderer graphics = Renderer.create(image);
            try {
                graphics.setSmoothingMode(2);
                graphics.setInterpolationMode(2);

                // Scale uses the unrounded size, so the drawing can fall short of the rounded-up
                // image by less than a pixel.
                float scaleX = resultSize.getWidth() / viewBox.getWidth();
                float scaleY = resultSize.getHeight() / viewBox.getHeight();
                graphics.setTransform(new Matrix2(scaleX, 0, 0, scaleY, 0, 0));

                // Renderer initialization
                SvgRenderer svgRenderer = new SvgRenderer(graphics,
                        this,
                        styleSheet,
                        graphicsContext,
                        resourceMap,
                        renderer,
                        loadOptions);
                svgRenderer.renderNode(document.element, viewBox.copy(), null);
            } finally {
                // The graphics object is released before the image is written to the stream.
                if (graphics != null) {
                    graphics.dispose();
                }
            }

            MemoryStream2 stream = new MemoryStream2();
            image.draw(stream);
            // The stream is rewound so callers read from the start.
            stream.seek(0L, 0);
            return stream;
        } finally {
            // The image is disposed even on success. Only the separate memory stream is returned.
            if (image != null) {
                image.dispose();
            }
        }
    }

    private void checkLoadingCycle(String uri) {
        ExternalResourceLoader parentLoader = parent;
        while (parentLoader != null) {
            // This URI is compared with every ancestor's resourceName. The loader's own value is
            // not consulted.
            if (StringHelper.equals(parentLoader.resourceName, uri, (short) 5)) {
                throw new SvgFormatException("External resources loading cycle detected.");
            }

            parentLoader = parentLoader.parent;
        }
    }

    /**
     * Parses the SVG resource from the specified URI.
     *
     * @param uri The SVG resource URI.
     * @return The SVG document.
     */
    public final SvgElementData parseDocument(String uri) {
        // A fresh style registry per parse keeps styles from an earlier document out. resourceMap
        // is kept across parses.
        styleSheet = new StyleRegistry();
        SvgElementData result = SvgParser.parseSvg(uri);
        SvgElement svgElement = result.element;
        SvgElementProcessor.registerFonts(svgElement, styleSheet, loadOptions);
        SvgElementProcessor.inlineDefinitions(svgElement, styleSheet);
        SvgStyleHelper.resolveStyles(svgElement);
        SvgElementProcessor.processStyleSheets(svgElement, loadOptions, resourceMap);
        return result;
    }

    /**
     * The recent resource name to check loading cycle.
     */
    public String resourceName;
}
