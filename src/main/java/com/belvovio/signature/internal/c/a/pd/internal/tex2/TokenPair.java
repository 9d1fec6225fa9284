/*
 * Holds two FamilyCommand values and writes them as one packed number. ZERO is a shared pair of
 * all-zero commands, and release leaves it untouched while clearing both references in any other
 * pair.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

class TokenPair {
    static final TokenPair ZERO = new TokenPair(new FamilyCommand((byte) 0, (byte) 0), new FamilyCommand((byte) 0, (byte) 0));

    private FamilyCommand first;
    private FamilyCommand second;

    TokenPair(FamilyCommand first, FamilyCommand second) {
        this.first = first;
        this.second = second;
    }

    FamilyCommand getFirst() {
        return first;
    }

    void setFirst(FamilyCommand value) {
        this.first = value;
    }

    FamilyCommand getSecond() {
        return second;
    }

    void setSecond(FamilyCommand value) {
        this.second = value;
    }

    void writeTo(ContentWriter writer) {
        // Masking with 0xFF reads each byte field as 0 to 255.
        int firstValue = first.getFamily() & 0xFF;
        int firstMember = first.getMember() & 0xFF;
        int secondValue = second.getFamily() & 0xFF;
        int secondMember = second.getMember() & 0xFF;

        // Both commands are packed into a single number.
        int packed = firstValue * 256 + firstMember;
        // For first (1, 2) and second (3, 4): 1 * 256 + 2 = 258, then 258 * 4096 + 3 * 256 + 4 =
        // 1057540.
        packed = packed * 4096 + secondValue * 256 + secondMember;

        if (packed < 0) {
            writer.append(packed);
        } else {
            writer.appendUnsigned(packed);
        }
    }

    void release() {
        if (this == ZERO) {
            // ZERO is shared across callers, so clearing its commands would affect every user.
            return;
        }

        this.first = null;
        this.second = null;
    }
}
