package com.belvovio.signature.internal.effects2;

import com.belvovio.signature.internal.effects.LayerEffect;
import com.belvovio.signature.internal.effects.StrokeEffect2;
import com.belvovio.signature.internal.core.common.base.graphics.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.gradient.ObservableElement;

/**
 * Palette effect line
 */
public class PaletteEffect implements Effect {
    /**
     * Stroke resource the palette settings are applied to
     */
    private final StrokeEffect2 resource;

    /**
     * Palette effect object creation initialization
     *
     * @param effect effect object
     */
    PaletteEffect(LayerEffect effect) {
        // Stroke effect type check.
        if (effect.getTypeId() != 8) {
            // Only type id 8 is accepted. Any other id throws before the cast.
            throw new PclInvalidCharException("Resource you have specified for effect creation is incorrect");
        }
        // Stroke effect cast
        this.resource = (StrokeEffect2) effect;
    }

    /**
     * Set StyleIndex property of the stroke resource
     *
     * @param styleIndex style index
     */
    public final void setShortValue(short styleIndex) {
        // The setters write straight into the wrapped stroke effect. Changes show up on that
        // effect, not on a separate copy.
        resource.setStyleIndex(styleIndex);
    }

    /**
     * Set Size property of the stroke resource
     *
     * @param size stroke size
     */
    public final void setIntValue(int size) {
        resource.setSize(size);
    }

    /**
     * Get Palette property of the stroke resource
     *
     * @return Return fill source of the stroke resource
     */
    public final ObservableElement getPalette() {
        // Reads the fill source from the same wrapped stroke effect.
        return resource.getFillSource();
    }
}
