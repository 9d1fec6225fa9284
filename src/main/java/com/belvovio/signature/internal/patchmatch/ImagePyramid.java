package com.belvovio.signature.internal.patchmatch;

import com.belvovio.signature.internal.shaded.lib.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.colorconversion.ListAdapter;
import com.belvovio.signature.internal.shaded.lib.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.utilities.RasterImage2;

/**
 * Holds the images, mask areas and search mappings for each level. Level 0 is the first image, and
 * each later level has half the width and height of the one before.
 */
public class ImagePyramid {
    /**
     * The search areas mapping
     */
    private final AreaMap[] mappings;
    /**
     * The image parts
     */
    private final RasterImage2[] images;
    /**
     * The mask areas
     */
    private final Area2[] maskAreas;

    private RasterImage2[] getImages() {
        return images;
    }

    /**
     * Initializes a new instance of the {@link ImagePyramid} class.
     *
     * @param images   The images.
     * @param regions  The regions.
     * @param mappings The mappings.
     */
    public ImagePyramid(List<RasterImage2> images,
                        List<Area2> regions,
                        List<AreaMap> mappings) {
        if (images == null) throw new ArgumentNullException("images");
        if (regions == null) throw new ArgumentNullException("maskAreas");
        if (mappings == null) throw new ArgumentNullException("mappings");

        // The level 0 size comes from the first image. regions and mappings are read with the same
        // i, so each needs at least as many entries as images.
        int w = images.get_Item(0).getWidth();
        int h = images.get_Item(0).getHeight();
        RasterImage2 img = null;
        AreaMap mapping = null;

        for (int i = 0; i < images.size(); i++) {
            img = images.get_Item(i);

            if (img.getWidth() != w ||
                    img.getHeight() != h) {
                throw new com.belvovio.signature.internal.shaded.lib.imaging.internal.Exceptions.Exception("Wrong image size");
            }

            // An empty region at any level is rejected.
            if (regions.get_Item(i).isEmpty()) {
                throw new com.belvovio.signature.internal.shaded.lib.imaging.internal.Exceptions.Exception("Wrong area size to paint");
            }

            Area2 allowArea = Area2.create(0, 0, w, h);

            if (regions.get_Item(i).intersect(allowArea).isEmpty()) {
                throw new com.belvovio.signature.internal.shaded.lib.imaging.internal.Exceptions.Exception("Wrong area size to paint");
            }

            mapping = mappings.get_Item(i);

            // checks mapping is in area.
            if (Area2.create(mapping.getBounds().getX(),
                    mapping.getBounds().getY(),
                    mapping.getBounds().getWidth(),
                    mapping.getBounds().getHeight()
            ).intersect(allowArea).isEmpty()) {
                throw new com.belvovio.signature.internal.shaded.lib.imaging.internal.Exceptions.Exception("Wrong mapping size");
            }

            // Sizes are halved with integer division: 801x600 requires 400x300, then 200x150, then
            // 100x75.
            w = w / 2;
            h = h / 2;
        }

        this.images = ListAdapter.wrap(images).toArray(new RasterImage2[0]);
        this.maskAreas = ListAdapter.wrap(regions).toArray(new Area2[0]);
        this.mappings = ListAdapter.wrap(mappings).toArray(new AreaMap[0]);
    }

    /**
     * Gets the image.
     *
     * @param level The level.
     * @return The image.
     */
    public final RasterImage2 getImage(byte level) {
        RasterImage2[] images = getImages();

        // The byte level is masked to 0..255, so a negative byte such as -1 becomes 255 and fails
        // the range check instead of indexing negatively.
        if ((level & 0xFF) >= images.length)
            throw new ArgumentOutOfRangeException();

        return images[level & 0xFF];
    }

    /**
     * Gets the search areas mapping for given level
     *
     * @param level The level.
     * @return The search areas mapping.
     */
    public final AreaMap getMapping(byte level) {
        if ((level & 0xFF) >= mappings.length)
            throw new ArgumentOutOfRangeException();

        return mappings[level & 0xFF];
    }

    /**
     * Gets the mask area for given level
     *
     * @param level The level.
     * @return The mask area.
     */
    public final Area2 getMaskArea(byte level) {
        if ((level & 0xFF) >= maskAreas.length) throw new ArgumentOutOfRangeException();
        return maskAreas[level & 0xFF];
    }

    /**
     * Gets the levels count.
     *
     * @return The levels count.
     */
    public final byte getLevelCount() {
        // The count is cast to byte, so more than 127 levels reads as negative, and 256 levels
        // reads as 0.
        return (byte) getImages().length;
    }
}
