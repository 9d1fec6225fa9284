package com.belvovio.signature.internal.c.a.i.internal.jp2boxes;

import com.belvovio.signature.internal.c.a.i.internal.endianio.EndianBinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.jp2format.BoxContext;
import com.belvovio.signature.internal.c.a.i.internal.jp2format.icc.IccProfile;

/**
 * This class represents Colour Spec Box
 */
public final class ColorSpecBox extends Box {

    /**
     * Initializes a new instance
     *
     * @param context Box context
     */
    public ColorSpecBox(BoxContext context) {
        super(context);
    }

    /**
     * Returns length of the box
     *
     * @return Length of the box
     */
    @Override
    public long getLength() {
        long len = 0;

        switch ((int) context.getMethod()) {
            case 1: // enumerated colour space
                // Header 8 + method, precedence and approximation bytes 3 + a 4-byte enumerated
                // space = 15.
                len = ((3 & 0xffffffffL) + (8 & 0xffffffffL) + 4L) & 0xffffffffL;
                break;
            case 2: // ICC profile
                IccProfile profile = context.getIccProfile();
                // With an ICC profile the profile bytes replace the 4-byte value: 11 plus the
                // profile length.
                len = ((3 & 0xffffffffL) + (8 & 0xffffffffL) + (profile.getLength() & 0xffffffffL)) & 0xffffffffL;
                break;
        }

        // Any other method yields 0, matching write, which emits nothing in that case.
        return len;
    }

    /**
     * Writes box using specified EndianBinaryWriter
     *
     * @param writer Writer to use when saving
     */
    @Override
    public void write(EndianBinaryWriter writer) {
        long method = context.getMethod();

        if (method == 1 || method == 2) {
            writer.writeUInt32(getLength());
            writer.writeInt32(1668246642); // 'colr'

            writer.writeByte((byte) method);
            writer.writeByte((byte) context.getPrecedence());
            writer.writeByte((byte) context.getApproximation());

            if (method == 1) {
                writer.writeUInt32(context.getEnumeratedColorSpace());
            } else if (method == 2) {
                IccProfile profile = context.getIccProfile();
                long len = profile.getLength();
                byte[] data = profile.getData();
                // Copies exactly getLength bytes so the body matches getLength; the data array
                // must hold at least that many.
                for (int idx = 0; idx < len; idx++) {
                    writer.writeByte(data[idx]);
                }
            }
        }
    }
}
