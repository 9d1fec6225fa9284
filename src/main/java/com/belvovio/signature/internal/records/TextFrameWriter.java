/*
 * Writes a TableStyleRecord. The body holds the version, description, flow direction and flags,
 * then an optional table format block, then every cell style with its paragraph styles.
 * processReferences gathers handle references parsed from the record's hexadecimal handle strings.
 * write wraps the inherited output with writeHeader before it and flushContext after it, and
 * writeEntities calls advance before the inherited reference output. The counts written in
 * writeSubclass must match the number of entries each loop writes.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.entities.TableStyleRecord;
import com.belvovio.signature.internal.c.a.a.e.c.b.style.ParagraphStyle;
import com.belvovio.signature.internal.c.a.a.e.c.b.style.TableCellStyle;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

import java.util.Iterator;

public class TextFrameWriter extends BlockRecordWriter3 {

    public TextFrameWriter(BitBuffer stream, TableStyleRecord frame, Document2 container) {
        super(stream, frame, container);
    }

    @Override
    public void write() {
        // The header is written before the inherited output and the context is flushed after it,
        // so the two enclose the whole object.
        writeHeader();
        super.write();
        flushContext();
    }

	/**
	 * Unlike AbstractStyleWriter, this override does not call super.processReferences; only the
	 * references built below are added to getDataItems.
	 */
	@Override
    public void processReferences(DwgObjectCollection list) {
        // Handle strings are read as base 16, so "1A" parses to 26. Empty or null strings add
        // nothing.
        if (!StringUtils.isNullOrEmpty(source.getOwnerHandle())) {
            long id = ValueConverter.parseInt64(source.getOwnerHandle(), 16);
            HandleRef objectId = new HandleRef();
            objectId.setTypeCode(ByteWidths.fourByte);
            objectId.setOwnerIndex(countSignificantBytes(id));
            objectId.setHandle(id);
            getDataItems().addItem(objectId);

            // When there are reactors, the same owner reference object is added a second time, so
            // the list holds it twice in a row.
            if (source.getReactorCount() > 0) {
                getDataItems().addItem(objectId);
            }
        }

        if (!StringUtils.isNullOrEmpty(source.getDictionaryHandle())) {
            long id = ValueConverter.parseInt64(source.getDictionaryHandle(), 16);
            HandleRef objectId = new HandleRef();
            objectId.setTypeCode(ByteWidths.threeByte);
            objectId.setOwnerIndex(countSignificantBytes(id));
            objectId.setHandle(id);
            getDataItems().addItem(objectId);
            // isFirstRecord is cleared only here, so it keeps whatever value it had when the
            // record has no dictionary handle.
            isFirstRecord = false;
        }

        if (!StringUtils.isNullOrEmpty(source.getTemplateHandle())) {
            long id = ValueConverter.parseInt64(source.getTemplateHandle(), 16);
            HandleRef objectId = new HandleRef();
            objectId.setTypeCode(ByteWidths.threeByte);
            objectId.setOwnerIndex(countSignificantBytes(id));
            objectId.setHandle(id);
            getDataItems().addItem(objectId);
        }

        // The table format's text style reference comes after the owner, dictionary and template
        // references, which keeps a fixed order in the data items.
        if (!StringUtils.isNullOrEmpty(source.getTableFormat().getTextStyleHandle())) {
            long id = ValueConverter.parseInt64(source.getTableFormat().getTextStyleHandle(), 16);
            HandleRef objectId = new HandleRef();
            objectId.setTypeCode(ByteWidths.fiveByte);
            objectId.setOwnerIndex(countSignificantBytes(id));
            objectId.setHandle(id);
            getDataItems().addItem(objectId);
        }

        Iterator iterator = source.getCellStyles().iterator();
        try {
            while (iterator.hasNext()) {
                TableCellStyle cell = (TableCellStyle) iterator.next();
                String cellStyleText = cell.getFormat().getTextStyleHandle();
                // An empty handle string becomes 0, but the condition below tests the string
                // first, so getByHandle is never called for it.
                long cellStyleHandle = StringUtils.isNullOrEmpty(cellStyleText) ? 0 : ValueConverter.parseInt64(cellStyleText, 16);
                // A cell's text style is referenced only when the collection resolves its handle
                // to a StyleRecordWriter2.
                if (!StringUtils.isNullOrEmpty(cellStyleText) && (StyleRecordWriter2) TypeUtils.as(list.getByHandle(cellStyleHandle),
                        StyleRecordWriter2.class) != null) {
                    HandleRef refId = new HandleRef();
                    refId.setTypeCode(ByteWidths.fiveByte);
                    refId.setOwnerIndex(countSignificantBytes(cellStyleHandle));
                    refId.setHandle(cellStyleHandle);
                    getDataItems().addItem(refId);
                }

                Iterator styleIterator = cell.getParagraphStyles().iterator();
                try {
                    while (styleIterator.hasNext()) {
                        ParagraphStyle paragraphStyle = (ParagraphStyle) styleIterator.next();
                        // Unlabelled paragraph styles are skipped before parsing, so only
                        // non-empty labels reach parseInt64.
                        if (StringUtils.isNullOrEmpty(paragraphStyle.getLabel())) {
                            continue;
                        }
                        long labelHandle = ValueConverter.parseInt64(paragraphStyle.getLabel(), 16);
                        // A label becomes a reference only when its handle names a ChartRecord in
                        // the collection.
                        if ((ChartRecord) TypeUtils.as(list.getByHandle(labelHandle), ChartRecord.class) != null) {
                            HandleRef refId = new HandleRef();
                            refId.setTypeCode(ByteWidths.fiveByte);
                            refId.setOwnerIndex(countSignificantBytes(labelHandle));
                            refId.setHandle(labelHandle);
                            getDataItems().addItem(refId);
                        }
                    }
                } finally {
                    // The inner iterator is disposed in its own finally, before the outer loop
                    // moves on to the next cell.
                    if (TypeUtils.is(styleIterator, Disposable.class)) {
                        ((Disposable) styleIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    @Override
    protected void writeSubclass() {
        // The top-level fields go first, then the table format. dataFlags decides whether the
        // format carries anything beyond the cell type and the data flags.
        writeByte(source.getVersion());
        writeText(source.getDescription());
        writeInt(source.getFlowDirection());
        writeInt(source.getFlags());
        writeInt(source.getTableFormat().getCellType());
        writeInt(source.getTableFormat().getDataFlags());
        // Only a value of exactly 1 writes the full format block; 0, 2 or any other value writes
        // just the two ints above.
        if (source.getTableFormat().getDataFlags() == 1) {
            writeInt(source.getTableFormat().getPropertyOverrideFlags());
            writeInt(source.getTableFormat().getMergeFlags());
            writeRecordShort((int) source.getTableFormat().getBackgroundColor());
            writeInt(source.getTableFormat().getContentLayout());
            writeInt(source.getTableFormat().getContentPropertyOverrideFlags());
            writeInt(source.getTableFormat().getContentPropertyFlags());
            writeInt(source.getTableFormat().getValueDataType());
            writeInt(source.getTableFormat().getValueUnitType());
            writeText(source.getTableFormat().getValueFormat());
            writeDouble(source.getTableFormat().getRotation());
            writeDouble(source.getTableFormat().getBlockScale());
            writeInt(source.getTableFormat().getAlignment());
            writeRecordShort((int) source.getTableFormat().getContentColor());
            writeDouble(source.getTableFormat().getTextHeight());
            writeInt(source.getTableFormat().getMarginOverrideFlags());
            // The margins follow only when marginOverrideFlags is exactly 1; any other value
            // leaves out all six doubles.
            if (source.getTableFormat().getMarginOverrideFlags() == 1) {
                writeDouble(source.getTableFormat().getVerticalMargin());
                writeDouble(source.getTableFormat().getHorizontalMargin());
                writeDouble(source.getTableFormat().getBottomMargin());
                writeDouble(source.getTableFormat().getRightMargin());
                writeDouble(source.getTableFormat().getMarginHorizontalSpacing());
                writeDouble(source.getTableFormat().getMarginVerticalSpacing());
            }
            // the table format carries no paragraph styles
            writeInt(0);
            writeInt(source.getTableFormat().getCellStyleId());
            writeInt(source.getTableFormat().getCellStyleClass());
            writeText(source.getTableFormat().getCellStyleName());
        }
        // The cell count is written before the loop, and every cell writes at least its index,
        // cell type and data flags, so each counted cell has an entry.
        writeInt(source.getCellStyles().size());

        Iterator iterator = source.getCellStyles().iterator();
        try {
            while (iterator.hasNext()) {
                TableCellStyle ti = (TableCellStyle) iterator.next();
                writeInt(ti.getFormat().getIndex());
                writeInt(ti.getFormat().getCellType());
                writeInt(ti.getFormat().getDataFlags());
                // A cell whose dataFlags is not 1 ends after those three ints. Its paragraph
                // styles and its cell style id, class and name are skipped as well.
                if (ti.getFormat().getDataFlags() != 1) {
                    continue;
                }
                writeInt(ti.getFormat().getPropertyOverrideFlags());
                writeInt(ti.getFormat().getMergeFlags());
                writeRecordShort((int) ti.getFormat().getBackgroundColor());
                writeInt(ti.getFormat().getContentLayout());
                writeInt(ti.getFormat().getContentPropertyOverrideFlags());
                writeInt(ti.getFormat().getContentPropertyFlags());
                writeInt(ti.getFormat().getValueDataType());
                writeInt(ti.getFormat().getValueUnitType());
                writeText(ti.getFormat().getValueFormat());
                writeDouble(ti.getFormat().getRotation());
                writeDouble(ti.getFormat().getBlockScale());
                writeInt(ti.getFormat().getAlignment());
                writeRecordShort((int) ti.getFormat().getContentColor());
                writeDouble(ti.getFormat().getTextHeight());
                writeInt(ti.getFormat().getMarginOverrideFlags());
                if (ti.getFormat().getMarginOverrideFlags() == 1) {
                    writeDouble(ti.getFormat().getVerticalMargin());
                    writeDouble(ti.getFormat().getHorizontalMargin());
                    writeDouble(ti.getFormat().getBottomMargin());
                    writeDouble(ti.getFormat().getRightMargin());
                    writeDouble(ti.getFormat().getMarginHorizontalSpacing());
                    writeDouble(ti.getFormat().getMarginVerticalSpacing());
                }

                // Example: two paragraph styles with edge flags 0 and 3 write the count 2, then a
                // lone 0 for the first style, then 3 and six more fields for the second.
                writeInt(ti.getParagraphStyles().size());

                Iterator styleIterator = ti.getParagraphStyles().iterator();
                try {
                    while (styleIterator.hasNext()) {
                        ParagraphStyle si = (ParagraphStyle) styleIterator.next();
                        writeInt(si.getEdgeFlags());

                        // An edge flags value of zero or less ends the entry right after that
                        // value.
                        if (si.getEdgeFlags() <= 0) {
                            continue;
                        }

                        writeInt(si.getPropertyOverrideFlags());

                        writeInt(si.getType());

                        writeRecordShort((int) si.getColor());

                        writeInt(si.getLineWeight());

                        writeInt(si.getVisibility());

                        writeDouble(si.getLineSpacing());
                    }
                } finally {
                    if (TypeUtils.is(styleIterator, Disposable.class)) {
                        ((Disposable) styleIterator).dispose();
                    }
                }

                // The id, class and name close each full cell entry after its paragraph styles, in
                // the same order used for the table format.
                writeInt(ti.getFormat().getCellStyleId());

                writeInt(ti.getFormat().getCellStyleClass());

                writeText(ti.getFormat().getCellStyleName());
            }
        } finally {
            if (TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

	@Override
    public void writeText(String text) {
        // Text goes through writeStringTo rather than the writeStringValue used by the style and
        // ray writers.
        writeStringTo(text);
    }

	@Override
    protected void writeEntities() {
        // advance runs before the inherited reference output, so it comes ahead of the first
        // reference written.
        advance();
        super.writeEntities();
    }

   }
