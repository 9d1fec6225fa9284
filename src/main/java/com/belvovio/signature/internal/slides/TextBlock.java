package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.LicenseInfo;
import com.belvovio.signature.internal.ppt.records.CStringAtom;
import com.belvovio.signature.internal.ppt.records.FlagRecord2;
import com.belvovio.signature.internal.ppt.records.PaletteAtom;
import com.belvovio.signature.internal.ppt.records.PptDocumentInfoHolder;
import com.belvovio.signature.internal.ppt.records.Record;
import com.belvovio.signature.internal.ppt.records.RecordHeader;
import com.belvovio.signature.internal.ppt.records.SizeRecord;
import com.belvovio.signature.internal.ppt.records.SizedRecord;
import com.belvovio.signature.internal.ppt.records.StringPropertyBase;
import com.belvovio.signature.internal.c.a.s.internal.runtime.Operators;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class TextBlock {
    private List<Record> elements = new List<Record>();
    private List<TextBodyReader> lines = new List<TextBodyReader>();
    private TextBlock parent;
    private TextBlock next;

    private String richText = null;
    private String plainText = null;

    private int minWidth = -1;
    private int cellHeight = -1;
    private int bucketSize = -1;
    private int bucketCount = -1;
    private boolean loaded = false;
    private FlagRecord2 table;
    private AnimationSequence2 document;
    private BinaryReader stream;
    private RecordHeader rootRecord;
    private SizedRecord reader;

    TextBlock(FlagRecord2 entry, AnimationSequence2 document) {
        this.document = document;
        this.table = entry;
        this.stream = this.document.getRecordReader();
        this.stream.getBaseStream().setPosition((Long) this.document.getSource().getOffsetTable().get_Item(this.table.getPersistId()) & 0xffffffffL);
        this.rootRecord = new RecordHeader(this.stream);
        RecordHeader record = new RecordHeader(this.stream);

        if ((record.getType() & 0xffff) == 1007) {
            this.reader = new PaletteAtom();
            ((PaletteAtom) this.reader).readRecord(this.stream, record);
        } else {
            this.reader = new PptDocumentInfoHolder();
            ((PptDocumentInfoHolder) this.reader).readRecord(this.stream, record);
        }
    }

    private void distribute(TextBlock block, LayerMap[] layers, int depth) {
        if (!this.reader.isStandalone()) {
            TextBlock parent = block.getParent();
            if (depth > 0 && parent != null) {
                this.distribute(parent, layers, depth - 1);
            }
        }

        // Distribute all text to text bucket
        Iterator<TextBodyReader> iterator = block.getLines().iterator();
        try {
            while (iterator.hasNext()) {
                TextBodyReader line = iterator.next();
                // outlined lines of hidden blocks are skipped
                if (line.hasOutline() && block.isHidden()) {
                    continue;
                }

                int layerIndex = line.getTextBounds().getTop() / cellHeight;

                if (layerIndex < 0) {
                    layerIndex = 0;
                }

                if (layerIndex > bucketCount) {
                    layerIndex = bucketCount;
                }

                int row = line.getTextBounds().getLeft() / minWidth;
                LayerMap layer = layers[layerIndex];
                if (layer == null) {
                    layers[layerIndex] = layer = new LayerMap(layerIndex);
                }

                //Find next non-occupied row
                while (layer.getEntries().containsKey(row)) {
                    row++;
                }

                layer.getEntries().addItem(row, line);
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    final TextBuilder2 buildText() {
        TextBuilder2 text = new TextBuilder2();

        Size2 size = (this.reader.isStandalone() ? document.getSource().getDocumentInfo().getNotesLayout() : document.getSource().getDocumentInfo().getSlideLayout()).getSize();
        int resX = size.getWidth() / minWidth;

        bucketSize = resX / 10 * 10;

        if (bucketSize < resX) {
            bucketSize += 10;
        }

        bucketCount = bucketSize * size.getHeight() / size.getWidth();
        bucketCount /= 3;
        cellHeight = size.getHeight() / bucketCount;

        LayerMap[] layers = new LayerMap[bucketCount + 1];

        distribute(this, layers, 1);

        boolean hasText = false;

        int emptyRows = 0;
        int realRows = 0;
        List<String> rows = new List<String>();

        for (int index = 0; index <= bucketCount; index++) {
            LayerMap layer = layers[index];

            if (layer == null) {
                emptyRows++;
                if (rows.size() < emptyRows) {
                    rows.addItem("");
                }
            } else {
                if (emptyRows < realRows) {
                    emptyRows = realRows;
                }

                Iterator<KeyValuePair<Integer, TextBodyReader>> j = layer.getEntries().iterator();

                try {
                    while (j.hasNext()) {
                        KeyValuePair<Integer, TextBodyReader> entry = j.next();
                        String[] lines = StringHelper.split(entry.getValue().getText(), '\r', '\u000b');
                        int lineIndex = emptyRows; // current row

                        // find the first row from which every line of the entry still fits before its column
                        int offset = 0;
                        while (offset < lines.length && lineIndex + offset < rows.size()) {
                            if (rows.get_Item(lineIndex + offset).length() + 1 >= entry.getKey()) {
                                lineIndex += offset + 1;
                                offset = 0;
                                continue;
                            }
                            offset++;
                        }

                        for (int k = 0; k < lines.length; k++) {
                            String str = lines[k];
                            if (str.length() > 0) {
                                hasText = true;
                            }

                            String line; // current line

                            if (lineIndex >= rows.size()) {
                                line = entry.getKey() > 0 ? StringHelper.repeat(' ', entry.getKey()) : "";
                                rows.addItem(line);
                            } else {
                                line = rows.get_Item(lineIndex);
                                int emptyPartSize = entry.getKey() - line.length();
                                if (emptyPartSize > 0) {
                                    line = StringHelper.concat(line, StringHelper.repeat(' ', emptyPartSize));
                                }
                            }

                            rows.set_Item(lineIndex, StringHelper.concat(new String[]{line, str}));
                            lineIndex++;
                        }

                        if (realRows < lineIndex) {
                            realRows = lineIndex;
                        }
                    }
                } finally {
                    if (Operators.is(j, IDisposable.class)) {
                        ((IDisposable) j).dispose();
                    }
                }
            }
        }

        if (hasText) {
            text.appendLine(StringHelper.repeat('_', this.bucketSize));
            Iterator<String> k = rows.iterator();

            try {
                while (k.hasNext()) {
                    String row = k.next();
                    text.appendLine(row);
                }
            } finally {
                if (Operators.is(k, IDisposable.class)) {
                    ((IDisposable) k).dispose();
                }
            }
        }

        return text;
    }

    final void load(boolean loadNext) {
        if (this.loaded) {
            return;
        }

        TextBlock parent = getParent();

        if (parent != null) {
            parent.updateMinWidth(this.minWidth);
            parent.load(true);
        }

        ChunkReader reader = new ChunkReader(this.rootRecord, this.stream);

        try {
            RecordHeader header = reader.readNextBox();

            if (header != null) {
                RecordHeader innerHeader = reader.findBox(1036);
                if (innerHeader != null) {
                    ChunkReader child = new ChunkReader(innerHeader, this.stream);
                    try {
                        RecordHeader textContainer = child.findBox(0xf002);
                        if (textContainer != null) {
                            this.loadRecords(textContainer);
                        }
                    } finally {
                        if (child != null) {
                            child.dispose();
                        }
                    }
                }
            }
        } finally {
            if (reader != null) {
                reader.dispose();
            }
        }

        if (loadNext) {
            TextBlock next = this.getNext();
            if (next != null) {
                next.updateMinWidth(this.minWidth);
                next.load(false);
            }
        }
        this.loaded = true;
    }

    private void loadRecords(RecordHeader header) {
        if (header == null) {
            return;
        }

        ShapeBounds parentSize = new ShapeBounds(this.stream);

        ChunkReader reader = new ChunkReader(header, this.stream);
        try {
            RecordHeader innerHeader = reader.readNextBox();

            while (innerHeader != null) {
                switch (innerHeader.getType()) {
                    case 0xf003:
                        this.loadRecords(innerHeader);
                        break;
                    case 0xf004:
                        this.loadLines(innerHeader, parentSize);
                        break;
                    default:
                        break;
                }

                innerHeader = reader.readNextBox();
            }
        } finally {
            if (reader != null) {
                reader.dispose();
            }
        }
    }

    private void loadLines(RecordHeader header, ShapeBounds parentSize) {
        if (header == null) {
            return;
        }

        TextBodyReader line = new TextBodyReader(parentSize, this.stream);

        ChunkReader reader = new ChunkReader(header, this.stream);
        try {
            RecordHeader innerHeader = reader.readNextBox();

            while (innerHeader != null) {
                switch (innerHeader.getType()) {
                    case 0xf00f:
                    case 0xf010:
                        line.readBounds(innerHeader);
                        break;
                    case 0xf00d:
                        line.readText(innerHeader, this.elements);
                        if (!StringHelper.isNullOrEmpty(line.getText())) {
                            this.lines.addItem(line);
                            this.updateMinWidth(line.computeCharsPerLine(this.document.isFlagSet()));
                        }
                        break;
                    case 0xf011:
                        line.readOutline(innerHeader);
                        break;
                    case 0xf009:
                        parentSize.computeBounds(innerHeader);
                        return;
                    default:
                        break;
                }

                innerHeader = reader.readNextBox();
            }
        } finally {
            if (reader != null) {
                reader.dispose();
            }
        }
    }

    final TextBuilder2 readText() {
        TextBuilder2 text = new TextBuilder2();

        ChunkReader reader = new ChunkReader(this.rootRecord, this.stream);

        try {
            RecordHeader header = reader.readNextBox();

            if (header != null) {
                RecordHeader innerHeader = reader.findBox(1036);
                if (innerHeader != null) {
                    ChunkReader r = new ChunkReader(innerHeader, this.stream);
                    try {
                        RecordHeader textContainer = r.findBox(0xf002);
                        if (textContainer != null) {
                            this.readRecords(textContainer, text);
                        }
                    } finally {
                        if (r != null) {
                            r.dispose();
                        }
                    }
                }
            }
        } finally {
            if (reader != null) {
                reader.dispose();
            }
        }

        return text;
    }

    private void readRecords(RecordHeader header, TextBuilder2 builder) {
        if (header == null) {
            return;
        }

        ChunkReader reader = new ChunkReader(header, this.stream);

        try {
            RecordHeader innerHeader = reader.readNextBox();

            while (innerHeader != null) {
                switch (innerHeader.getType()) {
                    case 0xf003:
                        this.readRecords(innerHeader, builder);
                        break;
                    case 0xf004:
                        this.readTextItem(innerHeader, builder);
                        break;
                    default:
                        break;
                }

                innerHeader = reader.readNextBox();
            }
        } finally {
            if (reader != null) {
                reader.dispose();
            }
        }
    }

    private void readTextItem(RecordHeader header, TextBuilder2 builder) {
        if (header == null) {
            return;
        }
        ChunkReader reader = new ChunkReader(header, this.stream);

        try {
            RecordHeader item = reader.findBox(0xf00d);

            if (item != null) {
                ChunkReader r = new ChunkReader(item, this.stream);
                try {
                    RecordHeader inner = r.readNextBox();

                    while (inner != null) {
                        boolean protectedText = this.document.isFlagSet();
                        switch (inner.getType()) {
                            case 0xf9e:
                                SizeRecord s = new SizeRecord(null);
                                s.read(this.stream, inner);
                                if (s.getValue() < this.elements.size()) {
                                    Record element = this.elements.get_Item(s.getValue());
                                    if ((element.getTypeCode() & 0xffff) == 4000) {
                                        builder.appendLine(protectedText ? LicenseInfo.formatProductName(((CStringAtom) element).getText())
                                                : ((CStringAtom) element).getText());
                                    } else {
                                        builder.appendLine(protectedText ? LicenseInfo.formatProductName(((StringPropertyBase) element).getText())
                                                : ((StringPropertyBase) element).getText());
                                    }

                                    return;
                                }

                                throw new IndexOutOfRangeException("No outlined text!");
                            case 0xfa0 + 8:
                                StringPropertyBase property = new StringPropertyBase(null);
                                property.read(this.stream, inner);
                                builder.appendLine(protectedText ? LicenseInfo.formatProductName(property.getText())
                                        : property.getText());
                                return;
                            case 0xfa0:
                                CStringAtom c = new CStringAtom(null);
                                c.read(this.stream, inner);
                                builder.appendLine(protectedText ? LicenseInfo.formatProductName(c.getText())
                                        : c.getText());
                                return;
                        }

                        inner = r.readNextBox();
                    }
                } finally {
                    if (r != null) {
                        r.dispose();
                    }
                }
            }
        } finally {
            if (reader != null) {
                reader.dispose();
            }
        }
    }

    final void addElement(Record record) {
        this.elements.addItem(record);
    }

    final List<TextBodyReader> getLines() {
        return this.lines;
    }

    final TextBlock getParent() {
        if (parent == null) {
            if ((getChildOffset() & 0xffffffffL) == 0) {
                return null;
            }
            parent = document.getSource().getMasterBlocks().findByOffset(getChildOffset());

            if (parent == null) {
                parent = document.getSource().getSlideBlocks().findByOffset(getChildOffset());
            }
        }

        return parent;
    }

    final TextBlock getNext() {
        if (next == null) {
            if (!Operators.typeMatches(reader, PptDocumentInfoHolder.class)) {
                if (document.getSource().getNotesBlocks() != null) {
                    next = document.getSource().getNotesBlocks().findByOffset(getOffset());
                }
            } else if (document.getSource().getSlideBlocks() != null) {
                next = document.getSource().getSlideBlocks().findByOffset(getOffset());
            }
        }
        return next;
    }

    final String getRichText() {
        if (StringHelper.isNullOrEmpty(this.richText)) {
            this.richText = this.readText().toString();
        }
        return this.richText;
    }

    final String getPlainText() {
        if (StringHelper.isNullOrEmpty(this.plainText)) {
            this.plainText = this.buildText().toString();
        }
        return this.plainText;
    }

    final int getMinWidth() {
        return this.minWidth;
    }

    final void updateMinWidth(int newWidth) {
        if ((newWidth > 0) && ((this.minWidth > newWidth) || (this.minWidth < 0))) {
            this.minWidth = newWidth;
        }
    }

    public final long getOffset() {
        return reader.getOffset();
    }

    public final long getChildOffset() {
        return !reader.isStandalone() ? ((PaletteAtom) reader).getPaletteTag() : 0;
    }

    public final boolean isHidden() {
        return (table.getFlags() & 0x80000000L & 0xffffffffL) != 0L;
    }
}
