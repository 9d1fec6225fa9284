/*
 * Keeps a layer's effect wrappers in step with an Lfx2Resource that holds the effect resources
 * and, for pattern overlays, a PattResource. setResources swaps in new resources, and when either
 * reference changes, loadEffects rebuilds the effects array by passing each LayerEffectResource
 * through createEffect. The add methods work in the other direction. Each builds a descriptor,
 * registers it and a new visible resource with the Lfx2Resource, wraps the resource, and appends
 * the wrapper to the effects array. Adding a pattern overlay when there is no pattern creates a
 * PattResource and reports it through patternChangeHandler.
 */
package com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.fileformats.psd.layers.layereffects;

import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.fileformats.psd.layers.layerresources.Lfx2Resource;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.fileformats.psd.layers.layerresources.PattResource;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.fileformats.psd.layers.layerresources.typetoolinfostructures.DescriptorStructure;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.events.PattResourceEventArgs;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.effectresources.GradientOverlayResource;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.effectresources.LayerEffectResource;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.effectresources.LayerEffectType;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.effectresources.PatternOverlayResource;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.effectresources.ColorOverlayResource;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.effectresources.DropShadowResource;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.helpers.ArrayUtils;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.helpers.Strings;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.helpers.EventHandler;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.helpers.IDisposable;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.runtime.TypeChecks;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.system.EnumExtensions;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.system.Event;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.system.collections.Generic.List;

import java.util.Iterator;

public class BlendingOptions {
    /**
     * Wrappers for the effect resources, in resource-list order for loaded ones. The array is
     * replaced with a new one on every load, add or remove, and is never resized in place.
     */
    private ILayerEffect[] effects;
    /**
     * The add methods dereference this without a null check, so it must be non-null before any of
     * them is called.
     */
    private Lfx2Resource resource;
    /**
     * Pattern used by pattern overlays. It stays null until one is passed in or addPatternOverlay
     * creates one.
     */
    private PattResource pattern;
    /**
     * The anonymous initializer runs while this field is being initialized. It assigns
     * patternChangeHandler a handler built on this event, so the handler is set before the
     * constructor body runs.
     */
    public final Event<EventHandler<PattResourceEventArgs>> patternChanged = new Event<EventHandler<PattResourceEventArgs>>() {
        {
            patternChangeHandler = new PatternChangedHandler(this);
        }
    };

    /**
     * Pattern resource was created
     */
    EventHandler<PattResourceEventArgs> patternChangeHandler;
    /**
     * Prevents a default instance of the {@link BlendingOptions} class from being created.
     */
    BlendingOptions(Lfx2Resource resource, PattResource pattern) {
        // Start from an empty array. If both arguments are null, setResources sees no change from
        // the still-null fields and skips loadEffects, so effects would otherwise stay null.
        this.effects = new ILayerEffect[0];
        setResources(resource, pattern);
    }

    /**
     * Calls the package-private constructor, which gives callers outside the package a way to
     * build an instance.
     */
    public static BlendingOptions create(Lfx2Resource resource, PattResource pattern) {
        return new BlendingOptions(resource, pattern);
    }

    /**
     * Gets the effects.
     */
    public final ILayerEffect[] getEffects() {
        // Returns the internal array itself, so writing into it changes this object's effects.
        // Later add or remove calls replace the array instead of altering the one already
        // returned.
        return effects;
    }

    /**
     * Adds the color overlay.
     */
    public final ColorOverlayEffect addColorOverlay() {
        Lfx2Resource lfx = resource;
        DescriptorStructure descStructure = ColorOverlayResource.createDescriptor();
        lfx.addDescriptor(descStructure);
        lfx.addEffectKey("solidFillMulti");
        // The new resource shares descStructure, which is already registered above, and is made
        // visible before it is listed and wrapped.
        ColorOverlayResource resource = new ColorOverlayResource(descStructure);
        resource.setVisible(true);
        lfx.getEffectResources().addItem(resource);
        ColorOverlayEffect effect = createColorOverlay(resource);
        addEffect(effect);
        return effect;
    }

    /**
     * Adds the gradient overlay.
     */
    public final GradientOverlayEffect addGradientOverlay() {
        Lfx2Resource lfx = resource;
        DescriptorStructure descStructure = GradientOverlayResource.createDescriptor();
        lfx.addDescriptor(descStructure);
        lfx.addEffectKey("gradientFillMulti");
        GradientOverlayResource resource = new GradientOverlayResource(descStructure);
        resource.setVisible(true);

        lfx.getEffectResources().addItem(resource);
        GradientOverlayEffect effect = createGradientOverlay(resource);
        addEffect(effect);
        return effect;
    }

    public final PatternOverlayEffect addPatternOverlay() {
        Lfx2Resource lfx = resource;
        DescriptorStructure descStructure = PatternOverlayResource.createDescriptor();
        lfx.addDescriptor(descStructure);

        // With no pattern yet, a new PattResource is created and the handler is told about it, so
        // the owner can keep it. Otherwise the existing pattern is passed to the static
        // PattResource.addPattern.
        if (pattern == null) {
            pattern = PattResource.create();
            EventHandler handler = patternChangeHandler;
            if (handler != null) {
                handler.invoke(this, new PattResourceEventArgs(pattern));
            }
        } else {
            PattResource.addPattern(pattern);
        }

        final PatternOverlayResource resource = new PatternOverlayResource(descStructure);
        resource.setVisible(true);
        // The overlay settings refer to the pattern by its id, with a NUL character appended, and
        // by its name.
        resource.getSettings().setPatternId(Strings.concat(new String[]{pattern.getPatternId(), "\0"}));
        resource.getSettings().setPatternName(pattern.getName());
        lfx.getEffectResources().addItem(resource);
        PatternOverlayEffect effect = createPatternOverlay(resource);
        addEffect(effect);
        return effect;
    }

    /**
     * Adds the drop shadow.
     */
    public final DropShadowEffect addDropShadow() {
        Lfx2Resource lfx = resource;
        DescriptorStructure descStructure = DropShadowResource.createDescriptor();
        lfx.addDescriptor(descStructure);
        lfx.addEffectKey("dropShadowMulti");
        DropShadowResource resource = new DropShadowResource(descStructure);
        resource.setVisible(true);

        lfx.getEffectResources().addItem(resource);
        DropShadowEffect effect = createDropShadow(resource);
        addEffect(effect);
        return effect;
    }

    /**
     * Rebuilds effects without every entry identical (==) to the given effect. An effect that is
     * absent, or null, leaves the contents unchanged. Only this array changes here, not the
     * Lfx2Resource's resource list.
     */
    public final void removeEffect(ILayerEffect effect) {
        List<ILayerEffect> effects = new List<ILayerEffect>();
        for (int i = 0; i < this.effects.length; i++) {
            if (this.effects[i] != effect) {
                effects.addItem(this.effects[i]);
            }
        }
        this.effects = effects.toArray(new ILayerEffect[0]);
    }

    /**
     * Sets the resources.
     *
     * @param resource       The resource.
     * @param patternOverlay The pattern overlay.
     */
    public final void setResources(Lfx2Resource resource, PattResource patternOverlay) {
        // Compares by reference. Passing the same two objects again does nothing, while changing
        // either one reloads effects from the given resource and discards wrappers added since the
        // last load.
        if (resource != this.resource || patternOverlay != this.pattern) {
            this.resource = resource;
            this.pattern = patternOverlay;
            loadEffects(resource);
        }
    }

    private void loadEffects(Lfx2Resource resource) {
        // A null resource returns before effects is reassigned, so after setResources(null, p) the
        // previous wrappers remain.
        if (resource == null) {
            return;
        }

        List<LayerEffectResource> resources = resource.getEffectResources();
        List<ILayerEffect> effectsList = new List<ILayerEffect>();
        Iterator<LayerEffectResource> tempVar = resources.iterator();
        try {
            while (tempVar.hasNext()) {
                LayerEffectResource lfxResource = tempVar.next();
                try {
                /* if there is invalid resource it won't be added at all, and it won't affect
                  * other resources
                  */
                    ILayerEffect effect = createEffect(lfxResource);
                    if (effect != null) {
                        effectsList.addItem(effect);
                    }
                } catch (RuntimeException e) {
                }
            }
        } finally {
            // Disposes the iterator when it implements IDisposable, even if the loop ends with an
            // exception.
            if (TypeChecks.isInstanceOf(tempVar, IDisposable.class)) {
                ((IDisposable) tempVar).dispose();
            }
        }

        // Order follows the resource list. For example, types 0, 8, 5 give a drop shadow, then a
        // stroke, then a color overlay.
        effects = effectsList.toArray(new ILayerEffect[0]);
    }

    private ColorOverlayEffect createColorOverlay(LayerEffectResource resource) {
        return new ColorOverlayEffect(resource);
    }

    private DropShadowEffect createDropShadow(LayerEffectResource resource) {
        return new DropShadowEffect(resource);
    }

    private ILayerEffect createStroke(LayerEffectResource resource) {
        return new StrokeEffect(resource);
    }

    private GradientOverlayEffect createGradientOverlay(LayerEffectResource resource) {
        return new GradientOverlayEffect(resource);
    }

    private PatternOverlayEffect createPatternOverlay(LayerEffectResource resource) {
        return new PatternOverlayEffect(resource);
    }

    /**
     * Adds to resource.
     *
     * @param resource The resource.
     */
    private void addToResource(ColorOverlayResource resource) {
        if (this.resource != null) {
            this.resource.getEffectResources().addItem(resource);
        }
    }

    /**
     * Adds the effect.
     *
     * @param effect The effect.
     */
    private void addEffect(ILayerEffect effect) {
        // Copies the current array into a list, appends, and writes back a new array one element
        // longer, so 2 effects become 3.
        List<ILayerEffect> effectsList = new List<ILayerEffect>(ArrayUtils.toEnumerable(effects));
        effectsList.addItem(effect);
        effects = effectsList.toArray(new ILayerEffect[0]);
    }

    /* Each effect has ID which corresponds to its type. When effect is created, it is defined which subclass
   * should be used to handle effect (create layer effect instance) based on this id.
   * If effect exists but has incorrect data, an exception is possible
   */
    private ILayerEffect createEffect(LayerEffectResource resource) {
        // Maps the numeric effect type to a wrapper: 0 is a drop shadow, 5 a color overlay, 6 a
        // gradient overlay, 7 a pattern overlay and 8 a stroke. Each wrapper constructor checks
        // the same code again before casting.
        switch (resource.getEffectType()) {
            case 0:
                return createDropShadow(resource);

            case 5:
                return createColorOverlay(resource);

            case 6:
                return createGradientOverlay(resource);

            case 7:
                return createPatternOverlay(resource);

            case 8:
                return createStroke(resource);

            // Any other code, such as 1, throws NotSupportedException, naming the type through
            // LayerEffectType.
            default:
                throw new NotSupportedException(Strings.concat(new String[]{"Creating of ", EnumExtensions.toString(LayerEffectType.class, resource.getEffectType()), " is not supported"}));
        }
    }
}
