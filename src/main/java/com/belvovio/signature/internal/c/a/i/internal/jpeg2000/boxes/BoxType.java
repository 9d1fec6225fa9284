package com.belvovio.signature.internal.c.a.i.internal.jpeg2000.boxes;

/**
 * Holds constants only and has a private constructor. Each value is a type code that
 * Jp2Box.writeBox writes as a big-endian 32-bit int.
 */
public final class BoxType extends com.belvovio.signature.internal.c.a.i.system.Enum {

    /**
     * JPEG 2000 Signature box 'jP  '(1783636000)
     * Header (jp2h) superbox
     * Image Header box 'ihdr' (1768449138)
     * Colour Specification box 'colr' (1668246642)
     * Codestream (jp2c) superbox
     * Intellectual Property box 'jp2i' (1785737833)
     * XML box 'xml ' (2020437024)
     * UUID box 'uuid' (1970628964)
     * UUID Info box 'uinf' (1969843814)
     * File Type Box 'ftyp' (1718909296)
     * Additional box types defined by the JP2 file format
     * Bits per Component box 'bpcc' (1651532643)
     * Palette box 'pclr' (1885564018)
     * Component Mapping box 'cmap' (1668112752)
     * Channel Definition box 'cdef' (1667523942)
     * Resolution box 'res ' (1919251232)
     */
    public static final int JP = 1783636000;
    public static final int FILE_TYPE = 1718909296;
    public static final int JP2_HEADER = 1785737832;
    public static final int CODESTREAM = 1785737827;
    public static final int INTELLECTUAL_PROPERTY = 1785737833;
    public static final int XML = 2020437024;
    public static final int UUID = 1970628964;
    public static final int UUID_INFO = 1969843814;
    public static final int IMAGE_HEADER = 1768449138;
    public static final int BITS_PER_COMPONENT = 1651532643;
    public static final int COLOUR_SPECIFICATION = 1668246642;
    public static final int PALETTE = 1885564018;
    public static final int COMPONENT_MAPPING = 1668112752;
    public static final int CHANNEL_DEFINITION = 1667523942;
    public static final int RESOLUTION = 1919251232;
    /**
     * Zero stands for a type not in this list.
     */
    public static final int UNKNOWN = 0;

    static {
        // Registers names for the same values, so any constant added or changed above must also be
        // mirrored in BoxTypeValues.
        com.belvovio.signature.internal.c.a.i.system.Enum.register(new BoxTypeValues());
    }

    private BoxType() {
    }

    private static final class BoxTypeValues extends com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum {
        BoxTypeValues() {
            super(BoxType.class, Integer.class);

            addConstant("Jp", 1783636000L);
            addConstant("FTyp", 1718909296L);
            addConstant("Jp2H", 1785737832L);
            addConstant("Jp2C", 1785737827L);
            addConstant("Jp2I", 1785737833L);
            addConstant("Xml", 2020437024L);
            addConstant("Uuid", 1970628964L);
            addConstant("Uinf", 1969843814L);
            addConstant("Ihdr", 1768449138L);
            addConstant("Bpcc", 1651532643L);
            addConstant("Colr", 1668246642L);
            addConstant("Pclr", 1885564018L);
            addConstant("Cmap", 1668112752L);
            addConstant("Cdef", 1667523942L);
            addConstant("Res", 1919251232L);
            addConstant("Unknown", 0L);
        }
    }
}
