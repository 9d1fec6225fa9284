/*
 * A Command that holds a family byte and a member byte; only the member can change after
 * construction, and write serializes both after the name "fam".
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class FamilyCommand extends Command {
    private byte family;
    private byte member;

    FamilyCommand(byte family, byte member) {
        this(family, member, false);
    }

    FamilyCommand(byte family, byte member, boolean global) {
        // Passes 4 to Command when global is set and 1 otherwise, so the two-argument constructor
        // always takes the 1 path.
        super(global ? 4 : 1);
        this.family = family;
        this.member = member;
    }

    byte getFamily() {
        return this.family;
    }

    byte getMember() {
        return this.member;
    }

    void setMember(byte value) {
        this.member = value;
    }

    void write(ContentWriter writer) {
        writer.writeName("fam").writeText(TypeConverter.toRadixString(Byte.valueOf(this.family), 6)).writeChar(' ')
                .writeChar(TypeConverter.toRadixDigit(Byte.valueOf(this.member), 6));
    }
}
