/*
 * Collects the handle references a layer record needs, to be written after the inherited record
 * body. processReferences parses hex handle strings from the source layer and resolves them
 * against the collection. It appends HandleRef entries in a fixed order, so it must run before
 * write for them to be output. It also clears the visible flag, which the constructor sets, when
 * the attribute348 string is present. write places the inherited output between writeHeader and
 * flushContext, and writeItems calls advance first.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.core.impl.dwg.model.Document;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Layer;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;

import java.util.Iterator;

public class ObjectTableWriter extends MathHelper {

    public ObjectTableWriter(BitBuffer b, Layer s, Document o) {
        super(b, s, o);
        // visible stays true unless processReferences finds a non-empty attribute348 string.
        visible = true;
    }

    @Override
    public void write() {
        writeHeader();
        super.write();
        flushContext();
    }

    @Override
    protected void writeShortValue(short f) {
    }

    @Override
    public void writeText(String s) {
        writeStringTo(s);
    }

    @Override
    public void processReferences(DwgObjectCollection refs) {
        // Handle strings are hexadecimal; each resolved handle is added only once per type code
        if (!StringUtils.isNullOrEmpty(getSource().getAttribute420())) {
            // The handle is held in a one-element array so the anonymous filter below can read it;
            // for example, "1A" parses to 26.
            final long[] handle = {ValueConverter.parseInt64(getSource().getAttribute420(), 16)};
            final ItemListRecord child = TypeUtils.castTo(refs.getByHandle(handle[0]), ItemListRecord.class);
            HandleRef item = (HandleRef) getHandleRefs().find(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean matches(HandleRef h) {
                    return h.getTypeCode() == ByteWidths.fourByte && h.getHandle() == handle[0];
                }
            });
            // The entry is added only when the handle resolves to an object that the cast accepts
            // as ItemListRecord and no four-byte entry with that handle exists yet.
            if (child != null && item == null) {
                item = new HandleRef();
                item.setTypeCode(ByteWidths.fourByte);
                item.setOwnerIndex(countSignificantBytes(handle[0]));
                item.setHandle(handle[0]);
                getHandleRefs().addItem(item);
            }
        }
        if (!StringUtils.isNullOrEmpty(getSource().getAttribute348())) {
            // visible is cleared as soon as the string is non-empty, even when the handle resolves
            // to nothing and no entry is added.
            visible = false;
            final long[] handle = {ValueConverter.parseInt64(getSource().getAttribute348(), 16)};
            DwgObject child = refs.getByHandle(handle[0]);
            HandleRef item = (HandleRef) getHandleRefs().find(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean matches(HandleRef h) {
                    return h.getTypeCode() == ByteWidths.threeByte && h.getHandle() == handle[0];
                }
            });
            // Any resolved object qualifies here; the duplicate check looks only at three-byte
            // entries.
            if (child != null && item == null) {
                item = new HandleRef();
                item.setTypeCode(ByteWidths.threeByte);
                item.setOwnerIndex(countSignificantBytes(handle[0]));
                item.setHandle(handle[0]);
                getHandleRefs().addItem(item);
            }
        }
        // Placeholder entry with a null handle
        HandleRef item = new HandleRef();
        item.setTypeCode(ByteWidths.fiveByte);
        item.setOwnerIndex(0);
        item.setHandle(0);
        getHandleRefs().addItem(item);
        if (!StringUtils.isNullOrEmpty(getSource().getPlotStyleHandle())) {
            final long[] handle = {ValueConverter.parseInt64(getSource().getPlotStyleHandle(), 16)};
            // The cast must give a non-null result, so a handle that resolves to a different
            // record type adds nothing.
            final LinkedRecordWriter child = TypeUtils.castTo(refs.getByHandle(handle[0]), LinkedRecordWriter.class);
            item = (HandleRef) getHandleRefs().find(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean matches(HandleRef h) {
                    return h.getTypeCode() == ByteWidths.fiveByte && h.getHandle() == handle[0];
                }
            });
            if (child != null && item == null) {
                item = new HandleRef();
                item.setTypeCode(ByteWidths.fiveByte);
                item.setOwnerIndex(countSignificantBytes(handle[0]));
                item.setHandle(handle[0]);
                getHandleRefs().addItem(item);
            }
        }
        if (!StringUtils.isNullOrEmpty(getSource().getMaterialHandle())) {
            final long[] handle = {ValueConverter.parseInt64(getSource().getMaterialHandle(), 16)};
            // This follows the plot style pattern, but the target must cast to ChartDataRecord.
            // Both steps use five-byte entries, so the duplicate check also catches a handle the
            // plot style step already added.
            final ChartDataRecord child = TypeUtils.castTo(refs.getByHandle(handle[0]), ChartDataRecord.class);
            item = (HandleRef) getHandleRefs().find(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean matches(HandleRef h) {
                    return h.getTypeCode() == ByteWidths.fiveByte && h.getHandle() == handle[0];
                }
            });
            if (child != null && item == null) {
                item = new HandleRef();
                item.setTypeCode(ByteWidths.fiveByte);
                item.setOwnerIndex(countSignificantBytes(handle[0]));
                item.setHandle(handle[0]);
                getHandleRefs().addItem(item);
            }
        }
        {
            // Reference the first chart record whose data name matches the style name
            Iterator<DwgObject> iterator = refs.getObjectIterator();
            try {
                while (iterator.hasNext()) {
                    DwgObject o = iterator.next();
                    final ChartRecord[] child = {TypeUtils.castTo(o, ChartRecord.class)};
                    if (child[0] != null && StringUtils.isEqual(getSource().getStyleName(), child[0].getChartData().getName())) {
                        item = (HandleRef) getHandleRefs().find(new AnnotationFilter<HandleRef>() {
                            @Override
                            public boolean matches(HandleRef h) {
                                return h.getTypeCode() == ByteWidths.fiveByte &&
                                        h.getHandle() == child[0].getHandle();
                            }
                        });
                        // No lookup in the collection is needed, because the record was taken from
                        // it.
                        if (item == null) {
                            item = new HandleRef();
                            item.setTypeCode(ByteWidths.fiveByte);
                            item.setOwnerIndex(countSignificantBytes(child[0].getHandle()));
                            item.setHandle(child[0].getHandle());
                            getHandleRefs().addItem(item);
                        }
                        break;
                    }
                }
            } finally {
                // The iterator is disposed in finally, so an exception inside the loop still
                // releases it.
                if (TypeUtils.isOfType(iterator, Disposable.class)) {
                    Disposable disposable = (Disposable) iterator;
                    disposable.dispose();
                }
            }
        }
        // A second null five-byte entry closes the list; like the first, it is appended on every
        // call.
        item = new HandleRef();
        item.setTypeCode(ByteWidths.fiveByte);
        item.setOwnerIndex(0);
        item.setHandle(0);
        getHandleRefs().addItem(item);
    }

    @Override
    protected void writeItems() {
        // advance runs before the inherited writeItems.
        advance();
        super.writeItems();
    }
}
