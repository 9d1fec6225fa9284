package com.belvovio.signature.internal.c.a.pd.internal.content;

import com.belvovio.signature.internal.c.a.pd.internal.binary.BlockDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.binary.IndexedBlock;
import com.belvovio.signature.internal.c.a.pd.internal.binary.ItemList;
import com.belvovio.signature.internal.c.a.pd.internal.binary.Operand;
import com.belvovio.signature.internal.c.a.pd.internal.binary.PairRecord;
import com.belvovio.signature.internal.c.a.pd.internal.binary.ShortRecord;
import com.belvovio.signature.internal.c.a.pd.internal.binary.SmallEntryTable;
import com.belvovio.signature.internal.c.a.pd.internal.binary.SprmEntry;
import com.belvovio.signature.internal.c.a.pd.internal.binary.SprmType;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.DocumentContext;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.PieceTable;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.RunsSource;
import com.belvovio.signature.internal.c.a.pd.internal.process.Trace;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RunIndexTable implements RunsSource
{
    /**
     * Is used to facilitate search of runs.
     */
    private final List<Long> starts;

    /**
     * Contains indexes that point to properties of each run.
     */
    private final List<Integer> runIndexes;

    /**
     * Per each run, holds a duck-typed merge of sprms.
     */
    private final List<ItemList> properties;

    private final PieceTable pieceTable;
    private boolean pendingFirst = true;
    private int removeCount = 0;
    private int indexBase = 0;

    /**
     * Creates new run index PLCF.
     * @param pieceTable Piece table that defines CP map.
     */
    public RunIndexTable(PieceTable pieceTable)
    {
        starts = new ArrayList<Long>();
        runIndexes = new ArrayList<Integer>();
        properties = new ArrayList<ItemList>();
        starts.add(0L);
        starts.add(0L);
        runIndexes.add(0);
        properties.add(new ItemList());

        this.pieceTable = pieceTable;
        pieceTable.getPieces().add(this);
    }

    public void markForRemoval()
    {
        removeCount = starts.size() - 1;
    }

    public void removeMarked()
    {
        indexBase += removeCount;
        starts.subList(0, removeCount).clear();
        runIndexes.subList(0, removeCount).clear();
        properties.subList(0, removeCount).clear();
    }

    /**
     * CP starts for all runs.
     */
    public List<Long> getStarts()
    {
        return starts;
    }

    /**
     * Contains indexes that point to properties of each run.
     */
    public List<Integer> getRunIndexes()
    {
        return runIndexes;
    }

    /**
     * Holds a duck-typed merge of sprms.
     */
    List<ItemList> getProperties()
    {
        return properties;
    }

    @Override
    public boolean equals(Object obj)
    {
        RunIndexTable oth = TypeConverter.castTo(obj, RunIndexTable.class);
        if (oth == null)
        {
            return false;
        }

        if (this.starts.size() != oth.starts.size() || this.properties.size() != oth.properties.size()
            || this.runIndexes.size() != oth.runIndexes.size())
        {
            return false;
        }

        for (int i = 0; i < this.starts.size(); i++)
        {
            if (!this.starts.get(i).equals(oth.starts.get(i)))
            {
                return false;
            }
        }

        for (int i = 0; i < this.properties.size(); i++)
        {
            if (!this.properties.get(i).equals(oth.properties.get(i)))
            {
                return false;
            }
        }

        for (int i = 0; i < this.runIndexes.size(); i++)
        {
            if (!this.runIndexes.get(i).equals(oth.runIndexes.get(i)))
            {
                return false;
            }
        }

        return true;
    }

    private void clearAll()
    {
        starts.clear();
        runIndexes.clear();
        properties.clear();
    }

    public List<Long> getStartPositions()
    {
        return starts;
    }

    public static short measureSize(ItemList props)
    {
        short length = 2;
        for (SprmEntry item : props.getItems())
        {
            length += item.getSize();
        }
        return length;
    }

    private int intern(ItemList props)
    {
        int id = -1;
        for (int i = 0; i < properties.size(); i++)
        {
            if (props.equals(properties.get(i)))
            {
                id = i;
            }
        }
        
        if (id == -1)
        {
            id = properties.size();
            properties.add(props);
        }
        
        return id;
    }

    /**
     * Creates a run around particular CP.
     * @param cp Character position.
     * @param itemList Properties for the run that has to be created.
     */
    public void putRun(long cp, ItemList itemList)
    {
        int index = Collections.binarySearch(starts, cp);
        if (index >= 0)
        {
            // Overwrites existing property
            runIndexes.set(index, intern(itemList));
            return;
        }

        index = ~index;
        starts.add(index, (long) cp);
        runIndexes.add(index, intern(itemList));
    }

    /**
     * Get properties of run at particular cp.
     * @param cp Character position.
     */
    public ItemList getRunProperties(long cp)
    {
        return properties.get(runIndexAt(cp));
    }

    /**
     * Get index of run at particular CP.
     * @param cp Character position.
     * @return Returns index of the run's properties.
     */
    public int runIndexAt(long cp)
    {
        return runIndexes.get(findRunSlot(cp)) - indexBase;
    }

    /**
     * Get index of run at particular CP.
     * @param cp Character position.
     * @return Returns index of run in starts/runs.
     */
    public int findRunSlot(long cp)
    {
        long slot = Collections.binarySearch(starts, cp);
        if (slot < 0)
        {
            slot = ~slot;
            slot--;
        }

        if (slot == -1)
        {
            slot ^= 0xFFFFFFFFFFFFFFFFL;
        }
        if (runIndexes.size() == slot && slot != 0)
        {
            slot--;
        }

        return TypeConverter.truncate(slot, 11);
    }

    public void write(DocumentContext context)
    {
        SmallEntryTable entryTable = new SmallEntryTable(0);
        Map<Integer, Long> positions = new HashMap<Integer, Long>();
        List<Integer> indexes = new ArrayList<Integer>();
        short blockSize = 0;

        MemoryStream2 blockStream = new MemoryStream2();
        IndexedBlock block = new IndexedBlock();

        for (int i = 0; i < runIndexes.size(); i++)
        {
            short newLength = 0;
            if (!positions.containsKey(runIndexes.get(i)))
            {
                newLength = measureSize(properties.get(runIndexes.get(i) - indexBase));
            }
            if (newLength > 0x01C2)
            {
                // Too large for a block: move the properties out and reference them by position
                int pos = (int) context.getFormatting().getStream().getPosition();

                ItemList prop = properties.get(runIndexes.get(i) - indexBase);
                context.getFormatting().setLimit((short) (newLength - 2));
                prop.compact = true;
                prop.writeTo(context.getFormatting());

                ItemList glob = new ItemList();
                glob.setCount(0);
                glob.getItems().add(Operand.create(26182, pos));
                properties.set(runIndexes.get(i) - indexBase, glob);
                newLength = measureSize(glob);
            }

            short itemSize = 17;
            if (newLength != 0)
            {
                short add = (short) (itemSize + newLength);
                if (newLength % 2 == 0)
                {
                    add += 1;
                }
                else
                {
                    add += 2;
                }

                itemSize = add;
            }

            if (blockSize + itemSize + 4 + 1 > 0x01FF && itemSize + 4 + 1 <= 0x01FF)
            {
                block.getKeys().add(pieceTable.getPositionOf(starts.get(i)));
                flushBlock(context.getWriter(), entryTable, positions, indexes, blockStream, block);
                indexes.clear();
                positions.clear();
                blockSize = 0;
                blockStream = new MemoryStream2();
                block = new IndexedBlock();
                i--;
            }
            else
            {
                if (newLength != 0)
                {
                    BinaryWriter2 writer = new BinaryWriter2(blockStream);
                    if (blockStream.getPosition() % 2 != 0)
                    {
                        ByteUtils.writeByte(writer, (short) 0);
                    }

                    long pos = blockStream.getPosition();
                    if (newLength % 2 == 0)
                    {
                        short bytes = (short) (newLength >> 1);
                        ByteUtils.writeByte(writer, (short) 0);
                        ByteUtils.writeByte(writer, bytes);
                    }
                    else
                    {
                        ByteUtils.writeByte(writer, (short) ((newLength >> 1) + 1));
                    }

                    properties.get(runIndexes.get(i) - indexBase).writeTo(writer);
                    positions.put(runIndexes.get(i), pos);
                }

                block.getKeys().add(pieceTable.getPositionOf(starts.get(i)));
                indexes.add(runIndexes.get(i));
                blockSize = (short) ((int) (indexes.size() * 17 + blockStream.getLength()) + 1);
            }
        }

        if (blockSize < 0x01FF)
        {
            block.getKeys().add(pieceTable.getPositionOf(starts.get(starts.size() - 1)));
            flushBlock(context.getWriter(), entryTable, positions, indexes, blockStream, block);
        }

        context.setEntryTable(entryTable);
    }

    private static void flushBlock(BinaryWriter2 writer, SmallEntryTable entryTable,
        Map<Integer, Long> positions, List<Integer> indexes, MemoryStream2 blockStream, IndexedBlock block)
    {
        long blockStart = writer.getBaseStream().getPosition();
        block.setEntryCount((short) indexes.size());
        int metadataSize = indexes.size() * 17 + 4;
        if (metadataSize % 2 != 0)
        {
            metadataSize += 1;
        }

        for (int j = 0; j < indexes.size(); j++)
        {
            ShortRecord timesTwo = new ShortRecord();
            timesTwo.setValue((short) (int) ((positions.get(indexes.get(j)) + metadataSize) / 2L));
            block.getEntries().add(timesTwo);
        }

        block.writeTo(writer);
        writer.getBaseStream().setPosition(blockStart + metadataSize);
        writer.write(blockStream.getBuffer());
        writer.getBaseStream().setPosition(blockStart + 0x0200);

        BlockDescriptor desc = new BlockDescriptor();
        desc.setBlockIndex((int) (blockStart >> 9));
        entryTable.getEntries().add(desc);
        if (entryTable.getKeys().size() == 0)
        {
            entryTable.getKeys().add(block.getKeys().get(0));
        }

        entryTable.getKeys().add(block.getKeys().get(block.getKeys().size() - 1));
    }

    private int indexOfProperties(ItemList props)
    {
        for (int i = 0; i < properties.size(); i++)
        {
            if (properties.get(i).equals(props))
            {
                return i;
            }
        }

        return -1;
    }

    public void traceRuns()
    {
        for (int i = 0; i < runIndexes.size(); i++)
        {
            String runText = StringHelper.replace(
                StringHelper.replace(
                    StringHelper.replace(
                        StringHelper.replace(
                            pieceTable.substring(starts.get(i).intValue(),
                                (int) (starts.get(i + 1) - starts.get(i))), "\r", "\\r"), "\u0007", "\\a"), "\t", "\\t"), "\u0001", "\\u0001");
            Trace.writeMessage(StringHelper.format("text: {0}, range {1} - {2}",
                new Object[] { runText, starts.get(i), starts.get(i + 1) }));
            dumpProperties(properties.get(runIndexes.get(i)));
        }
    }

    private static void dumpProperties(ItemList props)
    {
        Trace.writeMessage(StringHelper.concat(new String[] { "len: ", IntParser.toText(props.getItems().size()) }));
        Trace.writeMessage(StringHelper.concat(new String[] { "Istd: ", IntParser.toText(props.getCount()) }));
        for (SprmEntry item : props.getItems())
        {
            Trace.writeMessage(StringHelper.concat(new String[] { "SPRM: ", EnumBase.getName(SprmType.class, item.getOperandHeader().toInt()) }));
            Trace.writeMessage(StringHelper.concat(new String[] { "Operand: ", BitConverter2.getString(item.getOperandBytes()) }));
        }
    }

    public SprmEntry[] getSprms(int opCode)
    {
        List<SprmEntry> retVal = new ArrayList<SprmEntry>();
        for (ItemList itemList : properties)
        {
            for (SprmEntry item : itemList.getItems())
            {
                if (opCode == item.getOperandHeader().toInt())
                {
                    retVal.add(item);
                }
            }
        }
        return retVal.toArray(new SprmEntry[] { });
    }

    public int getRunCount()
    {
        return runIndexes.size();
    }

    public void getRun(int i, long[] endcp, String[] text, ItemList[] props)
    {
        endcp[0] = starts.get(i + 1);
        text[0] = pieceTable.substring(
            starts.get(i).intValue(), 
            (int) (starts.get(i + 1) - starts.get(i))
        );
        props[0] = properties.get(runIndexes.get(i) - indexBase);
    }

    /**
     * Adds new run at the end of PLCF.
     * @param operands List of operands of new run.
     * @param startCp Start CP of new run.
     */
    public void addRun(ItemList operands, long startCp)
    {
        addRun(operands, startCp, false);
    }

    public void addRun(ItemList operands, long startCp, boolean moveOld)
    {
        if (pendingFirst)
        {
            // The first run overwrites the initial placeholder entries.
            properties.set(0, operands);
            starts.set(1, startCp);
            pendingFirst = false;
            return;
        }

        int slot = moveOld ? -1 : indexOfProperties(operands);
        if (slot == -1)
        {
            slot = properties.size();
            properties.add(operands);
        }

        runIndexes.add(slot + indexBase);
        starts.add(startCp);
    }

    /**
     * Returns the most recently added properties.
     */
    public ItemList getLastProperties()
    {
        return properties.get(properties.size() - 1);
    }

    /**
     * Sets the last CP boundary.
     */
    public void setLastStart(long newStart)
    {
        starts.set(starts.size() - 1, newStart);
    }

    /**
     * Updates Operands of the last run in PLCF.
     */
    public void appendToLast(ItemList operands)
    {
        mergeIntoLast(operands, false);
    }

    public void mergeIntoLast(ItemList operands, boolean moveOld)
    {
        for (SprmEntry item : properties.get(runIndexes.get(runIndexes.size() - 1) - indexBase).getItems())
        {
            operands.getItems().add(item);
        }

        int slot = moveOld ? -1 : indexOfProperties(operands);
        if (slot == -1)
        {
            slot = properties.size();
            properties.add(operands);
        }

        runIndexes.set(runIndexes.size() - 1, slot + indexBase);
    }

    /**
     * Reads runs from the document streams.
     */
    public void read(DocumentContext context)
    {
        clearAll();
        context.getTableStreams().getStream().seek(context.getFib().piecesOffset, 0);
        SmallEntryTable entryTable = new SmallEntryTable(context.getFib().piecesSize);
        entryTable.readFrom(context.getTableStreams());
        long lastKey = 0;
        for (AbstractMlVisitor item : entryTable.getEntries())
        {
            BlockDescriptor descriptor = (BlockDescriptor) item;
            long blockStart = descriptor.getBlockIndex() * 0x0200;
            context.getDataStreams().getStream().setPosition(blockStart);

            IndexedBlock block = new IndexedBlock();
            block.readFrom(context.getDataStreams());

            Map<Long, Integer> containedProps = new HashMap<Long, Integer>();
            for (int i = 0; i < block.getKeys().size() - 1; i++)
            {
                starts.add(pieceTable.getCharOffset(block.getKeys().get(i)));
                long ix = blockStart + block.getEntries().get(i).getValue() * 2;

                int propIndex;
                if (containedProps.containsKey(ix))
                {
                    runIndexes.add(containedProps.get(ix));
                    continue;
                }

                context.getDataStreams().getStream().setPosition(ix);
                PairRecord pair = new PairRecord();
                pair.readFrom(context.getDataStreams());
                ItemList currentProps = pair.payload;
                propIndex = indexOfProperties(currentProps);
                if (propIndex == -1)
                {
                    propIndex = properties.size();
                    properties.add(currentProps);
                }

                containedProps.put(ix, propIndex);
                runIndexes.add(propIndex);
            }

            lastKey = block.getKeys().get(block.getKeys().size() - 1);
        }

        starts.add(pieceTable.getCharOffset(lastKey));
    }
}
