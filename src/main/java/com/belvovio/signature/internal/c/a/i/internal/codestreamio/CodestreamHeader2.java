/*
 * Holds codestream-wide decoding parameters on top of DecodingContext as independent properties:
 * tile grid and offsets, component precisions, coding style, tile parts, various counts, flags and
 * subsampling. No setter validates or copies its argument, and none updates another property. The
 * one computed member, getResolutionSetting, overrides the base method. It combines the
 * resolutionSet flag with two optional ResolutionDescriptor values into a ResolutionSetting and
 * prefers the primary descriptor over the fallback.
 */
package com.belvovio.signature.internal.c.a.i.internal.codestreamio;

import com.belvovio.signature.internal.c.a.i.ResolutionSetting;

public class CodestreamHeader2 extends DecodingContext {
    private long tileWidth;
    private long tileHeight;
    private long tileOffsetX;
    private long tileOffsetY;
    /**
     * Stored by reference because the setter does not copy, so later changes to the caller's array
     * show up through getComponentPrecisions.
     */
    private long[] componentPrecisions;
    /**
     * Starts as a new CodingStyle2, so getCodingParams returns a non-null object until a caller
     * explicitly sets null.
     */
    private CodingStyle2 codingParams = new CodingStyle2();
    /**
     * Shared with the caller in the same way as componentPrecisions; the array is neither copied
     * nor checked for length or nulls.
     */
    private ConstructorMember[] tileParts;
    private long numLayers;
    private long numLevels;
    private boolean usesSop;
    private long progressionOrder;
    private long codeBlockWidthExp;
    private long codeBlockHeightExp;

    private boolean usesEph;
    private long xOffset;
    private long yOffset;
    private long xSubsampling;
    private long ySubsampling;
    private long componentCount;
    private long quantStyle;
    private long resolutionCount;

    /**
     * Gate for getResolutionSetting: while it is false, that method returns null even if one or
     * both descriptors are set.
     */
    private boolean resolutionSet;
    /**
     * Both descriptors start null. The primary is consulted first, and the fallback only matters
     * while the primary stays null.
     */
    private ResolutionDescriptor primaryResolution = null;
    private ResolutionDescriptor fallbackResolution = null;

    public CodestreamHeader2() {
        resolutionSet = false;
    }

    /**
     * @return Tile width.
     */
    public long getTileWidth() {
        return tileWidth;
    }

    /**
     * @param tileWidth Tile width.
     */
    public void setTileWidth(long tileWidth) {
        this.tileWidth = tileWidth;
    }

    /**
     * @return Tile height.
     */
    public long getTileHeight() {
        return tileHeight;
    }

    /**
     * @param tileHeight Tile height.
     */
    public void setTileHeight(long tileHeight) {
        this.tileHeight = tileHeight;
    }

    /**
     * @return Horizontal tile offset.
     */
    public long getTileOffsetX() {
        return tileOffsetX;
    }

    /**
     * @param tileOffsetX Horizontal tile offset.
     */
    public void setTileOffsetX(long tileOffsetX) {
        this.tileOffsetX = tileOffsetX;
    }

    /**
     * @return Vertical tile offset.
     */
    public long getTileOffsetY() {
        return tileOffsetY;
    }

    /**
     * @param tileOffsetY Vertical tile offset.
     */
    public void setTileOffsetY(long tileOffsetY) {
        this.tileOffsetY = tileOffsetY;
    }

    /**
     * @return Precisions of all components.
     */
    public long[] getComponentPrecisions() {
        return componentPrecisions;
    }

    /**
     * @param componentPrecisions Precisions of all components.
     */
    public void setComponentPrecisions(long[] componentPrecisions) {
        this.componentPrecisions = componentPrecisions;
    }

    /**
     * @return The coding parameters.
     */
    public CodingStyle2 getCodingParams() {
        return codingParams;
    }

    /**
     * @param codingParams The coding parameters.
     */
    public void setCodingParams(CodingStyle2 codingParams) {
        this.codingParams = codingParams;
    }

    /**
     * @return The tile parts.
     */
    public ConstructorMember[] getTileParts() {
        return tileParts;
    }

    /**
     * @param tileParts The tile parts.
     */
    public void setTileParts(ConstructorMember[] tileParts) {
        this.tileParts = tileParts;
    }

    /**
     * Number of quality layers.
     */
    public long getNumLayers() {
        return numLayers;
    }

    public void setNumLayers(long numLayers) {
        this.numLayers = numLayers;
    }

    /**
     * Number of decomposition levels.
     */
    public long getNumLevels() {
        return numLevels;
    }

    public void setNumLevels(long numLevels) {
        this.numLevels = numLevels;
    }

    public boolean isUsesSop() {
        return usesSop;
    }

    public void setUsesSop(boolean usesSop) {
        this.usesSop = usesSop;
    }

    /**
     * The progression order.
     */
    public long getProgressionOrder() {
        return progressionOrder;
    }

    public void setProgressionOrder(long progressionOrder) {
        this.progressionOrder = progressionOrder;
    }

    public long getCodeBlockWidthExp() {
        return codeBlockWidthExp;
    }

    public void setCodeBlockWidthExp(long codeBlockWidthExp) {
        this.codeBlockWidthExp = codeBlockWidthExp;
    }

    public long getCodeBlockHeightExp() {
        return codeBlockHeightExp;
    }

    public void setCodeBlockHeightExp(long codeBlockHeightExp) {
        this.codeBlockHeightExp = codeBlockHeightExp;
    }

    public boolean isUsesEph() {
        return usesEph;
    }

    public void setUsesEph(boolean usesEph) {
        this.usesEph = usesEph;
    }

    public long getXOffset() {
        return xOffset;
    }

    public void setXOffset(long xOffset) {
        this.xOffset = xOffset;
    }

    public long getYOffset() {
        return yOffset;
    }

    public void setYOffset(long yOffset) {
        this.yOffset = yOffset;
    }

    public long getXSubsampling() {
        return xSubsampling;
    }

    public void setXSubsampling(long xSubsampling) {
        this.xSubsampling = xSubsampling;
    }

    public long getYSubsampling() {
        return ySubsampling;
    }

    public void setYSubsampling(long ySubsampling) {
        this.ySubsampling = ySubsampling;
    }

    public long getComponentCount() {
        return componentCount;
    }

    public void setComponentCount(long componentCount) {
        this.componentCount = componentCount;
    }

    public long getQuantStyle() {
        return quantStyle;
    }

    public void setQuantStyle(long quantStyle) {
        this.quantStyle = quantStyle;
    }

    public long getResolutionCount() {
        return resolutionCount;
    }

    public void setResolutionCount(long resolutionCount) {
        this.resolutionCount = resolutionCount;
    }

    /**
     * @return The resolution taken from the primary descriptor, else from the fallback one;
     * null when no resolution is set.
     */
    @Override
    public ResolutionSetting getResolutionSetting() {
        // Starting at null is what makes the method return null whenever resolutionSet is false.
        ResolutionSetting resolutionSetting = null;
        if (resolutionSet) {
            // Created as soon as the flag is true, before either descriptor is checked. With the
            // flag true and both descriptors null, the caller gets a ResolutionSetting whose
            // resolutions were never set, not null.
            resolutionSetting = new ResolutionSetting();
            if (primaryResolution != null) {
                // Both axes come from the same descriptor and are never mixed. For example, with
                // primary and fallback both present, only the primary's horizontal and vertical
                // values are used.
                resolutionSetting.setHorizontalResolution(primaryResolution.getHorizontalResolution());
                resolutionSetting.setVerticalResolution(primaryResolution.getVerticalResolution());
            } else if (fallbackResolution != null) {
                resolutionSetting.setHorizontalResolution(fallbackResolution.getHorizontalResolution());
                resolutionSetting.setVerticalResolution(fallbackResolution.getVerticalResolution());
            }
        }
        return resolutionSetting;
    }

    public boolean isResolutionSet() {
        return resolutionSet;
    }

    /**
     * Independent of the descriptor setters: a caller must set a descriptor and also set this flag
     * to true before getResolutionSetting returns anything.
     */
    public void setResolutionSet(boolean resolutionSet) {
        this.resolutionSet = resolutionSet;
    }

    public ResolutionDescriptor getPrimaryResolution() {
        return primaryResolution;
    }

    public void setPrimaryResolution(ResolutionDescriptor primaryResolution) {
        this.primaryResolution = primaryResolution;
    }

    public ResolutionDescriptor getFallbackResolution() {
        return fallbackResolution;
    }

    public void setFallbackResolution(ResolutionDescriptor fallbackResolution) {
        this.fallbackResolution = fallbackResolution;
    }

}
