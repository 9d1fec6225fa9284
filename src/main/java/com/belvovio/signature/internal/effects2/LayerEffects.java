/*
 * Keeps an array of Effect wrappers in step with the LayerEffect descriptors held by a
 * RenderState, plus an optional StyleRunTable of patterns used to fill frame effects. update
 * rebuilds the array when either object reference changes; rebuildEffects maps each descriptor to
 * a wrapper by type id and copies matching pattern data into frame fills. The add methods first
 * write a new descriptor into the RenderState, replacing one of the same runtime type, and then
 * publish its wrapper the same way. loadFrames creates the pattern table on first use and reports
 * it through events.
 */
package com.belvovio.signature.internal.effects2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.linkdata.PatternFill;
import com.belvovio.signature.internal.c.a.a.g.linkdata.RenderState;
import com.belvovio.signature.internal.c.a.a.g.linkdata.StyleRunTable;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.engine.imaging.drawing.system.ClassNames;
import com.belvovio.signature.internal.effects.EffectType;
import com.belvovio.signature.internal.effects.GradientOverlaySettings;
import com.belvovio.signature.internal.effects.LayerEffect;
import com.belvovio.signature.internal.effects.StrokeEffect2;
import com.belvovio.signature.internal.engine.imaging.drawing.formats.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.engine.imaging.drawing.formats.events.ChangeEventSource;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.gradient.GradientFillSettings;
import com.belvovio.signature.internal.gradient.TextureSettings;

import java.util.Iterator;

public class LayerEffects {

    /**
     * Set only through update; the add methods modify this object in place.
     */
    private RenderState resources;
    /**
     * Starts empty so getEffects never returns null; every change assigns a new array instead of
     * writing into the old one.
     */
    private Effect[] effects = new Effect[0];
    private StyleRunTable frames;

    /**
     * Provides access to change notifications.
     */
    public final ChangeEventSource<SourceWrapper> events = new ChangeEventSource<SourceWrapper>();

    /**
     * Fields start null, so two null arguments pass the identity check in update unchanged and
     * leave effects empty; any non-null argument triggers a rebuild.
     */
    LayerEffects(RenderState resourceList, StyleRunTable patterns) {
        update(resourceList, patterns);
    }

    public static LayerEffects create(RenderState resourceList, StyleRunTable patterns) {
        return new LayerEffects(resourceList, patterns);
    }

    /**
     * Returns the field itself; because later changes replace the array, an array returned earlier
     * keeps its old contents.
     */
    public final Effect[] getEffects() {
        return effects;
    }

    public final GradientEffect addGradientEffect() {
        // prepare data

        RenderState resources = this.resources;
        // The descriptor is set on the shared RenderState with its key before the settings object
        // wraps it, so the resource list and the new effect share one descriptor.
        DescriptorObject descriptor = GradientOverlaySettings.createDescriptor();
        resources.setDescriptor(descriptor);
        resources.setKey("gradientFillMulti");

        GradientOverlaySettings effect = new GradientOverlaySettings(descriptor);
        effect.setEnabled(true);
        putResource(resources, effect);

        // publish effect
        GradientEffect overlay = createGradient(effect);
        // Replaces any existing GradientEffect, so a second call leaves one gradient wrapper, not
        // two.
        putEffect(overlay);
        return overlay;
    }

    public final PaletteEffect addFrameEffect(int paintMode) {
        RenderState resources = this.resources;
        DescriptorObject descriptor = StrokeEffect2.createDescriptor(paintMode);
        resources.setDescriptor(descriptor);
        resources.setKey("frameFXMulti");

        StrokeEffect2 effect = new StrokeEffect2(descriptor);
        effect.setEnabled(true);
        // Paint mode 2 needs pattern data: the newest pattern from loadFrames has its pixels,
        // size, name and id copied into the fill source, which is cast to GradientFillSettings.
        if (paintMode == 2) {
            PatternFill pattern = loadFrames(resources.getHeader());
            ((GradientFillSettings) effect.getFillSource()).applySettings(pattern);
        }
        putResource(resources, effect);
        // publish effect
        PaletteEffect frame = createPalette(effect);
        putEffect(frame);
        return frame;
    }

    public final void update(RenderState resourceList, StyleRunTable frames) {
        // Compares references, not contents, so passing the same objects again does nothing even
        // if their items were edited.
        if (resourceList != this.resources ||
                frames != this.frames) {
            this.resources = resourceList;
            this.frames = frames;

            rebuildEffects(resourceList);
        }
    }

    private static ShadowEffect2 createShadow(LayerEffect layer3) {
        return new ShadowEffect2(layer3);
    }

    private static GlowEffect createGlow(LayerEffect layer2) {
        return new GlowEffect(layer2);
    }

    private static BevelEffect createBevel(LayerEffect layer) {
        return new BevelEffect(layer);
    }

    private static PaletteEffect createPalette(LayerEffect dropShadow) {
        return new PaletteEffect(dropShadow);
    }

    private static GradientEffect createGradient(LayerEffect gradFill) {
        return new GradientEffect(gradFill);
    }

    private static ShapeEffect createShape(LayerEffect frameSettings) {
        return new ShapeEffect(frameSettings);
    }

    // replaces a resource of the same runtime type or appends it
    private static void putResource(RenderState list, LayerEffect resource) {
        RuntimeType type = ObjectUtil.getType(resource);
        // Edits a copy of the items and hands it back with setItems; only the first item of the
        // same runtime type is replaced, so later duplicates stay.
        ItemList2<LayerEffect> effects = new ItemList2<LayerEffect>();
        effects.addAll(list.getItems());
        boolean found = false;
        for (int k = 0; k < effects.size(); k++) {
            LayerEffect i = effects.get_Item(k);
            {
                if (ObjectUtil.getType(i) == type) {
                    effects.set_Item(k, resource);
                    found = true;
                    break;
                }
            }
        }
        if (!found) effects.addItem(resource);
        list.setItems(effects);
    }

    private void rebuildEffects(RenderState resources) {
        // A null resource list leaves the previous effects array in place.
        if (resources == null) return;
        ItemList2<LayerEffect> effectDescriptors = resources.getItems();
        ItemList2<Effect> livefx = new ItemList2<Effect>();
        final Iterator<LayerEffect> iterator = effectDescriptors.getEnumerator();
        try {
            // extract descriptors
            while (iterator.hasNext()) {
                LayerEffect descriptor = iterator.next();
                {
                    // Each descriptor is handled on its own: a RuntimeException from it, such as
                    // the unsupported-type exception from createEffect, drops only that
                    // descriptor.
                    try {
                        // create effect from descriptor
                        Effect effect = createEffect(descriptor);
                        if (effect != null) {
                            livefx.addItem(effect);
                            // process fills if any for Frames
                            GradientFillSettings gradFill = null;

                            ShapeEffect frameEffect = TypeUtils.as(effect, ShapeEffect.class);
                            if (frameEffect != null) {
                                gradFill = frameEffect.getOutline();
                            }

                            PaletteEffect gradEffect = TypeUtils.as(effect, PaletteEffect.class);
                            if (gradEffect != null && TypeUtils.is(gradEffect.getPalette(), TextureSettings.class)) {
                                gradFill = (GradientFillSettings) gradEffect.getPalette();
                            }

                            // Only the first pattern whose id compares equal to the fill's
                            // resource name is applied; with no pattern table or no fill nothing
                            // is copied.
                            if (frames != null && gradFill != null) {
                                for (PatternFill pattern : frames.getStyles())
                                    if (StringUtils.compare(pattern.getPatternId(), gradFill.getResourceName(), true) ==
                                            0) {
                                        gradFill.applySettings(pattern);
                                        break;
                                    }
                            }
                        }
                    }
                    catch (RuntimeException ex) {
                        // ignore broken or unsupported effects
                    }
                }
            }
        }
        finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // Assigned only after every descriptor is processed, so if iteration itself throws, the
        // old array stays.
        effects = (Effect[]) livefx.toArray(new Effect[]{});
    }

    // replaces an effect of the same runtime type or appends it
    private void putEffect(Effect item) {
        RuntimeType type = ObjectUtil.getType(item);
        // Example of the replace-or-append rule: effects [Glow, Gradient] plus a new
        // GradientEffect gives [Glow, new Gradient], while a new BevelEffect gives [Glow,
        // Gradient, Bevel].
        ItemList2<Effect> items = new ItemList2<Effect>(effects);
        boolean found = false;
        for (int k = 0; k < items.size(); k++) {
            Effect i = items.get_Item(k);
            {
                if (ObjectUtil.getType(i) == type) {
                    items.set_Item(k, item);
                    found = true;
                    break;
                }
            }
        }
        if (!found) items.addItem(item);
        effects = (Effect[]) items.toArray(new Effect[]{});
    }

    private static Effect createEffect(LayerEffect descriptor) {
        // Type ids 0, 2, 3, 4, 7 and 8 map to wrappers; any other id throws NotSupportedException3
        // whose message names the EffectType for that id.
        switch (descriptor.getTypeId()) {
            case 0:
                return createGlow(descriptor);
            case 2:
                return createShape(descriptor);
            case 3:
                return createGradient(descriptor);
            case 4:
                return createShadow(descriptor);
            case 7:
                return createBevel(descriptor);
            case 8:
                return createPalette(descriptor);
            default:
                throw new NotSupportedException3(StringUtils.concat(new String[]{"Creating of ",
                        ClassNames.toString(EffectType.class,
                                descriptor.getTypeId()), " is not supported"}));
        }
    }

    private PatternFill loadFrames(PsdHeader psdFileHeader) {
        // The first call creates the table at the header's bit depth and passes it, wrapped in a
        // SourceWrapper, to the events handler if one is set; later calls append a pattern without
        // an event.
        if (frames == null) {
            frames = StyleRunTable.create(psdFileHeader.getBitDepth());
            frames.initialize(psdFileHeader);
            final TypedHandler handler = events.getHandler();
            if (handler != null) handler.handle(this, new SourceWrapper(frames));
            // Both branches return the last entry of the style array.
            return frames.getStyles()[frames.getStyles().length - 1];
        }
        StyleRunTable.addPattern(frames);
        return frames.getStyles()[frames.getStyles().length - 1];
    }
}
