/*
 * Splits the child records of a container into a list of RecordCollection2 groups and writes them
 * back in order. The parent's type picks the mode: type 4080 gives level 0 and slide-list mode,
 * where a new group starts when the current one cannot take the next record type and is non-empty;
 * any other type gives level 1, where records keep going into the first group. addRecord checks
 * each type against the level, appends it and tracks the last FlagRecord2 so later PenRecords get
 * numbered instances. readRecords drives this from a stream, while findGroup and
 * getTopLevelContainers look groups up by their page setup record.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.core.api.slides.exceptions.Exception;
import com.belvovio.signature.internal.core.api.slides.ms.System.Enum;
import com.belvovio.signature.internal.core.api.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;

public class RecordTree
{
    /**
     * Either 0 or 1, set only by setParent; checkType rejects a different type at each.
     */
    private int level;
    private boolean isSlideList;
    private ContainerRecord4 parent;
    private List<RecordCollection2> groups;
    private RecordCollection2 current;
    private FlagRecord2 lastContainer;
    /**
     * Numbers PenRecords since the most recent FlagRecord2, which resets it to 0.
     */
    private short instanceCounter;

    private void setParent(ContainerRecord4 value)
    {
        parent = value;
        switch (parent.getHeader().getType())
        {
        case 4080:
            this.level = 0;
            this.isSlideList = true;
            break;
        default:
            this.level = 1;
            this.isSlideList = false;
            break;
        }
    }

    RecordTree(ContainerRecord4 owner)
    {
        current = null;
        instanceCounter = (short)0;
        setParent(owner);
        this.groups = new List<RecordCollection2>();
    }

    RecordTree(ContainerRecord4 owner, List<RecordCollection2> children)
    {
        current = null;
        instanceCounter = (short)0;
        setParent(owner);
        if (children == null)
            children = new List<RecordCollection2>();
        // A null list becomes empty so later size and add calls need no null checks; a supplied
        // list is used directly, and groups created later are added to it.
        this.groups = children;
    }

    public final RecordCollection2 getCurrent()
    {
        return this.current;
    }

    final ContainerRecord4 getParent()
    {
        return parent;
    }

    public final RecordCollection2 ensureCurrent()
    {
        // An empty current group is reused, so repeated calls with nothing added do not pile up
        // empty groups.
        if (isSlideList)
        {
            if (this.current == null || !current.isEmpty())
            {
                this.current = new RecordCollection2(this);
                groups.addItem(current);
            }
        }
        else if (groups.size() == 0)
        {
            this.current = new RecordCollection2(this);
            groups.addItem(current);
        }
        return this.current;
    }

    public final void addRecord(Record record)
    {
        checkType(record.getHeader().getType());
        // Records that are not Visitor instances pass the type check but join no group, so
        // writeRecords never writes them.
        if (TypeHelper.isInstanceOf(record, Visitor.class))
        {
            if (this.current == null || !current.acceptsType(record.getHeader().getType()))
                ensureCurrent();
            current.add((Visitor)record);
            trackContainer(record);
        }
    }

    private void trackContainer(Record record)
    {
        if (record instanceof FlagRecord2)
        {
            instanceCounter = (short)0;
            lastContainer = (FlagRecord2)record;
        }
        // PenRecords get instances 0, 1, 2 and so on counted from the last FlagRecord2;
        // FlagRecord2, PenRecord, PenRecord gives the two pens instances 0 and 1.
        if (record instanceof PenRecord)
            record.getHeader().setInstance((short)(instanceCounter++));
    }

    public final FlagRecord2 getLastContainer()
    {
        return this.lastContainer;
    }

    private void checkType(int type)
    {
        // Only one type is rejected at each level, 3998 at level 0 and 1011 at level 1; every
        // other type returns normally.
        switch (this.level)
        {
        case 0:
            switch (type)
            {
            case 3998:
                throw new Exception(StringHelper.format("SlideListWithText can't contain {0} ({1})", Enum.getName(TypeHelper.classOf(RecordTypes.class), type), type));
            }
            break;
        case 1:
            switch (type)
            {
            case 1011:
                throw new Exception(StringHelper.format("ClientTextBox can't contain {0} ({1})", Enum.getName(TypeHelper.classOf(RecordTypes.class), type), type));
            }
            break;
        default:
            return;
        }
    }

    final void readRecords(BinaryReader reader, int length)
    {
        int pos = 0;
        // Slide-list mode rebuilds its groups from scratch; the other mode keeps existing groups
        // and locks the current one before adding.
        if (isSlideList)
        {
            groups.clear();
            current = null;
        }
        else
            ensureCurrent().setLocked(true);
        // Each record takes an 8-byte header plus its body, and the loop stops once fewer than 5
        // bytes remain; with length 24 and two records of 4 body bytes, pos goes 0, 12, 24 and
        // then 28 < 24 fails.
        while (pos + 4 < length)
        {
            RecordHeader header = new RecordHeader(reader);
            Record record = RecordFactory.createRecord(header, null, parent, reader);
            // The record is grouped before its body is read, so an illegal type throws right after
            // its header has been consumed.
            addRecord(record);

            record.read(reader, header);
            pos += 8 + record.getHeader().getLength();
        }
    }

    final void writeRecords(BinaryWriter writer)
    {
        for (int i = 0; i < groups.size(); i++)
            groups.get_Item(i).writeTo(writer);
    }

    public final int getTotalSize()
    {
        int size = 0;
        for (int i = 0; i < groups.size(); i++)
            size += groups.get_Item(i).getTotalSize();
        return size;
    }

    public final List<FlagRecord2> getTopLevelContainers()
    {
        List<FlagRecord2> fites = new List<FlagRecord2>();
        for (int i = 0; i < groups.size(); i++)
        {
            RecordCollection2 records = groups.get_Item(i);
            if (records.hasBrush())
                fites.addItem(records.getPageSetup());
        }
        // Returns null rather than an empty list when no group has a brush.
        if (fites.size() > 0)
            return fites;
        return null;
    }

    public final List<RecordCollection2> findGroup(long groupType)
    {
        for (int i = 0; i < groups.size(); i++)
        {
            RecordCollection2 records = groups.get_Item(i);
            if (records.hasBrush())
            {
                FlagRecord2 container = records.getPageSetup();
                // The matching group is returned with the next count minus 1 groups after it,
                // stopping at the end of the list; a match at index 5 of 6 groups with count 3
                // returns only that group.
                if (container.getId() == groupType)
                {
                    List<RecordCollection2> recs = new List<RecordCollection2>();
                    recs.addItem(records);
                    int cnt = container.getCount();
                    if (cnt > 1)
                        for (int j = 1; j < cnt; j++)
                            if (i + j < groups.size())
                                recs.addItem(groups.get_Item(i + j));
                    return recs;
                }
            }
        }
        // Null when no group's page setup id matches.
        return null;
    }
}
