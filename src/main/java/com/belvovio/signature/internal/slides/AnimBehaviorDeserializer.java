/*
 * Turns parsed animation elements into slide effect behaviors, choosing a builder by element name
 * from a fixed table of four factories. applyBehavior looks up the factory. The factory asks the
 * effect's main sequence for a new set, color, property or filter effect and wraps it with the
 * element. The result is then attached to the effect, given its timing and, for untriggered
 * effects, bound by name. Unknown element names are ignored, and out-of-range additive or
 * accumulate codes throw.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimateElement4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresetClass;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresetType;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SmilAnimation;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SmilAnimation2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SmilAnimationBehavior;
import com.belvovio.signature.internal.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.slides.ms.System.MulticastDelegate2;

class AnimBehaviorDeserializer
{
	private abstract static class BehaviorFactory extends MulticastDelegate2
	{
		public abstract EffectBehavior create(Effect effect, NamedValue namedObject, StyleLookup styleLookup);
	}

	/**
	 * Maps element names to their behavior factories; filled once in the static block and only
	 * read afterwards.
	 */
	private static final Dictionary<String, BehaviorFactory> factories;

	static
	{
		factories = new Dictionary<String, BehaviorFactory>();
		// Each entry's factory reports a fixed identifier string from getDelegateId and forwards
		// create to one private builder below.
		factories.set_Item("set", new BehaviorFactory()
		{
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.OdpSerialization.PartParser.Animation.AnimBehaviorOdpDeserialization.CreateSet(Aspose.Slides.Animation.Effect,Aspose.Slides.PptxSerialization.PartParser.XmlParser.NamedObject,Aspose.Slides.OdpSerialization.OdpAnimDeserializationContext)";
			}

			@Override
			public EffectBehavior create(Effect effect, NamedValue namedObject, StyleLookup styleLookup)
			{
				return createSetBehavior(effect, namedObject, styleLookup);
			}
		});

		factories.set_Item("animateColor", new BehaviorFactory()
		{
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.OdpSerialization.PartParser.Animation.AnimBehaviorOdpDeserialization.CreateAnimColor(Aspose.Slides.Animation.Effect,Aspose.Slides.PptxSerialization.PartParser.XmlParser.NamedObject,Aspose.Slides.OdpSerialization.OdpAnimDeserializationContext)";
			}

			@Override
			public EffectBehavior create(Effect effect, NamedValue namedObject, StyleLookup styleLookup)
			{
				return createColorBehavior(effect, namedObject, styleLookup);
			}
		});

		factories.set_Item("animate", new BehaviorFactory()
		{
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.OdpSerialization.PartParser.Animation.AnimBehaviorOdpDeserialization.CreateAnim(Aspose.Slides.Animation.Effect,Aspose.Slides.PptxSerialization.PartParser.XmlParser.NamedObject,Aspose.Slides.OdpSerialization.OdpAnimDeserializationContext)";
			}

			@Override
			public EffectBehavior create(Effect effect, NamedValue namedObject, StyleLookup styleLookup)
			{
				return createPropertyBehavior(effect, namedObject, styleLookup);
			}
		});

		factories.set_Item("transitionFilter", new BehaviorFactory()
		{
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.OdpSerialization.PartParser.Animation.AnimBehaviorOdpDeserialization.CreateTransitionFilter(Aspose.Slides.Animation.Effect,Aspose.Slides.PptxSerialization.PartParser.XmlParser.NamedObject,Aspose.Slides.OdpSerialization.OdpAnimDeserializationContext)";
			}

			@Override
			public EffectBehavior create(Effect effect, NamedValue namedObject, StyleLookup styleLookup)
			{
				return createFilterBehavior(effect, namedObject, styleLookup);
			}
		});
	}


	/**
	 * Both effect and namedObject must be non-null; styleLookup is passed on unchecked. The
	 * behavior's time node is handed the effect before the behavior joins the effect's behaviors,
	 * and timing is applied only after that.
	 */
	public static void applyBehavior(Effect effect, NamedValue namedObject, StyleLookup styleLookup)
	{
		if (effect == null)
		{
			throw new ArgumentNullException("effect");
		}

		if (namedObject == null)
		{
			throw new ArgumentNullException("namedObject");
		}

		// Names without a factory leave the effect untouched.
		if (factories.containsKey(namedObject.getName()))
		{
			EffectBehavior behavior = factories.get_Item(namedObject.getName()).create(effect, namedObject, styleLookup);

			((Behavior)behavior.getBehavior()).getTimeNode().applyEffects(effect);

			effect.getBehaviors().add(behavior.getBehavior());

			applyTiming(behavior);

			// Only effects with no trigger are bound to the behavior's name.
			if (effect.getEffectData().getTrigger() == null)
			{
				EffectAnimator.bindEffect(effect, behavior.getName(), styleLookup);
			}
		}
	}


	/**
	 * Maps codes 0, 1, 2 to -1, 0, 1; any other code throws, with the value formatted as a preset
	 * class in the message.
	 */
	public static byte toSignedFlag(int flag)
	{
		switch (flag)
		{
			case 0:
				return -1;
			case 1:
				return 0;
			case 2:
				return 1;
			default:
				throw new ArgumentOutOfRangeException("value", EnumFormatter.format(PresetClass.class, flag));
		}
	}


	/**
	 * Maps codes 0, 1, 2 to -1, 3, 2 respectively; others throw, with the value formatted as a
	 * preset type.
	 */
	public static int toBehaviorMode(int flag)
	{
		switch (flag)
		{
			case 0:
				return -1;
			case 1:
				return 3;
			case 2:
				return 2;
		}
		throw new ArgumentOutOfRangeException("value", EnumFormatter.format(PresetType.class, flag));
	}


	/**
	 * Copies the parsed timing attributes onto the behavior's timing, then sets its additive and
	 * accumulate modes.
	 */
	private static void applyTiming(EffectBehavior ebhv)
	{
		IBehavior bhv = ebhv.getBehavior();
		Timing t = (Timing)bhv.getTiming();

		// Durations below one millisecond count as zero
		t.setDurationValue(DurationParser.parse(ebhv.getDur()) >= 0.001f ? DurationParser.parse(ebhv.getDur()) : 0);

		// A begin offset is set only when the begin text is present, so an absent begin leaves the
		// timing's delay as it was.
		if (ColorValueConverter.hasText(ebhv.getBegin()))
		{
			t.setTriggerDelayTime(DurationParser.parse(ebhv.getBegin()));
		}

		t.setAccelerate((float)ebhv.getAccelerate());
		t.setDecelerate((float)ebhv.getDecelerate());

		t.setAutoReverse(ebhv.isAutoReverse());
		// Repeat count defaults to 1 and repeat duration to NaN through the parser's fallback
		// arguments.
		t.setRepeatCount(DurationParser.parseOrDefault(ebhv.getRepeatCount(), 1));
		t.setRepeatDuration(DurationParser.parseWithFallback(ebhv.getRepeatDur(), Float.NaN));
		t.setRestart(EffectBuilder.toRestartType(ebhv.getRestart()));
		t.setFillMode(EffectBuilder.toTimingType(ebhv.getFill()));

		// Additive uses the preset-type mapping and accumulate the preset-class mapping; for
		// example, additive 1 becomes 3 and accumulate 2 becomes 1.
		bhv.setAdditive(toBehaviorMode(ebhv.getAdditive()));
		bhv.setAccumulate(toSignedFlag(ebhv.getAccumulate()));
	}


	/**
	 * Builds a set effect from the main sequence's factory and lets the transition mappings fill
	 * it from the element and styles.
	 */
	private static EffectBehavior createSetBehavior(Effect effect, NamedValue namedObject, StyleLookup styleLookup)
	{
		ISetEffect e = ((Sequence)effect.getSequence()).getMainSequence().getEffectFactory().createSetEffect();
		EffectBehavior ebhvTmp = new EffectBehavior((SmilAnimation)namedObject.getElement(), e);

		TransitionMappings.applySetEffect(e, ebhvTmp, styleLookup);

		return ebhvTmp;
	}


	/**
	 * No mapping call follows here, unlike the set, property and filter builders.
	 */
	private static EffectBehavior createColorBehavior(Effect effect, NamedValue namedObject, StyleLookup styleLookup)
	{
		IColorEffect e = ((Sequence)effect.getSequence()).getMainSequence().getEffectFactory().createColorEffect();
		return new EffectBehavior((SmilAnimation2)namedObject.getElement(), e);
	}


	/**
	 * The element must be an AnimateElement4, or the cast throws ClassCastException; its points
	 * are applied after the property mapping.
	 */
	private static EffectBehavior createPropertyBehavior(Effect effect, NamedValue namedObject, StyleLookup styleLookup)
	{
		AnimateElement4 element = (AnimateElement4)namedObject.getElement();

		IPropertyEffect e = ((Sequence)effect.getSequence()).getMainSequence().getEffectFactory().createPropertyEffect();
		EffectBehavior ebhvTmp = new EffectBehavior(element, e);
		TransitionMappings.applyPropertyEffect(e, ebhvTmp, styleLookup);

		TransitionMappings.applyPoints(e, element, styleLookup);

		return ebhvTmp;
	}


	/**
	 * Builds a filter effect and maps it from the behavior element through the transition
	 * mappings.
	 */
	private static EffectBehavior createFilterBehavior(Effect effect, NamedValue namedObject, StyleLookup styleLookup)
	{
		SmilAnimationBehavior element = (SmilAnimationBehavior)namedObject.getElement();

		IFilterEffect e = ((Sequence)effect.getSequence()).getMainSequence().getEffectFactory().createFilterEffect();
		EffectBehavior ebhvTmp = new EffectBehavior(element, e);

		TransitionMappings.applyFilterEffect(e, ebhvTmp, styleLookup);

		return ebhvTmp;
	}
}
