/*
 * Decodes a rectangle of a progressive JPEG frame band by band and hands each band to a pixel
 * writer that converts it into the output image. writeRegion drives the decoder over block rows.
 * Two handlers subscribed to the decoder's events do the rest: onImageData fills per-component
 * band buffers, and onRowProcessed runs the color transforms and writes the band once it is full
 * or the region ends. writeRegion must set the shared fields rowIndex, columnCount, firstRow and
 * regionRows before decoding starts. Running out of memory shrinks the decode segments and then
 * the band, and retries.
 */
package com.belvovio.signature.internal.c.a.a.g.tiling;

import com.belvovio.signature.internal.c.a.a.g.pixel.IccCmykWriter;
import com.belvovio.signature.internal.c.a.a.g.pixel.IccInvertedCmykWriter;
import com.belvovio.signature.internal.c.a.a.g.pixel.InvertedCmykWriter;
import com.belvovio.signature.internal.c.a.a.g.pixel.LookupYccWriter;
import com.belvovio.signature.internal.c.a.a.g.pixel.PixelWriter;
import com.belvovio.signature.internal.c.a.a.g.pixel.PlanarBgrWriter;
import com.belvovio.signature.internal.c.a.a.g.pixel.PlanarCopyWriter;
import com.belvovio.signature.internal.c.a.a.g.pixel.PlanarRgbWriter;
import com.belvovio.signature.internal.lib.external.imaging.core.common.ColorModel1;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.imaging.Point2;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.FrameComponent;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.JpegImage2;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.ArrayCopier;
import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.CodecLimits;
import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.IntMath;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorProfiles;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.external.imaging.core.errors.ArgumentNullException2;
import com.belvovio.signature.internal.lib.external.imaging.core.errors.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions.LzwException;
import com.belvovio.signature.internal.codec.LineReader;
import com.belvovio.signature.internal.codec.MaskReader;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.jpeg.encoder.ProgressiveJpegDecoder;

import java.awt.image.BufferedImage;

public class ImageTileRenderer implements LineReader
{
    /**
     * Decoder whose scan state, event sources, header and color converter all the methods read.
     */
    private final ProgressiveJpegDecoder renderContext;
    private final MaskReader outputWriter;
    private final ColorModel1 colorSpace;
    private final JpegImage2 options;
    private final BufferedImage image;
    private int rowIndex = 0;
    /**
     * Holds one buffer per frame component, indexed like the frame's component array, so its
     * length must be at least the component count. Each buffer holds columnCount block rows side
     * by side.
     */
    private byte[][] tileBuffers = new byte[CodecLimits.maxIterations][];
    /**
     * Number of block rows held in one band buffer. It starts equal to the region's block-row
     * count and is halved each time allocation fails.
     */
    private int columnCount = 1;
    /**
     * Number of block rows in the whole frame; decodeRegion receives tileCount - 1 as its last row
     * index.
     */
    private int tileCount = 0;
    /**
     * Number of block rows the region spans, kept so onRowProcessed can flush a final partial
     * band.
     */
    private int regionRows = 0;
    /**
     * Frame block row where the region starts; subtracting it from the decoder's row index gives
     * the 1-based rowIndex.
     */
    private int firstRow = 0;

    /**
     * True only when a color space was passed in and its model type differs from the header's. It
     * selects the ICC writers in createConverter.
     */
    private final boolean differentColorSpace;

    /**
     * Image area covered by the band being collected. It restarts at the first row of each band
     * and grows with the later rows.
     */
    private ColorModel3
            pendingRegion = new ColorModel3();

    /**
     * A null colorSpace falls back to the decoder's header info and leaves differentColorSpace
     * false.
     */
    public ImageTileRenderer(ProgressiveJpegDecoder renderContext, MaskReader outputWriter, ColorModel1 colorSpace, JpegImage2 options, BufferedImage image)
    {
        this.renderContext = renderContext;
        this.outputWriter = outputWriter;
        this.options = options;
        this.colorSpace = colorSpace != null ? colorSpace : this.renderContext.getHeaderInfo();
        this.differentColorSpace = colorSpace != null
           && this.renderContext.getHeaderInfo().getColorModel().getType() != (colorSpace.getColorModel().getType());
        this.image = image;
    }

    /**
     * Decodes the area in two stages: decodeScan over the ROI, then decodeRegion over block rows,
     * with the band handlers attached only during each decodeRegion attempt. An OutOfMemoryError
     * that survives both retry loops is rethrown as LzwException, with the original error as the
     * cause.
     */
    @Override
    public  void writeRegion( ColorModel3  region )
    {
        renderContext.getScanState().getReader().reset();

        try
        {
            final ColorModel3  roi = new ColorModel3( region.getX(), region.getY(), region.getWidth(), region.getHeight() );
            renderContext.decodeScan(
                        renderContext.getScanState().getReader(), roi.copy(), -1, -1, -1, false
                    );
            renderContext.updateScanLayout();

            // The frame width and height are masked with 0xFFFF to read them as unsigned 16-bit
            // sizes before the region is clipped to the frame.
            final ColorModel3  decodedRegion = ColorModel3.intersect(
                  new ColorModel3(
                            0, 0,
                            renderContext.getScanState().getFrame().getWidth() & 0xFFFF,
                            renderContext.getScanState().getFrame().getHeight() & 0xFFFF),
                  region
                );



            // First block row of the clipped region. A block row is 8 pixels times the largest
            // vertical sampling factor, so y 40 with a factor of 2 gives row 2.
            int startRow = decodedRegion.getLocation().getY() / (8 * renderContext.getScanState().getFrame().getMaxVerticalSampling());

            tileCount =
                        IntMath.ceilDiv(
                                    TypeUtils.convert((renderContext.getScanState().getFrame().getHeight() ), 8),
                                    8 * renderContext.getScanState().getFrame().getMaxVerticalSampling()
                        );

            // Block rows spanned by the clipped region from startRow; y 40 and height 10 with
            // 16-pixel rows gives 2.
            int nColumns =
                        IntMath.ceilDiv(
                                    decodedRegion.getY() + decodedRegion.getHeight(),
                                    8 * renderContext.getScanState().getFrame().getMaxVerticalSampling()
                        ) - startRow;

            // Both fields start equal. columnCount may later be halved, while regionRows keeps the
            // region's row count for the final flush.
            columnCount = nColumns;
            regionRows = nColumns;

            // Byte length of one component row: the frame width aligned by IntMath.alignUp to 8
            // times the largest horizontal sampling factor.
            final int rowLength =
                        IntMath.alignUp(
                                    TypeUtils.convert(  ((renderContext.getScanState().getFrame().getWidth()) ),8),
                                    8 * renderContext.getScanState().getFrame().getMaxHorizontalSampling()
                        );

            final int blockHeight = 8 * renderContext.getScanState().getFrame().getMaxVerticalSampling();


            boolean invalidData = true;

            // When the buffers do not fit in memory, fewer block rows are buffered and decoding restarts.
            while( invalidData )
            {
                // Each attempt restarts rowIndex at zero, so the handlers never carry a row
                // position over from a failed attempt.
                rowIndex = 0;
                try
                {
                    for( int i = 0; i < renderContext.getScanState().getFrame().getComponents().length; ++i )
                    {
                        // Each component buffer holds columnCount block rows of rowLength by
                        // blockHeight bytes; 3 rows with rowLength 128 and blockHeight 16 need
                        // 6144 bytes. A failure here lands in the outer catch, which halves
                        // columnCount.
                        tileBuffers[i] =
                                new byte[columnCount * rowLength * blockHeight];
                    }

                    int remainingColumns = nColumns;

                    int  nColumnsPerSegment =  remainingColumns;

                    // Picks the largest segment size, no bigger than the region's row count, that
                    // divides columnCount evenly, so segments line up with band boundaries. With
                    // columnCount 4 and 6 rows it settles on 4. The loop stops at 1 at the latest.
                    while( ( ( columnCount % nColumnsPerSegment ) != 0 ) )
                    {
                        nColumnsPerSegment--;
                    }

                    firstRow = startRow;
                    int currentRow = startRow;

                    // Last block row of the first segment, inclusive: startRow 2 with 3 rows per
                    // segment gives 4.
                    int additionalIterations =
                                currentRow + ( remainingColumns > nColumnsPerSegment ? nColumnsPerSegment : remainingColumns ) - 1;

                    boolean notDone = true;
                    TypedHandler  blockEventsHandler =
                            new TypedHandler< ProgressiveJpegDecoder.DecodedRows >()
                            {

                                @Override
                                public void handle(Object argument, ProgressiveJpegDecoder.DecodedRows item)
                                {
                                    onImageData( argument, item );
                                }
                            };

                    TypedHandler scanlineEventHandler =
                            new TypedHandler< ProgressiveJpegDecoder.ScanRange >()
                            {
                                @Override
                                public void handle(Object argument,  ProgressiveJpegDecoder.ScanRange item)
                                {
                                    onRowProcessed( argument, item );
                                }
                            };

                    // The region is decoded in segments; a segment shrinks when memory runs out.
                    while( notDone )
                    {
                        try
                        {
                            // The handlers are attached for each attempt and detached in finally
                            // after it, whether it succeeds or fails, before the next attempt
                            // attaches them again.
                            renderContext.blockEvents.subscribe(  blockEventsHandler );
                            renderContext.completeEvents.subscribe(  scanlineEventHandler );

                            do
                            {
                                renderContext.decodeRegion(
                                                currentRow,
                                                additionalIterations,
                                                tileCount - 1,
                                                decodedRegion.copy()
                                                    );

                                // Advances to the next segment. With startRow 2, 6 rows and 3 rows
                                // per segment, the calls cover rows 2 to 4 and then 5 to 7,
                                // leaving remainingColumns at 0.
                                remainingColumns -= remainingColumns > nColumnsPerSegment ? nColumnsPerSegment : remainingColumns;
                                currentRow = additionalIterations + 1;
                                additionalIterations =
                                                currentRow + ( remainingColumns > nColumnsPerSegment ? nColumnsPerSegment : remainingColumns ) - 1;


                            } while( remainingColumns != 0 );

                            notDone = false;
                        }
                        catch(OutOfMemoryError  ex  )
                        {
                            // At one row per segment there is nothing left to shrink, so the error
                            // goes to the outer catch, which halves the band buffers instead.
                            if( nColumnsPerSegment == 1 )
                            {
                                throw ex;
                            }

                            // Shrinks the segment, realigns it to a divisor of columnCount and
                            // restarts from startRow, so rows decoded before the failure are
                            // decoded again.
                            remainingColumns = nColumns;
                            --nColumnsPerSegment;
                            nColumnsPerSegment =
                                        MathHelper.max( 1, nColumnsPerSegment );
                            while( ( ( columnCount % nColumnsPerSegment ) != 0 ) )
                            {
                                nColumnsPerSegment--;
                            }

                            currentRow = startRow;
                            additionalIterations =
                                        currentRow + ( remainingColumns > nColumnsPerSegment ? nColumnsPerSegment : remainingColumns ) - 1;
                        }
                        finally
                        {
                            renderContext.blockEvents.unsubscribe( blockEventsHandler );
                            renderContext.completeEvents.unsubscribe( scanlineEventHandler);
                        }
                    }

                    invalidData = false;
                }
                catch(  OutOfMemoryError  ex )
                {
                    if( columnCount == 1 )
                    {
                        throw ex;
                    }

                    // Halving shrinks every buffer in the next allocation. The old buffers are set
                    // to null first so they can be collected before reallocation. With one row per
                    // band the error escapes to the LzwException wrapper.
                    columnCount >>= 1;
                    for( int i = 0; i < renderContext.getScanState().getFrame().getComponents().length; ++i )
                    {
                        tileBuffers[i] = null;
                    }
                }
            }
        }
        catch(  OutOfMemoryError  ex )
        {
            throw new LzwException(
                        "Cannot allocate image in memory. Image size exceeds memory size",
                        ex
                    );
        }
    }

    /**
     * Copies one decoded block row into its slot in the band buffers and tracks the area the band
     * covers. The slot is (rowIndex - 1) modulo columnCount, so with columnCount 3, rows 1, 2 and
     * 3 fill slots 0, 1 and 2, and row 4 reuses slot 0.
     */
    private void onImageData(Object sender, ProgressiveJpegDecoder.DecodedRows e)
    {
        rowIndex =
                    e.getRowIndex() - firstRow + 1;


        // Null data is an error. Empty data returns after rowIndex is updated but before anything
        // is copied.
        if( e.getImageData() == null )
        {
            throw new ArgumentNullException2( "e.ImageData" );
        }

        if( e.getImageData().length == 0 )
        {
            return;
        }

        // Only non-null component arrays are counted, and that many entries are copied from the
        // front of the array. The first entry's length sets the row width.
        int scanComponentCount = 0;
        for(byte[] anE2 : e.getImageData()) {
              if (anE2 != null) {
                scanComponentCount++;
            }
        }
        int rowWidth = e.getImageData()[0].length;

        int totalWidth =  columnCount;

        int topWidth = rowIndex % totalWidth;

        for( int i = 0; i < scanComponentCount; ++i )
        {
            FrameComponent component =  renderContext.getScanState().getFrame().getComponents()[i];

            int ci = totalWidth == 1 ? 0 : (rowIndex -1) % totalWidth;

            // Scales the copy length by the component's vertical sampling against the largest
            // factor. A 2048-byte row for a component with factor 1, when the maximum is 2, copies
            // 1024 bytes.
            int targetWidth =
                        rowWidth * (component.getVerticalSampling() & 0xff) / renderContext.getScanState().getFrame().getMaxVerticalSampling();

            ArrayCopier.copy(
                        e.getImageData()[i],
                        0,
                        tileBuffers[i],
                        ci * targetWidth,
                        targetWidth
                    );
        }

        ColorModel3  dirtyRegion = e.getRegion();

        // topWidth is 1 on the first row of each band. When columnCount is 1, every row starts its
        // own band. In both cases pendingRegion is replaced by a copy of this row's area;
        // otherwise the row's height is added when the row lies below the band's top.
        if( topWidth != 1 && totalWidth != 1 )
        {
            if( pendingRegion.getTop() < dirtyRegion.getTop() )
            {
                pendingRegion.setHeight( pendingRegion.getHeight()+ dirtyRegion.getHeight() );
            }
        }
        else
        {
            pendingRegion = new ColorModel3(
                        dirtyRegion.getX(),
                        dirtyRegion.getY(),
                        dirtyRegion.getWidth(),
                        dirtyRegion.getHeight()
                    );
        }
    }

    /**
     * Runs after a block row finishes. It updates rowIndex the same way as onImageData and, once a
     * band is complete, color-converts it and writes it. With regionRows 5 and columnCount 2, it
     * flushes after rows 2, 4 and 5.
     */
    private void onRowProcessed(Object sender,  ProgressiveJpegDecoder.ScanRange e) {
        rowIndex = e.getRowIndex() - firstRow + 1;

        // Flushes when the band's last slot is filled or when rowIndex reaches the region's last
        // block row.
        if( ( ( rowIndex % columnCount ) == 0 ) || rowIndex == regionRows )
        {
            // The buffers are wrapped in a one-element array so the transforms and the writer can
            // replace the buffer set. The field is re-read after each step so that later rows use
            // whatever array those steps left behind.
            byte[][][] tileRef = new byte[][][]{ tileBuffers };
            flushTiles( tileRef );
            tileBuffers = tileRef[0];

            writeTile( tileRef, pendingRegion.copy() );
            tileBuffers = tileRef[0];
        }
    }

    private  void flushTiles(byte[][][] tileBuffers)
    {
        // Applies each frame component's transform from the color converter to the whole band, in
        // component order, passing the wrapper so a transform can swap its contents.
        for( FrameComponent vertex :
                renderContext.getScanState().getFrame().getComponents() )
        {

            renderContext.getColorConverter().getTransform(
                        vertex
                    ).apply( tileBuffers );
        }
    }

    /**
     * Builds a pixel writer for the band's area from the header's color model and fills it from
     * the whole per-component buffer set, with rows rowLength bytes apart. It then reports the
     * area to outputWriter with the region's location and its left-top corner.
     */
    private  void writeTile(byte[][][] tileBuffers, ColorModel3  region)
    {
        // Same row stride as rowLength in writeRegion, but here the width is masked as an unsigned
        // 16-bit value instead of going through TypeUtils.convert.
        int rowLength  =
                    IntMath.alignUp(
                                ((renderContext.getScanState().getFrame().getWidth() & 0xffff ) ),
                                8 * renderContext.getScanState().getFrame().getMaxHorizontalSampling()
                    );

        ColorModel2 colorSpace = renderContext.getHeaderInfo().getColorModel();
        PixelWriter writer =
                    createConverter( region.getWidth(), region.getHeight(), colorSpace );
        {
        writer.fillRows( tileBuffers[0], rowLength );

        outputWriter.write( region.copy(), new byte[ 0 ], region.getLocation().toPoint(), new Point2( region.getLeft(), region.getTop() ) );
        }
    }

    /**
     * Picks the writer by the numeric type of the color model. Types 5 and 4 use ICC writers only
     * when differentColorSpace is set, and otherwise both use InvertedCmykWriter. Types 1, 2, 0
     * and 3 each have one writer, and any other type throws NotSupportedException2 naming the
     * model.
     */
    private PixelWriter createConverter(int width, int height, ColorModel2 colorModel)
    {

        if( colorModel.getType() == 5)
        {

            if( differentColorSpace )
            {
                return new IccInvertedCmykWriter( width, height, new SubStream(getPrimaryPalette()), new SubStream(getSecondaryPalette()), image );
            }

            else
            {
                return new InvertedCmykWriter( width, height, image );
            }
        }

        else if( colorModel.getType() == 4 )
        {
            if( differentColorSpace )
            {
                return new IccCmykWriter( width, height, new SubStream(getPrimaryPalette()), new SubStream(getSecondaryPalette()), image );
            }

            else
            {
                return new InvertedCmykWriter( width, height, image );
            }
        }

        else if( colorModel.getType() == 1 )
        {
            return new PlanarRgbWriter( width, height, image );
        }

        else if( colorModel.getType() == 2 )
        {
            return new PlanarBgrWriter( width, height, image );
        }

        else if( colorModel.getType() == 0 )
        {
            return new PlanarCopyWriter( width, height, image );
        }

        else if( colorModel.getType() == 3 )
        {
            return new LookupYccWriter( width, height, image );
        }

        throw new NotSupportedException2(
                StringUtils.format(
                        "Cannot perform conversion for {0} format.",
                        new Object[]{ colorModel }
                )
        );
    }

    /**
     * CMYK profile stream for the ICC writers: the options' profile when one is set and profiles
     * are not disabled, otherwise ColorProfiles' SWOP profile.
     */
    private ColorSpace2 getPrimaryPalette()
    {
        if( options.getCmykProfile() != null && !options.isProfileDisabled() )
        {
            return options.getCmykProfile().getStream();
        }

        return ColorProfiles.getSwopProfile().getStream();
    }

    /**
     * Same rule for the RGB side, falling back to ColorProfiles' sRGB profile.
     */
    private ColorSpace2 getSecondaryPalette()
    {
        if( options.getRgbProfile() != null && !options.isProfileDisabled() )
        {
            return options.getRgbProfile().getStream();
        }

        return ColorProfiles.getSrgbProfile().getStream();
    }
}
