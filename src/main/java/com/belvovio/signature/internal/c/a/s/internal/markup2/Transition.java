/*
 * Reads and writes a transition element with four attributes, at most one named effect child, an
 * optional sound action and an optional extension list. One keyword table serves both reading
 * steps: indexes 0 to 3 are attributes, 4 to 45 are effect elements, and 46 and 47 are the sound
 * and extension children. Each effect is stored as a NamedValue that pairs its name with the
 * element type that parses it. writeTo and createTransition rely on the same name-to-type pairing,
 * so all three switches must change together. writeTo omits attributes left at their defaults and
 * picks the effect's namespace prefix by its index.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class Transition extends ElementBase {

	public Transition(XmlReader reader) {
		// Defaults are set before attributes are parsed, so any attribute absent from the element
		// keeps its default value.
		initDefaults();
		this.parseAttribute(reader, new AttributeHandler() {
			@Override
			public boolean handle(String name, String value) {
				// Only indexes 0 to 3 are attribute names; any other name, including an effect
				// name, returns false.
				switch (TRANSITION_NAMES.indexOf(name)) {
					case 0: {
						// The speed keyword is turned into an int by TransitionSpeed.parseSpeed,
						// the same mapping that defines SPEED_FAST.
						speed = TransitionSpeed.parseSpeed(value);
						return true;
					}
					case 1: {
						// advClick is read with LongFormatter.parseBoolean; a parsed true equals
						// the default and will not be written back.
						advanceOnClick = LongFormatter.parseBoolean(value);
						return true;
					}
					case 2: {
						// If the parsed value's low 32 bits are all ones, it cannot be told apart
						// from the default when writing and is not written.
						advanceTime = parseLong(value);
						return true;
					}
					case 3: {
						// The duration is kept as the raw string and written back unchanged.
						duration = value;
						return true;
					}
					default:
						return false;
				}
			}
		});
		// Children are read after attributes; each known child is handed the reader to build its
		// own element.
		this.parseChild(reader, new ChildHandler() {
			@Override
			public boolean handle(XmlReader element) {
				// Each effect case replaces transition, so when several effect children appear
				// only the last one is kept.
				switch (TRANSITION_NAMES.indexOf(reader.getName())) {
					case 4: {
						// The name given to NamedValue is the same text as the table entry, which
						// lets writeTo find this case again by its index.
						transition = new NamedValue("blinds", new DirectionElement(reader));
						break;
					}
					case 5: {
						transition = new NamedValue("checker", new DirectionElement(reader));
						break;
					}
					case 6: {
						transition = new NamedValue("circle", new NoOpElement(reader));
						break;
					}
					case 7: {
						transition = new NamedValue("dissolve", new NoOpElement(reader));
						break;
					}
					case 8: {
						transition = new NamedValue("comb", new DirectionElement(reader));
						break;
					}
					case 9: {
						transition = new NamedValue("cover", new DirectionElement2(reader));
						break;
					}
					case 10: {
						transition = new NamedValue("cut", new ThruBlockElement(reader));
						break;
					}
					case 11: {
						transition = new NamedValue("diamond", new NoOpElement(reader));
						break;
					}
					case 12: {
						transition = new NamedValue("fade", new ThruBlockElement(reader));
						break;
					}
					case 13: {
						transition = new NamedValue("newsflash", new NoOpElement(reader));
						break;
					}
					case 14: {
						transition = new NamedValue("plus", new NoOpElement(reader));
						break;
					}
					case 15: {
						transition = new NamedValue("pull", new DirectionElement2(reader));
						break;
					}
					case 16: {
						transition = new NamedValue("push", new DirectionElement3(reader));
						break;
					}
					case 17: {
						transition = new NamedValue("random", new NoOpElement(reader));
						break;
					}
					case 18: {
						transition = new NamedValue("randomBar", new DirectionElement(reader));
						break;
					}
					case 19: {
						transition = new NamedValue("split", new LayoutOrientation(reader));
						break;
					}
					case 20: {
						transition = new NamedValue("strips", new TextDirection4(reader));
						break;
					}
					case 21: {
						transition = new NamedValue("wedge", new NoOpElement(reader));
						break;
					}
					case 22: {
						transition = new NamedValue("wheel", new RadarSpokes(reader));
						break;
					}
					case 23: {
						transition = new NamedValue("wipe", new DirectionElement3(reader));
						break;
					}
					case 24: {
						transition = new NamedValue("zoom", new TextDirection2(reader));
						break;
					}
					case 25: {
						transition = new NamedValue("vortex", new DirectionElement3(reader));
						break;
					}
					case 26: {
						transition = new NamedValue("switch", new Direction3(reader));
						break;
					}
					case 27: {
						transition = new NamedValue("flip", new Direction3(reader));
						break;
					}
					case 28: {
						transition = new NamedValue("ripple", new RippleElement(reader));
						break;
					}
					case 29: {
						transition = new NamedValue("honeycomb", new NoOpElement(reader));
						break;
					}
					case 30: {
						transition = new NamedValue("prism", new DirectionProperties(reader));
						break;
					}
					case 31: {
						transition = new NamedValue("doors", new DirectionElement(reader));
						break;
					}
					case 32: {
						transition = new NamedValue("window", new DirectionElement(reader));
						break;
					}
					case 33: {
						transition = new NamedValue("ferris", new Direction3(reader));
						break;
					}
					case 34: {
						transition = new NamedValue("gallery", new Direction3(reader));
						break;
					}
					case 35: {
						transition = new NamedValue("conveyor", new Direction3(reader));
						break;
					}
					case 36: {
						transition = new NamedValue("pan", new DirectionElement3(reader));
						break;
					}
					case 37: {
						transition = new NamedValue("glitter", new GradientStyle(reader));
						break;
					}
					case 38: {
						transition = new NamedValue("warp", new TextDirection2(reader));
						break;
					}
					case 39: {
						transition = new NamedValue("flythrough", new TransitionDirection(reader));
						break;
					}
					case 40: {
						transition = new NamedValue("flash", new NoOpElement(reader));
						break;
					}
					case 41: {
						transition = new NamedValue("shred", new TileFillSettings(reader));
						break;
					}
					case 42: {
						transition = new NamedValue("reveal", new ThruBlankDirection(reader));
						break;
					}
					case 43: {
						transition = new NamedValue("wheelReverse", new RadarSpokes(reader));
						break;
					}
					case 44: {
						transition = new NamedValue("prstTrans", new PresetGeometry(reader));
						break;
					}
					case 45: {
						transition = new NamedValue("morph", new OptionElement(reader));
						break;
					}
					case 46: {
						// A repeated sndAc child replaces the earlier one; createSoundAction's
						// once-only check does not apply while reading.
						soundAction = new SoundElement(reader);
						break;
					}
					case 47: {
						// A repeated extLst child likewise replaces the earlier one.
						extensionList = new ColorList2(reader);
						break;
					}
					default:
						return false;
				}
				return true;
			}
		});
	}

	/**
	 * Positions double as case numbers in all three switches, e.g. "fade" is 12 and "vortex" is
	 * 25, so inserting a name shifts every later case.
	 */
	private static final KeywordTable TRANSITION_NAMES = new KeywordTable(new String[]{
			"spd",
			"advClick",
			"advTm",
			"p14:dur",
			"blinds",
			"checker",
			"circle",
			"dissolve",
			"comb",
			"cover",
			"cut",
			"diamond",
			"fade",
			"newsflash",
			"plus",
			"pull",
			"push",
			"random",
			"randomBar",
			"split",
			"strips",
			"wedge",
			"wheel",
			"wipe",
			"zoom",
			"vortex",
			"switch",
			"flip",
			"ripple",
			"honeycomb",
			"prism",
			"doors",
			"window",
			"ferris",
			"gallery",
			"conveyor",
			"pan",
			"glitter",
			"warp",
			"flythrough",
			"flash",
			"shred",
			"reveal",
			"wheelReverse",
			"prstTrans",
			"morph",
			"sndAc",
			"extLst"
	});
	/**
	 * Computed at class load from the "fast" keyword; it is both the default speed and the value
	 * that writeTo omits.
	 */
	public static final int SPEED_FAST = TransitionSpeed.parseSpeed("fast");
	/**
	 * Int code produced by TransitionSpeed; it stays SPEED_FAST unless an spd attribute or
	 * setSpeed changes it.
	 */
	private int speed;
	private boolean advanceOnClick;
	/**
	 * Held as a long but compared on its low 32 bits; the default is 4294967295, the largest
	 * unsigned 32-bit value.
	 */
	private long advanceTime;
	/**
	 * Raw p14:dur text; null means the attribute is absent and will not be written.
	 */
	private String duration;
	/**
	 * Null until an effect child is read or createTransition is called; holds the effect name and
	 * its typed element.
	 */
	private NamedValue transition;
	private SoundElement soundAction;
	private ColorList2 extensionList;

	public Transition() {
		initDefaults();
	}

	/**
	 * Shared by both constructors, so reading and building start from the same defaults that
	 * writeTo leaves out.
	 */
	private void initDefaults() {
		speed = SPEED_FAST;
		advanceOnClick = true;
		advanceTime = 4294967295L;
	}

	/**
	 * Writes the start element, then the non-default attributes, then the effect, sound and
	 * extension children in that order, and then closes the element.
	 */
	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName) {
		writer.writeStartElement(prefix, localName, null);
		{
			// Attributes equal to their defaults are skipped, so a default-constructed transition
			// writes no attributes at all.
			if (speed != SPEED_FAST)
				writer.writeAttributeString("spd", TransitionSpeed.formatSpeed(speed));
			// Written only when false, so the value is always "0"; true is the default and is
			// never written.
			if (!advanceOnClick)
				writer.writeAttributeString("advClick", advanceOnClick ? "1" : "0");
			// Masking keeps the low 32 bits: advanceTime 5000 stays 5000 and advTm is written
			// through LongFormatter, while -1 masks to 4294967295 and, like the default, is
			// omitted.
			if ((advanceTime & 4294967295L) != 4294967295L)
				writer.writeAttributeString("advTm", LongFormatter.format(advanceTime));
			if (duration != null)
				writer.writeAttributeString("p14:dur", duration);

			if (transition != null) {
				// Dispatches on the index of the stored name and casts the value to the type
				// paired with that name when reading or creating; a name outside 4 to 45 matches
				// no case, and no effect element is written.
				switch (TRANSITION_NAMES.indexOf(transition.getName())) {
					// Indexes 4 to 24 are written with prefix "p".
					case 4: {
						((DirectionElement)transition.getValue()).writeTo("p", writer, transition.getName());
						break;
					}
					case 5: {
						((DirectionElement)transition.getValue()).writeTo("p", writer, transition.getName());
						break;
					}
					case 6: {
						((NoOpElement)transition.getValue()).writeTo("p", writer, transition.getName());
						break;
					}
					case 7: {
						((NoOpElement)transition.getValue()).writeTo("p", writer, transition.getName());
						break;
					}
					case 8: {
						((DirectionElement)transition.getValue()).writeTo("p", writer, transition.getName());
						break;
					}
					case 9: {
						((DirectionElement2)transition.getValue()).writeTo("p", writer, transition.getName());
						break;
					}
					case 10: {
						((ThruBlockElement)transition.getValue()).writeTo("p", writer, transition.getName());
						break;
					}
					case 11: {
						((NoOpElement)transition.getValue()).writeTo("p", writer, transition.getName());
						break;
					}
					case 12: {
						((ThruBlockElement)transition.getValue()).writeTo("p", writer, transition.getName());
						break;
					}
					case 13: {
						((NoOpElement)transition.getValue()).writeTo("p", writer, transition.getName());
						break;
					}
					case 14: {
						((NoOpElement)transition.getValue()).writeTo("p", writer, transition.getName());
						break;
					}
					case 15: {
						((DirectionElement2)transition.getValue()).writeTo("p", writer, transition.getName());
						break;
					}
					case 16: {
						((DirectionElement3)transition.getValue()).writeTo("p", writer, transition.getName());
						break;
					}
					case 17: {
						((NoOpElement)transition.getValue()).writeTo("p", writer, transition.getName());
						break;
					}
					case 18: {
						((DirectionElement)transition.getValue()).writeTo("p", writer, transition.getName());
						break;
					}
					case 19: {
						((LayoutOrientation)transition.getValue()).writeTo("p", writer, transition.getName());
						break;
					}
					case 20: {
						((TextDirection4)transition.getValue()).writeTo("p", writer, transition.getName());
						break;
					}
					case 21: {
						((NoOpElement)transition.getValue()).writeTo("p", writer, transition.getName());
						break;
					}
					case 22: {
						((RadarSpokes)transition.getValue()).writeTo("p", writer, transition.getName());
						break;
					}
					case 23: {
						((DirectionElement3)transition.getValue()).writeTo("p", writer, transition.getName());
						break;
					}
					case 24: {
						((TextDirection2)transition.getValue()).writeTo("p", writer, transition.getName());
						break;
					}
					// From here on, indexes 25 to 43 are written with prefix "p14".
					case 25: {
						((DirectionElement3)transition.getValue()).writeTo("p14", writer, transition.getName());
						break;
					}
					case 26: {
						((Direction3)transition.getValue()).writeTo("p14", writer, transition.getName());
						break;
					}
					case 27: {
						((Direction3)transition.getValue()).writeTo("p14", writer, transition.getName());
						break;
					}
					case 28: {
						((RippleElement)transition.getValue()).writeTo("p14", writer, transition.getName());
						break;
					}
					case 29: {
						((NoOpElement)transition.getValue()).writeTo("p14", writer, transition.getName());
						break;
					}
					case 30: {
						((DirectionProperties)transition.getValue()).writeTo("p14", writer, transition.getName());
						break;
					}
					case 31: {
						((DirectionElement)transition.getValue()).writeTo("p14", writer, transition.getName());
						break;
					}
					case 32: {
						((DirectionElement)transition.getValue()).writeTo("p14", writer, transition.getName());
						break;
					}
					case 33: {
						((Direction3)transition.getValue()).writeTo("p14", writer, transition.getName());
						break;
					}
					case 34: {
						((Direction3)transition.getValue()).writeTo("p14", writer, transition.getName());
						break;
					}
					case 35: {
						((Direction3)transition.getValue()).writeTo("p14", writer, transition.getName());
						break;
					}
					case 36: {
						((DirectionElement3)transition.getValue()).writeTo("p14", writer, transition.getName());
						break;
					}
					case 37: {
						((GradientStyle)transition.getValue()).writeTo("p14", writer, transition.getName());
						break;
					}
					case 38: {
						((TextDirection2)transition.getValue()).writeTo("p14", writer, transition.getName());
						break;
					}
					case 39: {
						((TransitionDirection)transition.getValue()).writeTo("p14", writer, transition.getName());
						break;
					}
					case 40: {
						((NoOpElement)transition.getValue()).writeTo("p14", writer, transition.getName());
						break;
					}
					case 41: {
						((TileFillSettings)transition.getValue()).writeTo("p14", writer, transition.getName());
						break;
					}
					case 42: {
						((ThruBlankDirection)transition.getValue()).writeTo("p14", writer, transition.getName());
						break;
					}
					case 43: {
						((RadarSpokes)transition.getValue()).writeTo("p14", writer, transition.getName());
						break;
					}
					// prstTrans alone uses prefix "p15".
					case 44: {
						((PresetGeometry)transition.getValue()).writeTo("p15", writer, transition.getName());
						break;
					}
					// morph alone uses prefix "p159".
					case 45: {
						((OptionElement)transition.getValue()).writeTo("p159", writer, transition.getName());
						break;
					}
				}
			}

			// The sound and extension children follow the effect and are written only when
			// present.
			if (soundAction != null)
				soundAction.writeTo("p", writer, "sndAc");
			if (extensionList != null)
				extensionList.writeTo("p", writer, "extLst");
		}
		writer.writeEndElement();
	}

	/**
	 * Creates the sound action once and returns it for filling in; a second call, or a call after
	 * sndAc was read, throws.
	 */
	public final SoundElement createSoundAction() {
		if (soundAction != null) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <sndAc> element can be added.");
		}
		soundAction = new SoundElement();
		return soundAction;
	}

	/**
	 * Replaces the extension list without a once-only check; the cast throws ClassCastException
	 * for any ExtensionBase that is not a ColorList2.
	 */
	public final void setExtensionList(ExtensionBase extension) {
		this.extensionList = (ColorList2)extension;
	}

	/**
	 * Builds an empty effect of the type that reading would use for the name, e.g. "fade" gives a
	 * ThruBlockElement and "vortex" a DirectionElement3. Throws if an effect is already set. Also
	 * throws "Wrong element" for any name outside 4 to 45, including attribute names such as "spd"
	 * and the names "sndAc" and "extLst".
	 */
	public final NamedValue createTransition(String name) {
		if (transition != null) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Transition already is initialized.");
		}
		// The case numbers match the reader constructor's, so each name gets the same element type
		// on both paths.
		switch (TRANSITION_NAMES.indexOf(name)) {
			case 4: {
				transition = new NamedValue("blinds", new DirectionElement());
				return transition;
			}
			case 5: {
				transition = new NamedValue("checker", new DirectionElement());
				return transition;
			}
			case 6: {
				transition = new NamedValue("circle", new NoOpElement());
				return transition;
			}
			case 7: {
				transition = new NamedValue("dissolve", new NoOpElement());
				return transition;
			}
			case 8: {
				transition = new NamedValue("comb", new DirectionElement());
				return transition;
			}
			case 9: {
				transition = new NamedValue("cover", new DirectionElement2());
				return transition;
			}
			case 10: {
				transition = new NamedValue("cut", new ThruBlockElement());
				return transition;
			}
			case 11: {
				transition = new NamedValue("diamond", new NoOpElement());
				return transition;
			}
			case 12: {
				transition = new NamedValue("fade", new ThruBlockElement());
				return transition;
			}
			case 13: {
				transition = new NamedValue("newsflash", new NoOpElement());
				return transition;
			}
			case 14: {
				transition = new NamedValue("plus", new NoOpElement());
				return transition;
			}
			case 15: {
				transition = new NamedValue("pull", new DirectionElement2());
				return transition;
			}
			case 16: {
				transition = new NamedValue("push", new DirectionElement3());
				return transition;
			}
			case 17: {
				transition = new NamedValue("random", new NoOpElement());
				return transition;
			}
			case 18: {
				transition = new NamedValue("randomBar", new DirectionElement());
				return transition;
			}
			case 19: {
				transition = new NamedValue("split", new LayoutOrientation());
				return transition;
			}
			case 20: {
				transition = new NamedValue("strips", new TextDirection4());
				return transition;
			}
			case 21: {
				transition = new NamedValue("wedge", new NoOpElement());
				return transition;
			}
			case 22: {
				transition = new NamedValue("wheel", new RadarSpokes());
				return transition;
			}
			case 23: {
				transition = new NamedValue("wipe", new DirectionElement3());
				return transition;
			}
			case 24: {
				transition = new NamedValue("zoom", new TextDirection2());
				return transition;
			}
			case 25: {
				transition = new NamedValue("vortex", new DirectionElement3());
				return transition;
			}
			case 26: {
				transition = new NamedValue("switch", new Direction3());
				return transition;
			}
			case 27: {
				transition = new NamedValue("flip", new Direction3());
				return transition;
			}
			case 28: {
				transition = new NamedValue("ripple", new RippleElement());
				return transition;
			}
			case 29: {
				transition = new NamedValue("honeycomb", new NoOpElement());
				return transition;
			}
			case 30: {
				transition = new NamedValue("prism", new DirectionProperties());
				return transition;
			}
			case 31: {
				transition = new NamedValue("doors", new DirectionElement());
				return transition;
			}
			case 32: {
				transition = new NamedValue("window", new DirectionElement());
				return transition;
			}
			case 33: {
				transition = new NamedValue("ferris", new Direction3());
				return transition;
			}
			case 34: {
				transition = new NamedValue("gallery", new Direction3());
				return transition;
			}
			case 35: {
				transition = new NamedValue("conveyor", new Direction3());
				return transition;
			}
			case 36: {
				transition = new NamedValue("pan", new DirectionElement3());
				return transition;
			}
			case 37: {
				transition = new NamedValue("glitter", new GradientStyle());
				return transition;
			}
			case 38: {
				transition = new NamedValue("warp", new TextDirection2());
				return transition;
			}
			case 39: {
				transition = new NamedValue("flythrough", new TransitionDirection());
				return transition;
			}
			case 40: {
				transition = new NamedValue("flash", new NoOpElement());
				return transition;
			}
			case 41: {
				transition = new NamedValue("shred", new TileFillSettings());
				return transition;
			}
			case 42: {
				transition = new NamedValue("reveal", new ThruBlankDirection());
				return transition;
			}
			case 43: {
				transition = new NamedValue("wheelReverse", new RadarSpokes());
				return transition;
			}
			case 44: {
				transition = new NamedValue("prstTrans", new PresetGeometry());
				return transition;
			}
			case 45: {
				transition = new NamedValue("morph", new OptionElement());
				return transition;
			}
			default:
				throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
		}
	}

	/**
	 * Returns the int speed code, which equals SPEED_FAST unless it was set or read otherwise.
	 */
	public final int getSpeed() {
		return speed;
	}

	/**
	 * Any int is accepted; writeTo formats it with TransitionSpeed.formatSpeed unless it equals
	 * SPEED_FAST.
	 */
	public final void setSpeed(int speed) {
		this.speed = speed;
	}

	public final boolean isAdvanceOnClick() {
		return advanceOnClick;
	}

	/**
	 * Setting true makes advClick disappear from the output, since only false is written.
	 */
	public final void setAdvanceOnClick(boolean advanceOnClick) {
		this.advanceOnClick = advanceOnClick;
	}

	/**
	 * Returns the full long, including any high bits that writeTo ignores.
	 */
	public final long getAdvanceTime() {
		return advanceTime;
	}

	/**
	 * Only the low 32 bits matter when writing: passing 4294967295 or -1 restores the omitted
	 * default.
	 */
	public final void setAdvanceTime(long advanceTime) {
		this.advanceTime = advanceTime;
	}

	public final String getDuration() {
		return duration;
	}

	/**
	 * Null removes p14:dur from the output; any other string is written as given.
	 */
	public final void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * Returns null when no effect was read or created; the value's type depends on the name,
	 * matching the pairs in createTransition.
	 */
	public final NamedValue getTransition() {
		return transition;
	}

	/**
	 * Null until sndAc is read or createSoundAction is called.
	 */
	public final SoundElement getSoundAction() {
		return soundAction;
	}

	/**
	 * Returns the stored ColorList2 typed as ExtensionBase, or null when none was read or set.
	 */
	public final ExtensionBase getExtensionList() {
		return extensionList;
	}

}
