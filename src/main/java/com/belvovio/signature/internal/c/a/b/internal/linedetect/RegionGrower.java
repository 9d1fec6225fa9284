/*
 * Splits a channel image into regions of similar direction value and energy by flood-filling from
 * seed pixels. findRegions buckets unvisited pixels by energy and seeds a region at every pixel
 * still unvisited when reached. growRegion adds 8-connected neighbours that canGrow accepts and
 * marks each one in the channel's visited mask, so no pixel joins two regions. refineRegions
 * analyses each region, keeps those that pass the filter, splits or regrows some that fail, and
 * tallies counts into a CoverageTally.
 */
package com.belvovio.signature.internal.c.a.b.internal.linedetect;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.drawing4.IntPoint;

import java.util.ArrayList;
import java.util.List;

class RegionGrower {
    private final static int INITIAL_CAPACITY = 1500;

    public static boolean canGrow(ChannelImage channel, GradientAccumulator grad, int x, int y, float factor)
    {
        // Out-of-image and already visited pixels are rejected first, which also stops a region
        // from taking a pixel owned by another region.
        if (x < 0 || y < 0 || channel.getVisitedMask().width <= x || channel.getVisitedMask().height <= y) return false;
        if (channel.getVisitedMask().getPixel(x,y) != 0) return false;

        //Check distance from orientation
        {
            float val = channel.getDirectionMap(grad.dominantDirection).getValue(x, y);
            float mean = grad.orientationMeans[grad.dominantDirection];

            float min = MathUtil.min(val, mean);
            float max = MathUtil.max(val, mean);
            // The larger value divided by the smaller: with mean 10, a value of 18 gives 1.8 and
            // passes at factor 1.9, while 20 gives 2.0 and fails. If one value is 0 and the other
            // positive the ratio is infinite and fails; if both are 0 the ratio is NaN and the
            // comparison lets it pass.
            float ratio = max / min;
            if (factor < ratio) return false;
        }

        {
            //Check distance from strength
            float val = channel.getEnergy().getValue(x, y);
            // Applies the same ratio test to energy against the region's mean energy; both tests
            // must pass.
            float mean = grad.meanEnergy;

            float min = MathUtil.min(val, mean);
            float max = MathUtil.max(val, mean);
            float ratio = max / min;
            if (factor < ratio) return false;
        }

        return true;
    }

    public static boolean tryGrow(ChannelImage channel, GradientAccumulator grad,
            List<IntPoint> next, int x, int y, float factor)
    {
        if (canGrow(channel, grad, x, y, factor))
        {
            next.add(new IntPoint(x, y));
            // Marked visited before accumulate, so neighbours of later points cannot add this
            // pixel again.
            channel.getVisitedMask().setPixel(x,y, (byte)255);
            grad.accumulate(channel, x, y);
            return true;
        }

        return false;
    }

    public static void grow(ChannelImage channel, GradientAccumulator grad, IntPoint seed)
    {
        float factor = 1.90f;
        growRegion(channel, grad, seed.copy(), factor);
    }

    public static void growRegion(ChannelImage channel, GradientAccumulator grad, IntPoint seedPoint, float factor)
    {
        List<IntPoint> current = new ArrayList<IntPoint>();
        current.add(seedPoint.copy());
        // The seed is marked and accumulated without canGrow, so it joins even if visited or
        // unlike the region; the shown callers pass unvisited seeds.
        channel.getVisitedMask().setPixel(seedPoint.getX(), seedPoint.getY(), (byte)255);
        grad.accumulate(channel, seedPoint.getX(), seedPoint.getY());

        // Grows breadth-first in rings: each round tests the 3x3 block around every frontier
        // point, and the accepted pixels become the next frontier; the centre is always rejected
        // as visited.
        for (; 0 < current.size(); )
        {
            List<IntPoint> next = new ArrayList<IntPoint>();

            for (IntPoint p : current)
            {
                int x = p.getX();
                int y = p.getY();

                for (int j = -1; j <= +1; j++)
                {
                    for (int i = -1; i <= +1; i++)
                    {
                        tryGrow(channel, grad, next, x + i, y + j, factor);
                    }
                }
            }

            current = next;
        }

        // A second pass restarts from every point the region holds and retries neighbours rejected
        // in the first pass against the region's values as they stand afterwards.
        current = new ArrayList<IntPoint>();
        current.addAll(grad.points);


        for (; 0 < current.size(); )
        {
            List<IntPoint> next = new ArrayList<IntPoint>();

            for (IntPoint p : current)
            {
                int x = p.getX();
                int y = p.getY();

                for (int j = -1; j <= +1; j++)
                {
                    for (int i = -1; i <= +1; i++)
                    {
                        tryGrow(channel, grad, next, x + i, y + j, factor);
                    }
                }
            }

            current = next;
        }
    }

    protected static List<IntPoint>[] bucketPixels(ChannelImage channel, int buckets)
    {
        List<IntPoint>[] array = new ArrayList[buckets];
        for (int i = 0; i < array.length; i++)
        {
            array[i] = new ArrayList<IntPoint>();
        }

        float[] values = channel.getEnergy().data;

        float min = values[0];
        float max = values[0];

        for (int i = 0; i < values.length; i++)
        {
            float val = values[i];

            if (val < min) min = val;
            if (max < val) max = val;
        }

        // Splits the energy range into buckets-1 steps so the maximum lands in the last bucket:
        // min 0, max 99 and 100 buckets give range 1, so energy 42.5 goes to bucket 42 and 99 to
        // bucket 99. If all energies are equal, range falls back to max and each pixel goes to
        // bucket 0.
        float range = (max - min) / (buckets - 1);
        if (range == 0) range = max;
        int width = channel.getEnergy().width;
        int height = channel.getEnergy().height;

        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                if (channel.getVisitedMask().getPixel(x,y) == 0)
                {
                    int n = (int) MathUtil.floor((channel.getEnergy().getValue(x, y) - min) / range);
                    array[n].add(new IntPoint(x, y));
                }
            }
        }

        return array;
    }

    public static List<GradientAccumulator> findRegions(ChannelImage channel,
            ByteBitmap2 originalMask, int spacingX, int spacingY)
    {
        List<GradientAccumulator> regionList = new ArrayList<GradientAccumulator>();
        List<IntPoint>[] points = RegionGrower.bucketPixels(channel, 100);
        DotNetArray.reverse(DotNetArray.wrap((Object) points));

        for (int y = 0; y < points.length; y++)
        {
            List<IntPoint> list = points[y];
            for (int x = 0; x < list.size(); x++)
            {
                IntPoint p = list.get(x);
                // The coordinates are swapped into xx and yy and swapped back in getPixel and in
                // the seed, so the pixel tested and seeded is p itself.
                int xx = p.getY();
                int yy = p.getX();

                // Visited is checked again here because regions grown from earlier seeds claim
                // pixels after bucketing.
                if (channel.getVisitedMask().getPixel(yy,xx) == 0)
                {
                    GradientAccumulator grad = new GradientAccumulator(INITIAL_CAPACITY);
                    grad.spacingX = spacingX;
                    grad.spacingY = spacingY;

                    RegionGrower.growRegion(channel, grad, new IntPoint(yy,xx), 1.90f);
                    regionList.add(grad);
                }
            }
        }

        return regionList;
    }

    public static List<GradientAccumulator> refineRegions(List<GradientAccumulator> regionList, ChannelImage channel,
            ByteBitmap2 originalMask, int spacingX, int spacingY, int filterSpacingX, int filterSpacingY,
            CoverageTally[] coverage)
    {
        List<GradientAccumulator> refinedList = new ArrayList<GradientAccumulator>();

        // coverage serves as an out parameter; its first slot is replaced by a fresh tally bound
        // to originalMask.
        coverage[0] = new CoverageTally();
        coverage[0].bitmap = originalMask;
        coverage[0].total = 0;


        RegionExpander expander = new RegionExpander(INITIAL_CAPACITY);
        for (GradientAccumulator accum : regionList)
        {
            accum.analyze(originalMask);

            coverage[0].total++;

            int area = accum.profile.shape.getWidth() * accum.profile.shape.getHeight();
            // lowCount ends as the largest shape area among all regions, and highCount as the
            // largest among regions kept unchanged.
            if (coverage[0].lowCount < area) coverage[0].lowCount = area;

            if (area <= 2 || accum.profile.area == 0.0)
            {
                coverage[0].matched++;
            }

            if (!accum.passesFilter(originalMask, filterSpacingX, filterSpacingY))
            {
                // A failing region gets a fill test: points divided by area times perimeter. With
                // a product of 100, 40 points split the region, 47 regrow it and 60 drop it, since
                // only ratios below 0.5 take either branch.
                float areaInPixels = (float) (accum.profile.area * accum.profile.perimeter);
                float pixels = accum.points.size();
                if (pixels / areaInPixels < 0.44f)
                {
                    List<GradientAccumulator> regions = expander.split(channel, accum);
                    for (int i = 0; i < regions.size(); i++)
                    {
                        GradientAccumulator grad = regions.get(i);
                        grad.analyze(originalMask);

                        if (grad.passesFilter(originalMask, filterSpacingX, filterSpacingY))
                        {
                            refinedList.add(grad);
                        }
                    }
                }
                else if (pixels * 2 < areaInPixels)
                {
                    for (int i = 0; i < accum.points.size(); i++)
                    {
                        IntPoint p = accum.points.get(i);
                        // Releases this region's pixels so growRegion can claim them again from
                        // its first point with the tighter factor 1.75; the old region is not
                        // added to refinedList.
                        channel.getVisitedMask().setPixel(p.getX(), p.getY(),(byte)0);
                    }

                    GradientAccumulator grad = new GradientAccumulator(INITIAL_CAPACITY);
                    grad.spacingX = spacingX;
                    grad.spacingY = spacingY;

                    RegionGrower.growRegion(channel, grad, accum.points.get(0), 1.75f);
                    grad.analyze(originalMask);

                    if (grad.passesFilter(originalMask, filterSpacingX, filterSpacingY))
                    {
                        refinedList.add(grad);
                    }
                }

            }
            else
            {
                refinedList.add(accum);

                if (coverage[0].highCount < area) coverage[0].highCount = area;
            }
        }

        return refinedList;
    }
}
