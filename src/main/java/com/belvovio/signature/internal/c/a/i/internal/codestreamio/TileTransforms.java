/*
 * Static, stateless helpers that adjust a decoded tile's geometry and per-member data. One path
 * clips tile bounds to the codestream grid and derives each component's size and offset. Another
 * picks the tile a DecodingContext is working on and copies member 0's geometry, arrays or entries
 * to the other members, using the entry deep copy defined here. The last finds a level for a
 * component and runs its low and high filters through LiftingFilter, writing the results onto the
 * tile. The private constructor keeps the class from being instantiated.
 */
package com.belvovio.signature.internal.c.a.i.internal.codestreamio;

import com.belvovio.signature.internal.vendor.imaging.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.vendor.imaging.core.internal.jp2codec.LiftingFilter;
import com.belvovio.signature.internal.vendor.imaging.core.internal.jp2codec.Rounding;
import com.belvovio.signature.internal.vendor.imaging.core.internal.jp2codec.SubbandFilter;
import com.belvovio.signature.internal.vendor.imaging.core.internal.jp2codec.WaveletTables;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;

/**
 * Provides helper operations on {@link TileData} and its {@link TileComponent2} instances.
 */
public final class TileTransforms {

    /**
     * Recomputes the size and offset of every tile component from the tile bounds and the
     * codestream bounds.
     */
    public static void scaleTileCoordinates(TileData tile, PathExecutor cs) {
        // Clips the tile to the codestream grid. The lower corner becomes the larger of the image
        // origin and the tile origin, and the upper corner the smaller of the grid end (origin
        // plus tile size times tile count) and the tile end. Each value is narrowed to int for
        // MathUtils and widened back as unsigned.
        long minX = 0x00000000FFFFFFFFL & MathUtils.max((int) (cs.getX0() & 0xFFFFFFFFL), (int) (tile.getTileX0() & 0xFFFFFFFFL));
        long minY = 0x00000000FFFFFFFFL & MathUtils.max((int) (cs.getY0() & 0xFFFFFFFFL), (int) (tile.getTileY0() & 0xFFFFFFFFL));
        long maxX = 0x00000000FFFFFFFFL & MathUtils.min((int) ((cs.getX0() + cs.getTileWidth() * cs.getTilesX()) & 0xFFFFFFFFL), (int) (tile.getTileX1() & 0xFFFFFFFFL));
        long maxY = 0x00000000FFFFFFFFL & MathUtils.min((int) ((cs.getY0() + cs.getTileHeight() * cs.getTilesY()) & 0xFFFFFFFFL), (int) (tile.getTileY1() & 0xFFFFFFFFL));
        TileComponent2[] tileComponent = tile.getComponents();
        int i;
        i = 0;
        // The component count is read as unsigned, and the components array must hold at least
        // that many entries.
        while (i < (tile.getComponentCount() & 0xFFFFFFFFL)) {
            // Component bounds on the component grid.
            long coord0 = 0x00000000FFFFFFFFL & Rounding.ceilDiv((int) minX, (int) (tileComponent[i].getOriginX() & 0xFFFFFFFFL));
            // The component's origin value divides the clipped bounds through Rounding.ceilDiv, so
            // it acts as the subsampling factor. For example, minX 10 and maxX 100 with origin 2
            // give tileX0 5 and tileX1 50.
            long tileX0 = 0x00000000FFFFFFFFL & coord0;
            long coord1 = 0x00000000FFFFFFFFL & Rounding.ceilDiv((int) minY, (int) (tileComponent[i].getOriginY() & 0xFFFFFFFFL));
            long tileY0 = 0x00000000FFFFFFFFL & coord1;
            long coord2 = 0x00000000FFFFFFFFL & Rounding.ceilDiv((int) maxX, (int) (tileComponent[i].getOriginX() & 0xFFFFFFFFL));
            long tileX1 = 0x00000000FFFFFFFFL & coord2;
            long coord3 = 0x00000000FFFFFFFFL & Rounding.ceilDiv((int) maxY, (int) (tileComponent[i].getOriginY() & 0xFFFFFFFFL));
            long tileY1 = 0x00000000FFFFFFFFL & coord3;
            // Component size and offset derived from those bounds.
            long coord4 = 0x00000000FFFFFFFFL
                    & (0x00000000FFFFFFFFL & Rounding.roundDiv((int) ((tileX1 & 0xFFFFFFFFL) - (tileX0 & 0xFFFFFFFFL)),
                    (int) (tileComponent[i].getPrecision() & 0xFFFFFFFFL)));
            // The size is the component-grid span divided by the component's precision through
            // Rounding.roundDiv. With precision 1, the span 50 minus 5 gives a sizeX of 45.
            tileComponent[i].setSizeX(coord4);
            long coord5 = 0x00000000FFFFFFFFL
                    & (0x00000000FFFFFFFFL & Rounding.roundDiv((int) ((tileY1 & 0xFFFFFFFFL) - (tileY0 & 0xFFFFFFFFL)),
                    (int) (tileComponent[i].getPrecision() & 0xFFFFFFFFL)));
            tileComponent[i].setSizeY(coord5);
            // Offsets are the lower bounds on the component grid and, unlike the sizes, are not
            // divided by precision.
            tileComponent[i].setOffsetX(tileX0);
            tileComponent[i].setOffsetY(tileY0);
            i += 1;
        }
    }

    /**
     * Copies an array of {@link CffFdSelect} entries; null entries stay null.
     */
    public static CffFdSelect[] copyEntries(CffFdSelect[] lookup) {
        // Creates a new array of the same length through AllocatorFactory. A null lookup fails on
        // lookup.length before anything is created.
        CffFdSelect[] localLookup = AllocatorFactory
                .getAllocator(1).createArray(CffFdSelect.class, lookup.length);
        int i;
        i = 0;
        while (i < lookup.length) {
            CffFdSelect search = lookup[i];
            if (search != null) {
                // Every non-null entry becomes a new object with copied first and second values,
                // so the result shares no CffFdSelect instance with the input.
                localLookup[i] = new CffFdSelect();
                localLookup[i].setFirst(lookup[i].getFirst());
                localLookup[i].setSecond(lookup[i].getSecond());
            }
            i += 1;
        }
        return localLookup;
    }

    /**
     * Copies the geometry and the value arrays of the tile's first member to all other members.
     */
    public static void propagateComponentSizes(DecodingContext reader) {
        ActionBase tile;
        int c;

        // Checked before any getter is called on the reader.
        if (reader == null) {
            throw new ArgumentNullException("Reader is null");
        }

        PathExecutor cs = reader.getSettings();
        // When the header's packet index, read as unsigned, is 16, the tile comes from the
        // settings' tile array at index getFlags(); otherwise the header supplies its own tile.
        if ((reader.getHeader().getPacketIndex() & 0xFFFFFFFFL) == 16L) {
            tile = cs.getTiles()
                    [0x00000000FFFFFFFF & reader.getFlags()];
        } else {
            tile = reader.getHeader().getTile();
        }

        MemberPair td0 = tile.getMembers()[0];

        MemberPair[] tdc = tile.getMembers();

        // Starts at 1 because member 0 is the source. The member array must hold at least as many
        // entries as the primary component count.
        for (c = 1; c < reader.getPrimary().getComponentCount(); c++) {
            MemberPair td = tdc[c];
            td.setX0(td0.getX0());
            td.setY0(td0.getY0());
            td.setX1(td0.getX1());
            td.setY1(td0.getY1());
            td.setWidth(td0.getWidth());
            // Element copies, not shared arrays. Each target must already hold arrays at least as
            // long as member 0's, or System.arraycopy throws IndexOutOfBoundsException partway
            // through the loop.
            System.arraycopy(td0.getValues(), 0, td.getValues(), 0, td0.getValues().length);
            System.arraycopy(td0.getExtras(), 0, td.getExtras(), 0, td0.getExtras().length);
        }
    }

    /**
     * Copies the height, depth and a copy of the entries of the tile's first member to all other
     * members.
     */
    public static void propagateComponentOffsets(DecodingContext reader) {
        ActionBase tile;
        int c;

        if (reader == null) {
            throw new ArgumentNullException("Reader is null");
        }

        PathExecutor cs = reader.getSettings();
        // Picks the tile the same way propagateComponentSizes does, so both methods act on the
        // same tile for a given reader.
        if ((reader.getHeader().getPacketIndex() & 0xFFFFFFFFL) == 16L) {
            tile = cs.getTiles()[0x00000000FFFFFFFF & reader.getFlags()];
        } else {
            tile = reader.getHeader().getTile();
        }

        MemberPair td0 = tile.getMembers()[0];

        MemberPair[] tdc = tile.getMembers();

        for (c = 1; c < reader.getPrimary().getComponentCount(); c++) {
            MemberPair td = tdc[c];
            td.setHeight(td0.getHeight());
            td.setDepth(td0.getDepth());
            // Each member gets its own deep copy through copyEntries, so no member shares
            // CffFdSelect objects with member 0 or with another member.
            td.setEntries(copyEntries(td0.getEntries()));
        }
    }

    /**
     * Finds the level whose component index matches and applies its filters: the low filter's
     * weights go to the tile, the high filter's values to the tile members. Returns false when a
     * filter's length does not fit the component count, true otherwise (also when nothing matches).
     */
    public static boolean applyComponentFilter(ActionBase tile, TileData td, long tileComponentIndex) {
        ResolutionLevel[] level0 = tile.getLevels();
        int c;
        // Linear search in which c stops at the first level whose component index equals
        // tileComponentIndex read as unsigned.
        for (c = 0; c < (tile.getLevelCount() & 0xFFFFFFFFL); c++) {
            if (level0[c].getComponentIndex() == (tileComponentIndex & 0xFFFFFFFFL)) {
                break;
            }
        }
        // No matching level means nothing to apply, which is reported as success.
        if (c == (tile.getLevelCount() & 0xFFFFFFFFL)) {
            return true;
        }
        // A band count that differs from the tile's component count also returns true and changes
        // nothing.
        if (level0[c].getBandCount() != (td.getComponentCount() & 0xFFFFFFFFL)) {
            return true;
        }
        SubbandFilter[] filt;
        if ((filt = level0[c].getLowFilters()) != null && filt.length > 0) {
            // The low filter must carry gains[gainIndex] * n * n values for n components. For
            // example, 3 components with a gains entry of 2 require a length of 18, while the
            // weights array holds 9 floats.
            long expectedLength = ((WaveletTables.gains[(int) (long) filt[0].getGainIndex()] & 0xFFFFFFFFL)
                    * (td.getComponentCount() & 0xFFFFFFFFL) & 0xFFFFFFFFL)
                    * (td.getComponentCount() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
            if ((filt[0].getLength() & 0xFFFFFFFFL) != expectedLength) {
                // Failing here returns before either filter's output is written to the tile.
                return false;
            }
            long size = (td.getComponentCount() & 0xFFFFFFFFL) * (td.getComponentCount() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
            // Wrapped in a one-element array that LiftingFilter.apply receives. Element 0 is read
            // back afterwards and stored on the tile.
            float[][] filteredWeights = {(float[]) AllocatorFactory.getAllocator(1).createPrimitiveArray(float.class, size)};

            LiftingFilter.apply(filt[0].getGainIndex(), filt[0].getCoefficients(), filteredWeights, size);
            tile.setFloatValues(filteredWeights[0]);

        }
        if ((filt = level0[c].getHighFilters()) != null && filt.length > 0) {
            // The high filter expects gains[gainIndex] * n values, one factor of n fewer than the
            // low filter.
            long expectedLength = (WaveletTables.gains[(int) (long) filt[0].getGainIndex()] & 0xFFFFFFFFL)
                    * (td.getComponentCount() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
            if ((filt[0].getLength() & 0xFFFFFFFFL) != expectedLength) {
                // If this check fails after the low filter succeeded, the tile's float values have
                // already been replaced even though false is returned.
                return false;
            }
            int[][] outValues = {(int[]) AllocatorFactory.getAllocator(0).createPrimitiveArray(int.class, td.getComponentCount() & 0xFFFFFFFFL)};

            LiftingFilter.apply(filt[0].getGainIndex(), filt[0].getCoefficients(), outValues, td.getComponentCount());
            int[] outVal = outValues[0];

            MemberPair[] value0 = tile.getMembers();
            // c is reused as the loop index, which is only possible because level0[c] is no longer
            // read after this point. The member array must hold n entries, and each output is
            // stored as unsigned, so an output of -1 becomes 4294967295.
            for (c = 0; c < (td.getComponentCount() & 0xFFFFFFFFL); c++) {
                value0[c].setValue(outVal[c] & 0xFFFFFFFFL);
            }
        }
        return true;
    }

    private TileTransforms() {
        // Utility class; not to be instantiated
    }
}
