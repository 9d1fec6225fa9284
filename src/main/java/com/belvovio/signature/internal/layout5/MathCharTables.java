/*
 * Classifies math characters and maps character codes to styled codes for a style/variant pair.
 * convertChar asks getMapForKey for the pair's map. getMapForKey builds that map on first use from
 * four sources: a per-range offset table, a per-key table of special cases, style letters and a
 * fixed symbol set. It then caches the map under one lock shared by all callers. The predicates
 * test membership in fixed character arrays, and startsWithDelimiter inspects the first grandchild
 * of a layout item. getDelimiterMap returns a fresh index-keyed map on each call, and applyShift
 * derives the closing forms from the opening ones.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.CharMap;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class MathCharTables {
   /**
    * Holds five offsets per packed style/variant key, one for each range that fillRanges fills, in
    * the same order; a zero offset leaves codes in that range unchanged.
    */
   private static DashPatternMap<int[]> offsetTable;
   /**
    * Per-key overrides copied over the offset-derived entries; a key with no entry here
    * contributes nothing.
    */
   private static DashPatternMap<CharMap> specialTables;
   /**
    * Finished maps by packed key; only getMapForKey writes to it.
    */
   private static DashPatternMap<CharMap> cache;
   /**
    * Serialises map building in getMapForKey so each key is built once.
    */
   private static Object cacheLock;
   private static char[] plusMinusChars;
   private static char[] relationChars;
   private static char[] binaryOperatorChars;
   private static char[] mathOperatorChars;
   private static char[] punctuationChars;

   static {
      // Static blocks run in textual order during class initialisation, all before any caller can
      // reach getMapForKey.
      cache = new DashPatternMap<CharMap>();
      cacheLock = new Object();
      plusMinusChars = new char[]{'+', '-', '‒', '―'};
      relationChars = new char[]{'<', '=', '>', '†', '‡', '△', '∶', '∙'};
      binaryOperatorChars = new char[]{'*', '<', '=', '>', '±', '×', '÷', '†', '‡', '△'};
      // isMathOperator uses the first and last elements as lower and upper bounds for a quick
      // range check, so an entry added outside those ends would never be found.
      mathOperatorChars = new char[]{'∈', '∉', '∋', '∓', '∔', '∕', '∖', '∗', '∘', '∙', '∝', '∥', '∧', '∨', '∩', '∪', '∴', '∵', '∶', '∸', '∼', '∽', '≀', '≃', '≄', '≇', '≈', '≉', '≊', '≍', '≎', '≏', '≐', '≑', '≒', '≓', '≖', '≗', '≜', '≝', '≠', '≡', '≢', '≤', '≥', '≦', '≧', '≪', '≫', '≬', '≮', '≯', '≰', '≱', '≲', '≳', '≶', '≷', '≺', '≻', '≼', '≼', '≽', '≽', '≾', '≿', '⊂', '⊃', '⊆', '⊆', '⊇', '⊇', '⊎', '⊏', '⊐', '⊑', '⊒', '⊓', '⊔', '⊕', '⊖', '⊗', '⊘', '⊙', '⊚', '⊛', '⊝', '⊞', '⊟', '⊠', '⊡', '⊢', '⊣', '⊥', '⊨', '⊩', '⊪', '⊲', '⊳', '⊴', '⊵', '⊺', '⋄', '⋅', '⋆', '⋇', '⋈', '⋈', '⋉', '⋊', '⋋', '⋌', '⋍', '⋎', '⋏', '⋐', '⋑', '⋒', '⋓', '⋔', '⋖', '⋗', '⋘', '⋙', '⋚', '⋛', '⋜', '⋝', '⋞', '⋟'};
      // startsWithDelimiter tests the first character of a text node against these.
      punctuationChars = new char[]{'(', ')', ',', '.', ':', ';', '?', '[', '\\', ']', '{', '}'};
   }

   /**
    * Checks the plus/minus array, then the binary operator array, then the large operator array; a
    * character outside that last array's first-to-last span skips its linear scan.
    */
   static boolean isMathOperator(char ch) {
      if (containsChar(plusMinusChars, ch)) {
         return true;
      } else if (containsChar(binaryOperatorChars, ch)) {
         return true;
      } else {
         return ch >= mathOperatorChars[0] && ch <= mathOperatorChars[mathOperatorChars.length - 1] ? containsChar(mathOperatorChars, ch) : false;
      }
   }

   static boolean isPlusMinus(char ch) {
      if (containsChar(plusMinusChars, ch)) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Only relationChars is consulted; some codes such as '=' also appear in binaryOperatorChars,
    * so a character can be both a relation and a math operator.
    */
   static boolean isRelation(char ch) {
      if (containsChar(relationChars, ch)) {
         return true;
      } else {
         return false;
      }
   }

   static boolean isPrime(char ch) {
      // Only code 8242 passes.
      if ((int)ch == 8242) {
         return true;
      } else {
         return false;
      }
   }

   static {
      // Each key packs style into the low byte and variant above it; key (1, 4) is 1 | 4 << 8 =
      // 1025, and its offsets shift 'a' (97) to 97 + 120205 = 120302.
      offsetTable = new DashPatternMap();
      offsetTable.set(packKey(0, 0), new int[]{0, 0, 0, 0, 0});
      offsetTable.set(packKey(0, 3), new int[]{120049, 120055, 0, 0, 120744});
      offsetTable.set(packKey(0, 2), new int[]{119997, 120003, 0, 0, 0});
      offsetTable.set(packKey(0, 5), new int[]{120361, 120367, 0, 0, 120774});
      offsetTable.set(packKey(0, 4), new int[]{120153, 120159, 0, 0, 120754});
      offsetTable.set(packKey(0, 1), new int[]{119893, 119899, 0, 0, 0});
      offsetTable.set(packKey(2, 0), new int[]{119789, 119795, 119627, 119633, 0});
      offsetTable.set(packKey(2, 3), new int[]{120049, 120055, 0, 0, 120744});
      offsetTable.set(packKey(2, 2), new int[]{119997, 120003, 0, 0, 0});
      offsetTable.set(packKey(2, 5), new int[]{120361, 120367, 0, 0, 120774});
      offsetTable.set(packKey(2, 4), new int[]{120257, 120263, 0, 0, 120754});
      offsetTable.set(packKey(2, 1), new int[]{119893, 119899, 0, 0, 0});
      offsetTable.set(packKey(1, 0), new int[]{119737, 119743, 119569, 119575, 120734});
      offsetTable.set(packKey(1, 3), new int[]{120049, 120055, 0, 0, 120744});
      offsetTable.set(packKey(1, 2), new int[]{120101, 120107, 0, 0, 0});
      offsetTable.set(packKey(1, 5), new int[]{120361, 120367, 0, 0, 120774});
      offsetTable.set(packKey(1, 4), new int[]{120205, 120211, 119743, 119749, 120764});
      offsetTable.set(packKey(1, 1), new int[]{119945, 119951, 0, 0, 0});
      offsetTable.set(packKey(3, 0), new int[]{119841, 119847, 119685, 119691, 120734});
      offsetTable.set(packKey(3, 3), new int[]{120049, 120055, 0, 0, 120744});
      offsetTable.set(packKey(3, 2), new int[]{120101, 120107, 0, 0, 0});
      offsetTable.set(packKey(3, 5), new int[]{120361, 120367, 0, 0, 120774});
      offsetTable.set(packKey(3, 4), new int[]{120309, 120315, 119801, 119807, 120764});
      offsetTable.set(packKey(3, 1), new int[]{119945, 119951, 0, 0, 0});
      // Only thirteen of the twenty-four offset keys get a special table; the rest rely on the
      // computed ranges alone.
      specialTables = new DashPatternMap<CharMap>();
      specialTables.set(packKey(0, 3), buildDoubleStruckUpper());
      specialTables.set(packKey(0, 2), buildFrakturUpper());
      specialTables.set(packKey(0, 1), buildScriptLetters());
      specialTables.set(packKey(2, 0), buildItalicGreekVariants());
      specialTables.set(packKey(2, 3), buildDoubleStruckUpperAlt());
      specialTables.set(packKey(2, 2), buildFrakturUpperAlt());
      specialTables.set(packKey(2, 1), buildScriptLettersAlt());
      specialTables.set(packKey(1, 0), buildBoldGreekVariants());
      specialTables.set(packKey(1, 3), buildDoubleStruckUpperSecond());
      specialTables.set(packKey(1, 4), buildItalicGreekSymbols());
      specialTables.set(packKey(3, 3), buildDoubleStruckUpperThird());
      specialTables.set(packKey(3, 0), buildSansBoldGreekVariants());
      specialTables.set(packKey(3, 4), buildSansBoldItalicGreekVariants());
   }

   /**
    * getMapForKey copies these entries after fillRanges, so they replace the offset-derived codes
    * for the same key.
    */
   private static CharMap buildDoubleStruckUpper() {
      CharMap map;
      (map = new CharMap()).set(67, 8450);
      map.set(72, 8461);
      map.set(78, 8469);
      map.set(80, 8473);
      map.set(81, 8474);
      map.set(82, 8477);
      map.set(90, 8484);
      return map;
   }

   private static CharMap buildFrakturUpper() {
      CharMap map;
      (map = new CharMap()).set(67, 8493);
      map.set(72, 8460);
      map.set(73, 8465);
      map.set(82, 8476);
      map.set(90, 8488);
      return map;
   }

   private static CharMap buildScriptLetters() {
      CharMap map;
      (map = new CharMap()).set(101, 8495);
      map.set(103, 8458);
      map.set(111, 8500);
      map.set(66, 8492);
      map.set(69, 8496);
      map.set(70, 8497);
      map.set(72, 8459);
      map.set(73, 8464);
      map.set(76, 8466);
      map.set(77, 8499);
      map.set(82, 8475);
      return map;
   }

   /**
    * Except for 104, these keys fall outside the ranges fillRanges covers, so they add entries
    * rather than replace computed ones.
    */
   private static CharMap buildItalicGreekVariants() {
      CharMap map;
      (map = new CharMap()).set(104, 8462);
      map.set(977, 120599);
      map.set(981, 120601);
      map.set(982, 120603);
      map.set(1008, 120600);
      map.set(1009, 120602);
      map.set(1013, 120598);
      return map;
   }

   private static CharMap buildDoubleStruckUpperAlt() {
      CharMap map;
      (map = new CharMap()).set(67, 8450);
      map.set(72, 8461);
      map.set(78, 8469);
      map.set(80, 8473);
      map.set(81, 8474);
      map.set(82, 8477);
      map.set(90, 8484);
      return map;
   }

   private static CharMap buildFrakturUpperAlt() {
      CharMap map;
      (map = new CharMap()).set(67, 8493);
      map.set(72, 8460);
      map.set(73, 8465);
      map.set(82, 8476);
      map.set(90, 8488);
      return map;
   }

   private static CharMap buildScriptLettersAlt() {
      CharMap map;
      (map = new CharMap()).set(101, 8495);
      map.set(103, 8458);
      map.set(111, 8500);
      map.set(66, 8492);
      map.set(69, 8496);
      map.set(70, 8497);
      map.set(72, 8459);
      map.set(73, 8464);
      map.set(76, 8466);
      map.set(77, 8499);
      map.set(82, 8475);
      return map;
   }

   private static CharMap buildBoldGreekVariants() {
      CharMap map;
      (map = new CharMap()).set(977, 120541);
      map.set(981, 120543);
      map.set(982, 120545);
      map.set(1008, 120542);
      map.set(1009, 120544);
      map.set(1013, 120540);
      return map;
   }

   private static CharMap buildDoubleStruckUpperSecond() {
      CharMap map;
      (map = new CharMap()).set(67, 8450);
      map.set(72, 8461);
      map.set(78, 8469);
      map.set(80, 8473);
      map.set(81, 8474);
      map.set(82, 8477);
      map.set(90, 8484);
      return map;
   }

   private static CharMap buildItalicGreekSymbols() {
      CharMap map;
      (map = new CharMap()).set(977, 120715);
      map.set(981, 120717);
      map.set(982, 120719);
      map.set(1008, 120716);
      map.set(1009, 120718);
      map.set(1013, 120714);
      return map;
   }

   private static CharMap buildDoubleStruckUpperThird() {
      CharMap map;
      (map = new CharMap()).set(67, 8450);
      map.set(72, 8461);
      map.set(78, 8469);
      map.set(80, 8473);
      map.set(81, 8474);
      map.set(82, 8477);
      map.set(90, 8484);
      return map;
   }

   private static CharMap buildSansBoldGreekVariants() {
      CharMap map;
      (map = new CharMap()).set(977, 120657);
      map.set(981, 120659);
      map.set(982, 120661);
      map.set(1008, 120658);
      map.set(1009, 120660);
      map.set(1013, 120656);
      return map;
   }

   private static CharMap buildSansBoldItalicGreekVariants() {
      CharMap map;
      (map = new CharMap()).set(977, 120773);
      map.set(981, 120775);
      map.set(982, 120777);
      map.set(1008, 120774);
      map.set(1009, 120776);
      map.set(1013, 120772);
      return map;
   }

   /**
    * Copied last into every map, so these four entries take precedence over offsets, special
    * tables and style letters for their codes; 8289 maps to 32.
    */
   private static CharMap buildSpecialSymbols() {
      CharMap map;
      (map = new CharMap()).set(45, 8213);
      map.set(42, 8727);
      map.set(8289, 32);
      map.set(39, 8242);
      return map;
   }

   /**
    * Adds style-dependent bases to fixed numbers. For style 2, 8518 maps to 119789 + 100 = 119889
    * and 8517 maps to 68 + 119795 = 119863. A style outside 1–3 has base 0, so 8518 maps to 100.
    */
   private static CharMap buildStyleLetters(int style) {
      CharMap map = new CharMap();
      int base = upperBaseCode(style);
      map.set(8518, base + 100);
      map.set(8519, base + 101);
      map.set(8520, base + 105);
      map.set(8521, base + 106);
      base = lowerBaseCode(style);
      map.set(8517, 68 + base);
      return map;
   }

   /**
    * Returns 0 for any style other than 1, 2 or 3.
    */
   private static int upperBaseCode(int style) {
      switch (style) {
         case 1:
            return 119737;
         case 2:
            return 119789;
         case 3:
            return 119841;
         default:
            return 0;
      }
   }

   private static int lowerBaseCode(int style) {
      switch (style) {
         case 1:
            return 119743;
         case 2:
            return 119795;
         case 3:
            return 119847;
         default:
            return 0;
      }
   }

   /**
    * Returns the mapped code through ObjectUtil.toText, or the original character as a
    * one-character string when the map has no entry; the first lookup for a style/variant pair
    * builds and caches its whole map.
    */
   static String convertChar(char ch, int style, int variant) {
      CharMap map;
      int mapped;
      return CharMap.isAbsent(mapped = (map = getMapForKey(style, variant)).get(ch)) ? StringUtil.repeat(ch, 1) : ObjectUtil.toText(mapped);
   }

   /**
    * The item tested is the first child of the first child; if either child list is empty the
    * result is false.
    */
   static boolean startsWithDelimiter(LayoutItem3 item) throws Exception {
      if (item.getChildren().size() == 0) {
         return false;
      } else if (((LayoutItem3)item.getChildren().get(0)).getChildren().size() == 0) {
         return false;
      } else {
         LayoutItem3 first = (LayoutItem3)((LayoutItem3)item.getChildren().get(0)).getChildren().get(0);
         MathTextNode textNode;
         // An object of type 6 counts only when it is shorter than the format's line spacing in
         // points; failing that, a text node is judged by its first character against
         // punctuationChars, and empty text gives false.
         if (first.getMathObject().getMathObjectType() == 6 && first.getMetrics().getHeight() < first.getFormat().getLineSpacingPoints()) {
            return true;
         } else if ((textNode = ObjectUtil.cast(first, MathTextNode.class)) != null && textNode.getText().length() > 0) {
            return containsChar(punctuationChars, textNode.getText().charAt(0));
         } else {
            return false;
         }
      }
   }

   /**
    * Searches the whole array through ArrayUtil.indexOf; a non-negative index means the character
    * was found.
    */
   static boolean containsChar(char[] chars, char ch) {
      int index;
      if ((index = ArrayUtil.indexOf(chars, 0, chars.length, ch)) >= 0) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Each call builds a new map, so a caller may change it without affecting others; any character
    * other than the five listed, not only '}', gets the closing-brace map.
    */
   static CharMap getDelimiterMap(char ch) {
      switch (ch) {
         case '(':
            return buildOpenParenMap();
         case ')':
            return buildCloseParenMap();
         case '[':
            return buildOpenBracketMap();
         case ']':
            return buildCloseBracketMap();
         case '{':
            return buildOpenBraceMap();
         default:
            return buildCloseBraceMap();
      }
   }

   static boolean isAngleBracket(char ch) {
      // Accepts code 9432 and the inclusive ranges 12296–12307 and 12310–12315.
      if (ch == 9432 || ch >= 12296 && ch <= 12307 || ch >= 12310 && ch <= 12315) {
         return true;
      } else {
         return false;
      }
   }

   // Combines the style and the variant into a single lookup key.
   private static int packKey(int style, int variant) {
      // Style fills the low eight bits and variant the bits above, so style must stay below 256
      // for keys to stay distinct; (2, 3) gives 2 | 768 = 770.
      return style | variant << 8;
   }

   // Builds the complete mapping for a style/variant pair once and caches it.
   private static CharMap getMapForKey(int style, int variant) {
      int key = packKey(style, variant);
      CharMap map;
      // The first check avoids locking when the map is already cached; the second check, inside
      // the lock, stops a thread that waited from building the same key again.
      if ((map = cache.get(key)) == null) {
         synchronized(cacheLock) {
            if ((map = cache.get(key)) == null) {
               map = new CharMap();
               int[] offsets = offsetTable.get(key);
               // Order matters: ranges first, then special tables, style letters and special
               // symbols, each copy replacing earlier entries for the same code.
               fillRanges(map, offsets);

               CharMap source;
               copyEntries(source = specialTables.get(key), map);
               copyEntries(source = buildStyleLetters(style), map);
               copyEntries(source = buildSpecialSymbols(), map);
               // Stored only after all four sources have been applied.
               cache.set(key, map);
            }
         }
      }

      return map;
   }

   // Maps Latin letters, Greek letters and digits by adding a per-range offset.
   private static void fillRanges(CharMap map, int[] offsets) {
      // Fills 26 lowercase and 26 uppercase letter codes, 25 codes in each Greek range and 10
      // digits, all bounds inclusive. For key (0, 3), 'A' (65) becomes 65 + 120055 = 120120, while
      // Greek codes map to themselves because offsets[2] and offsets[3] are zero.
      int ch;
      for(ch = 97; ch <= 122; ++ch) {
         map.set(ch, ch + offsets[0]);
      }

      for(ch = 65; ch <= 90; ++ch) {
         map.set(ch, ch + offsets[1]);
      }

      for(ch = 945; ch <= 969; ++ch) {
         map.set(ch, ch + offsets[2]);
      }

      for(ch = 913; ch <= 937; ++ch) {
         map.set(ch, ch + offsets[3]);
      }

      for(ch = 48; ch <= 57; ++ch) {
         map.set(ch, ch + offsets[4]);
      }

   }

   /**
    * A null source adds nothing; otherwise every entry of source is written into target,
    * overwriting any value already there for that key.
    */
   private static void copyEntries(CharMap source, CharMap target) {
      if (source != null) {
         CharMap.CharMapIterator entry;
         // The iterator itself exposes key and value after each successful moveNext.
         for(CharMap.CharMapIterator entries = source.iterator(); entries.moveNext(); target.set(entry.key(), entry.value())) {
            entry = entries;
         }

      }
   }

   /**
    * Keys 0 to 5 are indexes, not character codes.
    */
   static CharMap buildGreekLetterMap() {
      CharMap map;
      (map = new CharMap()).set(0, 958);
      map.set(1, 3493);
      map.set(2, 3495);
      map.set(3, 3496);
      map.set(4, 3497);
      map.set(5, 3498);
      return map;
   }

   /**
    * Keys 0 to 7 are indexes; applyShift relies on them running contiguously from 0.
    */
   private static CharMap buildOpenParenMap() {
      CharMap map;
      (map = new CharMap()).set(0, 4666);
      map.set(1, 3435);
      map.set(2, 4672);
      map.set(3, 3436);
      map.set(4, 4678);
      map.set(5, 3437);
      map.set(6, 4684);
      map.set(7, 3438);
      return map;
   }

   private static CharMap buildCloseParenMap() {
      CharMap map;
      // Builds a fresh opening map and shifts it in place, so opening maps returned elsewhere are
      // untouched.
      return applyShift(map = buildOpenParenMap());
   }

   private static CharMap buildOpenBracketMap() {
      CharMap map;
      (map = new CharMap()).set(0, 4670);
      map.set(1, 3427);
      map.set(2, 4674);
      map.set(3, 3428);
      map.set(4, 4680);
      map.set(5, 3429);
      map.set(6, 4686);
      map.set(7, 3430);
      return map;
   }

   private static CharMap buildCloseBracketMap() {
      CharMap map;
      return applyShift(map = buildOpenBracketMap());
   }

   private static CharMap buildOpenBraceMap() {
      CharMap map;
      (map = new CharMap()).set(0, 4668);
      map.set(1, 3419);
      map.set(2, 4676);
      map.set(3, 3420);
      map.set(4, 4682);
      map.set(5, 3421);
      map.set(6, 4688);
      map.set(7, 3422);
      return map;
   }

   private static CharMap buildCloseBraceMap() {
      CharMap map;
      return applyShift(map = buildOpenBraceMap());
   }

   // Derives the closing-delimiter entries from the opening ones.
   private static CharMap applyShift(CharMap map) {
      // Treats the keys as 0 to getCount() - 1; values above 4000 gain 1 and the rest gain 4, so
      // opening entry 4666 becomes 4667 and 3435 becomes 3439.
      for(int index = 0; index < map.getCount(); ++index) {
         map.set(index, map.get(index) > 4000 ? map.get(index) + 1 : map.get(index) + 4);
      }

      return map;
   }
}
