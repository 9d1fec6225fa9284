package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.e.internal.text.ElementNode;
import com.belvovio.signature.internal.c.a.e.internal.util.ArrayCopier;
import com.belvovio.signature.internal.c.a.e.internal.util.StringHelper;
import com.belvovio.signature.internal.c.a.e.system.Array;
import com.belvovio.signature.internal.c.a.e.system.BitConverter;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;

/**
 * Provides flags following up options.
 *
 */
public final class FollowUpOptions {
    private String category;

    private DateTime startDate = new DateTime();
    private DateTime dueDate = new DateTime();
    private DateTime completedDate = new DateTime();
    private DateTime reminderDate = new DateTime();
    private boolean reminderSet;
    private String text;
    private String subject;

    private String decodedText;

    /**
     * Follow up task's subject.
     */
    public final void setSubject(final String value) {
        this.subject = value;
    }

    void fillStartDate(final DateTime value) {
        value.copyTo(this.startDate);
    }

    void fillDueDate(final DateTime value) {
        value.copyTo(this.dueDate);
    }

    void fillCompletedDate(final DateTime value) {
        value.copyTo(this.completedDate);
    }

    /**
     * Follow up text; displayed in the UI.
     */
    public final String getText() {
        return this.text;
    }

    /**
     * Follow up text; displayed in the UI.
     */
    public final void setText(final String value) {
        this.text = value;
    }

    DateTime getReminderDate() {
        return this.reminderDate;
    }

    void fillReminderDate(final DateTime date) {
        date.copyTo(this.reminderDate);
    }

    /**
     * Sets the categories related to this object.
     */
    public final void setCategory(final String category) {
        this.category = category;
    }

    final void setReminderSet(final boolean value) {
        reminderSet = value;
    }

    final void parseDecodedText(final byte[] data) {
        if (data == null) {
            this.decodedText = StringHelper.EMPTY;
            return;
        }

        String result = StringHelper.EMPTY;
        final BinaryReader binaryReader = new BinaryReader(new MemoryStream(data));
        try {
            final short v1 = binaryReader.readInt16();
            final int size = binaryReader.readInt32();
            if (v1 == 0x0102) {
                if (size < 0 || size > binaryReader.getBaseStream().getLength()
                        - binaryReader.getBaseStream().getPosition()) {
                    throw new IllegalArgumentException();
                }

                final byte[] bytes = new byte[size];
                for (int i = 0; i < size; i++) {
                    bytes[i] = (byte) (binaryReader.readInt32());
                    final byte[] strg = binaryReader.readBytes(binaryReader.readByte());
                    String str1 = ElementNode.getDefault().getString(strg);
                    binaryReader.readBytes(binaryReader.readByte());
                    final byte b2 = binaryReader.readByte();
                    if (b2 != 0) {
                        binaryReader.readBytes(b2);
                    }

                    binaryReader.readBytes(binaryReader.readByte());
                    binaryReader.readBytes(0x1D);

                    String str2 = StringHelper
                            .areEqual(result, StringHelper.EMPTY)
                            ? StringDecoder.decode(new byte[]{})
                            : StringDecoder.decode(new byte[]{});

                    result = StringHelper.format(str2, new Object[]{result, str1});
                }
            }

            if (binaryReader.getBaseStream().getPosition() < binaryReader.getBaseStream().getLength()) {
                result = StringHelper.EMPTY;

                final short v5 = binaryReader.readInt16();
                if (v5 == 0x0104) {
                    for (int i = 0; i < size; i++) {
                        final byte[] strg = binaryReader.readBytes(binaryReader.readByte() * 2);
                        final String str1 = ElementNode.getUnicode().getString(strg);
                        result = StringHelper.format(StringHelper.areEqual(result, StringHelper.EMPTY)
                                        ? StringDecoder.decode(new byte[]{})
                                        : StringDecoder.decode(new byte[]{}),
                                new Object[]{result, str1});

                        binaryReader.readBytes(binaryReader.readByte() * 2);
                    }
                }
            }
        } finally {
            if (binaryReader != null) {
                binaryReader.dispose();
            }
        }

        this.decodedText = result;
    }

    final void parseDateFlags(final byte[] data) {
        final long tflags = BitConverter.toUInt32(data, 4);

        // Subject text is stored from offset 12.
        if ((tflags & 0x20) == 0x20) {
            final byte[] buffer = new byte[512];
            ArrayCopier.blockCopy(Array.fromJava(data), 12, Array.fromJava(buffer), 0, 512);
            this.subject = StringHelper.trimEnd(
                    ElementNode.getUnicode().getString(buffer), new char[]{'\u0000'});
        }

        // Start date is present.
        if ((tflags & 0x08) == 0x08) {
            final int baseTime = BitConverter.toInt32(data, 0x20C);
            if (baseTime == 1525252320) {
                // Special "none" value
                DateTime.MIN_VALUE.copyTo(this.startDate);
            } else {
                new DateTime(1601, 1, 1).toUniversalTime()
                        .copy().addMinutes(baseTime).toLocalTime()
                        .copyTo(this.startDate);
            }
        }

        // Due date is present.
        if ((tflags & 0x10) == 0x10) {
            final int baseTime = BitConverter.toInt32(data, 0x210);
            if (baseTime == 1525252320) {
                DateTime.MIN_VALUE.copyTo(this.dueDate);
            } else {
                new DateTime(1601, 1, 1).toUniversalTime()
                        .copy().addMinutes(baseTime).toLocalTime()
                        .copyTo(this.dueDate);
            }
        }

        // Completed date is present.
        if ((tflags & 0x40) == 0x40 && BitConverter.toInt32(data, 0x218) == 1) {
            if ((tflags & 0x80) == 0x80) {
                final int baseTime = BitConverter.toInt32(data, 0x214);
                if (baseTime == 1525252320) {
                    DateTime.MIN_VALUE.copyTo(this.completedDate);
                } else {
                    new DateTime(1601, 1, 1).toUniversalTime()
                            .copy().addMinutes(baseTime).toLocalTime()
                            .copyTo(this.completedDate);
                }
            }
        }
    }
}
