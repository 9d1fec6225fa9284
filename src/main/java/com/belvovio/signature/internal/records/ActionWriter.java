/*
 * Writes a record from an AppInfo descriptor with type code 67 and collects the handle references
 * it will emit. collectHandles parses the descriptor's hex handle and adds a four-byte reference
 * when that handle resolves to a table record writer and is not yet listed. It then makes sure one
 * five-byte null reference exists. The fixed hooks write a single zero byte as record data, return
 * the app name as the string value, report no extra section and report a tail.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.AppInfo;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.cad.lib.core.engine.system.Convert;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class ActionWriter extends CffArcSegment {
    private final AppInfo descriptor;

    public ActionWriter(BitBuffer buffer, AppInfo descriptor, Document2 document) {
        super(buffer, descriptor, 67, document);
        this.descriptor = descriptor;
        // Set for every instance; the base class reads it.
        this.needsTail = true;
    }

    public final AppInfo getDescriptor() {
        return this.descriptor;
    }

    @Override
    public boolean writeRecordData() {
        this.writeByte((byte)0);
        return true;
    }

    @Override
    public void collectHandles(DwgObjectCollection objects) {
        if(!StringUtils.isNullOrEmpty(this.descriptor.getHandle())) {
            // Parses the handle as base 16, so "1F" gives 31; a one-element array lets the
            // anonymous filter read it.
            long[] handle = new long[]{Convert.toInt64(this.getDescriptor().getHandle(), 16)};
            TableRecordWriter4 target = TypeUtils.as(objects.getByHandle(handle[0]), TableRecordWriter4.class);
            HandleRef existing = (HandleRef)this.getItems().find(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean matches(HandleRef candidate) {
                    return candidate.getType() == ByteWidths.fourByte && candidate.getHandle() == handle[0];
                }
            });
            // Both checks must pass: an unresolved or wrongly typed target adds nothing, and an
            // existing four-byte entry with the same handle prevents a duplicate.
            if(target != null && existing == null) {
                HandleRef reference = new HandleRef();
                reference.setType(ByteWidths.fourByte);
                reference.setOffset(this.computeHandleOffset(handle[0]));
                reference.setHandle(handle[0]);
                this.getItems().addItem(reference);
            }
        }

        // A null reference of this type is always present in the list.
        HandleRef nullReference = (HandleRef)this.getItems().find(new AnnotationFilter<HandleRef>() {
            @Override
            public boolean matches(HandleRef candidate) {
                return candidate.getType() == ByteWidths.fiveByte && candidate.getOffset() == 0 && candidate.getHandle() == 0L;
            }
        });
        // Added only when absent, so calling collectHandles again still leaves a single null
        // entry.
        if(nullReference == null) {
            nullReference = new HandleRef();
            nullReference.setType(ByteWidths.fiveByte);
            nullReference.setOffset(0);
            nullReference.setHandle(0L);
            this.getItems().addItem(nullReference);
        }

    }

    @Override
    protected String writeStringValue() {
        return this.descriptor.getAppName();
    }

    @Override
    protected boolean writeExtra() {
        return false;
    }

    @Override
    protected boolean writeTail() {
        return true;
    }
}
