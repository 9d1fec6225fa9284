/*
 * Saves an image's record stream by copying its existing records and, when layoutWatermarkText
 * succeeds for the image, inserting a generated block of records that draws the laid-out text
 * lines. save chooses between a cached path, which walks the image's in-memory item list, and an
 * uncached path, which reads the records back from the image's data stream container under its
 * sync root. Both paths follow the same order. They reset the write state and build the generated
 * records. When generated records exist, they copy existing records but hold back an end record
 * and a trailing comment whose last handle is a TrailerObject. They then renumber the generated
 * records above the highest index already used, write them, and write the held-back comment.
 * Finally they append an end record if needed and patch header values at offset 48. Each record
 * goes through the inherited writeRecord, which frames it with the 8-byte header that writeFields
 * writes.
 */
package com.belvovio.signature.internal.vendor.shaded.pd.internal.imaging.internal.emf;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers.LengthPrefixedHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush.FontFactory;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.imaging.internal.drawing.Font2;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.imaging.internal.drawing.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterization.VectorRasterizationBase;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.imaging.internal.collections.IntMap;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.imaging.internal.writers.Entity2;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.imaging.internal.writers.StreamWriter2;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.imaging.internal.binary.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.system.DataStream;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.EmfImage2;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.emfimage.EventNameSet;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.PointInfo;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.TripleIntInfo;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.TextState2;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ExtCommentRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ObjectRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.LineStyle;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ShadingPattern;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.HeaderedAtom;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.EncryptionInfo;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.PdfNode;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.emfrecords.ModeRecord;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.emfrecords.EndRecord;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.emfrecords.ClipRecord;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.emfrecords.ShapeRecord;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.emfrecords.IndexRecord;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.emfrecords.ColorRecord;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.emfrecords.BeginRecord;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.emfrecords.SpacingRecord;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.emfrecords.SizeRecord;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.emfrecords.ScaleRecord;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.emfrecords.StateRecord;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.emfrecords.BrushRecord;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.emfrecords.BoundsRecord;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.emfrecords.LimitRecord;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.emfrecords.TrailerRecord;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.emfplus.TrailerObject;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.generic.ObjectList;

/**
 * Writes the records of an EMF image, appending generated text records when the layout succeeds.
 */
public class CachedRecordWriter extends RecordWriter<BlockHeader> {
    /**
     * Must agree with writeFields, which writes two 4-byte ints, and with setRecordSize, which
     * adds 8. writeRecord checks that the stored size minus the padded payload equals this value.
     */
    @Override
    public int getHeaderSize() {
        return 8;
    }

    /**
     * Initializes a new instance of the {@link CachedRecordWriter} class.
     *
     * @param stream The stream.
     */
    public CachedRecordWriter(DataStream stream) {
        super(stream);
    }

    /**
     * Cached images are rewritten from their in-memory item list. Other images are read back
     * record by record from their data stream container.
     */
    public void save(EmfImage2 image) {
        if (image.isCached()) {
            writeCached(image);
        } else {
            writeUncached(image);
        }
    }

    /**
     * getCount is written first and is the value that Entity2.getWriterFor and renumberIndices
     * dispatch on. The total record size follows it.
     */
    @Override
    protected void writeFields(DataWriter writer, BlockHeader item) {
        writer.writeInt((item.getCount()));
        writer.writeInt((item.getSize()));
    }

    @Override
    protected void setRecordSize(BlockHeader item, int newSize) {
        // newSize is the padded payload length, so a 10-byte payload padded to 12 gives a stored
        // size of 20, which includes the header.
        item.setSize(newSize + 8);
    }

    /**
     * Returns the generated records in write order, ending with a TrailerRecord, or null when
     * layout fails. On null, callers copy the existing records without inserting anything.
     */
    private static BlockHeader[] buildRecords(EmfImage2 image) {
        int[] offsetX = new int[]{0};
        int[] offsetY = new int[]{0};
        SizeF2 size = new SizeF2();
        Rectangle2 bounds = image.getContent().getHeader().getBounds();
        // These are the output values from the layout routine.
        String[][] refLines = new String[][]{null};
        Font2[] refFont = new Font2[]{null};
        SizeF2[] refSize = new SizeF2[]{size};
        PointF2[][] refOffsets = new PointF2[][]{null};
        Color2[] refBackColor = new Color2[]{null};
        Color2[] refFillColor = new Color2[]{null};

        // The single-element arrays act as out-parameters filled by the layout call. offsetX and
        // offsetY are read later to size the bounds record.
        boolean layoutSucceeded = VectorRasterizationBase.layoutWatermarkText(
                new SizeF2(bounds.getWidth(), bounds.getHeight()),
                image,
                new Color2(image.getBackgroundColor().toArgb()),
                refLines, offsetX, offsetY, refFont, refSize, refOffsets, refFillColor, refBackColor);

        // Convert back to the various parameters we use in this method.
        String[] lines = refLines[0];
        Font2 font = refFont[0];
        // Copies whatever size the layout left in refSize[0] back into size, whose height later
        // becomes the font size.
        refSize[0].copyTo(size);
        PointF2[] offsets = refOffsets[0];
        Color2 backColor = refBackColor[0];
        Color2 fillColor = refFillColor[0];

        // On success, lines, offsets, font and both colors are dereferenced without null checks.
        // offsets must also hold at least one entry per line.
        if (layoutSucceeded) {
            ObjectList records = new ObjectList();
            records.addItem(new BeginRecord());
            {
                SpacingRecord fontSize = new SpacingRecord();
                fontSize.setValue((int) (8));
                records.addItem(fontSize);
            }
            {
                SizeRecord rec = new SizeRecord();
                rec.setSize(new Size2(1, 1));
                records.addItem(rec);
            }
            {
                ScaleRecord rec = new ScaleRecord();
                rec.setScale(new Size2(1, 1));
                records.addItem(rec);
            }
            {
                ClipRecord rec = new ClipRecord();
                rec.setClipPath(new ClipPath());
                records.addItem(rec);
            }
            {
                LineStyle rec = new LineStyle();
                rec.setColor(null);
                rec.setFlags((int) (5));
                records.addItem(rec);
            }

            {
                IndexRecord rec = new IndexRecord();
                // This index is negative, so renumberIndices leaves the reference exactly as
                // written instead of mapping it.
                rec.setIndex((int) ((int) -2147483641));
                records.addItem(rec);
            }

            {
                ColorRecord rec = new ColorRecord();
                rec.setColor(backColor.getArgb());
                records.addItem(rec);
            }
            {
                ModeRecord rec = new ModeRecord();
                rec.setMode((int) 1);
                records.addItem(rec);
            }
            {
                // Defines slot 0. renumberIndices gives it the first fresh index, and the
                // IndexRecord that follows refers to it by the same 0.
                ShapeRecord rec = new ShapeRecord();
                rec.setIndex((int) (0));
                rec.setInfo(new PointInfo());
                rec.getState().setRuleMode(fillColor.getArgb());
                rec.getState().setMode(0);
                rec.getState().setOrigin(new Point2(0, 0));
                records.addItem(rec);
            }

            {
                IndexRecord rec = new IndexRecord();
                rec.setIndex((int) (0));
                records.addItem(rec);
            }
            {
                // Defines slot 1, whose second field carries the background color. The IndexRecord
                // just below selects it.
                ObjectRecord rec = new ObjectRecord();
                rec.setObjectId((int) (1));
                rec.setObject(new TripleIntInfo());
                rec.getObject().setSecond(backColor.getArgb());
                rec.getObject().setFirst(0);
                records.addItem(rec);
            }
            {
                IndexRecord rec = new IndexRecord();
                rec.setIndex((int) (1));
                records.addItem(rec);
            }

            // Font name and size come from the layout. The size is the layout height converted
            // through TypeHelper.toInt.
            TextState2 statements = new TextState2();

            statements.setFontName(font.getName());
            statements.setFontSize(TypeHelper.toInt(size.getHeight()));

            {
                // Defines slot 2, which holds the text settings and is selected by the IndexRecord
                // that follows.
                HeaderedAtom rec = new HeaderedAtom();
                rec.setIndex((int) (2));
                rec.setContent(statements);
                records.addItem(rec);
            }
            {
                IndexRecord rec = new IndexRecord();
                rec.setIndex((int) (2));
                records.addItem(rec);
            }
            {
                BrushRecord rec = new BrushRecord();
                rec.setColor((int) (fillColor.getArgb()));
                records.addItem(rec);
            }
            {
                StateRecord rec = new StateRecord();
                rec.setValue((int) (13));
                records.add(rec);
            }
            // Built from the same settings as the atom, so the line measurements below match what
            // the text records declare.
            Font2 fnt = FontFactory.createFont(statements);
            {
                BoundsRecord rec = new BoundsRecord();
                // Width and height add the layout offset to one line height plus 0.5 before
                // truncating. For example, offsetX 10 with a line height of 14.2 gives (int) 24.7
                // = 24.
                rec.setBounds(new Rectangle2(
                        bounds.getX(),
                        bounds.getY(),
                        (int) (offsetX[0] + fnt.getLineHeight() + 0.5F),
                        (int) (offsetY[0] + fnt.getLineHeight() + 0.5F)
                ));
                records.add(rec);
            }
            {
                LimitRecord rec = new LimitRecord();
                rec.setLimit((int) (1 * 24));
                records.add(rec);
            }

            {
                // Writes one ShadingPattern per laid-out line. offsets[i] places the line relative
                // to the image bounds, and the target size comes from measuring the line with fnt.
                for (int i = 0; i < lines.length; i++) {
                    SizeF2 stringSize = fnt.measureString(lines[i]);
                    Rectangle2 target = new Rectangle2(
                            TypeHelper.toInt(bounds.getX() + offsets[i].getX()),
                            TypeHelper.toInt(bounds.getY() + offsets[i].getY()),
                            TypeHelper.toInt(stringSize.getWidth()),
                            TypeHelper.toInt(stringSize.getHeight())
                    );

                    ShadingPattern rec = new ShadingPattern();
                    rec.setMatrix(target);

                    {
                        GraphicsState rec2 = new GraphicsState();
                        rec.setFunction(rec2);
                        rec2.setFontName(lines[i]);
                        // The line text is stored through setFontName and its character count
                        // through setMode, so a five-character line gives 5.
                        rec2.setMode((int) (lines[i].length()));
                        rec2.setOrigin(new Point2(TypeHelper.toInt(bounds.getX() +
                                offsets[i].getX()), TypeHelper.toInt(bounds.getY() +
                                offsets[i].getY())));
                    }

                    rec.setType((int) (2));
                    rec.setX((float) (1));
                    rec.setY((float) (1));
                    records.addItem(rec);
                }
            }


            // The trailer closes the generated block. The end record that follows it is appended
            // later by writeHeader.
            records.add(new TrailerRecord());
            return (BlockHeader[]) records.toArray(new BlockHeader[0]);
        }

        return null;
    }

    /// <summary>Translate all the index numbers in the records.</summary>
    /// <param name="records">Records.</param>
    private static void renumberIndices(BlockHeader[] records, int[] currentIndex) {
        // Maps each defining record's original slot to its new index. A reference must come after
        // its definition in the array, as buildRecords orders them, or it is looked up before the
        // mapping exists.
        IntMap indexMap = new IntMap();
        for (BlockHeader rec : records) {
            if (TypeHelper.isInstance(rec, PdfNode.class)) {
                // Codes 39, 38 and 82 pick the object, shape and headered-atom definitions, and
                // each non-negative id takes the next value of the caller's shared counter.
                // Starting at 5, slots 0, 1 and 2 become 5, 6 and 7, and the counter ends at 8.
                switch (rec.getCount()) {
                    case 39: {
                        ObjectRecord rec2 = TypeHelper.cast(rec, ObjectRecord.class);
                        int id = rec2.getObjectId();
                        if (id >= 0) {
                            indexMap.put(id, currentIndex[0]);
                            rec2.setObjectId(currentIndex[0]);
                            currentIndex[0] += 1;
                        }
                    }
                    break;
                    case 38: {
                        ShapeRecord rec2 = TypeHelper.cast(rec, ShapeRecord.class);
                        int id = rec2.getIndex();
                        if (id >= 0) {
                            indexMap.put(id, currentIndex[0]);
                            rec2.setIndex(currentIndex[0]);
                            currentIndex[0] += 1;
                        }
                    }
                    break;
                    case 82: {
                        HeaderedAtom rec2 = TypeHelper.cast(rec, HeaderedAtom.class);
                        int id = rec2.getIndex();
                        if (id >= 0) {
                            indexMap.put(id, currentIndex[0]);
                            rec2.setIndex(currentIndex[0]);
                            currentIndex[0] += 1;
                        }
                    }
                    break;
                }
            } else if (TypeHelper.isInstance(rec, IndexRecord.class)) {
                IndexRecord rec2 = TypeHelper.cast(rec, IndexRecord.class);
                int id = rec2.getIndex();
                if (id >= 0) {
                    // References go through the map, so in the example IndexRecords 0, 1 and 2
                    // become 5, 6 and 7. Negative references keep their value.
                    rec2.setIndex(indexMap.get(id));
                }
            }
        }
    }

    /**
     * Clears any state left by earlier writes so the next writeRecord starts in the handled state.
     * Also raises a version of 0 to 1 before the header is written or patched.
     */
    private void normalizeFlags(EncryptionInfo header) {
        // Normalize the header.
        super.stateWriter.state = 0;
        if (header.getHeader().getVersion() == 0) {
            header.getHeader().setVersion((short) 1);
        }
    }

    /**
     * Appends an end record unless hasEof says none is needed. Then it overwrites three values at
     * offset 48 and returns to the end of the stream so later writes continue there.
     */
    private void writeHeader(EmfImage2 image, boolean hasEof, int recordCount, int indexDelta) {
        if (!hasEof) {
            EndRecord rec = new EndRecord();
            rec.setSize(20);
            this.writeFields(super.streamWriter, rec);
            // This end record bypasses writeRecord, so its fixed size of 20 is set here and it is
            // neither padded nor checked. It still adds one to recordCount.
            new LengthPrefixedHandler().write(rec, super.streamWriter, null);
            recordCount += 1;
        }

        // The position after the last record becomes the first patched value, truncated to its low
        // 32 bits.
        long streamPos = this.stream.getPosition();

        this.stream.seek(48, 0);
        super.streamWriter.writeUInt32((long) ((long) streamPos & 0xffffffffL));
        super.streamWriter.writeUInt32((long) ((long) recordCount & 0xffffffffL));
        // The header's version value after normalization, plus indexDelta, the number of slots
        // renumberIndices handed out.
        super.streamWriter.writeInt((int) (image.getContent().getHeader().getVersion() + indexDelta));

        this.stream.setPosition(streamPos);
    }

    /**
     * Copies the image's item list. When generated records exist, they go before a trailing end
     * record and before a final comment whose last handle is a TrailerObject.
     */
    private void writeCached(EmfImage2 image) {
        int recordCount = 0;

        this.normalizeFlags(image.getContent());

        BlockHeader[] records = buildRecords(image);

        boolean endsWithEof;

        EventNameSet recordsList = image.getItems();
        int count = recordsList.size();
        {
            Object obj = recordsList.get(count - 1);
            endsWithEof = TypeHelper.isInstance(obj, EndRecord.class);
            // The end record is dropped only when generated records exist. It is re-added after
            // them by writeHeader because endsWithEof is cleared below.
            if (records != null && endsWithEof) {
                --count;
            }
        }

        ExtCommentRecord export = null;
        {
            // Looks at the item before the dropped end record, or at the last item otherwise. A
            // matching comment is held back and written after the generated records.
            Object obj = recordsList.get(count - 1);
            if (!(records == null || !TypeHelper.isInstance(obj, ExtCommentRecord.class))) {
                ExtCommentRecord extComment = (ExtCommentRecord) obj;
                PdfObjectBase[] handles = extComment.getHandles();
                if (handles.length > 0 && handles[handles.length - 1] instanceof TrailerObject) {
                    --count;
                    export = extComment;
                }
            }
        }

        // Items whose writer reports a skip are neither written nor counted.
        for (int i = 0; i < count; i++) {
            BlockHeader rec = (BlockHeader) recordsList.get(i);
            StreamWriter2 writer = Entity2.getWriterFor(rec.getCount());
            if (super.writeRecord(writer, rec)) {
                recordCount++;
            }
        }

        int indexDelta = 0;
        if (records != null) {
            int topIndex = -1;
            for (Object ox : recordsList) {
                if (TypeHelper.isInstance(ox, IndexRecord.class)) {
                    int index = TypeHelper.cast(ox, IndexRecord.class).getIndex();
                    // Index 0 and negative indices are ignored. Generated slots therefore start
                    // one above the largest positive index in the whole list, including items not
                    // yet written, or at 0 when there is none.
                    if (index > 0) {
                        topIndex = Math.max(topIndex, (int) (index));
                    }
                }
            }
            topIndex++;

            int[] currentIndex = new int[]{topIndex};

            // Renumber the records.
            renumberIndices(records, currentIndex);

            // Equals the number of defining records renumbered, so the three slots from
            // buildRecords give 3.
            indexDelta = (int) (currentIndex[0] - topIndex);

            for (BlockHeader rec : records) {
                StreamWriter2 writer = Entity2.getWriterFor(rec.getCount());
                if (super.writeRecord(writer, rec)) {
                    recordCount++;
                }
            }

            count += records.length;
            // Makes writeHeader append a fresh end record after the generated records and any
            // held-back comment.
            endsWithEof = false;
        }

        if (export != null) {
            StreamWriter2 writer = Entity2.getWriterFor(export.getCount());
            if (super.writeRecord(writer, export)) {
                recordCount++;
            }
        }

        // No end record is appended when nothing was copied or counted, or when the copied items
        // already ended with one.
        this.writeHeader(image, count == 0 || recordCount == 0 || endsWithEof, recordCount, indexDelta);
    }

    /**
     * Rebuilds the stream by reading records back from the image's data stream container. The lock
     * serializes this with other code that locks the same sync root, since reading moves the
     * container's position.
     */
    private void writeUncached(final EmfImage2 image) {
        synchronized (image.getDataStreamContainer().getSyncRoot()) {
            this.normalizeFlags(image.getContent());
            // Start writing at the right place.
            image.getDataStreamContainer().seek(image.getContent().getSize(), 0);
            EncryptionInfo imageHeader = image.getContent();
            StreamWriter2 imageHeaderWriter = Entity2.getWriterFor(imageHeader.getCount());
            // Write the header.
            super.writeRecord(imageHeaderWriter, imageHeader);
            BlockHeader[] records = buildRecords(image);
            int indexDelta = 0;
            // Starts at 1 for the header record just written. count later copies this value, so it
            // includes the header.
            int recordCount = 1;
            boolean foundEof = false;

            RecordReader reader = new RecordReader(image.getDataStreamContainer());
            reader.read(imageHeader);
            int topIndex = -1;
            ExtCommentRecord export = null;
            // When generated records exist, reading stops at an end record or a trailer comment,
            // so records after that point are not copied.
            while (!reader.isEnd()) {
                BlockHeader rec;
                if ((rec = reader.next()) != null) {
                    // Adjust the EOF entry.
                    if (rec instanceof EndRecord) {
                        // The end record is not copied here; writeHeader re-adds it after the
                        // generated records. Without generated records it is copied and
                        // remembered, so no second one is appended.
                        if (records != null) {
                            break;
                        }
                        foundEof = true;
                    }

                    if (records != null &&
                            rec instanceof ExtCommentRecord) {
                        ExtCommentRecord extComment =
                                (ExtCommentRecord) rec;
                        PdfObjectBase[] handles = extComment.getHandles();
                        if (handles.length > 0 && handles[handles.length - 1] instanceof TrailerObject) {
                            export = extComment;
                            break;
                        }
                    }

                    StreamWriter2 recWriter = Entity2.getWriterFor(rec.getCount());
                    // Only records that were actually written are counted and scanned for their
                    // highest positive index, unlike the cached path, which scans every item.
                    if (super.writeRecord(recWriter, rec)) {
                        recordCount++;
                        // Track the highest index.
                        if (rec instanceof IndexRecord) {
                            int index = ((IndexRecord) rec).getIndex();
                            if (index > 0) {
                                topIndex = Math.max(topIndex, (int) (index));
                            }
                        }
                    }
                }
            }
            reader.close();

            int count = recordCount;
            if (records != null) {
                // When no positive index was seen, topIndex goes from -1 to 0, so the first
                // generated slot is 0.
                topIndex++;

                int[] currentIndex = new int[]{topIndex};

                // Renumber the records.
                renumberIndices(records, currentIndex);

                indexDelta = currentIndex[0] - topIndex;

                for (BlockHeader rec : records) {
                    StreamWriter2 recWriter = Entity2.getWriterFor(rec.getCount());
                    if (super.writeRecord(recWriter, rec)) {
                        recordCount++;
                    }
                }

                count += records.length;
                foundEof = false;
            }

            if (export != null) {
                StreamWriter2 recWriter = Entity2.getWriterFor(export.getCount());
                if (super.writeRecord(recWriter, export)) {
                    recordCount++;
                }
            }

            // An end record is appended unless one was copied, unless nothing was counted, or
            // unless count is zero.
            this.writeHeader(image, count == 0 || recordCount == 0 || foundEof, recordCount, indexDelta);
        }
    }
}
