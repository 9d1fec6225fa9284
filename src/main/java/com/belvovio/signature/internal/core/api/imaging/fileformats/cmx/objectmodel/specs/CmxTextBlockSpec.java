package com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs;

import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.styles.CmxParagraphStyle;
import com.belvovio.signature.internal.imaging.geometry.CoordinateWeight;
import com.belvovio.signature.internal.array.TypeUtils;

import java.util.Arrays;

/**
 * Text run with style, font, matrix, string, per-character positions and attributes. No setter
 * rejects null, and equality and hash accept null in every field.
 */
public class CmxTextBlockSpec implements ICmxObjectSpec {
    /**
     * The paragraph style
     */
    private CmxParagraphStyle paragraphStyle;
    /**
     * The font
     */
    private Font font;
    /**
     * The transformation matrix
     */
    private Matrix matrix;
    /**
     * The text
     */
    private String text;
    /**
     * The char locations
     */
    private PointF[] charLocations;
    /**
     * The text attributes
     */
    private CoordinateWeight textAttributes;

    /**
     * Gets the paragraph style
     *
     * @return the paragraph style
     */
    public final CmxParagraphStyle getParagraphStyle() {
        return this.paragraphStyle;
    }

    /**
     * Sets the paragraph style
     */
    public final void setParagraphStyle( CmxParagraphStyle value) {
        this.paragraphStyle = value;
    }

    /**
     * Gets the font
     *
     * @return the font
     */
    public final Font getFont() {
        return this.font;
    }

    /**
     * Sets the font
     */
    public final void setFont( Font value) {
        this.font = value;
    }

    /**
     * Gets the transformation matrix
     *
     * @return the transformation matrix
     */
    public final Matrix getMatrix() {
        return this.matrix;
    }

    /**
     * Sets the transformation matrix
     */
    public final void setMatrix( Matrix value) {
        this.matrix = value;
    }

    /**
     * Gets the text
     *
     * @return the text
     */
    public final String getText() {
        return this.text;
    }

    /**
     * Sets the text
     */
    public final void setText( String value) {
        this.text = value;
    }

    /**
     * Gets the char locations
     *
     * @return the char locations
     */
    public final PointF[] getCharLocations() {
        return this.charLocations;
    }

    /**
     * Sets the char locations
     */
    public final void setCharLocations( PointF[] value) {
        // The array is kept by reference, so later edits by the caller change this spec's equality
        // and hash.
        this.charLocations = value;
    }

    /**
     * Gets the text attributes
     *
     * @return the text attributes
     */
    public final CoordinateWeight getTextAttributes() {
        return this.textAttributes;
    }

    /**
     * Sets the text attributes
     */
    public final void setTextAttributes( CoordinateWeight value) {
        this.textAttributes = value;
    }

    /**
     * Compute specs equality
     *
     * @param obj the object to compare with
     * @return true if specs are equal false otherwise
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof CmxTextBlockSpec))
            return false;

        CmxTextBlockSpec spec = (CmxTextBlockSpec) obj;

        // charLocations compares element by element with PointF equals. Two null arrays are equal;
        // null and non-null are not.
        return TypeUtils.valueEquals(this.paragraphStyle, spec.paragraphStyle)
                && TypeUtils.valueEquals(this.font, spec.font)
                && TypeUtils.valueEquals(this.matrix, spec.matrix)
                && TypeUtils.valueEquals(this.text, spec.text)
                && Arrays.equals(this.charLocations, spec.charLocations)
                && TypeUtils.valueEquals(this.textAttributes, spec.textAttributes);
    }

    /**
     * Computes spec hash code
     *
     * @return the integer hash code of this spec
     */
    @Override
    public int hashCode() {
        // Each null field contributes 0, so a spec with every field null hashes to 0.
        int hash = this.paragraphStyle != null ? this.paragraphStyle.hashCode() : 0;
        hash = (hash * 397) ^ (this.font != null ? this.font.hashCode() : 0);
        hash = (hash * 397) ^ (this.matrix != null ? this.matrix.hashCode() : 0);
        hash = (hash * 397) ^ (this.text != null ? this.text.hashCode() : 0);
        hash = (hash * 397) ^ (this.charLocations != null ? Arrays.hashCode(this.charLocations) : 0);
        hash = (hash * 397) ^ (this.textAttributes != null ? this.textAttributes.hashCode() : 0);
        return hash;
    }
}
