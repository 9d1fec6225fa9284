/*
 * Reads and writes a FileHeader, two runs of SprmEntry objects and a CountedBytes trailer, in that
 * order. The header's reservedB and reservedA bytes hold the byte lengths of the first and second
 * run. Read consumes entries until each length is used up, and write buffers the entries to
 * measure them and sets both bytes before the header goes out.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import java.util.ArrayList;
import java.util.List;

public class EntryTable extends AbstractMlVisitor {
    private FileHeader header = new FileHeader();
    private List<SprmEntry> firstList = new ArrayList<SprmEntry>();
    private List<SprmEntry> secondList = new ArrayList<SprmEntry>();
    private CountedBytes trailer = new CountedBytes();

    public FileHeader getHeader() {
        return header;
    }

    public void setHeader(FileHeader const$value) {
        this.header = const$value;
    }

    public List<SprmEntry> getFirstList() {
        return firstList;
    }

    public void setFirstList(List<SprmEntry> const$value) {
        this.firstList = const$value;
    }

    public List<SprmEntry> getSecondList() {
        return secondList;
    }

    public void setSecondList(List<SprmEntry> const$value) {
        this.secondList = const$value;
    }

    public CountedBytes getTrailer() {
        return trailer;
    }

    public void setTrailer(CountedBytes const$value) {
        this.trailer = const$value;
    }

    @Override
    protected void read(BinaryReader reader)
    {
        this.getHeader().visitTextRun(reader);
        // The length byte is masked with 0xff so it counts as 0 to 255; the loop stops after the
        // first entry that ends at or past this mark, and a length of 0 reads no entry.
        long positionA = reader.lc().getPosition() + ((int) this.getHeader().getReservedB() & 0xff);
        while (reader.lc().getPosition() < positionA) {
            SprmEntry entry = new SprmEntry();
            entry.visitTextRun(reader);
            this.firstList.add(entry);
        }
        long positionB = reader.lc().getPosition() + ((int) this.getHeader().getReservedA() & 0xff);
        while (reader.lc().getPosition() < positionB) {
            SprmEntry entry = new SprmEntry();
            entry.visitTextRun(reader);
            this.secondList.add(entry);
        }
        this.trailer.visitTextRun(reader);
    }

    @Override
    protected void write(BinaryWriter writer)
    {

        // Entries are buffered first so their byte lengths can go into the header.
        BinaryWriter itemsWriter = new BinaryWriter(new MemoryStream());

        for (SprmEntry item : this.firstList) {
            item.visitTextRange(itemsWriter);
        }
        // After the first run, the buffer length equals that run's byte length, which becomes
        // reservedB; it survives the read side's 0xff mask only if it is at most 255 bytes.
        this.getHeader().setReservedB((byte) (int) itemsWriter.lI().getLength());

        for (SprmEntry item : this.secondList) {
            item.visitTextRange(itemsWriter);
        }
        // The buffer now holds both runs, so subtracting the first run's length leaves the
        // second's; for example 12 and 30 buffered bytes give reservedB 12 and reservedA 42 − 12 =
        // 30.
        this.getHeader().setReservedA((byte) (int) (itemsWriter.lI().getLength() - (((int) this.getHeader().getReservedB() & 0xff))));
        // The header goes out before the buffered entries because read needs both lengths before
        // it parses any entry.
        this.getHeader().visitTextRange(writer);
        writer.lI(((MemoryStream) itemsWriter.lI()).lt());
        this.trailer.visitTextRange(writer);
    }
}
