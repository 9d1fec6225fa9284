package com.belvovio.signature.internal.c.a.i.internal.jp2codec;

/**
 * Codestream flags.
 */
public final class CodestreamFlags extends com.belvovio.signature.internal.c.a.i.system.Enum {
    /**
     * Each flag is a distinct bit, so flags can be combined with | and tested with &.
     */
    public static final long PRT_FLAG = 0x0001;
    /**
     * Start of Packet Marker
     */
    public static final long SOP_FLAG = 0x0002;
    /**
     * End of Packet Header.
     */
    public static final long EPH_FLAG = 0x0004;

    static {
        // Registered in the static initializer, so the names exist once the class is loaded.
        register(new CodestreamFlagValues());
    }

    /**
     * Prevents a default instance of the CodestreamFlags class from being created.
     */
    private CodestreamFlags() {
    }

    /**
     * This class represents CodestreamFlags values
     */
    private static final class CodestreamFlagValues extends SimpleEnum {
        /**
         * Initializes a new instance of the CodestreamFlagValues class.
         */
        CodestreamFlagValues() {
            // Long.class matches the long constants; each addConstant pairs one name with one
            // value.
            super(CodestreamFlags.class, Long.class);
            addConstant("Prt", PRT_FLAG);
            addConstant("Sop", SOP_FLAG);
            addConstant("Eph", EPH_FLAG);
        }
    }
}
