/*
 * Computes statistics over cell collections: the min/max of numeric values, the number of distinct
 * labels per level, a flat list of hierarchical labels, counts that place one item among items
 * ordered by label and value, and box-plot summaries of values grouped by label. Label work starts
 * from sortedLabels, which orders entries by index. Each of the four instance methods keeps only
 * its last result. That result sits in a cache keyed on the identity and revision of the input
 * collection(s) plus any flag argument, so a repeat call with unchanged input returns it. The
 * static computeValueCounts is not cached.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.layout5.internal.NumericList;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.layout5.internal.SortedStrings;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

final class DataSeriesAnalyzer {
   /**
    * Single-entry caches, one per instance method; a call with another collection, a changed
    * revision or different flags overwrites the stored entry.
    */
   private RangeCache rangeCache;
   private CountCache countCache;
   private LabelCache labelCache;
   private CategoryCache groupCache;

   /**
    * Returns null for an empty collection. Otherwise min starts at Double.MAX_VALUE and max at its
    * negative, so the first value replaces both. If value type 4 yields only null items, the range
    * stays (MAX_VALUE, -MAX_VALUE).
    */
   final ValueRange getRange(CellCollection2 cells) {
      if(cells.getValueType() != 2) {
         cells.getValueType();
      }

      if(!cells.hasItems()) {
         return null;
      } else if(this.rangeCache != null && this.rangeCache.matchesInput(cells)) {
         return this.rangeCache.getRange();
      } else {
         double min = 1.7976931348623157E308D;
         double max = -1.7976931348623157E308D;
         Iterator valueIterator = cells.iterator();

         while(valueIterator.hasNext()) {
            // Value type 4 means each entry is a ValueList3 whose items are boxed doubles, with
            // null items skipped; any other type reads one NumericValue3 per entry.
            if(cells.getValueType() == 4) {
               Iterator itemIterator = ((ValueList3)valueIterator.next()).getItems().iterator();

               while(itemIterator.hasNext()) {
                  Object item;
                  if((item = itemIterator.next()) != null) {
                     double number;
                     if((number = ((Double)item).doubleValue()) < min) {
                        min = number;
                     }

                     if(number > max) {
                        max = number;
                     }
                  }
               }
            } else {
               double number;
               if((number = ((NumericValue3)valueIterator.next()).getValue()) < min) {
                  min = number;
               }

               if(number > max) {
                  max = number;
               }
            }
         }

         ValueRange range = new ValueRange(min, max);
         // Stored with the collection's current revision so the next call can reuse it.
         this.rangeCache = new RangeCache(range, cells);
         return range;
      }
   }

   /**
    * Counts distinct labels per level and sums them. Labels are compared upper-cased, so "ab" and
    * "AB" count once. Null becomes "", and empty labels count only when includeEmpty is set.
    */
   final int getCategoryCount(CellCollection2 cells, boolean includeEmpty) {
      cells.getValueType();
      if(this.countCache != null && this.countCache.matches(cells, includeEmpty)) {
         return this.countCache.getCount();
      } else {
         ArrayList sorted = sortedLabels(cells);
         DashPatternMap levels = new DashPatternMap();
         // Starts at -1 so an entry with index 0 is not a gap. Example: indices 0, 1, 3 with
         // includeEmpty set give 3 != 1 + 1, so hasGaps becomes true and stays true.
         int previousIndex = -1;
         boolean hasGaps = false;
         Iterator entryIterator = sorted.iterator();

         while(entryIterator.hasNext()) {
            ValueList3 entry = (ValueList3)entryIterator.next();
            hasGaps = hasGaps || includeEmpty && entry.getIndex() != previousIndex + 1;
            previousIndex = entry.getIndex();

            for(int level = 0; level < entry.getItems().size(); ++level) {
               String label;
               if(!StringUtil.isEmpty(label = emptyIfNull((String)entry.getItems().get(level))) || includeEmpty) {
                  SortedStrings names;
                  if((names = (SortedStrings)levels.get(level)) == null) {
                     names = new SortedStrings();
                     levels.put(level, names);
                  }

                  addUnique(names, label.toUpperCase());
               }
            }
         }

         // A gap adds one empty label to every level already present; addUnique keeps it from
         // counting twice when an empty label was already recorded.
         if(hasGaps) {
            Iterator levelIterator = levels.values().iterator();

            while(levelIterator.hasNext()) {
               SortedStrings names = (SortedStrings)levelIterator.next();
               addUnique(names, "");
            }
         }

         // Example: level 0 holding {A, B} and level 1 holding {X} give 3.
         int count = sumCounts(levels);
         this.countCache = new CountCache(count, cells, includeEmpty);
         return count;
      }
   }

   /**
    * For the item at itemIndex and the given label level, this returns five values. lowOutliers is
    * the first-seen ordinal of its label. highOutliers is how many visited items come before it
    * when ordered by label first appearance, then value, then position. nearCount is how many
    * other items have a label first seen earlier or share its label. dense says whether it is the
    * only item with its label, and total is the number of distinct labels. Returns null when its
    * label is empty and includeEmpty is false.
    */
   static DataSeriesAnalyzer.ValueCounts computeValueCounts(CellCollection2 labels, CellCollection2 values, int itemIndex, int level, boolean includeEmpty) {
      labels.getValueType();
      // A negative level counts back from the row count: level -1 with 3 rows becomes 2.
      if(level < 0) {
         level = labels.getRows().size() + level;
      }

      ChildIndexSelector selected;
      String selectedLabel = (selected = (ChildIndexSelector)labels.getItem(itemIndex)) != null?emptyIfNull((String)selected.getItems().get(level)):"";
      if(!includeEmpty && StringUtil.equals(selectedLabel, "")) {
         return null;
      } else {
         ArrayList entries = new ArrayList();
         NumericValue3 selectedValue;
         // A missing value is treated as Double.MAX_VALUE, here and for every visited item.
         double selectedNumber = (selectedValue = values.getItem(itemIndex)) != null?selectedValue.getValue():1.7976931348623157E308D;
         DataSeriesAnalyzer.ValueCounts counts;
         (counts = new DataSeriesAnalyzer.ValueCounts()).setLowOutliers(2147483647);
         counts.setDense(true);
         // Starts at -1 because the selected item's own visit adds one.
         counts.setNearCount(-1);
         int current = 0;

         // Runs to the larger of itemIndex and the last label index, so the selected position is
         // visited even past the last label; missing label items read as empty.
         while(current <= Math.max(itemIndex, labels.getLastIndex())) {
            ChildIndexSelector item;
            String label = (item = (ChildIndexSelector)labels.getItem(current)) != null?emptyIfNull((String)item.getItems().get(level)):"";
            if(includeEmpty || !StringUtil.equals(label, "")) {
               double number = values.getItem(current) != null?values.getItem(current).getValue():1.7976931348623157E308D;
               // Registers the label on first sight, so ordinals follow first appearance.
               int labelIndex = indexOfLabel(entries, label, level, current);
               if(!StringUtil.equals(label, selectedLabel)) {
                  if(labelIndex < counts.getLowOutliers()) {
                     counts.setHighOutliers(counts.getHighOutliers() + 1);
                     counts.setNearCount(counts.getNearCount() + 1);
                  }
               } else {
                  // Equal values are ordered by position: only earlier equal items count as coming
                  // before the selected one.
                  if(number < selectedNumber || current < itemIndex && MathUtils.isEqual(number, selectedNumber)) {
                     counts.setHighOutliers(counts.getHighOutliers() + 1);
                  }

                  counts.setNearCount(counts.getNearCount() + 1);
                  counts.setLowOutliers(labelIndex);
                  if(current != itemIndex) {
                     counts.setDense(false);
                  }
               }
            }

            ++current;
         }

         // Example: labels A, B, A, C with values 5, 1, 3, 2 and itemIndex 2 end with lowOutliers
         // 0, highOutliers 0 (3 is below 5), nearCount 1, dense false and total 3.
         counts.setTotal(entries.size());
         return counts;
      }
   }

   /**
    * Flattens label levels into one list in entry index order, emitting higher-numbered levels
    * before level 0 for each entry. Each call returns a new list; a cache hit fills it from the
    * stored array.
    */
   final ArrayList<DataSeriesAnalyzer.LabelEntry> getLabels(CellCollection2 cells) {
      cells.getValueType();
      ArrayList result = new ArrayList();
      if(this.labelCache != null && this.labelCache.matchesInput(cells)) {
         ListUtil.add(result, this.labelCache.getLabels());
         return result;
      } else {
         ArrayList sorted = sortedLabels(cells);
         DashPatternMap lastLabels = new DashPatternMap();
         Iterator entryIterator = sorted.iterator();

         while(entryIterator.hasNext()) {
            ValueList3 entry = (ValueList3)entryIterator.next();
            boolean added = false;

            // A level above 0 is emitted only when its label differs from the last one emitted at
            // that level, or when a higher-numbered level of this entry was emitted. Once one
            // level is emitted, every lower non-empty level follows. Example: entries (x, G) and
            // (y, G) at levels 0 and 1 give G, x, y.
            for(int level = entry.getItems().size() - 1; level >= 0; --level) {
               String label;
               if(!StringUtil.isEmpty(label = (String)entry.getItems().get(level)) && (added || !StringUtil.equals(label, (String)lastLabels.get(level)) || level == 0)) {
                  // index is the position in the flat result; sourceIndex keeps the entry's own
                  // index.
                  ListUtil.add(result, new DataSeriesAnalyzer.LabelEntry(label, result.size(), level, entry.getIndex()));
                  lastLabels.set(level, label);
                  added = true;
               }
            }
         }

         this.labelCache = new DataSeriesAnalyzer.LabelCache((DataSeriesAnalyzer.LabelEntry[])result.toArray(new DataSeriesAnalyzer.LabelEntry[0]), cells);
         return result;
      }
   }

   /**
    * Groups values by the label whose entry has the same index, then summarizes each group. Values
    * whose index has no label fall into the "" group. The cache checks both collections and
    * quartileMode.
    */
   final ArrayList<GlyphBounds> getGroups(CellCollection2 labels, CellCollection2 values, int quartileMode) {
      if(labels.getValueType() == 3) {
         values.getValueType();
      }

      ArrayList result = new ArrayList();
      if(this.groupCache != null && this.groupCache.matches(labels, values, quartileMode)) {
         ListUtil.add(result, this.groupCache.getGroups());
         return result;
      } else {
         HashMap labelsByIndex = new HashMap();
         Iterator labelIterator = labels.iterator();

         while(labelIterator.hasNext()) {
            ValueList3 entry = (ValueList3)labelIterator.next();
            entry.getItems().size();
            ObjectUtil.put(labelsByIndex, Integer.valueOf(entry.getIndex()), entry.getStringValue());
         }

         ExtensionList groups = new ExtensionList();
         Iterator valueIterator = values.iterator();

         while(valueIterator.hasNext()) {
            ValueList3 entry = (ValueList3)valueIterator.next();
            entry.getItems().size();
            String label = emptyIfNull((String)ObjectUtil.get(labelsByIndex, Integer.valueOf(entry.getIndex())));
            NumericList numbers;
            if((numbers = (NumericList)groups.get(label)) == null) {
               numbers = new NumericList();
               groups.put(label, numbers);
            }

            // Each group's list is later sorted in place by summarize.
            numbers.add(entry.getValue());
         }

         ExtensionList.EntryIterator groupIterator = groups.entries();

         while(groupIterator.moveNext()) {
            ListUtil.add(result, summarize(groupIterator.key(), (NumericList)groupIterator.value(), quartileMode));
         }

         this.groupCache = new DataSeriesAnalyzer.CategoryCache((GlyphBounds[])result.toArray(new GlyphBounds[0]), labels, values, quartileMode);
         return result;
      }
   }

   /**
    * Matches by name only, ignoring level. An absent name is appended with ordinal equal to the
    * list size, and the linear search grows with the number of distinct labels.
    */
   private static int indexOfLabel(ArrayList<DataSeriesAnalyzer.LabelEntry> entries, String name, int level, int sourceIndex) {
      for(int i = 0; i < entries.size(); ++i) {
         if(StringUtil.equals(((DataSeriesAnalyzer.LabelEntry)entries.get(i)).getName(), name)) {
            return i;
         }
      }

      DataSeriesAnalyzer.LabelEntry entry = new DataSeriesAnalyzer.LabelEntry(name, entries.size(), level, sourceIndex);
      ListUtil.add(entries, entry);
      return entry.getIndex();
   }

   private static int sumCounts(DashPatternMap<SortedStrings> levels) {
      int total = 0;

      SortedStrings names;
      for(Iterator levelIterator = levels.values().iterator(); levelIterator.hasNext(); total += names.getCount()) {
         names = (SortedStrings)levelIterator.next();
      }

      return total;
   }

   /**
    * A negative indexOf result holds the insertion point as its complement, which ~position
    * recovers. This keeps the list sorted and free of duplicates. Example: in [A, C], a result of
    * -2 inserts B at 1.
    */
   private static void addUnique(SortedStrings names, String name) {
      int position;
      if((position = names.indexOf(name)) < 0) {
         names.insert(~position, name);
      }

   }

   private static String emptyIfNull(String s) {
      return s != null?s:"";
   }

   // Box-plot statistics: whiskers, quartiles, median, mean and outlier counts.
   private static GlyphBounds summarize(String label, NumericList source, int quartileMode) {
      source.getCount();
      // A single value fills every statistic and reports no outliers.
      if(source.getCount() == 1) {
         double value = source.get(0);
         return new GlyphBounds(label, value, value, value, value, value, value, 0, 0, source.getSize());
      } else {
         // quartileMode 0 selects the strict formulas below; any other value selects the alternate
         // ones.
         boolean strict = quartileMode == 0;
         source.sort();
         int mid = source.getCount() / 2;
         // Example: sorted 1, 2, 3, 4 gives mid 2 and median (3 + 2) / 2 = 2.5.
         double median = source.getCount() % 2 == 0?(source.get(mid) + source.get(mid - 1)) / 2.0D:source.get(mid);
         double mean = 0.0D;

         for(int i = 0; i < source.getCount(); ++i) {
            mean += source.get(i);
         }

         mean /= (double)source.getCount();
         double lowerQuartile;
         double upperQuartile;
         // With two or three values, strict quartiles are midpoints between each extreme and the
         // median; otherwise they are the extremes themselves, and no outliers are reported.
         // Example: 1, 2, 3 gives 1.5 and 2.5 strict, 1 and 3 otherwise.
         if(source.getCount() <= 3) {
            int last = source.getCount() - 1;
            lowerQuartile = strict?(source.get(0) + median) / 2.0D:source.get(0);
            upperQuartile = strict?(source.get(last) + median) / 2.0D:source.get(last);
            return new GlyphBounds(label, source.get(0), lowerQuartile, median, upperQuartile, source.get(last), mean, 0, 0, source.getSize());
         } else {
            // lowerIndex and the remainder pick a weighted average of two neighbouring sorted
            // values, and upperIndex mirrors lowerIndex from the top. Example with 1..8: strict
            // gives lowerIndex 2, remainder 2, quartiles 2.75 and 6.25; otherwise lowerIndex 2,
            // remainder 0, quartiles 2.25 and 6.75.
            int lowerIndex = (mid + (strict?1:0)) / 2;
            int upperIndex = source.getCount() - 1 - lowerIndex;
            switch((source.getCount() + (strict?2:0)) % 4) {
            case 0:
               lowerQuartile = (source.get(lowerIndex) + 3.0D * source.get(lowerIndex - 1)) / 4.0D;
               upperQuartile = (source.get(upperIndex) + 3.0D * source.get(upperIndex + 1)) / 4.0D;
               break;
            case 1:
               lowerQuartile = (source.get(lowerIndex) + source.get(lowerIndex - 1)) / 2.0D;
               upperQuartile = (source.get(upperIndex) + source.get(upperIndex + 1)) / 2.0D;
               break;
            case 2:
               lowerQuartile = (3.0D * source.get(lowerIndex) + source.get(lowerIndex - 1)) / 4.0D;
               upperQuartile = (3.0D * source.get(upperIndex) + source.get(upperIndex + 1)) / 4.0D;
               break;
            case 3:
            default:
               lowerQuartile = source.get(lowerIndex);
               upperQuartile = source.get(upperIndex);
            }

            // Values beyond 1.5 interquartile ranges from the quartiles count as outliers.
            double lowerFence = lowerQuartile - 1.5D * (upperQuartile - lowerQuartile);
            int lowOutliers;
            // Counts values below the lower fence from the bottom; the first value not below it
            // becomes the lower whisker.
            for(lowOutliers = 0; source.get(lowOutliers) < lowerFence; ++lowOutliers) {
               ;
            }

            double lowerWhisker = source.get(lowOutliers);

            double upperFence = upperQuartile + 1.5D * (upperQuartile - lowerQuartile);
            int last;
            // Same scan from the top: last ends on the largest value not above the upper fence,
            // and every value after it is a high outlier. Example: 8 values with last 6 give one
            // high outlier.
            for(last = source.getCount() - 1; source.get(last) > upperFence; --last) {
               ;
            }

            double upperWhisker = source.get(last);
            int highOutliers = source.getCount() - last - 1;
            return new GlyphBounds(label, lowerWhisker, lowerQuartile, median, upperQuartile, upperWhisker, mean, lowOutliers, highOutliers, source.getSize());
         }
      }
   }

   /**
    * Copies the entries into a new list sorted ascending by getIndex, leaving the collection's own
    * order unchanged.
    */
   private static ArrayList<ValueList3> sortedLabels(CellCollection2 cells) {
      if(cells.getValueType() != 3) {
         cells.getValueType();
      }

      ArrayList entries = new ArrayList(cells.getItemCount());
      Iterator entryIterator = cells.iterator();

      while(entryIterator.hasNext()) {
         ListUtil.add(entries, (ValueList3)entryIterator.next());
      }

      Collections.sort(entries, new DataSeriesAnalyzer.IndexComparator());
      return entries;
   }

   /**
    * Like CacheBase but keyed on two collections and an int; getGroups passes labels, values and
    * quartileMode.
    */
   static final class CategoryCache {
      private CellCollection2 source;
      private int sourceRevision;
      private CellCollection2 other;
      private int otherRevision;
      private int index;
      private GlyphBounds[] groups;

      CategoryCache(GlyphBounds[] groups, CellCollection2 source, CellCollection2 other, int index) {
         this.groups = groups;
         this.source = source;
         this.sourceRevision = source.getRevision();
         this.other = other;
         this.otherRevision = other.getRevision();
         this.index = index;
      }

      final boolean matches(CellCollection2 source, CellCollection2 other, int index) {
         return this.source == source && this.sourceRevision == source.getRevision() && this.other == other && this.otherRevision == other.getRevision() && this.index == index;
      }

      final GlyphBounds[] getGroups() {
         return this.groups;
      }
   }

   static final class LabelCache extends DataSeriesAnalyzer.CacheBase {
      private DataSeriesAnalyzer.LabelEntry[] labels;

      LabelCache(DataSeriesAnalyzer.LabelEntry[] labels, CellCollection2 source) {
         super(source);
         this.labels = labels;
      }

      final DataSeriesAnalyzer.LabelEntry[] getLabels() {
         return this.labels;
      }
   }

   /**
    * Also keyed on includeEmpty, since that flag changes the count.
    */
   static final class CountCache extends DataSeriesAnalyzer.CacheBase {
      private int count;
      private boolean includeEmpty;

      CountCache(int count, CellCollection2 source, boolean includeEmpty) {
         super(source);
         this.count = count;
         this.includeEmpty = includeEmpty;
      }

      final boolean matches(CellCollection2 source, boolean includeEmpty) {
         return this.matchesInput(source) && this.includeEmpty == includeEmpty;
      }

      final int getCount() {
         return this.count;
      }
   }

   static final class RangeCache extends DataSeriesAnalyzer.CacheBase {
      private DataSeriesAnalyzer.ValueRange range;

      RangeCache(DataSeriesAnalyzer.ValueRange range, CellCollection2 source) {
         super(source);
         this.range = range;
      }

      final DataSeriesAnalyzer.ValueRange getRange() {
         return this.range;
      }
   }

   /**
    * Captures the collection reference and its revision at construction. matchesInput requires the
    * same object and an unchanged getRevision value, so an equal but distinct collection misses.
    */
   static class CacheBase {
      private CellCollection2 source;
      private int revision;

      CacheBase(CellCollection2 source) {
         this.source = source;
         this.revision = source.getRevision();
      }

      final boolean matchesInput(CellCollection2 cells) {
         return this.source == cells && this.revision == cells.getRevision();
      }
   }

   /**
    * Result of computeValueCounts; see there for what each field holds.
    */
   static final class ValueCounts {
      private int lowOutliers;
      private int total;
      private int highOutliers;
      private int nearCount;
      private boolean dense;

      final int getLowOutliers() {
         return this.lowOutliers;
      }

      final void setLowOutliers(int lowOutliers) {
         this.lowOutliers = lowOutliers;
      }

      final int getTotal() {
         return this.total;
      }

      final void setTotal(int total) {
         this.total = total;
      }

      final int getHighOutliers() {
         return this.highOutliers;
      }

      final void setHighOutliers(int highOutliers) {
         this.highOutliers = highOutliers;
      }

      final int getNearCount() {
         return this.nearCount;
      }

      final void setNearCount(int nearCount) {
         this.nearCount = nearCount;
      }

      final boolean isDense() {
         return this.dense;
      }

      final void setDense(boolean dense) {
         this.dense = dense;
      }
   }

   /**
    * index is the position in the flat list for getLabels and the first-seen ordinal for
    * indexOfLabel; depth is the label level.
    */
   static final class LabelEntry {
      private String name;
      private int index;
      private int depth;
      private int sourceIndex;

      LabelEntry(String name, int index, int depth, int sourceIndex) {
         this.name = name;
         this.index = index;
         this.depth = depth;
         this.sourceIndex = sourceIndex;
      }

      final String getName() {
         return this.name;
      }

      final int getIndex() {
         return this.index;
      }

      final int getDepth() {
         return this.depth;
      }

      final int getSourceIndex() {
         return this.sourceIndex;
      }
   }

   static final class ValueRange {
      private double min;
      private double max;

      ValueRange(double min, double max) {
         this.min = min;
         this.max = max;
      }

      final double getMin() {
         return this.min;
      }

      final double getMax() {
         return this.max;
      }
   }

   /**
    * Orders ValueList3 entries ascending by getIndex.
    */
   static final class IndexComparator implements Comparator {
      private static int compareByIndex(ValueList3 v1, ValueList3 v2) {
         return v1.getIndex() - v2.getIndex();
      }

      @Override
      public final int compare(Object o1, Object o2) {
         return compareByIndex((ValueList3)o1, (ValueList3)o2);
      }
   }
}
