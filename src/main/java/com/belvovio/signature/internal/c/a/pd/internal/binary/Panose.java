/*
 * Holds ten one-byte font classification values and moves them to and from a ten-byte run in a
 * fixed order: family, serif style, weight, proportion, contrast, stroke variation, arm style,
 * letter form, midline and x-height. read and write use that order, and toBytes gives the same
 * bytes as write without needing a writer. The nested classes register named values for each field
 * with EnumBase. The fields are plain ints, and nothing here checks them against those names.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class Panose extends AbstractMlVisitor {
    /**
     * Each field holds 0 to 255 after read; a setter accepts any int, and write keeps only its low
     * eight bits.
     */
    private int family;
    private int serifStyle;
    private int weight;
    private int proportion;
    private int contrast;
    private int strokeVariation;
    private int armStyle;
    private int letterForm;
    private int midline;
    private int xHeight;

    public int getFamily() {
        return family;
    }

    public void setFamily(int value) {
        this.family = value;
    }

    public int getSerifStyle() {
        return serifStyle;
    }

    public void setSerifStyle(int value) {
        this.serifStyle = value;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int value) {
        this.weight = value;
    }

    public int getProportion() {
        return proportion;
    }

    public void setProportion(int value) {
        this.proportion = value;
    }

    public int getContrast() {
        return contrast;
    }

    public void setContrast(int value) {
        this.contrast = value;
    }

    public int getStrokeVariation() {
        return strokeVariation;
    }

    public void setStrokeVariation(int value) {
        this.strokeVariation = value;
    }

    public int getArmStyle() {
        return armStyle;
    }

    public void setArmStyle(int value) {
        this.armStyle = value;
    }

    public int getLetterForm() {
        return letterForm;
    }

    public void setLetterForm(int value) {
        this.letterForm = value;
    }

    public int getMidline() {
        return midline;
    }

    public void setMidline(int value) {
        this.midline = value;
    }

    public int getXHeight() {
        return xHeight;
    }

    public void setXHeight(int value) {
        this.xHeight = value;
    }

    /**
     * Consumes exactly ten bytes, one per field, in the order that write produces them.
     */
    @Override
    protected void read(BinaryReader reader) {
        // Masking with 0xFF turns the signed byte into the range 0 to 255, so a stored 0xFF
        // becomes 255 and not -1.
        this.setFamily(reader.readByte() & 0xFF);
        this.setSerifStyle(reader.readByte() & 0xFF);
        this.setWeight(reader.readByte() & 0xFF);
        this.setProportion(reader.readByte() & 0xFF);
        this.setContrast(reader.readByte() & 0xFF);
        this.setStrokeVariation(reader.readByte() & 0xFF);
        this.setArmStyle(reader.readByte() & 0xFF);
        this.setLetterForm(reader.readByte() & 0xFF);
        this.setMidline(reader.readByte() & 0xFF);
        this.setXHeight(reader.readByte() & 0xFF);
    }

    /**
     * Emits ten bytes in the same order that read consumes them, so a read after a write restores
     * every field that lies within 0 to 255.
     */
    @Override
    protected void write(BinaryWriter2 writer) {
        // The cast keeps the low eight bits: 255 is written as 0xFF, 256 as 0x00 and 300 as 0x2C.
        writer.writeByte((byte) getFamily());
        writer.writeByte((byte) getSerifStyle());
        writer.writeByte((byte) getWeight());
        writer.writeByte((byte) getProportion());
        writer.writeByte((byte) getContrast());
        writer.writeByte((byte) getStrokeVariation());
        writer.writeByte((byte) getArmStyle());
        writer.writeByte((byte) getLetterForm());
        writer.writeByte((byte) getMidline());
        // Nothing follows the tenth byte, so the record is exactly ten bytes long, with no size
        // prefix and no padding.
        writer.writeByte((byte) getXHeight());
    }

    /**
     * Builds a new ten-byte array on each call in the order write uses, so its bytes match what
     * write would emit for the same fields.
     */
    public byte[] toBytes() {
        // Element i matches the i-th byte that write emits; for example, index 2 is weight and
        // index 9 is xHeight.
        return new byte[] {
                (byte) getFamily(),
                (byte) getSerifStyle(),
                (byte) getWeight(),
                (byte) getProportion(),
                (byte) getContrast(),
                (byte) getStrokeVariation(),
                (byte) getArmStyle(),
                (byte) getLetterForm(),
                (byte) getMidline(),
                (byte) getXHeight()};
    }

    /**
     * Returns a new instance with all ten fields set to 0, which is the ANY value in every nested
     * class; Java's default int value would give the same state.
     */
    public static Panose createEmpty() {
        Panose panose = new Panose();
        // The setters run in a different order from the bytes, which has no effect because each
        // setter only stores its value.
        panose.setArmStyle(0);
        panose.setContrast(0);
        panose.setFamily(0);
        panose.setXHeight(0);
        panose.setLetterForm(0);
        panose.setMidline(0);
        panose.setProportion(0);
        panose.setSerifStyle(0);
        panose.setStrokeVariation(0);
        panose.setWeight(0);

        return panose;
    }

    /**
     * Named values 0 to 7 for the xHeight field; the class carries only int constants and their
     * registration.
     */
    public static final class XHeight extends EnumBase {
        /**
         * ANY = 0 and NO_FIT = 1 open every nested class here, each time registered under the
         * names PAN_ANY and PAN_NO_FIT.
         */
        public static final int ANY = 0;
        public static final int NO_FIT = 1;
        public static final int CONSTANT_SMALL = 2;
        public static final int CONSTANT_STD = 3;
        public static final int CONSTANT_LARGE = 4;
        public static final int DUCKING_SMALL = 5;
        public static final int DUCKING_STD = 6;
        public static final int DUCKING_LARGE = 7;

        /**
         * The private constructor means no instance can be made; only the constants and the static
         * block are used.
         */
        private XHeight() {
        }

        static {
            // Runs once, when the class is initialized. Reading a constant such as
            // XHeight.CONSTANT_STD does not trigger this block on its own, because Java inlines
            // compile-time constants.
            EnumBase.register(new EnumDefinition(XHeight.class, Integer.class) {
                {
                    // An instance initializer of an anonymous EnumDefinition subclass adds each
                    // name, with its value widened to long. The registered names carry a PAN_
                    // prefix and differ from the Java field names.
                    addConstant("PAN_ANY", (long) (ANY));
                    addConstant("PAN_NO_FIT", (long) (NO_FIT));
                    addConstant("PAN_XHEIGHT_CONSTANT_SMALL", (long) (CONSTANT_SMALL));
                    addConstant("PAN_XHEIGHT_CONSTANT_STD", (long) (CONSTANT_STD));
                    addConstant("PAN_XHEIGHT_CONSTANT_LARGE", (long) (CONSTANT_LARGE));
                    addConstant("PAN_XHEIGHT_DUCKING_SMALL", (long) (DUCKING_SMALL));
                    addConstant("PAN_XHEIGHT_DUCKING_STD", (long) (DUCKING_STD));
                    addConstant("PAN_XHEIGHT_DUCKING_LARGE", (long) (DUCKING_LARGE));
                }
            });
        }
    }

    /**
     * Named values 0 to 13 for the midline field, registered the same way as XHeight.
     */
    public static final class Midline extends EnumBase {
        public static final int ANY = 0;
        public static final int NO_FIT = 1;
        public static final int STANDARD_TRIMMED = 2;
        public static final int STANDARD_POINTED = 3;
        public static final int STANDARD_SERIFED = 4;
        public static final int HIGH_TRIMMED = 5;
        public static final int HIGH_POINTED = 6;
        public static final int HIGH_SERIFED = 7;
        public static final int CONSTANT_TRIMMED = 8;
        public static final int CONSTANT_POINTED = 9;
        public static final int CONSTANT_SERIFED = 10;
        public static final int LOW_TRIMMED = 11;
        public static final int LOW_POINTED = 12;
        public static final int LOW_SERIFED = 13;

        /**
         * As in every nested class here, the private constructor leaves the class as a holder of
         * constants only.
         */
        private Midline() {
        }

        static {
            // Twelve values follow ANY and NO_FIT, in four groups of three: STANDARD 2 to 4, HIGH
            // 5 to 7, CONSTANT 8 to 10 and LOW 11 to 13.
            EnumBase.register(new EnumDefinition(Midline.class, Integer.class) {
                {
                    // These two entries repeat the names used by XHeight, but each EnumDefinition
                    // is passed its own class as its first argument.
                    addConstant("PAN_ANY", (long) (ANY));
                    addConstant("PAN_NO_FIT", (long) (NO_FIT));
                    // Each group runs trimmed, pointed, serifed, so the value is 2 + 3 × group +
                    // style; for example, HIGH_POINTED = 2 + 3 × 1 + 1 = 6.
                    addConstant("PAN_MIDLINE_STANDARD_TRIMMED", (long) (STANDARD_TRIMMED));
                    addConstant("PAN_MIDLINE_STANDARD_POINTED", (long) (STANDARD_POINTED));
                    addConstant("PAN_MIDLINE_STANDARD_SERIFED", (long) (STANDARD_SERIFED));
                    addConstant("PAN_MIDLINE_HIGH_TRIMMED", (long) (HIGH_TRIMMED));
                    addConstant("PAN_MIDLINE_HIGH_POINTED", (long) (HIGH_POINTED));
                    addConstant("PAN_MIDLINE_HIGH_SERIFED", (long) (HIGH_SERIFED));
                    addConstant("PAN_MIDLINE_CONSTANT_TRIMMED", (long) (CONSTANT_TRIMMED));
                    addConstant("PAN_MIDLINE_CONSTANT_POINTED", (long) (CONSTANT_POINTED));
                    addConstant("PAN_MIDLINE_CONSTANT_SERIFED", (long) (CONSTANT_SERIFED));
                    addConstant("PAN_MIDLINE_LOW_TRIMMED", (long) (LOW_TRIMMED));
                    addConstant("PAN_MIDLINE_LOW_POINTED", (long) (LOW_POINTED));
                    addConstant("PAN_MIDLINE_LOW_SERIFED", (long) (LOW_SERIFED));
                }
            });
        }
    }

    /**
     * Named values 0 to 15 for the letterForm field.
     */
    public static final class LetterForm extends EnumBase {
        public static final int ANY = 0;
        public static final int NO_FIT = 1;
        public static final int NORMAL_CONTACT = 2;
        public static final int NORMAL_WEIGHTED = 3;
        public static final int NORMAL_BOXED = 4;
        public static final int NORMAL_FLATTENED = 5;
        public static final int NORMAL_ROUNDED = 6;
        public static final int NORMAL_OFF_CENTER = 7;
        public static final int NORMAL_SQUARE = 8;
        public static final int OBLIQUE_CONTACT = 9;
        public static final int OBLIQUE_WEIGHTED = 10;
        public static final int OBLIQUE_BOXED = 11;
        public static final int OBLIQUE_FLATTENED = 12;
        public static final int OBLIQUE_ROUNDED = 13;
        public static final int OBLIQUE_OFF_CENTER = 14;
        public static final int OBLIQUE_SQUARE = 15;

        private LetterForm() {
        }

        static {
            // Two runs of seven, NORMAL 2 to 8 and OBLIQUE 9 to 15, list the shapes in the same
            // order. Each OBLIQUE value is therefore its NORMAL twin plus 7; for example,
            // NORMAL_BOXED is 4 and OBLIQUE_BOXED is 11.
            EnumBase.register(new EnumDefinition(LetterForm.class, Integer.class) {
                {
                    addConstant("PAN_ANY", (long) (ANY));
                    addConstant("PAN_NO_FIT", (long) (NO_FIT));
                    // The registered names use the PAN_LETT_ prefix rather than the class name.
                    addConstant("PAN_LETT_NORMAL_CONTACT", (long) (NORMAL_CONTACT));
                    addConstant("PAN_LETT_NORMAL_WEIGHTED", (long) (NORMAL_WEIGHTED));
                    addConstant("PAN_LETT_NORMAL_BOXED", (long) (NORMAL_BOXED));
                    addConstant("PAN_LETT_NORMAL_FLATTENED", (long) (NORMAL_FLATTENED));
                    addConstant("PAN_LETT_NORMAL_ROUNDED", (long) (NORMAL_ROUNDED));
                    addConstant("PAN_LETT_NORMAL_OFF_CENTER", (long) (NORMAL_OFF_CENTER));
                    addConstant("PAN_LETT_NORMAL_SQUARE", (long) (NORMAL_SQUARE));
                    addConstant("PAN_LETT_OBLIQUE_CONTACT", (long) (OBLIQUE_CONTACT));
                    addConstant("PAN_LETT_OBLIQUE_WEIGHTED", (long) (OBLIQUE_WEIGHTED));
                    addConstant("PAN_LETT_OBLIQUE_BOXED", (long) (OBLIQUE_BOXED));
                    addConstant("PAN_LETT_OBLIQUE_FLATTENED", (long) (OBLIQUE_FLATTENED));
                    addConstant("PAN_LETT_OBLIQUE_ROUNDED", (long) (OBLIQUE_ROUNDED));
                    addConstant("PAN_LETT_OBLIQUE_OFF_CENTER", (long) (OBLIQUE_OFF_CENTER));
                    addConstant("PAN_LETT_OBLIQUE_SQUARE", (long) (OBLIQUE_SQUARE));
                }
            });
        }
    }

    /**
     * Named values 0 to 11 for the armStyle field.
     */
    public static final class ArmStyle extends EnumBase {
        public static final int ANY = 0;
        public static final int NO_FIT = 1;
        public static final int STRAIGHT_ARMS_HORZ = 2;
        public static final int STRAIGHT_ARMS_WEDGE = 3;
        public static final int STRAIGHT_ARMS_VERT = 4;
        public static final int STRAIGHT_ARMS_SINGLE_SERIF = 5;
        public static final int STRAIGHT_ARMS_DOUBLE_SERIF = 6;
        public static final int BENT_ARMS_HORZ = 7;
        public static final int BENT_ARMS_WEDGE = 8;
        public static final int BENT_ARMS_VERT = 9;
        public static final int BENT_ARMS_SINGLE_SERIF = 10;
        public static final int BENT_ARMS_DOUBLE_SERIF = 11;

        private ArmStyle() {
        }

        static {
            // STRAIGHT_ARMS values run from 2 to 6 and BENT_ARMS values from 7 to 11 in the same
            // order, so each BENT value is its STRAIGHT twin plus 5; for example, HORZ is 2 and 7.
            EnumBase.register(new EnumDefinition(ArmStyle.class, Integer.class) {
                {
                    addConstant("PAN_ANY", (long) (ANY));
                    addConstant("PAN_NO_FIT", (long) (NO_FIT));
                    // The registered names keep the full STRAIGHT_ARMS or BENT_ARMS wording after
                    // PAN_, with no prefix for the class.
                    addConstant("PAN_STRAIGHT_ARMS_HORZ", (long) (STRAIGHT_ARMS_HORZ));
                    addConstant("PAN_STRAIGHT_ARMS_WEDGE", (long) (STRAIGHT_ARMS_WEDGE));
                    addConstant("PAN_STRAIGHT_ARMS_VERT", (long) (STRAIGHT_ARMS_VERT));
                    addConstant("PAN_STRAIGHT_ARMS_SINGLE_SERIF", (long) (STRAIGHT_ARMS_SINGLE_SERIF));
                    addConstant("PAN_STRAIGHT_ARMS_DOUBLE_SERIF", (long) (STRAIGHT_ARMS_DOUBLE_SERIF));
                    addConstant("PAN_BENT_ARMS_HORZ", (long) (BENT_ARMS_HORZ));
                    addConstant("PAN_BENT_ARMS_WEDGE", (long) (BENT_ARMS_WEDGE));
                    addConstant("PAN_BENT_ARMS_VERT", (long) (BENT_ARMS_VERT));
                    addConstant("PAN_BENT_ARMS_SINGLE_SERIF", (long) (BENT_ARMS_SINGLE_SERIF));
                    addConstant("PAN_BENT_ARMS_DOUBLE_SERIF", (long) (BENT_ARMS_DOUBLE_SERIF));
                }
            });
        }
    }

    /**
     * Named values 0 to 10 for the strokeVariation field. Values 2 to 10 have no descriptive
     * names, only P2 to P10, whose suffix equals the value; for example, P7 = 7.
     */
    public static final class StrokeVariation extends EnumBase {
        public static final int ANY = 0;
        public static final int NO_FIT = 1;
        public static final int P2 = 2;
        public static final int P3 = 3;
        public static final int P4 = 4;
        public static final int P5 = 5;
        public static final int P6 = 6;
        public static final int P7 = 7;
        public static final int P8 = 8;
        public static final int P9 = 9;
        public static final int P10 = 10;

        private StrokeVariation() {
        }

        static {
            // Follows the same pattern as the other classes, with Integer.class as the second
            // argument, which every class in this file passes.
            EnumBase.register(new EnumDefinition(StrokeVariation.class, Integer.class) {
                {
                    addConstant("PAN_ANY", (long) (ANY));
                    addConstant("PAN_NO_FIT", (long) (NO_FIT));
                    // Unlike the other classes, these nine names are registered in lower case and
                    // without the PAN_ prefix; for example, P5 is registered as p5, so the
                    // registered spelling differs from the Java field.
                    addConstant("p2", (long) (P2));
                    addConstant("p3", (long) (P3));
                    addConstant("p4", (long) (P4));
                    addConstant("p5", (long) (P5));
                    addConstant("p6", (long) (P6));
                    addConstant("p7", (long) (P7));
                    addConstant("p8", (long) (P8));
                    addConstant("p9", (long) (P9));
                    addConstant("p10", (long) (P10));
                }
            });
        }
    }

    /**
     * Named values 0 to 9 for the contrast field, running from NONE at 2 to VERY_HIGH at 9.
     */
    public static final class Contrast extends EnumBase {
        public static final int ANY = 0;
        public static final int NO_FIT = 1;
        public static final int NONE = 2;
        public static final int VERY_LOW = 3;
        public static final int LOW = 4;
        public static final int MEDIUM_LOW = 5;
        public static final int MEDIUM = 6;
        public static final int MEDIUM_HIGH = 7;
        public static final int HIGH = 8;
        public static final int VERY_HIGH = 9;

        private Contrast() {
        }

        static {
            // Each registered name is PAN_CONTRAST_ plus the Java field name, apart from the
            // shared PAN_ANY and PAN_NO_FIT.
            EnumBase.register(new EnumDefinition(Contrast.class, Integer.class) {
                {
                    addConstant("PAN_ANY", (long) (ANY));
                    addConstant("PAN_NO_FIT", (long) (NO_FIT));
                    addConstant("PAN_CONTRAST_NONE", (long) (NONE));
                    addConstant("PAN_CONTRAST_VERY_LOW", (long) (VERY_LOW));
                    addConstant("PAN_CONTRAST_LOW", (long) (LOW));
                    addConstant("PAN_CONTRAST_MEDIUM_LOW", (long) (MEDIUM_LOW));
                    addConstant("PAN_CONTRAST_MEDIUM", (long) (MEDIUM));
                    addConstant("PAN_CONTRAST_MEDIUM_HIGH", (long) (MEDIUM_HIGH));
                    addConstant("PAN_CONTRAST_HIGH", (long) (HIGH));
                    addConstant("PAN_CONTRAST_VERY_HIGH", (long) (VERY_HIGH));
                }
            });
        }
    }

    /**
     * Named values 0 to 9 for the proportion field.
     */
    public static final class Proportion extends EnumBase {
        public static final int ANY = 0;
        public static final int NO_FIT = 1;
        public static final int OLD_STYLE = 2;
        public static final int MODERN = 3;
        public static final int EVEN_WIDTH = 4;
        public static final int EXPANDED = 5;
        public static final int CONDENSED = 6;
        public static final int VERY_EXPANDED = 7;
        public static final int VERY_CONDENSED = 8;
        public static final int MONOSPACED = 9;

        private Proportion() {
        }

        static {
            // Registered with the PAN_PROP_ prefix. MONOSPACED, at 9, is the highest value, so a
            // proportion byte above 9 has no registered name in this class.
            EnumBase.register(new EnumDefinition(Proportion.class, Integer.class) {
                {
                    addConstant("PAN_ANY", (long) (ANY));
                    addConstant("PAN_NO_FIT", (long) (NO_FIT));
                    addConstant("PAN_PROP_OLD_STYLE", (long) (OLD_STYLE));
                    addConstant("PAN_PROP_MODERN", (long) (MODERN));
                    addConstant("PAN_PROP_EVEN_WIDTH", (long) (EVEN_WIDTH));
                    addConstant("PAN_PROP_EXPANDED", (long) (EXPANDED));
                    addConstant("PAN_PROP_CONDENSED", (long) (CONDENSED));
                    addConstant("PAN_PROP_VERY_EXPANDED", (long) (VERY_EXPANDED));
                    addConstant("PAN_PROP_VERY_CONDENSED", (long) (VERY_CONDENSED));
                    addConstant("PAN_PROP_MONOSPACED", (long) (MONOSPACED));
                }
            });
        }
    }

    /**
     * Named values 0 to 11 for the weight field, running from VERY_LIGHT at 2 to NORD at 11.
     */
    public static final class Weight extends EnumBase {
        public static final int ANY = 0;
        public static final int NO_FIT = 1;
        public static final int VERY_LIGHT = 2;
        public static final int LIGHT = 3;
        public static final int THIN = 4;
        public static final int BOOK = 5;
        public static final int MEDIUM = 6;
        public static final int DEMI = 7;
        public static final int BOLD = 8;
        public static final int HEAVY = 9;
        public static final int BLACK = 10;
        public static final int NORD = 11;

        private Weight() {
        }

        static {
            // Values 2 to 11 are registered as PAN_WEIGHT_ plus the field name; for example, BOLD
            // (8) is registered as PAN_WEIGHT_BOLD.
            EnumBase.register(new EnumDefinition(Weight.class, Integer.class) {
                {
                    addConstant("PAN_ANY", (long) (ANY));
                    addConstant("PAN_NO_FIT", (long) (NO_FIT));
                    addConstant("PAN_WEIGHT_VERY_LIGHT", (long) (VERY_LIGHT));
                    addConstant("PAN_WEIGHT_LIGHT", (long) (LIGHT));
                    addConstant("PAN_WEIGHT_THIN", (long) (THIN));
                    addConstant("PAN_WEIGHT_BOOK", (long) (BOOK));
                    addConstant("PAN_WEIGHT_MEDIUM", (long) (MEDIUM));
                    addConstant("PAN_WEIGHT_DEMI", (long) (DEMI));
                    addConstant("PAN_WEIGHT_BOLD", (long) (BOLD));
                    addConstant("PAN_WEIGHT_HEAVY", (long) (HEAVY));
                    addConstant("PAN_WEIGHT_BLACK", (long) (BLACK));
                    addConstant("PAN_WEIGHT_NORD", (long) (NORD));
                }
            });
        }
    }

    /**
     * Named values 0 to 15 for the serifStyle field, which read and write handle as the second
     * byte.
     */
    public static final class Serif extends EnumBase {
        public static final int ANY = 0;
        public static final int NO_FIT = 1;
        public static final int COVE = 2;
        public static final int OBTUSE_COVE = 3;
        public static final int SQUARE_COVE = 4;
        public static final int OBTUSE_SQUARE_COVE = 5;
        public static final int SQUARE = 6;
        public static final int THIN = 7;
        public static final int BONE = 8;
        public static final int EXAGGERATED = 9;
        public static final int TRIANGLE = 10;
        public static final int NORMAL_SANS = 11;
        public static final int OBTUSE_SANS = 12;
        public static final int PERP_SANS = 13;
        public static final int FLARED = 14;
        public static final int ROUNDED = 15;

        private Serif() {
        }

        static {
            // Values 2 to 10 are the non-SANS names, 11 to 13 are the SANS names, and FLARED (14)
            // and ROUNDED (15) come last; all are registered with the PAN_SERIF_ prefix.
            EnumBase.register(new EnumDefinition(Serif.class, Integer.class) {
                {
                    addConstant("PAN_ANY", (long) (ANY));
                    addConstant("PAN_NO_FIT", (long) (NO_FIT));
                    addConstant("PAN_SERIF_COVE", (long) (COVE));
                    addConstant("PAN_SERIF_OBTUSE_COVE", (long) (OBTUSE_COVE));
                    addConstant("PAN_SERIF_SQUARE_COVE", (long) (SQUARE_COVE));
                    addConstant("PAN_SERIF_OBTUSE_SQUARE_COVE", (long) (OBTUSE_SQUARE_COVE));
                    addConstant("PAN_SERIF_SQUARE", (long) (SQUARE));
                    addConstant("PAN_SERIF_THIN", (long) (THIN));
                    addConstant("PAN_SERIF_BONE", (long) (BONE));
                    addConstant("PAN_SERIF_EXAGGERATED", (long) (EXAGGERATED));
                    addConstant("PAN_SERIF_TRIANGLE", (long) (TRIANGLE));
                    addConstant("PAN_SERIF_NORMAL_SANS", (long) (NORMAL_SANS));
                    addConstant("PAN_SERIF_OBTUSE_SANS", (long) (OBTUSE_SANS));
                    addConstant("PAN_SERIF_PERP_SANS", (long) (PERP_SANS));
                    addConstant("PAN_SERIF_FLARED", (long) (FLARED));
                    addConstant("PAN_SERIF_ROUNDED", (long) (ROUNDED));
                }
            });
        }
    }

    /**
     * Named values 0 to 5 for the family field, which is the first byte that read consumes and
     * write emits.
     */
    public static final class Family extends EnumBase {
        public static final int ANY = 0;
        public static final int NO_FIT = 1;
        public static final int TEXT_DISPLAY = 2;
        public static final int SCRIPT = 3;
        public static final int DECORATIVE = 4;
        public static final int PICTORIAL = 5;

        private Family() {
        }

        static {
            // The smallest set in this file: after ANY and NO_FIT come TEXT_DISPLAY at 2 through
            // PICTORIAL at 5, registered with the PAN_FAMILY_ prefix.
            EnumBase.register(new EnumDefinition(Family.class, Integer.class) {
                {
                    addConstant("PAN_ANY", (long) (ANY));
                    addConstant("PAN_NO_FIT", (long) (NO_FIT));
                    addConstant("PAN_FAMILY_TEXT_DISPLAY", (long) (TEXT_DISPLAY));
                    addConstant("PAN_FAMILY_SCRIPT", (long) (SCRIPT));
                    addConstant("PAN_FAMILY_DECORATIVE", (long) (DECORATIVE));
                    addConstant("PAN_FAMILY_PICTORIAL", (long) (PICTORIAL));
                }
            });
        }
    }
}
