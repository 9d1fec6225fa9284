/*
 * Reads and writes a length-prefixed pair of operands: one byte gives the body size, then a
 * ShortListOperand and, if bytes remain, a SecondaryOperand. Writing reserves the length byte,
 * writes both operands, then seeks back to fill in the size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.clipping;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class PairedSection extends AbstractMlVisitor {
    private ShortListOperand primary = new ShortListOperand();
    private SecondaryOperand secondary = new SecondaryOperand();

    public ShortListOperand getPrimary() {
        return primary;
    }

    public SecondaryOperand getSecondary() {
        return secondary;
    }

    public PairedSection() {
    }

    /// <summary>
    /// Reads the structure from a specified <paramref name="reader" />.
    /// </summary>
    /// <param name="reader">A binary reader to read data from.</param>
    @Override
    protected void readCore(BinaryReader reader) {
        byte length = reader.readByte();
        long startPosition = reader.getBaseStream().getPosition();
        // The length is read unsigned; zero means an empty body and keeps the default operands
        // from the field initializers.
        if (((int) (length) & 0xFF) > 0) {
            this.primary = new ShortListOperand();
            this.primary.read(reader);
        }

        // Bytes the primary did not consume go to the secondary: with length 7 and a 3-byte
        // primary, 4 remain, so it is read.
        if (((length) &
                0xFF) -
                (reader.getBaseStream().getPosition() - startPosition) > 0) {
            this.secondary = new SecondaryOperand();
            this.secondary.read(reader);
        }
    }

    /// <summary>
    /// Writes structure to a specified <paramref name="writer" />.
    /// </summary>
    /// <param name="writer">A binary writer to write structure to.</param>
    @Override
    protected void writeCore(BinaryWriter2 writer) {
        long position = writer.getBaseStream().getPosition();
        // Placeholder, since the body size is known only after both operands are written; that
        // size must fit in one byte.
        writer.writeByte((byte) 0);
        this.primary.write(writer);
        this.secondary.write(writer);
        long currentPosition = writer.getBaseStream().getPosition();
        writer.getBaseStream().setPosition(position);
        writer.writeByte((byte) ((currentPosition - position - 1)));
        writer.getBaseStream().setPosition(currentPosition);
    }
}
