package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.layout5.ref.RefInt;

import java.util.ArrayList;

final class ListBoxControl
        extends Forms2OleControl {
    private ArrayList<ElementProperties2> items = new ArrayList<>();
    private ImageSize defaultSize = ImageSize.fromPoints(144.0, 108.0);

    ListBoxControl(String string) {
        super(string);
        this.setSize(this.defaultSize);
        this.properties.set(31330, 0);
    }

    @Override
    final void read(BaseReader reader) throws Exception {
        reader.readByte();
        reader.readByte();
        // property mask telling which properties follow
        long l = reader.readUInt32();
        PropertyReader propertyReader = new PropertyReader(reader, this.properties);
        propertyReader.propertyFlags = (int) l;
        propertyReader.applyIntProperty(1, 4, 31330);
        propertyReader.applyIntProperty(2, 4, 31005);
        propertyReader.applyIntProperty(4, 4, 31000);
        int n = propertyReader.readInt(32, 4);
        propertyReader.applyIntProperty(64, 1, 31045);
        propertyReader.applyIntProperty(256, 4, 31335);
        propertyReader.applyIntProperty(512, 4, 31340);
        propertyReader.applyIntProperty(2048, 4, 31345);
        propertyReader.applyIntProperty(4096, 4, 31350);
        int n2 = propertyReader.readInt(32768, 4);
        int n3 = propertyReader.readInt(131072, 4);
        propertyReader.applyIntProperty(262144, 4, 31010);
        propertyReader.applyIntProperty(1048576, 4, 31355);
        int n4 = propertyReader.readInt(2097152, 4);
        propertyReader.applyIntProperty(4194304, 4, 31360);
        int n5 = propertyReader.readInt(8388608, 4);
        propertyReader.applyIntProperty(16777216, 2, 31070);
        this.properties.put(31450, (l & 1024L) != 0L);
        this.properties.put(31460, Boolean.TRUE);
        propertyReader.applyBlobProperty(16, 8, 31025);
        this.addItems(propertyReader.readStringList(32, n), propertyReader.readStringList(32768, n2), propertyReader.readStringList(131072, n3), propertyReader.readStringList(2097152, n4), propertyReader.readStringList(8388608, n5));
        if ((l & 16777216L) != 0L) {
            propertyReader.readStreamProperty(31070);
        }
        DataReference.read(reader, this.properties);
        long l2 = ((Integer) this.properties.get(31360)) & 0xffffffffL;
        for (int i = 0; (long) i < l2; ++i) {
            ElementProperties2 item;
            if (i >= this.items.size()) {
                this.items.add(new ElementProperties2(""));
            }
            item = this.items.get(i);
            item.setFlags(propertyReader.readInt(0x400000, 4));
        }
    }

    @Override
    final int write(ByteSink sink) throws Exception {
        int n = (int) sink.getStream().getPosition();
        this.properties.put(31360, this.items.size());
        sink.writeShort((short) 512);
        sink.reserve(2, 1);
        sink.reserve(4, 1);
        OlePropertyWriter olePropertyWriter = new OlePropertyWriter(sink, this.properties);
        long l = 0x80010L | (olePropertyWriter.writeProperty(31330, 4) ? 1L : 0L);
        l |= (olePropertyWriter.writeProperty(31005, 4) ? 2L : 0L);
        l |= (olePropertyWriter.writeProperty(31000, 4) ? 4L : 0L);
        RefInt refInt = new RefInt(0);
        byte[][] byte2Array = OlePropertyWriter.encodeStrings(this.getCaptions(), refInt);
        int n2 = refInt.get();
        if ((n2 & 0xffffffffL) > 0L) {
            olePropertyWriter.write(n2);
        }
        l |= (olePropertyWriter.writeProperty(31045, 1) ? 64L : 0L);
        l |= (olePropertyWriter.writeProperty(31335, 4) ? 256L : 0L);
        l |= (olePropertyWriter.writeProperty(31340, 4) ? 512L : 0L);
        l |= (olePropertyWriter.writeProperty(31345, 4) ? 2048L : 0L);
        l |= (olePropertyWriter.writeProperty(31350, 4) ? 4096L : 0L);
        refInt.set(n2);
        byte[][] byte2Array2 = OlePropertyWriter.encodeStrings(this.getValues(), refInt);
        n2 = refInt.get();
        if ((n2 & 0xffffffffL) > 0L) {
            olePropertyWriter.write(n2);
        }
        refInt.set(n2);
        byte[][] byte2Array3 = OlePropertyWriter.encodeStrings(this.getNames(), refInt);
        n2 = refInt.get();
        if ((n2 & 0xffffffffL) > 0L) {
            olePropertyWriter.write(n2);
        }
        l |= (olePropertyWriter.writeProperty(31010, 4) ? 262144L : 0L);
        l |= (olePropertyWriter.writeProperty(31355, 4) ? 1048576L : 0L);
        refInt.set(n2);
        byte[][] byte2Array4 = OlePropertyWriter.encodeStrings(this.getTags(), refInt);
        n2 = refInt.get();
        if ((n2 & 0xffffffffL) > 0L) {
            olePropertyWriter.write(n2);
        }
        l |= (olePropertyWriter.writeProperty(31360, 4) ? 4194304L : 0L);
        refInt.set(n2);
        byte[][] byte2Array5 = OlePropertyWriter.encodeStrings(this.getShortcuts(), refInt);
        n2 = refInt.get();
        if ((n2 & 0xffffffffL) > 0L) {
            olePropertyWriter.write(n2);
        }
        l |= (olePropertyWriter.writeProperty(31070, 2) ? 16777216L : 0L);
        l |= (this.properties.getBoolean(31450) ? 1024L : 0L);
        olePropertyWriter.align(4);
        l |= (olePropertyWriter.writeProperty(31025, 8) ? 16L : 0L);
        l |= (olePropertyWriter.writeBytes(byte2Array) ? 32L : 0L);
        l |= (olePropertyWriter.writeBytes(byte2Array2) ? 32768L : 0L);
        l |= (olePropertyWriter.writeBytes(byte2Array3) ? 131072L : 0L);
        l |= (olePropertyWriter.writeBytes(byte2Array4) ? 0x200000L : 0L);
        l |= (olePropertyWriter.writeBytes(byte2Array5) ? 0x800000L : 0L);
        olePropertyWriter.align(4);
        olePropertyWriter.writeRecordStart(n, (int) l);
        if ((l & 0x1000000L) != 0L) {
            olePropertyWriter.writeEmbedding(this.getIconData());
        }
        DataReference.write(sink, this.properties);
        for (ElementProperties2 item : this.items) {
            olePropertyWriter.write(item.getFlags());
        }
        return (int) (sink.getStream().getPosition() - (long) n);
    }

    private void addItems(ArrayList<String> arrayList, ArrayList<String> arrayList2, ArrayList<String> arrayList3, ArrayList<String> arrayList4, ArrayList<String> arrayList5) {
        int n = MathUtils.max(arrayList.size(), arrayList2.size(), arrayList3.size(), arrayList4.size(), arrayList5.size());
        for (int i = 0; i < n; ++i) {
            this.items.add(new ElementProperties2(""));
            if (i < arrayList.size()) {
                this.items.get(i).setCaption(arrayList.get(i));
            }
            if (i < arrayList2.size()) {
                this.items.get(i).setDescription(arrayList2.get(i));
            }
            if (i < arrayList3.size()) {
                this.items.get(i).setName(arrayList3.get(i));
            }
            if (i < arrayList4.size()) {
                this.items.get(i).setTag(arrayList4.get(i));
            }
            if (i >= arrayList5.size()) continue;
            this.items.get(i).setMnemonic(StringUtil2.hasText(arrayList5.get(i)) ? arrayList5.get(i).charAt(0) : '\u0000');
        }
    }

    @Override
    public final int getType() {
        return 9;
    }

    @Override
    final int getControlId() {
        return 18;
    }

    @Override
    protected final String getClsidVirtual() {
        return "eae50eb0-4a62-11ce-bed6-00aa00611080";
    }

    private ArrayList<String> getCaptions() {
        ArrayList<String> arrayList = new ArrayList<String>();
        for (ElementProperties2 item : this.items) {
            arrayList.add(item.getCaption());
        }
        return arrayList;
    }

    private ArrayList<String> getValues() {
        ArrayList<String> arrayList = new ArrayList<String>();
        for (ElementProperties2 item : this.items) {
            arrayList.add(item.getDescription());
        }
        return arrayList;
    }

    private ArrayList<String> getNames() {
        ArrayList<String> arrayList = new ArrayList<String>();
        for (ElementProperties2 item : this.items) {
            arrayList.add(item.getName());
        }
        return arrayList;
    }

    private ArrayList<String> getTags() {
        ArrayList<String> arrayList = new ArrayList<String>();
        for (ElementProperties2 item : this.items) {
            arrayList.add(item.getTag());
        }
        return arrayList;
    }

    private ArrayList<String> getShortcuts() {
        ArrayList<String> arrayList = new ArrayList<String>();
        for (ElementProperties2 item : this.items) {
            arrayList.add(item.getMnemonic() > '\u0000' ? StringUtil.repeat(item.getMnemonic(), 1) : "");
        }
        return arrayList;
    }
}
