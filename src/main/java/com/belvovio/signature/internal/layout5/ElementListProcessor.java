/*
 * Acts as a FieldCodeParser that leaves nodes untouched but rewrites item lists in three passes.
 * The first drops unlocked ElementKind items lying between two MarkerElements, the second removes
 * every MarkerElement, and the third inserts AdditiveMaxCombiners. The order matters: the first
 * pass needs the markers still present to see what surrounds each item. matchToken separately
 * decides whether a separator character continues a numeric token, using the separators and digit
 * count supplied by NumberParser.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.ArrayList;

final class ElementListProcessor implements FieldCodeParser {
   @Override
   public final ArrayList<Object> transformList(ArrayList<Object> items, FieldInfo fieldInfo) {
      // Passes run innermost first: dropFlagged, then dropMarkers, then groupMarkers.
      return groupMarkers(dropMarkers(dropFlagged(items)));
   }

   @Override
   public final ElementQueue transformNode(ElementQueue storyNav, FieldInfo field, String fieldCode) {
      return storyNav;
   }

   @Override
   public final boolean matchToken(char tokenChar, String fieldCode, int index, StringBuilder token) {
      char primarySeparator = NumberParser.getPrimarySeparator();
      char secondarySeparator = NumberParser.getSecondarySeparator();
      // Anything but the two separators is rejected. Once the token holds a primary separator,
      // either separator matches. Otherwise only the secondary separator can match, through
      // isFollowedByDigits; a first primary separator is rejected.
      return tokenChar != secondarySeparator && tokenChar != primarySeparator ? false : (containsChar(token, primarySeparator) ? true : isFollowedByDigits(tokenChar, fieldCode, index, secondarySeparator));
   }

   private static boolean containsChar(StringBuilder token, char tokenChar) {
      return token.toString().contains(Character.toString(tokenChar));
   }

   private static boolean isFollowedByDigits(char tokenChar, String fieldCode, int index, char separator) {
      if (tokenChar != separator) {
         return false;
      } else {
         int digitCount;
         // A digit count of zero means the separator is never accepted here.
         if ((digitCount = NumberParser.getFollowingDigitCount()) == 0) {
            return false;
         } else if (index + digitCount >= fieldCode.length()) {
            return true;
         } else {
            // Only the next digitCount characters are checked. If all are digits the separator is
            // rejected; the first non-digit makes it accepted.
            for(int offset = 0; offset < digitCount; ++offset) {
               char ch;
               if (!Character.isDigit(ch = fieldCode.charAt(index + offset + 1))) {
                  return true;
               }
            }

            return false;
         }
      }
   }

   private static ArrayList<Object> dropFlagged(ArrayList<Object> items) {
      // An empty input is returned as the same instance, while non-empty input always yields a new
      // list.
      if (items.size() == 0) {
         return items;
      } else {
         ArrayList result = new ArrayList(items.size());

         for(int i = 0; i < items.size(); ++i) {
            Object item;
            ElementKind kind;
            // An item is dropped only if it is an unlocked ElementKind with MarkerElements on both
            // sides. For example, [M, K, M] becomes [M, M]. Neighbours are read from the original
            // list, so earlier drops don't shift them.
            if ((kind = ObjectUtil.tryCast(item = items.get(i), ElementKind.class)) == null || kind.isLocked() || !isSurrounded(items, i)) {
               ListUtil.add(result, item);
            }
         }

         return result;
      }
   }

   private static boolean isSurrounded(ArrayList<Object> items, int index) {
      // Both neighbours are required, so the first and last items are never surrounded.
      return !hasPrecedingMarker(items, index) || !hasFollowingMarker(items, index) ? false : true;
   }

   private static boolean hasPrecedingMarker(ArrayList<Object> items, int index) {
      return index != 0 && items.get(index - 1) instanceof MarkerElement;
   }

   private static boolean hasFollowingMarker(ArrayList<Object> items, int index) {
      return index != items.size() - 1 && items.get(index + 1) instanceof MarkerElement;
   }

   private static ArrayList<Object> dropMarkers(ArrayList<Object> items) {
      if (items.size() == 0) {
         return items;
      } else {
         ArrayList result = new ArrayList(items.size());

         for(Object item : items) {
            if (!(item instanceof MarkerElement)) {
               ListUtil.add(result, item);
            }
         }

         return result;
      }
   }

   private static ArrayList<Object> groupMarkers(ArrayList<Object> items) {
      // Lists of zero or one item are returned unchanged, since no pair exists to separate.
      if (items.size() <= 1) {
         return items;
      } else {
         // Only lists made up entirely of these three kinds are regrouped.
         for(Object item : items) {
            if (!(item instanceof NumericValue)) {
               if (!(item instanceof FormulaFunction)) {
                  if (!(item instanceof BoundsBlend)) {
                     return items;
                  }
               }
            }
         }

         ArrayList result;
         // 2n-1 is the largest possible result, with a combiner between every pair. For example,
         // three numeric values give [N1, C, N2, C, N3], which is five entries.
         ListUtil.add(result = new ArrayList((items.size() << 1) - 1), items.get(0));

         for(int i = 1; i < items.size(); ++i) {
            // Previous is read from the result, where it is always a real item, because every
            // combiner is followed by one.
            Object previous = result.get(result.size() - 1);
            Object item = items.get(i);
            // A combiner goes between a numeric value and a preceding numeric value or line-spacing item.
            if (item instanceof NumericValue && (previous instanceof NumericValue || previous instanceof LineSpacingLayout)) {
               ListUtil.add(result, new AdditiveMaxCombiner());
            }

            ListUtil.add(result, item);
         }

         return result;
      }
   }
}
