package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.c.a.pd.internal.fonts4.FontResolver;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class ScriptDetector
{
	private int lastScript;
	private int lastLevel;
	/**
	 * This cache is static and shared by every instance. Its keys are the partialContext strings,
	 * and only resetCache and removeScore clear entries.
	 */
	private static Dictionary<String, Score> scoreCache;
	private GenericList<Integer> frequentChars;
	private GenericList<Integer> neutralRanges;
	private GenericList<Integer> latinRanges;
	private GenericList<Integer> cyrillicRanges;
	private GenericList<Integer> hebrewRanges;
	private GenericList<Integer> arabicRanges;
	private GenericList<Integer> brahmicRanges;
	private GenericList<Integer> cjkRanges;
	private GenericList<Integer> otherRanges;
	private GenericList<Integer> ignorableChars;
	private GenericList<PageRange> charInfos;

	public final int getLastScript() {
		return lastScript;
	}

	public final void setLastScript(int value)
	{
		lastScript = value;
	}

	public final int getLastLevel()
	{
		return lastLevel;
	}

	public final void setLastLevel(int value)
	{
		lastLevel = value;
	}

	/**
	 * The table is built lazily on first use. charInfoAt relies on this getter having run before
	 * it reads charInfos directly.
	 */
	final GenericList<PageRange> getCharInfos() 
	{
		if (charInfos == null)
		{
			buildCharInfos();
		}
		return charInfos;
	}

	/** 
	 Initializes a new instance of the <see cref="ScriptDetector"/> class.
	 
	 Uses the unknown language and text domain.
	*/
	public ScriptDetector()
	{
		initialize(Language.UNKNOWN, TextDomain.UNKNOWN);
	}

	/** 
	 Initializes a new instance of the <see cref="ScriptDetector"/> class.
	 
	 <param name="initialLanguage">Initial language setting.</param>
	 <param name="initialTextDomain">Initial text domain setting.</param>
	*/
	public ScriptDetector(int initialLanguage, int initialTextDomain)
	{
		initialize(initialLanguage, initialTextDomain);
	}

	private void initialize(int initialLanguage, int initialTextDomain)
	{
		// lastScript is later compared with Script values. It starts from the given Language
		// value, so the default Language.UNKNOWN (0) equals Script.UNKNOWN.
		lastScript = initialLanguage;
		lastLevel = initialTextDomain;

		// Ranked characters used for scoring; a lower index is preferred.
		frequentChars = new GenericList<Integer>();
		frequentChars.addItem(32);
		frequentChars.addItem(101);
		frequentChars.addItem(116);
		frequentChars.addItem(111);
		frequentChars.addItem(97);
		frequentChars.addItem(105);
		frequentChars.addItem(110);
		frequentChars.addItem(114);
		frequentChars.addItem(115);
		frequentChars.addItem(46);
		frequentChars.addItem(108);
		frequentChars.addItem(99);
		frequentChars.addItem(100);
		frequentChars.addItem(117);
		frequentChars.addItem(104);
		frequentChars.addItem(109);
		frequentChars.addItem(112);
		frequentChars.addItem(102);
		frequentChars.addItem(49);
		frequentChars.addItem(48);
		frequentChars.addItem(121);
		frequentChars.addItem(160);
		frequentChars.addItem(103);
		frequentChars.addItem(50);
		frequentChars.addItem(95);
		frequentChars.addItem(44);
		frequentChars.addItem(83);
		frequentChars.addItem(65);
		frequentChars.addItem(69);
		frequentChars.addItem(84);
		frequentChars.addItem(98);
		frequentChars.addItem(73);
		frequentChars.addItem(67);
		frequentChars.addItem(56);
		frequentChars.addItem(78);
		frequentChars.addItem(51);
		frequentChars.addItem(119);
		frequentChars.addItem(82);
		frequentChars.addItem(118);
		frequentChars.addItem(55);
		frequentChars.addItem(79);
		frequentChars.addItem(53);
		frequentChars.addItem(80);
		frequentChars.addItem(52);
		frequentChars.addItem(68);
		frequentChars.addItem(57);
		frequentChars.addItem(45);
		frequentChars.addItem(54);
		frequentChars.addItem(77);
		frequentChars.addItem(47);
		frequentChars.addItem(76);
		frequentChars.addItem(58);
		frequentChars.addItem(70);
		frequentChars.addItem(41);
		frequentChars.addItem(40);
		frequentChars.addItem(107);
		frequentChars.addItem(66);
		frequentChars.addItem(120);
		frequentChars.addItem(85);
		frequentChars.addItem(72);
		frequentChars.addItem(65533);
		frequentChars.addItem(71);
		frequentChars.addItem(86);
		frequentChars.addItem(89);
		frequentChars.addItem(87);
		frequentChars.addItem(113);
		frequentChars.addItem(37);
		frequentChars.addItem(36);
		frequentChars.addItem(74);
		frequentChars.addItem(0);
		frequentChars.addItem(88);
		frequentChars.addItem(106);
		frequentChars.addItem(122);
		frequentChars.addItem(75);
		frequentChars.addItem(9);
		frequentChars.addItem(34);
		frequentChars.addItem(39);
		frequentChars.addItem(8226);
		frequentChars.addItem(42);
		frequentChars.addItem(8217);
		frequentChars.addItem(59);
		frequentChars.addItem(38);
		frequentChars.addItem(8211);
		frequentChars.addItem(90);
		frequentChars.addItem(81);
		frequentChars.addItem(63);
		frequentChars.addItem(91);
		frequentChars.addItem(43);
		frequentChars.addItem(93);
		frequentChars.addItem(8208);
		frequentChars.addItem(35);
		frequentChars.addItem(8220);
		frequentChars.addItem(8221);
		frequentChars.addItem(8195);
		frequentChars.addItem(233);
		frequentChars.addItem(8194);
		frequentChars.addItem(61);
		frequentChars.addItem(64);
		frequentChars.addItem(64257);
		frequentChars.addItem(8805);
		frequentChars.addItem(62);
		frequentChars.addItem(169);
		frequentChars.addItem(126);
		frequentChars.addItem(124);
		frequentChars.addItem(174);
		frequentChars.addItem(33);
		frequentChars.addItem(8804);
		frequentChars.addItem(232);
		frequentChars.addItem(8212);
		frequentChars.addItem(8722);
		frequentChars.addItem(60);
		frequentChars.addItem(92);
		frequentChars.addItem(64258);
		frequentChars.addItem(177);
		frequentChars.addItem(8482);
		frequentChars.addItem(192);
		frequentChars.addItem(183);
		frequentChars.addItem(201);
		frequentChars.addItem(8364);
		frequentChars.addItem(9744);
		frequentChars.addItem(64256);
		frequentChars.addItem(186);
		frequentChars.addItem(200);
		frequentChars.addItem(224);
		frequentChars.addItem(252);
		frequentChars.addItem(8216);
		frequentChars.addItem(8594);
		frequentChars.addItem(64259);
		frequentChars.addItem(94);
		frequentChars.addItem(167);
		frequentChars.addItem(176);
		frequentChars.addItem(916);
		frequentChars.addItem(163);
		frequentChars.addItem(168);
		frequentChars.addItem(173);
		frequentChars.addItem(182);
		frequentChars.addItem(189);
		frequentChars.addItem(206);
		frequentChars.addItem(231);
		frequentChars.addItem(234);
		frequentChars.addItem(894);
		frequentChars.addItem(8230);
		frequentChars.addItem(9746);

		// Code point ranges for each script, stored as inclusive start/end pairs.
		neutralRanges = new GenericList<Integer>();
		neutralRanges.addItem(9);
		neutralRanges.addItem(12);
		neutralRanges.addItem(32);
		neutralRanges.addItem(64);
		neutralRanges.addItem(123);
		neutralRanges.addItem(126);
		neutralRanges.addItem(160);
		neutralRanges.addItem(191);
		neutralRanges.addItem(697);
		neutralRanges.addItem(1023);
		neutralRanges.addItem(7376);
		neutralRanges.addItem(7679);
		neutralRanges.addItem(8192);
		neutralRanges.addItem(9215);
		neutralRanges.addItem(9312);
		neutralRanges.addItem(10239);
		neutralRanges.addItem(10496);
		neutralRanges.addItem(11263);
		neutralRanges.addItem(11776);
		neutralRanges.addItem(11858);
		neutralRanges.addItem(42192);
		neutralRanges.addItem(42239);
		neutralRanges.addItem(42752);
		neutralRanges.addItem(42783);
		neutralRanges.addItem(65056);
		neutralRanges.addItem(65071);
		neutralRanges.addItem(65104);
		neutralRanges.addItem(65131);
		neutralRanges.addItem(65280);
		neutralRanges.addItem(65380);
		neutralRanges.addItem(65504);
		neutralRanges.addItem(65533);

		latinRanges = new GenericList<Integer>();
		latinRanges.addItem(65);
		latinRanges.addItem(122);
		latinRanges.addItem(192);
		latinRanges.addItem(696);
		latinRanges.addItem(7680);
		latinRanges.addItem(7935);
		latinRanges.addItem(11360);
		latinRanges.addItem(11391);
		latinRanges.addItem(42784);
		latinRanges.addItem(43007);
		latinRanges.addItem(43824);
		latinRanges.addItem(43883);
		latinRanges.addItem(64256);
		latinRanges.addItem(64262);

		cyrillicRanges = new GenericList<Integer>();
		cyrillicRanges.addItem(1024);
		cyrillicRanges.addItem(1327);
		cyrillicRanges.addItem(7296);
		cyrillicRanges.addItem(7304);
		cyrillicRanges.addItem(11264);
		cyrillicRanges.addItem(11358);
		cyrillicRanges.addItem(11744);
		cyrillicRanges.addItem(11775);
		cyrillicRanges.addItem(42560);
		cyrillicRanges.addItem(42655);

		hebrewRanges = new GenericList<Integer>();
		hebrewRanges.addItem(1424);
		hebrewRanges.addItem(1524);
		hebrewRanges.addItem(64288);
		hebrewRanges.addItem(64335);

		arabicRanges = new GenericList<Integer>();
		arabicRanges.addItem(1536);
		arabicRanges.addItem(1919);
		arabicRanges.addItem(2144);
		arabicRanges.addItem(2154);
		arabicRanges.addItem(2208);
		arabicRanges.addItem(2303);
		arabicRanges.addItem(64336);
		arabicRanges.addItem(65021);
		arabicRanges.addItem(65136);
		arabicRanges.addItem(65279);

		cjkRanges = new GenericList<Integer>();
		cjkRanges.addItem(4352);
		cjkRanges.addItem(4607);
		cjkRanges.addItem(11904);
		cjkRanges.addItem(12271);
		cjkRanges.addItem(12288);
		cjkRanges.addItem(19893);
		cjkRanges.addItem(19968);
		cjkRanges.addItem(40959);
		cjkRanges.addItem(43360);
		cjkRanges.addItem(43388);
		cjkRanges.addItem(44032);
		cjkRanges.addItem(55291);
		cjkRanges.addItem(63744);
		cjkRanges.addItem(64217);
		cjkRanges.addItem(65040);
		cjkRanges.addItem(65049);
		cjkRanges.addItem(65072);
		cjkRanges.addItem(65103);
		cjkRanges.addItem(65381);
		cjkRanges.addItem(65500);

		brahmicRanges = new GenericList<Integer>();
		brahmicRanges.addItem(2304);
		brahmicRanges.addItem(4255);
		brahmicRanges.addItem(6016);
		brahmicRanges.addItem(6137);
		brahmicRanges.addItem(6400);
		brahmicRanges.addItem(6829);
		brahmicRanges.addItem(7168);
		brahmicRanges.addItem(7295);
		brahmicRanges.addItem(7360);
		brahmicRanges.addItem(7367);
		brahmicRanges.addItem(43008);
		brahmicRanges.addItem(43311);
		brahmicRanges.addItem(43968);
		brahmicRanges.addItem(44025);

		otherRanges = new GenericList<Integer>();
		otherRanges.addItem(1328);
		otherRanges.addItem(1423);
		otherRanges.addItem(1920);
		otherRanges.addItem(1969);
		otherRanges.addItem(1984);
		otherRanges.addItem(2042);
		otherRanges.addItem(2048);
		otherRanges.addItem(2142);
		otherRanges.addItem(4256);
		otherRanges.addItem(4351);
		otherRanges.addItem(4608);
		otherRanges.addItem(6003);
		otherRanges.addItem(6144);
		otherRanges.addItem(6389);
		otherRanges.addItem(6912);
		otherRanges.addItem(7167);
		otherRanges.addItem(7312);
		otherRanges.addItem(7359);
		otherRanges.addItem(7936);
		otherRanges.addItem(8190);
		otherRanges.addItem(11392);
		otherRanges.addItem(11632);
		otherRanges.addItem(11648);
		otherRanges.addItem(11742);
		otherRanges.addItem(19904);
		otherRanges.addItem(19967);
		otherRanges.addItem(40960);
		otherRanges.addItem(42182);
		otherRanges.addItem(42240);
		otherRanges.addItem(42539);
		otherRanges.addItem(42656);
		otherRanges.addItem(42743);
		otherRanges.addItem(43312);
		otherRanges.addItem(43359);
		otherRanges.addItem(43392);
		otherRanges.addItem(43822);
		otherRanges.addItem(43888);
		otherRanges.addItem(43967);
		otherRanges.addItem(64275);
		otherRanges.addItem(64279);

		ignorableChars = new GenericList<Integer>();
		ignorableChars.addItem(0x0000); //  Null character
		ignorableChars.addItem(0x0008); //	Backspace
		ignorableChars.addItem(0x000D); //	Carriage Return
		ignorableChars.addItem(0x001F); //	Unit separator
		ignorableChars.addItem(0x007F); //	Delete
		ignorableChars.addItem(0x009F); //  Application Program Command
		ignorableChars.addItem(0xFE00); //  Variation selector 1
		ignorableChars.addItem(0xFE0F); //  Variation selector 16

		// Only the first instance creates the cache. Later instances reuse it, so scores stored by
		// one detector are seen by all of them.
		if (scoreCache == null)
		{
			scoreCache = new Dictionary<String, Score>();
		}
	}

	/** 
	 Checks whether the script of the specified text is compatible with the last script,
	 or whether the script of the previous context is.
	 
	 <param name="prevContext">The previous context.</param>
	 <param name="text">The text to inspect.</param>
	 <returns>
	 	<see langword="true"/> if compatible; otherwise, <see langword="false"/>.
	 </returns>
	*/
	public final boolean isCompatible(String prevContext, String text)
	{
		int scriptInText = detectScript(text);
		// Text whose own script is anything other than UNKNOWN, UNIVERSAL or LATIN is never
		// compatible, whatever the last script or the previous context is.
		switch (scriptInText)
		{
		case Script.CYRILLIC: 
		case Script.HEBREW: 
		case Script.ARABIC: 
		case Script.CJK: 
		case Script.OTHER: 
		case Script.BRAHMIC: 
			return false;
		}

		if (areCompatible(getLastScript(), scriptInText) || areCompatible(getLastScript(), detectScript(prevContext)))
		{
			return true;
		}
		return false;
	}

	/** 
	 Scores two text contexts by the character ranking and returns the better one.
	 
	 <param name="prevContext">The previous or current context.</param>
	 <param name="nextContext">The next or alternative context.</param>
	 <returns>
	 	the preferred context from the prevContext and nextContext.
	 </returns>
	*/
	public final String chooseBetter(String prevContext, String nextContext)
	{
		return chooseBetterWithContext(prevContext, nextContext, null);
	}

	/** 
	 Scores two text contexts by the character ranking and returns the better one.
	 
	 Once a score has been stored for a partialContext, later calls with the same
	 partialContext continue from the stored score.
	 
	 <param name="prevContext">The previous or current context.</param>
	 <param name="nextContext">The next or alternative context.</param>
	 <param name="partialContext">Key of the cached score; if null or empty, no cache is used.</param>
	 <returns>
	 	the preferred context from the prevContext and nextContext.
	 </returns>
	*/
	public final String chooseBetterWithContext(String prevContext, String nextContext, String partialContext)
	{
		GenericList<Integer> scoringMap = frequentChars;
		return scoreAndChoose(prevContext, nextContext, partialContext, scoringMap);
	}

	private String scoreAndChoose(String prevContext, String nextContext, String partialContext, GenericList<Integer> scoringMap)
	{
		boolean canUseCache = StringHelper.isNullOrEmpty(partialContext) == false;
		long parallelCount = 0;
		long parallelSum = 0;
		// Only positions that exist in both strings are compared, so any extra tail of the longer
		// string is ignored.
		int length = MathHelper.min(prevContext.length(), nextContext.length());
		// When either context is empty, prevContext is returned at once and the cache is neither
		// read nor updated.
		if (length == 0)
		{
			return prevContext;
		}

		// With a cache key, the count and sum continue from the stored totals, so the verdict
		// covers every call made under this key, not only the current pair. A copy is read so that
		// the stored entry is not changed while the loop adds to it.
		if (canUseCache && scoreCache.containsKey(partialContext))
		{
			Score scoreIsolated = scoreCache.get_Item(partialContext).duplicate();
			parallelCount = scoreIsolated.getCount();
			parallelSum = scoreIsolated.getSum();
		}

		// Compare the characters at the same positions, up to the shorter length.
		for (int i = 0; i < length; i++)
		{
			int indexOfPrev;
			if (scoringMap.containsItem((int)prevContext.charAt(i)))
			{
				indexOfPrev = scoringMap.indexOf((int)prevContext.charAt(i));
			}
			else
			{
				// Characters outside the map get the worst rank.
				indexOfPrev = scoringMap.size();
			}
			int indexOfNext;
			if (scoringMap.containsItem((int)nextContext.charAt(i)))
			{
				indexOfNext = scoringMap.indexOf((int)nextContext.charAt(i));
			}
			else
			{
				indexOfNext = scoringMap.size();
			}
			parallelCount++;
			// Each position adds prev rank minus next rank, so a lower index in nextContext pushes
			// the sum up. Two characters that are both outside the map add zero.
			parallelSum += indexOfPrev - indexOfNext;
		}

		// The running totals are written back under the same key, replacing any earlier entry. A
		// copy is stored so that the cached score shares no object with this call.
		if (canUseCache)
		{
			Score scoreIsolated = new Score();
			scoreIsolated.setCount(parallelCount);
			scoreIsolated.setSum(parallelSum);

			if (!scoreCache.containsKey(partialContext))
			{
				scoreCache.addItem(partialContext, scoreIsolated.duplicate());
			}
			else
			{
				scoreCache.set_Item(partialContext, scoreIsolated.duplicate());
			}
		}

		// The average rank gap decides the result. A positive gap means the next context used
		// better-ranked characters, so nextContext wins; a zero gap keeps prevContext. For
		// example, ranks 5 and 9 in prev against 2 and 4 in next give (3 + 5) / 2 = 4.0, so
		// nextContext is returned.
		return (parallelCount > 0 ? parallelSum / TypeConverter.convertTo(parallelCount, 12) : -1.0) > 0.0 ? nextContext : prevContext;
	}

	/** 
	 Determines the dominant script in the specified text.
	 
	 <param name="text">The text to analyze.</param>
	 <returns>
	 	One of <see cref="ScriptDetector.Script"/> values.
	 </returns>
	*/
	public final int detectScript(String text)
	{
		if (StringHelper.isNullOrEmpty(text))
		{
			return Script.UNKNOWN;
		}

		Dictionary<Integer, Integer> scriptMap = new Dictionary<Integer, Integer>();

		// Count the characters of each script.
		for (int i = 0; i < text.length(); i++)
		{
			int script = classifyChar(text.charAt(i));
			int currentScriptCount;
			if (scriptMap.containsKey(script))
			{
				currentScriptCount = scriptMap.get_Item(script);
				scriptMap.set_Item(script, currentScriptCount + 1);
			}
			else
			{
				scriptMap.addItem(script, 1);
			}
		}

		// Find the most and the second most frequent scripts.
		int dominantScript = findDominantScript(scriptMap, new GenericList<Integer>());
		GenericList<Integer> tempList = new GenericList<Integer>();
		tempList.addItem(dominantScript);
		// If the map holds only the dominant script, the runner-up comes back as UNKNOWN with no
		// entry in the map, so freqCount1 stays 0.
		int runnerUpScript = findDominantScript(scriptMap, tempList);
		int freqCount1 = 0;
		if (scriptMap.containsKey(runnerUpScript))
		{
			freqCount1 = scriptMap.get_Item(runnerUpScript);
		}

		// The two leading scripts together must cover at least half of the text.
		int freqCount2 = freqCount1;
		// Example: a text of 9 chars with LATIN 4, UNIVERSAL 3 and CYRILLIC 2 gives 4 + 3 = 7,
		// which is at least 4.5. The dominant script is LATIN with UNIVERSAL as runner-up, so
		// LATIN is returned. When the two leaders cover less than half, the result is UNKNOWN.
		if (scriptMap.get_Item(dominantScript) + freqCount2 >= (text.length() / 2.0))
		{
			switch (dominantScript)
			{
			case Script.UNKNOWN:
			case Script.CYRILLIC:
			case Script.HEBREW:
			case Script.ARABIC:
			case Script.CJK:
			case Script.OTHER:
			case Script.BRAHMIC:
				return dominantScript;
			case Script.UNIVERSAL:
			case Script.LATIN:
				// Mixed Latin and universal text is reported as LATIN when Latin leads and as
				// UNIVERSAL when universal characters lead. Any other script among the top two is
				// reported ahead of both.
				switch (runnerUpScript)
				{
					case Script.UNKNOWN: 
					{
						// A single unknown character does not decide the result.
						return (scriptMap.containsKey(Script.UNKNOWN) && scriptMap.get_Item(Script.UNKNOWN) > 1) ? Script.UNKNOWN : dominantScript;
					}
					case Script.UNIVERSAL:
					{
						return Script.LATIN;
					}
					case Script.LATIN:
					{
						return Script.UNIVERSAL;
					}
					case Script.CYRILLIC:
					case Script.HEBREW:
					case Script.ARABIC:
					case Script.CJK:
					case Script.OTHER:
					case Script.BRAHMIC:
					{
						return runnerUpScript;
					}
					default:
					{
						return Script.UNKNOWN;
					}
				}
			default: break;
			}
		}
		return Script.UNKNOWN;
	}

	/** 
	 Determines the script that a character belongs to.
	 
	 <param name="c">The character.</param>
	 <returns>
	 	a value from the <see cref="ScriptDetector.Script"/> class.
	 </returns>
	*/
	public final int classifyChar(char c)
	{
		// Whitespace and punctuation count as UNIVERSAL before any range is checked, whatever list
		// they also appear in.
		if (CharUtil.isWhitespace(c) || CharUtil.isPunctuation(c))
		{
			return Script.UNIVERSAL;
		}

		// Scripts are tested in increasing Script value, starting at UNIVERSAL. A code point found
		// in two lists takes the lower-numbered script, and one found in none is UNKNOWN.
		// Surrogate code units are not in any list, so they count as UNKNOWN.
		for (int currentScript = Script.UNIVERSAL; currentScript <= Script.OTHER; currentScript++)
		{
			if (inRanges(c, rangesFor(currentScript)))
			{
				return currentScript;
			}
		}

		return Script.UNKNOWN;
	}

	private GenericList<Integer> rangesFor(int script)
	{
		switch (script)
		{
		case Script.UNIVERSAL: 
			return neutralRanges;
		case Script.LATIN: 
			return latinRanges;
		case Script.CYRILLIC: 
			return cyrillicRanges;
		case Script.HEBREW: 
			return hebrewRanges;
		case Script.ARABIC: 
			return arabicRanges;
		case Script.CJK: 
			return cjkRanges;
		case Script.BRAHMIC: 
			return brahmicRanges;
		case Script.OTHER: 
			return otherRanges;
		default: 
			return new GenericList<Integer>();
		}
	}

	private boolean inRanges(char c, GenericList<Integer> ranges)
	{
		// The list holds inclusive start/end pairs, so it must have an even number of entries.
		for (int i = 0; i < ranges.size(); i = i + 2)
		{
			if (c >= ranges.get_Item(i) && c <= ranges.get_Item(i + 1))
			{
				return true;
			}
		}
		return false;
	}

	private int findDominantScript(Dictionary<Integer, Integer> scriptMap, GenericList<Integer> ignoreScripts)
	{
		int dominantScript = Script.UNKNOWN;
		int maxCounter = 0;

		// The iterator is disposed in finally so that it is released even if the loop throws.
		Iterator iterator = scriptMap.iterator();
		try
		{
			while (iterator.hasNext())
			{
				KeyValuePair<Integer, Integer> currentScript = (KeyValuePair<Integer, Integer>) iterator.next();
				if (!ignoreScripts.containsItem(currentScript.getKey()))
				{
					// The comparison is strict, so on a tie the entry met first in iteration keeps
					// the lead. When every key is ignored or the map is empty, the result is
					// UNKNOWN.
					if (currentScript.getValue() > maxCounter)
					{
						maxCounter = currentScript.getValue();
						dominantScript = currentScript.getKey();
					}
				}
			}
		}
		finally
		{
			if (TypeConverter.isInstanceOf(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}

		return dominantScript;
	}

	/** 
	 Determines whether the specified script is compatible with the given last script.
	 
	 <param name="lastScript1">The last script.</param>
	 <param name="testScript">The test script.</param>
	 <returns>
	 	<see langword="true"/> if the specified last script is compatible; otherwise, <see langword="false"/>.
	 </returns>
	*/
	public final boolean areCompatible(int lastScript1, int testScript)
	{
		// UNKNOWN as the last script accepts any script. UNIVERSAL accepts only LATIN or
		// UNIVERSAL. Every other last script, LATIN included, accepts nothing.
		switch (lastScript1)
		{
		case Script.UNKNOWN:
			return true; 
		case Script.UNIVERSAL:
			return testScript == Script.LATIN || testScript == Script.UNIVERSAL; 
		default:
			return false;
		}
	}

	/** 
	 Removes all cached scores.
	*/
	public static void resetCache()
	{
		// This replaces the shared cache for all instances at once.
		scoreCache = new Dictionary<String, Score>();
	}

	/** 
	 Removes the score cached under the specified key.
	 
	 <param name="prevContext">The key whose score is removed.</param>
	*/
	public static void removeScore(String prevContext)
	{
		if (scoreCache.containsKey(prevContext))
		{
			scoreCache.removeItemByKey(prevContext);
		}
	}

	private void buildCharInfos() 
	{
		charInfos = new GenericList<PageRange>();
		// This creates one entry per table index from 0 to 307. The list order is the order
		// charInfoAt scans in.
		for (int i = 0; i < 308; i++)
		{
			charInfos.addItem(CharInfoTable.createCharInfo(i));
		}
	}

	/** 
	 Searches for the <see cref="PageRange"/> of a particular character.
	 
	 <param name="unicUtf16">Unicode code of the character.</param>
	 <returns>
	 	<see cref="PageRange"/> for the character, or the last range if none matches.
	 </returns>
	*/
	final PageRange charInfoAt(int unicUtf16) 
	{
		Iterator iterator = getCharInfos().iterator();
		try
		{
			while (iterator.hasNext())
			{
				PageRange info = (PageRange) iterator.next();
				if (info.contains(unicUtf16))
				{
					return info;
				}
			}
		}
		finally
		{
			if (TypeConverter.isInstanceOf(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}

		// The ranges are scanned in order and the first one containing the code point is returned.
		// A code point that no range contains gets the last entry of the table.
		return charInfos.get_Item(charInfos.size() - 1);
	}

	/** 
	 Searches for a font suitable to show each character of the text.
	 
	 <param name="charStr">The text which will be displayed.</param>
	 <param name="fonts">The variable that receives a font name for each character; empty where none was found.</param>
	 <returns>
	 	
	 <see langword="true"/>
	  if a font was found; otherwise, <see langword="false"/>.
	 </returns>
	*/
	public final boolean mapGlyphs(String charStr, GenericList<String>[] fonts)
	{
		// fonts is an output slot. Any list already held in fonts[0] is replaced, and the return
		// value is true only if at least one unit got a non-empty font name.
		fonts[0] = new GenericList<String>();
		boolean gotAny = false;

		for (int i = 0; i < charStr.length(); i++)
		{
			char unicUtf16 = charStr.charAt(i);
			PageRange info = charInfoAt((int)unicUtf16);
			// A range with index 148 or 149 marks the first unit of a pair, and the next unit is
			// consumed together with it. Such a unit at the end of the text is mapped on its own.
			// When the next unit is not a low surrogate, only that unit's own value is looked up.
			boolean isExtPair = (info.getIndex() == 148 || info.getIndex() == 149) && i + 1 < charStr.length();
			if (isExtPair)
			{
				i++;
				char lowSurrogate = charStr.charAt(i);
				int codePoint;
				if (lowSurrogate >= 0xDC00 && lowSurrogate <= 0xDFFF)
				{
					codePoint = (int) FontResolver.combineSurrogates((long)unicUtf16, lowSurrogate);
				}
				else
				{
					codePoint = lowSurrogate;
				}
				info = charInfoAt(codePoint);
			}

			/* use the first font found for the range */
			GenericList<String> foundFonts = SymbolFontTable.findFontsForRange(info);
			// When several fonts cover the range, only the first is kept.
			if (foundFonts.size() != 0)
			{
				fonts[0].addItem(foundFonts.get_Item(0));
				gotAny = true;
			}
			/* no font found */
			else
			{
				fonts[0].addItem(StringHelper.EMPTY);
			}

			/* repeat the entry for the second half of a surrogate pair */
			if (isExtPair)
			{
				fonts[0].addItem(fonts[0].get_Item(fonts[0].size() - 1));
			}
		}

		return gotAny;
	}

	/** 
	 Determines whether the character is a plain character.
	 
	 <param name="c">The character to check.</param>
	 <returns>
	 	
	 <see langword="true"/>
	  if it is a plain and simple character; otherwise, <see langword="false"/>.
	 </returns>
	*/
	public static boolean isPlainChar(char c)
	{
		// This covers every char from '+' through 'z', which includes the digits, both letter
		// cases and the symbols between them, plus space.
		if (c >= '+' && c <= 'z' || c == ' ')
		{
			return true;
		}
		return false;
	}

	/**
	 * Empty text counts as plain.
	 */
	public static boolean isPlainText(String text)
	{
		for (int i = 0; i < text.length(); i++)
		{
			if (!isPlainChar(text.charAt(i)))
			{
				return false;
			}
		}
		return true;
	}

	public static boolean isThaiAboveMark(char c)
	{
		if (c >= 3636 && c <= 3639 || c == 3633 || c == 3655)
		{
			return true;
		}
		return false;
	}

	public static boolean isThaiToneMark(char c)
	{
		if (c >= 3656 && c <= 3660)
		{
			return true;
		}
		return false;
	}

	public static final class Script extends EnumBase
	{
		static
		{
			EnumBase.register(new EnumBase.EnumDefinition(Script.class, Integer.class)
			{
				{
					addConstant("Unknown", UNKNOWN);
					addConstant("Universal", UNIVERSAL);
					addConstant("Latin", LATIN);
					addConstant("Cyrillic", CYRILLIC);
					addConstant("Hebrew", HEBREW);
					addConstant("Arabic", ARABIC);
					addConstant("CJK", CJK);
					addConstant("Brahmic", BRAHMIC);
					addConstant("Other", OTHER);
				}
			});
		}

		/** 
		 Unknown script.
		*/
		public static final int UNKNOWN = 0;
		/** 
		 Such characters as a comma, space, dash, etc.
		*/
		public static final int UNIVERSAL = 1;
		/** 
		 Latin script.
		*/
		public static final int LATIN = 2;
		/** 
		 Cyrillic script.
		*/
		public static final int CYRILLIC = 3;
		/** 
		 Hebrew
		*/
		public static final int HEBREW = 4;
		/** 
		 Arabic script.
		*/
		public static final int ARABIC = 5;
		/** 
		 Chinese, Japanese and Korean
		*/
		public static final int CJK = 6;
		/** 
		 Brahmic scripts.
		*/
		public static final int BRAHMIC = 7;
		/** 
		 Another script excluding already defined
		*/
		public static final int OTHER = 8;
		private Script() {
		}
	}

	public static final class TextDomain extends EnumBase
	{
		static
		{
			EnumBase.register(new EnumBase.EnumDefinition(TextDomain.class, Integer.class)
			{
				{
					addConstant("Unknown", UNKNOWN);
					addConstant("Business", BUSINESS);
				}
			});
		}

		/** 
		 Unknown
		*/
		public static final int UNKNOWN = 0;
		/** 
		 Business documents
		*/
		public static final int BUSINESS = 1;
		private TextDomain() {
		}
	}

	public static final class Language extends EnumBase
	{
		static
		{
			EnumBase.register(new EnumBase.EnumDefinition(Language.class, Integer.class)
			{
				{
					addConstant("Unknown", UNKNOWN);
					addConstant("English", ENGLISH);
				}
			});
		}

		/** 
		 Unknown
		*/
		public static final int UNKNOWN = 0;
		/** 
		 English
		*/
		public static final int ENGLISH = 1;
		private Language() {
		}
	}

	static class Score extends BaseObject 
	{
		private long count;
		
		public Score()
		{
		}

		final long getCount() 
		{
			return count; 
		}
		final void setCount(long value)
		{
			count = value;
		}

		private long sum;
		
		final long getSum() 
		{
			return sum; 
		}
		final void setSum(long value)
		{
			sum = value;
		}

		public static boolean equalValues(Score object1, Score object2)
		{
			return object1.getCount() == object2.getCount() && object1.getSum() == object2.getSum();
		}

		public static boolean differentValues(Score object1, Score object2)
		{
			return !equalValues(object1, object2);
		}

		public void copyTo(Score target)
		{
			target.count = count;
			target.sum = sum;
		}

		/**
		 * This returns an independent copy of count and sum, which the score cache relies on to
		 * keep stored entries isolated from callers.
		 */
		public Score duplicate()
		{
			Score copy = new Score();
			copyTo(copy);
			return copy;
		}

		@Override
		public Object clone()
		{
			return duplicate();
		}

		private boolean matches(Score other)
		{
			return true;
		}

		@Override
		public boolean equals(Object obj)
		{
			if (ObjectHelper.referenceEquals(null, obj))
			{
				return false;
			}
			if (ObjectHelper.referenceEquals(this, obj))
			{
				return true;
			}
			if (!(obj instanceof Score))
			{
				return false;
			}

			return matches((Score) obj);
		}

		public static boolean areEqual(Score objA, Score objB)
		{
			return objA.equals(objB);
		}

		@Override
		public Object Clone()
		{
			return duplicate();
		}

		@Override
		public void CloneTo(Object target)
		{
			copyTo((Score) target);
		}
	}
}
