package com.belvovio.signature.internal.gradient3;

import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.svg.LengthResolver;
import com.belvovio.signature.internal.c.a.s.internal.svg.StyleRegistry;
import com.belvovio.signature.internal.c.a.s.internal.svg.SvgElementProcessor;
import com.belvovio.signature.internal.c.a.s.internal.svg.TransformParser;
import com.belvovio.signature.internal.c.a.s.internal.svg2.RectF;
import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgLength;
import com.belvovio.signature.internal.svg.dom.SvgStyle;
import com.belvovio.signature.internal.c.a.s.internal.svgvalues.GradientUnits;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * SVG pattern element.
 *
 */
public class PatternElement extends SvgStyle {
    /**
     * The parent pattern
     */
    private PatternElement parentPattern = null;

    /**
     * Initializes a new instance of the PatternElement class.
     */
    public PatternElement() {
        this.tagName = "pattern";
    }

    /**
     * Gets or sets pattern units.
     */
    public final int getPatternUnits() {
        // Each getter falls back to the parent pattern only when the attribute is absent; a
        // present attribute, even an empty one, is read here. resolveHref refuses links that would
        // form a loop, which lets this recursion end, but setParentPattern does no such check.
        if (!attributes.containsKey("patternUnits") && this.getParentPattern() != null) {
            return this.getParentPattern().getPatternUnits();
        }

        // Defaults to objectBoundingBox when neither this pattern nor any parent sets it.
        return GradientUnits.parseGradientUnits(attributes.get("patternUnits", "objectBoundingBox"));
    }

    /**
     * Gets or sets pattern units.
     */
    public final void setPatternUnits(int value) {
        attributes.set("patternUnits", GradientUnits.gradientUnitsName(value));
    }

    /**
     * Gets or sets pattern content units.
     */
    public final int getPatternContentUnits() {
        if (!attributes.containsKey("patternContentUnits") && this.getParentPattern() != null) {
            return this.getParentPattern().getPatternContentUnits();
        }

        // Unlike patternUnits, the default here is userSpaceOnUse.
        return GradientUnits.parseGradientUnits(attributes.get("patternContentUnits", "userSpaceOnUse"));
    }

    /**
     * Gets or sets top-left x-coord of the rectangle that fills the paint vector bounds.
     */
    public final SvgLength getX() {
        if (!attributes.containsKey("x") && this.getParentPattern() != null) {
            return this.getParentPattern().getX();
        }

        // A missing coordinate or size defaults to a length of 0.
        return SvgLength.parse(attributes.get("x"), SvgLength.of(0F));
    }

    /**
     * Gets or sets top-left x-coord of the rectangle that fills the paint vector bounds.
     */
    public final void setX(SvgLength value) {
        attributes.set("x", value.toString());
    }

    /**
     * Gets or sets top-left y-coord of the rectangle that fills the paint vector bounds.
     */
    public final SvgLength getY() {
        if (!attributes.containsKey("y") && this.getParentPattern() != null) {
            return this.getParentPattern().getY();
        }

        return SvgLength.parse(attributes.get("y"), SvgLength.of(0F));
    }

    /**
     * Gets or sets top-left y-coord of the rectangle that fills the paint vector bounds.
     */
    public final void setY(SvgLength value) {
        attributes.set("y", value.toString());
    }

    /**
     * Gets or sets width of the rectangle that fills the paint vector bounds.
     */
    public final SvgLength getWidth() {
        if (!attributes.containsKey("width") && this.getParentPattern() != null) {
            return this.getParentPattern().getWidth();
        }

        return SvgLength.parse(attributes.get("width"), SvgLength.of(0F));
    }

    /**
     * Gets or sets width of the rectangle that fills the paint vector bounds.
     */
    public final void setWidth(SvgLength value) {
        attributes.set("width", value.toString());
    }

    /**
     * Gets or sets height of the rectangle that fills the paint vector bounds.
     */
    public final SvgLength getHeight() {
        if (!attributes.containsKey("height") && this.getParentPattern() != null) {
            return this.getParentPattern().getHeight();
        }

        return SvgLength.parse(attributes.get("height"), SvgLength.of(0F));
    }

    /**
     * Gets or sets height of the rectangle that fills the paint vector bounds.
     */
    public final void setHeight(SvgLength value) {
        attributes.set("height", value.toString());
    }

    /**
     * Gets definition of the pattern view port.
     */
    public final RectF getViewBox() {
        if (!attributes.containsKey("viewBox") && this.getParentPattern() != null) {
            return this.getParentPattern().getViewBox();
        }

        return RectF.parse(attributes.get("viewBox"));
    }

    /**
     * Gets or sets pattern transformation matrix.
     */
    public final String getPatternTransform() {
        if (!attributes.containsKey("patternTransform") && this.getParentPattern() != null) {
            return this.getParentPattern().getPatternTransform();
        }

        // May be null when no pattern in the chain sets a transform.
        return attributes.get("patternTransform");
    }

    /**
     * Gets or sets pattern transformation matrix.
     */
    public final void setPatternTransform(String value) {
        attributes.set("patternTransform", value);
    }

    /**
     * Gets or sets pattern which provides defaults for this pattern.
     */
    public final PatternElement getParentPattern() {
        return this.parentPattern;
    }

    /**
     * Gets or sets pattern which provides defaults for this pattern.
     */
    public final void setParentPattern(PatternElement value) {
        this.parentPattern = value;
    }

    /**
     * Resolves hrefs for the pattern.
     *
     * @param styleRegistry The style registry.
     */
    public final void resolveHref(StyleRegistry styleRegistry) {
        if (attributes.containsKey("xlink:href")) {
            // The reference must resolve to a PatternElement; anything else leaves no parent.
            PatternElement candidate = TypeHelper.cast(
                    styleRegistry.getItem(SvgElementProcessor.extractUrlReference(attributes.get("xlink:href"))),
                    PatternElement.class);
            // A link back into this pattern's own chain, including a self-reference, is dropped so
            // the recursive getters and the resolution below terminate. Example: A links to B and
            // B to A. Resolving A sets B as its parent, then resolving B finds that A leads back
            // to B and clears B's parent.
            if (candidate != null && this.isInPatternChain(candidate)) {
                candidate = null;
            }
            // An href that no longer resolves clears any parent set earlier.
            this.setParentPattern(candidate);
            if (this.getParentPattern() != null) {
                this.getParentPattern().resolveHref(styleRegistry);
            }
        }
    }

    /**
     * Checks whether this pattern is reachable from the given pattern through parent patterns.
     *
     * @param start The first pattern of the chain.
     * @return true if this pattern is part of the chain or the chain loops.
     */
    private boolean isInPatternChain(PatternElement start) {
        // An identity set, since patterns are compared by reference here.
        Set<PatternElement> visited = Collections.newSetFromMap(new IdentityHashMap<PatternElement, Boolean>());
        for (PatternElement p = start; p != null; p = p.parentPattern) {
            // The visited check also stops a walk around a loop that does not include this
            // pattern.
            if (p == this || !visited.add(p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a pattern paint.
     *
     * @param lengthResolver The length resolver.
     * @param size           The size.
     * @return Matrix.
     */
    public final Matrix2 createPatternPaint(LengthResolver lengthResolver, SizeF2 size) {
        // Only patternTransform feeds the matrix; with none set in the chain, it is returned as
        // constructed.
        Matrix2 matrix = new Matrix2();

        // Create and set pattern transformation matrix
        if (this.getPatternTransform() != null) {
            TransformParser transformParser = new TransformParser(lengthResolver);
            // The transform comes from this pattern or is inherited from the parent chain.
            Matrix2 transform = transformParser.parseTransform(this.getPatternTransform(), size.copy());
            matrix.append(transform);
        }

        return matrix;
    }
}
