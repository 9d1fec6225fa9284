/*
 * Serializes a MultiLeader as entity code 99. writeProperties first runs the writeHeader5 hook and
 * a helper writer created from the document's title. It then writes the default text, numeric
 * settings, base point, arrowhead flags, the leader line attribute list and trailing flags,
 * leaving writeExtras and writeFooter as hooks for subclasses. processReferences appends a fixed
 * pattern of five-byte handle references to the inherited entities list: zero handles in set
 * positions, plus the text, block record and leader handles where they are present.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.LeaderLineAttribute;
import com.belvovio.signature.internal.cad.entities.MultiLeader;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.codec3.MathUtil;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.factory.DwgReaderFactory;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

import java.util.Iterator;

// Base class for writing multi-leader entities.
// Writes the leader's text and properties and builds the handle reference list.
public class TextEntityWriter extends DwgEntityWriter {

    // Entity whose properties are written.
    protected final MultiLeader entity;

    // Delegate writer for the leader's context data.
    private final ShapeRecord3 writer;

    // Constructor: create writer helper and set the object code.
    public TextEntityWriter(BitBuffer stream, MultiLeader element, Document2 document) {
        super(stream, element, 99, document);
        entity = element;
        // The helper is obtained from DwgReaderFactory using document.getTitle(), so its output
        // follows that value; it is built once and reused by every writeProperties call.
        writer = DwgReaderFactory.forVersion(document.getTitle())
                .createMTextWriter(stream, element, document);
    }

    // Optional header step (none for base version).
    protected void writeHeader5() {
    }

    // Writes strings in the base encoding.
    @Override
    public void writeText(String text) {
        writeStringValue(text);
    }

    // Writes the entity's own properties.
    @Override
    protected boolean writeProperties() {
        writeHeader5();
        // The helper's output comes before all of this entity's own fields.
        writer.write();
        writeText(entity.getLeaderContent().getDefaultText());
        writeInt(entity.getMaxLeaderPoints());
        writeInt(entity.getLeaderLineCount());
        writeUShortValue(entity.getTextStyleFlags());
        // The landing gap is cast to int, dropping any fractional part; the block content colour
        // below is narrowed to a short.
        writeInt((int) entity.getLandingGap());
        writeInt(entity.getDoglegAngleFlags());
        writeInt(entity.getLandingDistance());
        writeDouble(entity.getTextAngleX());
        writeDouble(entity.getTextAngleY());
        writeInt(entity.getContentType());
        writeInt(entity.getBlockContentScale());
        writeShort((short) entity.getBlockContentColor());
        writeInt(entity.getBlockContentRotationFlag());
        writeInt(entity.getTextLeftAttachment());
        writeRecordShort(entity.getTextColor());
        writeInt(entity.getContentBoxFlag());
        writeRecordShort(entity.getTextColorIndex());
        writePoint3D(entity.getBasePoint());
        // The dogleg rotation passes through MathUtil.toRadians before it is written.
        writeDouble(MathUtil.toRadians(entity.getDoglegRotation()));
        writeInt(entity.getArrowheadIndex());
        writeInt(entity.getArrowheadFlags());
        writeFlags();
        // The attribute count is written before the entries, and each entry then takes a double,
        // an int and a double.
        writeInt(entity.getAttributeList().size());
        Iterator iterator = entity.getAttributeList().getEnumerator();
        try {
            while (iterator.hasNext()) {
                LeaderLineAttribute attr = (LeaderLineAttribute) iterator.next();
                writeDouble(attr.getAttributeValue());
                writeInt(attr.getAttributeCode());
                writeDouble(attr.getAttributeWeight());
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        writeInt(entity.getLeaderLineFlagA());
        writeInt(entity.getLeaderLineFlagB());
        writeInt(entity.getLeaderLineFlagC());
        writeDouble(entity.getTextHeight());
        // The hooks run last, extras first and then the footer; both are empty here.
        writeExtras();
        writeFooter();
        return true;
    }

    // Optional writes for arrowhead flags (version-specific overrides may modify).
    protected void writeFlags() {
        // The count is fixed at 1, so exactly one bit follows, true when the arrowhead setting is
        // non-zero.
        int flags = 1;
        writeInt(flags);
        for (int i = 0; i < flags; i++) {
            writeBit(entity.getArrowheadSetting() != 0);
        }
    }

    // Hook for extra fields of versioned variants.
    protected void writeExtras() {
    }

    // Footer writing hook for versioned variants.
    protected void writeFooter() {
    }

    // Build reference(handles) list for text component and block / leader pointers.
    @Override
    public void processReferences(DwgObjectCollection dwgObjectCollection) {
        // The base class's references come first; everything below is appended after them, all
        // with the five-byte type code.
        super.processReferences(dwgObjectCollection);

        {
            // Two zero handles are always added ahead of the optional handles.
            HandleRef leaderRef = new HandleRef();
            leaderRef.setTypeCode(ByteWidths.fiveByte);
            leaderRef.setOwnerIndex(0);
            leaderRef.setHandle(0L);
            entities.addItem(leaderRef);
        }
        {
            HandleRef contentRef = new HandleRef();
            contentRef.setTypeCode(ByteWidths.fiveByte);
            contentRef.setOwnerIndex(0);
            contentRef.setHandle(0L);
            entities.addItem(contentRef);
        }
        // Each optional handle string is parsed as hexadecimal and skipped when it is null or
        // empty.
        if (!StringUtils.isNullOrEmpty(entity.getLeaderContent().getTextHandle())) {
            long handle = ValueConverter.parseInt64(entity.getLeaderContent().getTextHandle(), 16);
            HandleRef textRef = new HandleRef();
            textRef.setTypeCode(ByteWidths.fiveByte);
            textRef.setOwnerIndex(countSignificantBytes(handle));
            textRef.setHandle(handle);
            entities.addItem(textRef);
        }
        if (!StringUtils.isNullOrEmpty(entity.getBlockRecordHandle())) {
            long handle = ValueConverter.parseInt64(entity.getBlockRecordHandle(), 16);
            HandleRef blockRef = new HandleRef();
            blockRef.setTypeCode(ByteWidths.fiveByte);
            blockRef.setOwnerIndex(countSignificantBytes(handle));
            blockRef.setHandle(handle);
            entities.addItem(blockRef);
        }
        if (!StringUtils.isNullOrEmpty(entity.getLeaderHandle())) {
            long handle = ValueConverter.parseInt64(entity.getLeaderHandle(), 16);
            HandleRef leaderRef = new HandleRef();
            leaderRef.setTypeCode(ByteWidths.fiveByte);
            leaderRef.setOwnerIndex(countSignificantBytes(handle));
            leaderRef.setHandle(handle);
            entities.addItem(leaderRef);
        }
        {
            // A zero handle always sits between the leader handle and the repeated text handle.
            HandleRef endMarkerRef = new HandleRef();
            endMarkerRef.setTypeCode(ByteWidths.fiveByte);
            endMarkerRef.setOwnerIndex(0);
            endMarkerRef.setHandle(0L);
            entities.addItem(endMarkerRef);
        }
        // The text handle is listed a second time here. Example: text "2F", no block record and
        // leader "A0" give 0, 0, 0x2F, 0xA0, 0, 0x2F, 0; with no handles only the four zeros
        // remain.
        if (!StringUtils.isNullOrEmpty(entity.getLeaderContent().getTextHandle())) {
            long handle = ValueConverter.parseInt64(entity.getLeaderContent().getTextHandle(), 16);
            HandleRef ref = new HandleRef();
            ref.setTypeCode(ByteWidths.fiveByte);
            ref.setOwnerIndex(countSignificantBytes(handle));
            ref.setHandle(handle);
            entities.addItem(ref);
        }
        {
            // A closing zero handle is always appended.
            HandleRef terminatorRef = new HandleRef();
            terminatorRef.setTypeCode(ByteWidths.fiveByte);
            terminatorRef.setOwnerIndex(0);
            terminatorRef.setHandle(0L);
            entities.addItem(terminatorRef);
        }
    }
}
