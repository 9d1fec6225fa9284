/*
 * Copies animation settings between a property effect and an animate markup element in both
 * directions, including its point list through PointCollectionHelper.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimateBehavior;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimateElement3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ParagraphTabs;

class AnimationEffectMapper {
	public static void applyAnimationToEffect(IPropertyEffect effect,
			AnimateElement3 anim) {
		effect.setFrom(anim.getFrom());
		effect.setTo(anim.getTo());
		effect.setBy(anim.getBy());
		effect.setValueType(anim.getValueType());
		effect.setCalcMode(anim.getCalcMode());
		PointCollectionHelper.readPoints(effect.getPoints(), anim.getTavList());
	}

	/**
	 * Creates a fresh element named anim through the factory, hands back its behavior through the
	 * one-slot array behavior[0], then fills the element from the effect.
	 */
	public static void extractAnimationFromEffect(IPropertyEffect effect,
			NamedValue.NamedValueFactory namedValueFactory, AnimateBehavior[] behavior) {
		AnimateElement3 animation = (AnimateElement3) namedValueFactory.create("anim")
				.getElement();
		behavior[0] = animation.getBehavior();
		animation.setFrom(effect.getFrom());
		animation.setTo(effect.getTo());
		animation.setBy(effect.getBy());
		animation.setValueType((byte) effect.getValueType());
		animation.setCalcMode((byte) effect.getCalcMode());
		// A tav list is added only when the effect has points, so an empty point collection leaves
		// the element without one.
		if (effect.getPoints().getCount() != 0) {
			ParagraphTabs tav = animation.addTavList();
			PointCollectionHelper.writePoints(effect.getPoints(), tav);
		}
	}
}
