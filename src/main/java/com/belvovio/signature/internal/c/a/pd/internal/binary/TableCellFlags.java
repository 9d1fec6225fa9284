/*
 * Packs and unpacks a table cell's settings in one 16-bit word. read splits the word into five
 * small integer fields and three boolean flags by shifting and masking. write reassembles them
 * with shifts and ORs and leaves bit 15 zero for values in range. The nested classes declare named
 * int constants and register them with their names through register; their private constructors
 * allow no instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class TableCellFlags extends AbstractMlVisitor {
    /**
     * Fields and their bits in the word: mergeType 0-1, vertAlignment 2-4, textFlow 5-6,
     * heightRule 7-8, orientation 9-11, noWrap 12, fitText 13, hideMark 14.
     */
    private byte mergeType;
    private int vertAlignment;
    private int textFlow;
    private int heightRule;
    private int orientation;
    private boolean noWrap;
    private boolean fitText;
    private boolean hideMark;

    public TableCellFlags() {
    }

    /**
     * The textType argument is stored as heightRule. Arguments are kept as given, without range
     * checks.
     */
    public TableCellFlags(byte mergeType, int vertAlignment,
                          int textFlow, int textType, int orientation,
                          boolean noWrap, boolean fitText, boolean hideMark) {
        this.mergeType = mergeType;
        this.vertAlignment = vertAlignment;
        this.textFlow = textFlow;
        this.heightRule = textType;
        this.orientation = orientation;
        this.noWrap = noWrap;
        this.fitText = fitText;
        this.hideMark = hideMark;
    }

    public byte getMergeType() {
        return mergeType;
    }

    public void setMergeType(byte value) {
        mergeType = value;
    }

    public int getVertAlignment() {
        return vertAlignment;
    }

    public void setVertAlignment(int value) {
        vertAlignment = value;
    }

    public int getTextFlow() {
        return textFlow;
    }

    public void setTextFlow(int value) {
        textFlow = value;
    }

    public int getHeightRule() {
        return heightRule;
    }

    public void setHeightRule(int value) {
        this.heightRule = value;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int value) {
        this.orientation = value;
    }

    public boolean isNoWrap() {
        return noWrap;
    }

    public void setNoWrap(boolean value) {
        noWrap = value;
    }

    public boolean isFitText() {
        return fitText;
    }

    public void setFitText(boolean value) {
        fitText = value;
    }

    public boolean isHideMark() {
        return hideMark;
    }

    public void setHideMark(boolean value) {
        hideMark = value;
    }

    @Override
    protected void read(BinaryReader reader) {
        // Example: 0x1005 gives mergeType 1 and vertAlignment 1, with textFlow, heightRule and
        // orientation 0. noWrap is true and the other two flags are false.
        int value = ByteUtils.readUInt16(reader);

        setMergeType((byte) (value & 0x3));
        setVertAlignment((value >> 2) & 7);
        setTextFlow((value >> 5) & 3);
        setHeightRule((value >> 7) & 3);
        setOrientation((value >> 9) & 7);

        setNoWrap(((value >> 12) & 0x1) == 1);
        setFitText(((value >> 13) & 0x1) == 1);
        setHideMark(((value >> 14) & 0x1) == 1);
    }

    @Override
    protected void write(BinaryWriter2 writer2) {
        // No field is masked before shifting, so each must fit its bit width, for instance 0 to 3
        // for textFlow, or it overwrites its neighbours. For values set by read, writing
        // reproduces the word except bit 15, which read ignores.
        int value = ((getMergeType() & 0xFF) |
                (getVertAlignment() << 2) |
                (getTextFlow() << 5) |
                (getHeightRule() << 7) |
                (getOrientation() << 9) |
                (isNoWrap() ? (1 << 12) : 0) |
                (isFitText() ? (1 << 13) : 0) |
                (isHideMark() ? (1 << 14) : 0));

        ByteUtils.writeUInt16(writer2, value);
    }

    /**
     * Declares three named constants, 0, 1 and 3, leaving 2 without a name. The private
     * constructor prevents instances.
     */
    public static final class ViewModeType extends EnumBase {
        public static final int CLEAR = 0;
        public static final int MERGE = 1;
        public static final int RESTART = 3;

        private ViewModeType() {
        }
        static {
            // The static block registers each constant under its name when the class is first
            // initialized.
            register(new EnumDefinition(ViewModeType.class, Integer.class) {
                {
                    addValue("fvmClear", CLEAR);
                    addValue("fvmMerge", MERGE);
                    addValue("fvmRestart", RESTART);
                }
            });
        }
    }

    /**
     * Declares constants 0 to 2, which are registered by name in the static block below. The
     * private constructor allows no instances.
     */
    public static final class VerticalAlignmentType extends EnumBase {
        public static final int TOP = 0;
        public static final int CENTER = 1;
        public static final int BOTTOM = 2;

        private VerticalAlignmentType() {
        }
        static {
            register(new EnumDefinition(VerticalAlignmentType.class, Integer.class) {
                {
                    addValue("vaTop", TOP);
                    addValue("vaCenter", CENTER);
                    addValue("vaBottom", BOTTOM);
                }
            });
        }
    }

    /**
     * Declares five constants with values 0, 1, 3, 4 and 5; value 2 has no name here.
     */
    public static final class TextFlowType extends EnumBase {
        public static final int LRTB = 0;
        public static final int TBRL = 1;
        public static final int BTLR = 3;
        public static final int LRTB_VERTICAL = 4;
        public static final int TBRL_VERTICAL = 5;

        private TextFlowType() {
        }

        static {
            // Registration happens once, during static initialization, through an anonymous
            // EnumDefinition whose instance initializer adds each name and value pair.
            register(new EnumDefinition(TextFlowType.class, Integer.class) {
                {
                    addValue("grpfTFlrtb", LRTB);
                    addValue("grpfTFtbrl", TBRL);
                    addValue("grpfTFbtlr", BTLR);
                    addValue("grpfTFlrtbv", LRTB_VERTICAL);
                    addValue("grpfTFtbrlv", TBRL_VERTICAL);
                }
            });
        }
    }

    /**
     * Declares five constants, 0 to 3 and then 19, so values from 4 to 18 have no name.
     */
    public static final class WidthType extends EnumBase {
        public static final int NIL = 0;
        public static final int AUTO = 1;
        public static final int PERCENT = 2;
        public static final int DXA = 3;
        public static final int DXA_SYS = 19;

        private WidthType() {
        }

        static {
            // Adds one name-value pair per constant, in declaration order.
            register(new EnumDefinition(WidthType.class, Integer.class) {
                {
                    addValue("ftsNil", NIL);
                    addValue("ftsAuto", AUTO);
                    addValue("ftsPercent", PERCENT);
                    addValue("ftsDxa", DXA);
                    addValue("ftsDxaSys", DXA_SYS);
                }
            });
        }
    }
}
