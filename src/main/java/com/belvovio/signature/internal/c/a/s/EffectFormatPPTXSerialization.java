/*
 * Moves a shape's effect settings between an IEffectFormat and the effect-list element of PPTX
 * markup. Reading takes a choice element holding either an effect list or an effect DAG. It
 * enables each effect found in the list on the format and passes that effect's XML node to its
 * reader. If the format still has no effects, it is marked as having none. Writing returns early
 * unless the format is defined, creates a blur element when a blur exists, and hands each other
 * effect to its writer. The GetEffectFormat delegate lets readEffectList fetch its target format
 * on demand.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.common.StringSwitch;
import com.belvovio.signature.internal.c.a.s.internal.delegates.AsyncDelegates;
import com.belvovio.signature.internal.c.a.s.internal.delegates.AsyncInvocation;
import com.belvovio.signature.internal.c.a.s.internal.dom.BlurElement;
import com.belvovio.signature.internal.c.a.s.internal.dom.ChoiceElement;
import com.belvovio.signature.internal.c.a.s.internal.dom.EffectList;
import com.belvovio.signature.internal.c.a.s.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.s.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.s.ms.System.DelegateBase;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

class EffectFormatPPTXSerialization
{
	/**
	 * The order of these names fixes the indices that the switch in readEffectList tests.
	 */
	private static final StringSwitch elementNames =
		new StringSwitch("effectLst", "effectDag");

	public static void readEffects(final IEffectFormat format,
		ChoiceElement element, PptxDeserializationContext context)
	{
		// Wraps the given format in a delegate that returns it on every call.
		readEffectList(new GetEffectFormat(){@Override public IEffectFormat invoke(){return format;}}, element, context);
	}

	public static void readEffectList(GetEffectFormat getEffectFormat,
		ChoiceElement element, PptxDeserializationContext context)
	{
		if (element == null)
			return;

		// The target is fetched before the element name is checked, so the delegate runs even when
		// an effectDag is then skipped.
		final IEffectFormat target = getEffectFormat.invoke();

		// Only "effectLst" is read; "effectDag" is accepted and skipped.
		switch (elementNames.indexOf(element.getElementName()))
		{
			case 1:
				return;
			case 0:
				break;
			default:
				// Any element name other than the two known ones is an error rather than being
				// skipped.
				throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(
					StringExtensions.concatStrings("Unknown element \"", element.getElementName(),
							"\""));
		}

		// The cast requires an effectLst choice to hold an EffectList.
		EffectList xmlNode =
			(EffectList) element.getElement();

		if (xmlNode.getBlur() != null)
			target.setBlurEffect(xmlNode.getBlur().getRadius(), xmlNode.getBlur().getGrow());
		if (xmlNode.getFillOverlay() != null)
		{
			// Each effect is enabled first, so its reader is handed the effect object the format
			// holds after enabling.
			target.enableFillOverlayEffect();
			FillOverlayEffectPPTXSerialization.read(target.getFillOverlayEffect(), xmlNode.getFillOverlay(), context);
		}
		if (xmlNode.getGlow() != null)
		{
			target.enableGlowEffect();
			GlowEffectPPTXSerialization.read(target.getGlowEffect(), xmlNode.getGlow());
		}
		if (xmlNode.getInnerShadow() != null)
		{
			target.enableInnerShadowEffect();
			InnerShadowEffectPPTXSerialization.read(target
				.getInnerShadowEffect(), xmlNode.getInnerShadow());
		}
		if (xmlNode.getOuterShadow() != null)
		{
			target.enableOuterShadowEffect();
			OuterShadowEffectPPTXSerialization.read(target
				.getOuterShadowEffect(), xmlNode.getOuterShadow());
		}
		if (xmlNode.getPresetShadow() != null)
		{
			target.enablePresetShadowEffect();
			PresetShadowEffectPPTXSerialization.read(target
				.getPresetShadowEffect(), xmlNode.getPresetShadow());
		}
		if (xmlNode.getReflection() != null)
		{
			target.enableReflectionEffect();
			ReflectionEffectPPTXSerialization.read(target
				.getReflectionEffect(), xmlNode.getReflection());
		}
		if (xmlNode.getSoftEdge() != null)
		{
			target.enableSoftEdgeEffect();
			SoftEdgeEffectPPTXSerialization.read(target
				.getSoftEdgeEffect(), xmlNode.getSoftEdge());
		}

		// Runs after all effects are read; the cast requires the concrete EffectFormat.
		if (target.isNoEffects())
			((EffectFormat)target).markNoEffects();
	}

	public static abstract class GetEffectFormat extends DelegateBase
	{
		public abstract IEffectFormat invoke();
		/**
		 * Runs invoke through AsyncDelegates and stores its result with pushResult; endInvoke
		 * calls AsyncDelegates.endInvoke and then returns the stored result from peekResult.
		 */
		public final AsyncResult beginInvoke(
			final AsyncCallback callback,
			Object state)
		{
			return AsyncDelegates.beginInvoke(new AsyncInvocation(this, callback, state){@Override public void beginInvoke(){GetEffectFormat.this.pushResult(GetEffectFormat.this.invoke());}});
		}
		public final IEffectFormat endInvoke(AsyncResult asyncResult)
		{
			AsyncDelegates.endInvoke(this, asyncResult);
			return (IEffectFormat) peekResult();
		}
	}

	public static void writeEffects(IEffectFormat effectFormat, ChoiceElement.Selector cNvPr,
		PptxSerializationContext context)
	{
		if (effectFormat == null)
			return;

		EffectFormat optimized = (EffectFormat) effectFormat;
		// The marking happens before isDefined is checked, so it can change whether anything is
		// written.
		if (optimized.getState().isSet() && optimized.isNoEffects())
		{
			optimized.markNoEffects();
		}

		if (!optimized.isDefined())
			return;

		// Only the effectLst branch of the choice is written.
		EffectList effectLst = (EffectList) cNvPr.select("effectLst").getElement();
		writeEffectList(effectFormat, effectLst, context);
	}

	public static void writeEffectList(IEffectFormat effectFormat, EffectList effectLst,
		PptxSerializationContext context)
	{
		if (effectFormat == null)
			return;

		EffectFormat optimizedEffectFormat = (EffectFormat) effectFormat;
		// Repeats the check, so a direct caller with an undefined format writes nothing.
		if (!optimizedEffectFormat.isDefined())
			return;

		// Blur is the only effect written inline, and its element is created only when a blur
		// effect exists.
		if (effectFormat.getBlurEffect() != null)
		{
			BlurElement blur = effectLst.getBlurHolder().create();
			blur.setRadius(effectFormat.getBlurEffect().getRadius());
			blur.setGrow(effectFormat.getBlurEffect().getGrow());
		}

		// These six writers get their effects with no null check here, each paired with the
		// matching holder in the effect list.
		FillOverlayEffectPPTXSerialization.write(
			effectFormat.getFillOverlayEffect(), effectLst.getFillOverlayHolder(), context);

		GlowEffectPPTXSerialization.write(effectFormat.getGlowEffect(),
			effectLst.getGlowHolder());

		InnerShadowEffectPPTXSerialization.write(
			effectFormat.getInnerShadowEffect(), effectLst.getInnerShadowHolder());

		OuterShadowEffectPPTXSerialization.write(
			effectFormat.getOuterShadowEffect(), effectLst.getOuterShadowHolder());

		PresetShadowEffectPPTXSerialization.write(
			effectFormat.getPresetShadowEffect(), effectLst.getPresetShadowHolder());

		ReflectionEffectPPTXSerialization.write(
			effectFormat.getReflectionEffect(), effectLst.getReflectionHolder());

		SoftEdgeEffectPPTXSerialization.write(
			effectFormat.getSoftEdgeEffect(), effectLst.getSoftEdgeHolder());
	}
}
