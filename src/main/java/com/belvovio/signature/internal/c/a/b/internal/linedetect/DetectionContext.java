/*
 * Carries the working state of one detection run between stages: the orientation maps, a channel
 * image, the grown regions, the merged regions and the final candidates.
 */
package com.belvovio.signature.internal.c.a.b.internal.linedetect;

import java.util.ArrayList;
import java.util.List;

class DetectionContext {
    private OrientationMaps map;
    private ChannelImage image;
    private List<GradientAccumulator> regions;
    private List<GradientAccumulator> mergedRegions;
    private List<Candidate> candidates;

    public OrientationMaps getMap() {
        return map;
    }
    public void setMap(OrientationMaps map) {
        this.map = map;
    }
    public ChannelImage getImage() {
        return image;
    }
    public void setImage(ChannelImage image) {
        this.image = image;
    }
    public List<GradientAccumulator> getRegions() {
        return regions;
    }
    public void setRegions(List<GradientAccumulator> regions) {
        this.regions = regions;
    }
    public List<GradientAccumulator> getMergedRegions() {
        return mergedRegions;
    }
    public void setMergedRegions(List<GradientAccumulator> mergedRegions) {
        this.mergedRegions = mergedRegions;
    }
    public List<Candidate> getCandidates() {
        return candidates;
    }
    public void setCandidates(List<Candidate> candidates) {
        this.candidates = candidates;
    }

    /**
     * The three lists start empty so stages can add to them at once, while map and image stay null
     * until set; getters return the live lists, so a caller's additions show up in the context.
     */
    public DetectionContext()
    {
        setRegions(new ArrayList<GradientAccumulator>());
        setMergedRegions(new ArrayList<GradientAccumulator>());
        setCandidates(new ArrayList<Candidate>());
    }
}
