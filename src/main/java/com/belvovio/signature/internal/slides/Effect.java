/*
 * Animation effect that keeps its codes (type, subtype, preset class, target shape, sound) in an
 * EffectCodes object, its behaviors in a collection and its own Timing. Changing type, subtype or
 * preset class asks the owning sequence to build a temporary effect with the new codes. This
 * effect then adopts that effect's behaviors, settings and rewind state, and the temporary effect
 * is removed from the sequence. computeStartTime reads a total time back out of the behavior
 * timings, and setTime spreads a new total across them; both pick their rule by preset class and
 * then by effect type. An effect can also be bound to a paragraph range whose start and end
 * indices are clamped whenever a paragraph leaves the bound collection.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypedAction;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimeNodeContainer;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Reports no immediate parent. effectCodes is final and is only mutated, while behaviors and
 * timing are replaced outright by their setters and by the type, subtype and class setters.
 */
public class Effect implements IEffect, IParentElement
{
	/**
	 * Owning sequence, used as a factory for the temporary effects built by the type, subtype and
	 * class setters, so it must be non-null before any of them runs.
	 */
	Sequence sequence;
	private final EffectCodes effectCodes = new EffectCodes();

	/**
	 * Replaced by a fresh collection in the constructor and later by whole collections taken from
	 * temporary effects or passed to setBehaviors.
	 */
	BehaviorCollection behaviors = new BehaviorCollection();

	Timing timing;

	/**
	 * Initializes a new instance of the Effect class.
	 */
	Effect(Sequence sequence)
	{
		// Mode is set after initDefaults, so any mode the defaults chose is replaced by 0.
		this.effectCodes.setId(-1);
		this.effectCodes.initDefaults();
		this.effectCodes.setMode((byte) 0);
		this.behaviors = new BehaviorCollection();
		this.timing = new Timing(this);
		// An index of -1 means no paragraph range is bound; the paragraph getters return null for
		// it.
		this.startIndex = -1;
		this.endIndex = -1;

		this.sequence = sequence;
		// Points the collection back at this effect so behaviors can reach their owning effect.
		this.behaviors.owner = this;
	}

	/**
	 * Returns the timeline sequence that this effect is part of.
	 * 
	 * @return the timeline sequence that this effect is part of.
	 */
	@Override
	public final ISequence getSequence()
	{
		return this.sequence;
	}

	/**
	 * Returns the specified animation effect.
	 * 
	 * @return specified animation effect.
	 */
	@Override
	public final ITextAnimation getTextAnimation()
	{
		return this.getEffectCodes().getTextAnimation();
	}

	final EffectCodes getEffectCodes()
	{
		return this.effectCodes;
	}

	/**
	 * Returns the timing of this effect.
	 * 
	 * @return the timing of this effect.
	 */
	@Override
	public final ITiming getTiming()
	{
		return this.timing;
	}

	/**
	 * Sets the timing of this effect.
	 * 
	 * @param value
	 *            the timing of this effect.
	 */
	@Override
	public final void setTiming(ITiming value)
	{
		// The cast means only Timing instances are accepted; any other ITiming implementation
		// throws ClassCastException, while null passes through.
		this.timing = (Timing) value;
	}

	/**
	 * Gets the effect preset class type.
	 * 
	 * @return the effect preset class type.
	 */
	@Override
	public final int getPresetClassType()
	{
		return this.getEffectCodes().getPresetClass();
	}

	/**
	 * Sets the effect preset class type.
	 * 
	 * @param value
	 *            the effect preset class type.
	 */
	@Override
	public final void setPresetClassType(int value)
	{
		// The new class is written before the temporary effect is built, so addPresetEffect sees
		// it together with the current target, type, subtype and trigger type.
		this.getEffectCodes().setPresetClass(value);

		final Effect newEffect = this.sequence.addPresetEffect(this.getEffectCodes().getTargetShape(), this.getEffectCodes().getEffectType(), this.getEffectCodes().getEffectSubtype(), this.getEffectCodes().getPresetClass(), this.getTiming().getTriggerType());

		// Move the behaviors from new effect
		this.behaviors.clear();
		// The old collection is emptied first, then this effect takes over the temporary effect's
		// collection object itself rather than a copy of its items.
		this.behaviors = newEffect.behaviors;

		this.getEffectCodes().setBehaviorSettings(newEffect.getEffectCodes().getBehaviorSettings());
		this.getEffectCodes().setNodeSettings(newEffect.getEffectCodes().getNodeSettings());
		this.getEffectCodes().setExtraSettings(newEffect.getEffectCodes().getExtraSettings());

		// The class code comes from the requested value, not from the temporary effect; for
		// example a value of 4 maps to code 5.
		this.getEffectCodes().setClassCode(this.mapClassCode(value));
		((Timing) this.getTiming()).setRewindState(((Timing) newEffect.getTiming()).getRewindState());

		// Remove the Effect
		this.sequence.remove(newEffect);
	}

	/**
	 * Gets the effect type.
	 * 
	 * @return the effect type.
	 */
	@Override
	public final int getType()
	{
		return this.getEffectCodes().getEffectType();
	}

	/**
	 * Sets the effect type.
	 * 
	 * @param value
	 *            the effect type.
	 */
	@Override
	public final void setType(int value)
	{
		// Unlike the other setters, the temporary effect is built with addEffect and a subtype of
		// 0, and its preset class and subtype are then copied back, so changing the type also
		// resets both to whatever addEffect produced.
		this.getEffectCodes().setEffectType(value);

		final Effect newEffect = (Effect) this.sequence.addEffect(this.getEffectCodes().getTargetShape(), this.getEffectCodes().getEffectType(), 0, this.getTiming().getTriggerType());

		// Move the behaviors from new effect
		this.behaviors.clear();
		this.behaviors = newEffect.behaviors;

		this.getEffectCodes().setBehaviorSettings(newEffect.getEffectCodes().getBehaviorSettings());
		this.getEffectCodes().setNodeSettings(newEffect.getEffectCodes().getNodeSettings());
		this.getEffectCodes().setExtraSettings(newEffect.getEffectCodes().getExtraSettings());

		this.getEffectCodes().setPresetClass(newEffect.getEffectCodes().getPresetClass());
		this.getEffectCodes().setEffectSubtype(newEffect.getEffectCodes().getEffectSubtype());

		// The class code is recomputed from the preset class just copied from the temporary
		// effect, keeping the two in step.
		this.getEffectCodes().setClassCode(this.mapClassCode(this.getEffectCodes().getPresetClass()));
		((Timing) this.getTiming()).setRewindState(((Timing) newEffect.getTiming()).getRewindState());

		// Remove the Effect
		this.sequence.remove(newEffect);
	}

	/**
	 * Represents the effect subtype.
	 * 
	 * @return The effect subtype.
	 */
	@Override
	public final int getSubtype()
	{
		return this.getEffectCodes().getEffectSubtype();
	}

	/**
	 * Represents the effect subtype.
	 * 
	 * @param value
	 *            The effect subtype.
	 */
	@Override
	public final void setSubtype(int value)
	{
		// Same rebuild as setPresetClassType, but the preset class and class code are left as they
		// were; only behaviors, settings and rewind state are taken over.
		this.getEffectCodes().setEffectSubtype(value);

		final Effect newEffect = this.sequence.addPresetEffect(this.getEffectCodes().getTargetShape(), this.getEffectCodes().getEffectType(), this.getEffectCodes().getEffectSubtype(), this.getEffectCodes().getPresetClass(), this.getTiming().getTriggerType());

		// Move the behaviors from new effect
		this.behaviors.clear();
		this.behaviors = newEffect.behaviors;

		this.getEffectCodes().setBehaviorSettings(newEffect.getEffectCodes().getBehaviorSettings());
		this.getEffectCodes().setNodeSettings(newEffect.getEffectCodes().getNodeSettings());
		this.getEffectCodes().setExtraSettings(newEffect.getEffectCodes().getExtraSettings());
		((Timing) this.getTiming()).setRewindState(((Timing) newEffect.getTiming()).getRewindState());

		// Remove the Effect
		this.sequence.remove(newEffect);
	}

	/**
	 * Represents the collection of behaviors that make up this effect.
	 * Returns IBehaviorCollection
	 */
	@Override
	public final IBehaviorCollection getBehaviors()
	{
		return this.behaviors;
	}

	/**
	 * Represents the collection of behaviors that make up this effect.
	 */
	@Override
	public final void setBehaviors(IBehaviorCollection value)
	{
		// Cast as in setTiming: only BehaviorCollection instances are accepted, and the owner
		// field of the passed collection is not touched here.
		this.behaviors = (BehaviorCollection) value;
	}

	/**
	 * Gets a target shape to which an effect will be applied.
	 * 
	 * @return a target shape.
	 */
	@Override
	public final IShape getTargetShape()
	{
		return this.getEffectCodes().getTargetShape();
	}

	/**
	 * The sound associated with the animation effect.
	 * 
	 * @return The sound associated with the animation effect.
	 */
	@Override
	public final IAudio getSound()
	{
		return this.effectCodes.getSound();
	}

	/**
	 * The sound associated with the animation effect.
	 * 
	 * @param value
	 *            The sound associated with the animation effect.
	 */
	@Override
	public final void setSound(IAudio value)
	{
		// A sound and the stop-previous flag are kept mutually exclusive: storing a non-null sound
		// clears the flag, and setStopPreviousSound(true) clears the sound.
		this.effectCodes.setSound(value);
		// Any sound change drops the stored time node container, whether or not the new value is
		// null.
		this.effectCodes.setTimeNodeContainer((TimeNodeContainer) null);
		if (value != null)
		{
			this.effectCodes.setStopPreviousSound(false);
		}
	}

	/**
	 * If true the sound associated with the previous sound effect is stopped.
	 * 
	 * @return If true the sound associated with the previous sound effect is stopped.
	 */
	@Override
	public final boolean getStopPreviousSound()
	{
		return this.effectCodes.getStopPreviousSound();
	}

	/**
	 * If true the sound associated with the previous sound effect is stopped.
	 * 
	 * @param value
	 *            If true the sound associated with the previous sound effect is stopped.
	 */
	@Override
	public final void setStopPreviousSound(boolean value)
	{
		// Mirror of setSound: the container is dropped on every change, and the sound is cleared
		// only when the flag becomes true.
		this.effectCodes.setStopPreviousSound(value);
		this.effectCodes.setTimeNodeContainer((TimeNodeContainer) null);

		if (value)
		{
			this.effectCodes.setSound((IAudio) null);
		}
	}

	/**
	 * Reacts only when the sender is the currently bound collection. An empty collection resets
	 * both indices to -1; otherwise each index is clamped into 0..count-1. For example, with 3
	 * paragraphs left, a start of 4 and an end of 5 both become 2, and a start of -1 with 2
	 * paragraphs left becomes 0.
	 */
	private void onParagraphRemoved(Object sender, ParagraphWrapper2 e)
	{
		if (ObjectUtils.referenceEquals((ParagraphCollection) sender, this.paragraphs))
		{
			if (this.paragraphs.getCount() == 0)
			{
				this.startIndex = -1;
				this.endIndex = -1;
			}
			else
			{
				if (this.startIndex < 0)
				{
					this.startIndex = 0;
				}
				else if (this.startIndex > this.paragraphs.getCount() - 1)
				{
					this.startIndex = this.paragraphs.getCount() - 1;
				}

				if (this.endIndex < 0)
				{
					this.endIndex = 0;
				}
				else if (this.endIndex > this.paragraphs.getCount() - 1)
				{
					this.endIndex = this.paragraphs.getCount() - 1;
				}
			}
		}
	}

	/**
	 * Null until bindParagraphs receives a non-null collection; both paragraph getters return null
	 * while it is null.
	 */
	private ParagraphCollection paragraphs;
	int startIndex;
	int endIndex;

	final Paragraph getStartParagraph()
	{
		// Only -1 is guarded here; the index is not checked against the count, and the removal
		// handler is what keeps it within range after deletions.
		return (this.paragraphs != null && this.startIndex > -1) ? (Paragraph) this.paragraphs.get_Item(this.startIndex) : null;
	}

	final Paragraph getEndParagraph()
	{
		return (this.paragraphs != null && this.endIndex > -1) ? (Paragraph) this.paragraphs.get_Item(this.endIndex) : null;
	}

	/**
	 * A null collection leaves the indices and the binding unchanged. Indices are stored as given,
	 * with no range check. Each call registers another removal handler; events from a previously
	 * bound collection are ignored by the sender check in onParagraphRemoved.
	 */
	final void bindParagraphs(int startIndex, int endIndex, ParagraphCollection paragraphs)
	{
		if (paragraphs == null)
		{
			return;
		}

		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.paragraphs = paragraphs;

		// Add paragraph event handler
		this.paragraphs.paragraphRemoved.addHandler(new TypedAction<ParagraphWrapper2>()
		{
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.Animation.Effect.OnParagraphRemoved(System.Object,Aspose.Slides.ParagraphEventArgs)";
			}

			@Override
			public void invoke(Object sender, ParagraphWrapper2 obj)
			{
				Effect.this.onParagraphRemoved(sender, obj);
			}
		});
	}

	/**
	 * Reverse of setTime, chosen by preset class. Class 0 uses computeBaseTime and class 2 uses
	 * computeAltBaseTime. Class 1 uses the first SetEffect whose target value is "hidden", taking
	 * its duration plus delay, or 0 when there is none. Class 3 uses the first MotionEffect's
	 * duration. Any other class uses this effect's own duration.
	 */
	final float computeStartTime()
	{
		float time = 0f;
		if (this.getPresetClassType() == 0)
		{
			time = this.computeBaseTime();
		}
		else if (this.getPresetClassType() == 1)
		{
			Iterator<IBehavior> enumerator = this.getBehaviors().iterator();
			try
			{
				while (enumerator.hasNext())
				{
					final IBehavior state = enumerator.next();

					if (TypeHelper.isInstanceOf(state, SetEffect.class))
					{
						// castOrNull yields null for a non-String target value, so such set
						// effects never match. Because setTime gives a hiding set effect 0.001
						// plus a delay of total minus 0.001, the sum read here recovers the total:
						// with a total of 2, 0.001 + 1.999 = 2.
						if (StringHelper.areEqual("hidden", TypeHelper.<String>castOrNull(((ISetEffect)state).getTo(), String.class)))
						{
							time = ((Timing) state.getTiming()).getDurationValue() + state.getTiming().getTriggerDelayTime();
							break;
						}
					}
				}
			}
			finally
			{
				// The iterator is disposed only when it also implements IDisposable, so plain Java
				// iterators are left alone.
				if (TypeHelper.canCast(enumerator, IDisposable.class))
				{
					((IDisposable) enumerator).dispose();
				}
			}
		}
		else if (this.getPresetClassType() == 2)
		{
			time = this.computeAltBaseTime();
		}
		else if (this.getPresetClassType() == 3)
		{
			// Seeded with the effect's own duration, so this value is returned when no
			// MotionEffect is found.
			time = this.timing.getDurationValue();
			
			Iterator<IBehavior> enumerator = this.getBehaviors().iterator();
			try
			{
				while (enumerator.hasNext())
				{
					final IBehavior behavior = enumerator.next();

					if (TypeHelper.isInstanceOf(behavior, MotionEffect.class))
					{
						time = ((Timing) behavior.getTiming()).getDurationValue();
						break;
					}
				}
			}
			finally
			{
				if (TypeHelper.canCast(enumerator, IDisposable.class))
				{
					((IDisposable) enumerator).dispose();
				}
			}
		}
		else
		{
			time = this.timing.getDurationValue();
		}

		return time;
	}

	/**
	 * Spreads a new total across the behaviors using the same class split as computeStartTime. For
	 * classes 0 and 1, six types have their own layout methods; every other type goes to the
	 * generic loop.
	 */
	final void setTime(float time)
	{
		if (this.getPresetClassType() < 2)
		{
			// Change the duration in each of them to match
			// the new total time
			switch (this.getType())
			{
				case 8:
					applyBlindsTiming(time);
					break;
				case 9:
					applySplitTiming(time);
					break;
				case 13:
					applyWipeTiming(time);
					break;
				case 46:
					applyFlyTiming(time);
					break;
				case 128:
					applyFadeTiming(time);
					break;
				case 150:
					applyZoomTiming(time);
					break;
				default:
					// Generic layout: each set effect becomes a 0.001 step, and it is pushed to
					// the end of the total when it hides or when the effect type is 0; every other
					// behavior gets the whole total. With a total of 2, a hiding step gets a delay
					// of 1.999.
					Iterator<IBehavior> enumerator = this.getBehaviors().iterator();
					try
					{
						while (enumerator.hasNext())
						{
							final IBehavior state = enumerator.next();

							final Timing curTiming = (Timing) state.getTiming();

							if (TypeHelper.isInstanceOf(state, ISetEffect.class))
							{
								curTiming.setDuration(0.001f);

								if (StringHelper.areEqual("hidden", TypeHelper.<String>castOrNull(((ISetEffect) state).getTo(), String.class)) || this.getType() == 0)
								{
									curTiming.setTriggerDelayTime(time - curTiming.getDurationValue());
								}

							}
							else
							{
								curTiming.setDuration(time);
							}
						}
					}
					finally
					{
						if (TypeHelper.canCast(enumerator, IDisposable.class))
						{
							((IDisposable) enumerator).dispose();
						}
					}
					break;
			}
		}
		else if (this.getPresetClassType() == 2)
		{
			// Class 2 uses applyDurationsByType, which computeAltBaseTime reads back.
			this.applyDurationsByType(time);
		}
		else if (this.getPresetClassType() == 3)
		{
			// Only MotionEffect durations change for class 3; all other behaviors keep their
			// timing.
			Iterator<IBehavior> enumerator = this.getBehaviors().iterator();
			try
			{
				while (enumerator.hasNext())
				{
					final IBehavior state = enumerator.next();

					if (TypeHelper.isInstanceOf(state, MotionEffect.class))
					{
						((Timing) state.getTiming()).setDurationValue(time);
					}
				}
			}
			finally
			{
				if (TypeHelper.canCast(enumerator, IDisposable.class))
				{
					((IDisposable) enumerator).dispose();
				}
			}
		}
		else
		{
			// Classes above 3 store the total on the effect's own timing, which computeStartTime
			// also reads for them.
			this.timing.setDurationValue(time);
		}
	}

	/**
	 * Reads the total for class 0 by effect type. Several branches undo the scaling applied by the
	 * matching layout method. Types 0 and 9 use the last behavior's duration plus delay, so at
	 * least one behavior must exist. The filter-based branches leave 0 when no FilterEffect is
	 * present.
	 */
	private float computeBaseTime()
	{
		float time = 0;

		Timing t;
		switch (this.getType())
		{
			case 0:
			case 9:
				t = (Timing) (this.getBehaviors().get_Item(this.getBehaviors().getCount() - 1)).getTiming();
				time = t.getDurationValue() + t.getTriggerDelayTime();
				break;
			case 8:
			case 128:

				Iterator<IBehavior> enumerator = this.getBehaviors().iterator();
				try
				{
					while (enumerator.hasNext())
					{
						final IBehavior state = enumerator.next();

						if (TypeHelper.isInstanceOf(state, FilterEffect.class))
						{
							time = ((Timing) state.getTiming()).getDurationValue();
							break;
						}
					}
				}
				finally
				{
					if (TypeHelper.canCast(enumerator, IDisposable.class))
					{
						((IDisposable) enumerator).dispose();
					}
				}
				break;
			case 13:

				enumerator = this.getBehaviors().iterator();
				try
				{
					while (enumerator.hasNext())
					{
						final IBehavior state = enumerator.next();

						if (TypeHelper.isInstanceOf(state, FilterEffect.class))
						{
							// Wipe gives its filter 0.1 of the total, so multiplying by 10
							// recovers it: a total of 2 gives a filter of 0.2, and 0.2 × 10 = 2.
							time = ((Timing) state.getTiming()).getDurationValue() * 10.0f;
							break;
						}
					}
				}
				finally
				{
					if (TypeHelper.canCast(enumerator, IDisposable.class))
					{
						((IDisposable) enumerator).dispose();
					}
				}
				break;
			case 46:

				enumerator = this.getBehaviors().iterator();
				try
				{
					while (enumerator.hasNext())
					{
						final IBehavior state = enumerator.next();

						if (TypeHelper.isInstanceOf(state, FilterEffect.class))
						{
							// Fly gives its filter 0.8 of the total, so dividing by 0.8 recovers
							// it: 2.5 × 0.8 = 2, and 2 / 0.8 = 2.5.
							time = ((Timing) state.getTiming()).getDurationValue() / 0.8f;
							break;
						}
					}
				}
				finally
				{
					if (TypeHelper.canCast(enumerator, IDisposable.class))
					{
						((IDisposable) enumerator).dispose();
					}
				}
				break;
			case 150:

				enumerator = this.getBehaviors().iterator();
				try
				{
					while (enumerator.hasNext())
					{
						final IBehavior state = enumerator.next();

						if (TypeHelper.isInstanceOf(state, PropertyEffect.class))
						{
							// In the zoom layout, the first property effect is end-aligned for
							// class 0, so duration plus delay equals the total: 0.615T + 0.385T =
							// T.
							time = ((Timing) state.getTiming()).getDurationValue() + state.getTiming().getTriggerDelayTime();
							break;
						}
					}
				}
				finally
				{
					if (TypeHelper.canCast(enumerator, IDisposable.class))
					{
						((IDisposable) enumerator).dispose();
					}
				}
				break;
			default:
				// The default reads the last behavior's duration only, ignoring its delay, and
				// needs a non-empty collection.
				time = ((Timing) (this.getBehaviors().get_Item(this.getBehaviors().getCount() - 1)).getTiming()).getDurationValue();
				break;
		}

		return time;
	}

	/**
	 * Reads the total for class 2 by effect type. Types 3, 140 and 145 use the last behavior's
	 * duration plus delay, and the default uses the first behavior's duration; both need at least
	 * one behavior.
	 */
	private float computeAltBaseTime()
	{
		float time = 0;

		switch (this.getType())
		{
			case 3:
			case 140:
			case 145:
				Timing t = (Timing) (this.getBehaviors().get_Item(this.getBehaviors().getCount() - 1).getTiming());
				time = t.getDurationValue() + t.getTriggerDelayTime();
				break;
			case 42:
			case 144:

				Iterator<IBehavior> enumerator = this.getBehaviors().iterator();
				try
				{
					while (enumerator.hasNext())
					{
						final IBehavior behavior = enumerator.next();

						// applyDurationsByType gives the filter or set effect the full total for
						// these types, so its duration is the total itself.
						if (TypeHelper.isInstanceOf(behavior, FilterEffect.class) || TypeHelper.isInstanceOf(behavior, SetEffect.class))
						{
							time = ((Timing) behavior.getTiming()).getDurationValue();
							break;
						}
					}
				}
				finally
				{
					if (TypeHelper.canCast(enumerator, IDisposable.class))
					{
						((IDisposable) enumerator).dispose();
					}
				}
				break;
			case 44:
			case 129:
				enumerator = this.getBehaviors().iterator();
				try
				{
					while (enumerator.hasNext())
					{
						final IBehavior behavior = enumerator.next();

						if (TypeHelper.isInstanceOf(behavior, ColorEffect.class) || TypeHelper.isInstanceOf(behavior, PropertyEffect.class))
						{
							// Durations are summed rather than picked. With a total of 3, the
							// layout gives each such behavior 1.5, so two of them add back to 3;
							// another count gives a different sum.
							time += ((Timing) behavior.getTiming()).getDurationValue();
						}
					}
				}
				finally
				{
					if (TypeHelper.canCast(enumerator, IDisposable.class))
					{
						((IDisposable) enumerator).dispose();
					}
				}
				break;
			default:
				time = ((Timing) (this.getBehaviors().get_Item(0)).getTiming()).getDurationValue();
				break;
		}

		return time;
	}

	/**
	 * Class 2 layout by effect type; behaviors not matched by a branch keep their old timing.
	 */
	private void applyDurationsByType(float totalTime)
	{
		switch (this.getType())
		{
			case 3:
				int set = 0;
				Iterator<IBehavior> enumerator = this.getBehaviors().iterator();
				try
				{
					while (enumerator.hasNext())
					{
						final IBehavior behavior = enumerator.next();

						final Timing curTiming = (Timing) behavior.getTiming();
						// For type 3, set and color effects take 0.95 of the total and are
						// end-aligned. With a total of 2 that is 1.9 starting at 0.1.
						if (TypeHelper.isInstanceOf(behavior, SetEffect.class) || TypeHelper.isInstanceOf(behavior, ColorEffect.class))
						{
							curTiming.setDurationValue(totalTime * 0.95f);
							curTiming.setTriggerDelayTime(totalTime - curTiming.getDurationValue());
						}
						else
						{
							// Scale effects are counted: the first gets 0.1 of the total at time
							// 0, and later ones get 0.3 aligned to the end. With a total of 2, the
							// first runs 0.2 from 0 and a later one runs 0.6 from 1.4.
							if (TypeHelper.isInstanceOf(behavior, ScaleEffect.class))
							{
								if (set == 0)
								{
									curTiming.setDurationValue(totalTime * 0.1f);
									curTiming.setTriggerDelayTime(0f);
								}
								else if (set < 1)
								{
									curTiming.setDurationValue(totalTime * 0.1f);
									curTiming.setTriggerDelayTime(curTiming.getDurationValue());
								}
								else
								{
									curTiming.setDurationValue(totalTime * 0.3f);
									curTiming.setTriggerDelayTime(totalTime - curTiming.getDurationValue());
								}

								set++;
							}
						}
					}
				}
				finally
				{
					if (TypeHelper.canCast(enumerator, IDisposable.class))
					{
						((IDisposable) enumerator).dispose();
					}
				}
				break;
			case 42:
			case 144:
				enumerator = this.getBehaviors().iterator();
				try
				{
					while (enumerator.hasNext())
					{
						final IBehavior behavior = enumerator.next();

						// Filter and set effects get the full total, scale and color effects get
						// half, and any other behavior is left unchanged.
						if (TypeHelper.isInstanceOf(behavior, FilterEffect.class) || TypeHelper.isInstanceOf(behavior, SetEffect.class))
						{
							((Timing) behavior.getTiming()).setDurationValue(totalTime);
						}
						else if (TypeHelper.isInstanceOf(behavior, ScaleEffect.class) || TypeHelper.isInstanceOf(behavior, ColorEffect.class))
						{
							((Timing) behavior.getTiming()).setDurationValue(totalTime * 0.5f);
						}
					}
				}
				finally
				{
					if (TypeHelper.canCast(enumerator, IDisposable.class))
					{
						((IDisposable) enumerator).dispose();
					}
				}
				break;
			case 44:
			case 129:
				enumerator = this.getBehaviors().iterator();
				try
				{
					while (enumerator.hasNext())
					{
						// Each behavior gets half the total, whatever its kind.
						final IBehavior behavior = enumerator.next();

						((Timing) behavior.getTiming()).setDurationValue(totalTime * 0.5f);
					}
				}
				finally
				{
					if (TypeHelper.canCast(enumerator, IDisposable.class))
					{
						((IDisposable) enumerator).dispose();
					}
				}
				break;
			case 140:
				// Indexed loop: the first behavior gets 0.1 of the total with its delay unchanged;
				// each later one gets 0.2, placed back to back starting at 0.2. With a total of 5
				// the later ones run 1.0 each, starting at 1.0, 2.0, 3.0 and so on.
				float curTime = totalTime * 0.2f;
				for (int set0 = 0; set0 < this.getBehaviors().getCount(); set0++)
				{
					final Timing curTiming = (Timing) (this.getBehaviors().get_Item(set0).getTiming());

					if (set0 == 0)
					{
						curTiming.setDurationValue(totalTime * 0.1f);
					}
					else
					{
						curTiming.setDurationValue(totalTime * 0.2f);
						curTiming.setTriggerDelayTime(curTime);

						curTime += curTiming.getDurationValue();
					}
				}
				break;
			case 145:
				curTime = 0;
				enumerator = this.getBehaviors().iterator();
				try
				{
					while (enumerator.hasNext())
					{
						final IBehavior behavior = enumerator.next();

						final Timing curTiming = (Timing) behavior.getTiming();

						// Motion effects get half the total with their delay unchanged; rotations
						// get a quarter each, chained from 0. With a total of 4, two rotations
						// start at 0 and 1.
						if (TypeHelper.isInstanceOf(behavior, MotionEffect.class))
						{
							curTiming.setDurationValue(totalTime * 0.5f);
						}
						else if (TypeHelper.isInstanceOf(behavior, RotationEffect.class))
						{
							curTiming.setDurationValue(totalTime * 0.25f);
							curTiming.setTriggerDelayTime(curTime);

							curTime += totalTime * 0.25f;
						}
					}

				}
				finally
				{
					if (TypeHelper.canCast(enumerator, IDisposable.class))
					{
						((IDisposable) enumerator).dispose();
					}
				}
				break;
			default:
				// Default: every behavior gets the full total, which computeAltBaseTime reads back
				// from the first behavior.
				enumerator = this.getBehaviors().iterator();
				try
				{
					while (enumerator.hasNext())
					{
						final IBehavior behavior = enumerator.next();

						((Timing) behavior.getTiming()).setDurationValue(totalTime);
					}
				}
				finally
				{
					if (TypeHelper.canCast(enumerator, IDisposable.class))
					{
						((IDisposable) enumerator).dispose();
					}
				}
				break;
		}
	}

	/**
	 * Set effects become 0.001 steps, and hiding ones are moved to the end. Filters run the whole
	 * total. Property effects are counted: the first runs the whole total; the second takes 0.9 of
	 * the total for class 0 and 0.1 otherwise; from the third on, they take 0.9 for class 1 and
	 * 0.1 otherwise, end-aligned. With a total of 1 and class 1, a third property effect runs 0.9
	 * from 0.1.
	 */
	private void applyFadeTiming(float totalTime)
	{
		int cnt = 0;

		Iterator<IBehavior> enumerator = this.getBehaviors().iterator();
		try
		{
			while (enumerator.hasNext())
			{
				final IBehavior behavior = enumerator.next();

				final Timing curTiming = (Timing) behavior.getTiming();
				if (TypeHelper.isInstanceOf(behavior, SetEffect.class))
				{
					curTiming.setDurationValue(0.001f);

					if (StringHelper.areEqual("hidden", TypeHelper.<String>castOrNull(((ISetEffect) behavior).getTo(), String.class)))
					{
						curTiming.setTriggerDelayTime(totalTime - curTiming.getDurationValue());
					}
				}
				else if (TypeHelper.isInstanceOf(behavior, FilterEffect.class))
				{
					curTiming.setDurationValue(totalTime);
				}
				else if (TypeHelper.isInstanceOf(behavior, PropertyEffect.class))
				{
					if (cnt == 0)
					{
						curTiming.setDurationValue(totalTime);
					}
					else if (cnt == 1)
					{
						curTiming.setDurationValue(totalTime * ((this.getPresetClassType() == 0) ? 0.9f : 0.1f));
					}
					else
					{
						curTiming.setDurationValue(totalTime * ((this.getPresetClassType() == 1) ? 0.9f : 0.1f));
						curTiming.setTriggerDelayTime(totalTime - curTiming.getDurationValue());
					}

					cnt++;
				}
			}
		}
		finally
		{
			if (TypeHelper.canCast(enumerator, IDisposable.class))
			{
				((IDisposable) enumerator).dispose();
			}
		}
	}

	private void applyWipeTiming(float totalTime)
	{
		int cnt = 0;

		Iterator<IBehavior> enumerator = this.getBehaviors().iterator();
		try
		{
			while (enumerator.hasNext())
			{
				final IBehavior behavior = enumerator.next();

				final Timing curTiming = (Timing) behavior.getTiming();

				if (TypeHelper.isInstanceOf(behavior, SetEffect.class))
				{
					curTiming.setDurationValue(0.001f);

					if (StringHelper.areEqual("hidden", TypeHelper.<String>castOrNull(((ISetEffect) behavior).getTo(), String.class)))
					{
						curTiming.setTriggerDelayTime(totalTime - curTiming.getDurationValue());
					}
				}
				else if (TypeHelper.isInstanceOf(behavior, FilterEffect.class))
				{
					// The filter gets 0.1 of the total, which computeBaseTime multiplies by 10;
					// for class 1 it is moved to the end.
					curTiming.setDurationValue(totalTime * 0.1f);

					if (this.getPresetClassType() == 1)
					{
						curTiming.setTriggerDelayTime(totalTime - curTiming.getDurationValue());
					}
				}
				else if (TypeHelper.isInstanceOf(behavior, PropertyEffect.class))
				{
					// Property slots by count: the first takes 0.4 for class 0 and 0.6 otherwise,
					// and the second takes 0.4, end-aligned for class 1. The third takes 0.6,
					// starting at 0.4 for class 0 and at 0 otherwise. Later ones take 0.6 or 0.4
					// with a start of 0.4 or 0.6, so they end at the total. With a total of 1 and
					// class 0, the third runs 0.6 from 0.4.
					if (cnt == 0)
					{
						curTiming.setDurationValue(totalTime * ((this.getPresetClassType() == 0) ? 0.4f : 0.6f));

						if (this.getPresetClassType() == 1)
						{
							curTiming.setTriggerDelayTime(0f);
						}
					}
					else if (cnt == 1)
					{
						curTiming.setDurationValue(totalTime * 0.4f);

						if (this.getPresetClassType() == 1)
						{
							curTiming.setTriggerDelayTime(totalTime - curTiming.getDurationValue());
						}
					}
					else if (cnt == 2)
					{
						curTiming.setDurationValue(totalTime * 0.6f);
						curTiming.setTriggerDelayTime((this.getPresetClassType() == 0) ? totalTime * 0.4f : 0f);
					}
					else
					{
						curTiming.setDurationValue(totalTime * ((this.getPresetClassType() == 0) ? 0.6f : 0.4f));
						curTiming.setTriggerDelayTime(totalTime * ((this.getPresetClassType() == 0) ? 0.4f : 0.6f));
					}

					cnt++;
				}
			}
		}
		finally
		{
			if (TypeHelper.canCast(enumerator, IDisposable.class))
			{
				((IDisposable) enumerator).dispose();
			}
		}
	}

	private void applyFlyTiming(float totalTime)
	{
		int cnt = 0;

		Iterator<IBehavior> enumerator = this.getBehaviors().iterator();
		try
		{
			Timing curTiming;
			while (enumerator.hasNext())
			{
				final IBehavior behavior = enumerator.next();

				curTiming = (Timing) behavior.getTiming();

				if (TypeHelper.isInstanceOf(behavior, SetEffect.class))
				{
					curTiming.setDurationValue(0.001f);

					if (StringHelper.areEqual("hidden", TypeHelper.<String>castOrNull(((ISetEffect) behavior).getTo(), String.class)))
					{
						curTiming.setTriggerDelayTime(totalTime - curTiming.getDurationValue());
					}
				}
				else if (TypeHelper.isInstanceOf(behavior, FilterEffect.class))
				{
					// The filter gets 0.8 of the total, which computeBaseTime divides back out;
					// for class 1 it starts at 0.2 of the total so it finishes at the end.
					curTiming.setDurationValue(totalTime * 0.8f);

					if (this.getPresetClassType() == 1)
					{
						curTiming.setTriggerDelayTime(totalTime - curTiming.getDurationValue());
					}
				}
				else if (TypeHelper.isInstanceOf(behavior, PropertyEffect.class))
				{
					// The first property effect mirrors the filter. The second and third take 0.8
					// for class 0 and 0.2 otherwise, with their delays unchanged. From the fourth
					// on, the shares swap and are end-aligned; with a total of 1 and class 0, that
					// is 0.2 from 0.8.
					if (cnt == 0)
					{
						curTiming.setDurationValue(totalTime * 0.8f);

						if (this.getPresetClassType() == 1)
						{
							curTiming.setTriggerDelayTime(totalTime - curTiming.getDurationValue());
						}
					}
					else if (cnt < 3)
					{
						curTiming.setDurationValue(totalTime * ((this.getPresetClassType() == 0) ? 0.8f : 0.2f));
					}
					else
					{
						curTiming.setDurationValue(totalTime * ((this.getPresetClassType() == 0) ? 0.2f : 0.8f));
						curTiming.setTriggerDelayTime(totalTime - curTiming.getDurationValue());
					}
					cnt++;
				}
			}

		}
		finally
		{
			if (TypeHelper.canCast(enumerator, IDisposable.class))
			{
				((IDisposable) enumerator).dispose();
			}
		}
	}

	/**
	 * Splits the total into 0.385 and 0.615 shares, which add up to the whole. Set effects that
	 * hide run 0.001 at the end and set effects that show run 0.001 at the start; any other set
	 * effect takes 0.385. A filter starts at 0 for class 0 and at 0.615 otherwise. With a total of
	 * 2 the shares are 0.77 and 1.23.
	 */
	private void applyZoomTiming(float totalTime)
	{
		int cnt = 0;
		int set = 0;

		Timing curTiming;
		Iterator<IBehavior> enumerator = this.getBehaviors().iterator();
		try
		{
			while (enumerator.hasNext())
			{
				final IBehavior behavior = enumerator.next();

				curTiming = (Timing) behavior.getTiming();
				if (TypeHelper.isInstanceOf(behavior, SetEffect.class))
				{
					final String to = TypeHelper.<String>castOrNull(((ISetEffect) behavior).getTo(), String.class);

					if (StringHelper.areEqual("hidden", to))
					{
						curTiming.setDurationValue(0.001f);
						curTiming.setTriggerDelayTime(totalTime - curTiming.getDurationValue());
					}
					else if (StringHelper.areEqual("visible", to))
					{
						curTiming.setDurationValue(0.001f);
						curTiming.setTriggerDelayTime(0f);
					}
					else
					{
						curTiming.setDurationValue(totalTime * 0.385f);
					}
				}
				else if (TypeHelper.isInstanceOf(behavior, FilterEffect.class))
				{
					curTiming.setDurationValue(totalTime * 0.385f);
					curTiming.setTriggerDelayTime(totalTime * ((this.getPresetClassType() == 0) ? 0.0f : 0.615f));
				}
				else if (TypeHelper.isInstanceOf(behavior, ScaleEffect.class))
				{
					// The first scale effect takes 0.385, end-aligned for class 1; later ones take
					// 0.615, end-aligned for class 0.
					if (cnt == 0)
					{
						curTiming.setDurationValue(totalTime * 0.385f);

						if (this.getPresetClassType() == 1)
						{
							curTiming.setTriggerDelayTime(totalTime - curTiming.getDurationValue());
						}
					}
					else
					{
						curTiming.setDurationValue(totalTime * 0.615f);

						if (this.getPresetClassType() == 0)
						{
							curTiming.setTriggerDelayTime(totalTime - curTiming.getDurationValue());
						}
					}
					cnt++;
				}
				else if (TypeHelper.isInstanceOf(behavior, PropertyEffect.class))
				{
					// Property effects at positions 0 and 2 take 0.615, end-aligned for class 0.
					// Positions 1 and 3 take 0.615 for class 0 or 0.385 otherwise and are always
					// end-aligned. Later ones are counted but keep their timing.
					if (set == 0 || set == 2)
					{
						curTiming.setDurationValue(totalTime * 0.615f);

						if (this.getPresetClassType() == 0)
						{
							curTiming.setTriggerDelayTime(totalTime - curTiming.getDurationValue());
						}
					}
					else if (set == 1 || set == 3)
					{
						curTiming.setDurationValue(totalTime * ((this.getPresetClassType() == 0) ? 0.615f : 0.385f));
						curTiming.setTriggerDelayTime(totalTime - curTiming.getDurationValue());
					}
					set++;
				}
			}

		}
		finally
		{
			if (TypeHelper.canCast(enumerator, IDisposable.class))
			{
				((IDisposable) enumerator).dispose();
			}
		}
	}

	private void applyBlindsTiming(float totalTime)
	{
		int set = 0;

		Iterator<IBehavior> enumerator = this.getBehaviors().iterator();
		try
		{
			while (enumerator.hasNext())
			{
				final IBehavior behavior = enumerator.next();

				Timing curTiming = (Timing) behavior.getTiming();
				if (TypeHelper.isInstanceOf(behavior, SetEffect.class))
				{
					curTiming.setDurationValue(0.001f);

					if (StringHelper.areEqual("hidden", TypeHelper.<String>castOrNull(((ISetEffect) behavior).getTo(), String.class)))
					{
						curTiming.setTriggerDelayTime(totalTime - curTiming.getDurationValue());
					}
				}
				else if (TypeHelper.isInstanceOf(behavior, FilterEffect.class))
				{
					// The filter spans the whole total from time 0.
					curTiming.setDurationValue(totalTime);
					curTiming.setTriggerDelayTime(0f);
				}
				else if (TypeHelper.isInstanceOf(behavior, PropertyEffect.class))
				{
					// Property effects are placed by position in groups of four: positions 0 and 4
					// take half the total from 0. Positions 1 and 5 take half, starting at 0 for
					// class 0 and at the midpoint otherwise. Positions 2 and 6 take the second
					// half. Position 3 takes the whole total with its delay unchanged, and
					// positions from 7 on are not changed. With a total of 4, halves are 2 long
					// and start at 0 or 2.
					if ((set == 0) || (set == 4))
					{
						curTiming.setDurationValue(totalTime * 0.5f);
						curTiming.setTriggerDelayTime(0f);
					}
					else if ((set == 1) || (set == 5))
					{
						curTiming.setDurationValue(totalTime * 0.5f);
						curTiming.setTriggerDelayTime(totalTime * ((this.getPresetClassType() == 0) ? 0.0f : 0.5f));
					}
					else if ((set == 2) || (set == 6))
					{
						curTiming.setDurationValue(totalTime * 0.5f);
						curTiming.setTriggerDelayTime(totalTime - curTiming.getDurationValue());
					}
					else if (set == 3)
					{
						curTiming.setDurationValue(totalTime);
					}

					set++;
				}
			}
		}
		finally
		{
			if (TypeHelper.canCast(enumerator, IDisposable.class))
			{
				((IDisposable) enumerator).dispose();
			}
		}
	}

	private void applySplitTiming(float totalTime)
	{
		Timing curTiming;
		int cnt = 0;
		int set = 0;

		Iterator<IBehavior> enumerator = this.getBehaviors().iterator();
		try
		{
			while (enumerator.hasNext())
			{
				final IBehavior behavior = enumerator.next();
				curTiming = (Timing) behavior.getTiming();
				if (TypeHelper.isInstanceOf(behavior, SetEffect.class))
				{
					curTiming.setDurationValue(0.001f);

					if (StringHelper.areEqual("hidden", TypeHelper.<String>castOrNull(((ISetEffect) behavior).getTo(), String.class)))
					{
						curTiming.setTriggerDelayTime(totalTime - curTiming.getDurationValue());
					}
				}
				else if (TypeHelper.isInstanceOf(behavior, FilterEffect.class))
				{
					// The filter takes 0.29 of the total for class 0 and 0.09 otherwise; it starts
					// at 0 for class 0 and is end-aligned for other classes.
					curTiming.setDurationValue(totalTime * ((this.getPresetClassType() == 0) ? 0.29f : 0.09f));

					if (this.getPresetClassType() == 1)
					{
						curTiming.setTriggerDelayTime(totalTime - curTiming.getDurationValue());
					}
					else
					{
						curTiming.setTriggerDelayTime(0f);
					}
				}
				else if (TypeHelper.isInstanceOf(behavior, PropertyEffect.class))
				{
					// Positions 0 to 6 of the property effects get fixed slots that mostly follow
					// one another. For class 0: 0.33 from 0, then 0.33 from 0.33, then 0.165 from
					// 0.66, then 0.08 from 0.83. Class 1 puts the second one at the end and shifts
					// that chain by one position. Positions beyond 6 are not changed.
					if (cnt == 0)
					{
						curTiming.setDurationValue(totalTime * 0.91f);
						curTiming.setTriggerDelayTime(0f);
					}
					else if (cnt == 1)
					{
						if (getPresetClassType() == 0)
						{
							curTiming.setDurationValue(totalTime * 0.33f);
							curTiming.setTriggerDelayTime(0f);
						}
						else
						{
							curTiming.setDurationValue(totalTime * 0.09f);
							curTiming.setTriggerDelayTime(totalTime - curTiming.getDurationValue());
						}
					}
					else if (cnt == 2)
					{
						curTiming.setDurationValue(totalTime * 0.33f);

						if (this.getPresetClassType() == 0)
						{
							curTiming.setTriggerDelayTime(curTiming.getDurationValue());
						}
						else
						{
							curTiming.setTriggerDelayTime(0f);
						}
					}
					else if (cnt == 3)
					{
						if (this.getPresetClassType() == 0)
						{
							curTiming.setDurationValue(totalTime * 0.165f);
							curTiming.setTriggerDelayTime(totalTime * 0.66f);
						}
						else
						{
							curTiming.setDurationValue(totalTime * 0.33f);
							curTiming.setTriggerDelayTime(curTiming.getDurationValue());
						}
					}
					else if (cnt == 4)
					{
						if (this.getPresetClassType() == 0)
						{
							curTiming.setDurationValue(totalTime * 0.08f);
							curTiming.setTriggerDelayTime(totalTime * 0.83f);

						}
						else
						{
							curTiming.setDurationValue(totalTime * 0.165f);
							curTiming.setTriggerDelayTime(totalTime * 0.66f);
						}
					}
					else if (cnt == 5)
					{
						curTiming.setDurationValue(totalTime * 0.08f);
						curTiming.setTriggerDelayTime(totalTime * 0.83f);
					}
					else if (cnt == 6)
					{
						curTiming.setDurationValue(totalTime * 0.09f);
						curTiming.setTriggerDelayTime(totalTime - curTiming.getDurationValue());
					}

					cnt++;
				}
				else if (TypeHelper.isInstanceOf(behavior, ScaleEffect.class))
				{
					// Scale effects come in eight fixed pairs: a 0.013 pulse followed directly by
					// a 0.083 one. Each short pulse ends where the long one starts (0.325 + 0.013
					// = 0.338), and the last pair ends at 0.917 + 0.083 = 1.0 of the total. Scale
					// effects beyond the eighth keep their timing.
					if (set == 0)
					{
						curTiming.setDurationValue(totalTime * 0.013f);
						curTiming.setTriggerDelayTime(totalTime * 0.325f);
					}
					else if (set == 1)
					{
						curTiming.setDurationValue(totalTime * 0.083f);
						curTiming.setTriggerDelayTime(totalTime * 0.338f);
					}
					else if (set == 2)
					{
						curTiming.setDurationValue(totalTime * 0.013f);
						curTiming.setTriggerDelayTime(totalTime * 0.656f);
					}
					else if (set == 3)
					{
						curTiming.setDurationValue(totalTime * 0.083f);
						curTiming.setTriggerDelayTime(totalTime * 0.669f);
					}
					else if (set == 4)
					{
						curTiming.setDurationValue(totalTime * 0.013f);
						curTiming.setTriggerDelayTime(totalTime * 0.821f);
					}
					else if (set == 5)
					{
						curTiming.setDurationValue(totalTime * 0.083f);
						curTiming.setTriggerDelayTime(totalTime * 0.834f);
					}
					else if (set == 6)
					{
						curTiming.setDurationValue(totalTime * 0.013f);
						curTiming.setTriggerDelayTime(totalTime * 0.904f);
					}
					else if (set == 7)
					{
						curTiming.setDurationValue(totalTime * 0.083f);
						curTiming.setTriggerDelayTime(totalTime * 0.917f);
					}
					set++;
				}
			}
		}
		finally
		{
			if (TypeHelper.canCast(enumerator, IDisposable.class))
			{
				((IDisposable) enumerator).dispose();
			}
		}
	}

	/**
	 * Maps preset class to class code: 0 to 3 map to themselves, 4 and 5 are swapped, and any
	 * other value, including negatives, gives 0.
	 */
	private byte mapClassCode(int presetClassType)
	{
		switch (presetClassType)
		{
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 5;
			case 5:
				return 4;
			default:
				return 0;
		}
	}

	/**
	 * Always returns null, so no parent is reported.
	 */
	@Override
	public final IParentElement getParent_Immediate()
	{
		return null;
	}
}
