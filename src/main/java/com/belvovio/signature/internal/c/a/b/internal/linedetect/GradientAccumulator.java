/*
 * Collects the pixels of one region together with running sums of four oriented-filter responses,
 * a horizontal gradient and an energy channel, then turns those sums into a shape profile and
 * decides whether the region is kept. accumulate is called once per pixel and keeps the means and
 * dominant direction current after every call. analyze must run after all pixels are in: it fills
 * profile in a fixed order, and each step reads what the previous one wrote. passesFilter reads
 * that profile, so it needs analyze first, and it may threshold the source region to measure how
 * many member pixels fall on dark ground.
 */
package com.belvovio.signature.internal.c.a.b.internal.linedetect;

import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;

import java.util.Arrays;

public class GradientAccumulator {
    public GenericList<IntPoint> points = new GenericList<IntPoint>();
    public Rect2 bounds = new Rect2();
    /**
     * Raw per-orientation sums indexed by Orientation.index(); computeOrientationRange works on a
     * copy, so these stay unshifted.
     */
    public float[] orientationSums = new float[4];
    public float sumHorizontal = 0.0f;
    public float sumEnergy = 0.0f;
    public float[] orientationMeans = new float[4];
    public float meanEnergy = 0.0f;
    /**
     * Index of the largest entry in orientationMeans, recomputed on every accumulate call.
     */
    public int dominantDirection = 0;
    /**
     * passesFilter squares spacingX to turn the point count into a pixel-area estimate, e.g. 500
     * points at spacing 2 count as 2000 pixels.
     */
    public int spacingX = 1;
    public int spacingY = 1;
    public RegionStats profile = new RegionStats();
    public boolean isVertical = false;
    public boolean isHorizontal = false;
    /**
     * Smallest estimated pixel area that passesFilter accepts.
     */
    private final int minArea;

    public GradientAccumulator(int minArea) {
        this.minArea = minArea;
    }

    /**
     * Reads the same (x, y) from every channel of channelImage, so each channel must cover that
     * coordinate. Means are rebuilt from the sums on each call, and the point is added first, so
     * the divisor is never zero.
     */
    public void accumulate(ChannelImage channelImage, int x, int y) {
        IntPoint position = new IntPoint(x, y);
        this.points.add(position);
        this.orientationSums[Orientation.Horizontal.index()] += channelImage.horizontalChannel().getPixel(x, y);
        this.orientationSums[Orientation.Angle45.index()] += channelImage.diagonal45Channel().getPixel(x, y);
        this.orientationSums[Orientation.Vertical.index()] += channelImage.verticalChannel().getPixel(x, y);
        this.orientationSums[Orientation.Angle135.index()] += channelImage.diagonal135Channel().getPixel(x, y);
        this.sumHorizontal += channelImage.gradientX().getPixel(x, y);
        this.sumEnergy += channelImage.energy().getPixel(x, y);
        this.meanEnergy = this.sumEnergy / (float)this.points.size();

        for(int i = 0; i < this.orientationSums.length; ++i) {
            this.orientationMeans[i] = this.orientationSums[i] / (float)this.points.size();
        }

        float maxValue = 0.0f;
        int dominantDir = 0;

        // Only strictly larger values replace the current best, so ties go to the lower index, and
        // if every mean is 0 or below, direction 0 is kept.
        for(int i = 0; i < this.orientationMeans.length; ++i) {
            float value = this.orientationMeans[i];
            if (maxValue < value) {
                dominantDir = i;
                maxValue = value;
            }
        }

        this.dominantDirection = dominantDir;
    }

    public boolean isValid() {
        return false;
    }

    /**
     * Turns the shifted orientation values into an angle in radians and a strength. It takes the
     * dominant index from profile.pixelCount, which computeOrientationRange sets, so that method
     * must run first.
     */
    private void computeDominantAngle() {
        int dominantIdx = this.profile.pixelCount;
        float[] values = Arrays.copyOf(this.profile.featureValues, this.profile.featureValues.length);
        int idxB = ImageFilters.mapIndex(dominantIdx);
        float secondVal = 0.0F;
        int secondIdx = 0;

        int i;
        // Finds the strongest remaining orientation, skipping the dominant one and its
        // ImageFilters.mapIndex partner; if no value is positive, secondIdx stays 0 and secondVal
        // stays 0.
        for(i = 0; i < values.length; ++i) {
            if (i != dominantIdx && i != idxB && secondVal < values[i]) {
                secondIdx = i;
                secondVal = values[i];
            }
        }

        i = ImageFilters.mapIndex(secondIdx);
        // separation compares the runner-up with its own mapIndex partner.
        float separation = Math.abs(secondVal - values[i]);
        float adjustedStrength = values[dominantIdx];
        // A dominant value of at most three times the separation is raised by the separation, e.g.
        // 5 with separation 2 becomes 7.
        if (adjustedStrength <= 3.0F * separation) {
            adjustedStrength += separation;
        }

        float direction = 1.0F;
        float baseAngle = 0.0F;
        // Base angles are 0 for index 0, π/4 for 1, π/2 for 2 and -π/4 for 3. The offset turns
        // negative when the runner-up is the index just before the dominant one, with 3 counted as
        // just before 0.
        switch(dominantIdx) {
            case 0:
                baseAngle = 0.0F;
                if (3 == secondIdx) {
                    direction = -1.0F;
                }
                break;
            case 1:
                baseAngle = 0.7853982F;
                if (0 == secondIdx) {
                    direction = -1.0F;
                }
                break;
            case 2:
                baseAngle = 1.5707964F;
                if (1 == secondIdx) {
                    direction = -1.0F;
                }
                break;
            case 3:
                baseAngle = -0.7853982F;
                if (2 == secondIdx) {
                    direction = -1.0F;
                }
        }

        // The offset is π/8 scaled by separation over the dominant value. With dominant index 1 at
        // value 8, runner-up 2 and separation 2, it is π/4 + π/8 × 0.25 ≈ 0.884, and strength is 8
        // + 2 = 10 because 8 > 6. weightSum holds this angle.
        float computedAngle = baseAngle + direction * (0.3926991F * (separation / values[dominantIdx]));
        this.profile.strength = adjustedStrength + separation;
        this.profile.weightSum = computedAngle;
    }

    /**
     * Shifts a copy of the sums so the minimum becomes 0, then stores the minimum, the shifted
     * maximum, its first index and the shifted array. For sums [4, 10, 6, 2], features are [2, 8,
     * 4, 0], maxValue is 8 and the index is 1. meanValue is the sum of indices 1 to 3 less the
     * unshifted maximum, here 18 − 10 = 8.
     */
    private void computeOrientationRange() {
        float tempSum = 0.0F;
        int maxIdx = 0;
        float[] normalized = Arrays.copyOf(this.orientationSums, this.orientationSums.length);
        float minimum = normalized[0];
        float maximum = normalized[0];

        // The sum starts at index 1, leaving out the first orientation.
        for(int idx = 1; idx < normalized.length; ++idx) {
            tempSum += normalized[idx];
            if (normalized[idx] < minimum) {
                minimum = normalized[idx];
            }

            if (maximum < normalized[idx]) {
                maximum = normalized[idx];
            }
        }

        tempSum -= maximum;

        for(int idx = 0; idx < normalized.length; ++idx) {
            normalized[idx] -= minimum;
        }

        float totalSum = normalized[0];

        for(int idx = 1; idx < normalized.length; ++idx) {
            if (totalSum < normalized[idx]) {
                totalSum = normalized[idx];
            }
        }

        // On a tie for the maximum, the first index wins.
        for(int idx = 0; idx < normalized.length; ++idx) {
            if (totalSum == normalized[idx]) {
                maxIdx = idx;
                break;
            }
        }

        this.profile.minValue = minimum;
        this.profile.maxValue = totalSum;
        this.profile.meanValue = tempSum;
        this.profile.featureValues = normalized;
        this.profile.pixelCount = maxIdx;
    }

    /**
     * Draws four edge lines at the profile angle through the extreme points of a BoundingBox of
     * all points, intersects them into corners and measures two sides. When |angle| exceeds π/4,
     * top and bottom use lineThroughPointAtAngleInt and left and right use the Alt variant;
     * otherwise the two are swapped.
     */
    private void computeBoundaryLines(int imgWidth, int imgHeight) {
        this.profile.bounds = new BoundingBox(this.points);
        new LineGeometry(new IntPoint(0, 0), new IntPoint(0, imgHeight - 1));
        new LineGeometry(new IntPoint(0, 0), new IntPoint(imgWidth - 1, 0));
        boolean useFirstAxis = 0.7853981633974483 < (double)Math.abs(this.profile.weightSum);
        if (useFirstAxis) {
            this.profile.topEdge = GeometryUtils.lineThroughPointAtAngleInt(this.profile.weightSum, this.profile.bounds.minFirst);
            this.profile.bottomEdge = GeometryUtils.lineThroughPointAtAngleInt(this.profile.weightSum, this.profile.bounds.maxFirst);
            this.profile.leftEdge = GeometryUtils.lineThroughPointAtAngleAltInt(this.profile.weightSum, this.profile.bounds.minSecond);
            this.profile.rightEdge = GeometryUtils.lineThroughPointAtAngleAltInt(this.profile.weightSum, this.profile.bounds.maxSecond);
        } else {
            this.profile.topEdge = GeometryUtils.lineThroughPointAtAngleAltInt(this.profile.weightSum, this.profile.bounds.minFirst);
            this.profile.bottomEdge = GeometryUtils.lineThroughPointAtAngleAltInt(this.profile.weightSum, this.profile.bounds.maxFirst);
            this.profile.leftEdge = GeometryUtils.lineThroughPointAtAngleInt(this.profile.weightSum, this.profile.bounds.minSecond);
            this.profile.rightEdge = GeometryUtils.lineThroughPointAtAngleInt(this.profile.weightSum, this.profile.bounds.maxSecond);
        }

        // Each corner call is given a fresh IntPoint as its fallback.
        this.profile.topLeftPoint = GeometryUtils.intersectAxesOrDefaultInt(this.profile.topEdge, this.profile.leftEdge, new IntPoint());
        this.profile.topRightPoint = GeometryUtils.intersectAxesOrDefaultInt(this.profile.topEdge, this.profile.rightEdge, new IntPoint());
        this.profile.bottomLeftPoint = GeometryUtils.intersectAxesOrDefaultInt(this.profile.bottomEdge, this.profile.leftEdge, new IntPoint());
        this.profile.bottomRightPoint = GeometryUtils.intersectAxesOrDefaultInt(this.profile.bottomEdge, this.profile.rightEdge, new IntPoint());
        // profile.area and profile.perimeter receive two corner-to-corner side lengths. The branch
        // swaps which side goes to which field, matching the swap of edge functions above.
        if (useFirstAxis) {
            this.profile.area = GeometryUtils.distanceInt(this.profile.topLeftPoint, this.profile.bottomLeftPoint);
            this.profile.perimeter = GeometryUtils.distanceInt(this.profile.topLeftPoint, this.profile.topRightPoint);
        } else {
            this.profile.area = GeometryUtils.distanceInt(this.profile.topLeftPoint, this.profile.topRightPoint);
            this.profile.perimeter = GeometryUtils.distanceInt(this.profile.topLeftPoint, this.profile.bottomLeftPoint);
        }

    }

    /**
     * Axis-aligned box over the extreme points with inclusive size, so x from 10 to 19 gives width
     * 10.
     */
    private void computeBoundingBox() {
        this.profile.shape = new Rect2(this.profile.bounds.minSecond.getX(), this.profile.bounds.minFirst.getY(), this.profile.bounds.maxSecond.getX() - this.profile.bounds.minSecond.getX() + 1, this.profile.bounds.maxFirst.getY() - this.profile.bounds.minFirst.getY() + 1);
    }

    /**
     * Runs the profile steps in the one order their data flow allows. Only the image size is taken
     * from sourceImage. cost is the share of the box covered by points, e.g. 50 points in a 10 by
     * 10 box give 0.5.
     */
    public void analyze(ByteBitmap2 sourceImage) {
        this.computeOrientationRange();
        this.computeDominantAngle();
        this.computeBoundaryLines(sourceImage.width, sourceImage.height);
        this.computeBoundingBox();
        this.profile.cost = 1.0F * (float)this.points.size() / (float)(this.profile.shape.getWidth() * this.profile.shape.getHeight());
    }

    /**
     * Crops region to the bounding box, masks it and applies an Otsu threshold, then counts points
     * that land on 0. Points are shifted by the box origin because the crop starts at (0, 0).
     * energy is that count over all points, e.g. 30 of 120 gives 0.25.
     */
    private void computeCoverage(ByteBitmap2 region) {
        ByteBitmap2 binaryRegion = Thresholder.applyOtsuThreshold(BitmapTransforms.maskWith(region, BitmapTransforms.cropRegion(region, this.profile.shape)));
        int originX = this.profile.shape.getX();
        int originY = this.profile.shape.getY();
        this.profile.score = 0.0F;

        for(int i = 0; i < this.points.size(); ++i) {
            IntPoint point = this.points.get(i);
            if (binaryRegion.getPixel(point.getX() - originX, point.getY() - originY) == 0) {
                ++this.profile.score;
            }
        }

        this.profile.energy = this.profile.score / (float)this.points.size();
    }

    /**
     * Checks run in order: area estimate, then horizontal gradient against energy under shape
     * conditions, then dark coverage. analyze must already have run. width × height is the area
     * used for density ratios.
     */
    public boolean passesFilter(ByteBitmap2 region, int width, int height) {
        float totalPixels = (float)(this.points.size() * this.spacingX * this.spacingX);
        float regionArea = (float)(width * height);
        if (totalPixels < this.minArea) {
            return false;
        } else if (this.sumEnergy / 3.0F < this.sumHorizontal && (!(4.0F <= this.profile.maxValue / this.profile.meanValue) || !(2.5 <= this.profile.perimeter / this.profile.area))) {
            return false;
        } else if (this.sumEnergy / 2.0F < this.sumHorizontal) {
            return false;
        } else if (this.points.size() * 2.15F < (float)(this.profile.area * this.profile.perimeter) && this.sumEnergy / 6.0F < this.sumHorizontal) {
            return false;
        } else if (this.profile.perimeter < this.profile.area / 4.0 && this.profile.perimeter * (float)this.spacingX < 60.0) {
            return false;
        } else if (this.sumEnergy / 10.0F < this.sumHorizontal && this.profile.perimeter < this.profile.area / 5.0) {
            return false;
        } else {
            // Coverage needs a threshold pass over the region, so it runs only for regions that
            // survived the cheaper checks.
            this.computeCoverage(region);
            // Coverage below 0.23 with perimeter at most 1.5 × area still passes when the area
            // estimate is under 20000 and covers over 0.4 of the region. It also passes when
            // horizontal is under a fifteenth of energy and coverage is above 0.1.
            if (this.profile.energy < 0.23) {
                if (!(this.profile.area * 1.5 < this.profile.perimeter)) {
                    if (totalPixels < 20000.0F) {
                        if (!(0.4 < (double)(totalPixels / regionArea))) {
                            if (!(this.sumHorizontal < this.sumEnergy / 15.0F)) {
                                return false;
                            }

                            if (!(0.1 < this.profile.energy)) {
                                return false;
                            }
                        }
                    } else if (!(this.sumHorizontal < this.sumEnergy / 15.0F) || !(0.1 < this.profile.energy)) {
                        return false;
                    }
                }
            }

            // Coverage under 0.1 with perimeter/area below 2.5 passes only if coverage is at least
            // 0.02. The region must also cover at most 0.004 of the area or have a side ratio of 2
            // or more.
            if (this.profile.energy < 0.1 && this.profile.perimeter / this.profile.area < 2.5) {
                if (!(totalPixels / regionArea > 0.004) || !(this.profile.perimeter / this.profile.area < 2.0)) {
                    if (!(this.profile.energy < 0.02)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }
}
