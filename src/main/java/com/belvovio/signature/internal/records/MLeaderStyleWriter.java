/*
 * Serializes multileader style properties as one fixed-order record followed by its handle list.
 * processReferences resolves the style's hex handle strings against a DwgObjectCollection and
 * fills HandleEntries. write ends by emitting those entries, so references must be processed
 * before writing or the record carries no handles. Subclasses change the layout through
 * writeHeaderExtras, needsLeaderVersion, writeTrailer, writeText and writeHandles. Null properties
 * are written as zero or false, so no field drops out because its value is null.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.entities.MLeaderStyleProperties;
import com.belvovio.signature.internal.thirdparty.vendor.cad.model.drawing.entities.Point3D;

import java.util.Iterator;

class MLeaderStyleWriter extends DwgObject {
    private MLeaderStyleProperties privateStyle;

    public final MLeaderStyleProperties getStyle() {
        return privateStyle;
    }

    /**
     * Handle references collected by processReferences and emitted by writeHandles. Nothing here
     * removes entries, so a second processReferences call appends the fixed entries again.
     */
    private ItemList2<HandleRef> HandleEntries;

    public MLeaderStyleWriter(BitBuffer stream, MLeaderStyleProperties item, Document2 parent) {
        // 100 is passed to DwgObject as is, and the handle list starts empty.
        super(100, parent);
        assignStream(stream);
        privateStyle = item;
        HandleEntries = new ItemList2<HandleRef>();
    }

    @Override
    public void write() {
        // The style's data container goes first, then its index; the bit after them is written as
        // true while the reactors flag is switched off.
        writeImage(getStyle().getStyle());
        writeInt(getStyle().getIndex());
        writeBit(true);
        getReactors().setHasReactors(false);
        // Hook point that is empty here; MLeaderContextWriter writes a fixed short 2 at this
        // position.
        writeHeaderExtras();
        writeShort(NullCoalescer.coalesce(getStyle().getLeaderLineType(), (short) 0));
        writeShort(NullCoalescer.coalesce(getStyle().getLeaderLineWeight(), (short) 0));
        writeShort(NullCoalescer.coalesce(getStyle().getContentType(), (short) 0));
        writeInt(NullCoalescer.coalesce(getStyle().getPropertyOverrideFlag(), (int) 0));
        // Attribute getters return boxed values, so each one is tested for null and written as 0.0
        // or false instead.
        Double tmpAttribute04 = getStyle().getAttribute040();
        writeDouble(null != tmpAttribute04 ? tmpAttribute04 : 0.0);
        writeDouble(NullCoalescer.coalesce(getStyle().getDoglegLength(), 0.0));
        writeShort(NullCoalescer.coalesce(getStyle().getTextLeftAttachmentType(), (short) 0));
        writeRecordShort(NullCoalescer.coalesce(getStyle().getLeaderLineColor(), 0));
        writeInt(NullCoalescer.coalesce(getStyle().getTextColor(), 0));
        writeBit(NullCoalescer.coalesce(getStyle().getEnableLanding(), false));
        writeDouble(NullCoalescer.coalesce(getStyle().getArrowheadSize(), 0.0));
        writeBit(NullCoalescer.coalesce(getStyle().getEnableDogleg(), false));
        writeDouble(NullCoalescer.coalesce(getStyle().getBlockContentRotation(), 0.0));
        // The style name goes through the overridable writeText, so subclasses change its string
        // encoding.
        writeText(getStyle().getStyleName());
        writeDouble(NullCoalescer.coalesce(getStyle().getBlockAttributeWidth(), 0.0));
        // An empty string fills a fixed slot between the block attribute width and the text angle
        // type.
        writeText("");
        writeShort(NullCoalescer.coalesce(getStyle().getTextAngleType(), (short) 0));
        writeShort(NullCoalescer.coalesce(getStyle().getTextAlignInIPE(), (short) 0));
        // The text alignment type is present only when needsLeaderVersion is true, which by
        // default means the style data has no ACAD_MLEADERVER entry.
        if (needsLeaderVersion()) {
            writeShort(NullCoalescer.coalesce(getStyle().getTextAlignmentType(), (short) 0));
        }
        writeShort(NullCoalescer.coalesce(getStyle().getBlockContentConnectionType(), (short) 0));
        writeRecordShort(NullCoalescer.coalesce(getStyle().getBlockContentColor(), 0));
        Double tmpAttribute045 = getStyle().getAttribute045();
        writeDouble(null != tmpAttribute045 ? tmpAttribute045 : 0.0);
        writeBit(NullCoalescer.coalesce(getStyle().getEnableFrameText(), false));
        // The same gate controls the attribute297 bit, so both optional fields appear or are left
        // out together.
        if (needsLeaderVersion()) {
            Boolean attribute297BoxTemp = getStyle().getAttribute297();
            writeBit(null != attribute297BoxTemp ? attribute297BoxTemp : false);
        }
        Double tmpAttribute046 = getStyle().getAttribute046();
        writeDouble(null != tmpAttribute046 ? tmpAttribute046 : 0.0);
        writeRecordShort(NullCoalescer.coalesce(getStyle().getArrowheadIndex(), 0));
        Double tmpAttribute047 = getStyle().getAttribute047();
        Double tmpAttribute049 = getStyle().getAttribute049();
        Double tmpAttribute140 = getStyle().getAttribute140();
        // Three attributes form one point, and any null coordinate becomes 0.0; for example 047 =
        // 1.5 with 049 and 140 null gives (1.5, 0, 0).
        writePoint3D(new Point3D(
                null != tmpAttribute047 ? tmpAttribute047 : 0.0,
                null != tmpAttribute049 ? tmpAttribute049 : 0.0,
                null != tmpAttribute140 ? tmpAttribute140 : 0.0));

        writeBit(NullCoalescer.coalesce(getStyle().getEnableAnnotationScale(), false));
        Double tmpAttribute141 = getStyle().getAttribute141();
        writeDouble(null != tmpAttribute141 ? tmpAttribute141 : 0.0);
        writeBit(NullCoalescer.coalesce(getStyle().getTextDirectionNegative(), false));
        writeShort(NullCoalescer.coalesce(getStyle().getBlockAttributeIndex(), (short) 0));
        Double tmpAttribute142 = getStyle().getAttribute142();
        writeDouble(null != tmpAttribute142 ? tmpAttribute142 : 0.0);
        Boolean attribute295BoxTemp = getStyle().getAttribute295();
        writeBit(null != attribute295BoxTemp ? attribute295BoxTemp : false);
        Boolean attribute296BoxTemp = getStyle().getAttribute296();
        writeBit(null != attribute296BoxTemp ? attribute296BoxTemp : false);
        Double tmpAttribute143 = getStyle().getAttribute143();
        writeDouble(null != tmpAttribute143 ? tmpAttribute143 : 0.0);
        // The trailer hook runs before the handles; the base version writes nothing.
        writeTrailer();
        // Handles come last, so HandleEntries must already be filled.
        writeHandles();
    }

    /**
     * Adds handle references for the block record and text handles when they resolve in references
     * and are not already listed. It then always appends four five-byte entries: the leader line
     * type, a zero entry, the leader style and another zero entry.
     */
    @Override
    public void processReferences(DwgObjectCollection references) {
        if (!StringUtils.isEmpty(getStyle().getBlockRecordHandle())) {
            // Handle strings are parsed as base 16, so "1A" becomes 26.
            final long blockRecordId = ValueConverter.parseInt64(getStyle().getBlockRecordHandle(), 16);

            DwgObject record = references.getByHandle(blockRecordId);
            // Looks for an existing four-byte entry with this handle so it is not added twice.
            HandleRef futureEntry = HandleEntries.find(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean matches(HandleRef item) {
                    return item.getTypeCode() == ByteWidths.fourByte && item.getHandle() == blockRecordId;
                }
            });

            // The handle is added only if it points at an object in references and is not already
            // listed.
            if (record != null && futureEntry == null) {
                HandleRef handle = new HandleRef();
                handle.setTypeCode(ByteWidths.fourByte);
                // The owner index holds the handle's significant byte count from
                // countSignificantBytes.
                handle.setOwnerIndex(countSignificantBytes(blockRecordId));
                handle.setHandle(blockRecordId);
                HandleEntries.addItem(handle);
                // When the index is above zero, the same HandleRef object is added a second time,
                // so the block record handle is written twice.
                if (getStyle().getIndex() > 0) {
                    HandleEntries.addItem(handle);
                }
            }
        }

        // The text handle follows the same lookup and duplicate check, but it is added once
        // whatever the index.
        if (!StringUtils.isEmpty(getStyle().getText())) {
            final long textId = ValueConverter.parseInt64(getStyle().getText(), 16);

            DwgObject record = references.getByHandle(textId);
            HandleRef futureEntry = HandleEntries.find(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean matches(HandleRef item) {
                    return item.getTypeCode() == ByteWidths.fourByte && item.getHandle() == textId;
                }
            });

            if (record != null && futureEntry == null) {
                HandleRef handle = new HandleRef();
                handle.setTypeCode(ByteWidths.fourByte);
                handle.setOwnerIndex(countSignificantBytes(textId));
                handle.setHandle(textId);
                HandleEntries.addItem(handle);
            }
        }

        // These entries are added with no lookup or duplicate check, and an empty leader line type
        // id gives handle 0.
        long leaderTypeId = !StringUtils.isEmpty(getStyle().getLeaderLineTypeId()) ? ValueConverter.parseInt64(getStyle().getLeaderLineTypeId(), 16) : 0L;
        HandleRef leaderLineRecord = new HandleRef();
        leaderLineRecord.setTypeCode(ByteWidths.fiveByte);
        leaderLineRecord.setOwnerIndex(countSignificantBytes(leaderTypeId));
        leaderLineRecord.setHandle(leaderTypeId);

        HandleEntries.addItem(leaderLineRecord);

        // A zero handle with owner index 0 is written between the two id entries and again after
        // the leader style.
        leaderLineRecord = new HandleRef();
        leaderLineRecord.setTypeCode(ByteWidths.fiveByte);
        leaderLineRecord.setOwnerIndex(0);
        leaderLineRecord.setHandle(0L);
        HandleEntries.addItem(leaderLineRecord);

        // An empty leader style id likewise gives handle 0.
        long hatchId = !StringUtils.isEmpty(getStyle().getLeaderStyleId()) ? ValueConverter.parseInt64(getStyle().getLeaderStyleId(), 16) : 0L;
        leaderLineRecord = new HandleRef();
        leaderLineRecord.setTypeCode(ByteWidths.fiveByte);
        leaderLineRecord.setOwnerIndex(countSignificantBytes(hatchId));
        leaderLineRecord.setHandle(hatchId);

        HandleEntries.addItem(leaderLineRecord);

        leaderLineRecord = new HandleRef();
        leaderLineRecord.setTypeCode(ByteWidths.fiveByte);
        leaderLineRecord.setOwnerIndex(0);
        leaderLineRecord.setHandle(0L);
        HandleEntries.addItem(leaderLineRecord);
    }

    @Override
    public void writeText(String value) {
        // This is the base string encoding; the subclasses in this package switch to
        // writeStringTo.
        writeStringValue(value);
    }

    protected void writeHeaderExtras() {
    }

    // True when the style data has no ACAD_MLEADERVER entry.
    protected boolean needsLeaderVersion() {
        return getStyle().getStyle().findEntry("ACAD_MLEADERVER") == null;
    }

    protected void writeTrailer() {
    }

    @Override
    protected void writeHandles() {
        // Writes each collected entry in iterator order. The iterator is disposed afterwards if it
        // is Disposable, even when a write throws.
        Iterator handleRef = HandleEntries.iterator();
        try {
            while (handleRef.hasNext()) {
                HandleRef handleRef_Item = (HandleRef) handleRef.next();
                writeHandle(handleRef_Item);
            }
        } finally {
            if (TypeUtils.isInstance(handleRef, Disposable.class)) {
                ((Disposable) handleRef).dispose();
            }
        }
    }
}
