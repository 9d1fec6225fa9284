/*
 * Reads, writes, sizes, prints and compares proofing fields whose presence is set by a 32-bit
 * mask. read, write, getSize, toString and isSameAs all test bits 1, 2, 4, 64, 32 and 512 in that
 * order, so the byte layout stays the same across all of them. A field whose bit is off is neither
 * written nor compared. Subclasses change fields through the protected members and setFlag.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

import java.util.Arrays;

// Proofing properties of a text run; the mask tells which of the fields are present.
public class ProofingInfo {
    /**
     * Bits other than the tested ones carry no field but are kept and written back unchanged.
     */
    private int siMask = 0;
    protected BitFlags2 spellInfo = null;
    protected int language = 0;
    protected int altLanguage = 0;
    protected boolean bidirectional = false;
    protected byte pp10RunId = 0;
    protected boolean grammarError = false;
    protected long[] smartTags = null;

    final void read(BinaryReader reader) {
        siMask = (int) reader.readUInt32();
        if (hasFlag(1)) {
            spellInfo = new BitFlags2(reader);
        }

        if (hasFlag(2)) {
            language = reader.readUInt16();
        }

        if (hasFlag(4)) {
            altLanguage = reader.readUInt16();
        }

        if (hasFlag(64)) {
            // Any nonzero 16-bit value reads as true; write stores 1 or 0.
            bidirectional = reader.readInt16() != 0;
        }

        if (hasFlag(32)) {
            long bitField = reader.readUInt32();
            // Keeps the low 4 bits as the run id and the top bit as the grammar flag, so
            // 0x80000003 gives run id 3 and grammarError true; the other bits are dropped and
            // written back as zero.
            pp10RunId = (byte) (0xFL & bitField & 4294967295L);
            grammarError = ((2147483648L & bitField) & 4294967295L) != 0L;
        }

        if (hasFlag(512)) {
            int count = reader.readInt32();
            if (count < 0) {
                throw new IllegalArgumentException("Invalid smart tag count: " + count);
            }

            // grow the array as tags are actually read rather than trusting the stored count up front
            long[] tags = new long[Math.min(count, 64)];
            for (int i = 0; i < count; ++i) {
                // Doubles capacity up to the count; a count of 200 starts at 64, grows to 128 at
                // index 64 and to 200 at index 128.
                if (i == tags.length) {
                    tags = Arrays.copyOf(tags, (int) Math.min((long) count, (long) tags.length * 2L));
                }
                tags[i] = reader.readUInt32();
            }
            smartTags = tags;
        }

    }

    final void write(BinaryWriter writer) {
        // Writes the mask as an unsigned 32-bit value, so every bit round-trips.
        writer.writeUInt32(4294967295L & (long) siMask);
        if (hasFlag(1)) {
            // spellInfo and smartTags must be non-null whenever bits 1 and 512 are set, because
            // write, getSize and isSameAs use them directly.
            spellInfo.write(writer);
        }

        if (hasFlag(2)) {
            writer.writeUInt16(language);
        }

        if (hasFlag(4)) {
            writer.writeUInt16(altLanguage);
        }

        if (hasFlag(64)) {
            writer.writeUInt16((bidirectional ? 1 : 0) & 0xffff);
        }

        if (hasFlag(32)) {
            // Recombines the run id with the top bit; run id 3 with grammarError set gives
            // 0x80000003.
            writer.writeUInt32((255L & (long) pp10RunId) + (4294967295L & (grammarError ? 2147483648L : 0L)) & 4294967295L & 4294967295L);
        }

        if (hasFlag(512)) {
            writer.writeUInt32(4294967295L & (long) smartTags.length);

            for (int i = 0; i < smartTags.length; ++i) {
                writer.writeUInt32(smartTags[i]);
            }
        }

    }

    /**
     * Returns 4 bytes for the mask plus the size of each present field; mask 0x26 (bits 2, 4, 32)
     * gives 4 + 2 + 2 + 4 = 12.
     */
    final int getSize() {
        int result = 4;
        if (hasFlag(1)) {
            result += spellInfo.size();
        }

        if (hasFlag(2)) {
            result += 2;
        }

        if (hasFlag(4)) {
            result += 2;
        }

        if (hasFlag(64)) {
            result += 2;
        }

        if (hasFlag(32)) {
            result += 4;
        }

        if (hasFlag(512)) {
            result += 4 + smartTags.length * 4;
        }

        return result;
    }

    @Override
    public String toString() {
        TextBuilder2 s = new TextBuilder2();
        s.appendLine(StringHelper.format("  SIMask: 0x{0:X}, {1}", 4294967295L & (long) siMask, EnumFormatter.formatName(SpellingFlags.class, siMask)));
        if (hasFlag(1)) {
            s.appendLine(StringHelper.format("  SpellInfo: {0}", spellInfo));
        }

        if (hasFlag(2)) {
            s.appendLine(StringHelper.format("  Language: {0}", language));
        }

        if (hasFlag(4)) {
            s.appendLine(StringHelper.format("  AltLanguage: {0}", altLanguage));
        }

        if (hasFlag(64)) {
            s.appendLine(StringHelper.format("  Bidirectional: {0}", bidirectional));
        }

        if (hasFlag(32)) {
            s.appendLine(StringHelper.format("  PP10RunID: 0x{0:X}", pp10RunId));
            s.appendLine(StringHelper.format("  GrammarError: {0}", grammarError));
        }

        if (hasFlag(512)) {
            s.append(StringHelper.format("  SmartTags: {0:X} item(s) [", smartTags.length));

            for (int i = 0; i < smartTags.length; ++i) {
                if (i > 0) {
                    s.append(StringHelper.format(", 0x{0}", smartTags[i]));
                } else {
                    s.append(StringHelper.format("0x{0}", smartTags[i]));
                }
            }

            s.appendLine("]");
        }

        return s.toString();
    }

    /**
     * True only when no bit is set at all, including bits that carry no field.
     */
    public final boolean isEmpty() {
        return siMask == 0;
    }

    /**
     * The masks must match exactly, and then only fields whose bits are set are compared, so stale
     * values in cleared fields are ignored; other must be non-null.
     */
    final boolean isSameAs(ProofingInfo other) {
        if (siMask != other.siMask) {
            return false;
        } else if (siMask == 0) {
            return true;
        } else if (hasFlag(1) && !spellInfo.equalsFlags(other.spellInfo)) {
            return false;
        } else if (hasFlag(2) && (65535 & language) != (65535 & other.language)) {
            return false;
        } else if (hasFlag(4) && (65535 & altLanguage) != (65535 & other.altLanguage)) {
            return false;
        } else if (hasFlag(64) && bidirectional != other.bidirectional) {
            return false;
        } else if (hasFlag(32) && ((255 & pp10RunId) != (255 & other.pp10RunId) || grammarError != other.grammarError)) {
            return false;
        } else {
            if (hasFlag(512)) {
                if (smartTags.length != other.smartTags.length) {
                    return false;
                }

                for (int i = 0; i < smartTags.length; ++i) {
                    if ((4294967295L & smartTags[i]) != (4294967295L & other.smartTags[i])) {
                        return false;
                    }
                }
            }

            return true;
        }
    }

    protected final boolean hasFlag(int flag) {
        return (siMask & flag) != 0;
    }

    /**
     * Changes only the mask; the caller must assign the matching field before write or getSize
     * reads it.
     */
    protected final void setFlag(int flag, boolean value) {
        // set the bit, then toggle it off again when the flag is to be cleared
        siMask |= flag;
        if(!value)
            siMask ^= flag;
    }
}
