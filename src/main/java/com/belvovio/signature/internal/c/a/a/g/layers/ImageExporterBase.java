package com.belvovio.signature.internal.c.a.a.g.layers;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.shared.lib.core.options.ImageOptions;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.shaded.imaging.core.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.shaded.imaging.core.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shaded.imaging.core.engine.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.CompositeResource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageDataInfo;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.InchSizedElement;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ItemSet;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamWriter2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Taggable;
import com.belvovio.signature.internal.tiff3.PageSettings;
import com.belvovio.signature.internal.tiff3.TimeRange;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;

import java.io.OutputStream;

/**
 * Serves as a base class for classes responsible for exporting images.
 */
public abstract class ImageExporterBase implements StreamWriter2 {
    /**
     * Set at the start of every exportImage call and not cleared afterwards, so an instance keeps
     * the last exported image.
     */
    private Image2 image;
    /**
     * Holds the exported image's own bounds, not the target area passed to exportImage.
     */
    private Rectangle2 bounds = new Rectangle2();

    /**
     * Determines whether the exporter supports batch export of images having multiple pages
     * (i.e. objects derived from {@link ItemSet}).
     *
     * @return The boolean value.
     */
    protected boolean supportsBatchExport() {
        return true;
    }

    /**
     * Gets format name.
     *
     * @return The {@link String} value.
     */
    protected abstract String getFormatName();

    /**
     * Gets image to export.
     *
     * @return Image object.
     */
    protected final Image2 getImage() {
        return this.image;
    }

    /**
     * Gets export bounds rectangle.
     *
     * @return The {@link Rectangle2} value.
     */
    protected final Rectangle2 getBounds() {
        return this.bounds;
    }

    private void setBounds(Rectangle2 value) {
        this.bounds = value;
    }

    /**
     * Writes image to stream.
     *
     * @param image       The image.
     * @param stream      A stream to export image to.
     * @param optionsBase Stream export options.
     * @param bounds      Target area of the image.
     */
    @Override
    public void write(Image2 image, OutputStream stream, ImageOptionsBase2 optionsBase, Rectangle2 bounds) {
        // All argument checks happen in exportImage, after the stream has been wrapped.
        exportImage(image, ColorSpace2.fromStream(stream), optionsBase, bounds);
    }

    /**
     * Writes image to stream.
     *
     * @param image       The image.
     * @param stream      A stream to export image to.
     * @param optionsBase Stream export options.
     * @param bounds      Target area of the image.
     */
    public final void exportImage(Image2 image, ColorSpace2 stream, ImageOptionsBase2 optionsBase, Rectangle2 bounds) {
        if (image == null) {
            throw new ArgumentNullException2("image");
        }
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }
        if (optionsBase == null) {
            throw new ArgumentNullException2("optionsBase");
        }
        // Only raster images, composite resources and inch-sized elements are accepted. Anything
        // else fails before any field is changed or any hook runs.
        if (!(TypeUtils.is(image, RasterImage3.class) || TypeUtils.is(image, CompositeResource.class)) && !TypeUtils.is(image, InchSizedElement.class)) {
            throw new ArgumentException2("The type of exported image is not supported.");
        }
        // Works on a copy, so this method never alters the caller's rectangle. Bounds itself must
        // not be null.
        Rectangle2 localBounds = bounds.copy();
        // Stored before prepareExport, so overriding hooks can already read getImage and
        // getBounds.
        this.image = image;
        Rectangle2 imageBounds = image.getBounds();
        this.setBounds(imageBounds);
        // An empty target area means the whole image.
        if (localBounds.isEmpty()) {
            localBounds = imageBounds;
        }
        // For inch-sized elements the image's own bounds are copied over the target area, so a
        // caller-supplied area is ignored for them.
        if (TypeUtils.is(image, InchSizedElement.class)) {
            image.getBounds().copyTo(localBounds);
        }
        // A page format with a non-empty size replaces width and height with that size plus the
        // offset on both sides, rounded half-even. Left and top are kept. Example: width 100.5 and
        // offsetX 10 give 120.5, which rounds to 120.
        if ((image instanceof InchSizedElement) && (optionsBase.getFormat() != null && !optionsBase.getFormat().getSize().isEmpty())) {
            localBounds = new Rectangle2(localBounds.getLeft(), localBounds.getTop(), TypeUtils.castToInt(MathHelper.roundHalfEven(optionsBase.getFormat().getSize()
                    .getWidth()
                    + (optionsBase.getFormat().getOffsetX() * 2.0F))), TypeUtils.castToInt(MathHelper.roundHalfEven(optionsBase.getFormat().getSize()
                    .getHeight()
                    + (optionsBase.getFormat().getOffsetY() * 2.0F))));
        }
        // A non-empty transform metadata rectangle wins over every area chosen above, so this step
        // must stay last.
        if (optionsBase.getTransform() != null && !optionsBase.getTransform().getMetadata().isEmpty()) {
            localBounds = optionsBase.getTransform().getMetadata();
        }
        // There are three paths: one writeImage call, a per-page export of an item set, or one
        // writePage call. Single is true only on the first path.
        if (this.canExportImage(image, optionsBase)) {
            this.prepareExport(image, stream, optionsBase, PageExportState.createDefaultState(), localBounds, true);
            try {
                this.writeImage(image, stream, optionsBase, localBounds);
            } finally {
                // finishExport runs even when writing fails. It gets a different default state
                // instance than prepareExport, so nothing can be carried between them through the
                // state.
                this.finishExport(true, PageExportState.createDefaultState());
            }
        } else if (image instanceof ItemSet) {
            ItemSet items = (ItemSet) image;
            // Batch export is refused only for an owned item set when the exporter turns it off.
            // This base class allows it by default.
            if (items.getOwner() != null && !this.supportsBatchExport()) {
                throw new NotSupportedException3(StringUtils.format("{0} image exporter does not support batch export mode. Please make sure that PageExportingAction property of the exported image has null value.",
                        new Object[]{this.getFormatName()}));
            }
            PageExportState state = new PageExportState();
            // Total is every child of the set. Count is how many of them the page selection will
            // export.
            state.setTotal(items.getCount());
            state.setCount(ImageExporterBase.countPages(items, optionsBase));
            this.prepareExport(image, stream, optionsBase, state, localBounds, false);
            try {
                // The last argument is a copy of the caller's original area, before the
                // adjustments above.
                this.exportPages(state, (ItemSet) image, stream, optionsBase, localBounds.copy(), bounds.copy());
            } finally {
                this.finishExport(false, state);
            }
        } else {
            this.prepareExport(image, stream, optionsBase, PageExportState.createDefaultState(), localBounds, false);
            try {
                this.writePage(PageExportState.createDefaultState(), image, stream, optionsBase, localBounds.copy(), bounds.copy());
            } finally {
                this.finishExport(false, PageExportState.createDefaultState());
            }
        }
    }

    /**
     * Checks whether exporter can export specific image to stream using specific stream export options.
     *
     * @param image       The image.
     * @param optionsBase The stream export options.
     * @return The boolean value.
     */
    protected abstract boolean canExportImage(Image2 image, ImageOptionsBase2 optionsBase);

    /**
     * Determines whether the exporter writes the whole image at once, so only the first selected page is exported.
     *
     * @return The boolean value.
     */
    protected abstract boolean exportsWholeImage();

    /**
     * Exports single image to stream using specific stream export options.
     *
     * @param image       The image.
     * @param stream      The stream that will receive image.
     * @param optionsBase The stream export options.
     * @param bounds      Target area of exported image.
     */
    protected abstract void writeImage(Image2 image, ColorSpace2 stream, ImageOptionsBase2 optionsBase, Rectangle2 bounds);

    /**
     * Exports the page using specified stream export options state and bounds rectangle.
     *
     * @param state       The state.
     * @param image       The image.
     * @param stream      The stream.
     * @param optionsBase The options base.
     * @param bounds      The bounds.
     * @param initBounds  The init bounds.
     */
    protected abstract void writePage(PageExportState state, Image2 image, ColorSpace2 stream, ImageOptionsBase2 optionsBase, Rectangle2 bounds, Rectangle2 initBounds);

    /**
     * Prepares export operation.
     *
     * @param image   The image.
     * @param stream  The stream.
     * @param options The stream export options.
     * @param state   The state.
     * @param bounds  Target area of the image.
     * @param single  if set to <b>true</b> then image have single page.
     */
    protected void prepareExport(Image2 image, ColorSpace2 stream, ImageOptionsBase2 options, PageExportState state, Rectangle2 bounds, boolean single) {
    }

    /**
     * Finishes export operation.
     *
     * @param single if set to <b>true</b> then image have single page.
     * @param state  The state.
     */
    protected void finishExport(boolean single, PageExportState state) {
    }

    /**
     * Must select the same pages as exportPages. Modes 0 and 2 count the explicit page list, and
     * mode 3 with a color table counts pages in the time range. Anything else, including mode 3
     * without a color table, counts all children.
     */
    private static int countPages(ItemSet items, ImageOptionsBase2 options) {
        if (options.getTransform() != null) {
            if (options.getTransform().getMode() == 0 || options.getTransform().getMode() == 2) {
                return options.getTransform().getPalette().length;
            } else if (options.getTransform().getMode() == 3 && options.getTransform().getColorTable() != null) {
                return ImageExporterBase.selectPageIndices(items.getChildren(), options.getTransform()
                        .getColorTable())
                        .length;
            }
        }
        return items.getCount();
    }

    // Selects the indices of the pages whose accumulated frame time lies within the given range.
    private static Integer[] selectPageIndices(Image2[] images, TimeRange timeRange) {
        // Time is the start of page i, which is the sum of the frame counts of the earlier pages.
        // Children that are not ImageDataInfo add nothing.
        int time = 0;
        ItemList2<Integer> found = new ItemList2<Integer>();
        for (int i = 0; i < images.length; i++) {
            // Both ends are read as unsigned 32-bit values and are inclusive. Example: frame
            // counts 3, 2, 4 and range 3..5 give start times 0, 3, 5, which selects pages 1 and 2.
            if ((timeRange.getStartTime() & 0xffffffffL) <= time && time <= (timeRange.getEndTime() & 0xffffffffL)) {
                found.addItem(i);
            }
            ImageDataInfo dataInfo = TypeUtils.as(images[i], ImageDataInfo.class);
            if (dataInfo != null) {
                time += dataInfo.getFrameCount();
            }
        }
        return (Integer[]) found.toArray(new Integer[0]);
    }

    /**
     * Options are switched per page through OptionsScope and restored in finally, even when a page
     * fails.
     */
    private void exportPages(PageExportState state, ItemSet image, ColorSpace2 stream, ImageOptionsBase2 optionsBase, Rectangle2 bounds, Rectangle2 initBounds) {
        OptionsScope optionsScope = new OptionsScope(optionsBase);
        try {
            ImageOptions imageOptions = optionsBase.getTransform();
            // These are the same conditions as countPages, so state.getCount matches the selection
            // used here.
            if (imageOptions != null && (imageOptions.getMode() == 0 || imageOptions.getMode() == 2 || imageOptions.getMode() == 3 && imageOptions.getColorTable() != null)) {
                Integer[] pagesSelect;
                if (imageOptions.getMode() == 3) {
                    pagesSelect = ImageExporterBase.selectPageIndices(image.getChildren(), optionsBase.getTransform().getColorTable());
                } else {
                    // In modes 0 and 2 the palette holds explicit page numbers. Their order is
                    // kept, and a repeated number is written again.
                    pagesSelect = imageOptions.getPalette();
                }
                for (int i = 0; i < pagesSelect.length; i++) {
                    int pageNumber = (int) pagesSelect[i];
                    // Each number is checked only when it is reached, so pages before an invalid
                    // one have already been written.
                    if (pageNumber < 0 || pageNumber >= image.getCount()) {
                        throw new ArgumentException2(StringUtils.format("Page number {0} out of range [{1}-{2})",
                                new Object[]{pageNumber, 0, image.getCount()}));
                    }
                    PageExportState pageState = new PageExportState();
                    pageState.setTotal(state.getTotal());
                    pageState.setCount(state.getCount());
                    pageState.setPageNumber(pageNumber);
                    // PageNumber indexes the children, while pageIndex is the position within the
                    // selection.
                    pageState.setPageIndex(i);
                    ImageOptionsBase2 pageOptions = optionsScope.selectPageOptions(pageNumber);
                    this.writePage(pageState, image.getChildren()[pageNumber], stream, pageOptions, bounds.copy(), initBounds.copy());
                    // A whole-image exporter writes only the first selected page.
                    if (this.exportsWholeImage()) {
                        break;
                    }
                }
            } else if ((TypeUtils.is(image, Taggable.class) && (imageOptions == null || imageOptions.hasAlpha())) || this.exportsWholeImage()) {
                this.writePage(PageExportState.createDefaultState(), (Image2) image, stream, optionsBase, bounds.copy(), initBounds.copy());
            } else {
                // Otherwise every child is written in order, with page number equal to page index.
                Image2[] children = image.getChildren();
                for (int i = 0; i < children.length; i++) {
                    Image2 child = children[i];
                    PageExportState pageState = new PageExportState();
                    pageState.setTotal(state.getTotal());
                    pageState.setCount(state.getCount());
                    pageState.setPageNumber(i);
                    pageState.setPageIndex(i);
                    ImageOptionsBase2 pageOptions = optionsScope.selectPageOptions(i);
                    this.writePage(pageState, child, stream, pageOptions, bounds.copy(), initBounds.copy());
                }
            }
        } finally {
            if (optionsScope != null) {
                optionsScope.dispose();
            }
        }
    }

    /**
     * Switches the page settings of the options for each exported page and restores the original ones on dispose.
     */
    private static class OptionsScope implements Disposable {
        private final ImageOptionsBase2 options;
        private final PageSettings savedFormat;

        /**
         * The format present at construction is the one restored on dispose.
         */
        public OptionsScope(ImageOptionsBase2 options) {
            this.options = options;
            this.savedFormat = options.getFormat();
        }

        /**
         * Changes the shared options object in place and returns it, so callers see the page
         * format until dispose. Channels is indexed by page number and must cover every exported
         * page. With no channels the format stays unchanged.
         */
        public final ImageOptionsBase2 selectPageOptions(int pageNumber) {
            if (this.options.getTransform() != null && this.options.getTransform().getChannels() != null) {
                this.options.setFormat(this.options.getTransform().getChannels()[pageNumber]);
            }
            return this.options;
        }

        @Override
        public final void dispose() {
            this.options.setFormat(this.savedFormat);
        }
    }

    /**
     * Represents the state of export for the single page.
     */
    protected static class PageExportState {
        /**
         * All fields start at zero. createDefaultState gives a one-page state instead.
         */
        private int total;
        private int count;
        private int pageNumber;
        private int pageIndex;

        /**
         * Gets the total count of pages in a current export operation.
         *
         * @return The int value.
         */
        public final int getTotal() {
            return total;
        }

        /**
         * Sets the total.
         *
         * @param value The int value.
         */
        public final void setTotal(int value) {
            total = value;
        }

        /**
         * Gets the number of pages that must be exported.
         *
         * @return The int value.
         */
        public final int getCount() {
            return count;
        }

        /**
         * Sets the count.
         *
         * @param value The int value.
         */
        public final void setCount(int value) {
            count = value;
        }

        /**
         * Gets the number of the page being exported.
         *
         * @return The int value.
         */
        public final int getPageNumber() {
            return pageNumber;
        }

        /**
         * Sets the pageNumber.
         *
         * @param value The int value.
         */
        public final void setPageNumber(int value) {
            pageNumber = value;
        }

        /**
         * Gets the sequence number of the page being exported within the export operation.
         *
         * @return The int value.
         */
        public final int getPageIndex() {
            return pageIndex;
        }

        /**
         * Sets the pageIndex.
         *
         * @param value The int value.
         */
        public final void setPageIndex(int value) {
            pageIndex = value;
        }

        /**
         * Returns default state for the exported image.
         *
         * @return The {@link PageExportState} value.
         */
        public static PageExportState createDefaultState() {
            // This is one page out of one, at page number and index 0. Each call returns a new
            // instance.
            PageExportState state = new PageExportState();
            state.total = 1;
            state.count = 1;
            state.pageIndex = 0;
            state.pageNumber = 0;
            return state;
        }
    }
}
