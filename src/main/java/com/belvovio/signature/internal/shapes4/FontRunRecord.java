/*
 * Builds a font-run record of type 0x1050 from the font settings of a text of the given length. It
 * lists runs as pairs of start position and font index, filling gaps with the default index and
 * adding a terminator at the text's length. When only one run results, no data is written and that
 * run's font index is returned; otherwise the record data is encoded and -1 is returned.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.components.office.cells.system.util.ByteConverter;
import com.belvovio.signature.internal.components.office.cells.system.util.collections.ListUtil;

import java.util.ArrayList;
import java.util.Collections;

class FontRunRecord extends RecordBase
{
    FontRunRecord()
    {
        setRecordType(0x1050);
    }

    int buildRuns(int length, int defaultIndex, ArrayList settings)
    {
        // The caller's list is sorted in place; the overlap and gap checks below rely on the
        // comparator's order.
        Collections.sort(settings, new FontSettingComparator());
        ArrayList items = new ArrayList();
        Collections.sort(settings, new FontSettingComparator());
        int lastEnd = 0;

        for (FontSetting curSetting : (ArrayList<FontSetting>) settings)
        {
            // A setting that ends inside the previous run is skipped. One that starts inside it
            // but runs past its end adds a default-font run from the previous end.
            if (curSetting.getStartIndex() < lastEnd)
            {
                if ((curSetting.getStartIndex() + curSetting.getLength()) <= lastEnd)
                    continue;

                IndexRange sameRun = new IndexRange();
                sameRun.start = lastEnd;
                sameRun.end = defaultIndex;
                ListUtil.add(items, sameRun);
            }
            else
            {
                // A gap before this setting is covered by a run in the default font.
                if (curSetting.getStartIndex() > lastEnd)
                {
                    IndexRange defaultFont = new IndexRange();
                    defaultFont.start = lastEnd;
                    defaultFont.end = defaultIndex;
                    ListUtil.add(items, defaultFont);
                }

                IndexRange run = new IndexRange();
                run.start = curSetting.getStartIndex();

                // A setting with no font object falls back to the default index.
                if (curSetting.getFontObject() == null)
                    run.end = defaultIndex;
                else
                    run.end = curSetting.getFont().getIndex();

                ListUtil.add(items, run);
            }

            lastEnd = curSetting.getStartIndex() + curSetting.getLength();
        }

        // Text after the last setting is covered by one more default-font run.
        if (lastEnd < length)
        {
            IndexRange range = new IndexRange();
            range.start = lastEnd;
            range.end = defaultIndex;
            ListUtil.add(items, range);
        }

        // The terminator run always sits at the text length, so the list has at least one real run
        // plus this one.
        IndexRange end = new IndexRange();
        end.start = length;
        end.end = defaultIndex;
        ListUtil.add(items, end);
        int size = items.size();

        // Exactly two items means one run and the terminator, so the run's font index is returned
        // and no data is built.
        if (size == 2)
            return ((IndexRange) items.get(0)).end;

        // The layout is a 2-byte count followed by 4 bytes per run. For example, a length of 10,
        // default 0 and one setting at 3 of length 4 with font 7 give (0,0), (3,7), (7,0) and
        // (10,0): size 4 and 18 bytes.
        setDataLength((short) (2 + (size * 4)));
        data = new byte[getDataLength()];
        System.arraycopy(ByteConverter.toBytes((short) size), 0, data, 0, 2);
        int pos = 2;

        for (IndexRange curItem : (ArrayList<IndexRange>) items)
        {
            System.arraycopy(ByteConverter.toBytes((short) curItem.start), 0, data, pos, 2);
            System.arraycopy(ByteConverter.toBytes((short) curItem.end), 0, data, pos + 2, 2);
            pos = pos + 4;
        }

        return -1;
    }
}
