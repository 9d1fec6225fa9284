package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

import java.util.HashMap;
import java.util.Map;

/**
 * Rendering options.
 */
public class RenderOptions {
    /**
     * Every feature flag defaults to on except flattenTransparency.
     */
    private boolean renderText = true;
    private boolean renderImages = true;
    /**
     * Page range, DPI, compression and quality default to 0 and are stored without any check.
     */
    private int startPage;
    private int endPage;
    private int dpi;
    private boolean renderFonts = true;
    private int compression;
    private int quality;
    private boolean renderVectors = true;
    private boolean renderShading = true;
    private boolean renderBookmarks = true;
    private boolean renderLinks = true;
    private boolean renderAnnotations = true;
    private boolean renderLayers = true;
    private boolean flattenTransparency = false;
    private boolean renderMetadata = true;
    private boolean renderOutlines = true;
    /**
     * The array is stored and returned as given, not copied.
     */
    private byte[] imageData;
    private String documentTitle;
    /**
     * Used when no other font name is set; defaults to "Arial".
     */
    private String defaultFontName = "Arial";
    /**
     * The maps are created once and have no setters, so they are never null. Callers fill them
     * through the getters, which return the live maps.
     */
    private Map<String, String> fontMap = new HashMap<String, String>();
    private Map<String, String> colorMap = new HashMap<String, String>();
    private Map<String, String> styleMap = new HashMap<String, String>();
    private Map<String, String> resourceMap = new HashMap<String, String>();
    private Map<String, String> extraMap = new HashMap<String, String>();
    /**
     * Defaults to 95. The setter keeps the value within 0..100.
     */
    private int jpegQuality = 95;

    /**
     * Gets or sets a value indicating whether text is rendered.
     */
    public boolean isRenderText() {
        return renderText;
    }

    public void setRenderText(boolean value) {
        renderText = value;
    }

    /**
     * Gets or sets a value indicating whether images are rendered.
     */
    public boolean isRenderImages() {
        return renderImages;
    }

    public void setRenderImages(boolean value) {
        renderImages = value;
    }

    /**
     * Gets or sets the start page.
     */
    public int getStartPage() {
        return this.startPage;
    }

    public void setStartPage(int value) {
        this.startPage = value;
    }

    /**
     * Gets or sets the end page.
     */
    public int getEndPage() {
        return this.endPage;
    }

    public void setEndPage(int value) {
        this.endPage = value;
    }

    /**
     * Gets or sets the DPI.
     */
    public int getDpi() {
        return this.dpi;
    }

    public void setDpi(int value) {
        this.dpi = value;
    }

    /**
     * Gets or sets a value indicating whether fonts are rendered.
     */
    public boolean isRenderFonts() {
        return renderFonts;
    }

    public void setRenderFonts(boolean value) {
        renderFonts = value;
    }

    /**
     * Gets or sets the compression level.
     */
    public int getCompression() {
        return this.compression;
    }

    public void setCompression(int value) {
        this.compression = value;
    }

    /**
     * Gets or sets the quality level.
     */
    public int getQuality() {
        return this.quality;
    }

    public void setQuality(int value) {
        this.quality = value;
    }

    /**
     * Gets or sets a value indicating whether vectors are rendered.
     */
    public boolean isRenderVectors() {
        return renderVectors;
    }

    public void setRenderVectors(boolean value) {
        renderVectors = value;
    }

    /**
     * Gets or sets a value indicating whether shading is rendered.
     */
    public boolean isRenderShading() {
        return renderShading;
    }

    public void setRenderShading(boolean value) {
        renderShading = value;
    }

    /**
     * Gets or sets a value indicating whether bookmarks are rendered.
     */
    public boolean isRenderBookmarks() {
        return renderBookmarks;
    }

    public void setRenderBookmarks(boolean value) {
        renderBookmarks = value;
    }

    /**
     * Gets or sets a value indicating whether links are rendered.
     */
    public boolean isRenderLinks() {
        return renderLinks;
    }

    public void setRenderLinks(boolean value) {
        renderLinks = value;
    }

    /**
     * Gets or sets a value indicating whether annotations are rendered.
     */
    public boolean isRenderAnnotations() {
        return renderAnnotations;
    }

    public void setRenderAnnotations(boolean value) {
        renderAnnotations = value;
    }

    /**
     * Gets or sets a value indicating whether layers are rendered.
     */
    public boolean isRenderLayers() {
        return renderLayers;
    }

    public void setRenderLayers(boolean value) {
        renderLayers = value;
    }

    /**
     * Gets or sets a value indicating whether transparency is flattened.
     */
    public boolean isFlattenTransparency() {
        return flattenTransparency;
    }

    public void setFlattenTransparency(boolean value) {
        flattenTransparency = value;
    }

    /**
     * Gets or sets a value indicating whether metadata is rendered.
     */
    public boolean isRenderMetadata() {
        return renderMetadata;
    }

    public void setRenderMetadata(boolean value) {
        renderMetadata = value;
    }

    /**
     * Gets or sets a value indicating whether outlines are rendered.
     */
    public boolean isRenderOutlines() {
        return renderOutlines;
    }

    public void setRenderOutlines(boolean value) {
        renderOutlines = value;
    }

    /**
     * Gets or sets the image data.
     */
    public byte[] getImageData() {
        return this.imageData;
    }

    /**
     * Later changes to the caller's array are visible through this object.
     */
    public void setImageData(byte[] value) {
        this.imageData = value;
    }

    /**
     * Gets or sets the document title.
     */
    public String getDocumentTitle() {
        return this.documentTitle;
    }

    public void setDocumentTitle(String value) {
        this.documentTitle = value;
    }

    /**
     * Gets or sets the default font name.
     */
    public String getDefaultFontName() {
        return this.defaultFontName;
    }

    public void setDefaultFontName(String value) {
        this.defaultFontName = value;
    }

    /**
     * Gets the font map.
     */
    public Map<String, String> getFontMap() {
        // The returned map is the stored instance; changes made through it persist in these
        // options.
        return this.fontMap;
    }

    /**
     * Gets the color map.
     */
    public Map<String, String> getColorMap() {
        return this.colorMap;
    }

    /**
     * Gets the style map.
     */
    public Map<String, String> getStyleMap() {
        return this.styleMap;
    }

    /**
     * Gets the resource map.
     */
    public Map<String, String> getResourceMap() {
        return this.resourceMap;
    }

    /**
     * Gets the extra map.
     */
    public Map<String, String> getExtraMap() {
        return this.extraMap;
    }

    /**
     * Gets or sets the JPEG quality for images.
     */
    public int getJpegQuality() {
        return this.jpegQuality;
    }

    /**
     * Both ends are accepted: 0 and 100 are valid, while -1 or 101 throw.
     */
    public void setJpegQuality(int value) {
        if (value >= 0 && value <= 100) {
            this.jpegQuality = value;
        } else {
            // On rejection the previous quality is kept.
            throw new ArgumentException3("value");
        }
    }
}
