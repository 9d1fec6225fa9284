/*
 * Converts a document shape into calls on a NodeVisitor2 renderer along one of three paths. A
 * linked image is referenced when image fallback is on. A shape that shouldRenderAsImage accepts
 * is exported as an image. Everything else goes through TextRenderer. When the shape has an href,
 * a link is opened through the ResourceLoader before rendering and released afterwards if opening
 * succeeded. getImageSourceAt and getFillImageUrl reuse the same TextRenderer for scaled images
 * and fill images.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.ExtensionUtils;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.layout5.internal.LayoutHelper;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RenderContext3;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class ShapeConverter2
{
    private NodeVisitor2 renderer;
    private ResourceLoader resourceLoader;
    private boolean useImageFallback;
    private ImageSaveOptions2 options;
    /**
     * Copied from options on first use with scaling enabled; its scale is overwritten on each
     * getImageSourceAt call.
     */
    private ImageSaveOptions2 scaledOptions;
    private ImageFileSaver imageSaver;
    private ElementList4 elementList;
    /**
     * Records the last empty anchor paragraph whose font was visited, so two consecutive shapes on
     * the same paragraph visit it once.
     */
    private Paragraph lastParagraph;
    private TextRenderer textRenderer;
    private ShapeImageExporter imageExporter;
    private TextEncoding textEncoding;
    private KindleUrlBuilder urlBuilder;
    
    ShapeConverter2(final NodeVisitor2 renderer, final ResourceLoader resourceLoader, final ImageSaveOptions2 options, final ImageFileSaver imageSaver, final ElementList4 elementList, final RenderContext3 renderContext3, final LayoutHelper layoutHelper, final boolean useImageFallback, final boolean b, final boolean b2, final TextEncoding textEncoding, final KindleUrlBuilder urlBuilder) {
        this.renderer = renderer;
        this.resourceLoader = resourceLoader;
        this.options = options;
        this.imageSaver = imageSaver;
        this.elementList = elementList;
        this.useImageFallback = useImageFallback;
        this.textRenderer = new TextRenderer(this.imageSaver, b, urlBuilder);
        this.imageExporter = new ShapeImageExporter(b2, renderContext3, layoutHelper);
        this.textEncoding = textEncoding;
        this.urlBuilder = urlBuilder;
    }
    
    final void renderShape(final ShapeBase shapeBase) throws Exception {
        shapeBase.isTopLevel();
        if (shapeBase.getNodeType() != 18) {
            shapeBase.getNodeType();
        }
        boolean linkStarted = false;
        // linkStarted is true only when load reports an opened link, and only then is release
        // called at the end.
        if (StringUtil2.isNotEmpty(shapeBase.getHRef())) {
            linkStarted = this.resourceLoader.load(shapeBase.getHRef(), shapeBase.getTarget(), shapeBase.getScreenTip(), false, false);
        }
        Paragraph paragraph;
        // Applies to wrap-through shapes with relative horizontal position 3 whose anchor
        // paragraph has no runs. The font of that paragraph's style is visited unless this
        // paragraph was the last one handled.
        if (ShapeBatch.isWrapThrough(shapeBase) && shapeBase.getRelativeHorizontalPosition() == 3 && (paragraph = (Paragraph)shapeBase.zzWrx()).getRuns().getCount() == 0 && (this.lastParagraph == null || this.lastParagraph != paragraph)) {
            this.renderer.visitFont(paragraph.getParagraphFormat().getStyle().getFont());
            this.lastParagraph = paragraph;
        }
        final Shape shape = ObjectUtil.castTo(shapeBase, Shape.class);
        if (this.useImageFallback && shape != null && shape.getImageData() != null && shape.getImageData().isLink()) {
            final ShapeRenderer shapeRenderer = shapeBase.getShapeRenderer();
            // The image is referenced by its path, resolved relative by the image saver, with the
            // format taken from the source name.
            this.renderer.visitShapeBase(shapeBase, linkStarted, this.imageSaver.resolveRelative(shape.getImageData().getSourceFullName()), ImageFormatUtil.formatOf(shape.getImageData().getSourceFullName()), shapeRenderer.zzYKu(), shapeRenderer.zzZzb());
        }
        else if (this.shouldRenderAsImage(shapeBase)) {
            final ShapeData shapeData = this.imageExporter.exportShape(shapeBase);
            // For save format 53, the exported bytes are encoded into a text part added to the
            // element list. The shape is then visited with an empty name and format 37. Other
            // formats get the raw bytes.
            if (this.urlBuilder != null && this.urlBuilder.getSaveFormat() == 53) {
                final String extension = ExtensionUtils.getExtension(37);
                this.elementList.add(new TextPart(this.textEncoding, extension, null, this.textEncoding.encode(shapeData.getBytes())));
                this.renderer.visitShapeBase(shapeBase, linkStarted, "", 37, shapeBase.zzYlu(), null);
            }
            else {
                this.renderer.visitShapeImage(shapeBase, shapeData.getBytes(), shapeData.getDescriptor(), shapeData.isFlagged());
            }
        }
        else {
            final FontSpec3 render;
            // A null render result means nothing is visited for this shape.
            if ((render = this.textRenderer.render(shapeBase, this.options)) != null) {
                this.renderer.visitShapeBase(shapeBase, linkStarted, render.getFontName(), render.getSize(), render.getFamily(), render.getMetrics());
            }
        }
        if (linkStarted) {
            this.resourceLoader.release();
        }
    }
    
    private boolean shouldRenderAsImage(final ShapeBase shapeBase) throws Exception {
        // Save format 54 disables image rendering before any other check is made.
        if (this.urlBuilder != null && this.urlBuilder.getSaveFormat() == 54) {
            return false;
        }
        if (shapeBase.zz0b()) {
            return true;
        }
        switch (shapeBase.getShapeType()) {
            case -2:
            case 75:
            // Shape types -2, 75 and 201 become images only when options.width is 1 and the image
            // data's format is supported; all other types follow shapesAsImages.
            case 201: {
                if (this.options.width == 1 && shapeBase instanceof Shape && ImageFormatUtil.isSupported(((Shape)shapeBase).getImageData().zzZY())) {
                    return true;
                }
                return false;
            }
            default: {
                return this.options.shapesAsImages;
            }
        }
    }
    
    final String getImageSourceAt(final Shape shape, final double n) throws Exception {
        if (this.scaledOptions == null) {
            this.scaledOptions = this.options.copy();
            this.scaledOptions.useScaling = true;
        }
        // The scale is the requested size divided by the shape size converted from EMU; a request
        // of 50 against a size of 100 gives 0.5.
        this.scaledOptions.scale = (float)n / BitConverter2.fromEmu(shape.zzYKu().getSize());
        final FontSpec3 render;
        if ((render = this.textRenderer.render(shape, this.scaledOptions)) != null) {
            return render.getFontName();
        }
        return null;
    }
    
    final String getFillImageUrl(final Shape shape) throws Exception {
        // With no fill image bytes, no URL is produced.
        if (shape.getFill().getImageBytes() == null) {
            return null;
        }
        switch (shape.zzYcs().getFillType()) {
            case 1: {
                // Fill type 1 renders a deep clone with zzY4x and zzZ3u set to 24.0, so the
                // original shape is not altered.
                final Shape deepClone = (Shape)shape.deepClone(false);
                deepClone.zzY4x(24.0);
                deepClone.zzZ3u(24.0);
                final FontSpec3 render;
                if ((render = this.textRenderer.render(deepClone, this.options)) != null) {
                    return render.getFontName();
                }
                break;
            }
            case 3:
            case 2: {
                final int detectFormat;
                // Fill types 2 and 3 render the raw bytes only when a format is detected; a result
                // of 0 falls through to null.
                if ((detectFormat = ImageFormatUtil.detectFormat(shape.getFill().getImageBytes())) != 0) {
                    return this.textRenderer.renderBytes(shape.getFill().getImageBytes(), shape, detectFormat, this.options.fillImageOption);
                }
                break;
            }
        }
        return null;
    }
}
