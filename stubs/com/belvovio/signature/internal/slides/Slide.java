// Stand-in for the embedded presentation engine's Slide (internal.slides), over Apache POI's XSLFSlide;
// slides are rendered with XSLFSlide.draw.
package com.belvovio.signature.internal.slides;

import org.apache.poi.xslf.usermodel.XSLFSlide;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/** A slide of a presentation. */
public class Slide implements ISlide {
    private final Presentation presentation;
    private final XSLFSlide slide;
    private ShapeCollection shapes;

    Slide(Presentation presentation, XSLFSlide slide) {
        this.presentation = presentation;
        this.slide = slide;
    }

    XSLFSlide getXslfSlide() {
        return slide;
    }

    Presentation getPresentation() {
        return presentation;
    }

    @Override
    public ShapeCollection getShapes() {
        if (shapes == null) {
            shapes = new ShapeCollection(this);
        }
        return shapes;
    }

    @Override
    public int getSlideNumber() {
        return slide.getSlideNumber();
    }

    @Override
    public BufferedImage getThumbnail(float scaleX, float scaleY) {
        Dimension page = presentation.getSlideShow().getPageSize();
        int width = Math.max(1, Math.round(page.width * scaleX));
        int height = Math.max(1, Math.round(page.height * scaleY));
        return render(width, height, scaleX, scaleY);
    }

    @Override
    public BufferedImage getThumbnail(Dimension imageSize) {
        Dimension page = presentation.getSlideShow().getPageSize();
        int width = Math.max(1, imageSize.width);
        int height = Math.max(1, imageSize.height);
        return render(width, height, (float) width / page.width, (float) height / page.height);
    }

    private BufferedImage render(int width, int height, float scaleX, float scaleY) {
        // An opaque image on white, so that JPEG and BMP writers take it as it is.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        try {
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            graphics.setPaint(Color.WHITE);
            graphics.fill(new Rectangle2D.Float(0, 0, width, height));
            graphics.scale(scaleX, scaleY);
            slide.draw(graphics);
        } finally {
            graphics.dispose();
        }
        return image;
    }
}
