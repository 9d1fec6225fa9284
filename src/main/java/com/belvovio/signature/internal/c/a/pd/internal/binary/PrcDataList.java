/*
 * Reads and writes a size-prefixed run of SprmEntry records. The prefix is a signed 16-bit byte
 * count that covers only the entries, not itself. read keeps parsing entries until the stream
 * reaches the end of that range. write emits a placeholder, writes the entries, then returns to
 * patch in their real length.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import java.util.ArrayList;
import java.util.List;

public class PrcDataList extends AbstractMlVisitor {

    private final List<SprmEntry> entries = new ArrayList<SprmEntry>();

    public List<SprmEntry> getEntries() {
        return entries;
    }

    @Override
    protected void read(BinaryReader reader) {
        short cbGrpprls = reader.readInt16();
        long startPos = reader.getBaseStream().getPosition();

        // A count of zero or less reads no entries. An entry that starts inside the range is read
        // whole, even if it runs past the end. Entries are appended to the existing list.
        while (reader.getBaseStream().getPosition() < startPos + cbGrpprls) {
            SprmEntry entry = new SprmEntry();
            entry.readFrom(reader);
            entries.add(entry);
        }
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        long headerPos = writer.getBaseStream().getPosition();
        writer.write((short) 0);

        for (SprmEntry entry : entries) {
            entry.writeTo(writer);
        }

        // go back and fill in the size prefix once the entries are written
        long header2OpsPos = writer.getBaseStream().getPosition();
        writer.getBaseStream().setPosition(headerPos);
        // Example: entries of 3 and 4 bytes leave the stream 9 bytes after headerPos, so 9 - 2 = 7
        // is written.
        writer.write((short)(header2OpsPos - headerPos - 2));
        writer.getBaseStream().setPosition(header2OpsPos);
    }
}
