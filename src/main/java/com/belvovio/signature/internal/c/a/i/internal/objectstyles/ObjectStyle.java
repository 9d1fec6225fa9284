/*
 * Gathers the style tables of one model: a name and description, an integer left/top position,
 * float bounds, one paragraph style, transform and default font, and IndexedArray tables for
 * fonts, colors, patterns, pens, line caps, line styles, fills, arrowheads, raster image groups
 * and procedures. Each member is a plain field with a getter and setter and no cross-checks, so
 * nothing keeps the tables the same length or consistent with each other.
 */
package com.belvovio.signature.internal.c.a.i.internal.objectstyles;

import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.CmxProcedure;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxArrowSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxRasterImage;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxColor;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxParagraphStyle;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Object stylesheet contains config values for indexed styles in a model in a form of indexed arrays.
 */
public class ObjectStyle {

    private String name, description;
    private int left, top;
    /**
     * Created up front so getBounds can call Clone before any setBounds has run.
     */
    private RectangleF bounds = new RectangleF();
    /**
     * Each table stays null until its setter runs; once set, lookups go through IndexedArray's
     * 1-based getItem, so id 1 reads the first slot and id 0 or an id past the length returns the
     * type's default instead of failing.
     */
    private IndexedArray<FontSpec> fonts;
    private IndexedArray<CmxColor> colors;
    /**
     * Each pattern slot holds a whole int array, not a single value.
     */
    private IndexedArray<int[]> patterns;
    /**
     * Pens are kept as ScaleSpec entries, each with width, aspect, angle and matrix.
     */
    private IndexedArray<ScaleSpec> pens;
    private IndexedArray<LineCapJoin> lineCaps;
    private IndexedArray<LineStyleRef> lineStyles;
    private IndexedArray<BasePathRenderer> fills;
    private IndexedArray<CmxArrowSpec> arrowHeads;
    /**
     * Each slot of the two group tables holds a List of raster images, kept apart from the flat
     * rasterImages list below.
     */
    private IndexedArray<List<CmxRasterImage>> rasterImageGroups;
    private IndexedArray<List<CmxRasterImage>> overlayRasterImageGroups;
    private IndexedArray<CmxProcedure> procedures;
    private List<CmxRasterImage> rasterImages;
    private CmxParagraphStyle paragraphStyle;
    private FontSpec2 transform;
    private FontSpec font;

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String value) {
        description = value;
    }

    public final int getLeft() {
        return left;
    }

    public final void setLeft(int value) {
        left = value;
    }

    public final int getTop() {
        return top;
    }

    public final void setTop(int value) {
        top = value;
    }

    /**
     * Both bounds accessors pass the rectangle through Clone rather than sharing the field, unlike
     * every other reference property in this class; setBounds(null) throws a NullPointerException.
     */
    public final RectangleF getBounds() {
        return bounds.Clone();
    }

    public final void setBounds(RectangleF value) {
        bounds = value.Clone();
    }

    /**
     * Returns the stored table itself, so setItem on the result changes this style's fonts too;
     * the same holds for the other table getters.
     */
    public final IndexedArray<FontSpec> getFonts() {
        return fonts;
    }

    public final void setFonts(IndexedArray<FontSpec> value) {
        fonts = value;
    }

    public final IndexedArray<CmxColor> getColors() {
        return colors;
    }

    public final void setColors(IndexedArray<CmxColor> value) {
        colors = value;
    }

    public final IndexedArray<int[]> getPatterns() {
        return patterns;
    }

    public final void setPatterns(IndexedArray<int[]> value) {
        patterns = value;
    }

    public final IndexedArray<ScaleSpec> getPens() {
        return pens;
    }

    public final void setPens(IndexedArray<ScaleSpec> value) {
        pens = value;
    }

    public final IndexedArray<LineCapJoin> getLineCaps() {
        return lineCaps;
    }

    public final void setLineCaps(IndexedArray<LineCapJoin> value) {
        lineCaps = value;
    }

    public final IndexedArray<LineStyleRef> getLineStyles() {
        return lineStyles;
    }

    public final void setLineStyles(IndexedArray<LineStyleRef> value) {
        lineStyles = value;
    }

    public final IndexedArray<BasePathRenderer> getFills() {
        return fills;
    }

    public final void setFills(IndexedArray<BasePathRenderer> value) {
        fills = value;
    }

    public final IndexedArray<CmxArrowSpec> getArrowHeads() {
        return arrowHeads;
    }

    public final void setArrowHeads(IndexedArray<CmxArrowSpec> value) {
        arrowHeads = value;
    }

    public final IndexedArray<List<CmxRasterImage>> getRasterImageGroups() {
        return rasterImageGroups;
    }

    public final void setRasterImageGroups(IndexedArray<List<CmxRasterImage>> value) {
        rasterImageGroups = value;
    }

    public final IndexedArray<List<CmxRasterImage>> getOverlayRasterImageGroups() {
        return overlayRasterImageGroups;
    }

    public final void setOverlayRasterImageGroups(IndexedArray<List<CmxRasterImage>> value) {
        overlayRasterImageGroups = value;
    }

    public final IndexedArray<CmxProcedure> getProcedures() {
        return procedures;
    }

    public final void setProcedures(IndexedArray<CmxProcedure> value) {
        procedures = value;
    }

    public final List<CmxRasterImage> getRasterImages() {
        return rasterImages;
    }

    public final void setRasterImages(List<CmxRasterImage> value) {
        rasterImages = value;
    }

    public final CmxParagraphStyle getParagraphStyle() {
        return paragraphStyle;
    }

    public final void setParagraphStyle(CmxParagraphStyle value) {
        paragraphStyle = value;
    }

    public final FontSpec2 getTransform() {
        return transform;
    }

    public final void setTransform(FontSpec2 value) {
        transform = value;
    }

    /**
     * The default font is a FontSpec, whose toFont builds style from bold (2) and weight above 600
     * (1), so bold with weight 700 gives style 3.
     */
    public final FontSpec getFont() {
        return font;
    }

    public final void setFont(FontSpec value) {
        font = value;
    }

}
