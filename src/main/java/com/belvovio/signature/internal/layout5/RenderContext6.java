/*
 * Carries what one rendering pass needs: the owning DocumentContext2, a rectangle, an integer
 * scale, shape resources, a kind code and a dirty flag. The theme provider, document, effects
 * rendering mode and style lookups are not cached here; each call goes through the owner.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FontManager;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderContext3;

final class RenderContext6
{
    private DocumentContext2 owner;
    private RectF settings;
    private int scale;
    private ShapeProperties8 resources;
    private boolean dirty;
    private int kind;
    
    RenderContext6(final DocumentContext2 owner, final RectF settings, final int scale, final ShapeProperties8 resources, final int kind, final boolean dirty) {
        this.owner = owner;
        this.settings = settings;
        this.scale = scale;
        this.resources = resources;
        this.kind = kind;
        this.dirty = dirty;
    }
    
    final void addText(final int type, final String s) {
        this.owner.getColorScheme().writeText(2, 2, s);
    }
    
    final DocumentContext2 getOwner() {
        return this.owner;
    }
    
    final DocumentThemeProvider getThemeProvider() throws Exception {
        return this.owner.getThemeProvider();
    }
    
    final FontManager getStyles() throws Exception {
        return this.getStyleDefinitions().getFontManager();
    }
    
    /**
     * Each call goes to the document's createLayoutPainter, and getStyles also reaches its font
     * manager through this call.
     */
    final RenderContext3 getStyleDefinitions() throws Exception {
        return this.owner.getDocument().createLayoutPainter();
    }
    
    final int getDmlEffectsRenderingMode() {
        return this.owner.getSettings().getDmlEffectsRenderingMode();
    }
    
    final DocumentBase getDocument() throws Exception {
        return this.owner.getDocument();
    }
    
    final RectF getSettings() {
        return this.settings;
    }
    
    final int getScale() {
        return this.scale;
    }
    
    final float getInverseScale() {
        // This is float division: a scale of 4 gives 0.25, and a scale of 0 gives positive
        // infinity rather than an exception.
        return 1.0f / this.scale;
    }
    
    final ShapeProperties8 getResources() {
        return this.resources;
    }
    
    final boolean isDirty() {
        return this.dirty;
    }
    
    final void markDirty(final boolean b) {
        this.dirty = true;
    }
    
    final int getKind() {
        return this.kind;
    }
}
