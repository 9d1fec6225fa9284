/*
 * Collects the images placed on a page and turns each into a CellFragment that carries a rendered
 * image path, optionally keeping only images inside a region. extractImages gathers every image
 * placement on the page and filters them by the region given at construction. It then scales each
 * placement's width and height by a fixed factor and asks the shared MarkdownImageCache to render
 * the image at that size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.extraction;

import com.belvovio.signature.internal.c.a.pd.ImagePlacement;
import com.belvovio.signature.internal.c.a.pd.ImagePlacementAbsorber;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.markdownimages.MarkdownImageCache;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout.CellFragment;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class ImageExtractor
{
    private MarkdownImageCache imageConverter;
    /**
     * Filter region. It is null when the one-argument constructor is used, and then every image on
     * the page is kept.
     */
    private final Rectangle region;
    private static final double PIXEL_TO_POINT_SCALE = 1.3333333333333333D;

    public ImageExtractor(MarkdownImageCache imageConverter)
    {
        this(imageConverter, null);
    }

    public ImageExtractor(MarkdownImageCache imageConverter, Rectangle region)
    {
        this.imageConverter = imageConverter;
        this.region = region;
    }

    @SuppressWarnings("unchecked")
	public final GenericList<CellFragment> extractImages(Page page)
    {
        return extractImages(page, region);
    }

    @SuppressWarnings("unchecked")
	private GenericList<CellFragment> extractImages(Page page, Rectangle rect)
    {
        GenericList fragments = new GenericList();

        ImagePlacementAbsorber imagePlacementAbsorber = new ImagePlacementAbsorber();
        page.accept(imagePlacementAbsorber);
        for (ImagePlacement image : imagePlacementAbsorber.getImagePlacements())
        {
            // When a region is set, any placement whose rectangle it does not include is dropped,
            // with a tolerance of 0 passed to isInclude.
            if ((!ObjectHelper.referenceEquals(null, rect)) && (!rect.isInclude(image.getRectangle(), 0D)))
                continue;

            int width = toPoints(image.getRectangle().getWidth());
            int height = toPoints(image.getRectangle().getHeight());
            // The cache gets the scaled sizes, while the fragment keeps the unscaled placement
            // rectangle next to those sizes.
            String imagePath = imageConverter.renderImage(image.getImage(), width, height);
            fragments.addItem(new CellFragment(imagePath, image.getRectangle(), width, height));
        }

        return fragments;
    }

    /**
     * Multiplies by PIXEL_TO_POINT_SCALE and rounds the result to an int. For example, a width of
     * 72.0 scales to about 96 before rounding.
     */
    private int toPoints(double value)
    {
        return TypeConverter.round(value * PIXEL_TO_POINT_SCALE, 14);
    }
}
