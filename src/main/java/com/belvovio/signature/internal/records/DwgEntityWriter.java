/*
 * Serializes a CadEntity into a DWG bit stream and links it to related objects by handle.
 * processReferences runs against a DwgObjectCollection and appends HandleRef entries for the
 * linetype, layer, material and plot style to the entities list. write then emits the common
 * entity header from the source, and it writes the collected references through writeItems only
 * when needsTail is overridden to return true. References are emitted only if processReferences
 * has run before write, and processReferences throws when no layer record matches the entity's
 * layer name.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.CadEntity;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.LineWeightCodec;
import com.belvovio.signature.internal.cad.core.impl.common.exceptions.CadException;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

/**
 * Base writer for DWG entity objects.
 */
public abstract class DwgEntityWriter extends DwgObject {

    /**
     * Writes item to the ouput streamer. Header will be written as well as all data.
     */
    @Override
    public void write() {
        // The style image goes first and every later field follows in a fixed sequence, so
        // reordering any call changes the record layout.
        writeImage(this.source.getStyle());

        // Proxy data is written only when the byte count is non-null and above zero and the byte
        // array is non-empty; a count of 0 or an empty array takes the no-data branch and emits a
        // single false bit.
        boolean hasData = this.source.getProxyBytesCount() != null &&
                NullCoalescer.coalesce(this.source.getProxyBytesCount(), Integer.valueOf(0)).intValue() > 0;
        if (hasData && this.source.getProxyData().length > 0) {
            this.writeBit(true); // With Data.
            // The declared count, not the array length, is written before the raw bytes are
            // appended to the stream.
            this.handler.writeLong((long) this.source.getProxyBytesCount().intValue());
            this.getStream().appendBitsCopy(ByteUtils.fromBytes(this.source.getProxyData()));
        }
        else {
            this.writeBit(false); // No Data.
        }

        // A constant zero is written through the handler in this slot for every entity.
        this.handler.writeInt(0);

        // Only the low 8 bits of the primary flags are kept; for example 0x1234 becomes 0x34.
        this.writeUShort((short)(this.source.getFlagsPrimary() & 0xFF));

        this.writeInt(this.source.getIndex());
        this.handler.writeFlag(this.source.isFlag0());
        this.handler.writeBoolean(this.source.isFlag1());
        this.handler.writeOptionalFlag(this.source.isFlag2());
        this.handler.writeBit(this.source.isFlag3());

        // The material flag is true for any non-empty material name, even if processReferences
        // finds no material object for it.
        boolean hasMaterial = !StringUtils.isNullOrEmpty(this.source.getMaterialName());
        this.writeIndexed(
                this.source.getColorId(),
                this.source.getColorValue(),
                this.source.getTransparency(),
                hasMaterial);

        this.writeValue(this.source.getLineScale());

        this.handler.writeFlagByte(
                this.source.isFlag2(),
                this.source.getFlagsSecondary());
        this.handler.writeByte(this.source.getFlagsTertiary());

        this.handler.writeFlagGroup(0, (byte)0, false, false, false);

        // The visible value is written before the check, so for values above 60, such as 61, the
        // record ends right after it with no line weight and no references.
        this.writeInt(this.source.getVisible());
        if (this.source.getVisible() > 60) {
            return;
        }

        // The line weight is converted to its byte code and written as a signed byte.
        byte lineWeight = LineWeightCodec.toLineWeightByte(this.source.getLineWeight());
        this.handler.writeSignedByte(lineWeight);
        // needsTail returns false here, so references collected in entities are written only by
        // subclasses that override it.
        if (this.needsTail()) {
            this.writeItems();
        }
    }

    /**
     * Establish internal links to another entities.
     *
     * @param handles The source collection of DWG objects.
     */
    @Override
    public void processReferences(final DwgObjectCollection handles) {
        // The linetype link is skipped when the handle text is null or empty; the text is parsed
        // as base 16, so "1F" gives 31.
        if (!StringUtils.isNullOrEmpty(this.source.getLineTypeHandle())) {
            final long[] linetypeHandle = new long[]{
                    ValueConverter.parseInt64(
                            this.source.getLineTypeHandle(), 16)};

            // Lookup yields null when the handle is not in the collection, and a null here also
            // keeps the link from being added.
            DwgObject linetype = handles.getByHandle(linetypeHandle[0]);
            // Three searches look for an existing reference. The first is a four-byte-type entry
            // holding the linetype handle. The second is a twelve-byte-type entry whose handle
            // equals this object's handle minus the linetype handle (own 0x50 and linetype 0x14
            // look for 0x3C). The third is an eight-byte-type entry with handle zero. Any match
            // suppresses the new link.
            HandleRef entity4 = this.entities.findItem(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean accept(HandleRef tested) {
                    return tested.getTypeCode() == ByteWidths.fourByte &&
                    tested.getHandle() == linetypeHandle[0];
                }
            });
            HandleRef entity12 = this.entities.findItem(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean accept(HandleRef tested) {
                    return tested.getTypeCode() == ByteWidths.twelveByte &&
                    tested.getHandle() == DwgEntityWriter.this.getHandle() - linetypeHandle[0];
                }
            });
            HandleRef entity8 = this.entities.findItem(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean accept(HandleRef tested) {
                    return tested.getTypeCode() == ByteWidths.eightByte &&
                    tested.getHandle() == 0L;
                }
            });

            // The prefix is "$" for the three titles listed in getPrefix and "*" otherwise, giving
            // names such as "*model_space".
            String prefix = this.getPrefix();
            String paperSpace = StringUtils.concat(new String[]{prefix, "paper_space"});
            String modelSpace = StringUtils.concat(new String[]{prefix, "model_space"});

            // Defaults to true, so a linetype handle that does not resolve to an EntityBlockWriter
            // still qualifies; only a block whose normalized name equals the paper or model space
            // name blocks the link.
            boolean isEntityBlockLtypeCase = true;
            EntityBlockWriter entityBlock = TypeUtils.tryCast(
                    handles.getByHandle(linetypeHandle[0]), EntityBlockWriter.class);
            if (entityBlock != null) {
                String name = StringUtils.normalize(entityBlock.getBlockRecord().getBlockName());
                isEntityBlockLtypeCase = !StringUtils.isEqual(name, paperSpace) &&
                        !StringUtils.isEqual(name, modelSpace);
            }

            if (linetype != null && entity4 == null && entity12 == null && entity8 == null
                    && isEntityBlockLtypeCase) {
                // The new reference stores the handle and, as owner index, its significant byte
                // count; a zero handle gives 0.
                HandleRef newHandle = new HandleRef();
                newHandle.setTypeCode(ByteWidths.fourByte);
                newHandle.setOwnerIndex(this.countSignificantBytes(linetypeHandle[0]));
                newHandle.setHandle(linetypeHandle[0]);

                this.entities.addItem(newHandle);
            }
        }

        // The layer handle link is added with the three-byte type code only when the handle
        // resolves and no three-byte entry with the same handle is present, so repeated calls add
        // nothing new.
        if (!StringUtils.isNullOrEmpty(this.source.getLayerHandle())) {
            final long[] layerHandle = new long[]{
                    ValueConverter.parseInt64(this.source.getLayerHandle(), 16)};
            DwgObject layer = handles.getByHandle(layerHandle[0]);

            HandleRef handle = this.entities.findItem(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean accept(HandleRef tested) {
                    return tested.getTypeCode() == ByteWidths.threeByte &&
                            tested.getHandle() == layerHandle[0];
                }
            });
            if (layer != null && handle == null) {
                HandleRef newHandle = new HandleRef();
                newHandle.setTypeCode(ByteWidths.threeByte);
                newHandle.setOwnerIndex(this.countSignificantBytes(layerHandle[0]));
                newHandle.setHandle(layerHandle[0]);

                this.entities.addItem(newHandle);
            }
        }

        // The material name text is parsed as a base-16 handle, like the other handle strings.
        if (!StringUtils.isNullOrEmpty(this.source.getMaterialName())) {
            final long[] materialHandle = new long[]{
                    ValueConverter.parseInt64(this.source.getMaterialName(), 16)};
            DwgObject material = handles.getByHandle(materialHandle[0]);
            HandleRef entity5 = this.entities.findItem(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean accept(HandleRef tested) {
                    return tested.getTypeCode() == ByteWidths.fiveByte &&
                            tested.getHandle() == materialHandle[0];
                }
            });

            if (material != null && entity5 == null) {
                HandleRef newHandle = new HandleRef();
                newHandle.setTypeCode(ByteWidths.fiveByte);
                newHandle.setOwnerIndex(this.countSignificantBytes(materialHandle[0]));
                newHandle.setHandle(materialHandle[0]);
                this.entities.addItem(newHandle);

                // Once a new material link is added, the source color value is set to 0; this
                // changes the source entity and does not happen when the link already existed.
                this.source.setColorValue(0);
            }
        }

        // A one-element array lets the anonymous filter below read the value assigned inside the
        // loop.
        final long[] layerHandle = new long[]{0L};
        Iterator iteratorHandle = handles.getEnumerator();
        try {
            while (iteratorHandle.hasNext()) {
                // Scans objects in collection order and takes the handle of the first SourceRecord
                // whose name matches the entity's layer name by wildcard; later matches are
                // ignored.
                SourceRecord layer = TypeUtils.tryCast((DwgObject) iteratorHandle.next(), SourceRecord.class);
                if (layer != null && StringUtils.wildcardMatch(
                        this.source.getLayerName(), layer.getSource().getName())) {
                    layerHandle[0] = layer.getHandle();
                    break;
                }
            }
        } finally {
            // The iterator is disposed in finally, even when the loop breaks early or a cast
            // throws.
            if (TypeUtils.isInstanceOf(iteratorHandle, Disposable.class)) {
                ((Disposable) iteratorHandle).dispose();
            }
        }

        // The value must be established.
        if (layerHandle[0] == 0L) {
            // The array starts at 0, so a handle of 0 means no match; a matching record whose own
            // handle is 0 also ends here.
            throw new CadException("Not found layer object.");
        }

        // Looks for a five-byte-type entry already holding this layer handle; if none exists, an
        // empty five-byte entry is appended, so handle and owner index are set below on both
        // paths.
        HandleRef layerItem = this.entities.findItem(new AnnotationFilter<HandleRef>() {
            @Override
            public boolean accept(HandleRef tested) {
                return tested.getTypeCode() == ByteWidths.fiveByte &&
                        tested.getHandle() == layerHandle[0];
            }
        });
        if (layerItem == null) {
            layerItem = new HandleRef();
            layerItem.setTypeCode(ByteWidths.fiveByte);
            this.entities.addItem(layerItem);
        }

        layerItem.setHandle(layerHandle[0]);
        layerItem.setOwnerIndex(this.countSignificantBytes(layerHandle[0]));

        // The plot style link follows the material rule: five-byte type, added only when the
        // handle resolves and is not yet present, but the color is left alone.
        if (!StringUtils.isNullOrEmpty(this.source.getPlotStyle())) {
            final long[] plotHandle = new long[]{
                    ValueConverter.parseInt64(this.source.getPlotStyle(), 16)};
            DwgObject plot = handles.getByHandle(plotHandle[0]);

            // Plot style handle search.
            HandleRef plotHandleRef = this.entities.findItem(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean accept(HandleRef tested) {
                    return tested.getTypeCode() == ByteWidths.fiveByte &&
                            tested.getHandle() == plotHandle[0];
                }
            });
            if (plot != null && plotHandleRef == null) {
                HandleRef newHandle = new HandleRef();
                newHandle.setTypeCode(ByteWidths.fiveByte);
                newHandle.setOwnerIndex(this.countSignificantBytes(plotHandle[0]));
                newHandle.setHandle(plotHandle[0]);
                this.entities.addItem(newHandle);
            }
        }
    }

    /**
     * Initializes a new instance
     *
     * @param objectBuffer
     * @param source
     * @param version
     * @param headerData
     */
    protected DwgEntityWriter(
            BitBuffer objectBuffer, CadEntity source, int version, Document2 headerData) {
        // The base constructor runs first, then the stream is bound and the reference list starts
        // empty until processReferences fills it.
        super(version, headerData);

        // Binding information sources to the current writer.
        this.assignStream(objectBuffer);
        this.source = source;
        this.entities = new ItemList2<HandleRef>();
    }

    /**
     * The base entity which is associated with this DWG entity object.
     */
    private final CadEntity source;
    /**
     * The collection of references to the other entities.
     */
    protected ItemList2<HandleRef> entities;

    /**
     * Gets the flag indicates the tail of the object should be written.
     */
    protected boolean needsTail() {
        // The default of false keeps write from emitting the reference list; a subclass overrides
        // this to enable the tail.
        return false;
    }

    /**
     * Writes all collected items.
     */
    @Override
    protected void writeItems() {
        // Emits each HandleRef in list order and disposes the iterator afterwards if it is
        // Disposable.
        Iterator iterator = this.entities.getEnumerator();
        try {
            while (iterator.hasNext()) {
                this.writeObject((HandleRef) iterator.next());
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Gets the prefix for the table record in DWG.
     */
    protected final String getPrefix() {
        // Titles "AC1009", "AC1010" and "AC1011" get "$"; any other title, including null, gets
        // "*".
        return "AC1009".equals(this.getOwner().getTitle()) ||
                "AC1010".equals(this.getOwner().getTitle()) ||
                "AC1011".equals(this.getOwner().getTitle())
                ? "$"
                : "*";
    }
}
