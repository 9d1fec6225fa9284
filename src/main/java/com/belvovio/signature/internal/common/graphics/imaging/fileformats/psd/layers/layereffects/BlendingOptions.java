/*
 * Turns the effect entries of an Lfx2 resource into layer effect objects. setResources stores the
 * effect and pattern resources and rebuilds the effect array only when either reference differs
 * from the stored one. loadEffects walks the resource's effects, maps each type code through
 * createEffect to a wrapper class and keeps the ones built, dropping any entry whose creation
 * throws.
 */
package com.belvovio.signature.internal.common.graphics.imaging.fileformats.psd.layers.layereffects;

import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.Lfx2Resource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.PattResource;
import com.belvovio.signature.internal.common.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.common.graphics.imaging.internal.events.ChangeEventArgs;
import com.belvovio.signature.internal.common.graphics.imaging.internal.effectresources.EffectResource;
import com.belvovio.signature.internal.common.graphics.imaging.internal.effectresources.EffectType;
import com.belvovio.signature.internal.common.graphics.imaging.internal.runtime.Strings;
import com.belvovio.signature.internal.common.graphics.imaging.internal.runtime.EventHandler;
import com.belvovio.signature.internal.common.graphics.imaging.internal.runtime.IDisposable;
import com.belvovio.signature.internal.common.graphics.imaging.internal.reflection.TypeChecks;
import com.belvovio.signature.internal.common.graphics.imaging.system.EnumExtensions;
import com.belvovio.signature.internal.common.graphics.imaging.system.Event;
import com.belvovio.signature.internal.common.graphics.imaging.system.collections.Generic.List;

import java.util.Iterator;

public class BlendingOptions {

    /**
     * This instance initializer runs during field initialization, so changeHandler is set before
     * the constructor body calls setResources; inside it, this is the anonymous Event, so the
     * handler is built with the event rather than with the BlendingOptions.
     */
    public final Event<EventHandler<ChangeEventArgs>> changed = new Event<EventHandler<ChangeEventArgs>>()
    {
        {
            changeHandler = new ChangedEventHandler(this);
        }
    };
    /**
     * Package-private, and assigned from the changed event's initializer.
     */
    EventHandler<ChangeEventArgs> changeHandler;

    private Lfx2Resource lfx2Resource;
    /**
     * Starts empty, so it is an empty array rather than null when no effect resource is given.
     */
    private ILayerEffect[] effects = new ILayerEffect[0];
    private PattResource pattResource;

    BlendingOptions(Lfx2Resource lfx2Resource, PattResource pattResource) {
        setResources(lfx2Resource, pattResource);
    }

    public static BlendingOptions create(Lfx2Resource lfx2Resource,
                                         PattResource pattResource) {
        return new BlendingOptions(lfx2Resource, pattResource);
    }

    public final void setResources(Lfx2Resource lfx2Resource,
                                   PattResource pattResource) {
        // Compares references, so passing the same objects again skips reloading; a first call
        // with two nulls also does nothing, because both fields start null.
        if (lfx2Resource != this.lfx2Resource
                || pattResource != this.pattResource) {
            this.lfx2Resource = lfx2Resource;
            this.pattResource = pattResource;
            loadEffects(lfx2Resource);
        }
    }

    private void loadEffects(Lfx2Resource value) {
        // A null effect resource keeps whatever array was already built.
        if (value == null)
            return;
        List<EffectResource> src = value.getEffects();
        List<ILayerEffect> res = new List<ILayerEffect>();
        Iterator iterator = src.getEnumerator();
        try {
            while (iterator.hasNext()) {
                EffectResource effectInfo = (EffectResource) iterator.next();
                try {
                    ILayerEffect effect = createEffect(effectInfo);
                    if (effect != null)
                        res.addItem(effect);
                } catch (RuntimeException ignored) {
                }
            }
        } finally {
            if (TypeChecks.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        effects = (ILayerEffect[]) res.toArray(new ILayerEffect[0]);
    }

    private ColorOverlayEffect createColorOverlay(EffectResource value) {
        return new ColorOverlayEffect(value);
    }

    private DropShadowEffect createDropShadow(EffectResource value) {
        return new DropShadowEffect(value);
    }

    private ILayerEffect createStroke(EffectResource value) {
        return new StrokeEffect(value);
    }

    private GradientOverlayEffect createGradientOverlay(EffectResource value) {
        return new GradientOverlayEffect(value);
    }

    private PatternOverlayEffect createPatternOverlay(EffectResource value) {
        return new PatternOverlayEffect(value);
    }

    private ILayerEffect createEffect(EffectResource value) {
        // Type codes 0 and 5 to 8 map to wrappers; any other code throws, and loadEffects then
        // drops that entry.
        switch (value.getEffectType()) {
            case 0: // drop shadow
                return createDropShadow(value);
            case 5: // color overlay
                return createColorOverlay(value);
            case 6: // gradient overlay
                return createGradientOverlay(value);
            case 7: // pattern overlay
                return createPatternOverlay(value);
            case 8: // stroke
                return createStroke(value);
            default:
                throw new NotSupportedException(Strings.concat(new String[]{"Creating of ",
                        EnumExtensions.getName(EffectType.class, value.getEffectType()),
                        " is not supported"}));
        }
    }

}
