/*
 * Holds a reminder attachment as either a DurationValue or a private copy of raw bytes, built from
 * an AttachmentItem and turned back into one by toModel. Both directions copy the byte array, so
 * no buffer is shared with the AttachmentItem.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.libs.messaging.email.internal.common.ArrayCopier;
import com.belvovio.signature.internal.libs.messaging.email.internal.common.DurationValue;
import com.belvovio.signature.internal.c.a.e.system.Array;
import com.belvovio.signature.internal.c.a.e.system.exceptions.InvalidOperationException;

/// <summary>
/// This class represents the attachment.
/// </summary>
public class ReminderAttachment {
    private byte[] data;
    private DurationValue _strm;

    private ReminderAttachment() {
    }

    /**
     * A DurationValue takes priority and the bytes are then ignored; with null bytes and no
     * DurationValue, both fields stay null.
     */
    ReminderAttachment(AttachmentItem item) {
        if (item.getDurationValue() != null) {
            _strm = item.getDurationValue();
        }
        else {
            byte[] bytes = item.getBytes();
            if (bytes != null) {
                this.data = new byte[bytes.length];
                ArrayCopier.copy(Array.wrap(bytes),
                        0,
                        Array.wrap(this.data),
                        0,
                        bytes.length);
            }
        }
    }

    /**
     * Non-empty bytes win over the DurationValue; a zero-length array counts as no data, so with
     * no DurationValue the call throws.
     */
    final AttachmentItem toModel() {
        if (this.data != null && this.data.length > 0) {
            byte[] bytes = new byte[this.data.length];
            ArrayCopier.copy(Array.wrap(this.data),
                    0,
                    Array.wrap(bytes),
                    0,
                    this.data.length);
            return new AttachmentItem(bytes);
        }
        if (_strm != null) {
            return new AttachmentItem(_strm);
        }
        throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
    }
}
