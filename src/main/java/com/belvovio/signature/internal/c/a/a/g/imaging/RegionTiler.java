/*
 * Splits a rectangular pixel area into a queue of sub-rectangles and passes them one at a time to
 * a LineReader's process method, making the pieces smaller when memory runs short.
 * processWithLimits queues single-row tiles in four interlaced passes across the full image width,
 * while processArea queues the area as one tile. processInTiles checks the area, builds the queue,
 * and hands it to processTileQueue if the handler is also a StreamCodec, or to processHandlerQueue
 * otherwise. Both loops keep their split flags for the whole run, so once tiles have been cut to
 * single rows and then to width 1, one more failure ends with EncoderException.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.codec.LineReader;
import com.belvovio.signature.internal.codec.StreamCodec;
import com.belvovio.signature.internal.libs.vendor.core.graphics.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.libs.vendor.core.graphics.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.libs.vendor.core.graphics.exceptions.EncoderException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class RegionTiler {
    /**
     * Checks only that the area does not pass the image's bottom or right edge, then queues rows
     * in interlaced pass order. The queued rows always start at column 0 and span the full image
     * width, so the area's left and right are used only for this check, and its top and bottom
     * only to choose the passes.
     */
    public static void processWithLimits(SignatureContext2 rectangle, int imageWidth, int imageHeight, LineReader handler) {
        if (rectangle.getBottom() > imageHeight) {
            throw new ArgumentOutOfRangeException2("fullHeight", "The rectangle bottom is more than full height.");
        }
        if (rectangle.getRight() > imageWidth) {
            throw new ArgumentOutOfRangeException2("fullWidth", "The rectangle right is more than full width.");
        }

        processInTiles(rectangle.duplicate(), handler, 1, imageWidth, imageHeight);
    }

    /**
     * Queues the whole area as a single tile. The image sizes are passed as zero because only the
     * interlaced branch reads them.
     */
    public static void processArea(SignatureContext2 area,  LineReader partialProcessor) {
        processInTiles(area.duplicate(),partialProcessor, 0, 0, 0); //fullwidth, fullheight are not needed in this case
    }

    private static void processInTiles(SignatureContext2 areaToProcess, LineReader partialProcessor, int passCount, int imageWidth, int imageHeight) {
        if (partialProcessor == null) {
            throw new ArgumentNullException2("partialProcessor");
        }
        // Width and height must be at least 1, and left and top must not be negative. An area that
        // starts at (-1, 0) is rejected even though it overlaps the image.
        if (areaToProcess.getWidth() <= 0) {
            throw new ArgumentOutOfRangeException2("areaToProcess", "The processing area widht must be positive and more than 0.");
        }
        if (areaToProcess.getHeight() <= 0) {
            throw new ArgumentOutOfRangeException2("areaToProcess", "The processing area height must be positive and more than 0.");
        }
        if (areaToProcess.getLeft() < 0) {
            throw new ArgumentOutOfRangeException2("areaToProcess", "The processing area left must be positive.");
        }
        if (areaToProcess.getTop() < 0) {
            throw new ArgumentOutOfRangeException2("areaToProcess", "The processing area top must be positive.");
        }

        //entire processing area if passCount == 0 or small part of area for scan lines
        ItemList<SignatureContext2> tilesQueue = new ItemList2<SignatureContext2>();
        if (passCount == 1)
        {
            //In case of small source height, scan lines for progressive are interlaced in a broken order;
            //we should analyze the case and choose layers present among Y=areaToProcess.Top..areaToProcess.Bottom
            int levelsMask = 0;
            // maxY starts at the area bottom and limits only the highest pass that gets queued.
            // Every later pass runs to imageHeight.
            int maxY = areaToProcess.getBottom();

            // Any area of two or more rows contains an odd row, so areas of 8 or more rows need
            // all four passes. Shorter areas are scanned row by row to find the highest pass among
            // their rows.
            if (areaToProcess.getHeight() < 8)
            {
                for (int y = areaToProcess.getTop(); y < maxY; ++y)
                {
                    // An odd row belongs to the last pass, which forces all four passes, so the
                    // scan stops. Example: top 4 and height 1 sees only y=4, where y%8 is 4, which
                    // gives mask 2; top 2 and height 1 gives mask 3.
                    if (y % 2 == 1)
                    {
                        levelsMask = 4;
                        break;
                    }
                    // Rows 2, 6, 10 and so on set level 3 directly. Every other even row is a
                    // multiple of 4 and raises the level to 2 (y%8 == 4) or to 1 (y%8 == 0), never
                    // lowering an earlier value.
                    if (y % 4 == 2)
                    {
                        levelsMask = 3;
                    }
                    else
                    {
                        switch (y % 8)
                        {
                            case 4:
                                levelsMask = MathHelper.max(levelsMask, 2);
                                break;
                            case 0:
                                levelsMask = MathHelper.max(levelsMask, 1);
                                break;
                        }
                    }
                }
            }
            else { levelsMask = 4; }

            // The passes are built from last to first. Pass 4 is appended, and each earlier pass
            // is inserted at the front in ascending order, so the queue ends as passes 1, 2, 3, 4.
            // Example with imageHeight 10 and area bottom 10: rows 0, 8, 4, 2, 6, 1, 3, 5, 7, 9.
            if (levelsMask == 4)  {
                //pass 4: each uneven line
                for (int y = 1; y < maxY; y += 2) {
                    tilesQueue.addItem(new SignatureContext2(0, y, imageWidth, 1));
                }
                // After the highest pass is queued, the lower passes cover the whole image height
                // rather than stopping at the area bottom.
                maxY = imageHeight;
            }
            if (levelsMask >= 3) {
                //pass 3: every fourth line starting from line 2
                int tileInsertionIndex = 0;
                // tileInsertionIndex keeps these rows in ascending order, ahead of the rows
                // already in the queue.
                for (int y = 2; y < maxY; y += 4) {
                    tilesQueue.insertItem(tileInsertionIndex++, new SignatureContext2(0, y, imageWidth, 1));
                }
                maxY = imageHeight;
            }
            if (levelsMask >= 2) {
                //pass 2: every eighth line starting from line 4
                int tileInsertionIndex = 0;
                for (int y = 4; y < maxY; y += 8) {
                    tilesQueue.insertItem(tileInsertionIndex++, new SignatureContext2(0, y, imageWidth, 1));
                }
                maxY = imageHeight;
            }
            if (levelsMask >= 1) {
                //pass 1: every eighth line starting from line 0
                int tileInsertionIndex = 0;
                for (int y = 0; y < maxY; y += 8) {
                    tilesQueue.insertItem(tileInsertionIndex++, new SignatureContext2(0, y, imageWidth, 1));
                }
            }
    }
        else {
            // Here the queue holds one tile, which is cut only if processing it fails.
            tilesQueue.addItem(areaToProcess.duplicate()); }


        //check if we could write image on the fly to avoid bitmap allocation
        StreamCodec streamCodec = TypeUtils.asType(partialProcessor, StreamCodec.class);
        // A StreamCodec reports the bytes it needs before processing, so its tiles are checked
        // first. Any other LineReader is split only after an OutOfMemoryError.
        if (!ObjectUtil.referenceEquals(streamCodec, null))
        {
            processTileQueue(streamCodec, tilesQueue);
        }
        else {
            processHandlerQueue(partialProcessor, tilesQueue); }
    }

    /**
     * The three flags last for the whole loop. Once a height split has been made, any later
     * shortfall goes straight to splitFallback, which first cuts to single rows and then halves
     * widths.
     */
    private static void processTileQueue(StreamCodec handler, ItemList<SignatureContext2> tilesQueue)
    {
        boolean splitByHeight = false;
        boolean splitByLine = false;
        boolean IsSplitedByWidth = false;

        while (tilesQueue.size() > 0)
        {
            // The head tile is removed first. The split helpers put it back at the front before
            // splitting, so it is retried as smaller pieces.
            SignatureContext2 currentTile = tilesQueue.get_Item(0).duplicate();
            tilesQueue.removeAt(0);

            try
            {
                if (ByteBuffers.canAllocate(handler.getRequiredBytes(currentTile.duplicate())))
                {
                    handler.process(currentTile.duplicate());
                }
                else
                {
                    // The one-element arrays let splitAndProcess replace the queue and change the
                    // flags; the new values are copied back afterwards.
                    ItemList<SignatureContext2>[] queueHolder = new ItemList[] { tilesQueue };
                    boolean[] heightHolder = new boolean[] { splitByHeight };
                    boolean[] lineHolder = new boolean[] { splitByLine };
                    boolean[] widthHolder = new boolean[] { IsSplitedByWidth };
                    splitAndProcess(handler, currentTile.duplicate(), queueHolder, heightHolder, lineHolder, widthHolder);
                    tilesQueue = queueHolder[0];
                    splitByHeight = heightHolder[0];
                    splitByLine = lineHolder[0];
                    IsSplitedByWidth = widthHolder[0];
                }
            }
            catch (OutOfMemoryError outOfMemory)
            {
                // Running out of memory inside process is handled like a shortfall after the
                // height split. The tile is requeued and cut to rows or halved in width, or
                // EncoderException is thrown once width splitting is used up.
                ItemList<SignatureContext2>[] queueHolder = new ItemList[] { tilesQueue };
                boolean[] widthHolder = new boolean[] { IsSplitedByWidth };
                boolean[] lineHolder = new boolean[] { splitByLine };
                splitFallback(currentTile.duplicate(), queueHolder, widthHolder, lineHolder);
                tilesQueue = queueHolder[0];
                IsSplitedByWidth = widthHolder[0];
                splitByLine = lineHolder[0];
            }

         }
    }

    /**
     * Picks a smaller tile size from the handler's per-line and per-column byte counts and
     * re-splits the whole queue, including the current tile. It processes nothing itself; the next
     * pass of the loop retries the first piece.
     */
    private static void splitAndProcess( StreamCodec handler, SignatureContext2 currentTileArea, ItemList<SignatureContext2>[] tilesQueue, boolean[] isSplitedByHeight, boolean[] isSplitedByline, boolean[] isSplitedByWidth)
    {
        if (!isSplitedByHeight[0])
        {
            long bytesToEncodeLine = handler.getLineBytes(currentTileArea.duplicate());
            long bytesPreviousLine = handler.getColumnBytes();

            //try some trivial optimization for memory allocation choose 1/2 of height rectangle area
            int availableHeight = currentTileArea.getHeight();
            int availableWidth = currentTileArea.getWidth();
            tilesQueue[0].insertItem(0, currentTileArea.duplicate());
            while (true)
            {
                // Halves the height until lineBytes times height can be allocated. Example: height
                // 100 tries 50, 25, 12, 6, 3 and 1; if 12 rows fit, every queued tile taller than
                // one row is cut into 12-row pieces.
                if (availableHeight > 1)
                {
                    availableHeight /= 2;
                    if (ByteBuffers.canAllocate(bytesToEncodeLine * availableHeight))
                    {
                        tilesQueue[0] = splitAllByHeight(tilesQueue[0], availableHeight);
                        break;
                    }
                }
                else
                {
                    // If even one row does not fit, the queue is cut to single rows once. The
                    // width is then halved until columnBytes times width can be allocated.
                    if (!isSplitedByline[0])
                    {
                        tilesQueue[0] = splitAllByHeight(tilesQueue[0], 1);
                        isSplitedByline[0] = true;
                    }

                    if (availableWidth > 1)
                    {
                        availableWidth /= 2;
                        if (availableWidth < 1)
                        {
                            isSplitedByWidth[0] = true;
                            break;
                        }

                        if (ByteBuffers.canAllocate(bytesPreviousLine * availableWidth))
                        {
                            tilesQueue[0] = splitAllByWidth(tilesQueue[0], availableWidth);
                            break;
                        }
                    }
                    else
                    {
                        // A width of 1 cannot be split further. This flag makes the next
                        // splitFallback throw.
                        isSplitedByWidth[0] = true;
                        break;
                    }
                }

                // Stops once both sizes reach 1, so the loop cannot run forever.
                if (availableHeight <= 1 && availableWidth <= 1)
                {
                    break;
                }
            }

            // Set even when no workable size was found, so every later shortfall in this run goes
            // through splitFallback.
            isSplitedByHeight[0] = true;
        }
        else
        {
            splitFallback(currentTileArea.duplicate(), tilesQueue, isSplitedByWidth, isSplitedByline);
        }
    }

    /**
     * Moves one step further on each failure. First every queued tile becomes a single row; next
     * the queue is split to half the failing tile's width; after a width-1 tile fails, it throws
     * EncoderException. Example: a failing row 7 pixels wide cuts queued tiles into widths 3, 3
     * and 1.
     */
    private static void splitFallback(SignatureContext2 currentTileArea, ItemList<SignatureContext2>[] tilesQueue, boolean[] isSplitedByWidth, boolean[] isSplitedByline)
    {
        if (isSplitedByWidth[0])
        {
            throw new EncoderException();
        }
        if (!isSplitedByline[0])
        {
            isSplitedByline[0] = true;
            tilesQueue[0].insertItem(0, currentTileArea.duplicate());
            tilesQueue[0] = splitAllByHeight(tilesQueue[0], 1);
        }
        else
        {
            tilesQueue[0].insertItem(0, currentTileArea.duplicate());
            // A width-1 tile stays in the queue unchanged and only sets the flag, so it gets one
            // more try before the exception.
            if (currentTileArea.getWidth() / 2 < 1)
            {
                isSplitedByWidth[0] = true;
            }
            else
            {
                tilesQueue[0] = splitAllByWidth(tilesQueue[0], currentTileArea.getWidth() / 2);
            }
        }
    }

    /**
     * Handles a plain LineReader. Each tile is processed as it is, and only an OutOfMemoryError
     * calls splitFallback; the flags are kept in arrays across the whole run.
     */
    private static void processHandlerQueue( LineReader handler, ItemList<SignatureContext2> tilesQueue)
    {
        boolean[] isSplitedByWidth = new boolean[] { false };
        boolean[] isSplitedByline = new boolean[] { false };

        while (tilesQueue.size() > 0)
        {
            SignatureContext2 currentTileArea = tilesQueue.get_Item(0).duplicate();
            tilesQueue.removeAt(0);
            try
            {
                handler.process(currentTileArea.duplicate());
            }
            catch (OutOfMemoryError outOfMemory)
            {
                ItemList<SignatureContext2>[] queueHolder = new ItemList[] { tilesQueue };
                boolean[] widthHolder = new boolean[] { isSplitedByWidth[0] };
                boolean[] lineHolder = new boolean[] { isSplitedByline[0] };
                splitFallback(currentTileArea.duplicate(), queueHolder, widthHolder, lineHolder);
                tilesQueue = queueHolder[0];
                isSplitedByWidth[0] = widthHolder[0];
                isSplitedByline[0] = lineHolder[0];
            }

        }
    }

    /**
     * Cuts every tile wider than one pixel into columns of the given width and keeps narrower
     * tiles whole. Pieces of zero size are dropped.
     */
    private static ItemList<SignatureContext2> splitAllByWidth( ItemList<SignatureContext2> list, int width)
    {
        ItemList<SignatureContext2> result =  new ItemList2<SignatureContext2>(list.size() * 2);
        for ( SignatureContext2 currTile : list)
        {
            if (currTile.getWidth() > 1)
            {
                for ( SignatureContext2 splittedTile : splitByWidth(currTile.duplicate(), width))
                {
                    if (splittedTile.getWidth() > 0 && splittedTile.getHeight() > 0)
                    {
                        result.addItem(splittedTile.duplicate());
                    }
                }
            }
            else { result.addItem(currTile.duplicate()); }
        }
        return result;
    }

    /**
     * Steps from left to right by width, and the last piece takes the remainder. Example: left 0,
     * width 10 and step 4 give widths 4, 4 and 2 at lefts 0, 4 and 8. Callers always pass a width
     * of at least 1.
     */
    private static ItemList<SignatureContext2> splitByWidth(SignatureContext2 tile, int width)
    {
        ItemList<SignatureContext2> result =  new ItemList2<SignatureContext2>(tile.getWidth() / width);

        int right = tile.getRight();
        for (int cuLeft = tile.getLeft(); cuLeft < right; cuLeft += width)
        {
            int currentWidth = (cuLeft + width) < right ? width : right - cuLeft;
            result.addItem( new SignatureContext2(cuLeft, tile.getTop(), currentWidth, tile.getHeight()));
        }
        return result;
    }

    /**
     * Cuts tiles taller than one row into bands and passes single-row tiles through, so splitting
     * a queue that is already in rows by 1 changes nothing.
     */
    private static ItemList<SignatureContext2> splitAllByHeight( ItemList<SignatureContext2> list, int height)
    {
        //split all rectangles by height and drop empty pieces
        ItemList<SignatureContext2> result = new ItemList2<SignatureContext2>();
        for (SignatureContext2 currTile : list)
        {
            if (currTile.getHeight() > 1)
            {
                for ( SignatureContext2 splittedTile : splitByHeight(currTile.duplicate(), height))
                {
                    if (splittedTile.getWidth() > 0 && splittedTile.getHeight() > 0)
                    {
                        result.addItem(splittedTile.duplicate());
                    }
                }
            }
            else { result.addItem(currTile.duplicate()); }
        }
        return result;
    }

    /**
     * Returns the tile unchanged when the band is at least its height. Otherwise it gives full
     * bands from the top, then a shorter band for the remainder. Example: top 5, height 10 and
     * band 4 give lastPiece 2 and maxCurTop 13, so two bands of height 4 at 5 and 9, and one of
     * height 2 at 13.
     */
    private static ItemList<SignatureContext2> splitByHeight( SignatureContext2 tile, int height)
    {
        ItemList<SignatureContext2> result =  new ItemList2<SignatureContext2>(tile.getHeight() / height);
        if (height >= tile.getHeight())
        {
            result.addItem(tile.duplicate());
            return result;
        }

        int lastPiece = tile.getHeight() % height;
        int maxCurTop = tile.getBottom();

        if (lastPiece > 0)
        {
            maxCurTop = tile.getTop() + tile.getHeight() / height * height;
        }

        int left = tile.getLeft();
        int width = tile.getWidth();

        for (int curTop = tile.getTop(); curTop < maxCurTop; curTop += height)
        {
            result.addItem( new SignatureContext2(left, curTop, width, height));
        }

        if (lastPiece > 0)
        {
            result.addItem( new SignatureContext2(left, maxCurTop, width, lastPiece));
        }

        return result;
    }
}
