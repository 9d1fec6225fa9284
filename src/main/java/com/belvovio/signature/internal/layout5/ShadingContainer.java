/*
 * A Container2 variant that holds a shading, a shading level and a parent style item. Its
 * rendering result is built on the first request and cached in the base class. Range lookups that
 * miss locally fall back to the parent style, and applied ranges always pass false.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RenderResult;

class ShadingContainer extends Container2
{
    private Shading shading;
    private ShapeLayoutItem parentStyle;
    private int shadingLevel;
    
    ShadingContainer(final ShapeLayoutItem parentStyle) {
        this.parentStyle = parentStyle;
    }
    
    @Override
    final int getMaxSize() {
        // A fixed limit that does not depend on the contents.
        return 2048;
    }
    
    @Override
    final boolean isNonEmpty() {
        // Counts as non-empty only when a previous sibling exists, whatever shading is stored
        // here.
        return this.getPreviousSibling() != null;
    }
    
    @Override
    final int getStartIndex() {
        return 0;
    }
    
    @Override
    final int getEndIndex() {
        return 0;
    }
    
    @Override
    final RenderResult getAps()
        throws Exception {
        // Builds the result once through BorderFactory and stores it in the base class, so later
        // calls return the stored object.
        if (null == super.getAps()) {
            super.setAps(BorderFactory.buildShape(this, true));
        }
        return super.getAps();
    }
    
    final Shading getShading() {
        return this.shading;
    }
    
    final void setShading(final Shading shading) {
        this.shading = shading;
    }
    
    final ShapeLayoutItem getParentStyle() {
        return this.parentStyle;
    }
    
    final int getShadingLevel() {
        return this.shadingLevel;
    }
    
    final void setShadingLevel(final int shadingLevel) {
        this.shadingLevel = shadingLevel;
    }
    
    @Override
    final NodeBase findRange(final int mask) {
        NodeBase r;
        // Looks up the range locally first, and consults the parent style only when that returns
        // null.
        if ((r = super.findRange(mask)) == null) {
            r = this.parentStyle.findRange(mask);
        }
        return r;
    }
    
    @Override
    final void applyRange(final NodeBase range, final boolean value)
        throws Exception {
        // Ignores the incoming flag and always passes false to the base class.
        super.applyRange(range, false);
    }
}
