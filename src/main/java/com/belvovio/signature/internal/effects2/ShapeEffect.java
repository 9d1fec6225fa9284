package com.belvovio.signature.internal.effects2;

import com.belvovio.signature.internal.effects.ColorOverlayEffect2;
import com.belvovio.signature.internal.effects.LayerEffect;
import com.belvovio.signature.internal.core.common.base.graphics.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.gradient.GradientFillSettings;

/**
 * Shape effect line
 */
public class ShapeEffect implements Effect
{
    /**
     * Resource, which holds information for colour overlay effect.
     */
    private ColorOverlayEffect2 resource;

    /**
     * Shape effect object creation initialization
     *
     * @param effect effect object
     */
    ShapeEffect(LayerEffect effect)
    {
        // Color Overlay effect type check.
        if (effect.getTypeId() != 2)
        {
            // Only type id 2 is accepted. Any other id throws here, before the cast below runs.
            throw new PclInvalidCharException("Resource you have specified for effect creation is incorrect");
        }
        // Color Overlay effect cast
        this.resource = (ColorOverlayEffect2) effect;
    }

    /**
     * Get the colour settings of the overlay resource.
     *
     * @return Return the colour settings of the overlay resource
     */
    public final GradientFillSettings getOutline()
    {
        // Reads straight from the wrapped overlay effect.
        return resource.getColorContext();
    }
}
