/*
 * Holds the parts of a chart element's formatting: border, fill, text, effect and shadow objects,
 * a type code, a link to parent settings and two string attribute maps. The parts and the parent
 * are plain fields set and read through accessors, and nothing here combines them or walks the
 * parent chain.
 */
package com.belvovio.signature.internal.layout5;

import java.util.HashMap;
import java.util.Map;

final class FormatSettings extends ChartElement
{
    private ColorReference borderFormat;
    private int type;
    private ColorReference fillFormat;
    private ContentContainer textFormat;
    private ShapeFormat6 effectFormat;
    private RenderState shadowFormat;
    private FormatSettings parentSettings;
    private HashMap<String, String> primaryAttributes;
    private HashMap<String, String> secondaryAttributes;
    
    FormatSettings() {
        // New settings start with type 2 instead of the int default of 0.
        this.type = 2;
    }
    
    final ColorReference getBorderFormat() {
        return this.borderFormat;
    }
    
    final void setBorderFormat(final ColorReference value) {
        this.borderFormat = value;
    }
    
    final int getType() {
        return this.type;
    }
    
    final void setType(final int value) {
        this.type = value;
    }
    
    final ColorReference getFillFormat() {
        return this.fillFormat;
    }
    
    final void setFillFormat(final ColorReference value) {
        this.fillFormat = value;
    }
    
    final ContentContainer getTextFormat() {
        return this.textFormat;
    }
    
    final void setTextFormat(final ContentContainer value) {
        this.textFormat = value;
    }
    
    final ShapeFormat6 getEffectFormat() {
        return this.effectFormat;
    }
    
    final void setEffectFormat(final ShapeFormat6 value) {
        this.effectFormat = value;
    }
    
    final RenderState getShadowFormat() {
        return this.shadowFormat;
    }
    
    final void setShadowFormat(final RenderState value) {
        this.shadowFormat = value;
    }
    
    final FormatSettings getParentSettings() {
        return this.parentSettings;
    }
    
    final void setParentSettings(final FormatSettings value) {
        this.parentSettings = value;
    }
    
    /**
     * Both attribute maps are created on first access, so these getters never return null. The
     * live map is returned, so entries a caller puts are kept in these settings.
     */
    final Map<String, String> getPrimaryAttributes() {
        if (this.primaryAttributes == null) {
            this.primaryAttributes = new HashMap<String, String>();
        }
        return this.primaryAttributes;
    }
    
    final Map<String, String> getSecondaryAttributes() {
        if (this.secondaryAttributes == null) {
            this.secondaryAttributes = new HashMap<String, String>();
        }
        return this.secondaryAttributes;
    }
}
