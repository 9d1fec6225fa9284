/*
 * Builds the outline of a glyph made from other glyphs. getSource walks the component list,
 * transforms each component's points by its matrix, and concatenates points, flags and contour
 * ends into one GlyphPathData, which is then cached. The build runs once under a lock guarded by
 * the volatile flattened flag, and later calls return the cached source. Component glyphs that are
 * themselves composite are flattened through their own getSource.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayWrapper;

public class CompositeGlyph extends GraphicsElement {
    /**
     * Set only after source holds the finished geometry; because it is volatile, the unlocked
     * first check sees it.
     */
    private volatile boolean flattened = false;
    private ComponentList components;

    public ComponentList getComponents() {
        return this.components;
    }

    CompositeGlyph() {
        this.components = new ComponentList();
    }

    /**
     * Returns a plain GraphicsElement, not a composite, holding the same path segment objects and
     * layout values but no components.
     */
    GraphicsElement copy() {
        GraphicsElement copy = new GraphicsElement();
        for (PathElement e : getPath().getSegments()) {
            copy.getPath().getSegments().add(e);
        }
        copy.setX(getX());
        copy.setY(getY());
        copy.setBounds(getBounds());
        copy.setOrder(getOrder());
        copy.setThickness(getThickness());
        copy.setMargin(getMargin());
        return copy;
    }

    private Object lock = new Object();

    @Override
    PathGeometry getSource() {
        if (!this.flattened) {
            synchronized (this.lock) //ensuring thread safety
            {
                // Checked again inside the lock so that a thread that waited does not rebuild
                // geometry another thread already finished.
                if (!this.flattened) {
                    //summing the point and contour counts of all components
                    int pointCount = 0,
                        size = 0;
                    // This first pass only sizes the arrays; each component's source must be a
                    // GlyphPathData.
                    for (CompositeComponent component : getComponents()) {
                        pointCount += ((GlyphPathData) component.getGlyph().getSource()).pointCount;
                        size += ((GlyphPathData) component.getGlyph().getSource()).size;
                    }

                    //generating composite geometry
                    GlyphPathData glyphPathData = GlyphPathData.newInstance();
                    glyphPathData.xCoords = new double[pointCount];
                    glyphPathData.yCoords = new double[pointCount];
                    glyphPathData.pointFlags = new byte[pointCount];
                    glyphPathData.closedFlags = new boolean[pointCount];
                    glyphPathData.hasFlags = new boolean[pointCount];
                    glyphPathData.contourEnds = new int[size];

                    for (CompositeComponent component : getComponents()) {
                        AffineMatrix2 transform = component.getTransform();
                        GlyphPathData geometry = (GlyphPathData) component.getGlyph().getSource();
                        for (int index = 0; index < geometry.pointCount; ++index) {
                            double x = 0;
                            double y = 0;
                            double[] xs = {0};
                            double[] ys = {0};
                            transform.transform(geometry.xCoords[index], geometry.yCoords[index], xs, ys);
                            x = xs[0];
                            y = ys[0];
                            // The new data's pointCount and size act as running offsets, so they
                            // must start at zero; a component's point i lands after all points of
                            // earlier components.
                            glyphPathData.xCoords[index + glyphPathData.pointCount] = x;
                            glyphPathData.yCoords[index + glyphPathData.pointCount] = y;
                            glyphPathData.pointFlags[index + glyphPathData.pointCount] = geometry.pointFlags[index];

                            glyphPathData.closedFlags[index + glyphPathData.pointCount] = geometry.closedFlags[index];
                            glyphPathData.hasFlags[index + glyphPathData.pointCount] = geometry.hasFlags[index];
                        }
                        // Contour ends are read as unsigned 16-bit values and shifted by the
                        // number of points already copied: a component of 4 points ending at 3,
                        // followed by one of 3 points ending at 2, yields ends 3 and 6. The copy
                        // runs over the array length while the offset grows by size, so the two
                        // must agree.
                        for (int index = 0; index < ArrayWrapper.wrap(geometry.contourEnds).getLength(); ++index) {
                            glyphPathData.contourEnds[index + glyphPathData.size] = glyphPathData.pointCount + (geometry.contourEnds[index] & 0xFFFF);
                        }
                        glyphPathData.pointCount += geometry.pointCount;
                        glyphPathData.size += geometry.size;
                    }
                    //enabling caching
                    this.source = glyphPathData;
                    this.flattened = true;
                }
            }
        }
        return this.source;
    }

    @Override
    void setSource(PathGeometry value) {
        source = value;
    }

    @Override
    GraphicsElement createInstance() {
        return new CompositeGlyph();
    }

    @Override
    public Object clone() {
        // Component objects are added to the clone by reference, and the flattened flag is carried
        // over so the clone does not rebuild.
        CompositeGlyph clone = (CompositeGlyph) super.clone();
        for (CompositeComponent cc : this.components) {
            clone.components.add(cc);
        }
        clone.flattened = this.flattened;
        return clone;
    }
}
