/*
 * Turns a layer-effect descriptor into an effect object chosen by its key name and registers it
 * with a RenderState. Each recognised key builds its effect from the descriptor, marks the render
 * state active and checks it with isValid. Only after that check passes is the effect appended to
 * the state's effect list; a failed check throws InvalidStructureException and the new effect is
 * not added. A null descriptor returns null, and an unrecognised key returns null without touching
 * the render state.
 */
package com.belvovio.signature.internal.effects;

import com.belvovio.signature.internal.lib.imaging.drawing.system.exceptions.InvalidStructureException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.RenderState;

public final class EffectFactory {

	
    /**
     * oResource must be non-null for any recognised key, since every branch calls setActive on it.
     */
    public static LayerEffect createEffect(KeyedResource descriptorAsResource, RenderState oResource)
    {
        LayerEffect oNewEffect = null;

        if ((descriptorAsResource) == null)
        {
            return null;
        }

        // Get the effect
        if (StringUtils.keyEquals(descriptorAsResource.getKeyName().getName(), "patternFill"))
        {
            // Create the pattern overlay
            oNewEffect = new ColorOverlayEffect2(descriptorAsResource);
            // setActive runs before isValid, so the state stays active even when validation fails
            // and the method throws.
            oResource.setActive(true);

            // Check validation
            if (!oResource.isValid())
            {
                throw new InvalidStructureException("Pattern overlay resource has not valid fields");
            }

            // Add the effect
            oResource.getEffectList().addItem(oNewEffect);
        }
        else if (StringUtils.keyEquals(descriptorAsResource.getKeyName().getName(), "IrSh"))
        {
            // Create the inner shadow
            oNewEffect = new InnerShadowEffect(descriptorAsResource);
            oResource.setActive(true);

            // Check validation
            if (!oResource.isValid())
            {
                throw new InvalidStructureException("Inner shadow resource has invalid field(s)");
            }

            // Add the effect
            oResource.getEffectList().addItem(oNewEffect);
        }
        else if (StringUtils.keyEquals(descriptorAsResource.getKeyName().getName(), "DrSh"))
        {
            // Create the drop shadow
            oNewEffect = new DropShadowEffect(descriptorAsResource);
            // The constructor parses the descriptor at once, so a child of an unexpected type
            // fails its cast here, before validation.
            oResource.setActive(true);

            // Check validation
            if (!oResource.isValid())
            {
                throw new InvalidStructureException("Drop shadow resource has not valid fields");
            }

            // Add the effect
            oResource.getEffectList().addItem(oNewEffect);
        }
        else if (StringUtils.keyEquals(descriptorAsResource.getKeyName().getName(), "SoFi"))
        {
            // Create the color overlay
            oNewEffect = new ColorOverlayEffect(descriptorAsResource);
            oResource.setActive(true);

            // Check validation
            if (!oResource.isValid())
            {
                throw new InvalidStructureException("Solid Fill(Color Overlay) resource has not valid fields");
            }

            // Add the effect
            oResource.getEffectList().addItem(oNewEffect);
        }
        else if (StringUtils.keyEquals(descriptorAsResource.getKeyName().getName(), "GrFl"))
        {
            // Create the gradient overlay
            oNewEffect = new GradientOverlaySettings(descriptorAsResource);
            oResource.setActive(true);

            // Check validation
            if (!oResource.isValid())
            {
                throw new InvalidStructureException("Gradient Fill(Gradient Overlay) resource has not valid fields");
            }

            // Add the effect
            oResource.getEffectList().addItem(oNewEffect);
        }
        else if (StringUtils.keyEquals(descriptorAsResource.getKeyName().getName(), "FrFX"))
        {
            // Create the stroke
            oNewEffect = new StrokeEffect2(descriptorAsResource);
            oResource.setActive(true);

            // Check validation
            if (!oResource.isValid())
            {
                throw new InvalidStructureException("Stroke resource has not valid fields");
            }

            // Add the effect
            oResource.getEffectList().addItem(oNewEffect);
        }

        // Null when the key matched none of the six names.
        return oNewEffect;
    }


}
