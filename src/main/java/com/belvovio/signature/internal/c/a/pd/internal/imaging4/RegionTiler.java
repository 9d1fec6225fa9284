package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.exceptions.ParseException2;
import com.belvovio.signature.internal.c.a.pd.internal.raster.RowDataSink;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/// Provides functions for tiled processing of an image area
public class RegionTiler {
    //region Static
    // Processes the given area of interest within an image with the given dimensions using a partial processing callback.
    // Rows are queued in interlaced order covering the full image width.
    // If processing fails due to lack of memory, the area is divided in two,
    // and both halves are queued for the next iterations.
    public static void processRegionWithin(Rectangle2 areaToProcess, int fullWidth, int fullHeight, RowDataSink partialProcessor) {
        // Only bottom and right are checked against the full size here. Size, left and top are
        // checked in processTiled.
        if (areaToProcess.getBottom() > fullHeight) {
            throw new ArgumentOutOfRangeException2("fullHeight", "The rectangle bottom is more than full height.");
        }

        if (areaToProcess.getRight() > fullWidth) {
            throw new ArgumentOutOfRangeException2("fullWidth", "The rectangle right is more than full width.");
        }

        processTiled(areaToProcess.copy(), partialProcessor, InterlaceMode.INTERLACED8, fullWidth, fullHeight);
    }

    // Processes the given area of interest using a partial processing callback.
    // If processing fails due to lack of memory, the area is divided in two,
    // and both halves are queued for the next iterations.
    public static void processRegion(Rectangle2 areaToProcess, RowDataSink partialProcessor) {
        // The full dimensions are only read in interlaced mode, so zeros are passed.
        processTiled(areaToProcess.copy(), partialProcessor, InterlaceMode.DEFAULT, 0, 0);
    }

    //endregion
    //region Implementation

    // Processes given area of interest with full image dimensions using a partial processing callback.
    // Subdivision of the areas is done by dividing the areas in half vertically or horizontally and
    // is repeated until a partial block can be processed without lack of memory
    private static void processTiled(Rectangle2 areaToProcess, RowDataSink partialProcessor, int interlaceMode, int fullWidth, int fullHeight) {
        Rectangle2 secondHalf;
        if (partialProcessor == null) {
            throw new ArgumentNullException2("partialProcessor");
        }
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

        final GenericList<Rectangle2> partial = new GenericList<Rectangle2>();
        if (interlaceMode == InterlaceMode.INTERLACED8) {
            int interlace = 0;
            int maxY = areaToProcess.getBottom();

            // For short areas, each row is mapped to its 8-row interlace pass. Row%8==0 is pass 1,
            // %8==4 is pass 2, %4==2 is pass 3, and odd rows are pass 4. interlace keeps the
            // highest pass touched. Any 8 consecutive rows include an odd row, so taller areas
            // always get 4.
            if (areaToProcess.getHeight() < 8) {
                for (int y = areaToProcess.getTop(); y < maxY; y++) {
                    if ((y % 2) == 1) {
                        interlace = 4;
                        break;
                    }
                    if ((y % 4) == 2) {
                        interlace = 3;
                        continue;
                    }
                    if (y % 8 == 4) {
                        interlace = MathHelper.max(interlace, 2);
                        continue;
                    }
                    if (y % 8 == 0) {
                        interlace = MathHelper.max(interlace, 1);
                        continue;
                    }
                }
            } else {
                interlace = 4;
            }

            // The highest pass needed queues rows only up to the area bottom. Every lower pass
            // then covers the full height. Each row spans the full image width from x=0. For top
            // 2, height 3 and fullHeight 16, the queue becomes 0,8,4,12,2,6,10,14,1,3.
            if (interlace == 4) {
                for (int y = 1; y < maxY; y += 2) {
                    partial.addItem(new Rectangle2(0, y, fullWidth, 1));
                }
                maxY = fullHeight;
            }

            if (interlace >= 3) {
                int partialIndex = 0;
                for (int y = 2; y < maxY; y += 4) {
                    // Inserting at the front keeps the lower passes ahead of the higher ones, in
                    // ascending row order within each pass.
                    partial.insertItem(partialIndex++, new Rectangle2(0, y, fullWidth, 1));
                }
                maxY = fullHeight;
            }

            if (interlace >= 2) {
                int partialIndex = 0;
                for (int y = 4; y < maxY; y += 8) {
                    partial.insertItem(partialIndex++, new Rectangle2(0, y, fullWidth, 1));
                }
                maxY = fullHeight;
            }

            if (interlace >= 1) {
                int partialIndex = 0;
                for (int y = 0; y < maxY; y += 8) {
                    partial.insertItem(partialIndex++, new Rectangle2(0, y, fullWidth, 1));
                }
            }
        } else {
            partial.addItem(areaToProcess.copy());
        }

        while (partial.size() > 0) {
            try {
                // The queued rectangle is copied into areaToProcess so the catch block below can
                // split it.
                partial.get_Item(0).copyTo(areaToProcess);
                partial.removeAt(0);

                try {
                    partialProcessor.process(areaToProcess.copy());
                } catch (ParseException2 error) {
                    // An out-of-memory error wrapped in a parse exception is unwrapped so it
                    // reaches the splitting logic. Other parse errors propagate.
                    if (error.getInnerException() instanceof OutOfMemoryError) {
                        throw (OutOfMemoryError) error.getInnerException();
                    }

                    throw error;
                }
            } catch (OutOfMemoryError error) {
                Rectangle2 firstHalf;
                int width = areaToProcess.getWidth(), height = areaToProcess.getHeight();
                // Height is halved first, then width. A failing 1x1 block rethrows. Odd sizes
                // favour the second half: 5 rows split into 2 and 3.
                if (height > 1) {
                    height /= 2;
                } else if (width == 1) {
                    throw error;
                } else {
                    width /= 2;
                }
                firstHalf = new Rectangle2(areaToProcess.getLeft(), areaToProcess.getTop(), width, height);
                secondHalf = new Rectangle2();
                // If the height was halved, the second half lies below the first; otherwise it
                // lies to the right.
                if (areaToProcess.getHeight() != height) {
                    secondHalf = new Rectangle2(areaToProcess.getLeft(), areaToProcess.getTop() + height, width, areaToProcess.getHeight() - height);
                } else {
                    secondHalf = new Rectangle2(areaToProcess.getLeft() + width, areaToProcess.getTop(), areaToProcess.getWidth() - width, height);
                }
                // Both halves go to the front of the queue, so the failed block is finished before
                // any other queued rectangle.
                partial.insertItem(0, firstHalf.copy());
                partial.insertItem(1, secondHalf.copy());
            }
        }
    }

    //endregion
    //region Typedef

    public final static class InterlaceMode extends EnumBase {
        /**
         * These values must stay equal to the registered constants below.
         */
        public final static int DEFAULT = 0;
        public final static int INTERLACED8 = 1;
        static {
            EnumBase.register(new EnumBase.EnumDefinition(InterlaceMode.class, Integer.class) {
                {
                    addConstant("Default", 0L);
                    addConstant("Interlaced8", 1L);
                }
            });
        }

        private InterlaceMode() {
        }
    }
    //endregion
}
