/*
 * Moves effect formatting between effect-format objects and a shape's binary records, driven by a
 * StyleFlagsAtom (record type 0x023F) whose flag bits 17, 16 and 1 mark whether effects exist.
 * writeEffects reads that atom from the shape's text-box container and, when bit 17 is set, hands
 * each effect to its serializer with the container and fill source before choosing how the shadow
 * is handled. applyThemeEffects and writeShapeEffects work on a fill target instead: they set the
 * flag bits in the target's record list, run each effect serializer against the target, and add an
 * ExtendedAtomRecord when any of four effect record types was produced.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.PresetContainer;
import com.belvovio.signature.internal.ppt.records.RecordCollection;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.ppt.records.StyleFlagsAtom;

/**
 * Converts effect formatting between effect formats and shape records.
 */
class EffectWriter
{
	
	/**
	 * Returns without touching the format when the style atom is missing or its bit 17 is clear,
	 * so every later step works with a StyleFlagsAtom whose bit 17 is set.
	 */
	static void writeEffects(IEffectFormat effectFormat, FillSource fillSource)
    {
        ShapeRecordContainer2 shpRecord = fillSource.getShapeRecord();

        PresetContainer textbox = shpRecord.getTextBox();
        // Without a text-box container a fresh empty RecordCollection is searched, so the lookup
        // never dereferences a null container.
        RecordCollection recordCollection = textbox != null ? textbox.getRecordCollection() : new RecordCollection();

        StyleFlagsAtom styles = TypeHelper.tryCast(recordCollection.getRecord(0x023F /*StyleFlagsAtom.RT*/), StyleFlagsAtom.class);
        if (styles == null || !styles.isFlagBit17()) return;

        // Blur, fill overlay, glow, inner shadow, reflection and soft edge are all handled here,
        // whichever branch the shadow handling below then takes.
        BlurSerializer.serializeBlur(effectFormat.getBlurEffect(), textbox, fillSource);
        FillOverlaySerializer.writeFillOverlay(effectFormat.getFillOverlayEffect(), textbox, fillSource);
        GlowSerializer.writeGlowBase(effectFormat.getGlowEffect(), textbox, fillSource);
        InnerShadowSerializer.writeInnerShadowAttributes(effectFormat.getInnerShadowEffect(), textbox, fillSource);
        ReflectionSerializer.writeReflectionFull(effectFormat.getReflectionEffect(), textbox, fillSource);
        SoftEdgeSerializer.writeSoftEdgeEmpty(effectFormat.getSoftEdgeEffect(), textbox, fillSource);

        // Three-way choice for the shadow: with bit 1 clear and a format reporting no effects, the
        // format is reset; otherwise a text box matching a preset gets the preset shadow from the
        // shape record; any other case loads the outer shadow from the fill source. The reset path
        // casts to EffectFormat, so it needs that concrete class.
        if (styles.isFlagBit17() && !styles.isFlagBit1() && effectFormat.isNoEffects()) {
            ((EffectFormat)effectFormat).resetEffects();
        }
        else if (PresetShadowHelper.matchesAnyPreset(textbox)) {
            PresetShadowHelper.applyPresetShadowEffect(effectFormat, shpRecord);
        }
        else {
            ShadowEffectConverter.loadOuterShadow(effectFormat, fillSource);
        }
    }
	
	// writes the effects of the theme's effect style to the shape's records
	static void applyThemeEffects(FillTarget fillTarget) {
		// don't compute and apply effects if shape has been formatted 
        if (fillTarget.hasEffectFormat())
            return;

        // Only GeometryShape instances are handled, and a shape without a shape style (checked
        // next) also gets no theme effects.
        GeometryShape gs = TypeHelper.tryCast(fillTarget.getShape(), GeometryShape.class);
        if (gs == null) return;

        ShapeVisibilityContext visibilityContext = fillTarget.getOwnerContext().getRecordList();

        IShapeStyle style = gs.getShapeStyle();
        if (style == null) return;

        EffectiveTheme theme = (EffectiveTheme) visibilityContext.getEffectiveTheme().createThemeEffective();

        EffectFormatData formatData = null;
        // The effect style index is read as an unsigned 32-bit number, so 0 means no theme effect,
        // while a negative int such as -1 becomes 4294967295 and still triggers a lookup. An index
        // with no matching format also ends the method.
        if ((style.getEffectStyleIndex() & 0xFFFFFFFFL) > 0)
            formatData = theme.getEffectFormatById(style.getEffectStyleIndex());
        if (formatData == null) return;

        RecordCollection effectsTarget = fillTarget.getTimeline2().getRecordList().getRecords();

        StyleFlagsAtom styleAtom = TypeHelper.tryCast(effectsTarget.getRecord(0x023F /*StyleFlagsAtom.RT*/),
                StyleFlagsAtom.class);
        // Reuses the target's existing StyleFlagsAtom when there is one, and otherwise creates and
        // stores a new one, so the flags set below land in the target's list either way.
        if (styleAtom == null) {
            styleAtom = new StyleFlagsAtom();
            effectsTarget.putRecord(styleAtom);
        }

        // Bit 17 is set in both branches, while bits 16 and 1 are set together only when the theme
        // defines effects; only in that case are the inner, outer and preset shadows written.
        if (formatData.isNoEffects()) {
            // no effects are defined
            styleAtom.setFlagBit17(true);
            styleAtom.setFlagBit16(false);
            styleAtom.setFlagBit1(false);
        }
        else {
            styleAtom.setFlagBit17(true);
            styleAtom.setFlagBit16(true);
            styleAtom.setFlagBit1(true);
            InnerShadowSerializer.writeInnerShadow(formatData.getInnerShadowEffect(),fillTarget);
            ShadowEffectConverter.saveOuterShadow(formatData.getOuterShadowEffect(),fillTarget);

            // preset shadow
            PresetShadowHelper.applyShadowSettings(formatData.getPresetShadowEffect(), fillTarget);
        }

        // These five serializers run after either branch, so blur, fill overlay, glow, reflection
        // and soft edge are written even when the theme style reports no effects.
        BlurSerializer.serializeBlur(formatData.getBlurEffect(), fillTarget);
        FillOverlaySerializer.writeFillOverlay(formatData.getFillOverlayEffect(),fillTarget);
        GlowSerializer.writeGlow(formatData.getGlowEffect(),fillTarget);
        ReflectionSerializer.writeReflection(formatData.getReflectionEffect(),fillTarget);
        SoftEdgeSerializer.serializeSoftEdge(formatData.getSoftEdgeEffect(),fillTarget);

        // any of the written effect records present
        if (effectsTarget.containsRecord(0x0209) ||
                effectsTarget.containsRecord(0x020C) ||
                effectsTarget.containsRecord(0x020A) ||
                effectsTarget.containsRecord(0x020B))
        {
            // Added only if at least one of the four record types exists in the target list; the
            // check comes after all serializers have run, so their output counts.
            effectsTarget.putRecord(new ExtendedAtomRecord(0x0200, 2));
        }
    }

    /**
     * The opposite guard to applyThemeEffects: this method returns unless the target has its own
     * effect format, so each target takes either this path or the theme path.
     */
    static void writeShapeEffects(FillTarget fillTarget) {
        if (!fillTarget.hasEffectFormat()) return;

        IEffectFormat formatData = fillTarget.getEffectFormat();

        RecordCollection effectsTarget = fillTarget.getTimeline2().getRecordList().getRecords();

        // A fresh atom is built and stored on every call instead of reusing one already in the
        // list.
        StyleFlagsAtom styleAtom = new StyleFlagsAtom();
        // The no-effects flag pattern needs both an empty EffectFormat and isNoEffects; a format
        // that is empty but reports effects, or the reverse, takes the full branch. The cast needs
        // the concrete EffectFormat.
        if (((EffectFormat)formatData).isEmptyFormat() && formatData.isNoEffects()) {
            // no effects are defined
            styleAtom.setFlagBit17(true);
            styleAtom.setFlagBit16(false);
            styleAtom.setFlagBit1(false);
        }
        else {
            styleAtom.setFlagBit17(true);
            styleAtom.setFlagBit16(true);
            styleAtom.setFlagBit1(true);

            InnerShadowSerializer.writeInnerShadow(formatData.getInnerShadowEffect(), fillTarget);
            ShadowEffectConverter.saveOuterShadow(formatData.getOuterShadowEffect(), fillTarget);

            // preset shadow
            PresetShadowHelper.applyShadowSettings(formatData.getPresetShadowEffect(), fillTarget);
        }
        // The atom is stored after the shadow writers and before the blur through soft-edge
        // writers run.
        effectsTarget.putRecord(styleAtom);

        BlurSerializer.serializeBlur(formatData.getBlurEffect(), fillTarget);
        FillOverlaySerializer.writeFillOverlay(formatData.getFillOverlayEffect(), fillTarget);
        GlowSerializer.writeGlow(formatData.getGlowEffect(), fillTarget);
        ReflectionSerializer.writeReflection(formatData.getReflectionEffect(), fillTarget);
        SoftEdgeSerializer.serializeSoftEdge(formatData.getSoftEdgeEffect(), fillTarget);

        // any of the written effect records present
        if (effectsTarget.containsRecord(0x0209) ||
                effectsTarget.containsRecord(0x020C) ||
                effectsTarget.containsRecord(0x020A) ||
                effectsTarget.containsRecord(0x020B))
        {
            // Same check as in applyThemeEffects: the extended atom is added only when one of the
            // four effect record types is present after serialization.
            effectsTarget.putRecord(new ExtendedAtomRecord(0x0200, 2));
        }
    }
}
