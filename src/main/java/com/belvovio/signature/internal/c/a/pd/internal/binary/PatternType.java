package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l4v;

/**
 * Enumerates possible Pattern Types which describe stock pattern fill.
 */
public final class PatternType extends l4v
{
	/**
	 * Auto.
	 */
	public static final int AUTO = 0;

	/**
	 * Solid Pattern.
	 */
	public static final int SOLID = 1;

	/**
	 * Pattern 5 Percent.
	 */
	public static final int PCT5 = 2;

	/**
	 * Pattern 10 Percent.
	 */
	public static final int PCT10 = 3;

	/**
	 * Pattern 20 Percent.
	 */
	public static final int PCT20 = 4;

	/**
	 * Pattern 25 Percent.
	 */
	public static final int PCT25 = 5;

	/**
	 * Pattern 30 Percent.
	 */
	public static final int PCT30 = 6;

	/**
	 * Pattern 40 Percent.
	 */
	public static final int PCT40 = 7;

	/**
	 * Pattern 50 Percent.
	 */
	public static final int PCT50 = 8;

	/**
	 * Pattern 60 Percent.
	 */
	public static final int PCT60 = 9;

	/**
	 * Pattern 70 Percent.
	 */
	public static final int PCT70 = 10;

	/**
	 * Pattern 75 Percent.
	 */
	public static final int PCT75 = 11;

	/**
	 * Pattern 80 Percent.
	 */
	public static final int PCT80 = 12;

	/**
	 * Pattern 90 Percent.
	 */
	public static final int PCT90 = 13;

	/**
	 * Pattern Dark Horizontal.
	 */
	public static final int DK_HORIZONTAL = 14;

	/**
	 * Pattern Dark Vertical.
	 */
	public static final int DK_VERTICAL = 15;

	/**
	 * Pattern Dark Fore Diagonal.
	 */
	public static final int DK_FORE_DIAG = 16;

	/**
	 * Pattern Dark Back Diagonal.
	 */
	public static final int DK_BACK_DIAG = 17;

	/**
	 * Pattern Dark Cross.
	 */
	public static final int DK_CROSS = 18;

	/**
	 * Pattern Dark Diagonal Cross.
	 */
	public static final int DK_DIAG_CROSS = 19;

	/**
	 * Pattern Horizontal.
	 */
	public static final int HORIZONTAL = 20;

	/**
	 * Pattern Vertical.
	 */
	public static final int VERTICAL = 21;

	/**
	 * Pattern Fore Diagonal.
	 */
	public static final int FORE_DIAG = 22;

	/**
	 * Pattern Back Diagonal.
	 */
	public static final int BACK_DIAG = 23;

	/**
	 * Pattern Cross.
	 */
	public static final int CROSS = 24;

	/**
	 * Pattern Diagonal Cross.
	 */
	public static final int DIAG_CROSS = 25;

	/**
	 * Pattern 2 Percent.
	 */
	public static final int PCT_NEW2 = 35;

	/**
	 * Pattern 7 Percent.
	 */
	public static final int PCT_NEW7 = 36;

	/**
	 * Pattern 12 Percent.
	 */
	public static final int PCT_NEW12 = 37;

	/**
	 * Pattern 15 Percent.
	 */
	public static final int PCT_NEW15 = 38;

	/**
	 * Pattern 17 Percent.
	 */
	public static final int PCT_NEW17 = 39;

	/**
	 * Pattern 22 Percent.
	 */
	public static final int PCT_NEW22 = 40;

	/**
	 * Pattern 27 Percent.
	 */
	public static final int PCT_NEW27 = 41;

	/**
	 * Pattern 32 Percent.
	 */
	public static final int PCT_NEW32 = 42;

	/**
	 * Pattern 35 Percent.
	 */
	public static final int PCT_NEW35 = 43;

	/**
	 * Pattern 37 Percent.
	 */
	public static final int PCT_NEW37 = 44;

	/**
	 * Pattern 42 Percent.
	 */
	public static final int PCT_NEW42 = 45;

	/**
	 * Pattern 45 Percent.
	 */
	public static final int PCT_NEW45 = 46;

	/**
	 * Pattern 47 Percent.
	 */
	public static final int PCT_NEW47 = 47;

	/**
	 * Pattern 52 Percent.
	 */
	public static final int PCT_NEW52 = 48;

	/**
	 * Pattern 55 Percent.
	 */
	public static final int PCT_NEW55 = 49;

	/**
	 * Pattern 57 Percent.
	 */
	public static final int PCT_NEW57 = 50;

	/**
	 * Pattern 62 Percent.
	 */
	public static final int PCT_NEW62 = 51;

	/**
	 * Pattern 65 Percent
	 */
	public static final int PCT_NEW65 = 52;

	/**
	 * Pattern 67 Percent.
	 */
	public static final int PCT_NEW67 = 53;

	/**
	 * Pattern 72 Percent.
	 */
	public static final int PCT_NEW72 = 54;

	/**
	 * Pattern 77 Percent.
	 */
	public static final int PCT_NEW77 = 55;

	/**
	 * Pattern 82 Percent.
	 */
	public static final int PCT_NEW82 = 56;

	/**
	 * Pattern 85 Percent.
	 */
	public static final int PCT_NEW85 = 57;

	/**
	 * Pattern 87 Percent.
	 */
	public static final int PCT_NEW87 = 58;

	/**
	 * Pattern 92 Percent.
	 */
	public static final int PCT_NEW92 = 59;

	/**
	 * Pattern 95 Percent.
	 */
	public static final int PCT_NEW95 = 60;

	/**
	 * Pattern 97 Percent.
	 */
	public static final int PCT_NEW97 = 61;

	/**
	 * Pattern Nil.
	 */
	public static final int NIL = 65535;

	/**
	 * Initializes a new instance of the <see cref="PatternType"/> class.
	 */
	private PatternType()
	{
	}

	/**
	 * Static constructor for <see cref="PatternType"/> enum.
	 */
	static
	{
		l4v.register(new l4v.lb(PatternType.class, Integer.class)
		{{
			lI("ipatAuto", AUTO);
			lI("ipatSolid", SOLID);
			lI("ipatPct5", PCT5);
			lI("ipatPct10", PCT10);
			lI("ipatPct20", PCT20);
			lI("ipatPct25", PCT25);
			lI("ipatPct30", PCT30);
			lI("ipatPct40", PCT40);
			lI("ipatPct50", PCT50);
			lI("ipatPct60", PCT60);
			lI("ipatPct70", PCT70);
			lI("ipatPct75", PCT75);
			lI("ipatPct80", PCT80);
			lI("ipatPct90", PCT90);
			lI("ipatDkHorizontal", DK_HORIZONTAL);
			lI("ipatDkVertical", DK_VERTICAL);
			lI("ipatDkForeDiag", DK_FORE_DIAG);
			lI("ipatDkBackDiag", DK_BACK_DIAG);
			lI("ipatDkCross", DK_CROSS);
			lI("ipatDkDiagCross", DK_DIAG_CROSS);
			lI("ipatHorizontal", HORIZONTAL);
			lI("ipatVertical", VERTICAL);
			lI("ipatForeDiag", FORE_DIAG);
			lI("ipatBackDiag", BACK_DIAG);
			lI("ipatCross", CROSS);
			lI("ipatDiagCross", DIAG_CROSS);
			lI("ipatPctNew2", PCT_NEW2);
			lI("ipatPctNew7", PCT_NEW7);
			lI("ipatPctNew12", PCT_NEW12);
			lI("ipatPctNew15", PCT_NEW15);
			lI("ipatPctNew17", PCT_NEW17);
			lI("ipatPctNew22", PCT_NEW22);
			lI("ipatPctNew27", PCT_NEW27);
			lI("ipatPctNew32", PCT_NEW32);
			lI("ipatPctNew35", PCT_NEW35);
			lI("ipatPctNew37", PCT_NEW37);
			lI("ipatPctNew42", PCT_NEW42);
			lI("ipatPctNew45", PCT_NEW45);
			lI("ipatPctNew47", PCT_NEW47);
			lI("ipatPctNew52", PCT_NEW52);
			lI("ipatPctNew55", PCT_NEW55);
			lI("ipatPctNew57", PCT_NEW57);
			lI("ipatPctNew62", PCT_NEW62);
			lI("ipatPctNew65", PCT_NEW65);
			lI("ipatPctNew67", PCT_NEW67);
			lI("ipatPctNew72", PCT_NEW72);
			lI("ipatPctNew77", PCT_NEW77);
			lI("ipatPctNew82", PCT_NEW82);
			lI("ipatPctNew85", PCT_NEW85);
			lI("ipatPctNew87", PCT_NEW87);
			lI("ipatPctNew92", PCT_NEW92);
			lI("ipatPctNew95", PCT_NEW95);
			lI("ipatPctNew97", PCT_NEW97);
			lI("ipatNil", NIL);
		}});
	}
}
