/*
 * Rewrites a paragraph's linked run chain into display order for bidirectional text. reorder sorts
 * the runs from first up to last into annotation, special and normal lists. splitRuns cuts the
 * normal runs into direction groups, and buildGroup splits each group into level ranges using
 * TextSegmenter levels from mapBidiLevels. orderRuns flattens these ranges, putting special and
 * annotation runs before them in left-to-right paragraphs; in right-to-left paragraphs it appends
 * them and reverses the whole list. linkRuns then rewrites the next and prev pointers and the
 * paragraph's first and last runs.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;
import com.belvovio.signature.internal.document.layout.words.internal.BidiInput;
import com.belvovio.signature.internal.document.layout.internal.BidiRun;
import com.belvovio.signature.internal.document.layout.internal.CharClass;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextSegmenter;
import com.belvovio.signature.internal.document.layout.words.ref.Ref;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

/**
 * Reorders paragraph runs for BiDi.
 */
final class RunReorderer
{
    /**
     * The result of the last reorder, read through getFirst and getLast.
     */
    private RunPart m_first;
    private RunPart m_last;
    private boolean m_rightToLeft;

    /**
     * When set, adjustComma may switch a lone comma to the Arabic comma.
     */
    private boolean m_commaAware = MergeUtil.isCommaAwareDefault();

    /**
     * Taken from the paragraph format on each reorder; a value of 1 makes adjustCommaPair apply
     * the decimal separator.
     */
    private int m_numeralFormat;

    public RunReorderer()
    {
    }


    static RunReorderer create(RunPart start, RunPart end) throws Exception
    {
        RunReorderer reorderer = new RunReorderer();
        reorderer.reorder(start, end);
        return reorderer;
    }

    /**
     * Clears node pointers of all runs.
     */
    static void releaseRuns(ParagraphNode p)
    {
        for (RunPart run = (RunPart) p.getFirstRun(); run != null; run = run.getNextRun())
            run.release();

        p.setFirst(null);
        p.setLast(null);
    }


    final RunPart getFirst() { return m_first; }
    final RunPart getLast() { return m_last; }

    private void reorder(RunPart first, RunPart last) throws Exception
    {
        RunPart prev = null;
        // The paragraph's numeral format and direction hold for every run in this call.
        ParagraphNode p = (ParagraphNode) first.getParagraph();

        m_numeralFormat = p.getFormat().getNumeralFormat();
        m_rightToLeft = p.isRightToLeft();

        ArrayList<RunPart> normalRuns = new ArrayList<RunPart>();
        ArrayList<RunPart> annotationRuns = new ArrayList<RunPart>();
        ArrayList<RunPart> specialRuns = new ArrayList<RunPart>();

        // The container may be the first run itself; otherwise it is the first run in the loop
        // that casts to Annotation2, and later runs are tested against it.
        Annotation2 annotationContainer = ObjectUtil.cast(first, Annotation2.class);

        for (RunPart run = first; run != last; run = (RunPart) run.getNext())
        {
            if (annotationContainer == null)
                annotationContainer = ObjectUtil.cast(run, Annotation2.class);

            if (annotationContainer != null && annotationContainer.isAnnotationRun(run))
                ListUtil.add(annotationRuns, run);
            else if (run.isSpecial())
                ListUtil.add(specialRuns, run);
            else
                ListUtil.add(normalRuns, run);

            prev = run;
        }

        // The loop stops before last. A last run that is a space symbol is kept out of reordering
        // and appended after ordering, so it stays at the end even after the right-to-left
        // reversal.
        if (!FieldUtil.isSpaceSymbol(last.getTypeCode()))
            ListUtil.add(normalRuns, last);

        // All three lists are empty only when first equals last and last is a space symbol; then
        // both ends are last.
        boolean reorder = normalRuns.size() > 0 || annotationRuns.size() > 0 || specialRuns.size() > 0;

        if (reorder)
        {
            ArrayList<RunPart> orderedRuns = orderRuns(normalRuns, annotationRuns, specialRuns);

            if (FieldUtil.isSpaceSymbol(last.getTypeCode()))
                ListUtil.add(orderedRuns, last);

            linkRuns(orderedRuns, p, last);
            m_first = orderedRuns.get(0);
            m_last = orderedRuns.get(orderedRuns.size() - 1);
        }
        else
        {
            FieldUtil.isSpaceSymbol(last.getTypeCode());
            m_first = m_last = last;
        }
    }

    private static void linkRuns(ArrayList<RunPart> orderedRuns, ParagraphNode p, RunPart last)
    {
        p.setFirst(orderedRuns.get(0));
        p.setLast(orderedRuns.get(orderedRuns.size() - 1));

        // Captured before the loop, because the loop overwrites last's next pointer when last is
        // among the ordered runs.
        RunPart following = last != null ? (RunPart) last.getNext() : null;

        for (int i = 0; i < orderedRuns.size(); i++)
        {
            RunPart run = orderedRuns.get(i);
            RunPart next = i < orderedRuns.size() - 1 ? orderedRuns.get(i + 1) : null;
            RunPart prev = i > 0 ? orderedRuns.get(i - 1) : null;
            run.setNext(next);
            run.setPrev(prev);
        }

        if (following != null)
        {
            p.getLast().setNext(following);
            following.setPrev(p.getLast());
        }

        // Joins the last run of the paragraph returned by getNextParagraph to this paragraph's
        // first run.
        if (p.getNextParagraph() != null)
        {
            ParagraphNode next = (ParagraphNode) p.getNextParagraph();
            next.getLast().setNext(p.getFirst());
            p.getFirst().setPrev(next.getLast());
        }
    }

    private ArrayList<RunPart> orderRuns(ArrayList<RunPart> normalRuns, ArrayList<RunPart> annotationRuns,
                                          ArrayList<RunPart> specialRuns) throws Exception
    {
        ArrayList<RunPart> orderedRuns = new ArrayList<RunPart>(normalRuns.size() + annotationRuns.size() +
            specialRuns.size());

        // In left-to-right paragraphs, special runs and then annotation runs lead the list; in
        // right-to-left paragraphs, collectRuns adds them at the end and the final reverse moves
        // them to the front.
        if (!m_rightToLeft)
        {
            ListUtil.add(orderedRuns, specialRuns);
            ListUtil.add(orderedRuns, annotationRuns);
        }

        ReversibleList<ReversibleList<ChartItemList>> splitRuns = splitRuns(normalRuns);

        for (ReversibleList<ChartItemList> group : splitRuns)
        {
            ArrayList<ChartItemList> separators = new ArrayList<ChartItemList>();
            boolean rtl = group.isReversed();

            // Items that run against the group's direction are buffered and emitted in reverse
            // before the next matching item. In a left-to-right group A(ltr) B(rtl) C(rtl) D(ltr),
            // the output is A C B D. rtl changes only for items where isReversed2 is false; other
            // items inherit the previous value.
            for (ChartItemList item : group)
            {
                if (!item.isReversed2())
                    rtl = item.isReversed();

                if (rtl != group.isReversed())
                    ListUtil.add(separators, (Object) item);
                else
                {
                    for (int i = separators.size() - 1; i >= 0; i--)
                        ListUtil.add(orderedRuns, separators.get(i));

                    separators.clear();
                    ListUtil.add(orderedRuns, item);
                }
            }

            for (int i = separators.size() - 1; i >= 0; i--)
                ListUtil.add(orderedRuns, separators.get(i));
        }

        if (m_rightToLeft)
            collectRuns(orderedRuns, annotationRuns, specialRuns);

        if (m_rightToLeft)
            Collections.reverse(orderedRuns);

        return orderedRuns;
    }

    private void collectRuns(Collection<RunPart> collection, ArrayList<RunPart> annotationRuns,
                             ArrayList<RunPart> specialRuns) throws Exception
    {
        if (specialRuns.size() > 0)
        {
            int i;

            // Walks back from the last special run until it meets one whose text is ":" or reaches
            // index 0, then adds that run and the earlier ones in forward order. For [a, ":", b,
            // c] the output is c b ":" a.
            for (i = specialRuns.size() - 1; !":".equals(specialRuns.get(i).getText()) && i > 0; i--)
                collection.add(specialRuns.get(i));

            collection.add(specialRuns.get(i));

            for (int j = 0; j < i; j++)
                collection.add(specialRuns.get(j));
        }

        if (annotationRuns.size() > 0)
        {
            // The recursive call gets empty special and annotation lists, so only the normal-run
            // path runs for the annotation runs.
            ArrayList<RunPart> orderedAnnotationRuns = orderRuns(annotationRuns, new ArrayList<RunPart>(), new ArrayList<RunPart>());

            for (int i = orderedAnnotationRuns.size() - 1; i >= 0; i--)
                collection.add(orderedAnnotationRuns.get(i));
        }
    }


    /// returns chartItems organized into groups by level and writing direction
    private ReversibleList<ReversibleList<ChartItemList>> splitRuns(ArrayList<RunPart> runs) throws Exception
    {
        ReversibleList<ReversibleList<ChartItemList>> chartItems = new ReversibleList<ReversibleList<ChartItemList>>(m_rightToLeft);
        if (runs.size() == 0)
            return chartItems;

        boolean isInReordering = false;
        boolean groupRtl = false;
        int groupStart = 0;

        for (int i = 0; i < runs.size(); i++)
        {
            RunPart r = runs.get(i);
            // Runs of type 25604 can start the first group but are ignored once grouping has
            // begun.
            boolean isSpecialSymbol = r.getTypeCode() == 25604;
            boolean addEmpty = isReorderable(r) || isSpecialSymbol;

            if (addEmpty)
            {
                if (isSpecialSymbol && isInReordering)
                    continue;

                // The run's own direction is used unless its charset is 5121 or it is a 25604 run;
                // then the paragraph direction is used.
                boolean rtl = r.getCharset() != 5121 && !isSpecialSymbol ? r.isRtl() : m_rightToLeft;
                // A change of direction closes the group just before this run. With directions L L
                // R R L the groups are 0..1, 2..3 and 4..4. Runs that decide nothing join the open
                // group.
                if (isInReordering && rtl != groupRtl)
                {
                    chartItems.add(buildGroup(runs, groupStart, i - 1, groupRtl));
                    groupRtl = rtl;
                    groupStart = i;
                }
                if (!isInReordering)
                {
                    groupRtl = rtl;
                    isInReordering = true;
                }
            }
        }
        // The final group is always added, even when no run set a direction, in which case
        // groupRtl is false.
        chartItems.add(buildGroup(runs, groupStart, runs.size() - 1, groupRtl));
        return chartItems;
    }

    private ReversibleList<ChartItemList> buildGroup(ArrayList<RunPart> runs, int start, int end,
                                                 boolean rtl) throws Exception
    {
        HashMap<RunPart, BidiRun> bidiLevelsMap = mapBidiLevels(runs, start, end, rtl);
        // If no run received a level, the whole span becomes one range in the group direction.
        if (bidiLevelsMap.size() == 0)
        {
            ChartItemList range = new ChartItemList(rtl);
            for (int i = start; i <= end; i++)
                range.add(runs.get(i));

            return new ReversibleList<ChartItemList>(range);
        }
        ReversibleList<ChartItemList> list = new ReversibleList<ChartItemList>(rtl);
        int prevIndex = -1;
        RunPart prevRun = null;
        boolean prevRtl = false;
        boolean prevIsEmbed = false;
        for (int i = start; i <= end; i++)
        {
            RunPart r = runs.get(i);
            if (!bidiLevelsMap.containsKey(r))
                continue;

            boolean runRtl = bidiLevelsMap.get(r).isRightToLeft();
            int level = bidiLevelsMap.get(r).getLevel();

            TextRun2 tr = ObjectUtil.cast(r, TextRun2.class);
            // Comma handling applies only to single-character text runs. The pair check needs the
            // previous run that had a level.
            if (tr != null && r.getText().length() == 1)
            {
                adjustComma(tr, level);
                if (prevRun != null)
                {
                    adjustCommaPair(tr, level, prevRun, bidiLevelsMap.get(prevRun).getLevel());
                }
            }

            prevRun = r;

            if (prevIndex == -1)
            {
                // The first range starts at the group's start, not at i, so leading runs without a
                // level fall into it.
                prevIndex = start;
                prevRtl = runRtl;
                prevIsEmbed = isEmbeddingLevel(level);
            }
            else
            {
                // Ranges are index spans, so skipped runs without a level stay inside whichever
                // range covers them.
                if (needsNewGroup(level, runRtl, prevRtl, prevIsEmbed))
                {
                    ChartItemList range = new ChartItemList(runs, prevIndex, i - prevIndex, prevRtl, prevIsEmbed);
                    list.add(range);
                    prevIndex = i;
                    prevRtl = runRtl;
                    prevIsEmbed = isEmbeddingLevel(level);
                }
            }

            // Only runs that have a level get their direction set from the analysis.
            r.setRightToLeft(runRtl);
        }
        ChartItemList range = new ChartItemList(runs, prevIndex, end - prevIndex + 1, prevRtl, prevIsEmbed);
        list.add(range);
        return list;
    }

    private void adjustComma(TextRun2 tr, int level) throws Exception
    {
        char ch = tr.getText().charAt(0);
        // Applies only at a nonzero level that is neither 3 nor 6.
        if (m_commaAware && ch == ',' &&
            !isEmbeddingLevel(level) && level != 0)
            tr.useArabicComma();
    }

    private void adjustCommaPair(TextRun2 tr, int level, RunPart prevRun, int prevLevel) throws Exception
    {
        char ch = tr.getText().charAt(0);
        int cc = CharClass.classify(ch);
        // Both runs must sit at embedding levels (3 or 6), and the character must be of class 7 or
        // 4.
        if (prevRun != null && isEmbeddingLevel(prevLevel) && isEmbeddingLevel(level) && isPunctuationClass(cc))
        {
            applyFontName(tr, prevRun.getProperties());
            if (m_numeralFormat == 1)
                tr.applyDecimalSeparator();
        }
    }

    private static HashMap<RunPart, BidiRun> mapBidiLevels(ArrayList<RunPart> list, int startIndex, int endIndex,
        boolean paragraphRtl) throws Exception
    {
        int count = endIndex - startIndex + 1;
        int[] indexes = new int[count];
        BidiInput[] inputs = new BidiInput[count];

        int index = 0;
        for (int i = startIndex; i <= endIndex; i++)
        {
            RunPart r = list.get(i);
            if (isReorderable(r))
            {
                boolean isBold = MergeUtil.hasBoldFlag(r.getStyleFlags());
                boolean isItalic = MergeUtil.hasItalicFlag(r.getStyleFlags());
                // Runs of type 12803 are analysed as a tab character rather than their own text.
                String text = r.getTypeCode() == 12803 ? "\t" : r.getText();
                inputs[index] = new BidiInput(text, isBold, isItalic);
                // indexes maps each analysis input back to its position in list.
                indexes[index] = i;
                index++;
            }
        }

        HashMap<RunPart, BidiRun> map = new HashMap<RunPart, BidiRun>();
        if (index > 0)
        {
            Ref inputsRef = new Ref(inputs);
            // Trims the arrays to the inputs actually filled, since unreorderable runs leave
            // trailing slots empty.
            ArrayUtil2.truncate(inputsRef, index);
            inputs = (BidiInput[]) inputsRef.get();

            BidiRun[] runs = TextSegmenter.analyze(inputs, paragraphRtl, false, false);
            int length = runs.length;
            for (int j = 0; j < length; j++)
            {
                BidiRun br = runs[j];
                int i = indexes[br.getIndex()];

                // If several analysis results point to the same run, only the first one is kept.
                if (!map.containsKey(list.get(i)))
                    ObjectUtil.put(map, list.get(i), br);
            }
        }

        return map;
    }

    private static boolean needsNewGroup(int level, boolean runRtl, boolean prevRtl, boolean prevEmbed)
    {
        // After an embedding-level range, any non-embedding run starts a new range. Otherwise an
        // embedding level after a left-to-right range continues it, and a direction change starts
        // a new one. For example, prev level 3 with current level 2 gives true; a left-to-right
        // non-embedding prev with current level 6 gives false.
        if (prevEmbed)
        {
            if (!isEmbeddingLevel(level))
                return true;
        }
        else if (isEmbeddingLevel(level) && !prevRtl)
            return false;
        else if (runRtl != prevRtl)
            return true;

        return false;
    }

    private static boolean isReorderable(RunPart r) throws Exception
    {
        boolean result = FieldUtil.isPrintableSymbol(r.getTypeCode()) ||
            r.getTypeCode() == 10754 ||
            r.getTypeCode() == 12803;

        // Needs one of the accepted type codes and text that passes isValidText.
        if (result && StringUtil2.isValidText(r.getText()))
            return true;
        return false;
    }

    private static void applyFontName(RunPart r, RunProperties effectiveProps) throws Exception
    {
        if (r.getTypeCode() == 9217)
            StringUtil2.isValidText(r.getText());

        boolean isSymbolChar = ObjectUtil.isSymbolChar(r.getText().charAt(0));

        // Only when the font sizes match. A non-symbol character takes the previous run's font
        // name if it differs; a symbol character gets Times New Roman unless it already has it.
        if (effectiveProps.getEffectiveSize() == r.getProperties().getEffectiveSize() &&
            (!isSymbolChar && !StringUtil.sameName(effectiveProps.getName(), r.getProperties().getName()) ||
             isSymbolChar && !"Times New Roman".equals(r.getProperties().getName())))
        {
            RunProperties properties = RunProperties.copyOf(effectiveProps);

            if (isSymbolChar)
                properties.setName("Times New Roman");

            r.setProperties(RunProperties.intern(properties));
            // The properties are interned after the change, and the run's level is reset to
            // Integer.MIN_VALUE.
            r.resetLevel(Integer.MIN_VALUE);
        }
    }

    private static boolean isEmbeddingLevel(int level)
    {
        if (level != 3 && level != 6)
            return false;

        return true;
    }

    private static boolean isPunctuationClass(int cc)
    {
        if (cc != 7 && cc != 4)
            return false;

        return true;
    }
}
