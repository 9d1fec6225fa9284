/*
 * A run part holding a tab's alignment and position codes. It can only be created through fromTab
 * or copy, because the constructor is private. fromTab translates the source tab's alignment and
 * leader values into this class's codes, and isTerminator always reports true.
 */
package com.belvovio.signature.internal.layout5;

final class TabPosition extends TabCharacter {
    @Override
    final boolean isTerminator() {
        return true;
    }

    final int getAlignment() {
        return alignment;
    }

    final int getPosition() {
        return position;
    }

    /**
     * Both translations throw for out-of-range values, so a tab with alignment 3 or leader 5 fails
     * here.
     */
    static TabPosition fromTab(AbsolutePositionTab tab) {
        TabPosition target = new TabPosition(toAlignmentCode(tab.getAlignment()), tab.getPosition());
        target.setLeader(toLeaderCode(tab.getLeaderType()));

        return target;
    }

    private TabPosition(int alignment, int pos) {
        this.alignment = alignment;
        this.position = pos;
    }

    /**
     * Copies the alignment, position and leader explicitly, then the inherited properties through
     * copyPropertiesTo.
     */
    @Override
    final RunPart copy() throws Exception {
        TabPosition target = new TabPosition(this.alignment, this.position);
        target.setLeader(this.getLeader());
        copyPropertiesTo(target);
        return target;
    }

    private int alignment;
    private int position;

    //region TabStop enums
    private static int toLeaderCode(int tabLeader) {
        switch (tabLeader) {
            case 0:
                return 1;

            case 1:
                return 2;

            case 2:
                return 5;

            case 3:
                return 0;

            case 4:
                return 3;

            default:
                throw new IllegalStateException("Unexpected leader character value.");
        }
    }

    /**
     * Alignment values 0 to 2 keep their numbers; the switch only rejects any other value.
     */
    private static int toAlignmentCode(int tabAlignment) {
        switch (tabAlignment) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                throw new IllegalStateException("Unexpected alignment value.");
        }
    }
    //endregion
}
