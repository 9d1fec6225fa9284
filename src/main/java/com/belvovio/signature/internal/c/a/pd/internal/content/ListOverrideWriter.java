/*
 * Turns each numbering item into a list record the first time its label appears or whenever its
 * number breaks the consecutive sequence, and otherwise reuses the level assigned earlier. A new
 * record is built from the run produced by the text-run writer and appended to the page's stream.
 * It is paired with a pattern header in the page's data table, and its 1-based descriptor position
 * becomes the item's level. The two maps and the counter persist across calls, so results depend
 * on call order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content;

import com.belvovio.signature.internal.c.a.pd.internal.binary.CountedBytes;
import com.belvovio.signature.internal.c.a.pd.internal.binary.DataTable2;
import com.belvovio.signature.internal.c.a.pd.internal.binary.EntryTable;
import com.belvovio.signature.internal.c.a.pd.internal.binary.FontRecord;
import com.belvovio.signature.internal.c.a.pd.internal.binary.ItemListRecord;
import com.belvovio.signature.internal.c.a.pd.internal.binary.PatternHeader;
import com.belvovio.signature.internal.c.a.pd.internal.binary.PatternItem;
import com.belvovio.signature.internal.c.a.pd.internal.binary.SprmEntry;
import com.belvovio.signature.internal.c.a.pd.internal.binary.SprmGroupList;
import com.belvovio.signature.internal.c.a.pd.internal.text2.Numbering;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ListOverrideWriter
{
    /**
     * Counts the records created so far; it offsets the size and timestamp so that successive new
     * records get different values.
     */
    private long counter = 0;
    
    /**
     * Last number seen for each label; a later item continues that label only if its number is
     * exactly one higher.
     */
    private Map<String, Integer> numbers = new HashMap<String, Integer>();

    
    /**
     * Level assigned to each label's latest record; it is filled in the same step as numbers, so
     * any label found in numbers is also here.
     */
    private Map<String, Short> indices = new HashMap<String, Short>();

    public void write(Numbering number, RenderContext2 context, TextRunWriter runWriter, boolean deleted)
    {
        boolean newRecord = false;
        if (!numbers.containsKey(number.getLabel()))
        {
            newRecord = true;
        }
        else
        {
            int prevNum = numbers.get(number.getLabel());
            // Example: numbers 1, 2, 4 under one label give a new record for 1, reuse for 2, and a
            // new record for 4 because 4 is not 2 + 1.
            if (number.getNumber() != prevNum + 1)
            {
                newRecord = true;
            }
            else
            {
                // Advancing the stored number lets the next consecutive item continue the same
                // record.
                numbers.put(number.getLabel(), number.getNumber());
            }
        }
        
        
        if (newRecord)
        {
            // The count of null characters in the label sets the first level-data byte, so a label
            // with two of them gives 3.
            int length = StringHelper.countChar(number.getLabel(), '\0');
            
            FontRecord fontRecord = new FontRecord();
            fontRecord.setSize(1309000000 + (int)(counter & 0xffffffffL));
            fontRecord.setTimestamp(1608000000 + (counter & 0xffffffffL));
            fontRecord.setCompact(true);
            fontRecord.setFlagged(false);
            fontRecord.setExtended(true);
            fontRecord.setValues(new short[] { 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095 });
            fontRecord.setEntries(new EntryTable[1]);
            fontRecord.getEntries()[0] = new EntryTable();
            
            fontRecord.getEntries()[0].getHeader().setListId(number.getNumber());
            fontRecord.getEntries()[0].getHeader().setFlags((byte) 0);
            fontRecord.getEntries()[0].getHeader().setStyle((byte) 0);
            fontRecord.getEntries()[0].getHeader().setHidden(false);
            fontRecord.getEntries()[0].getHeader().setRestart(false);
            fontRecord.getEntries()[0].getHeader().setLegal(false);
            fontRecord.getEntries()[0].getHeader().setSimple(false);
            fontRecord.getEntries()[0].getHeader().setHybrid(false);
            fontRecord.getEntries()[0].getHeader().setLevelData(
                new byte[] { (byte) (length + 1), 0, 0, 0, 0, 0, 0, 0, 0 });
            fontRecord.getEntries()[0].getHeader().setType((byte) 2);
            fontRecord.getEntries()[0].getHeader().setStartAt(0);
            fontRecord.getEntries()[0].getHeader().setFormat((byte) 0);
            fontRecord.getEntries()[0].getHeader().setAlignment((byte) 0);
            fontRecord.getEntries()[0].setFirstList(new ArrayList<SprmEntry>());
            // The one-element array receives the run record built by the text-run writer, and that
            // record's entries become this entry's second list.
            ItemListRecord[] holder = new ItemListRecord[1];
            runWriter.buildTextRun(number, context, deleted, holder);
            ItemListRecord listRecord = holder[0];
            fontRecord.getEntries()[0].setSecondList(listRecord.getEntries());
            String label = number.getLabel();
            fontRecord.getEntries()[0].setTrailer(new CountedBytes());
            fontRecord.getEntries()[0].getTrailer().setData(EncodingHelper.getEncoding().getBytes(label));
            // The count is the label's character count taken before encoding, while the data holds
            // the encoded bytes.
            fontRecord.getEntries()[0].getTrailer().setCount(label.length());
            
            // The page's stream and data table are created on first use, so the first record on a
            // page starts both.
            if (context.getPage().getStream() == null)
            {
                context.getPage().setStream(new SprmGroupList());
            }
            
            context.getPage().getStream().getEntries().add(fontRecord);
            
            PatternHeader patternHeader = new PatternHeader();
            patternHeader.setLength(fontRecord.getSize());
            patternHeader.setCount((byte) 0);
            patternHeader.setMode((byte) 0);
            patternHeader.setStyle((byte) 0);
            patternHeader.setItems(new PatternItem[] {});
            if (context.getPage().getDataTable() == null)
            {
                context.getPage().setDataTable(new DataTable2());
            }
            
            context.getPage().getDataTable().getDescriptors().add(patternHeader);

            numbers.put(number.getLabel(), number.getNumber());
            
            // The level is the descriptor count after adding, so it is 1-based: the first header
            // on a page gives level 1.
            number.setLevel((short)context.getPage().getDataTable().getDescriptors().size());
            
            indices.put(number.getLabel(), number.getLevel());

            // Only new records advance the counter.
            counter++;
        }
        else
        {
            // A continuing item takes the level stored when its label's record was made.
            number.setLevel(indices.get(number.getLabel()));
        }
    }
}
