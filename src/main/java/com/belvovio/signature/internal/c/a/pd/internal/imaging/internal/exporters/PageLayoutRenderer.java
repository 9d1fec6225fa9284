/*
 * Builds a Canvas element tree that lays out a parsed vector page for rasterization.
 * createRasterizer checks that the settings are ScaleSettings and passes them to computeLayout.
 * computeLayout parses the page and picks a target size and a content rectangle from the
 * positioning type. It then sizes the canvas from the scale and borders, may add a background
 * rectangle, and wraps the parsed root in a transformed layout element. mode controls both the
 * background test and whether a watermark is drawn, and the finished canvas is kept for getResult.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters;

import com.belvovio.signature.internal.c.a.pd.internal.cdr.CdrImage2;
import com.belvovio.signature.internal.c.a.pd.internal.cdr.CdrImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.cdr.CdrPage2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.LayoutSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imageoptions.PositioningTypes;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.ScaleSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colors.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colors.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BoundsCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.RectangleFloat;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.numerics.FloatMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsing.PageParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterization.VectorRasterizationBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render2.PageRasterizer;

public class PageLayoutRenderer extends VectorRasterizationBase {
    private final int mode;
    private final CdrImageBase options;
    private Color2 background = Color2.EMPTY;
    /**
     * Stays null until createRasterizer has run, and each later call replaces it.
     */
    private Canvas result;

    public PageLayoutRenderer(CdrImageBase options, int mode) {
        this.options = options;
        this.mode = mode;
    }


    public final int getMode() {
        return this.mode;
    }

    public final Canvas getResult() {
        return this.result;
    }

    @Override
    public Canvas createRasterizer(LayoutSettings options, Rectangle2 rawTileRect) {
        ScaleSettings settings = validateOptions(ScaleSettings.class, options);
        Canvas canvas = computeLayout(settings, rawTileRect);
        // In mode 1 no watermark is drawn. Any other mode watermarks the canvas with an empty
        // colour.
        if (this.mode != 1) {
            renderWatermark(canvas, (Image2) this.options, Color2.EMPTY);
        }

        this.result = canvas;
        return canvas;
    }

    @Override
    protected void checkPageSize(LayoutSettings options) {
        // The base page-size check runs only for positioning 1, the one case where the caller
        // gives explicit page dimensions.
        if (options.getPositioning() == 1) {
            super.checkPageSize(options);
        }

    }

    private Canvas computeLayout(ScaleSettings options, Rectangle2 rawTileRect) {
        float scaleX = options.getScaleX();
        float scaleY = options.getScaleY();
        Image2 page = this.getPage();
        SizeF2 pageSize = Size2.to_SizeF(page.getSize());
        PageParser parser = new PageParser((CdrImageBase) page);
        // The page data is cached before the parser reads it, and the root element is taken from
        // the parsed document.
        page.cacheData();
        parser.parse();
        CanvasElement root = parser.getDocument().getRoot();
        SizeF2 targetSize;
        RectangleF2 contents;
        switch (options.getPositioning()) {
            case 0:
                // Positioning 0 uses the tile size when the tile rectangle has one, and otherwise
                // the page's own size.
                if (rawTileRect.hasSize()) {
                    targetSize = Size2.to_SizeF(rawTileRect.getSize());
                } else {
                    targetSize = pageSize;
                }

                contents = new RectangleF2(0.0F, 0.0F, pageSize.getWidth(), pageSize.getHeight());
                if (page instanceof CdrPage2) {
                    CdrImage2 cdr = ((CdrPage2) page).getImage();
                    Size2 pageDataSize = new Size2(cdr.getWidth(), cdr.getHeight());
                    // A page from a multi-page image is centered inside the image's full size. For
                    // example, an 800x600 image and a 600x400 page give a content origin of (100,
                    // 100).
                    contents.setX((pageDataSize.getWidth() - contents.getWidth()) / 2.0F);
                    contents.setY((pageDataSize.getHeight() - contents.getHeight()) / 2.0F);
                }
                break;
            case 1:
                targetSize = new SizeF2(options.getPageWidth(), options.getPageHeight());
                contents = new RectangleF2(0.0F, 0.0F, pageSize.getWidth(), pageSize.getHeight());
                if (page instanceof CdrPage2) {
                    CdrImage2 cdr = ((CdrPage2) page).getImage();
                    Size2 pageDataSize = new Size2(cdr.getWidth(), cdr.getHeight());
                    contents.setX((pageDataSize.getWidth() - contents.getWidth()) / 2.0F);
                    contents.setY((pageDataSize.getHeight() - contents.getHeight()) / 2.0F);
                }
                break;
            case 2:
                // Positioning 2 sizes the output to the computed bounds of the parsed content, not
                // to the page.
                contents = GeometryConverter.toRectangle(new BoundsCalculator().computeBounds((ContentNode) root));
                targetSize = new SizeF2((float) FloatMath.toDouble(contents.getWidth()),
                        (float) FloatMath.toDouble(contents.getHeight()));
                break;
            default:
                throw new NotSupportedException(String.format("Specified positioning type is not supported: %s",
                        PositioningTypes.toString(PositioningTypes.class, options.getPositioning())));
        }

        // The scale applies to the target size, and the borders are added on each side before the
        // DPI scaling. For example, a 100x50 target at scale 2 with borders of 10 gives 220x120
        // before scaleByDpi.
        SizeF2 contentSize = new SizeF2(targetSize.getWidth() * scaleX, targetSize.getHeight() * scaleY);
        Canvas canvas = new Canvas((float) FloatMath.scaleByDpi(contentSize.getWidth()
                        + options.getBorderX() * 2.0F,
                96.0D),
                (float) FloatMath.scaleByDpi(contentSize.getHeight()
                        + options.getBorderY() * 2.0F,
                        96.0D));
        CanvasElement container = new CanvasElement();
        canvas.add(container);
        this.background = new Color2(options.getBackgroundColor().toArgb());
        // Mode 0 adds a background whenever a colour other than empty was given. Mode 1 adds one
        // only for a colour that is not transparent. The rectangle covers the whole canvas,
        // borders included.
        if (this.mode == 0 && !this.background.equals(Color2.EMPTY) || this.mode == 1 && !this.background
                .isTransparent()) {
            Annotation2 annot =
                    Annotation2.create(new RectangleFloat(0.0F,
                                    0.0F, canvas.getWidth(),
                                    canvas.getHeight()));
            annot.setColor(new ColorValue(this.background));
            container.add((ContentNode) annot);
        }

        // The layout element is added to the container after any background rectangle. The page
        // transform maps the content rectangle into the scaled area inset by the borders.
        CanvasElement layout = new CanvasElement();
        container.add(layout);
        PageRasterizer.applyPageTransform(layout, contentSize.getWidth(), contentSize.getHeight(),
                options.getBorderX(), options.getBorderY(), 96.0F, contents,
                RectangleF2.to_RectangleF(rawTileRect));
        layout.add(root);
        return canvas;
    }

    private Image2 getPage() {
        // A multi-page image contributes only its first page, and any other source is laid out as
        // the page itself.
        return this.options instanceof CdrImage2 ? ((CdrImage2) this.options).getPages()[0] : (Image2) this.options;
    }

}
