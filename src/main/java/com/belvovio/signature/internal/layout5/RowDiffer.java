/*
 * Pairs table rows from an old and a new row list and decides which rows count as inserted or
 * deleted. diffRows wraps both lists in DocumentComparer2 instances for the ContentCursor base,
 * then collectRowChanges calls prepare and reads pairCounts. pairCounts grows only in
 * advanceMatched, which adds the number of matched characters for each old/new row pair. Pairs are
 * ranked by that total, the best ones mark rows as kept, and unmarked rows on the longer side are
 * reported until both sides would have equal counts. The other cursor callbacks only move the A
 * and B positions.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharMap;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

final class RowDiffer extends ContentCursor {
  /**
   * Maps packed row-pair keys to their total matched length.
   */
  private CharMap pairCounts = new CharMap();

  static void diffRows(ArrayList<Row> oldRows, ArrayList<Row> newRows, ArrayList<Row> inserted, ArrayList<Row> deleted,
                       ComparisonSettings settings) throws Exception {
    ArrayList nodesA;
    nodesA = new ArrayList();
    ObjectUtil.addAll(nodesA, oldRows);
    ArrayList nodesB;
    nodesB = new ArrayList();
    ObjectUtil.addAll(nodesB, newRows);
    RowDiffer differ;
    differ = new RowDiffer(nodesA, nodesB, settings);
    differ.collectRowChanges(oldRows, newRows, inserted, deleted);
  }

  private RowDiffer(ArrayList<Node> nodesA, ArrayList<Node> nodesB, ComparisonSettings settings)
      throws Exception {
    super(new DocumentComparer2(nodesA, settings), new DocumentComparer2(nodesB, settings), settings);
  }

  private void collectRowChanges(ArrayList<Row> oldRows, ArrayList<Row> newRows, ArrayList<Row> inserted,
                                 ArrayList<Row> deleted) throws Exception {
    boolean warned;
    int countA;
    int countB;
    boolean insertMode;
    int matchCount;
    warned = SpecialCharEscaper.warned;
    countA = oldRows.size();
    countB = newRows.size();
    prepare();
    // Insert mode applies when the new list is longer. With equal lengths the delete branch runs
    // and reports nothing, because its loops end at once.
    insertMode = countA < countB;
    // When no row pair matched, rows are assigned by position: for example, 2 old and 5 new rows
    // insert new rows 2, 3 and 4.
    if (pairCounts.getCount() == 0) {
      if (insertMode) {
        for (int i = countA; i < countB; i++) {
          ListUtil.add(inserted, newRows.get(i));
        }
      } else {
        for (int i = countB; i < countA; i++) {
          ListUtil.add(deleted, oldRows.get(i));
        }
      }
      return;
    }
    SpecialCharEscaper.log("\n{Similarity Data}");
    SpecialCharEscaper.enterScope();
    CharMap.CharMapIterator iterator = pairCounts.iterator();
    while (iterator.moveNext()) {
      // Each line decodes the key into "old index -> new index: score".
      SpecialCharEscaper.log(StringUtil.format("{0} -> {1}: {2}", iterator.getKey() % 10000,
          iterator.getKey() / 10000, iterator.getValue()));
    }
    SpecialCharEscaper.exitScope();
    Match2[] matches = new Match2[pairCounts.getCount()];
    int[] index = new int[1];
    CharMap.CharMapIterator iterator2 = pairCounts.iterator();
    while (iterator2.moveNext()) {
      matches[index[0]++] = new Match2(iterator2.getKey(), iterator2.getValue());
    }
    Match2[] matchesAlias;
    matchesAlias = matches;
    {
      MatchComparator temp;
      temp = new MatchComparator();
      // Sorts by score descending, with ties broken by the larger key first, so the strongest
      // pairings come first.
      Arrays.sort(matches, temp);
    }
    // Only as many pairs are taken as the shorter side has rows.
    matchCount = Math.min(Math.min(countA, countB), matches.length);
    StringSet usedIndices;
    usedIndices = new StringSet();
    for (int k = 0; k < matchCount; k++) {
      int oldIndex;
      oldIndex = matches[k].key % 10000;
      int storedValue;
      storedValue = matches[k].key / 10000;
      // Records the row index on the side being filtered: new rows in insert mode, old rows
      // otherwise.
      usedIndices.add(insertMode ? storedValue : oldIndex);
    }
    int inserts = 0;
    if (insertMode) {
      inserts = 0;
      // Example: with 2 old and 4 new rows, where new indices 0 and 2 are matched, rows 1 and 3
      // are inserted, and the loop stops once 2 + 2 reaches 4.
      for (int i = 0; i < countB; i++) {
        if (countA + inserts >= countB) {
          break;
        }
        int counter;
        {
          counter = newRows.get(i).getIndex();
        }
        if (!usedIndices.contains(counter)) {
          ListUtil.add(inserted, newRows.get(i));
          ++inserts;
        }
      }
    } else {
      int deletes = 0;
      for (int i = 0; i < countA; i++) {
        if (countA - deletes <= countB) {
          break;
        }
        int rowIndex;
        {
          rowIndex = oldRows.get(i).getIndex();
        }
        if (!usedIndices.contains(rowIndex)) {
          ListUtil.add(deleted, oldRows.get(i));
          ++deletes;
        }
      }
    }
  }

  @Override
  protected final int skipRows(int count) {
    setPosB(getPosB() + count);
    return 0;
  }

  @Override
  protected final void skipColumns(int count) {
    setPosA(getPosA() + count);
  }

  @Override
  protected final void advanceMatched(int count) {
    int matchKey;
    if (count > 0) {
      // Key packs the first row index plus the second row index times 10000.
      matchKey = ((Row) getNodeA().getAncestor(6)).getIndex()
          + ((Row) getNodeB().getAncestor(6)).getIndex() * 10000;
      // Totals accumulate: matches of 4 and 6 characters between old row 3 and new row 5 leave 10
      // under key 50003, which % 10000 and / 10000 split back into 3 and 5.
      this
          .pairCounts
          .set(matchKey, pairCounts.containsKey(matchKey) ? pairCounts.get(matchKey) + count : count);
    }
    setPosA(getPosA() + count);
    setPosB(getPosB() + count);
  }

  @Override
  protected final int skipChar(char ch) {
    setPosB(getPosB() + 1);
    return 0;
  }

  @Override
  protected final void skipCharRight(char ch) {
    setPosA(getPosA() + 1);
  }

  @Override
  protected final void consumeChar(char ch) {
    setPosA(getPosA() + 1);
    setPosB(getPosB() + 1);
  }

  @Override
  protected final boolean isComparable() {
    return false;
  }

  final static class Match2 {
    public int key;
    public int score;

    public Match2(int key, int score) {
      this.key = key;
      this.score = score;
    }
  }

  final static class MatchComparator implements Comparator {
    private MatchComparator() {
    }

    /**
     * Example: scores 10 and 7 order the 10 first; equal scores fall back to the larger key.
     */
    private static int compareMatches(Match2 first, Match2 second) {
      int result;
      {
        result = ObjectUtil.compare(second.score, first.score);
      }
      if (result == 0) {
        result = ObjectUtil.compare(second.key, first.key);
      }
      return result;
    }

    @Override
    public final int compare(Object x, Object y) {
      return compareMatches((Match2) x, (Match2) y);
    }
  }
}
