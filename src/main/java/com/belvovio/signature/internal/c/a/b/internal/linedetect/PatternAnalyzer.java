/*
 * Finds candidate regions in a grayscale bitmap by running an oriented-filter and region-growing
 * pipeline, all from the constructor. collectResults calls analyzeRegion, which runs processBlock
 * one or more times at different subsampling factors. Every run appends its merged regions to
 * blocks, which AccumulatorFilter then prunes and CandidateBuilder turns into the list
 * getCandidates returns. abortCheck.shouldAbort(true) is called between steps so a long run can be
 * stopped. An optional DetectionContext listener receives the intermediate maps, images, regions
 * and candidates.
 */
package com.belvovio.signature.internal.c.a.b.internal.linedetect;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.imaging.analysis.recognition.internal.decoding.Decoder;

import java.util.ArrayList;
import java.util.List;

public class PatternAnalyzer implements CandidateSource {
    protected ByteBitmap2 bitmap;
    /**
     * cellSize, gap and maxSize reach processBlock as sourceWidth, binSize and pixelStep.
     */
    protected int cellSize = 5;
    protected int gap = 2;
    protected int maxSize = 10;
    protected List<GradientAccumulator> blocks = new ArrayList<GradientAccumulator>();
    protected List<Candidate> results = new ArrayList<Candidate>();
    public DetectionContext listener;
    /**
     * Cleared by the first processBlock run with a factor of at most 2, so the extra
     * OrientedFilter pass happens at most once per instance.
     */
    private boolean firstPass = true;

    /**
     * Callers pass the subsampling factor as sourceHeight; multiplied by sourceWidth, it sets the
     * size argument given to RegionGrower. tallyHolder is a one-slot array handed to
     * refineRegions, and callers read slot 0 afterwards. Each run adds to blocks rather than
     * replacing them.
     */
    protected void processBlock(ByteBitmap2 block, int sourceWidth, int sourceHeight, int binSize, float pixelStep, int width, int height, CoverageTally[] tallyHolder, AbortCheck abortCheck) {
        abortCheck.shouldAbort(true);
        OrientationMaps filterChannels = ImageFilters.createFilterChannels(block, sourceWidth, pixelStep, abortCheck);
        if (this.listener != null) {
            this.listener.setMap(filterChannels);
        }

        abortCheck.shouldAbort(true);
        filterChannels.computeOrientations();
        // Only the first run at factor 1 or 2 gets oriented filtering and a second orientation
        // pass.
        if (this.firstPass && sourceHeight <= 2) {
            this.firstPass = false;
            abortCheck.shouldAbort(true);
            filterChannels = OrientedFilter.filter(filterChannels);
            abortCheck.shouldAbort(true);
            filterChannels.computeOrientations();
        }

        abortCheck.shouldAbort(true);
        OrientationMaps channelResult = ImageFilters.cleanMask(filterChannels, binSize);
        abortCheck.shouldAbort(true);
        ChannelImage channelImage = ImageFilters.computeChannels(channelResult, binSize, abortCheck);
        abortCheck.shouldAbort(true);
        channelImage = ImageFilters.enhanceContrast(channelImage, abortCheck);
        abortCheck.shouldAbort(true);
        channelImage.normalize();
        if (this.listener != null) {
            this.listener.setImage(channelImage);
        }

        abortCheck.shouldAbort(true);
        // Regions are grown on the block subsampled by sourceWidth, the same value ImageFilters
        // received.
        ByteBitmap2 blockForRegions = BitmapTransforms.subsampleNearest(block, sourceWidth);
        abortCheck.shouldAbort(true);
        List regions = RegionGrower.findRegions(channelImage, blockForRegions, sourceHeight * sourceWidth, sourceHeight);
        if (this.listener != null) {
            this.listener.getRegions().addAll(regions);
        }

        abortCheck.shouldAbort(true);
        List mergedRegions = RegionGrower.refineRegions(regions, channelImage, blockForRegions, sourceHeight * sourceWidth, sourceHeight, width, height, tallyHolder);
        abortCheck.shouldAbort(true);
        if (this.listener != null) {
            this.listener.getMergedRegions().addAll(mergedRegions);
        }

        this.blocks.addAll(mergedRegions);
    }

    /**
     * Here sourceWidth is the scale. Scale 0 processes the block at full size with factor 1. Other
     * scales subsample by 2 × scale (scale 1 gives 2, scale 3 gives 6). The block may then be
     * rerun: at full size when scale is 1 and the tally shows few dark-row runs, and as a thinned
     * copy when isValidCandidate accepts the tally.
     */
    protected void analyzeRegion(ByteBitmap2 block, int sourceWidth, AbortCheck abortCheck) {
        float diagonal = MathUtil.diagonal(block.width, block.height);
        CoverageTally coverage = null;
        if (sourceWidth == 0) {
            abortCheck.shouldAbort(true);
            CoverageTally[] tallies = new CoverageTally[] { coverage };
            processBlock(block, this.cellSize, 1, this.gap, this.maxSize, this.bitmap.width, this.bitmap.height, tallies, abortCheck);
            coverage = tallies[0];
        } else {
            abortCheck.shouldAbort(true);
            ByteBitmap2 block2 = BitmapTransforms.subsampleNearest(block, 2 * sourceWidth);
            abortCheck.shouldAbort(true);
            CoverageTally[] tallies = new CoverageTally[] { coverage };
            processBlock(block2, this.cellSize, 2 * sourceWidth, this.gap, this.maxSize, this.bitmap.width, this.bitmap.height, tallies, abortCheck);
            coverage = tallies[0];

            abortCheck.shouldAbort(true);
            // Tall, well-covered tallies (over 100 rows, total over 200, more than 50 percent) are
            // rerun at full resolution with at most 6 dark-row runs. Small blocks (diagonal up to
            // 100, highCount under 200) allow up to 7. Any rerun adds its regions to blocks.
            if (sourceWidth == 1 && coverage.bitmap != null && coverage.bitmap.height > 100 && coverage.total > 200 && coverage.getPercentage() > 50.0f) {
                int stripes = countStripes(coverage.bitmap);
                if (stripes <= 6) {
                    CoverageTally[] retryTallies = new CoverageTally[1];
                    processBlock(block, this.cellSize, 1, this.gap, this.maxSize, this.bitmap.width, this.bitmap.height, retryTallies, abortCheck);
                    CoverageTally retryCoverage = retryTallies[0];
                }
            } else if (diagonal <= 100.0f && sourceWidth == 1 && coverage.bitmap != null && coverage.bitmap.height > 2 && coverage.highCount < 200) {
                int stripes = countStripes(coverage.bitmap);
                if (stripes <= 7) {
                    abortCheck.shouldAbort(true);
                    CoverageTally[] retryTallies = new CoverageTally[1];
                    processBlock(block, this.cellSize, 1, this.gap, this.maxSize, this.bitmap.width, this.bitmap.height, retryTallies, abortCheck);
                    CoverageTally retryCoverage = retryTallies[0];
                }
            }

            abortCheck.shouldAbort(true);
            if (this.isValidCandidate(coverage)) {
                abortCheck.shouldAbort(true);
                // binarize changes block2 in place, and the thinned copy is built from that
                // quantized image.
                binarize(block2);
                abortCheck.shouldAbort(true);
                ByteBitmap2 thinned = Decoder.thin(block2);
                abortCheck.shouldAbort(true);
                CoverageTally[] thinnedTallies = new CoverageTally[]{coverage};
                processBlock(thinned, this.cellSize, 2 * sourceWidth, this.gap, this.maxSize, this.bitmap.width, this.bitmap.height, thinnedTallies, abortCheck);
                CoverageTally thinnedCoverage = thinnedTallies[0];
            }
        }
    }

    // Longest run of consecutive rows that contain a pixel darker than 250.
    private static int countStripes(ByteBitmap2 image) {
        // edgeCount marks whether the current run is white (1) or dark (0). A dark run is measured
        // when the row type changes, and the last row extends it. Rows dark, dark, white, dark
        // return 2.
        int currentRun = 0;
        int edgeCount = 0;
        int bestRun = 0;

        for(int row = 0; row < image.height; ++row) {
            boolean allWhite = true;

            for(int col = 0; col < image.width; ++col) {
                if ((image.getPixelFast(col, row) & 255) < 250) {
                    allWhite = false;
                    break;
                }
            }

            if (row != 0) {
                boolean lastRow = row == image.height - 1;
                if (edgeCount == (allWhite ? 1 : 0) && !lastRow) {
                    ++currentRun;
                } else {
                    if (edgeCount == 0) {
                        if (lastRow) {
                            ++currentRun;
                        }

                        if (currentRun > bestRun) {
                            bestRun = currentRun;
                        }
                    }

                    edgeCount = edgeCount == 0 ? 1 : 0;
                    currentRun = 1;
                }
            } else {
                edgeCount = allWhite ? 1 : 0;
                currentRun = 1;
            }
        }

        return bestRun;
    }

    // Quantizes every pixel to 0, 120 or 255.
    private static void binarize(ByteBitmap2 target) {
        // & 255 reads the byte as 0 to 255; 255 is written back as byte -1.
        for(int x = 0; x < target.width; ++x) {
            for(int y = 0; y < target.height; ++y) {
                if ((target.getPixel(x, y) & 255) < 10) {
                    target.setPixel(x, y, (byte)0);
                } else if ((target.getPixel(x, y) & 255) < 120) {
                    target.setPixel(x, y, (byte)120);
                } else {
                    target.setPixel(x, y, (byte)-1);
                }
            }
        }

    }

    /**
     * Accepts only totals from 201 to 299 with a bitmap, when lowCount and highCount as percents
     * of bitmap pixels differ by at least 9 points. Blocks found so far must also be under 2
     * percent of total, or under 3 percent if the difference exceeds 35. E.g. total 250 with 4
     * blocks gives 1.6 percent.
     */
    private boolean isValidCandidate(CoverageTally coverage) {
        if (coverage.total >= 200 && coverage.total <= 400) {
            if (coverage.bitmap == null) {
                return false;
            } else {
                float blocksPercent = 100.0F * (float)this.blocks.size() / (float)coverage.total;
                if (coverage.total > 200 && coverage.total < 300) {
                    float lowerPercent = 100.0F * (float)coverage.lowCount / (float)(coverage.bitmap.width * coverage.bitmap.height);
                    float middlePercent = 100.0F * (float)coverage.highCount / (float)(coverage.bitmap.width * coverage.bitmap.height);
                    int threshold = 2;
                    if (MathUtil.abs(lowerPercent - middlePercent) < 9.0F) {
                        return false;
                    } else if (blocksPercent < (float)threshold) {
                        return true;
                    } else {
                        if (blocksPercent < (float)(threshold + 1) && MathUtil.abs(lowerPercent - middlePercent) > 35.0F) {
                            return true;
                        }

                        return false;
                    }
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * analyzeRegion fills blocks, the filter prunes them, and only then are candidates built
     * against the full bitmap size. bitmap must be set beforehand, since analyzeRegion reads its
     * width and height.
     */
    protected void collectResults(ByteBitmap2 image, int scale, AbortCheck abortCheck) {
        abortCheck.shouldAbort(true);
        this.analyzeRegion(image, scale, abortCheck);
        abortCheck.shouldAbort(true);
        this.blocks = AccumulatorFilter.filter(this.blocks);
        abortCheck.shouldAbort(true);
        this.results = CandidateBuilder.build(this.blocks, this.bitmap.width, this.bitmap.height);
        abortCheck.shouldAbort(true);
        if (this.listener != null) {
            this.listener.getCandidates().addAll(this.results);
        }
    }

    public PatternAnalyzer(ByteBitmap2 image, int scale, AbortCheck abortCheck) {
        this.bitmap = image;
        this.collectResults(this.bitmap, scale, abortCheck);
    }

    /**
     * The listener is created before collectResults so every stage is recorded.
     */
    public PatternAnalyzer(ByteBitmap2 image, int scale, boolean withListener, AbortCheck abortCheck) {
        if (withListener) {
            this.listener = new DetectionContext();
        }

        this.bitmap = image;
        this.collectResults(this.bitmap, scale, abortCheck);
    }

    /**
     * Returns the results list itself, not a copy.
     */
    @Override
    public List<Candidate> getCandidates() {
        return this.results;
    }
}
