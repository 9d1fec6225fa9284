/*
 * Writes a PlainEntity through PlainEntityRecord, with writeHeader before the body and
 * flushContext after it. processReferences adds at most one owner entry before the inherited
 * references. It does so only when the hex owner handle resolves in the dependency collection and
 * no entry in entities already carries that handle value.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.PlainEntity;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;

public class ShapeRecord2 extends PlainEntityRecord {
    public ShapeRecord2(BitBuffer val, PlainEntity e, Document2 owner) {
        super(val, e, owner);
    }

    @Override
    public void write() {
        writeHeader();
        super.write();
        flushContext();
    }

    @Override
    public void processReferences(DwgObjectCollection dependency) {
        if (!StringUtils.isNullOrEmpty(entity.getOwnerHandle())) {
            // A one-element array holds the parsed handle so the anonymous filter can read it.
            final long[] handle = new long[1];
            handle[0] = ValueConverter.parseInt64(entity.getOwnerHandle(), 16);
            DwgObject reference = dependency.getByHandle(handle[0]);

            HandleRef h = entities.find(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean matches(HandleRef d) {
                    return d.getHandle() == handle[0];
                }
            });

            // Both conditions are needed: the owner must exist in the collection, and no entry may
            // already have that handle value.
            if (null != reference && null == h) {
                long offset = 0;
                // The stored value is an offset. It is 0 when the owner handle is exactly one
                // below this record's handle, and the difference otherwise. With handle 0x20,
                // owner 0x1F gives 0 and owner 0x10 gives 16.
                if (getHandle() - 1 != handle[0]) {
                    offset = getHandle() - handle[0];
                }

                HandleRef hH = new HandleRef();
                // An offset of 0 selects eightByte, and any other offset selects twelveByte.
                hH.setTypeCode(0 == offset ? ByteWidths.eightByte
                        : ByteWidths.twelveByte);
                hH.setOwnerIndex(countSignificantBytes(offset));
                hH.setHandle(offset);

                entities.addItem(hH);
            }
        }

        // The inherited references are processed after the owner entry, so that entry, when added,
        // comes first among them.
        super.processReferences(dependency);
    }

    @Override
    public void writeText(String data) {
        writeStringTo(data);
    }

    @Override
    protected void writeItems() {
        // The stream is advanced before the inherited references are written.
        advance();

        super.writeItems();
    }
}
