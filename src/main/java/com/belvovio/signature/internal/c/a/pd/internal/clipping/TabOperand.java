/*
 * Packs a tab stop's leader and justification into one byte: the leader goes in the low three bits
 * and the justification in the next three. The nested classes hold the int codes for both fields
 * and register each name and value with EnumBase in a static block. read and write are exact
 * inverses for values 0–7.
 */
package com.belvovio.signature.internal.c.a.pd.internal.clipping;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

/**
 *         Encapsulates tab operand.
 */
public class TabOperand extends AbstractMlVisitor {

    /**
     * Tab leaders.
     */
    public static final class TabLeader extends EnumBase {

        /**
         * Private so the class serves only as a holder for its constants.
         */
        private TabLeader() {
        }
        /**
         * No leader.
         */
        public static final int NONE = 0;
        /**
         * Dot leader.
         */
        public static final int DOT = 1;
        /**
         * Hyphen leader.
         */
        public static final int HYPHEN = 2;
        /**
         * Underscore leader.
         */
        public static final int UNDERSCORE = 3;
        /**
         * Heavy line leader.
         */
        public static final int HEAVY = 4;
        /**
         * Middle dot leader.
         */
        public static final int MIDDLE_DOT = 5;
        /**
         * Default.
         */
        public static final int DEFAULT = 7;

        static {
            // The registered values match the int constants above, including the jump from 5 to 7
            // for DEFAULT.
            register(new EnumDefinition(TabLeader.class, Integer.class) {
                {
                    addConstant("tlcNone", Long.valueOf(0));
                    addConstant("tlcDot", Long.valueOf(1));
                    addConstant("tlcHyphen", Long.valueOf(2));
                    addConstant("tlcUnderscore", Long.valueOf(3));
                    addConstant("tlcHeavy", Long.valueOf(4));
                    addConstant("tlcMiddleDot", Long.valueOf(5));
                    addConstant("tlcDefault", Long.valueOf(7));
                }
            });
        }
    }

    /**
     * Tab justification.
     */
    public static final class TabJustification extends EnumBase {

        private TabJustification() {
        }

        /**
         * Left tab.
         */
        public static final int LEFT = 0;
        /**
         * Centered tab.
         */
        public static final int CENTER = 1;
        /**
         * Right tab.
         */
        public static final int RIGHT = 2;

        /**
         * Decimal tab.
         */
        public static final int DECIMAL = 3;

        /**
         * Bar tab.
         */
        public static final int BAR = 4;

        /**
         * List tab.
         */
        public static final int LIST = 6;

        static {
            // The registered values match the int constants, with no entry for 5.
            register(new EnumDefinition(TabJustification.class, Integer.class) {
                {
                    addConstant("jcLeft", Long.valueOf(0));
                    addConstant("jcCenter", Long.valueOf(1));
                    addConstant("jcRight", Long.valueOf(2));
                    addConstant("jcDecimal", Long.valueOf(3));
                    addConstant("jcBar", Long.valueOf(4));
                    addConstant("jcList", Long.valueOf(6));
                }
            });
        }
    }

    /**
     * Gets the leader.
     * 
     * @return Leader
     */
    public int getLeader() {
        return this.leader;
    }

    /**
     * Sets the leader.
     * 
     */
    public void setLeader(int value) {
        // The value is not range-checked here; write keeps it intact only when it is 0–7.
        this.leader = value;
    }

    /**
     * Gets the alignment.
     * 
     * @return Alignment
     */
    public int getAlignment() {
        return this.alignment;
    }

    /**
     * Sets the alignment.
     * 
     */
    public void setAlignment(int value) {
        // Not range-checked either; values above 7 reach bits 6 and 7, which read ignores.
        this.alignment = value;
    }
    private int leader;
    private int alignment;

    @Override
    protected void read(BinaryReader stream) {
        // Example: byte 0x1A (binary 00011010) gives leader 2 (HYPHEN) and alignment (0x1A >> 3) &
        // 7 = 3 (DECIMAL).
        byte value = stream.readByte();
        this.leader = ((value & 0xFF) & 0x07);
        this.alignment = ((value & 0xFF) >> 3) & 0x07;
    }

    @Override
    protected void write(BinaryWriter2 stream) {
        // Example: leader 1 and alignment 2 give 1 | (2 << 3) = 0x11. Neither value is masked, so
        // a leader above 7 would overlap the alignment bits.
        stream.write((byte) ((((byte) this.leader) & 0xFF) | ((((byte) this.alignment) & 0xFF) << 3)));
    }
}
