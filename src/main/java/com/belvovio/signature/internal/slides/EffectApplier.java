/*
 * Passes animation conditions between two forms. applyEffectsFromSource adds one condition per
 * source effect and fills it through applyLineEnd; applyEffects hands each existing condition to
 * appendConnector.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ConditionListElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingTrigger;
import com.belvovio.signature.internal.ppt.records.ShapeGroupContainer;
import com.belvovio.signature.internal.ppt.records.TimingTree;

class EffectApplier
{
	/**
	 * A null or empty effects array returns before the events provider is invoked, so no condition
	 * list is requested.
	 */
	public static void applyEffectsFromSource(ValueProvider<ConditionListElement> events, ShapeGroupContainer[] effects, SlideLoader loader)
	{
		if (effects == null || effects.length == 0)
		{
			return;
		}

		ConditionListElement evt = events.invoke();
		for (ShapeGroupContainer effect : effects)
		{
			LineEndSerializer.applyLineEnd(evt.addCondition(), effect, loader);
		}
	}

	/**
	 * A null list, or one with no conditions, returns before the timing tree is touched.
	 */
	public static void applyEffects(ConditionListElement events, TimingTree timing, int slideIndex, ConversionContext context)
	{
		if (events == null || events.getConditions().length == 0)
		{
			return;
		}


		for (TimingTrigger evt : events.getConditions())
		{
			LineEndSerializer.appendConnector(evt, timing, slideIndex, context);
		}
	}
}
