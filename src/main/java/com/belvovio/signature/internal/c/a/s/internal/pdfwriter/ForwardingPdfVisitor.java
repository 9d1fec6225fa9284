/*
 * Walks a tree of diagram nodes and forwards each visited element to the current page of a
 * PdfWriter. Page markers open and close pages, scoped elements such as metadata and clip paths
 * are added on entry and removed on leave, and leaf elements are added once. A forwarding flag
 * shared by several handlers is set when a glyph path is left, and it decides whether later glyph
 * paths, clips, polylines and transforms are forwarded. Glyph-path entry resets that flag. A
 * caller walks through visitSafely and then calls finishPage.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.s.internal.codec3.InvalidCodecException;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramWalker;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Drawable;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.IndexedText;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.KeyedValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.NamedElement;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.PathPoint;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Polyline;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyleScope;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Segment;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextElement2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextShape2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextShape3;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Transform2D;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PixelFormatHelper;
import com.belvovio.signature.internal.drawing9.BrushBase;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.drawing9.Pen2;
import com.belvovio.signature.internal.drawing9.SolidBrush2;
import com.belvovio.signature.internal.c.a.s.internal.imaging.RasterImage2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.common.Callback;
import com.belvovio.signature.internal.pathbuild.ImageNodeCache;

  public class ForwardingPdfVisitor extends DiagramWalker
  {
    private final PdfWriter context;
    private final ImageNodeCache pendingState = new ImageNodeCache();
    /**
     * Starts true. It is cleared when shouldEmit rejects a glyph path or a path ends with neither
     * pen nor brush, and restored on the next glyph-path entry. While it is false, clip paths,
     * polylines and transforms are not forwarded.
     */
    private boolean forwarding = true;
    public ForwardingPdfVisitor(Stream2 pageTreeNode, GlyphBuilder createDocumentElementBuilder)
    {
      this(new PdfWriter(pageTreeNode, createDocumentElementBuilder));
    }

    public ForwardingPdfVisitor(PdfWriter pdfContext)
    {
      this.context = pdfContext;
    }

    /**
     * An InvalidCodecException ends the walk early without propagating, and whatever was already
     * forwarded stays on the page.
     */
    public final void visitSafely(DiagramNode rasterizedPage, Callback visitChildren)
    {
      try
      {
        walk(rasterizedPage, visitChildren);
      }
      catch (InvalidCodecException e)
      {
        return;
      }
    }

    /**
     * Delegates to PdfWriter.finish, which none of the walk handlers invoke themselves.
     */
    public final void finishPage()
    {
      this.context.finish();
    }

    /**
     * A path point opens a page sized from its location, and its leave handler closes it, so the
     * nodes beneath it land on that page.
     */
    @Override
    public void onEnter(PathPoint pageItem)
    {
      this.context.startPage(pageItem.getLocation().getPageSize());
    }
    @Override
    public void onLeave(PathPoint sourcePrimitive) {
      this.context.endPage();
    }
    /**
     * The style goes in as a DrawingStyleScope on entry but as a plain DrawingStyle on leave, so
     * the two calls select different add overloads.
     */
    @Override
    public void onEnter(DrawingStyle lineStartDecorator) {
      this.context.getCurrentPage().add((DrawingStyleScope) lineStartDecorator);
    }
    @Override
    public void onLeave(DrawingStyle lineEndDecorator) {
      this.context.getCurrentPage().add(lineEndDecorator);
    }

    @Override
    public boolean onEnter(KeyedValue nodeMetadata) {
      this.context.getCurrentPage().add(nodeMetadata);
      return true;
    }

    @Override
    public void onLeave(KeyedValue nodeMetadata) {
      this.context.getCurrentPage().remove(nodeMetadata);
    }

    /**
     * Text is converted when its font source, or its spacing's brush, has a brush type other than
     * 0. A null font source, spacing or spacing brush simply fails that half of the test.
     */
    @Override
    public void onVisit(TextElement2 textBoundingBoxItem) {
      // Text painted with a non-solid brush is rebuilt as a path and visited as such
      if (((textBoundingBoxItem.getFontSource() != null) && (textBoundingBoxItem.getFontSource().getBrushType() != 0)) || ((textBoundingBoxItem.getSpacing() != null) && (textBoundingBoxItem.getSpacing().getBrush() != null) && (textBoundingBoxItem.getSpacing().getBrush().getBrushType() != 0)))
      {
        this.context.getPageTreeNode().flush();
        GlyphPath newItem = GlyphPath.fromTextElement(textBoundingBoxItem);
        newItem.setBounds(textBoundingBoxItem.getBounds());
        newItem.setTransform(new Matrix2());
        // The new transform starts as a translation by the element's width and height, and then
        // the element's own transform, if any, is appended. For example, a 40 by 12 element first
        // gets a translation of (40, 12).
        newItem.getTransform().translate(textBoundingBoxItem.getSize().getWidth(), textBoundingBoxItem.getSize().getHeight(), 1);
        if (textBoundingBoxItem.getTransform() != null) {
          newItem.getTransform().append(textBoundingBoxItem.getTransform(), 1);
        }
        newItem.setBox(textBoundingBoxItem.getBox());
        newItem.setParent(textBoundingBoxItem.getOwner());
        // Visiting the substitute sends it through the GlyphPath enter and leave handlers, so the
        // same forwarding and emptiness rules apply to it.
        this.visitNode((DiagramNode) newItem);
      }
      else {
        this.context.getCurrentPage().add(textBoundingBoxItem);
      }
    }

    /**
     * Once forwarding is false it stays false here until the next glyph-path entry. Otherwise
     * shouldEmit decides, and in linearized mode a path left with neither pen nor brush is
     * replaced by its alternate, if any.
     */
    @Override
    public void onLeave(GlyphPath sourceElement) {
      if (!this.forwarding) return;
      this.forwarding = shouldEmit(sourceElement);
      if (this.forwarding)
      {
        if (this.context.getContext().isLinearized())
        {
          Pen2 sourcePen = sourceElement.getPen();
          if (sourcePen != null)
          {
            // Only brush type 0, which is cast to SolidBrush2, is checked. A pen whose solid
            // colour has ARGB 0 is removed, and other brush types keep their pen.
            switch (sourcePen.getBrush().getBrushType()) {
              case 0:
                if (((SolidBrush2)sourcePen.getBrush()).getColor().getArgb() == 0) {
                  sourceElement.setPen(null);
                }
                break;
            }
          }
          BrushBase sourceBrush = sourceElement.getBrush();
          // The brush is checked only when there is no pen, including a pen just removed. So pen
          // and brush both at ARGB 0 lose both, while a visible pen keeps a transparent brush.
          if ((sourcePen == null) && (sourceBrush != null))
          {
            switch (sourceBrush.getBrushType()) {
              case 0:
                if (((SolidBrush2)sourceBrush).getColor().getArgb() == 0) {
                  sourceElement.setBrush(null);
                }
                break;
            }
          }
          new SignatureStampHandler(getContext().getContext()).applyToElement(sourceElement);
          if ((sourceElement.getBrush() == null) && (sourceElement.getPen() == null)) {
            if (sourceElement.getAlternate() != null) {
              this.context.getCurrentPage().add(sourceElement.getAlternate());
            }
            // Clearing the flag here also stops the clip paths, polylines and transforms that
            // follow, until the next glyph-path entry.
            this.forwarding = false; return;
          }

          this.context.getCurrentPage().add(sourceElement);
        }
        else {
          this.context.getCurrentPage().add(sourceElement);
        }
      }
    }

    /**
     * When forwarding is on, the element is removed from the current page, and then the flag
     * becomes true whatever its previous value.
     */
    @Override
    public void onEnter(GlyphPath sourceElement) {
      if (this.forwarding) {
        this.context.getCurrentPage().remove(sourceElement);
      }
      this.forwarding = true;
    }

    @Override
    public void onEnter(GraphicsPath2 clipArea) {
      if (this.forwarding)
        this.context.getCurrentPage().add(clipArea);
    }

    @Override
    public void onLeave(GraphicsPath2 clipArea)
    {
      if (this.forwarding)
        this.context.getCurrentPage().remove(clipArea);
    }

    @Override
    public void onEnter(Polyline group)
    {
      if (this.forwarding)
        this.context.getCurrentPage().add(group);
    }

    @Override
    public void onVisit(Transform2D transformedLabel)
    {
      if (this.forwarding)
        this.context.getCurrentPage().add(transformedLabel);
    }

    /**
     * In linearized mode, an image gets a mask if its data length is neither 1 nor 2, or if the
     * source uses shared resources, and only if it decodes to transparent alpha pixels. The decode
     * runs last in the && chain, so images failing the cheaper tests are never decoded.
     */
    @Override
    public void onVisit(Drawable rasterDocumentElement) {
      if ((this.context.getContext().isLinearized()) && (((rasterDocumentElement.getDataLength() != 1) && (rasterDocumentElement.getDataLength() != 2)) || (this.context.getContext().getSource().isSharedResources())) && (isDecodableImage(rasterDocumentElement)))
      {
        rasterDocumentElement = new SignatureStampHandler(this.context.getContext()).applyMask(rasterDocumentElement);
      }

      Drawable img = rasterDocumentElement.transform(this, this.pendingState, false, getContext().getContext().getSource().isSharedResources());
      if (img != null)
        this.context.getCurrentPage().add(img);
    }

    /**
     * Returns true only when the pixel format carries alpha and the extracted pixel data reports
     * transparency, so an opaque alpha image gives false. The finally block disposes the raster on
     * both return paths.
     */
    private static boolean isDecodableImage(Drawable document) {
      RasterImage2 raster = new RasterImage2(document.getData());
      try {
        if (!PixelFormatHelper.isAlphaPixelFormat(raster.getNativeImage().getPixelFormat())) {
          return false;
        }
        return RasterImage2.extractPixelData(raster.getNativeImage(), false, false).hasTransparency();
      }
      finally {
        if (raster != null) raster.dispose();
      }
    }

    @Override
    public void onVisit(NamedElement webLink) {
      this.context.getCurrentPage().add(webLink);
    }

    @Override
    public void onVisit(IndexedText annotation)
    {
      this.context.getCurrentPage().add(annotation);
    }

    /**
     * Form shapes and segments go to the AcroForm renderer together with the current page instead
     * of being added directly.
     */
    @Override
    public void onVisit(TextShape3 acroFormShape) {
      this.context.getAcroForm().render(acroFormShape, this.context.getCurrentPage());
    }

    @Override
    public void onVisit(TextShape2 content)
    {
      this.context.getAcroForm().render(content, this.context.getCurrentPage());
    }

    @Override
    public void onVisit(Segment field)
    {
      this.context.getAcroForm().render(field, this.context.getCurrentPage());
    }

    public final PdfWriter getContext()
    {
      return this.context;
    }

    /**
     * Returns false only for a stroke-only path in linearized mode with colour mode value 1, and
     * then only when its pen has width 0 or a solid ARGB of 0. For example, a 0.5-wide pen with
     * non-zero ARGB passes.
     */
    private boolean shouldEmit(GlyphPath sourceElement)
    {
      if ((this.context.getContext().isLinearized()) && (this.context.getContext().getSource().getColorMode().getValue() == 1) && (sourceElement.getPen() != null) && (sourceElement.getBrush() == null))
      {
        Pen2 sourcePen = sourceElement.getPen();
        if (sourcePen.getWidth() == 0.0F) {
          return false;
        }
        switch (sourcePen.getBrush().getBrushType()) {
          case 0:
            if (((SolidBrush2)sourcePen.getBrush()).getColor().getArgb() == 0) {
              return false;
            }
            break;
        }
      }

      return true;
    }
  }
