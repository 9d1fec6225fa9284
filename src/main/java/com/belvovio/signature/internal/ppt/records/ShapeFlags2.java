package com.belvovio.signature.internal.ppt.records;

/**
 Shape flags2 bitwise flags.
*/
public class ShapeFlags2 extends Flags {
    /**
     Initializes a new instance of the {@link ShapeFlags2} class.

     @param flags The flags.
    */
    public ShapeFlags2(long flags) {
        // The given bits are stored as passed. The no-argument constructor starts with every flag
        // clear.
        super(511, false, flags);
    }

    /**
     Initializes a new instance of the {@link ShapeFlags2} class.
    */
    public ShapeFlags2() {
        super(511, false, 0L);
    }

    /**
     Indicates whether this instance has flag with specified value 0x00400000.

     @return The bool.
    */
    public final boolean isFlag22() {
        return (getValue() & 0x00400000L & 0xFFFFFFFFL) == 0x00400000L;
    }

    public final void setFlag22(boolean value) {
        // The result is masked to 32 bits because ~0x00400000L also sets the upper 32 bits of the
        // long. For example, clearing this flag on 0x00400040 leaves 0x00000040.
        setValue(value ? (getValue() | 0x00400000L) & 0xFFFFFFFFL : getValue() & ~0x00400000L & 0xFFFFFFFFL);
    }

    /**
     Indicates whether this instance has flag with specified value 0x00200000.

     @return The bool.
    */
    public final boolean isFlag21() {
        return (getValue() & 0x00200000L & 0xFFFFFFFFL) == 0x00200000L;
    }

    public final void setFlag20(boolean value) {
        setValue(value ? (getValue() | 0x00100000L) & 0xFFFFFFFFL : getValue() & ~0x00100000L & 0xFFFFFFFFL);
    }

    /**
     Indicates whether this instance has flag with specified value 0x00080000.

     @return The bool.
    */
    public final boolean isFlag19() {
        return (getValue() & 0x00080000L & 0xFFFFFFFFL) == 0x00080000L;
    }

    public final void setFlag19(boolean value) {
        setValue(value ? (getValue() | 0x00080000L) & 0xFFFFFFFFL : getValue() & ~0x00080000L & 0xFFFFFFFFL);
    }

    /**
     Sets or clears flag 0x00010000.

     @param value Value.
    */
    public final void setFlag16(boolean value) {
        setValue(value ? (getValue() | 0x00010000L) & 0xFFFFFFFFL : getValue() & ~0x00010000L & 0xFFFFFFFFL);
    }

    /**
     Indicates whether this instance has flag with specified value 0x00000040.

     @return The bool.
    */
    public final boolean isFlag6() {
        return (getValue() & 0x00000040L & 0xFFFFFFFFL) == 0x00000040L;
    }

    public final void setFlag6(boolean value) {
        setValue(value ? (getValue() | 0x00000040L) & 0xFFFFFFFFL : getValue() & ~0x00000040L & 0xFFFFFFFFL);
    }

    /**
     Indicates whether this instance has flag with specified value 0x00000020.

     @return The bool.
    */
    public final boolean isFlag5() {
        return (getValue() & 0x00000020L & 0xFFFFFFFFL) == 0x00000020L;
    }

    public final void setFlag4(boolean value) {
        setValue(value ? (getValue() | 0x00000010L) & 0xFFFFFFFFL : getValue() & ~0x00000010L & 0xFFFFFFFFL);
    }

    /**
     Indicates whether this instance has flag with specified value 0x00000008.

     @return The bool.
    */
    public final boolean isFlag3() {
        return (getValue() & 0x00000008L & 0xFFFFFFFFL) == 0x00000008L;
    }

    public final void setFlag3(boolean value) {
        setValue(value ? (getValue() | 0x00000008L) & 0xFFFFFFFFL : getValue() & ~0x00000008L & 0xFFFFFFFFL);
    }

    /**
     Sets or clears flag 0x00000001.

     @param value Value.
    */
    public final void setFlag0(boolean value) {
        setValue(value ? (getValue() | 0x00000001L) & 0xFFFFFFFFL : getValue() & ~0x00000001L & 0xFFFFFFFFL);
    }

    /**
     Indicates whether this instance has both flags 0x00400000 and 0x00000040.

     @return The bool.
    */
    public final boolean isFlags22And6() {
        // True only when both bits are set; 0x00400000 alone returns false.
        return isFlag22() && isFlag6();
    }

    /**
     Sets flag 0x00400000, then sets or clears flag 0x00000040.

     @param value Value.
    */
    public final void setFlag6AfterFlag22(boolean value) {
        // Flag 0x00400000 is forced on whatever value is given. After this call only the
        // 0x00000040 bit depends on the argument.
        setFlag22(true);
        setFlag6(value);
    }

    /**
     Indicates whether flag 0x00200000 is clear or flag 0x00000020 is set.

     @return The bool.
    */
    public final boolean isNotFlag21OrFlag5() {
        // Also true when neither bit is set, since a clear 0x00200000 is enough.
        return !isFlag21() || isFlag5();
    }

    /**
     Sets flag 0x00100000, then sets or clears flag 0x00000010.

     @param value Value.
    */
    public final void setFlag5AfterFlag20(boolean value) {
        // Flag 0x00100000 stays set even when value is false; setFlag20 is never called with false
        // here.
        setFlag20(true);
        setFlag4(value);
    }

    /**
     Sets flag 0x00080000, then sets or clears flag 0x00000008.

     @param value Value.
    */
    public final void setFlag3AfterFlag19(boolean value) {
        // As above, 0x00080000 is only ever set here, never cleared.
        setFlag19(true);
        setFlag3(value);
    }

    /**
     Sets flag 0x00010000, then sets or clears flag 0x00000001.

     @param value Value.
    */
    public final void setFlag0AfterFlag16(boolean value) {
        // As above, 0x00010000 is only ever set here, never cleared.
        setFlag16(true);
        setFlag0(value);
    }
}
