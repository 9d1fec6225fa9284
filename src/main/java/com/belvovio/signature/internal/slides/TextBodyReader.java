package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.ppt.records.CStringAtom;
import com.belvovio.signature.internal.ppt.records.ColorMapAtom;
import com.belvovio.signature.internal.ppt.records.Record;
import com.belvovio.signature.internal.ppt.records.RecordHeader;
import com.belvovio.signature.internal.ppt.records.RectangleRecord;
import com.belvovio.signature.internal.ppt.records.RectangleRecord2;
import com.belvovio.signature.internal.ppt.records.SizeRecord;
import com.belvovio.signature.internal.ppt.records.StringPropertyBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.util.TextFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class TextBodyReader {
    private ShapeBounds context;
    private BinaryReader resources;
    private Rectangle2 bounds = new Rectangle2(0, 0, 0, 0);
    private String text = null;
    private ColorMapAtom outline;

    TextBodyReader(ShapeBounds context, BinaryReader resources) {
        this.context = context;
        this.resources = resources;
    }

    final void readBounds(RecordHeader containerRecord) {
        switch (containerRecord.getType()) {
            case 61455: {
                RectangleRecord anchor = new RectangleRecord();
                anchor.read(this.resources, containerRecord);
                this.bounds = new Rectangle2(this.context.computeBoundsFrom(anchor.getBounds().getLocation().getX()).getX(), anchor.getBounds().getSize().getHeight());
                break;
            }
            case 61456: {
                RectangleRecord2 anchor2 = new RectangleRecord2();
                anchor2.read(this.resources, containerRecord);
                this.bounds = new Rectangle2(anchor2.getBounds().getLocation().getX(), anchor2.getBounds().getSize().getHeight());
                break;
            }
        }
    }

    final void readOutline(RecordHeader containerRecord) {
        ChunkReader container = new ChunkReader(containerRecord, this.resources);
        try {
            RecordHeader record = container.findBox(TypeHelper.castTo(Integer.valueOf(3011), 9));
            if (record != null) {
                this.outline = new ColorMapAtom();
                this.outline.read(this.resources, record);
            }
        }
        finally {
            if (container != null) {
                container.dispose();
            }
        }
    }

    final void readText(RecordHeader containerRecord, List<Record> textRecords) {
        ChunkReader reader = new ChunkReader(containerRecord, this.resources);
        try {
            RecordHeader record = reader.readNextBox();
            while (record != null) {
                switch (record.getType()) {
                    case 4008: {
                        StringPropertyBase spb = new StringPropertyBase(null);
                        spb.read(this.resources, record);
                        this.text = spb.getText();
                        return;
                    }
                    case 4000: {
                        CStringAtom csa = new CStringAtom(null);
                        csa.read(this.resources, record);
                        this.text = csa.getText();
                        return;
                    }
                    case 3998: {
                        SizeRecord sr = new SizeRecord(null);
                        sr.read(this.resources, record);
                        if (sr.getValue() < textRecords.size()) {
                            Record textRecord = textRecords.get_Item(sr.getValue());
                            if (TypeHelper.castTo(Integer.valueOf(textRecord.getRecordType()), 8) == 4000) {
                                this.text = ((CStringAtom)textRecord).getText();
                            } else {
                                this.text = ((StringPropertyBase)textRecord).getText();
                            }
                        }
                        else {
                            throw new IndexOutOfRangeException("No outlined text!");
                        }
                        return;
                    }
                }
                record = reader.readNextBox();
            }
        }
        finally {
            if (reader != null) {
                reader.dispose();
            }
        }
    }

    final int computeCharsPerLine(boolean hasSmallFont) {
        if (hasSmallFont) {
            this.text = TextFormatter.formatText(this.text);
        }
        int result = -1;
        int shapeWidth = this.bounds.getWidth();
        String[] lines = StringHelper.split(this.getText(), new char[]{' ', '\r', '\u000b'}, (short) 1);
        if (lines.length == 0) {
            return -1;
        }
        int widestLine = 0;
        for (String line : lines) {
            if (widestLine >= line.length()) continue;
            widestLine = line.length();
        }
        if (widestLine > 0) {
            result = shapeWidth / widestLine;
        }
        return result;
    }

    final String getText() {
        return this.text;
    }

    final Point3 getTextBounds() {
        return this.bounds.getLocation();
    }

    final boolean hasOutline() {
        return this.outline != null && this.outline.getRawValue() >= 0;
    }
}
