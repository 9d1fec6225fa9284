/*
 * Keeps a shape's build animation settings. These are an effect list (ShapeEffects) bound to the
 * shape and a main sequence that creates effects. Adding an effect or changing the build type puts
 * effects into both the sequence and the list. updateEffectOwners then points every effect target
 * back at this object. A nonzero build type on an auto shape with a text frame rebuilds the
 * effects as one per text paragraph, based on the first effect in the list. The main sequence must
 * be set before effects are added or a build type is applied.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

/// <summary>
/// Build animation settings.
/// </summary>
public class TextAnimation implements ITextAnimation
{
	/**
	 * 0 means no build. Values 1 to 6 select paragraph builds in applyBuildType; any other value
	 * changes no effects.
	 */
	int buildType = 0;

	int shapeId = -1;

	private Sequence mainSequence;
	private ShapeEffects effects = new ShapeEffects();

	boolean hasPendingChanges;

	/**
	 * Creates and adds interactive sequence effect.
	 *
	 * @param trigger Effect trigger.
	 * @return Effect.
	 */
	@Override
	public final IEffect addEffect(int type, int subtype, int trigger)
	{
		// The code derived from type and subtype is passed to createEffect together with them.
		int effectCode = EffectCodes.getEffectCode(type, subtype);
		Effect effect = getMainSequence()
				.createEffect(getEffects().getShape(), type, subtype, effectCode, trigger);
		getEffects().getEffects().addItem(effect);
		// Re-points the target of every effect in the list, not only the new one, at this
		// animation.
		updateEffectOwners();
		return effect;
	}

	/// <summary>
	/// Gets the type of build animation.
	/// </summary>
	@Override
	public final int getBuildType()
	{
		return buildType;
	}

	/// <summary>
	/// Sets the type of build animation.
	/// </summary>
	@Override
	public final void setBuildType(int value)
	{
		int oldValue = buildType;
		buildType = value;

		// Passing the previous value lets applyBuildType tell a switch from no build (0) apart
		// from a change between build types.
		applyBuildType(oldValue);
	}


	/// <summary>
	/// Gets secondary effect which redraws background shape.
	/// </summary>
	@Override
	public final IEffect getEffectAnimateBackgroundShape()
	{
		return getEffects().getEffect();
	}

	/// <summary>
	/// Sets secondary effect which redraws background shape.
	/// </summary>
	@Override
	public final void setEffectAnimateBackgroundShape(IEffect value)
	{
		if (getEffects().getEffect() != null)
		{
			// The old background effect is taken out of both the sequence root's children and the
			// effect list, so neither keeps a stale entry.
			getMainSequence().getRootNode().getChildren().removeItem(getEffects().getEffect());
			getEffects().getEffects().removeItem(getEffects().getEffect());
			getEffects().setEffect(null);
		}

		if (value != null)
		{
			getEffects().setEffect(value);
			// The new background effect goes to index 0 in both lists, ahead of the shape's other
			// effects.
			getMainSequence().getRootNode().getChildren().insertItem(0, value);
			getEffects().getEffects().insertItem(0, value);
		}

		updateEffectOwners();
	}

	/// <summary>
	/// Main sequence.
	/// </summary>
	final Sequence getMainSequence()
	{
		return mainSequence;
	}

	final void setMainSequence(Sequence value)
	{
		mainSequence = value;
	}

	/// <summary>
	/// Effects.
	/// </summary>
	final ShapeEffects getEffects()
	{
		return effects;
	}

	/**
	 * Updates effect owners.
	 */
	final void updateEffectOwners()
	{
		Iterator iterator = getEffects().getEffects().iterator();
		try
		{
			while (iterator.hasNext())
			{
				((Effect) iterator.next()).getTarget().setAnimation(this);
			}
		}
		finally
		{
			// The iterator is disposed only when it implements IDisposable.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}

	final void applyBuildType(int oldValue)
	{
		if (buildType == 0)
		{
			return;
		}

		IAutoShape autoShape = TypeHelper.castTo(getEffects().getShape(), IAutoShape.class);
		if (autoShape == null || autoShape.getTextFrame() == null)
		{
			return;
		}

		if (oldValue == 0)
		{
			for (IEffect e : getMainSequence().getEffectsByShape(autoShape))
			{
				// On a first switch from no build, other effects on the same shape that have build
				// type 0 get 1. The field is written directly, so their own applyBuildType does
				// not run.
				if (e.getTextAnimation() != null && e.getTextAnimation().getBuildType() == 0)
				{
					((TextAnimation) e.getTextAnimation()).buildType = 1;
				}
			}
		}

		// Build types 1..6 map to paragraph levels -1..4.
		switch (buildType)
		{
			case 1:
				addParagraphEffects(autoShape, -1, oldValue);
				break;
			case 2:
				addParagraphEffects(autoShape, 0, oldValue);
				break;
			// For example, build type 3 passes level 1, so only paragraphs with depth above 1 get
			// trigger type 2 in addParagraphEffects.
			case 3:
				addParagraphEffects(autoShape, 1, oldValue);
				break;
			case 4:
				addParagraphEffects(autoShape, 2, oldValue);
				break;
			case 5:
				addParagraphEffects(autoShape, 3, oldValue);
				break;
			case 6:
				addParagraphEffects(autoShape, 4, oldValue);
				break;
			default:
				break;
		}
	}

	/**
	 * Adds paragraph effects.
	 *
	 * @param shape      Shape.
	 * @param level      Paragraph level.
	 * @param oldBuildTy Old build type.
	 */
	private void addParagraphEffects(IAutoShape shape, int level, int oldBuildTy)
	{
		// Snapshot into an array, because the loop below removes items from the live list.
		IEffect[] baseEffects = getEffects().getEffects().toArray(new IEffect[0]);

		if (baseEffects.length == 0)
		{
			return;
		}

		ParagraphCollection paras = (ParagraphCollection) shape.getTextFrame().getParagraphs();
		List<Integer> pList = new List<Integer>();
		for (int i = 0; i < paras.getCount(); i++)
		{
			IParagraph p = paras.get_Item(i);
			if (!com.belvovio.signature.internal.slides.ms.System.StringHelper.isNullOrEmpty(p.getText()))
			{
				pList.addItem(i);
			}
		}

		// Returns only when the frame has no paragraphs at all. If every paragraph is empty, pList
		// is empty and a single effect over paragraph 0 is still set up below.
		if (pList.size() == 0 && paras.getCount() == 0)
		{
			return;
		}

		Effect baseEffect = (Effect) baseEffects[0];
		baseEffect.getTarget().setRange(null);

		for (IEffect item : baseEffects)
		{
			Effect e = (Effect) item;
			// Any effect already tied to a paragraph or build range is removed from both lists
			// before new ones are made, including the base effect.
			if (e.paragraphStart > -1 || e.paragraphEnd > -1 || e.getTarget().getBuildRange() != null)
			{
				getMainSequence().getRootNode().getChildren().removeItem(e);
				getEffects().getEffects().removeItem(e);
			}
		}

		int effectCode = EffectCodes.getEffectCode(baseEffect.getType(), baseEffect.getSubtype());

		if (pList.size() == 0)
		{
			// After an earlier build, the base effect is reused for paragraph 0. Otherwise a clone
			// with trigger type 2 is added instead.
			if (oldBuildTy > 0)
			{
				baseEffect.setParagraphRange(0, 0,
						(ParagraphCollection) shape.getTextFrame().getParagraphs());
			}
			else
			{
				Effect cloned = cloneEffect(baseEffect, effectCode);
				cloned.getTiming().setTriggerType(2);
				cloned.setParagraphRange(0, 0,
						(ParagraphCollection) shape.getTextFrame().getParagraphs());
				getEffects().getEffects().addItem(cloned);
			}
		}

		for (int i = 0; i < pList.size(); i++)
		{
			int p = pList.get_Item(i);
			// The first text paragraph reuses the base effect only when there was an earlier build
			// and no background effect. Every other paragraph gets a clone.
			if (i == 0 && oldBuildTy > 0 && getEffects().getEffect() == null)
			{
				baseEffect.setParagraphRange(p, p,
						(ParagraphCollection) shape.getTextFrame().getParagraphs());
			}
			else
			{
				Effect clonedEffect = cloneEffect(baseEffect, effectCode);

				// Build type 1 gives every clone trigger type 2. Otherwise, with build type 2
				// (level 0), a depth-1 paragraph gets trigger type 2 and a depth-0 one keeps the
				// base trigger.
				if (buildType == 1 ||
						paras.get_Item(p).getParagraphFormat().getDepth() > level)
				{
					clonedEffect.getTiming().setTriggerType(2);
				}

				clonedEffect.setParagraphRange(p, p,
						(ParagraphCollection) shape.getTextFrame().getParagraphs());
				getEffects().getEffects().addItem(clonedEffect);
			}
		}

		updateEffectOwners();
	}

	/**
	 * Clones effect.
	 *
	 * @param sourceEffect Source effect.
	 * @param effectCode   Effect code.
	 * @return Cloned effect.
	 */
	private Effect cloneEffect(Effect sourceEffect, int effectCode)
	{
		Effect clonedEffect = getMainSequence().createEffect(getEffects().getShape(),
				sourceEffect.getType(), sourceEffect.getSubtype(),
				effectCode, sourceEffect.getTiming().getTriggerType());

		// The default behaviors of the new effect are replaced with the source's behavior objects,
		// added as they are.
		clonedEffect.getBehaviors().clear();
		Iterator iterator = sourceEffect.getBehaviors().iterator();
		try
		{
			while (iterator.hasNext())
			{
				IBehavior b = (IBehavior) iterator.next();
				clonedEffect.getBehaviors().add(b);
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}

		((Timing) clonedEffect.getTiming()).copyFrom(sourceEffect.getTiming());
		// The range is copied from the source and the source comes from the timeline root. The
		// caller then narrows the range with setParagraphRange.
		clonedEffect.getTarget().setRange(sourceEffect.getTarget().getRange());
		clonedEffect.getTarget().setSource(getMainSequence().getTimeline().getRootNode()
				.getSource());

		return clonedEffect;
	}

}
