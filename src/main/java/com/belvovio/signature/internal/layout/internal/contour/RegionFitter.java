package com.belvovio.signature.internal.layout.internal.contour;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.FloatBitmap;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.arrayutil.MathUtil;

/**
 * Fit regions with ellipsis
 */
class RegionFitter
{
    /// <summary>
    ///Grow region.
    /// </summary>
    /// <param name="seed">Start point.</param>
    /// <param name="normals">Normals.</param>
    /// <param name="buffers">Buffers to store result.</param>
    /// <param name="visitedMap">Visited bitmap</param>
    /// <param name="r">Angle tolerance</param>
    /// <returns>Average angle of the grown region.</returns>
    public static float growRegion(Pixel seed, FloatBitmap normals, GenericList<Pixel>[] buffers, ByteBitmap2 visitedMap, double r)
    {
        // The seed's normal angle and its unit vector start the running mean.
        float nominalAngle = normals.getAt(seed.x, seed.y);
        float avgx = (float)MathUtil.cos(nominalAngle);
        float avgy = (float)MathUtil.sin(nominalAngle);

        buffers[0].clear();
        buffers[0].append(seed.copy());
        // The seed is marked before the loop so it is never appended again.
        visitedMap.setPixelSafe(seed.x, seed.y, FitConstants.VISITED);

        // The list doubles as the queue: size() is read on each pass, so pixels appended inside
        // the loop are visited too.
        for (int cnt = 0; cnt < buffers[0].size(); cnt++)
        {
            // look for neighbor to expand tree
            for (int tcol = buffers[0].getItem(cnt).x - 1; tcol <= buffers[0].getItem(cnt).x + 1; tcol++)
            {
                for (int trow = buffers[0].getItem(cnt).y - 1; trow <= buffers[0].getItem(cnt).y + 1; trow++)
                {
                    // The 3x3 window covers the 8 neighbors, the center being already marked;
                    // cells outside the bitmap are skipped.
                    if (tcol < 0 ||
                        trow < 0 ||
                        tcol >= visitedMap.width ||
                        trow >= visitedMap.height)
                        continue;
                    if ((0xff & visitedMap.getPixelSafe(tcol, trow)) == FitConstants.VISITED)
                        continue;
                    // Pixels without a value, or farther than r from the current mean angle, are
                    // rejected.
                    if (!AngleMath.isWithinAngle(normals.getAt(tcol, trow), nominalAngle, r))
                        continue;
                    //Add to list
                    buffers[0].append(new Pixel((short)tcol, (short)trow));
                    // Marking on append keeps a pixel from entering the list twice.
                    visitedMap.setPixelSafe(tcol, trow, FitConstants.VISITED);
                    // average the normal vector
                    avgx += (float)MathUtil.cos(normals.getAt(tcol, trow));
                    // Summing unit vectors instead of angles keeps the mean right across the ±π
                    // wrap; e.g. 3.1 and -3.1 average to π, not 0.
                    avgy += (float)MathUtil.sin(normals.getAt(tcol, trow));
                    // the averaged angle becomes the new nominal angle
                    nominalAngle = (float)MathUtil.atan2(avgy, avgx);
                }
            }
        }
        return nominalAngle;
    }


    /// <summary>
    ///Fit regional with ellipsis.
    /// </summary>
    /// <param name="rgs">Region.</param>
    /// <param name="normals">Weights.</param>
    /// <param name="r">Reference angle for the orientation</param>
    /// <param name="distS">Scale multiplier</param>
    /// <param name="lim">Limit for distance map</param>
    /// <returns>Oriented rect.</returns>
    public static OrientedRect fitEllipse(GenericList<Pixel> rgs, FloatBitmap normals, double r, double distS, double lim)
    {
        // Weighted mass center; fitRegion and shrinkRegion pass distmap as these weights.
        double xc = 0;
        double yc = 0;
        double we = 0;
        // compute region mass center
        for (int i = 0; i < rgs.size(); i++)
        {
            short xx = rgs.getItem(i).x;
            short yy = rgs.getItem(i).y;
            double weight = normals.getAt(xx, yy);
            xc += xx * weight;
            yc += yy * weight;
            we += weight;
        }

        // A zero or negative weight sum throws instead of dividing.
        if (we <= 0)
            throw new SystemException3("region2rect: weights sum equal to zero.");

        xc /= we;
        yc /= we;
        //compute region directional axes
        float ang = computeOrientation(rgs, xc, yc, normals, r, distS);

        double cosang = MathUtil.cos(ang);
        double sinang = MathUtil.sin(ang);
        // Extents start at 0, so the range always holds the center: minx <= 0 <= maxx.
        double maxx = 0;
        double minx = 0;
        double maxy = 0;
        double miny = 0;
        //loop around region pixels to find out bounding rect
        for (int jj = 0; jj < rgs.size(); jj++)
        {
            short xx = rgs.getItem(jj).x;
            short yy = rgs.getItem(jj).y;
            //Apply rigid transform with new axes
            double xp = (xx - xc) * cosang + (yy - yc) * sinang;
            // xp is the coordinate along the axis angle, yp the one across it.
            double yp = -(xx - xc) * sinang + (yy - yc) * cosang;

            if (xp > maxx) maxx = xp;
            if (xp < minx) minx = xp;
            if (yp > maxy) maxy = yp;
            if (yp < miny) miny = yp;
        }
        //create rect from bounding rect and axes
        OrientedRect currentRect = new OrientedRect();
        // End points lie on the axis through the center; e.g. center (5, 2), angle 0, minx -3 and
        // maxx 4 give (2, 2) and (9, 2).
        currentRect.setX1(xc + minx * cosang);
        currentRect.setY1(yc + minx * sinang);
        currentRect.setX2(xc + maxx * cosang);
        currentRect.setY2(yc + maxx * sinang);
        currentRect.setMinorAxis(maxy - miny);
        currentRect.setCenterX(xc);
        currentRect.setCenterY(yc);
        // This field receives the angle itself; its cosine and sine go to DeltaX and DeltaY as a
        // unit vector.
        currentRect.setCosAngle(ang);
        currentRect.setDeltaX(cosang);
        currentRect.setDeltaY(sinang);
        currentRect.setScale(distS);
        currentRect.setLimit(lim);
        // The minor axis is kept at 1 or more, so the width used by computeDensity is at least 1.
        if (currentRect.getMinorAxis() < 1)
            currentRect.setMinorAxis(1);

        return currentRect;
    }

    /// <summary>
    ///ComputeOrientation.
    /// </summary>
    /// <param name="rgs">Region</param>
    /// <param name="xc">Rect Center X Coordinate</param>
    /// <param name="yc">Rect Center Y Coordinate</param>
    /// <param name="normals">Normals to calc weights</param>
    /// <param name="handicapAngle">Reference angle.</param>
    /// <param name="alfa">Maximal distance from the reference angle</param>
    /// <returns>Orientation angle</returns>
    private static float computeOrientation(GenericList<Pixel> rgs, double xc, double yc, FloatBitmap normals, double handicapAngle, double alfa)
    {
        double m11 = 0;
        double m22 = 0;
        double m12 = 0;
        //compute inertia matrix
        for (int i = 0; i < rgs.size(); i++)
        {
            short xx = rgs.getItem(i).x;
            short yy = rgs.getItem(i).y;
            //Note: input for inertias are normals
            double weight = normals.getAt(xx, yy);
            // Second moments about the center: m11 from the y spread, m22 from the x spread, m12
            // the negated cross term.
            m11 += (yy - yc) * (yy - yc) * weight;
            m22 += (xx - xc) * (xx - xc) * weight;
            m12 -= (xx - xc) * (yy - yc) * weight;
        }

        //in case of empty matrix (all weights = 0)
        if ((MathUtil.abs(m11) < Double.MIN_VALUE) && (MathUtil.abs(m22) < Double.MIN_VALUE) && (MathUtil.abs(m12) < Double.MIN_VALUE))
            throw new SystemException3("Inertia matrix is incorrect.");

        // rp is the smaller eigenvalue of [[m11, m12], [m12, m22]] and the angle comes from its
        // eigenvector, using the row with the larger diagonal term. Example: pixels on a
        // horizontal line give m11 = 0, m12 = 0, rp = 0 and atan2(0, -m22) = π.
        double rp = 0.5 * (m11 + m22 - MathUtil.sqrt((m11 - m22) * (m11 - m22) + 4 * m12 * m12));
        double ang = (MathUtil.abs(m11) > MathUtil.abs(m22)) ? MathUtil.atan2(rp - m11, m12) : MathUtil.atan2(m12, rp - m22);

        // account for unique direction of versor
        if (AngleMath.angleDistance(ang, handicapAngle) > alfa)
            ang = ang + Math.PI;

        // The flip threshold is the distS that fitEllipse passes as alfa; after the flip the angle
        // may lie outside (-π, π].
        return (float)ang;
    }

    /// <summary>
    ///Grow and Fit region with ellipsis and then shrink if density less than minDensity.
    /// </summary>
    /// <param name="grownregion">Grown Region.</param>
    /// <param name="distmap">Weight Map of Image</param>
    /// <param name="distS">Scale multiplier</param>
    /// <param name="lim">Limit for distance map</param>
    /// <param name="rect">Rect to Fill</param>
    /// <param name="bitmap">Visited Cells Map Bitmap</param>
    /// <param name="normals">Normals.</param>
    /// <param name="minDen">Minimal Density</param>
    /// <returns>false if the region became too small, else true</returns>
    public static boolean fitRegion(GenericList<Pixel> grownregion, FloatBitmap distmap, double distS, double lim,
        OrientedRect[] rect, ByteBitmap2 bitmap, FloatBitmap normals, double minDen)
    {
        //Fitting a rect here and shrink
        if (AngleMath.computeDensity(grownregion.size(), rect[0]) >= minDen)
            return true; // we are done

        // Below minDen every pixel is released, then the region is regrown from its first pixel
        // with a tolerance taken from the local spread of normals.
        double den = 0;
        double den2 = 0;
        int ndist = 0;
        double cx = grownregion.getItem(0).x;
        double cy = grownregion.getItem(0).y;
        double cval = normals.getAt(grownregion.getItem(0).x, grownregion.getItem(0).y);

        for (int jj = 0; jj < grownregion.size(); jj++)
        {
            short xx = grownregion.getItem(jj).x;
            short yy = grownregion.getItem(jj).y;

            // Reset to unvisited so the regrow below may take these pixels again.
            bitmap.setPixelSafe(xx, yy, (byte)FitConstants.UNVISITED);

            // Only pixels within one minor axis of the first pixel add to the spread.
            if (GeometryUtils.distanceFloat(new PointF2((float)cx, (float)cy), new PointF2(xx, yy)) < rect[0].getMinorAxis())
            {
                //compute route angle distance in [-pi, pi]
                double rfd = AngleMath.normalizeAngle(normals.getAt(xx, yy), cval);
                den += rfd;
                den2 += rfd * rfd;
                ndist++;
            }
        }

        //then compute twice the standard deviation of the angle distances
        double m = den / ndist;
        // (den2 - 2m·den)/n + m² equals den2/n - m², so this is twice the standard deviation; e.g.
        // offsets 0.1, -0.1, 0.3, -0.3 give 2 * sqrt(0.05) ≈ 0.45.
        den = 2.0 * MathUtil.sqrt((den2 - 2.0 * m * den) / (double)ndist + m * m);

        GenericList[] buffer = new GenericList[1];
        // growRegion clears this same list before regrowing from its first pixel, so the seed is
        // copied out first.
        buffer[0] = grownregion;
        //Grow inside the inner region
        // The function updates regions and returns updated average angle
        float avgAngle = growRegion(grownregion.getItem(0).copy(), normals, buffer, bitmap, den);
        // if the region is too small to have a non degenerate rect
        // just stop
        grownregion = buffer[0];
        // Fewer than 2 pixels cannot give a rect with a length.
        if (grownregion.size() < 2)
            return false;
        //if the stop condition is not met, go for a new fit
        rect[0] = fitEllipse(grownregion, distmap, avgAngle, distS, lim);
        //measure density
        if (AngleMath.computeDensity(grownregion.size(), rect[0]) >= minDen)
        {
            return true;
        }
        else
        {
            buffer[0] = grownregion;
            // rect[0] now holds the regrown fit, which shrinkRegion starts from.
            boolean result = shrinkRegion(buffer, distmap, avgAngle, distS, lim, rect, bitmap, minDen);
            grownregion = buffer[0];
            return result;
        }
    }

    private static boolean shrinkRegion(GenericList<Pixel>[] reg, FloatBitmap distmap, double angle, double distS, double lim, OrientedRect[] rect, ByteBitmap2 bitmap, double minDen)
    {
        // Each pass cuts the radius to 75%, e.g. 40, 30, 22.5.
        final double coeffS = 0.75;
        // shrink starting from the current region
        //measure density
        double den = AngleMath.computeDensity(reg[0].size(), rect[0]);
        if (den >= minDen)
            return true;
        double cx = reg[0].getItem(0).x;
        double cy = reg[0].getItem(0).y;
        // The start radius is the larger distance from the first pixel to either end point.
        double dist1 = GeometryUtils.distanceFloat(new PointF2((float)cx, (float)cy), new PointF2((float)rect[0].getX1(), (float)rect[0].getY1()));
        double dist2 = GeometryUtils.distanceFloat(new PointF2((float)cx, (float)cy), new PointF2((float)rect[0].getX2(), (float)rect[0].getY2()));
        double ff = (dist1 > dist2) ? dist1 : dist2;
        while (den < minDen)
        {
            // compute new harder distance threshold
            ff = ff * coeffS;
            double td;
            //need to re-set to 0 the points outside the new threshold
            for (int i = 0; i < reg[0].size(); i++)
            {
                td = GeometryUtils.distanceFloat(new PointF2((float)cx, (float)cy), new PointF2(reg[0].getItem(i).x, reg[0].getItem(i).y));
                if (td > ff)
                {
                    bitmap.setPixelSafe(reg[0].getItem(i).x, reg[0].getItem(i).y, (byte)FitConstants.UNVISITED);
                    // Removed pixels are marked unvisited so other regions can take them; the
                    // index steps back because removeAt shifts the rest down. The first pixel is
                    // at distance 0 and always stays.
                    reg[0].removeAt(i);
                    i--;
                }
            }
            // stop if the region is too small, else fit another ellipse
            if (reg[0].size() < 2)
                return false;
            // Each refit keeps the reference angle from the regrow.
            rect[0] = fitEllipse(reg[0], distmap, angle, distS, lim);
            //measure density
            den = AngleMath.computeDensity(reg[0].size(), rect[0]);
        }

        // Reached only once the density meets minDen.
        return true;
    }



}
