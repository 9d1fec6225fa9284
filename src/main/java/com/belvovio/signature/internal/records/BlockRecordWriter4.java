/*
 * Builds and writes a block-record object: processReferences collects the handle entries that tie
 * the block to its block table, to writers that point back at it, to its named object and that
 * object's child entities, to matching shapes and to a layout. write(), inherited from
 * EntityBlockWriter, then writes the fields and those entries. processReferences must run before
 * write(), because it sets defaultPending, extraCount and sequenceCount, which writeFlags,
 * writeOptional and the PaddedBlockWriter leader write out. Entries are appended in the order the
 * steps run and written in that same order, so reordering the steps changes the output. Most steps
 * look for a matching entry first and add one only when none is found.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.BlockData;
import com.belvovio.signature.internal.cad.entities.CadEntity;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.shaded.vendor.core.dwg.model.IDwgDocument;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;

/**
 * Last level of the PaddedBlockWriter chain: it supplies the reference gathering and the flag,
 * optional-count and name hooks that EntityBlockWriter.write() calls at fixed points.
 */
public class BlockRecordWriter4 extends PaddedBlockWriter {
    public BlockRecordWriter4(BitBuffer stream, BlockData blockRecord, IDwgDocument document) {
        super(stream, blockRecord, document);
    }

    @Override
    public void processReferences(final DwgObjectCollection refs) {
        // Besides finding the named object whose name matches the block name, this fills
        // description and bindingName, which write() writes later; the steps below that read
        // namedObj need such a match to exist in refs.
        final NamedObjectWriter namedObj = this.findBlockEntity(refs);
        if (!StringUtils.isEmpty(this.getBlockRecord().getHandleText())) {
            // Handle text is parsed as hexadecimal, so "1F" becomes 31; the one-element array
            // gives the anonymous filter below a captured value to read.
            final long[] handle = {ValueConverter.parseInt64(this.getBlockRecord().getHandleText(), 16)};
            final EntryTableWriter block = TypeUtils.tryCast(refs.getByHandle(handle[0]), EntryTableWriter.class);
            HandleRef blockRef = this.getEntries().find(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean matches(HandleRef x) {
                    return x.getTypeCode() == ByteWidths.fourByte && x.getHandle() == handle[0];
                }
            });
            // The block-table link is added only when the handle resolves to an EntryTableWriter
            // in refs and no fourByte entry for it exists yet, so a repeated call does not
            // duplicate it.
            if (block != null && blockRef == null) {
                blockRef = new HandleRef();
                blockRef.setTypeCode(ByteWidths.fourByte);
                blockRef.setOwnerIndex(this.countSignificantBytes(handle[0]));
                blockRef.setHandle(handle[0]);
                this.getEntries().addItem(blockRef);
            }
        }
        // Looks for writers whose alternate record's handle text parses to this block's handle;
        // the first one not yet listed is added as a threeByte entry.
        Iterator iterator = refs.iterator();
        try {
            while (iterator.hasNext()) {
                final DwgObject obj = (DwgObject) iterator.next();
                final BaseHandleWriter[] lineRef = {TypeUtils.tryCast(obj, BaseHandleWriter.class)};
                if (lineRef[0] != null && !StringUtils.isEmpty(lineRef[0].getRecordDataAlt().getHandleText()) && ValueConverter.parseInt64(lineRef[0].getRecordDataAlt().getHandleText(), 16) == this.getHandle() && this.getEntries().find(new AnnotationFilter<HandleRef>() {
                    @Override
                    public boolean matches(HandleRef x) {
                        return x.getTypeCode() == ByteWidths.threeByte && x.getHandle() == lineRef[0].getHandle();
                    }
                }) == null) {
                    final HandleRef lineRef2 = new HandleRef();
                    lineRef2.setTypeCode(ByteWidths.threeByte);
                    lineRef2.setOwnerIndex(this.countSignificantBytes(lineRef[0].getHandle()));
                    lineRef2.setHandle(lineRef[0].getHandle());
                    this.getEntries().addItem(lineRef2);
                    // Clearing defaultPending makes writeFlags write false instead of the
                    // constructor's true; the break stops at the first writer that gets added, so
                    // later matches are not recorded.
                    this.defaultPending = false;
                    break;
                }
            }
        } finally {
            // Runs even if a cast above throws, and releases the iterator only when the collection
            // hands out a disposable one.
            if (TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // A fiveByte entry with owner index 0 and handle 0 is added unless one is already present.
        if (this.getEntries().find(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean matches(HandleRef e) {
                    return e.getTypeCode() == ByteWidths.fiveByte && e.getOwnerIndex() == 0 && e.getHandle() == 0L;
                }
            }) == null) {
            final HandleRef lastBlock = new HandleRef();
            lastBlock.setTypeCode(ByteWidths.fiveByte);
            lastBlock.setOwnerIndex(0);
            lastBlock.setHandle(0L);
            this.getEntries().addItem(lastBlock);
        }
        // The named object's primary handle is listed as a threeByte entry when its text is
        // non-empty and no such entry exists yet.
        if (!StringUtils.isEmpty(namedObj.getObject().getPrimaryHandleText())) {
            final long[] handle = {ValueConverter.parseInt64(namedObj.getObject().getPrimaryHandleText(), 16)};
            final HandleRef blockRef = this.getEntries().find(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean matches(HandleRef x) {
                    return x.getTypeCode() == ByteWidths.threeByte && x.getHandle() == handle[0];
                }
            });
            if (blockRef == null) {
                final HandleRef blockRef2 = new HandleRef();
                blockRef2.setTypeCode(ByteWidths.threeByte);
                blockRef2.setOwnerIndex(this.countSignificantBytes(handle[0]));
                blockRef2.setHandle(handle[0]);
                this.getEntries().addItem(blockRef2);
            }
        }
        // Each child entity that resolves to a writer in refs gets a threeByte entry, and
        // extraCount counts only new additions; for example, on a fresh writer, three resolvable
        // entities with one already listed give extraCount 2.
        for (final CadEntity item : namedObj.getObject().getEntities()) {
            final long[] handle = {ValueConverter.parseInt64(item.getHandleText(), 16)};
            final DwgObject child = refs.getByHandle(handle[0]);
            HandleRef blockRef = this.getEntries().find(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean matches(HandleRef x) {
                    return x.getTypeCode() == ByteWidths.threeByte && x.getHandle() == handle[0];
                }
            });
            if (child != null && blockRef == null) {
                blockRef = new HandleRef();
                blockRef.setTypeCode(ByteWidths.threeByte);
                blockRef.setOwnerIndex(this.countSignificantBytes(handle[0]));
                blockRef.setHandle(handle[0]);
                this.getEntries().addItem(blockRef);
                // writeOptional writes this count only for a false flag, and write() always passes
                // false here, so the count is always written for this class.
                ++this.extraCount;
            }
        }
        // Same rule as for the primary handle, applied to the secondary handle text.
        if (!StringUtils.isEmpty(namedObj.getObject().getSecondaryHandleText())) {
            final long[] handle = {ValueConverter.parseInt64(namedObj.getObject().getSecondaryHandleText(), 16)};
            final HandleRef blockRef3 = this.getEntries().find(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean matches(HandleRef o) {
                    return o.getTypeCode() == ByteWidths.threeByte && o.getHandle() == handle[0];
                }
            });
            if (blockRef3 == null) {
                final HandleRef blockRef4 = new HandleRef();
                blockRef4.setTypeCode(ByteWidths.threeByte);
                blockRef4.setOwnerIndex(this.countSignificantBytes(handle[0]));
                blockRef4.setHandle(handle[0]);
                this.getEntries().addItem(blockRef4);
            }
        }
        // Every shape record whose shape name equals the block name, ignoring case, gets a
        // fourByte entry with no duplicate check, so a second call lists each shape again and
        // counts it again in sequenceCount.
        Iterator shapes = refs.ofType(ShapeRecord4.class).iterator();
        try {
            while (shapes.hasNext()) {
                final ShapeRecord4 shape = (ShapeRecord4) shapes.next();
                if (!StringUtils.equalsIgnoreCase(shape.getShape().getName(), this.blockRecord.getBlockName())) {
                    continue;
                }
                final HandleRef shapeRef = new HandleRef();
                shapeRef.setTypeCode(ByteWidths.fourByte);
                shapeRef.setOwnerIndex(this.countSignificantBytes(shape.getHandle()));
                shapeRef.setHandle(shape.getHandle());
                this.getEntries().addItem(shapeRef);
                // PaddedBlockWriter.writeLeader turns this count into count minus one bytes of 1
                // followed by a 0 byte; for example, 3 shapes give 1, 1, 0.
                ++this.sequenceCount;
            }
        } finally {
            if (TypeUtils.is(shapes, Disposable.class)) {
                ((Disposable) shapes).dispose();
            }
        }

        // With a layout pointer, a fiveByte entry for its handle is added only when the handle
        // resolves to a TableRecordWriter in refs and the lookup finds no existing entry.
        if (!StringUtils.isEmpty(this.getBlockRecord().getHardPointerToLayout())) {
            final long[] ownerHandle = {ValueConverter.parseInt64(this.getBlockRecord().getHardPointerToLayout(), 16)};
            final TableRecordWriter lay = TypeUtils.tryCast(refs.getByHandle(ownerHandle[0]), TableRecordWriter.class);
            HandleRef layRef = this.getEntries().find(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean matches(HandleRef lineRef) {
                    return lineRef.getTypeCode() == ByteWidths.fourByte && lineRef.getHandle() == ownerHandle[0];
                }
            });
            if (lay != null && layRef == null) {
                layRef = new HandleRef();
                layRef.setTypeCode(ByteWidths.fiveByte);
                layRef.setOwnerIndex(this.countSignificantBytes(ownerHandle[0]));
                layRef.setHandle(ownerHandle[0]);
                this.getEntries().addItem(layRef);
            }
        } else {
            // Without a layout pointer, an entry with type code 5, owner index 0 and handle 0 is
            // appended on every call, with no lookup first.
            final HandleRef blockHolderRef = new HandleRef();
            blockHolderRef.setTypeCode(5);
            blockHolderRef.setOwnerIndex(0);
            blockHolderRef.setHandle(0L);
            this.getEntries().addItem(blockHolderRef);
        }
    }

    @Override
    protected void writeFlags() {
        // Writes false when processReferences found a writer pointing back at this block;
        // otherwise it writes the true set in the constructor.
        this.writeBit(this.defaultPending);
    }

    @Override
    protected void writeOptional(boolean flag) {
        // The count is written only for a false flag; EntityBlockWriter.write() passes
        // isVisible(), which it has just set to false.
        if (!flag) {
            this.writeInt(this.extraCount);
        }
    }

    @Override
    protected String resolveBlockName() {
        // Names with these prefixes collapse to the bare prefix, so "*Paper_Space2" becomes
        // "*Paper_Space" and "*D14" becomes "*D"; any other name is returned unchanged.
        String blockName = this.blockRecord.getBlockName();
        if (StringUtils.startsWith(this.blockRecord.getBlockName(), "*Paper_Space")) {
            blockName = "*Paper_Space";
        }
        if (StringUtils.startsWith(this.blockRecord.getBlockName(), "*D")) {
            blockName = "*D";
        }
        return blockName;
    }
}
