package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Timing settings of an animation effect or node. Duration and rewind go to the parent Effect or
 * its target media frame when there is one, and to local fields otherwise.
 */
public class Timing implements ITiming, ParentNode {
	
	/**
	 * Fixed at construction. Its runtime type decides where duration and rewind are read and
	 * written.
	 */
	private final ParentNode parent;
	
	/**
	 * Kept in step with repeatCount: while this is true, repeatCount is positive infinity.
	 */
	private boolean repeatUntilNextClick;
	
	/**
	 * @see #getAccelerate()
	 */
	float accelerate = 0;

	/**
	 * @see #getDecelerate()
	 */
	float decelerate = 0;

	/**
	 * @see #getAutoReverse()
	 */
	boolean autoReverse = false;

	/**
	 * @see #getDuration()
	 */
	float durationValue = Float.NaN;

	/**
	 * @see #getRepeatCount()
	 */
	float repeatCount = 1;

	/**
	 * @see #getRepeatDuration()
	 */
	float repeatDuration = Float.NaN;

	/**
	 * @see #getRestart()
	 */
	int restart = -1;

	/**
	 * @see #getSpeed()
	 */
	float speed = 1;

	/**
	 * @see #getTriggerDelayTime()
	 */
	float triggerDelayTime = Float.NaN;

	/**
	 * @see #getTriggerType()
	 */
	int triggerType;

	/**
	 * @see #getRewind()
	 */
	private int rewindState;

	/**
	 * <p>Gets the value indicating the duration of the acceleration of this effect.</p>
	 * @return Acceleration duration
	 */
	public final float getAccelerate() {
		return this.accelerate;
	}

	/**
	 * <p>Sets the value indicating the duration of the acceleration of this effect.</p>
	 * @param value Acceleration duration
	 */
	public final void setAccelerate(float value) {
		this.accelerate = value;
	}

	/**
	 * <p>Gets the value indicating the duration of the deceleration of this effect.</p>
	 * @return Deceleration duration
	 */
	public final float getDecelerate() {
		return this.decelerate;
	}

	/**
	 * <p>Sets the value indicating the duration of the deceleration of this effect.</p>
	 * @param value Deceleration duration
	 */
	public final void setDecelerate(float value) {
		this.decelerate = value;
	}

	/**
	 * <p>Gets the value indicating whether the animation should play in reverse automatically after playing forward.</p>
	 * @return The value indicating whether the animation will play in reverse automatically after playing forward.
	 */
	public final boolean getAutoReverse() {
		return this.autoReverse;
	}

	/**
	 * <p>Sets the value indicating whether the animation should play in reverse automatically after playing forward.</p>
	 * @param value The value indicating whether the animation will play in reverse automatically after playing forward.
	 */
	public final void setAutoReverse(boolean value) {
		this.autoReverse = value;
	}

	/**
	 * <p>Gets a value indicating the duration of this effect.</p>
	 * @return Effect duration
	 */
	public final float getDuration() {
		// When the parent is an Effect, the Effect holds the duration and durationValue is
		// ignored. Otherwise the local value is returned, which starts as NaN.
		if (TypeHelper.is(this.parent, Effect.class)) {
			return ((Effect) this.parent).getEffectDuration();
		}
		
		return getDurationValue();
	}

	/**
	 * <p>Sets a value indicating the duration of this effect.</p>
	 * @param value Effect duration
	 */
	public final void setDuration(float value) {
		// Writes go to the same place reads come from, so a value set here is the value
		// getDuration returns.
		if (TypeHelper.is(this.parent, Effect.class)) {
			((Effect) this.parent).setEffectDuration(value);
		} else {
			setDurationValue(value);
		}
	}

	/**
	 * <p>Gets the number of times the animation will play.</p>
	 * @return The number of times the animation will play.
	 */
	public final float getRepeatCount() {
		return this.repeatCount;
	}

	/**
	 * <p>Sets the number of times the animation will play.</p>
	 * @param value The number of times the animation will play.
	 */
	public final void setRepeatCount(float value) {
		this.repeatCount = value;
		// A finite count ends repeat-until-next-click. Infinity leaves the flag as it is, so the
		// setter cannot tell end-slide from next-click mode.
		if (!SingleUtils.isPositiveInfinity(value)) {
			this.repeatUntilNextClick = false;
		}
	}

	/**
	 * <p>Gets the value indicating repeat until next slide.</p>
	 * @return Repeat until next slide
	 */
	public final boolean getRepeatUntilEndSlide() {
		// Both repeat modes store an infinite count. Only the next-click flag tells them apart.
		return SingleUtils.isPositiveInfinity(this.repeatCount) && !getRepeatUntilNextClick();
	}

	/**
	 * <p>Sets the value indicating repeat until next slide.</p>
	 * @param value Repeat until next slide
	 */
	public final void setRepeatUntilEndSlide(boolean value) {
		// Turning end-slide mode on also clears next-click mode, so the two are never both
		// reported.
		if (value) {
			this.repeatCount = Float.POSITIVE_INFINITY;
			this.repeatUntilNextClick = false;
		} else if (!getRepeatUntilNextClick()) {
			this.repeatCount = 1;
		}
	}

	/**
	 * <p>Gets whether an animation repeats until the next mouse click.
	 * 
	 * When the value is true, the "RepeatCount" property is positive infinity.</p>
	 * @return The flag indicating whether an animation repeats until the next mouse click.
	 */
	public final boolean getRepeatUntilNextClick() {
		return this.repeatUntilNextClick;
	}

	/**
	 * <p>Sets whether an animation repeats until the next mouse click.
	 * 
	 * When the value is true, the "RepeatCount" property is set to positive infinity.</p>
	 * @param value The flag indicating whether an animation repeats until the next mouse click.
	 */
	public final void setRepeatUntilNextClick(boolean value) {
		this.repeatUntilNextClick = value;
		// Setting false leaves repeatCount infinite, so getRepeatUntilEndSlide then returns true.
		if (value) {
			this.repeatCount = Float.POSITIVE_INFINITY;
		}
	}

	/**
	 * <p>Gets the time dimension in which the animation plays.</p>
	 * @return The time dimension in which the animation plays.
	 */
	public final float getRepeatDuration() {
		return this.repeatDuration;
	}

	/**
	 * <p>Sets the time dimension in which the animation plays.</p>
	 * @param value The time dimension in which the animation plays.
	 */
	public final void setRepeatDuration(float value) {
		this.repeatDuration = value;
	}

	/**
	 * <p>Gets the value that specifies how a play animation restarts.
	 * 
	 * The TimeNodeRestartMode list contains available constants.</p>
	 * @return The value that specifies how a play animation restarts.
	 */
	public final int getRestart() {
		return this.restart;
	}

	/**
	 * <p>Sets the value that specifies how a play animation restarts.
	 * 
	 * The TimeNodeRestartMode list contains available constants.</p>
	 * @param value The value that specifies how a play animation restarts.
	 */
	public final void setRestart(int value) {
		this.restart = value;
	}

	/**
	 * <p>Gets the value indicating whether the audio or video for the corresponding effect should be rewound.</p>
	 * @return The value indicating whether the audio or video for the corresponding effect will be rewound.
	 */
	public final boolean getRewind() {
		Effect effect = TypeHelper.as(this.parent, Effect.class);
		// Only with preset class type 4 and a target shape is the media frame asked. An audio
		// frame is checked before a video frame.
		if (effect != null && effect.getPresetClassType() == 4 && effect.getTargetShape() != null) {
			IAudioFrame af = TypeHelper.as(effect.getTargetShape(), IAudioFrame.class);
			if (af != null) {
				return af.getRewindAudio();
			}
			
			IVideoFrame vf = TypeHelper.as(effect.getTargetShape(), IVideoFrame.class);
			if (vf != null) {
				return vf.getRewindVideo();
			}
		}
		
		// With no matching frame, the local state decides: 0 means rewind, and any other value
		// means no rewind.
		return getRewindState() == 0;
	}

	/**
	 * <p>Sets the value indicating whether the audio or video for the corresponding effect should be rewound.</p>
	 * @param value The value indicating whether the audio or video for the corresponding effect will be rewound.
	 */
	public final void setRewind(boolean value) {
		// Tracks whether a media frame took the value. If none did, the local rewind state is used
		// instead.
		boolean isSet = false;
		Effect effect = TypeHelper.as(this.parent, Effect.class);
		if (effect != null && effect.getPresetClassType() == 4 && effect.getTargetShape() != null) {
			IAudioFrame af = TypeHelper.as(effect.getTargetShape(), IAudioFrame.class);
			if (af != null) {
				af.setRewindAudio(value);
				isSet = true;
			} else {
				IVideoFrame vf = TypeHelper.as(effect.getTargetShape(), IVideoFrame.class);
				if (vf != null) {
					vf.setRewindVideo(value);
					isSet = true;
				}
			}
		}
		
		if (!isSet) {
			// Rewind is stored as 0 and no rewind as 2, matching the check in getRewind.
			setRewindState(value ? 0 : 2);
		}
	}

	/**
	 * <p>Gets the speed of the effect in relation to its normally defined speed.</p>
	 * @return The speed of the effect in relation to its normally defined speed
	 */
	public final float getSpeed() {
		return this.speed;
	}

	/**
	 * <p>Sets the speed of the effect in relation to its normally defined speed.</p>
	 * @param value The speed of the effect in relation to its normally defined speed
	 */
	public final void setSpeed(float value) {
		this.speed = value;
	}

	/**
	 * <p>Gets the value specifying the time elapsed between the trigger event and the effect animation.</p>
	 * @return The time elapsed between the trigger event and the effect animation.
	 */
	public final float getTriggerDelayTime() {
		return this.triggerDelayTime;
	}

	/**
	 * <p>Sets the value specifying the time elapsed between the trigger event and the effect animation.</p>
	 * @param value The time elapsed between the trigger event and the effect animation.
	 */
	public final void setTriggerDelayTime(float value) {
		this.triggerDelayTime = value;
	}

	/**
	 * <p>Gets the value indicating which event must occur so that the animation begins.
	 * 
	 * The TimeNodeTriggerType list contains available constants.</p>
	 * @return The value indicating which event must occur so that the animation begins.
	 */
	public final int getTriggerType() {
		return this.triggerType;
	}

	/**
	 * <p>Sets the value indicating which event must occur so that the animation begins.
	 * 
	 * The TimeNodeTriggerType list contains available constants.</p>
	 * @param value The value indicating which event must occur so that the animation begins.
	 */
	public final void setTriggerType(int value) {
		this.triggerType = value;
	}

	/**
	 * <p>Gets the parent node.</p>
	 * @return the parent node
	 */
	public final ParentNode getParent_Immediate() {
		return this.parent;
	}

	Timing(ParentNode parent) {
		super();
		
		this.parent = parent;
	}

	final float getDurationValue() {
		return durationValue;
	}

	final void setDurationValue(float value) {
		this.durationValue = value;
	}

	final int getRewindState() {
		return rewindState;
	}

	final void setRewindState(int state) {
		this.rewindState = state;
	}

	/**
	 * Copies settings from another timing.
	 * @param src the timing to be copied from
	 */
	final void copyFrom(ITiming src) {
		// The source must be a Timing, because of the cast below; any other ITiming throws
		// ClassCastException. The next-click flag and the rewind state are copied as well.
		setAccelerate(src.getAccelerate());
		setDecelerate(src.getDecelerate());
		setAutoReverse(src.getAutoReverse());
		
		// Copies the stored duration directly rather than through the Duration property
		setDurationValue(((Timing) src).getDurationValue());
		setRewindState(((Timing) src).getRewindState());
		
		// setRepeatCount clears repeatUntilNextClick for a finite count, so the flag is copied after it.
		setRepeatCount(src.getRepeatCount());
		setRepeatUntilNextClick(src.getRepeatUntilNextClick());
		setRepeatDuration(src.getRepeatDuration());
		setRestart(src.getRestart());
		setSpeed(src.getSpeed());
		setTriggerDelayTime(src.getTriggerDelayTime());
		setTriggerType(src.getTriggerType());
	}

}
