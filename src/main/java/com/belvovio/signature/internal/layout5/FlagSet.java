/*
 * Holds five independent boolean flags, all false on construction, with getters and setters, a
 * shallow copy made through Object.clone, and a check for whether any flag is set.
 */
package com.belvovio.signature.internal.layout5;

final class FlagSet implements Cloneable {
    private boolean flagOne;
    private boolean flagTwo;
    private boolean flagThree;
    private boolean flagFour;
    private boolean flagFive;

    /**
     * Every field is a primitive boolean, so the shallow clone is a fully separate copy and
     * changing it never affects the original.
     */
    final FlagSet copy() {
        return (FlagSet) memberwiseClone();
    }

    final boolean getFlagOne() {
        return flagOne;
    }

    final void setFlagOne(boolean flagOne) {
        this.flagOne = flagOne;
    }

    final boolean getFlagTwo() {
        return flagTwo;
    }

    final void setFlagTwo(boolean flagTwo) {
        this.flagTwo = flagTwo;
    }

    final boolean getFlagThree() {
        return flagThree;
    }

    final void setFlagThree(boolean flagThree) {
        this.flagThree = flagThree;
    }

    final boolean getFlagFour() {
        return flagFour;
    }

    final void setFlagFour(boolean flagFour) {
        this.flagFour = flagFour;
    }

    final boolean getFlagFive() {
        return flagFive;
    }

    final void setFlagFive(boolean flagFive) {
        this.flagFive = flagFive;
    }

    /**
     * Returns false only when all five flags are false, as for a freshly constructed set.
     */
    final boolean hasAnyFlag() {
        if (this.flagOne || this.flagTwo || this.flagThree || this.flagFour || this.flagFive) {
            return true;
        }
        return false;
    }

    private Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
