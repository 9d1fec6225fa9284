/*
 * Moves effect settings between an IEffectFormat and an effect-list markup element, in both
 * directions. On import, applyEffects wraps a format in an EffectFormatSource and hands it to
 * applyEffectList, which picks a branch by element name and passes each present child to its
 * helper. On export, readEffectList first clears an empty effect list, then asks a factory for an
 * "effectLst" element and passes it to writeEffectList. writeEffectList gives most helpers a
 * provider that creates the matching child on request. Casts to EffectFormat require the concrete
 * class; any other IEffectFormat fails with ClassCastException.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorTransform;
import com.belvovio.signature.internal.c.a.s.internal.markup2.EffectList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FillOverlayElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InnerShadowElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ReflectionElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Rotation3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShadowEffect2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShadowEffect3;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class EffectFormatter {
	/**
	 * The switch in applyEffectList relies on this order: lookup of "effectLst" gives 0 and
	 * "effectDag" gives 1. Swapping the entries would swap the branches, and any other lookup
	 * result reaches the default case.
	 */
	private static final KeywordTable KEYWORDS = new KeywordTable(
			"effectLst",
			"effectDag"
	);

	/**
	 * The anonymous source always returns the same f, so applyEffectList reads it exactly once.
	 */
	public static void applyEffects(final IEffectFormat f, NamedValue namedValue, ConversionContext2 ctx) {
		applyEffectList(new EffectFormatSource() {
			@Override
			public IEffectFormat getEffectFormat() {
				return f;
			}
		}, namedValue, ctx);
	}

	public static void applyEffectList(EffectFormatSource fmtSource,
									   NamedValue namedValue, ConversionContext2 ctx) {
		// A null element is ignored before the source is asked for its format.
		if (namedValue == null)
			return;
		IEffectFormat f = fmtSource.getEffectFormat();
		switch (KEYWORDS.lookup(namedValue.getName())) {
			// An "effectDag" element is accepted and leaves the format unchanged.
			case 1: /*"effectDag":*/
				break;
			case 0: /*"effectLst":*/
				// The cast assumes an "effectLst" element always carries an EffectList.
				com.belvovio.signature.internal.c.a.s.internal.markup2.EffectList effectList = (EffectList) namedValue.getElement();
				// Blur is copied as two values; each later effect is first enabled, and the
				// enabled effect object is then given to its helper together with the markup
				// child.
				if (effectList.getBlurEffect() != null)
					f.setBlurEffect(effectList.getBlurEffect().getRadius(), effectList.getBlurEffect().getGrow());
				if (effectList.getFillOverlay() != null) {
					f.enableFillOverlayEffect();
					FillOverlayHelper.setFillOverlay(f.getFillOverlayEffect(), effectList.getFillOverlay(), ctx);
				}
				if (effectList.getGlow() != null) {
					f.enableGlowEffect();
					GlowEffectSerializer.applyGlow(f.getGlowEffect(), effectList.getGlow());
				}
				if (effectList.getInnerShadow() != null) {
					f.enableInnerShadowEffect();
					InnerShadowConverter.applyShadow(f.getInnerShadowEffect(), effectList.getInnerShadow());
				}
				if (effectList.getOuterShadow() != null) {
					f.enableOuterShadowEffect();
					ShadowCopier.applyShadow(f.getOuterShadowEffect(), effectList.getOuterShadow());
				}
				if (effectList.getPresetShadow() != null) {
					f.enablePresetShadowEffect();
					PresetShadowHelper2.applyPresetShadow(f.getPresetShadowEffect(), effectList.getPresetShadow());
				}
				if (effectList.getReflection() != null) {
					f.enableReflectionEffect();
					ReflectionEffectMapper.writeReflectionEffect(f.getReflectionEffect(), effectList.getReflection());
				}
				if (effectList.getSoftEdge() != null) {
					f.enableSoftEdgeEffect();
					SoftEdgeHelper.applySoftEdge(f.getSoftEdgeEffect(), effectList.getSoftEdge());
				}
				// If nothing counts as an effect after the children are applied, for example when
				// the list was empty, the effects are reset.
				if (f.isNoEffects())
					((EffectFormat) f).resetEffects();
				break;
			default:
				throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat(new String[]{"Unknown element \"", namedValue.getName(), "\""}));
		}
	}

	/**
	 * A null format writes nothing and never calls the factory.
	 */
	public static void readEffectList(IEffectFormat f, NamedValue.NamedValueFactory effectListFactory, ExportContext exportContext) {
		if (f == null) return;
		// Clears a list that was set but holds no effects, so the next check can stop before any
		// element is created.
		if (((EffectFormat) f).isEffectListSet() && f.isNoEffects())
			((EffectFormat) f).resetEffects();
		if (!((EffectFormat) f).isEffectsEnabled()) return;

		// The factory creates the element under the name "effectLst", and the result is cast to
		// EffectList.
		com.belvovio.signature.internal.c.a.s.internal.markup2.EffectList effectList = (EffectList) effectListFactory.create("effectLst").getElement();
		writeEffectList(f, effectList, exportContext);
	}

	public static void writeEffectList(final IEffectFormat f, final com.belvovio.signature.internal.c.a.s.internal.markup2.EffectList effectList, ExportContext exportContext) {
		// Repeats the guard so that direct callers also skip disabled formats.
		if (f == null || !((EffectFormat) f).isEffectsEnabled()) return;

		// Blur and soft edge are written here directly; every other child is created only through
		// its provider.
		if (f.getBlurEffect() != null) {
			Rotation3 blur = effectList.addBlur();
			blur.setRadius(f.getBlurEffect().getRadius());
			blur.setGrow(f.getBlurEffect().getGrow());
		}

		// Each child element is only created when the helper asks the provider for it
		FillOverlayHelper.setFillOverlayLazy(f.getFillOverlayEffect(), new ValueProvider() {
			// Each call appends a new fill-overlay child, so a helper that calls it twice gets two
			// children.
			public FillOverlayElement getValue() {
				return effectList.addFillOverlay();
			}

			@Override
			public Object invoke() {
				return getValue();
			}

			@Override
			public String getDelegateId() {
				// The id joins the list's identity hash with a fixed text for each add method, so
				// providers for different children of the same list get different ids.
				return System.identityHashCode(effectList) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_EffectListElementData.AddFillOverlay()";
			}
		}, exportContext);

		// Unlike the fill overlay, the glow, shadow and reflection helpers get no export context.
		GlowEffectSerializer.applyGlowLazy(f.getGlowEffect(), new ValueProvider() {
			public ColorTransform getValue() {
				return effectList.addGlow();
			}

			@Override
			public Object invoke() {
				return getValue();
			}

			@Override
			public String getDelegateId() {
				return System.identityHashCode(effectList) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_EffectListElementData.AddGlow()";
			}

		});
		InnerShadowConverter.applyShadowFactory(f.getInnerShadowEffect(), new ValueProvider() {
			public InnerShadowElement getValue() {
				return effectList.addInnerShadow();
			}

			@Override
			public Object invoke() {
				return getValue();
			}

			@Override
			public String getDelegateId() {
				return System.identityHashCode(effectList) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_EffectListElementData.AddInnerShdw()";
			}
		});

		ShadowCopier.captureShadow(f.getOuterShadowEffect(), new ValueProvider() {
			public ShadowEffect2 getValue() {
				return effectList.addOuterShadow();
			}

			@Override
			public Object invoke() {
				return getValue();
			}

			@Override
			public String getDelegateId() {
				return System.identityHashCode(effectList) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_EffectListElementData.AddOuterShdw()";
			}
		});
		PresetShadowHelper2.applyPresetShadowLazy(f.getPresetShadowEffect(), new ValueProvider() {
			public ShadowEffect3 getValue() {
				return effectList.addPresetShadow();
			}

			@Override
			public Object invoke() {
				return getValue();
			}

			@Override
			public String getDelegateId() {
				return System.identityHashCode(effectList) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_EffectListElementData.AddPrstShdw()";
			}
		});
		ReflectionEffectMapper.readReflectionEffect(f.getReflectionEffect(), new ValueProvider() {
			public ReflectionElement getValue() {
				return effectList.addReflection();
			}

			@Override
			public Object invoke() {
				return getValue();
			}

			@Override
			public String getDelegateId() {
				return System.identityHashCode(effectList) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_EffectListElementData.AddReflection()";
			}
		});

		// Only the radius is copied to the soft-edge child.
		if (f.getSoftEdgeEffect() != null)
			effectList.addSoftEdge().setRadius(f.getSoftEdgeEffect().getRadius());
	}

	/**
	 * Supplies the format on demand; applyEffectList calls getEffectFormat once, after its null
	 * check.
	 */
	static abstract class EffectFormatSource extends MulticastDelegate2 {
		public abstract IEffectFormat getEffectFormat();
	}
}
