/*
 * Hands out shared Pen2 instances that are built lazily, with one static field and one static
 * getter for each index from 0 to 140. Each getter tests only its own field for null. On that
 * first call it asks Color2 for a preset colour, wraps the colour in a new Pen2, stores the pen
 * and clears its modifiable flag. Later calls return the stored object unchanged. No getter reads
 * another getter's field, so the slots fill independently and in any order. Across the class the
 * 141 getters draw on Color2 presets 0 to 140, and each preset is used by exactly one slot.
 */
package com.belvovio.signature.internal.graphics;

/**
 * Shared pens built on first use, one per preset colour; the cached pens are
 * marked as not modifiable.
 */
public final class HandleCache
{
	/**
	 * Backing fields for slots 0 to 9, which use presets 1 to 10. Each field stays null until its
	 * matching getter first runs. From then on it holds the same pen for as long as the class is
	 * loaded. Each field is read and written only by the getter with its number.
	 */
	private static Pen2 slot0;
	private static Pen2 slot1;
	private static Pen2 slot2;
	private static Pen2 slot3;
	private static Pen2 slot4;
	private static Pen2 slot5;
	private static Pen2 slot6;
	private static Pen2 slot7;
	private static Pen2 slot8;
	private static Pen2 slot9;

	/**
	 * Fields for slots 10 to 19, whose getters take presets 11 to 20. Slot index plus one gives
	 * the preset number for every slot from 0 through 66.
	 */
	private static Pen2 slot10;
	private static Pen2 slot11;
	private static Pen2 slot12;
	private static Pen2 slot13;
	private static Pen2 slot14;
	private static Pen2 slot15;
	private static Pen2 slot16;
	private static Pen2 slot17;
	private static Pen2 slot18;
	private static Pen2 slot19;

	/**
	 * Fields for slots 20 to 29, backed by presets 21 to 30 through the same offset of one.
	 */
	private static Pen2 slot20;
	private static Pen2 slot21;
	private static Pen2 slot22;
	private static Pen2 slot23;
	private static Pen2 slot24;
	private static Pen2 slot25;
	private static Pen2 slot26;
	private static Pen2 slot27;
	private static Pen2 slot28;
	private static Pen2 slot29;

	/**
	 * Fields for slots 30 to 39, backed by presets 31 to 40.
	 */
	private static Pen2 slot30;
	private static Pen2 slot31;
	private static Pen2 slot32;
	private static Pen2 slot33;
	private static Pen2 slot34;
	private static Pen2 slot35;
	private static Pen2 slot36;
	private static Pen2 slot37;
	private static Pen2 slot38;
	private static Pen2 slot39;

	/**
	 * Fields for slots 40 to 49, backed by presets 41 to 50.
	 */
	private static Pen2 slot40;
	private static Pen2 slot41;
	private static Pen2 slot42;
	private static Pen2 slot43;
	private static Pen2 slot44;
	private static Pen2 slot45;
	private static Pen2 slot46;
	private static Pen2 slot47;
	private static Pen2 slot48;
	private static Pen2 slot49;

	/**
	 * Fields for slots 50 to 59, backed by presets 51 to 60.
	 */
	private static Pen2 slot50;
	private static Pen2 slot51;
	private static Pen2 slot52;
	private static Pen2 slot53;
	private static Pen2 slot54;
	private static Pen2 slot55;
	private static Pen2 slot56;
	private static Pen2 slot57;
	private static Pen2 slot58;
	private static Pen2 slot59;

	/**
	 * Fields for slots 60 to 69. In this group the getters for slots 67 and 68 take presets 69 and
	 * 68, so the offset of one does not hold for those two. Slot 69 returns to the offset with
	 * preset 70.
	 */
	private static Pen2 slot60;
	private static Pen2 slot61;
	private static Pen2 slot62;
	private static Pen2 slot63;
	private static Pen2 slot64;
	private static Pen2 slot65;
	private static Pen2 slot66;
	private static Pen2 slot67;
	private static Pen2 slot68;
	private static Pen2 slot69;

	/**
	 * Fields for slots 70 to 79, backed by presets 71 to 80.
	 */
	private static Pen2 slot70;
	private static Pen2 slot71;
	private static Pen2 slot72;
	private static Pen2 slot73;
	private static Pen2 slot74;
	private static Pen2 slot75;
	private static Pen2 slot76;
	private static Pen2 slot77;
	private static Pen2 slot78;
	private static Pen2 slot79;

	/**
	 * Fields for slots 80 to 89, backed by presets 81 to 90.
	 */
	private static Pen2 slot80;
	private static Pen2 slot81;
	private static Pen2 slot82;
	private static Pen2 slot83;
	private static Pen2 slot84;
	private static Pen2 slot85;
	private static Pen2 slot86;
	private static Pen2 slot87;
	private static Pen2 slot88;
	private static Pen2 slot89;

	/**
	 * Fields for slots 90 to 99, backed by presets 91 to 100.
	 */
	private static Pen2 slot90;
	private static Pen2 slot91;
	private static Pen2 slot92;
	private static Pen2 slot93;
	private static Pen2 slot94;
	private static Pen2 slot95;
	private static Pen2 slot96;
	private static Pen2 slot97;
	private static Pen2 slot98;
	private static Pen2 slot99;

	/**
	 * Fields for slots 100 to 109, backed by presets 101 to 110.
	 */
	private static Pen2 slot100;
	private static Pen2 slot101;
	private static Pen2 slot102;
	private static Pen2 slot103;
	private static Pen2 slot104;
	private static Pen2 slot105;
	private static Pen2 slot106;
	private static Pen2 slot107;
	private static Pen2 slot108;
	private static Pen2 slot109;

	/**
	 * Fields for slots 110 to 119, backed by presets 111 to 120.
	 */
	private static Pen2 slot110;
	private static Pen2 slot111;
	private static Pen2 slot112;
	private static Pen2 slot113;
	private static Pen2 slot114;
	private static Pen2 slot115;
	private static Pen2 slot116;
	private static Pen2 slot117;
	private static Pen2 slot118;
	private static Pen2 slot119;

	/**
	 * Fields for slots 120 to 129, backed by presets 121 to 130.
	 */
	private static Pen2 slot120;
	private static Pen2 slot121;
	private static Pen2 slot122;
	private static Pen2 slot123;
	private static Pen2 slot124;
	private static Pen2 slot125;
	private static Pen2 slot126;
	private static Pen2 slot127;
	private static Pen2 slot128;
	private static Pen2 slot129;

	/**
	 * Fields for slots 130 to 139. Slot 133 takes preset 0, and from slot 134 on each slot takes
	 * the preset with its own number, so the offset of one ends at slot 132.
	 */
	private static Pen2 slot130;
	private static Pen2 slot131;
	private static Pen2 slot132;
	private static Pen2 slot133;
	private static Pen2 slot134;
	private static Pen2 slot135;
	private static Pen2 slot136;
	private static Pen2 slot137;
	private static Pen2 slot138;
	private static Pen2 slot139;

	/**
	 * Last field. Slot 140 takes preset 140, which makes 141 fields in all.
	 */
	private static Pen2 slot140;

	/**
	 * Private and empty so no instance can be created from outside the class. All state is static
	 * and is reached only through the getters.
	 */
	private HandleCache()
	{
	}

	/**
	 * Returns the shared pen for preset 1 and builds it on the first call. Example: the first call
	 * finds slot0 null, builds new Pen2(getPresetColor1()), stores it, sets modifiable to false
	 * and returns it. A second call skips the block and returns that same reference, so Color2 is
	 * consulted only once.
	 */
	public static Pen2 getSlot0()
	{
		// The null test is the only record of whether the pen has been built. Nothing in the class
		// writes null back, so once a pen is stored it is kept and reused.
		if (slot0 == null)
		{
            // The field is assigned before the flag is changed, so the flag ends up set on the
            // very object that every later call returns.
            slot0 = new Pen2(Color2.getPresetColor1());
			// The class only writes this flag. It never reads it and never sets it back to true;
			// what the flag changes is up to Pen2.
			slot0.modifiable = false;
		}

		// Returns the cached reference, so all callers of getSlot0 share one object.
		return slot0;
	}

	/**
	 * Same lazy pattern as getSlot0 but with preset 2. Its field is independent, so calling
	 * getSlot1 never builds slot0 or any other pen.
	 */
	public static Pen2 getSlot1()
	{
		if (slot1 == null)
		{
			slot1 = new Pen2(Color2.getPresetColor2());
			slot1.modifiable = false;
		}

		return slot1;
	}

	public static Pen2 getSlot2()
	{
		if (slot2 == null)
		{
			slot2 = new Pen2(Color2.getPresetColor3());
			slot2.modifiable = false;
		}

		return slot2;
	}

	public static Pen2 getSlot3()
	{
		if (slot3 == null)
		{
			slot3 = new Pen2(Color2.getPresetColor4());
			slot3.modifiable = false;
		}

		return slot3;
	}

	public static Pen2 getSlot4()
	{
		if (slot4 == null)
		{
			slot4 = new Pen2(Color2.getPresetColor5());
			slot4.modifiable = false;
		}

		return slot4;
	}

	public static Pen2 getSlot5()
	{
		if (slot5 == null)
		{
			slot5 = new Pen2(Color2.getPresetColor6());
			slot5.modifiable = false;
		}

		return slot5;
	}

	public static Pen2 getSlot6()
	{
		if (slot6 == null)
		{
			slot6 = new Pen2(Color2.getPresetColor7());
			slot6.modifiable = false;
		}

		return slot6;
	}

	public static Pen2 getSlot7()
	{
		if (slot7 == null)
		{
			slot7 = new Pen2(Color2.getPresetColor8());
			slot7.modifiable = false;
		}

		return slot7;
	}

	public static Pen2 getSlot8()
	{
		if (slot8 == null)
		{
			slot8 = new Pen2(Color2.getPresetColor9());
			slot8.modifiable = false;
		}

		return slot8;
	}

	/**
	 * Builds from preset 10 on the first call. Repeated calls return the same pen, so any state
	 * held on that Pen2 is seen by every caller.
	 */
	public static Pen2 getSlot9()
	{
		if (slot9 == null)
		{
			slot9 = new Pen2(Color2.getPresetColor10());
			slot9.modifiable = false;
		}

		return slot9;
	}

	/**
	 * First of the two-digit slots. It takes preset 11, keeping the offset of one used by slots 0
	 * to 66.
	 */
	public static Pen2 getSlot10()
	{
		if (slot10 == null)
		{
			slot10 = new Pen2(Color2.getPresetColor11());
			slot10.modifiable = false;
		}

		return slot10;
	}

	public static Pen2 getSlot11()
	{
		if (slot11 == null)
		{
			slot11 = new Pen2(Color2.getPresetColor12());
			slot11.modifiable = false;
		}

		return slot11;
	}

	public static Pen2 getSlot12()
	{
		if (slot12 == null)
		{
			slot12 = new Pen2(Color2.getPresetColor13());
			slot12.modifiable = false;
		}

		return slot12;
	}

	public static Pen2 getSlot13()
	{
		if (slot13 == null)
		{
			slot13 = new Pen2(Color2.getPresetColor14());
			slot13.modifiable = false;
		}

		return slot13;
	}

	public static Pen2 getSlot14()
	{
		if (slot14 == null)
		{
			slot14 = new Pen2(Color2.getPresetColor15());
			slot14.modifiable = false;
		}

		return slot14;
	}

	public static Pen2 getSlot15()
	{
		if (slot15 == null)
		{
			slot15 = new Pen2(Color2.getPresetColor16());
			slot15.modifiable = false;
		}

		return slot15;
	}

	public static Pen2 getSlot16()
	{
		if (slot16 == null)
		{
			slot16 = new Pen2(Color2.getPresetColor17());
			slot16.modifiable = false;
		}

		return slot16;
	}

	public static Pen2 getSlot17()
	{
		if (slot17 == null)
		{
			slot17 = new Pen2(Color2.getPresetColor18());
			slot17.modifiable = false;
		}

		return slot17;
	}

	public static Pen2 getSlot18()
	{
		if (slot18 == null)
		{
			slot18 = new Pen2(Color2.getPresetColor19());
			slot18.modifiable = false;
		}

		return slot18;
	}

	public static Pen2 getSlot19()
	{
		if (slot19 == null)
		{
			slot19 = new Pen2(Color2.getPresetColor20());
			slot19.modifiable = false;
		}

		return slot19;
	}

	/**
	 * Lazily builds the pen for preset 21. Color2 is called only while slot20 is still null.
	 */
	public static Pen2 getSlot20()
	{
		if (slot20 == null)
		{
			slot20 = new Pen2(Color2.getPresetColor21());
			slot20.modifiable = false;
		}

		return slot20;
	}

	public static Pen2 getSlot21()
	{
		if (slot21 == null)
		{
			slot21 = new Pen2(Color2.getPresetColor22());
			slot21.modifiable = false;
		}

		return slot21;
	}

	public static Pen2 getSlot22()
	{
		if (slot22 == null)
		{
			slot22 = new Pen2(Color2.getPresetColor23());
			slot22.modifiable = false;
		}

		return slot22;
	}

	public static Pen2 getSlot23()
	{
		if (slot23 == null)
		{
			slot23 = new Pen2(Color2.getPresetColor24());
			slot23.modifiable = false;
		}

		return slot23;
	}

	public static Pen2 getSlot24()
	{
		if (slot24 == null)
		{
			slot24 = new Pen2(Color2.getPresetColor25());
			slot24.modifiable = false;
		}

		return slot24;
	}

	public static Pen2 getSlot25()
	{
		if (slot25 == null)
		{
			slot25 = new Pen2(Color2.getPresetColor26());
			slot25.modifiable = false;
		}

		return slot25;
	}

	public static Pen2 getSlot26()
	{
		if (slot26 == null)
		{
			slot26 = new Pen2(Color2.getPresetColor27());
			slot26.modifiable = false;
		}

		return slot26;
	}

	public static Pen2 getSlot27()
	{
		if (slot27 == null)
		{
			slot27 = new Pen2(Color2.getPresetColor28());
			slot27.modifiable = false;
		}

		return slot27;
	}

	public static Pen2 getSlot28()
	{
		if (slot28 == null)
		{
			slot28 = new Pen2(Color2.getPresetColor29());
			slot28.modifiable = false;
		}

		return slot28;
	}

	public static Pen2 getSlot29()
	{
		if (slot29 == null)
		{
			slot29 = new Pen2(Color2.getPresetColor30());
			slot29.modifiable = false;
		}

		return slot29;
	}

	/**
	 * Takes preset 31. If the preset lookup or the Pen2 constructor throws, the assignment never
	 * happens, so slot30 stays null and the next call tries again.
	 */
	public static Pen2 getSlot30()
	{
		if (slot30 == null)
		{
			slot30 = new Pen2(Color2.getPresetColor31());
			slot30.modifiable = false;
		}

		return slot30;
	}

	public static Pen2 getSlot31()
	{
		if (slot31 == null)
		{
			slot31 = new Pen2(Color2.getPresetColor32());
			slot31.modifiable = false;
		}

		return slot31;
	}

	public static Pen2 getSlot32()
	{
		if (slot32 == null)
		{
			slot32 = new Pen2(Color2.getPresetColor33());
			slot32.modifiable = false;
		}

		return slot32;
	}

	public static Pen2 getSlot33()
	{
		if (slot33 == null)
		{
			slot33 = new Pen2(Color2.getPresetColor34());
			slot33.modifiable = false;
		}

		return slot33;
	}

	public static Pen2 getSlot34()
	{
		if (slot34 == null)
		{
			slot34 = new Pen2(Color2.getPresetColor35());
			slot34.modifiable = false;
		}

		return slot34;
	}

	public static Pen2 getSlot35()
	{
		if (slot35 == null)
		{
			slot35 = new Pen2(Color2.getPresetColor36());
			slot35.modifiable = false;
		}

		return slot35;
	}

	public static Pen2 getSlot36()
	{
		if (slot36 == null)
		{
			slot36 = new Pen2(Color2.getPresetColor37());
			slot36.modifiable = false;
		}

		return slot36;
	}

	public static Pen2 getSlot37()
	{
		if (slot37 == null)
		{
			slot37 = new Pen2(Color2.getPresetColor38());
			slot37.modifiable = false;
		}

		return slot37;
	}

	public static Pen2 getSlot38()
	{
		if (slot38 == null)
		{
			slot38 = new Pen2(Color2.getPresetColor39());
			slot38.modifiable = false;
		}

		return slot38;
	}

	public static Pen2 getSlot39()
	{
		if (slot39 == null)
		{
			slot39 = new Pen2(Color2.getPresetColor40());
			slot39.modifiable = false;
		}

		return slot39;
	}

	/**
	 * Takes preset 41. The pen is created when this getter is first called, not when the class is
	 * loaded.
	 */
	public static Pen2 getSlot40()
	{
		if (slot40 == null)
		{
			slot40 = new Pen2(Color2.getPresetColor41());
			slot40.modifiable = false;
		}

		return slot40;
	}

	public static Pen2 getSlot41()
	{
		if (slot41 == null)
		{
			slot41 = new Pen2(Color2.getPresetColor42());
			slot41.modifiable = false;
		}

		return slot41;
	}

	public static Pen2 getSlot42()
	{
		if (slot42 == null)
		{
			slot42 = new Pen2(Color2.getPresetColor43());
			slot42.modifiable = false;
		}

		return slot42;
	}

	public static Pen2 getSlot43()
	{
		if (slot43 == null)
		{
			slot43 = new Pen2(Color2.getPresetColor44());
			slot43.modifiable = false;
		}

		return slot43;
	}

	public static Pen2 getSlot44()
	{
		if (slot44 == null)
		{
			slot44 = new Pen2(Color2.getPresetColor45());
			slot44.modifiable = false;
		}

		return slot44;
	}

	public static Pen2 getSlot45()
	{
		if (slot45 == null)
		{
			slot45 = new Pen2(Color2.getPresetColor46());
			slot45.modifiable = false;
		}

		return slot45;
	}

	public static Pen2 getSlot46()
	{
		if (slot46 == null)
		{
			slot46 = new Pen2(Color2.getPresetColor47());
			slot46.modifiable = false;
		}

		return slot46;
	}

	public static Pen2 getSlot47()
	{
		if (slot47 == null)
		{
			slot47 = new Pen2(Color2.getPresetColor48());
			slot47.modifiable = false;
		}

		return slot47;
	}

	public static Pen2 getSlot48()
	{
		if (slot48 == null)
		{
			slot48 = new Pen2(Color2.getPresetColor49());
			slot48.modifiable = false;
		}

		return slot48;
	}

	public static Pen2 getSlot49()
	{
		if (slot49 == null)
		{
			slot49 = new Pen2(Color2.getPresetColor50());
			slot49.modifiable = false;
		}

		return slot49;
	}

	/**
	 * Takes preset 51 and returns the same pen, with modifiable false, on every call after the
	 * first.
	 */
	public static Pen2 getSlot50()
	{
		if (slot50 == null)
		{
			slot50 = new Pen2(Color2.getPresetColor51());
			slot50.modifiable = false;
		}

		return slot50;
	}

	public static Pen2 getSlot51()
	{
		if (slot51 == null)
		{
			slot51 = new Pen2(Color2.getPresetColor52());
			slot51.modifiable = false;
		}

		return slot51;
	}

	public static Pen2 getSlot52()
	{
		if (slot52 == null)
		{
			slot52 = new Pen2(Color2.getPresetColor53());
			slot52.modifiable = false;
		}

		return slot52;
	}

	public static Pen2 getSlot53()
	{
		if (slot53 == null)
		{
			slot53 = new Pen2(Color2.getPresetColor54());
			slot53.modifiable = false;
		}

		return slot53;
	}

	public static Pen2 getSlot54()
	{
		if (slot54 == null)
		{
			slot54 = new Pen2(Color2.getPresetColor55());
			slot54.modifiable = false;
		}

		return slot54;
	}

	public static Pen2 getSlot55()
	{
		if (slot55 == null)
		{
			slot55 = new Pen2(Color2.getPresetColor56());
			slot55.modifiable = false;
		}

		return slot55;
	}

	public static Pen2 getSlot56()
	{
		if (slot56 == null)
		{
			slot56 = new Pen2(Color2.getPresetColor57());
			slot56.modifiable = false;
		}

		return slot56;
	}

	public static Pen2 getSlot57()
	{
		if (slot57 == null)
		{
			slot57 = new Pen2(Color2.getPresetColor58());
			slot57.modifiable = false;
		}

		return slot57;
	}

	public static Pen2 getSlot58()
	{
		if (slot58 == null)
		{
			slot58 = new Pen2(Color2.getPresetColor59());
			slot58.modifiable = false;
		}

		return slot58;
	}

	public static Pen2 getSlot59()
	{
		if (slot59 == null)
		{
			slot59 = new Pen2(Color2.getPresetColor60());
			slot59.modifiable = false;
		}

		return slot59;
	}

	/**
	 * Takes preset 61. Slots 60 to 66 keep the offset of one before the exceptions at 67 and 68.
	 */
	public static Pen2 getSlot60()
	{
		if (slot60 == null)
		{
			slot60 = new Pen2(Color2.getPresetColor61());
			slot60.modifiable = false;
		}

		return slot60;
	}

	public static Pen2 getSlot61()
	{
		if (slot61 == null)
		{
			slot61 = new Pen2(Color2.getPresetColor62());
			slot61.modifiable = false;
		}

		return slot61;
	}

	public static Pen2 getSlot62()
	{
		if (slot62 == null)
		{
			slot62 = new Pen2(Color2.getPresetColor63());
			slot62.modifiable = false;
		}

		return slot62;
	}

	public static Pen2 getSlot63()
	{
		if (slot63 == null)
		{
			slot63 = new Pen2(Color2.getPresetColor64());
			slot63.modifiable = false;
		}

		return slot63;
	}

	public static Pen2 getSlot64()
	{
		if (slot64 == null)
		{
			slot64 = new Pen2(Color2.getPresetColor65());
			slot64.modifiable = false;
		}

		return slot64;
	}

	/**
	 * Takes preset 66, which is slot index plus one.
	 */
	public static Pen2 getSlot65()
	{
		if (slot65 == null)
		{
			slot65 = new Pen2(Color2.getPresetColor66());
			slot65.modifiable = false;
		}

		return slot65;
	}

	/**
	 * Takes preset 67. This is the last slot before the ordering changes for slots 67 and 68.
	 */
	public static Pen2 getSlot66()
	{
		if (slot66 == null)
		{
			slot66 = new Pen2(Color2.getPresetColor67());
			slot66.modifiable = false;
		}

		return slot66;
	}

	/**
	 * Builds from preset 69 rather than 68, so here the slot index and the preset number differ by
	 * two. The pen for preset 68 comes from getSlot68.
	 */
	public static Pen2 getSlot67()
	{
		if (slot67 == null)
		{
			slot67 = new Pen2(Color2.getPresetColor69());
			slot67.modifiable = false;
		}

		return slot67;
	}

	/**
	 * Builds from preset 68, the only slot below 134 whose number equals its preset's. Together
	 * with getSlot67 it covers presets 68 and 69.
	 */
	public static Pen2 getSlot68()
	{
		if (slot68 == null)
		{
			slot68 = new Pen2(Color2.getPresetColor68());
			slot68.modifiable = false;
		}

		return slot68;
	}

	/**
	 * Back to the offset of one: slot 69 uses preset 70, and every slot up to 132 follows the same
	 * rule.
	 */
	public static Pen2 getSlot69()
	{
		if (slot69 == null)
		{
			slot69 = new Pen2(Color2.getPresetColor70());
			slot69.modifiable = false;
		}

		return slot69;
	}

	public static Pen2 getSlot70()
	{
		if (slot70 == null)
		{
			slot70 = new Pen2(Color2.getPresetColor71());
			slot70.modifiable = false;
		}

		return slot70;
	}

	public static Pen2 getSlot71()
	{
		if (slot71 == null)
		{
			slot71 = new Pen2(Color2.getPresetColor72());
			slot71.modifiable = false;
		}

		return slot71;
	}

	public static Pen2 getSlot72()
	{
		if (slot72 == null)
		{
			slot72 = new Pen2(Color2.getPresetColor73());
			slot72.modifiable = false;
		}

		return slot72;
	}

	public static Pen2 getSlot73()
	{
		if (slot73 == null)
		{
			slot73 = new Pen2(Color2.getPresetColor74());
			slot73.modifiable = false;
		}

		return slot73;
	}

	public static Pen2 getSlot74()
	{
		if (slot74 == null)
		{
			slot74 = new Pen2(Color2.getPresetColor75());
			slot74.modifiable = false;
		}

		return slot74;
	}

	public static Pen2 getSlot75()
	{
		if (slot75 == null)
		{
			slot75 = new Pen2(Color2.getPresetColor76());
			slot75.modifiable = false;
		}

		return slot75;
	}

	public static Pen2 getSlot76()
	{
		if (slot76 == null)
		{
			slot76 = new Pen2(Color2.getPresetColor77());
			slot76.modifiable = false;
		}

		return slot76;
	}

	public static Pen2 getSlot77()
	{
		if (slot77 == null)
		{
			slot77 = new Pen2(Color2.getPresetColor78());
			slot77.modifiable = false;
		}

		return slot77;
	}

	public static Pen2 getSlot78()
	{
		if (slot78 == null)
		{
			slot78 = new Pen2(Color2.getPresetColor79());
			slot78.modifiable = false;
		}

		return slot78;
	}

	public static Pen2 getSlot79()
	{
		if (slot79 == null)
		{
			slot79 = new Pen2(Color2.getPresetColor80());
			slot79.modifiable = false;
		}

		return slot79;
	}

	/**
	 * Takes preset 81. Like every getter here, it checks and fills only its own field.
	 */
	public static Pen2 getSlot80()
	{
		if (slot80 == null)
		{
			slot80 = new Pen2(Color2.getPresetColor81());
			slot80.modifiable = false;
		}

		return slot80;
	}

	public static Pen2 getSlot81()
	{
		if (slot81 == null)
		{
			slot81 = new Pen2(Color2.getPresetColor82());
			slot81.modifiable = false;
		}

		return slot81;
	}

	public static Pen2 getSlot82()
	{
		if (slot82 == null)
		{
			slot82 = new Pen2(Color2.getPresetColor83());
			slot82.modifiable = false;
		}

		return slot82;
	}

	public static Pen2 getSlot83()
	{
		if (slot83 == null)
		{
			slot83 = new Pen2(Color2.getPresetColor84());
			slot83.modifiable = false;
		}

		return slot83;
	}

	public static Pen2 getSlot84()
	{
		if (slot84 == null)
		{
			slot84 = new Pen2(Color2.getPresetColor85());
			slot84.modifiable = false;
		}

		return slot84;
	}

	public static Pen2 getSlot85()
	{
		if (slot85 == null)
		{
			slot85 = new Pen2(Color2.getPresetColor86());
			slot85.modifiable = false;
		}

		return slot85;
	}

	public static Pen2 getSlot86()
	{
		if (slot86 == null)
		{
			slot86 = new Pen2(Color2.getPresetColor87());
			slot86.modifiable = false;
		}

		return slot86;
	}

	public static Pen2 getSlot87()
	{
		if (slot87 == null)
		{
			slot87 = new Pen2(Color2.getPresetColor88());
			slot87.modifiable = false;
		}

		return slot87;
	}

	public static Pen2 getSlot88()
	{
		if (slot88 == null)
		{
			slot88 = new Pen2(Color2.getPresetColor89());
			slot88.modifiable = false;
		}

		return slot88;
	}

	/**
	 * Takes preset 90 and builds it only when slot89 is still null.
	 */
	public static Pen2 getSlot89()
	{
		if (slot89 == null)
		{
			slot89 = new Pen2(Color2.getPresetColor90());
			slot89.modifiable = false;
		}

		return slot89;
	}

	/**
	 * Takes preset 91. Once the pen is built, later calls hand back the cached pen without
	 * touching Color2 again.
	 */
	public static Pen2 getSlot90()
	{
		if (slot90 == null)
		{
			slot90 = new Pen2(Color2.getPresetColor91());
			slot90.modifiable = false;
		}

		return slot90;
	}

	public static Pen2 getSlot91()
	{
		if (slot91 == null)
		{
			slot91 = new Pen2(Color2.getPresetColor92());
			slot91.modifiable = false;
		}

		return slot91;
	}

	public static Pen2 getSlot92()
	{
		if (slot92 == null)
		{
			slot92 = new Pen2(Color2.getPresetColor93());
			slot92.modifiable = false;
		}

		return slot92;
	}

	public static Pen2 getSlot93()
	{
		if (slot93 == null)
		{
			slot93 = new Pen2(Color2.getPresetColor94());
			slot93.modifiable = false;
		}

		return slot93;
	}

	public static Pen2 getSlot94()
	{
		if (slot94 == null)
		{
			slot94 = new Pen2(Color2.getPresetColor95());
			slot94.modifiable = false;
		}

		return slot94;
	}

	public static Pen2 getSlot95()
	{
		if (slot95 == null)
		{
			slot95 = new Pen2(Color2.getPresetColor96());
			slot95.modifiable = false;
		}

		return slot95;
	}

	public static Pen2 getSlot96()
	{
		if (slot96 == null)
		{
			slot96 = new Pen2(Color2.getPresetColor97());
			slot96.modifiable = false;
		}

		return slot96;
	}

	public static Pen2 getSlot97()
	{
		if (slot97 == null)
		{
			slot97 = new Pen2(Color2.getPresetColor98());
			slot97.modifiable = false;
		}

		return slot97;
	}

	public static Pen2 getSlot98()
	{
		if (slot98 == null)
		{
			slot98 = new Pen2(Color2.getPresetColor99());
			slot98.modifiable = false;
		}

		return slot98;
	}

	/**
	 * Takes preset 100, still slot index plus one.
	 */
	public static Pen2 getSlot99()
	{
		if (slot99 == null)
		{
			slot99 = new Pen2(Color2.getPresetColor100());
			slot99.modifiable = false;
		}

		return slot99;
	}

	/**
	 * First three-digit slot. It uses preset 101.
	 */
	public static Pen2 getSlot100()
	{
		if (slot100 == null)
		{
			slot100 = new Pen2(Color2.getPresetColor101());
			slot100.modifiable = false;
		}

		return slot100;
	}

	public static Pen2 getSlot101()
	{
		if (slot101 == null)
		{
			slot101 = new Pen2(Color2.getPresetColor102());
			slot101.modifiable = false;
		}

		return slot101;
	}

	public static Pen2 getSlot102()
	{
		if (slot102 == null)
		{
			slot102 = new Pen2(Color2.getPresetColor103());
			slot102.modifiable = false;
		}

		return slot102;
	}

	public static Pen2 getSlot103()
	{
		if (slot103 == null)
		{
			slot103 = new Pen2(Color2.getPresetColor104());
			slot103.modifiable = false;
		}

		return slot103;
	}

	public static Pen2 getSlot104()
	{
		if (slot104 == null)
		{
			slot104 = new Pen2(Color2.getPresetColor105());
			slot104.modifiable = false;
		}

		return slot104;
	}

	public static Pen2 getSlot105()
	{
		if (slot105 == null)
		{
			slot105 = new Pen2(Color2.getPresetColor106());
			slot105.modifiable = false;
		}

		return slot105;
	}

	public static Pen2 getSlot106()
	{
		if (slot106 == null)
		{
			slot106 = new Pen2(Color2.getPresetColor107());
			slot106.modifiable = false;
		}

		return slot106;
	}

	public static Pen2 getSlot107()
	{
		if (slot107 == null)
		{
			slot107 = new Pen2(Color2.getPresetColor108());
			slot107.modifiable = false;
		}

		return slot107;
	}

	public static Pen2 getSlot108()
	{
		if (slot108 == null)
		{
			slot108 = new Pen2(Color2.getPresetColor109());
			slot108.modifiable = false;
		}

		return slot108;
	}

	/**
	 * Takes preset 110.
	 */
	public static Pen2 getSlot109()
	{
		if (slot109 == null)
		{
			slot109 = new Pen2(Color2.getPresetColor110());
			slot109.modifiable = false;
		}

		return slot109;
	}

	/**
	 * Takes preset 111. Whatever the lookup returns is wrapped as it is, because this getter does
	 * no checks beyond the null test on its own field.
	 */
	public static Pen2 getSlot110()
	{
		if (slot110 == null)
		{
			slot110 = new Pen2(Color2.getPresetColor111());
			slot110.modifiable = false;
		}

		return slot110;
	}

	public static Pen2 getSlot111()
	{
		if (slot111 == null)
		{
			slot111 = new Pen2(Color2.getPresetColor112());
			slot111.modifiable = false;
		}

		return slot111;
	}

	public static Pen2 getSlot112()
	{
		if (slot112 == null)
		{
			slot112 = new Pen2(Color2.getPresetColor113());
			slot112.modifiable = false;
		}

		return slot112;
	}

	public static Pen2 getSlot113()
	{
		if (slot113 == null)
		{
			slot113 = new Pen2(Color2.getPresetColor114());
			slot113.modifiable = false;
		}

		return slot113;
	}

	public static Pen2 getSlot114()
	{
		if (slot114 == null)
		{
			slot114 = new Pen2(Color2.getPresetColor115());
			slot114.modifiable = false;
		}

		return slot114;
	}

	public static Pen2 getSlot115()
	{
		if (slot115 == null)
		{
			slot115 = new Pen2(Color2.getPresetColor116());
			slot115.modifiable = false;
		}

		return slot115;
	}

	public static Pen2 getSlot116()
	{
		if (slot116 == null)
		{
			slot116 = new Pen2(Color2.getPresetColor117());
			slot116.modifiable = false;
		}

		return slot116;
	}

	public static Pen2 getSlot117()
	{
		if (slot117 == null)
		{
			slot117 = new Pen2(Color2.getPresetColor118());
			slot117.modifiable = false;
		}

		return slot117;
	}

	public static Pen2 getSlot118()
	{
		if (slot118 == null)
		{
			slot118 = new Pen2(Color2.getPresetColor119());
			slot118.modifiable = false;
		}

		return slot118;
	}

	public static Pen2 getSlot119()
	{
		if (slot119 == null)
		{
			slot119 = new Pen2(Color2.getPresetColor120());
			slot119.modifiable = false;
		}

		return slot119;
	}

	/**
	 * Takes preset 121.
	 */
	public static Pen2 getSlot120()
	{
		if (slot120 == null)
		{
			slot120 = new Pen2(Color2.getPresetColor121());
			slot120.modifiable = false;
		}

		return slot120;
	}

	public static Pen2 getSlot121()
	{
		if (slot121 == null)
		{
			slot121 = new Pen2(Color2.getPresetColor122());
			slot121.modifiable = false;
		}

		return slot121;
	}

	public static Pen2 getSlot122()
	{
		if (slot122 == null)
		{
			slot122 = new Pen2(Color2.getPresetColor123());
			slot122.modifiable = false;
		}

		return slot122;
	}

	public static Pen2 getSlot123()
	{
		if (slot123 == null)
		{
			slot123 = new Pen2(Color2.getPresetColor124());
			slot123.modifiable = false;
		}

		return slot123;
	}

	public static Pen2 getSlot124()
	{
		if (slot124 == null)
		{
			slot124 = new Pen2(Color2.getPresetColor125());
			slot124.modifiable = false;
		}

		return slot124;
	}

	public static Pen2 getSlot125()
	{
		if (slot125 == null)
		{
			slot125 = new Pen2(Color2.getPresetColor126());
			slot125.modifiable = false;
		}

		return slot125;
	}

	public static Pen2 getSlot126()
	{
		if (slot126 == null)
		{
			slot126 = new Pen2(Color2.getPresetColor127());
			slot126.modifiable = false;
		}

		return slot126;
	}

	public static Pen2 getSlot127()
	{
		if (slot127 == null)
		{
			slot127 = new Pen2(Color2.getPresetColor128());
			slot127.modifiable = false;
		}

		return slot127;
	}

	public static Pen2 getSlot128()
	{
		if (slot128 == null)
		{
			slot128 = new Pen2(Color2.getPresetColor129());
			slot128.modifiable = false;
		}

		return slot128;
	}

	public static Pen2 getSlot129()
	{
		if (slot129 == null)
		{
			slot129 = new Pen2(Color2.getPresetColor130());
			slot129.modifiable = false;
		}

		return slot129;
	}

	/**
	 * Takes preset 131.
	 */
	public static Pen2 getSlot130()
	{
		if (slot130 == null)
		{
			slot130 = new Pen2(Color2.getPresetColor131());
			slot130.modifiable = false;
		}

		return slot130;
	}

	public static Pen2 getSlot131()
	{
		if (slot131 == null)
		{
			slot131 = new Pen2(Color2.getPresetColor132());
			slot131.modifiable = false;
		}

		return slot131;
	}

	/**
	 * Takes preset 133. This is the last slot that follows the offset of one.
	 */
	public static Pen2 getSlot132()
	{
		if (slot132 == null)
		{
			slot132 = new Pen2(Color2.getPresetColor133());
			slot132.modifiable = false;
		}

		return slot132;
	}

	/**
	 * Builds from preset 0, the lowest preset, which no other getter uses. This is the only slot
	 * whose preset number is lower than its index.
	 */
	public static Pen2 getSlot133()
	{
		if (slot133 == null)
		{
			slot133 = new Pen2(Color2.getPresetColor0());
			slot133.modifiable = false;
		}

		return slot133;
	}

	/**
	 * From here on the slot index and the preset number match: slot 134 takes preset 134, because
	 * preset 133 already went to slot 132.
	 */
	public static Pen2 getSlot134()
	{
		if (slot134 == null)
		{
			slot134 = new Pen2(Color2.getPresetColor134());
			slot134.modifiable = false;
		}

		return slot134;
	}

	public static Pen2 getSlot135()
	{
		if (slot135 == null)
		{
			slot135 = new Pen2(Color2.getPresetColor135());
			slot135.modifiable = false;
		}

		return slot135;
	}

	public static Pen2 getSlot136()
	{
		if (slot136 == null)
		{
			slot136 = new Pen2(Color2.getPresetColor136());
			slot136.modifiable = false;
		}

		return slot136;
	}

	public static Pen2 getSlot137()
	{
		if (slot137 == null)
		{
			slot137 = new Pen2(Color2.getPresetColor137());
			slot137.modifiable = false;
		}

		return slot137;
	}

	public static Pen2 getSlot138()
	{
		if (slot138 == null)
		{
			slot138 = new Pen2(Color2.getPresetColor138());
			slot138.modifiable = false;
		}

		return slot138;
	}

	/**
	 * Takes preset 139, matching its own index as every slot from 134 does.
	 */
	public static Pen2 getSlot139()
	{
		if (slot139 == null)
		{
			slot139 = new Pen2(Color2.getPresetColor139());
			slot139.modifiable = false;
		}

		return slot139;
	}

	/**
	 * Last getter; it takes preset 140. Together with the other 140 getters it covers every preset
	 * from 0 to 140, each used exactly once.
	 */
	public static Pen2 getSlot140()
	{
		if (slot140 == null)
		{
			slot140 = new Pen2(Color2.getPresetColor140());
			slot140.modifiable = false;
		}

		return slot140;
	}
}
