/*
 * Reads and writes a tab-stop list as one count byte, then that many 16-bit positions, then that
 * many TabOperand entries.
 */
package com.belvovio.signature.internal.c.a.pd.internal.clipping;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

import java.util.ArrayList;
import java.util.List;

public class TabStopTable extends BinaryStructure
{
    private List<Short> positions = new ArrayList<Short>();
    private List<TabOperand> tabs = new ArrayList<TabOperand>();

    public java.util.List<Short> getPositions()
    { 
    	return positions;
    } 

    public java.util.List<TabOperand> getTabs()
    { 
    	return tabs;
    } 

    @Override
    protected void readContent(BinaryReader reader)
    {
        // The count is read unsigned, giving 0 to 255 entries.
        byte count = reader.readByte();
        for (int i = 0; i < (count & 0xff); i++)
        {
            positions.add(reader.readShort());
        }

        for (int i = 0; i < (count & 0xff); i++)
        {
            TabOperand tab = new TabOperand();
            tab.read(reader);
            tabs.add(tab);
        }
    }

    @Override
    protected void writeContent(BinaryWriter2 writer)
    {
        // Only positions sets the count byte while every tab is written, so both lists must have
        // equal sizes of at most 255 to read back; larger sizes wrap in the byte cast.
        writer.writeByte((byte)positions.size());
        for (short pos : positions)
        {
            writer.writeShort(pos);
        }
    
        for (TabOperand tab : tabs)
        {
            tab.write(writer);
        }
    }
}
