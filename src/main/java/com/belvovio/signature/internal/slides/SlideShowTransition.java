/*
 * Stores the slide-show transition of one slide: advance rules, speed, sound settings, transition
 * settings, extension data and a TransitionValueBase that carries the transition type and its
 * type-specific options. setType is the central path: createTransition builds a value object for
 * the numeric type with default directions, and getTransitionTiming supplies a default speed and a
 * duration that is written into the transition settings. equals compares every stored field,
 * including the type-specific value through isValueEqual.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;

public class SlideShowTransition extends DomObject<BaseSlide> implements ISlideShowTransition
{
	boolean advanceOnClick = true;
	int speed = 0;
	long advanceAfterTime = 0;
	Audio sound;
	private boolean soundIsBuiltIn;
	private boolean soundLoop;
	int soundMode = -1;

	/**
	 * Created in the constructor with this transition as its owner; matchesTransition compares it
	 * through isEquivalentTo.
	 */
	private final TransitionSettings effectOptions;

	final TransitionSettings getEffectOptions()
	{
		return effectOptions;
	}

	private final LongValue extensionData;

	final LongValue getExtensionData()
	{
		return extensionData;
	}

	/**
	 * Starts as type 0; setType replaces it with the object built by createTransition, and getType
	 * reads the type from it.
	 */
	TransitionValueBase value = new TransitionValueBase(0);

	@Override
	public final IAudio getSound()
	{
		return sound;
	}

	@Override
	public final void setSound(IAudio value)
	{
		// Null is stored as is, but an IAudio that is not an Audio throws ClassCastException here.
		sound = (Audio) value;
	}

	@Override
	public final int getSoundMode()
	{
		return soundMode;
	}

	@Override
	public final void setSoundMode(int value)
	{
		soundMode = value;
	}

	@Override
	public final boolean getSoundLoop()
	{
		return soundLoop;
	}

	@Override
	public final void setSoundLoop(boolean value)
	{
		soundLoop = value;
	}

	@Override
	public final boolean getAdvanceOnClick()
	{
		return advanceOnClick;
	}

	@Override
	public final void setAdvanceOnClick(boolean value)
	{
		advanceOnClick = value;
	}

	private boolean advanceAfter;

	@Override
	public final boolean getAdvanceAfter()
	{
		return advanceAfter;
	}

	@Override
	public final void setAdvanceAfter(boolean value)
	{
		advanceAfter = value;
	}

	@Override
	public final long getAdvanceAfterTime()
	{
		return advanceAfterTime;
	}

	@Override
	public final void setAdvanceAfterTime(long value)
	{
		advanceAfterTime = value;
		// Giving a time also switches advanceAfter on, so the two never need to be set separately
		// for a timed advance.
		setAdvanceAfter(true);
	}

	@Override
	public final int getSpeed()
	{
		return speed;
	}

	@Override
	public final void setSpeed(int value)
	{
		speed = value;
	}

	@Override
	public final ITransitionValueBase getValue()
	{
		return value;
	}

	@Override
	public final int getType()
	{
		return value.value;
	}

	@Override
	public final void setType(int value)
	{
		// Inside this method value is the int argument, which shadows the field. An unknown type
		// makes createTransition return null, so the previous value object stays and getType still
		// reports the old type.
		TransitionValueBase tempRef_newValue = createTransition(value);
		if (tempRef_newValue != null)
		{
			this.value = tempRef_newValue;
		}

		// default slide transition
		{
			// Single-element arrays act as out parameters. The timing slot is preset to the
			// current speed so that speed survives unchanged when getTransitionTiming returns
			// false without writing it.
			int[] tempOut_timing = new int[1];
			tempOut_timing[0] = speed;
			int[] tempOut_duration = new int[1];
			boolean result = getTransitionTiming(value, tempOut_timing, tempOut_duration);
			speed = tempOut_timing[0];
			int duration = tempOut_duration[0];
			// Only types with a timing entry overwrite the duration; type 6, for example, sets
			// speed 0 and a duration of 100, while types 0, 4, 10 and 14 leave the earlier
			// duration in place.
			if (result)
			{
				getEffectOptions().setDuration(Int32Helper.format(duration));
			}
			// Fill is cleared on every call, whether or not a timing entry was found.
			getEffectOptions().clearFill();
		}
	}

	@Override
	public final boolean getSoundIsBuiltIn()
	{
		return soundIsBuiltIn;
	}

	@Override
	public final void setSoundIsBuiltIn(boolean value)
	{
		soundIsBuiltIn = value;
	}

	@Override
	public final String getSoundName()
	{
		// The name lives on the sound's info object, so there is nothing to read or write until
		// setSound has supplied a sound.
		if (sound == null)
		{
			throw new PptxException(
					"Sound property is not assigned. Sound property must be assigned to use the SoundName property.");
		}

		return sound.getSoundInfo().getName();
	}

	@Override
	public final void setSoundName(String value)
	{
		if (sound == null)
		{
			throw new PptxException(
					"Sound property is not assigned. Sound property must be assigned to use the SoundName property.");
		}

		sound.getSoundInfo().setName(value);
	}

	SlideShowTransition(BaseSlide obj)
	{
		super(obj);
		effectOptions = new TransitionSettings(this);
		extensionData = new LongValue();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (TypeHelper.isInstanceOf(obj, SlideShowTransition.class))
		{
			return this.matchesTransition((ISlideShowTransition) obj);
		}

		return false;
	}

	@Override
	public int hashCode()
	{
		// A constant keeps equal objects hashing alike while equals looks at many mutable fields;
		// every transition lands in the same hash bucket.
		return 23454;
	}

	final boolean matchesTransition(ISlideShowTransition other)
	{
		if (other == null)
		{
			return false;
		}

		// Valid when reached from equals, which checks the type; other callers must pass a
		// SlideShowTransition.
		SlideShowTransition st = (SlideShowTransition) other;
		// Exactly one side lacking a sound means not equal. After this check both have a sound or
		// neither does, so st.sound is never null where its binary data is read below.
		if ((this.sound == null) ^ (st.sound == null))
		{
			return false;
		}

		// The results of getBinaryData are compared with ==, that is by reference.
		return this.value.isValueEqual(st.value) && this.advanceOnClick == st.advanceOnClick
				&& this.speed == st.speed && this.advanceAfterTime == st.advanceAfterTime
				&& (this.sound == null || this.sound.getBinaryData() == st.sound.getBinaryData())
				&& this.soundIsBuiltIn == st.soundIsBuiltIn && this.soundLoop == st.soundLoop
				&& this.soundMode == st.soundMode && this.effectOptions.isEquivalentTo(st.effectOptions)
				&& this.extensionData.isEquivalentTo(st.extensionData);
	}

	/**
	 * Maps a transition type number to a value object, presetting direction, orientation, pattern
	 * or morph type where a type starts from a fixed setting. For example, 13 yields a
	 * SideDirectionTransition with direction 1, while 20 yields one left at its default direction.
	 * Numbers with no case give null, which setType treats as leaving the current value unchanged.
	 */
	static TransitionValueBase createTransition(int value)
	{
		switch (value)
		{
			case 0:
				return new TransitionValueBase(0);
			case 1:
			case 15:
			case 31:
			case 32:
				{
					OrientationTransition ot = new OrientationTransition(value);
					ot.setDirection((byte) 1);
					return ot;
				}
			case 2:
			case 4:
				return new OrientationTransition(value);
			case 3:
			case 7:
			case 8:
			case 10:
			case 11:
			case 14:
			case 18:
			case 26:
			case 40:
			case 46:
			case 48:
			case 49:
			case 50:
				return new EmptyTransition(value);
			case 5:
			case 12:
				return new EightDirectionTransition(value);
			case 6:
				return new OptionalBlackTransition(value);
			case 9:
				return new OptionalBlackTransition(value);
			case 13:
				{
					SideDirectionTransition sdt = new SideDirectionTransition(value);
					sdt.setDirection(1);
					return sdt;
				}
			case 16:
				{
					SplitTransition st = new SplitTransition(value);
					st.setOrientation((byte) 1);
					return st;
				}
			case 17:
				return new CornerDirectionTransition(value);
			case 19:
				return new WheelTransition(value);
			case 20:
			case 27:
			case 28:
			case 29:
			case 30:
				return new SideDirectionTransition(value);
			case 21:
				return new InOutTransition(value);
			case 22:
				{
					SideDirectionTransition sdt = new SideDirectionTransition(value);
					sdt.setDirection(3);
					return sdt;
				}
			case 23:
			case 24:
			case 47:
			case 54:
			case 55:
				{
					LeftRightDirectionTransition lrdt = new LeftRightDirectionTransition(value);
					lrdt.setDirection(1);
					return lrdt;
				}
			case 25:
				return new RippleTransition(value);
			case 33:
			case 34:
			case 35:
			case 44:
			case 45:
			case 51:
			case 52:
			case 53:
				{
					LeftRightDirectionTransition lrdt = new LeftRightDirectionTransition(value);
					lrdt.setDirection(0);
					return lrdt;
				}
			case 36:
				{
					SideDirectionTransition sdt = new SideDirectionTransition(value);
					sdt.setDirection(1);
					return sdt;
				}
			case 37:
				{
					GlitterTransition glt = new GlitterTransition(value);
					glt.setDirection(0);
					glt.setPattern(1);
					return glt;
				}
			case 38:
				{
					InOutTransition iot = new InOutTransition(value);
					iot.setDirection(0);
					return iot;
				}
			case 39:
				{
					FlyThroughTransition ftt = new FlyThroughTransition(value);
					ftt.setDirection(0);
					return ftt;
				}
			case 41:
				return new ShredTransition(value);
			case 42:
				{
					RevealTransition rt = new RevealTransition(value);
					rt.setDirection(1);
					return rt;
				}
			case 43:
				return new WheelTransition(value);
			case 56:
				{
					MorphTransition mt = new MorphTransition(value);
					mt.setMorphType(0);
					return mt;
				}
			default:
				return null;
		}
	}

	/**
	 * Fills speed[0] and duration[0] for known types and returns true; for 0, 4, 10, 14 and any
	 * number with no case it returns false without writing either slot. Every type written here
	 * gets speed 2 except 6, which gets speed 0 with duration 100, and 9, which gets speed 1 with
	 * duration 700.
	 */
	static boolean getTransitionTiming(int transition, int[] speed, int[] duration)
	{
		switch (transition)
		{
			case 0:
				return false;
			case 1:
			case 28:
			case 30:
			case 34:
			case 35:
				speed[0] = 2;
				duration[0] = 1600;
				break;
			case 2:
				speed[0] = 2;
				duration[0] = 2500;
				break;
			case 3:
			case 7:
			case 39:
				speed[0] = 2;
				duration[0] = 800;
				break;
			case 4:
			case 10:
			case 14:
				return false;
			case 5:
			case 11:
			case 12:
			case 13:
			case 15:
			case 17:
			case 18:
			case 19:
			case 20:
			case 40:
			case 43:
				speed[0] = 2;
				duration[0] = 1000;
				break;
			case 6:
				speed[0] = 0;
				duration[0] = 100;
				break;
			case 8:
			case 21:
			case 24:
			case 27:
				speed[0] = 2;
				duration[0] = 1200;
				break;
			case 9:
				speed[0] = 1;
				duration[0] = 700;
				break;
			case 16:
			case 32:
				speed[0] = 2;
				duration[0] = 1500;
				break;
			case 22:
				speed[0] = 2;
				duration[0] = 4000;
				break;
			case 23:
				speed[0] = 2;
				duration[0] = 1100;
				break;
			case 25:
			case 31:
				speed[0] = 2;
				duration[0] = 1400;
				break;
			case 26:
				speed[0] = 2;
				duration[0] = 4400;
				break;
			case 29:
			case 33:
			case 44:
			case 45:
			case 47:
			case 48:
			case 49:
			case 50:
			case 56:
				speed[0] = 2;
				duration[0] = 2000;
				break;
			case 36:
				speed[0] = 2;
				duration[0] = 1300;
				break;
			case 37:
				speed[0] = 2;
				duration[0] = 3900;
				break;
			case 38:
				speed[0] = 2;
				duration[0] = 900;
				break;
			case 41:
				speed[0] = 2;
				duration[0] = 3000;
				break;
			case 42:
				speed[0] = 2;
				duration[0] = 3400;
				break;
			case 46:
				speed[0] = 2;
				duration[0] = 6000;
				break;
			case 51:
			case 52:
			case 53:
			case 54:
				speed[0] = 2;
				duration[0] = 1250;
				break;
			case 55:
				speed[0] = 2;
				duration[0] = 3250;
				break;
			default:
				return false;
		}

		return true;
	}

}
