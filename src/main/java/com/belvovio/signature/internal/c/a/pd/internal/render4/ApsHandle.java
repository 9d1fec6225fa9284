/*
 * Sets up the drawing context for one page or for a bare resource set. The constructors read
 * layout entries from a ContentHolder, then work out the page box, rotation, scaling, margins and
 * alignment. From these they build the page-to-device matrix, the GraphicsCanvas and its
 * NativeRenderer. While content is drawn, callers share several pieces of state: the resource
 * lookup chain (pushed stack, then override overlay, then base resources), the optional content
 * and segment state, and a set of flags. The font methods rewrite tables in the document's font
 * manager. pushName and popName bracket canvas output that is written to PNG files.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render4;

import com.belvovio.signature.internal.c.a.pd.HorizontalAlignment;
import com.belvovio.signature.internal.c.a.pd.PageCoordinateType;
import com.belvovio.signature.internal.c.a.pd.RenderingOptions;
import com.belvovio.signature.internal.c.a.pd.SaveFormat;
import com.belvovio.signature.internal.c.a.pd.VerticalAlignment;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontFormat;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.PdfDocumentApi;
import com.belvovio.signature.internal.c.a.pd.internal.pages.Box;
import com.belvovio.signature.internal.c.a.pd.internal.pages.PageObject;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.resources.ResourceDictionaryOverlay;
import com.belvovio.signature.internal.c.a.pd.internal.segments2.SegmentState;
import com.belvovio.signature.internal.c.a.pd.internal.inlineimage.InlineImage;
import com.belvovio.signature.internal.c.a.pd.internal.optionalcontent.OptionalContentConfig;
import com.belvovio.signature.internal.c.a.pd.internal.optionalcontent.OptionalContentState;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.PdfFont;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.objects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.bitmap2.ContentHolder;
import com.belvovio.signature.internal.c.a.pd.internal.shading.GdiPresenter;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.presentation.NativeRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.PresenterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.appearance.AppearanceDeviceOptions;
import com.belvovio.signature.internal.c.a.pd.internal.graphics2.PdfAppearanceRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.direct.DirectContentHolder;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.rendererfactory.RendererFactory;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.sizing.BitmapFactory;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.AngleHelper;
import com.belvovio.signature.internal.c.a.pd.internal.fontsets.FontProgramSet;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.text.FontSubstitution;
import com.belvovio.signature.internal.c.a.pd.text.FontSubstitutionHelper;
import com.belvovio.signature.internal.c.a.pd.text.SimpleFontSubstitution;

import java.util.Iterator;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Instances are built only through the two public constructors, each of which first delegates to a
 * private constructor that sets the base resources.
 */
public class ApsHandle {
    private static final Logger LOGGER = DebugLog.getLogger(ApsHandle.class.getName());
    private PageObject page;
    private PdfDocumentApi document;
    private ResourceDictionary resources;
    /**
     * Overlay set by setOverrideResources; getResources uses it only while resourceStack is empty,
     * and clearOverrideResources drops it.
     */
    private ResourceDictionary overrideResources;
    private GraphicsCanvas canvas;
    private NativeRenderer renderer;
    /**
     * Resources pushed for nested content; its top entry takes precedence in getResources over
     * both the override overlay and the base resources.
     */
    private final Stack2<ResourceDictionary> resourceStack = new Stack2<>();
    private Stack2<InlineImage> inlineImages = new Stack2<>();
    private OptionalContentState optionalContent = new OptionalContentState();
    private SegmentState segmentState = new SegmentState();
    private boolean renderEnabled = false;
    private boolean embedFonts = false;
    private boolean strictMode = false;
    private boolean cacheResults = false;
    private RenderingOptions renderingOptions;
    /**
     * Dots per inch that computeLayout uses in place of the content's dpi point when entry 12 asks
     * for a fixed resolution; at 220, a box 612 points wide gives 220 * 612 / 72 = 1870 pixels.
     */
    private float resolution = 220.0F;
    private boolean visibleOnly;
    /**
     * Defaults to true; while true, rebuildFontPrograms saves and reloads each font program
     * through a memory stream before adding it to the new set.
     */
    private boolean printable = true;
    private int mode;
    private ImageContext imageContext;
    private SaveFormat saveFormat;
    /**
     * Names added by pushName and taken last-in-first-out by popName as the PNG file name for the
     * canvas.
     */
    private Stack<String> nameStack = new Stack<>();
    private boolean dirty;

    /**
     * Page-based base constructor: rejects a null page but accepts a null document, and takes the
     * base resources from the page info, so getResources works before any push or override.
     */
    private ApsHandle(PdfDocumentApi document, PageObject page) {
        if (page == null) {
            throw new ArgumentNullException2("page");
        } else {
            this.page = page;
            this.document = document;
            this.resources = this.page.getPageInfo().getResources();
        }
    }

    /**
     * Resource-only base constructor; page and document stay null, so getPage and getDocument
     * return null for instances built this way.
     */
    private ApsHandle(ResourceDictionary resources) {
        this.resources = resources;
    }

    /**
     * Builds a context with no page, drawing through a caller-supplied matrix. When a document is
     * given, its engine object id is stored under entry 3 before the canvas is created, so the
     * canvas is built from content that already holds that id.
     */
    public ApsHandle(PdfDocumentApi document, ResourceDictionary resources, ContentHolder content, Matrix2 matrix) {
        this(resources);
        if (document != null) {
            content.set(3, new ObjectEntry(document.getDocument().getEngineObject().getId()));
        }

        this.setCanvas(PresenterFactory.createCanvas(content, matrix));
    }

    /**
     * Builds the page context. It reads the optional entries from content, calls computeLayout for
     * the page size and transform, applies fit, scale, margins and alignment, and writes the
     * resulting pixel size back into content under entry 6. It then creates the canvas, which also
     * creates the renderer, and finally clips appearance output to the page box.
     */
    public ApsHandle(PdfDocumentApi document, PageObject page, ContentHolder content) {
        this(document, page);
        float x = 0.0F;
        float y = 0.0F;
        float scale = 1.0F;
        float marginLeft = 0.0F;
        float marginBottom = 0.0F;
        float marginRight = 0.0F;
        float marginTop = 0.0F;
        int rotation = 0;
        // One-element arrays serve as out parameters for computeLayout: the pixel width, the pixel
        // height and the page-to-device matrix.
        double[] layoutMetrics = new double[]{0.0D};
        double[] boxMetrics = new double[]{0.0D};
        Matrix2[] transform = new Matrix2[]{null};
        boolean fitToObject = true;
        float dx = 0.0F;
        float dy = 0.0F;
        VerticalAlignment verticalAlignment = VerticalAlignment.Top;
        HorizontalAlignment horizontalAlignment = HorizontalAlignment.Left;
        // Any holder other than a DirectContentHolder counts as media, and only media sizes pass
        // through BitmapFactory.adjustSize in computeLayout.
        boolean isMedia = !(content instanceof DirectContentHolder);
        if (content.has(11)) {
            // The y offset is negated; for example, a position of (10, 20) becomes x = 10 and y =
            // -20.
            PointD2 pos = (PointD2) content.get(11);
            x = (float) pos.getX();
            y = (float) (-pos.getY());
        }

        if (content.has(14)) {
            scale = ((FloatValue) content.get(14)).getValue();
        }

        if (content.has(9)) {
            Rectangle2 m = (Rectangle2) content.get(9);
            marginLeft = m.getLeft();
            marginBottom = m.getBottom();
            marginRight = m.getRight();
            marginTop = m.getTop();
        }

        // When no entry 13 is present, a point of 72 by 72 is stored. With that default, one page
        // point maps to one pixel at scale 1 before adjustSize is applied.
        if (!content.has(13)) {
            content.set(13, new GraphicsStateHolder(new PointF2(72.0F, 72.0F)));
        }

        if (content.has(5)) {
            rotation = ((IntValue) content.get(5)).getValue();
        }

        if (content.has(15)) {
            verticalAlignment = ((VerticalAlignmentValue) content.get(15)).getValue();
        }

        if (content.has(8)) {
            horizontalAlignment = ((HorizontalAlignmentValue) content.get(8)).getValue();
        }

        // Entry 13 is always present here because of the default above; its point becomes the x
        // and y scale that computeLayout divides by 72.
        PointF2 dpi = ((GraphicsStateHolder) content.get(13)).getValue().getPoint();
        if (content.has(4)) {
            // fitToObject is true only for a taller-than-wide requested size (for example 600 by
            // 800), and it stays true when entry 4 is absent; computeLayout uses it to decide
            // whether to add the rotation argument.
            IntSize requestedSize = (IntSize) content.get(4);
            fitToObject = requestedSize.getHeight() > requestedSize.getWidth();
        }

        // After this call, width and height hold the page size in pixels, and originalTransform
        // maps page points to those pixels.
        this.computeLayout(page, content, dpi.copy(), x, y, fitToObject, rotation, isMedia, layoutMetrics, boxMetrics, transform);
        double width = layoutMetrics[0];
        double height = boxMetrics[0];
        Matrix2 originalTransform = transform[0];
        Matrix2 m;
        // Fit-into-area branch. For example, a 400 by 800 pixel page and a requested size of 200
        // by 200 with no margins give dw = 0.5, dh = 0.25 and ratio = 0.25, so the page is drawn
        // at 100 by 200.
        if (content.has(0)) {
            IntSize requestedSize = (IntSize) content.get(4);
            int portrait = (int) width;
            int landscape = (int) height;
            double availableWidth = requestedSize.getWidth() - marginLeft - marginRight;
            double availableHeight = requestedSize.getHeight() - marginBottom - marginTop;
            double dw = availableWidth / width;
            double dh = availableHeight / height;
            double ratio = Math.min(dw, dh);
            // When both ratios are exactly 1, the unscaled size is kept. Otherwise both axes use
            // the smaller ratio, which preserves the aspect ratio.
            if (Double.compare(dw, 1.0D) != 0 || Double.compare(dh, 1.0D) != 0) {
                portrait = (int) (width * ratio);
                landscape = (int) (height * ratio);
            }

            // Left, the default, leaves dx at 0. Right pushes the page to the far edge, and Center
            // splits the free space; in the example above at scale 1, Center gives dx = round((200
            // - 100) / 2) = 50.
            switch (horizontalAlignment) {
                case Right:
                    dx = (float) MathHelper.round(availableWidth - (double) ((float) portrait * scale));
                    break;
                case Center:
                    dx = (float) MathHelper.round((availableWidth - (double) ((float) portrait * scale)) / 2.0D);
                    break;
                default:
                    break;
            }

            // Top leaves dy at 0. Bottom and Center are computed as for dx, but from the free
            // height.
            switch (verticalAlignment) {
                case Bottom:
                    dy = (float) MathHelper.round(availableHeight - (double) ((float) landscape * scale));
                    break;
                case Center:
                    dy = (float) MathHelper.round((availableHeight - (double) ((float) landscape * scale)) / 2.0D);
                    break;
                default:
                    break;
            }

            // The uniform factor scale * ratio is combined with an origin shift of marginLeft + dx
            // along x and -(marginBottom + dy) along y, and the result is multiplied by the page
            // transform.
            m = PresenterFactory.createLayoutFromRect(scale * (float) ratio, 0.0F, 0.0F, scale * (float) ratio, marginLeft + dx, -marginBottom - dy, content.getKind());
            m.multiply(originalTransform);
            // Entry 6 receives the final pixel size with scale applied; for example, 100 by 200 at
            // scale 1.5 becomes 150 by 300.
            content.set(6, new IntPoint((int) ((float) portrait * scale), (int) ((float) landscape * scale)));
        } else if (content.has(6)) {
            IntPoint requestedSize = (IntPoint) content.get(6);
            m = PresenterFactory.createLayoutFromRect(scale * (float) ((double) requestedSize.getWidth() / width), 0.0F, 0.0F, scale * (float) ((double) requestedSize.getHeight() / height), 0.0F, 0.0F, content.getKind());
            m.multiply(originalTransform);
        } else {
            // Alignment offsets are applied here only when entry 4 is present and the scaled page
            // is smaller than the available area on that axis. For example, a width of 300 at
            // scale 1 in 500 available pixels, centered, gives dx = 100.
            if (content.has(4)) {
                IntSize requestedSize = (IntSize) content.get(4);
                double availableWidth = requestedSize.getWidth() - marginLeft - marginRight;
                double availableHeight = requestedSize.getHeight() - marginBottom - marginTop;
                if (width * (double) scale < availableWidth) {
                    switch (horizontalAlignment) {
                        case Right:
                            dx = (float) MathHelper.round(availableWidth - width * (double) scale);
                            break;
                        case Center:
                            dx = (float) MathHelper.round((availableWidth - width * (double) scale) / 2.0D);
                            break;
                        default:
                            break;
                    }
                }

                if (height * (double) scale < availableHeight) {
                    switch (verticalAlignment) {
                        case Bottom:
                            dy = (float) MathHelper.round(availableHeight - height * (double) scale);
                            break;
                        case Center:
                            dy = (float) MathHelper.round((availableHeight - height * (double) scale) / 2.0D);
                            break;
                        default:
                            break;
                    }
                }
            }

            // The page transform is rebuilt component by component: scale is applied to M11 and
            // M22, and the offsets are moved by dx and -dy.
            m = PresenterFactory.createLayoutFromRect(scale * originalTransform.getM11(), originalTransform.getM12(), originalTransform.getM21(), scale * originalTransform.getM22(), originalTransform.getOffsetX() + dx, originalTransform.getOffsetY() - dy, content.getKind());
            int newWidth = TypeConverter.toInt32((double) scale * width, 14);
            // Keep at least one pixel for sub-pixel pages.
            if (width < 1.0D && scale > 0.0F && newWidth == 0) {
                newWidth = 1;
            }

            int newHeight = TypeConverter.toInt32((double) scale * height, 14);
            if (height < 1.0D && scale > 0.0F && newHeight == 0) {
                newHeight = 1;
            }

            // With no size entry, entry 6 gets the page size times scale, so callers can read back
            // the bitmap size this layout produces.
            content.set(6, new IntPoint(newWidth, newHeight));
        }

        // Document-level settings are read only when a document is available; the resource-only
        // path never reaches this.
        if (document != null) {
            String pdfxVersion = StringHelper.EMPTY;
            // The PDF/X version is looked up in order: first the Info dictionary entry, as a name
            // or a string; then the pdfxid metadata key; then the pdfx key. If none is found it
            // stays empty.
            if (document.getEngineDocument().getInfo().containsKey("GTS_PDFXVersion")) {
                PdfObject obj = document.getEngineDocument().getInfo().get("GTS_PDFXVersion");
                if (obj.isName()) {
                    pdfxVersion = obj.toName().getValue();
                } else if (obj.isString()) {
                    pdfxVersion = obj.toPdfString().getText();
                }
            } else if (document.getDocument().getMetadata().contains("pdfxid:GTS_PDFXVersion")) {
                pdfxVersion = document.getDocument().getMetadata().get("pdfxid:GTS_PDFXVersion").toString();
            } else if (document.getDocument().getMetadata().contains("pdfx:GTS_PDFXVersion")) {
                pdfxVersion = document.getDocument().getMetadata().get("pdfx:GTS_PDFXVersion").toString();
            }

            // Only the exact string "PDF/X-1:2001" turns on the PDF/X-1 flag in the optional
            // content state.
            if ("PDF/X-1:2001".equals(pdfxVersion)) {
                this.optionalContent.setPdfX1(true);
            }

            if (document.getDocument().getOptionalContentProperties() != null) {
                this.optionalContent.setConfiguration(new OptionalContentConfig(document.getDocument().getOptionalContentProperties()));
            }

            // Entry 3 is set to the page's engine object id before the canvas is created from
            // content.
            content.set(3, new ObjectEntry(page.getEngineObject().getId()));
        }

        // setCanvas also creates the renderer, so getRenderer returns null before this point.
        this.setCanvas(PresenterFactory.createCanvas(content, m));

        // Entry 2 selects the page box; when it is absent, CropBox is the default, the same as in
        // computeLayout.
        CoordinateTypeOption coordinateOption;
        if (content.has(2)) {
            coordinateOption = (CoordinateTypeOption) content.get(2);
        } else {
            coordinateOption = new CoordinateTypeOption(PageCoordinateType.CropBox);
        }

        // MediaBox is used only when it is asked for explicitly; any other coordinate type uses
        // the crop box as it stands, without the size check that computeLayout applies.
        Box box = coordinateOption.getCoordinateType() == PageCoordinateType.MediaBox ? page.getPageInfo().getMediaBox() : page.getPageInfo().getCropBox();
        // A closed rectangle traced around the box, from the lower-left corner up, across and back
        // down, serves as the clip shape.
        GraphicsPath2 path = PresenterFactory.createPath(content.getKind());
        path.moveTo((float) box.getLlx(), (float) box.getLly());
        path.lineTo((float) box.getLlx(), (float) box.getUry());
        path.lineTo((float) box.getUrx(), (float) box.getUry());
        path.lineTo((float) box.getUrx(), (float) box.getLly());
        path.lineTo((float) box.getLlx(), (float) box.getLly());
        path.closeFigure();
        // Appearance rendering is clipped to the selected page box.
        if (TypeConverter.is(this.getCanvas(), PdfAppearanceRenderer.class) && TypeConverter.as(content, AppearanceDeviceOptions.class).isClipEnabled()) {
            // The canvas is shifted by the box's lower-left corner before the page-box path is
            // intersected with the current clip and applied.
            this.getCanvas().translateTransform((float) box.getLlx(), (float) box.getLly());
            this.getCanvas().getClip().intersect(path);
            this.getCanvas().applyClip();
        }

    }

    /**
     * Color modes 0 and 1 both get the default renderer from RendererFactory; any other mode
     * throws ArgumentOutOfRangeException2, which makes setCanvas fail.
     */
    private void initRenderer() {
        switch (this.getCanvas().getColorMode()) {
            case 0:
            case 1:
                this.renderer = RendererFactory.create();
                return;
            default:
                throw new ArgumentOutOfRangeException2();
        }
    }

    /**
     * Normalizes a box whose corners may be given in either order: x0 and y0 receive the maximum x
     * and y, x1 and y1 the minimum x and y. For example, llx 100 and urx 10 give x0 = 100, x1 = 10
     * and a width of 90.
     */
    private void computeBoxMetrics(Box box, float[] x0, float[] y0, float[] x1, float[] y1, float[] width, float[] height) {
        x0[0] = (float) MathHelper.max(box.getUrx(), box.getLlx());
        y0[0] = (float) MathHelper.max(box.getUry(), box.getLly());
        x1[0] = (float) MathHelper.min(box.getLlx(), box.getUrx());
        y1[0] = (float) MathHelper.min(box.getLly(), box.getUry());
        width[0] = x0[0] - x1[0];
        height[0] = y0[0] - y1[0];
    }

    // Computes the output size in pixels and the page-to-device transform.
    private void computeLayout(PageObject page, ContentHolder content, PointF2 scale, float x, float y, boolean fitToObject, int rotation, boolean isMedia, double[] layoutMetrics, double[] boxMetrics, Matrix2[] transform) {
        // The angle ends up as the page /Rotate value normalized to the range [0, 360), plus the
        // caller's rotation when the orientation test below passes.
        double angle = 0.0D;
        CoordinateTypeOption coordinateOption;
        if (content.has(2)) {
            coordinateOption = (CoordinateTypeOption) content.get(2);
        } else {
            coordinateOption = new CoordinateTypeOption(PageCoordinateType.CropBox);
        }

        Box cropBox = page.getPageInfo().getCropBox();
        Box mediaBox = page.getPageInfo().getMediaBox();
        float[] x0 = new float[]{0.0F};
        float[] y0 = new float[]{0.0F};
        float[] x1 = new float[]{0.0F};
        float[] y1 = new float[]{0.0F};
        float[] width = new float[]{0.0F};
        float[] height = new float[]{0.0F};
        // Media box metrics are always computed, because both the MediaBox path and the crop-box
        // fallback use them.
        this.computeBoxMetrics(mediaBox, x0, y0, x1, y1, width, height);
        float mediaX0 = x0[0];
        float mediaY0 = y0[0];
        float mediaX1 = x1[0];
        float mediaY1 = y1[0];
        float mediaWidth = width[0];
        float mediaHeight = height[0];
        float finalX0;
        float finalY0;
        float finalX1;
        float finalY1;
        double finalWidth;
        double finalHeight;
        if (coordinateOption.getCoordinateType() == PageCoordinateType.CropBox) {
            x0 = new float[]{0.0F};
            y0 = new float[]{0.0F};
            x1 = new float[]{0.0F};
            y1 = new float[]{0.0F};
            width = new float[]{0.0F};
            height = new float[]{0.0F};
            this.computeBoxMetrics(cropBox, x0, y0, x1, y1, width, height);
            float cropX0 = x0[0];
            float cropY0 = y0[0];
            float cropX1 = x1[0];
            float cropY1 = y1[0];
            float cropWidth = width[0];
            float cropHeight = height[0];
            // The crop box is used only when it is smaller than the media box on at least one
            // axis. For example, a 500 by 700 crop box inside a 612 by 792 media box is used, but
            // an equal or larger crop box falls back to the media box.
            if (!(cropWidth < mediaWidth) && !(cropHeight < mediaHeight)) {
                finalX0 = mediaX0;
                finalY0 = mediaY0;
                finalX1 = mediaX1;
                finalY1 = mediaY1;
                finalWidth = (double) mediaWidth;
                finalHeight = (double) mediaHeight;
            } else {
                finalX0 = cropX0;
                finalY0 = cropY0;
                finalX1 = cropX1;
                finalY1 = cropY1;
                finalWidth = (double) cropWidth;
                finalHeight = (double) cropHeight;
            }
        } else {
            finalX0 = mediaX0;
            finalY0 = mediaY0;
            finalX1 = mediaX1;
            finalY1 = mediaY1;
            finalWidth = (double) mediaWidth;
            finalHeight = (double) mediaHeight;
        }

        // The loops wrap /Rotate into the range [0, 360): -90 becomes 270, and 450 becomes 90.
        // Without a /Rotate entry the angle stays 0.
        PdfNumber rotationObj = page.getPageInfo().getRotate();
        if (rotationObj != null) {
            for (angle = rotationObj.toDouble(); angle < 0.0D; angle += 360.0D) {
                ;
            }

            while (angle >= 360.0D) {
                angle -= 360.0D;
            }
        }

        int i;
        // Width and height are swapped only when a rotation argument is given, once per full
        // quarter turn. An angle of 90 swaps them once, 180 swaps them twice and returns to the
        // original, and 270 swaps them three times.
        if (rotation != 0) {
            for (i = 0; (double) i < angle / 90.0D; ++i) {
                double w = finalWidth;
                finalWidth = finalHeight;
                finalHeight = w;
            }

            // The caller's rotation is added only when the swapped shape disagrees with the wanted
            // orientation. For example, with fitToObject set and a 792 by 612 result, width
            // exceeds height, so the rotation is added.
            if (fitToObject && finalWidth > finalHeight || !fitToObject && finalHeight > finalWidth) {
                angle += (double) rotation;
            }
        }

        Matrix2 rotationMatrix;
        // A raw bit test against zero: any angle whose bits are not those of positive zero gets a
        // real rotation matrix; exactly zero gets the identity layout.
        if (Double.doubleToRawLongBits(angle) != 0L) {
            rotationMatrix = this.createRotation(angle, finalX0, finalY0, content.getKind());
        } else {
            rotationMatrix = PresenterFactory.createLayoutFromRect(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, content.getKind());
        }

        // Both box corners are passed through the rotation, and new minimums and maximums are
        // taken from the results, because a rotation can swap which corner is the larger.
        float[] xTransform = new float[]{finalX1};
        float[] yTransform = new float[]{finalY1};
        rotationMatrix.transformPoint(finalX1, finalY1, xTransform, yTransform);
        finalX1 = xTransform[0];
        finalY1 = yTransform[0];
        xTransform = new float[]{finalX0};
        yTransform = new float[]{finalY0};
        rotationMatrix.transformPoint(finalX0, finalY0, xTransform, yTransform);
        finalX0 = xTransform[0];
        finalY0 = yTransform[0];
        float maxX = Math.max(finalX0, finalX1);
        float maxY = Math.max(finalY0, finalY1);
        float minX = Math.min(finalX1, finalX0);
        float minY = Math.min(finalY1, finalY0);
        finalWidth = (double) maxX - minX;
        finalHeight = (double) maxY - minY;
        double graphWidth = finalWidth;
        double graphHeight = finalHeight;
        // Media output may change the pixel-space size through BitmapFactory.adjustSize. The size
        // in points (finalWidth and finalHeight) stays the same, so the scale written to the
        // transform changes with it.
        if (isMedia) {
            double[] graphSize = new double[]{graphWidth};
            double[] array = new double[]{graphHeight};
            BitmapFactory.forDocument(page.getEngineDocument()).adjustSize(page, scale.getX(), scale.getY(), graphSize, array);
            graphWidth = graphSize[0];
            graphHeight = array[0];
        }

        // When entry 12 asks for a fixed resolution, the 220 dpi field replaces both axes of the
        // dpi point.
        boolean reset = false;
        if (content.has(12)) {
            reset = ((RenderSettings) content.get(12)).isFixedResolution();
        }

        // Pixels are points times dpi over 72. For example, a 612 by 792 box at 144 dpi gives 1224
        // by 1584.
        layoutMetrics[0] = (reset ? this.resolution : scale.getX()) * graphWidth / 72.0D;
        boxMetrics[0] = (reset ? this.resolution : scale.getY()) * graphHeight / 72.0D;
        // Each axis's scale is pixels divided by points (2 in the example above), and the offset
        // is the position x, y. The translate call moves the rotated box's minimum corner to the
        // origin, and the rotation is multiplied in last.
        transform[0] = PresenterFactory.createLayoutFromRect(TypeConverter.toSingle(Double.valueOf(layoutMetrics[0] / finalWidth), 14), 0.0F, 0.0F, TypeConverter.toSingle(Double.valueOf(boxMetrics[0] / finalHeight), 14), x, y, content.getKind());
        transform[0].translate(-minX, -minY);
        transform[0].multiply(rotationMatrix);
    }

    /**
     * The box's maximum x and y are passed as rotationMatrix's width and height, which only become
     * the offset terms of the result.
     */
    private Matrix2 createRotation(double angle, float width, float height, int logPixels) {
        double[] m = rotationMatrix(angle, width, height);
        return PresenterFactory.createLayoutFromRect((float) m[0], (float) m[1], (float) m[2], (float) m[3], (float) m[4], (float) m[5], logPixels);
    }

    /**
     * Builds a six-element matrix for a rotation. The angle is first truncated to an int, then
     * normalized.
     */
    public static double[] rotationMatrix(double angle, float width, float height) {
        double normalized = AngleHelper.normalize((float) (int) angle);
        double rad = normalized * 3.141592653589793D / 180.0D;
        float dx = 0.0F;
        float dy = 0.0F;
        // Only exact quarter turns get an offset that moves the rotated box back into view; any
        // other angle keeps a zero offset.
        switch ((int) normalized) {
            case 0:
                dx = 0.0F;
                dy = 0.0F;
                break;
            case 90:
                dx = 0.0F;
                dy = width;
                break;
            case 180:
                dx = width;
                dy = height;
                break;
            case 270:
                dx = height;
                dy = 0.0F;
                break;
            default:
                break;
        }

        // The order is m11 = cos, m12 = -sin, m21 = sin, m22 = cos, then dx and dy. Each trig
        // value is rounded through float, so 90 degrees gives m11 close to, but not exactly, 0.
        return new double[]{(double) ((float) Math.cos(rad)), (double) (-((float) Math.sin(rad))), (double) ((float) Math.sin(rad)), (double) ((float) Math.cos(rad)), (double) dx, (double) dy};
    }

    /**
     * Returns atan2(m[1], m[0]) in degrees. For an array from rotationMatrix at 90 degrees, m[1]
     * is -1, so the result is close to -90.
     */
    public static float angleOf(float[] m) {
        return (float) (MathHelper.atan2(m[1], m[0]) * 180.0D / 3.141592653589793D);
    }

    public OptionalContentState getOptionalContent() {
        return this.optionalContent;
    }

    public SegmentState getSegmentState() {
        return this.segmentState;
    }

    public PageObject getPage() {
        return this.page;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int value) {
        this.mode = value;
    }

    public PdfDocumentApi getDocument() {
        return this.document;
    }

    public GraphicsCanvas getCanvas() {
        return this.canvas;
    }

    /**
     * A null canvas is rejected. Every successful set also replaces the renderer through
     * initRenderer.
     */
    private void setCanvas(GraphicsCanvas value) {
        if (value == null) {
            throw new ArgumentNullException2();
        } else {
            this.canvas = value;
            this.initRenderer();
        }
    }

    public NativeRenderer getRenderer() {
        return this.renderer;
    }

    /**
     * Resources are resolved in this order: top of the pushed stack, then the override overlay,
     * then the base resources. Pushing therefore hides an override until the matching pop.
     */
    public ResourceDictionary getResources() {
        if (this.resourceStack.size() > 0) {
            return this.resourceStack.peek();
        } else {
            return this.overrideResources != null ? this.overrideResources : this.resources;
        }
    }

    // Adds the source entries that the target category does not have yet.
    private static void copyResourceEntry(PdfDictionary2 source, ResourceDictionary target, String key) {
        // A null source adds nothing. Keys that the target category already has keep their values,
        // so override entries win: an override Font with F1 plus page fonts F1 and F2 ends up with
        // the override's F1 and the page's F2.
        if (source != null) {
            if (!target.containsKey(key)) {
                target.put(key, new EngineDictionaryObject((PdfDocument) TypeConverter.as(source, PdfDocument.class)));
            }

            PdfDictionary2 dict = TypeConverter.as(target.get(key), PdfDictionary2.class);
            if (dict != null) {
                Iterator iterator = source.getKeys().iterator();

                while (iterator.hasNext()) {
                    String name = (String) iterator.next();
                    if (!dict.containsKey(name)) {
                        dict.put(name, source.get(name));
                    }
                }
            }

        }
    }

    /**
     * Wraps the given resources in an overlay, then fills in six categories from the base
     * resources. Names missing from the override still resolve to page resources, while any name
     * the override defines takes precedence.
     */
    public void setOverrideResources(ResourceDictionary resources) {
        this.overrideResources = new ResourceDictionaryOverlay(resources);
        copyResourceEntry(this.resources.getExtGState(), this.overrideResources, "ExtGState");
        copyResourceEntry(this.resources.getColorSpace(), this.overrideResources, "ColorSpace");
        copyResourceEntry(this.resources.getPattern(), this.overrideResources, "Pattern");
        copyResourceEntry(this.resources.getShading(), this.overrideResources, "Shading");
        copyResourceEntry(this.resources.getXObject(), this.overrideResources, "XObject");
        copyResourceEntry(this.resources.getFont(), this.overrideResources, "Font");
    }

    public void clearOverrideResources() {
        this.overrideResources = null;
    }

    /**
     * Pushed resources take precedence in getResources until popResources removes them.
     */
    public void pushResources(ResourceDictionary res) {
        this.resourceStack.push(res);
    }

    /**
     * Returns null instead of throwing when nothing is pushed, so an unbalanced pop leaves the
     * override or base resources in effect.
     */
    public ResourceDictionary popResources() {
        return this.resourceStack.size() == 0 ? null : this.resourceStack.pop();
    }

    public Stack2<InlineImage> getInlineImages() {
        return this.inlineImages;
    }

    public boolean isRenderEnabled() {
        return this.renderEnabled;
    }

    public void setRenderEnabled(boolean value) {
        this.renderEnabled = value;
    }

    public final boolean isVisibleOnly() {
        return this.visibleOnly;
    }

    public final void setVisibleOnly(boolean value) {
        this.visibleOnly = value;
    }

    public final boolean isPrintable() {
        return this.printable;
    }

    public final void setPrintable(boolean value) {
        this.printable = value;
    }

    public final RenderingOptions getRenderingOptions() {
        return this.renderingOptions;
    }

    public final void setRenderingOptions(RenderingOptions value) {
        this.renderingOptions = value;
    }

    public boolean isStrictMode() {
        return this.strictMode;
    }

    public void setStrictMode(boolean value) {
        this.strictMode = value;
    }

    public boolean isCacheResults() {
        return this.cacheResults;
    }

    public void setCacheResults(boolean value) {
        this.cacheResults = value;
    }

    public boolean isEmbedFonts() {
        return this.embedFonts;
    }

    public void setEmbedFonts(boolean value) {
        this.embedFonts = value;
    }

    public ImageContext getImageContext() {
        return this.imageContext;
    }

    public void setImageContext(ImageContext value) {
        this.imageContext = value;
    }

    /**
     * For each embedded font in the font manager, builds a new FontProgramSet keyed by the same
     * FontObject. Each program is added to it along with usage merged by character map, and the
     * set is stored in the subset font table under that key. If a font has no programs, fontWriter
     * stays null and null is stored for it.
     */
    public void rebuildFontPrograms() {
        Iterator iterator = this.getResources().getEngineDocument().getFontManager().getEmbeddedFonts().getEntries().iterator();

        while (iterator.hasNext()) {
            KeyValuePair2 fontAndMetrics = (KeyValuePair2) iterator.next();
            FontProgramSet fontWriter = null;

            try {
                FontObject prev = (FontObject) fontAndMetrics.getKey();
                FontProgramSet fontMetrics = (FontProgramSet) fontAndMetrics.getValue();
                GenericList fontPrograms = fontMetrics.getPrograms();

                for (int i = 0; i < fontPrograms.size(); ++i) {
                    // Each program is cast to TrueTypeFontProgram, so any other program type
                    // raises a ClassCastException, which the RuntimeException handler below
                    // catches.
                    TrueTypeFontProgram fp = (TrueTypeFontProgram) fontPrograms.get_Item(i);
                    // Only while printable, the program is saved to memory and reloaded as TTF,
                    // and the reloaded copy replaces the original in the new set.
                    if (this.isPrintable()) {
                        MemoryStream2 memoryStream = new MemoryStream2();

                        try {
                            fp.save(memoryStream.toOutputStream());
                            memoryStream.dispose();
                            fp = (TrueTypeFontProgram) FontProgram.load(FontFormat.TTF, new FontDataSource(memoryStream.toArray()));
                        } finally {
                            if (memoryStream != null) {
                                memoryStream.dispose();
                            }

                        }
                    }

                    // The set is created on the first program, so fonts without programs never get
                    // one.
                    if (fontWriter == null) {
                        fontWriter = new FontProgramSet(prev);
                    }

                    fontWriter.addProgram(fp);
                    fontWriter.mergeUsage(fontMetrics, fp.getCharacterMap());
                }

                this.getResources().getEngineDocument().getFontManager().getSubsetFonts().put(prev, fontWriter);
            } catch (RuntimeException e) {
                LOGGER.log(Level.INFO, "Exception occur", e);
                FontObject prev = (FontObject) fontAndMetrics.getKey();
                FontProgramSet fontMetrics = (FontProgramSet) fontAndMetrics.getValue();
                GenericList fp = fontMetrics.getPrograms();

                for (int i = 0; i < fp.size(); ++i) {
                    TrueTypeFontProgram program = (TrueTypeFontProgram) fp.get_Item(i);
                    MemoryStream2 memoryStream = new MemoryStream2();
                    TrueTypeFontProgram newFontProgram;

                    try {
                        program.save(memoryStream.toOutputStream());
                        newFontProgram = (TrueTypeFontProgram) FontProgram.load(FontFormat.TTF, new FontDataSource(memoryStream.toArray()));
                    } finally {
                        if (memoryStream != null) {
                            memoryStream.dispose();
                        }

                    }

                    if (fontWriter == null) {
                        fontWriter = new FontProgramSet(prev);
                    }

                    fontWriter.addProgram(newFontProgram);
                    fontWriter.mergeUsage(fontMetrics, newFontProgram.getCharacterMap());
                }

                this.getResources().getEngineDocument().getFontManager().getSubsetFonts().put(prev, fontWriter);
            }
        }

    }

    /**
     * Clears the substitution on every PdfFont in the font cache whose substitution is a
     * SimpleFontSubstitution that FontSubstitutionHelper reports as applicable. Fonts of other
     * types are skipped.
     */
    public void applyFontSubstitutions() {
        // The font manager mode is switched for the duration of the scan; the finally block
        // restores it even if the scan throws.
        this.getResources().getEngineDocument().getFontManager().setMode(3);
        Iterator iterator = this.getResources().getEngineDocument().getFontManager().getFontCache().getFonts().values().iterator();

        try {
            while (iterator.hasNext()) {
                FontObject fontObject = (FontObject) iterator.next();
                if (TypeConverter.is(fontObject, PdfFont.class)) {
                    PdfFont pdfFont = TypeConverter.as(fontObject, PdfFont.class);
                    FontSubstitution fontSubstitution = pdfFont.getFontSubstitution();
                    if (fontSubstitution != null && TypeConverter.is(fontSubstitution, SimpleFontSubstitution.class) && FontSubstitutionHelper.isApplicable((SimpleFontSubstitution) fontSubstitution)) {
                        pdfFont.clearSubstitution();
                    }
                }
            }
        } finally {
            this.getResources().getEngineDocument().getFontManager().restoreMode();
        }

    }

    public SaveFormat getSaveFormat() {
        return this.saveFormat;
    }

    public void setSaveFormat(SaveFormat value) {
        this.saveFormat = value;
    }

    /**
     * Pushes a file name and fills the canvas white, starting a fresh image. The canvas must be a
     * GdiPresenter, or the cast throws ClassCastException.
     */
    public void pushName(String fileName) {
        this.nameStack.push(fileName);
        ((GdiPresenter) this.getCanvas()).fillWhite();
    }

    /**
     * Saves the canvas as PNG under the most recently pushed name. With nothing pushed it returns
     * without touching the canvas.
     */
    public void popName() {
        if (this.nameStack.empty()) {
            return;
        }

        ((GdiPresenter) this.getCanvas()).saveAsPng(this.nameStack.pop());
    }

    public final boolean isDirty() {
        return this.dirty;
    }

    public final void setDirty(boolean value) {
        this.dirty = value;
    }
}
