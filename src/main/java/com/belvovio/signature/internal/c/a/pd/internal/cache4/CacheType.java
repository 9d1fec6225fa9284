/*
 * Integer constants that name the cache kinds; CacheManager's getters use them as map keys and
 * removeCache takes one of them. The static block registers all nineteen values, 0 through 18,
 * with EnumBase under display names, and the private constructor means the class is only a holder
 * of constants.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cache4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class CacheType extends EnumBase {
	public static final int colorSpaces = 0;
	public static final int caches = 1;
	public static final int predefinedCMaps = 2;
	public static final int newTtfFonts = 3;
	public static final int savedNewTtfFonts = 4;
	public static final int preSavedNewTtfFonts = 5;
	public static final int encoding = 6;
	public static final int xObject = 7;
	public static final int fontEncodedStreams = 8;
	public static final int ifonts = 9;
	public static final int standardIFont = 10;
	public static final int ipdfFonts = 11;
	public static final int parsedContents = 12;
	public static final int commandParameter = 13;
	public static final int notResolvedNewTtfFonts = 14;
	public static final int endInlineImage = 15;
	public static final int multiPageImage = 16;
	public static final int pageRectangles = 17;
	public static final int pageCommandsTable = 18;

	static {
		// The anonymous subclass's instance initializer runs each addConstant while the definition
		// is built, so registration happens once, when CacheType is first loaded.
		EnumBase.register(new EnumBase.EnumDefinition(CacheType.class, Integer.class) {
			 {
				addConstant("ColorSpaces", colorSpaces);
				addConstant("Caches", caches);
				addConstant("PredefinedCMaps", predefinedCMaps);
				addConstant("NewTtfFonts", newTtfFonts);
				addConstant("SavedNewTtfFonts", savedNewTtfFonts);
				addConstant("PreSavedNewTtfFonts", preSavedNewTtfFonts);
				addConstant("Encoding", encoding);
				addConstant("XObject", xObject);
				addConstant("FontEncodedStreams", fontEncodedStreams);
				addConstant("Ifonts", ifonts);
				addConstant("StandardIFont", standardIFont);
				addConstant("Ipdffonts", ipdfFonts);
				addConstant("ParsedContents", parsedContents);
				addConstant("CommandParameter", commandParameter);
				addConstant("NotResolvedNewTtfFonts", notResolvedNewTtfFonts);
				addConstant("EndInlineImage", endInlineImage);
				addConstant("MultiPageImage", multiPageImage);
				addConstant("PageRectangles", pageRectangles);
				addConstant("PageCommandsTable", pageCommandsTable);
			}
		});
	}

	private CacheType() {
	}
}
