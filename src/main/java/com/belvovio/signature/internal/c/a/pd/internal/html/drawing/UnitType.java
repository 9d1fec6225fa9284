/*
 * Registry of CSS unit types held as shared single instances. Each public constant is created once
 * from a lazy table keyed by lowercase name and cached in a static dictionary, so every lookup by
 * name returns the same object. Each type carries a category byte, a multiplier taken from a
 * power-of-ten table, and a fraction unit, which is either another type or the type itself. Static
 * initialization order matters: the dictionary and the multiplier table must exist before the
 * constants call get, and a constant whose fraction is another unit forces that unit to be built
 * first. Equality and hashing are by identity.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.functional.Lazy;
import com.belvovio.signature.internal.c.a.pd.internal.functional.Supplier;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IEquatable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Type of CSS unit type.
 */
public class UnitType implements IEquatable<UnitType> {

    /**
     * Category codes. Each UnitType stores one, and Unit.equals treats two values as alike when
     * their unit types share a code.
     */
    public static final byte EMPTY = 0;
    public static final byte FONT_RELATIVE = 1;
    public static final byte VIEWPORT_PERCENTAGE_UNIT = 2;
    public static final byte ABSOLUTE_LENGTH_UNIT = 3;
    public static final byte ANGLE_UNIT = 4;
    public static final byte DURATION_UNIT = 5;
    public static final byte FREQUENCY_UNIT = 6;
    public static final byte RESOLUTION_UNIT = 7;
    public static final byte PERCENTAGE_UNIT = 8;
    public static final byte NUMBER_UNIT = 9;
    public static final byte AUTO_UNIT = 10;

    /**
     * Cache of created types keyed by lowercased name. It must be declared above the constants
     * because their initializers call get, which reads and writes it, and static fields initialize
     * in textual order.
     */
    private static final Dictionary<String, UnitType> units = new Dictionary<>();
    /**
     * Indexed by the constructor's multiplierNum: index 0 gives 1, 3 gives 1000 and 4 gives 10000.
     * An index above 5 throws ArrayIndexOutOfBoundsException. Like units, this table must be
     * initialized before the constants.
     */
    private static final int[] multiplier = new int[]{1, 10, 100, 1000, 10000, 100000};
    /**
     * Em unit (font-relative).
     */
    public static final UnitType EM = get("em");
    /**
     * Ex unit (font-relative).
     */
    public static final UnitType EX = get("ex");
    /**
     * Ch unit (font-relative).
     */
    public static final UnitType CH = get("ch");
    /**
     * Each constant calls get, which builds the type on first use. A unit whose fraction is
     * another unit, such as rem with pt, makes get build and cache that fraction first, so the PT
     * constant later receives the same instance.
     */
    public static final UnitType REM = get("rem");
    /**
     * Viewport width unit.
     */
    public static final UnitType VW = get("vw");
    public static final UnitType VH = get("vh");
    public static final UnitType VMIN = get("vmin");
    public static final UnitType VMAX = get("vmax");
    /**
     * Centimeter.
     */
    public static final UnitType CM = get("cm");
    /**
     * Millimeter.
     */
    public static final UnitType MM = get("mm");
    /**
     * Quarter-millimeter.
     */
    public static final UnitType Q = get("q");
    /**
     * Inch.
     */
    public static final UnitType IN = get("in");
    /**
     * Pica.
     */
    public static final UnitType PC = get("pc");
    /**
     * Point.
     */
    public static final UnitType PT = get("pt");
    /**
     * Pixel.
     */
    public static final UnitType PX = get("px");
    public static final UnitType DEG = get("deg");
    public static final UnitType GRAD = get("grad");
    public static final UnitType RAD = get("rad");
    public static final UnitType TURN = get("turn");
    public static final UnitType S = get("s");
    public static final UnitType MS = get("ms");
    public static final UnitType HZ = get("hz");
    public static final UnitType K_HZ = get("kHz");
    public static final UnitType DPI = get("dpi");
    public static final UnitType DPCM = get("dpcm");
    public static final UnitType DPPX = get("dppx");
    public static final UnitType AUTO = get("auto");
    public static final UnitType PERCENTAGE = get("%");
    /**
     * INTEGER and REAL are built with a null name and the same category, but they remain distinct
     * because equality is by identity. toString and to_String return null for both.
     */
    public static final UnitType INTEGER = get("integer");
    public static final UnitType REAL = get("real");

    /**
     * Has no initializer. It is filled by getInitializations while the constants above are
     * initializing, and any initializer written here would run afterwards and replace that table.
     */
    private static Dictionary<String, Lazy<UnitType>> initialization;

    /**
     * The empty default is always overwritten by the constructor, and the byte-only constructor
     * overwrites it with null.
     */
    private String name = StringHelper.EMPTY;
    private byte category;
    private int multiplierValue;
    private UnitType fraction;

    /**
     * A null fraction makes the type its own fraction, so getFraction never returns null.
     * multiplierNum selects from the multiplier table: pt passes 4 and gets 10000, while
     * constructors without an index pass 0 and get 1.
     */
    private UnitType(String name, byte category, UnitType fraction, int multiplierNum) {
        this.name = name;

        if (fraction == null) {
            fraction = this;
        }

        this.setFraction(fraction);
        this.setCategory(category);
        this.setMultiplier(multiplier[multiplierNum]);
    }

    private UnitType(String name, byte category) {
        this(name, category, (UnitType) null);
    }

    private UnitType(String name, byte category, UnitType fraction) {
        this(name, category, fraction, 0);
    }

    private UnitType(String name, byte category, int multiplierNum) {
        this(name, category, (UnitType) null, multiplierNum);
    }

    /**
     * Used for INTEGER and REAL, giving no name, a self fraction and multiplier 1.
     */
    private UnitType(byte category) {
        this(null, category);
    }

    /**
     * equals(UnitType) is identity based, so this always agrees with a == b. Two nulls give true,
     * a null against a non-null gives false, and two non-null types are equal only when they are
     * the same instance.
     */
    public static boolean op_Equality(UnitType a, UnitType b) {
        if (ObjectHelper.referenceEquals(a, b)) {
            return true;
        }

        if (ObjectHelper.referenceEquals(a, null)) {
            return false;
        }

        return a.equals(b);
    }

    public static boolean op_Inequality(UnitType a, UnitType b) {
        return !op_Equality(a, b);
    }

    /**
     * Converts the string form of number of unit to the unit type.
     *
     * @param unit String form of number of unit.
     * @return Unit type.
     */
    public static UnitType to_UnitType(String unit) {
        // Lowercases first, so "PX" and "px" both resolve to PX.
        unit = StringHelper.toLowerInvariant(unit);
        // Accepts only names already cached. Calling this method first completes class
        // initialization, which builds all 30 constants, so every registered name is present.
        if (units.containsKey(unit)) {
            return units.get_Item(unit);
        }
        // The message contains the lowercased input.
        throw new ArgumentException(StringHelper.format("Specified unit '{0}' is not supported.", new Object[]{unit}));
    }

    public static String to_String(UnitType unitType) {
        // Returns the raw name, which is null for INTEGER and REAL. A null argument throws
        // NullPointerException.
        return unitType.name;
    }

    /**
     * Lowercases the key, so get("kHz") finds the "khz" entry.
     */
    private static UnitType get(String key) {
        key = StringHelper.toLowerInvariant(key);

        if (!units.containsKey(key)) {
            // Forcing the Lazy runs its supplier, which may call get for the fraction unit. That
            // inner call caches the fraction before this outer call stores its own type.
            units.set_Item(key,
                    getInitializations().get_Item(key).getValue());
        }

        return units.get_Item(key);
    }

    private static Dictionary<String, Lazy<UnitType>> getInitializations() {
        // The first call comes from the EM initializer, so the table is built during class
        // initialization.
        if (initialization == null) {
            initialization = createInitializations();
        }
        return initialization;
    }

    /**
     * Suppliers run only when get forces them, which lets a supplier call get for its fraction.
     * Every fraction chain is one step long and ends at a type that is its own fraction (pt, deg,
     * ms, hz, dpi, %, integer, real or auto).
     */
    private static Dictionary<String, Lazy<UnitType>> createInitializations() {
        Dictionary<String, Lazy<UnitType>> result = new Dictionary<>();
        result.addItem("em", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                return new UnitType("em", FONT_RELATIVE, get("pt"));
            }
        }));
        result.addItem("ex", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                return new UnitType("ex", FONT_RELATIVE, get("pt"));
            }
        }));
        result.addItem("ch", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                return new UnitType("ch", FONT_RELATIVE, get("pt"));
            }
        }));
        result.addItem("rem", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                return new UnitType("rem", FONT_RELATIVE, get("pt"));
            }
        }));
        result.addItem("vw", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                return new UnitType("vw", VIEWPORT_PERCENTAGE_UNIT, get("pt"));
            }
        }));
        result.addItem("vh", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                return new UnitType("vh", VIEWPORT_PERCENTAGE_UNIT, get("pt"));
            }
        }));
        result.addItem("vmin", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                return new UnitType("vmin", VIEWPORT_PERCENTAGE_UNIT, get("pt"));
            }
        }));
        result.addItem("vmax", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                return new UnitType("vmax", VIEWPORT_PERCENTAGE_UNIT, get("pt"));
            }
        }));
        result.addItem("cm", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                return new UnitType("cm", ABSOLUTE_LENGTH_UNIT, get("pt"));
            }
        }));
        result.addItem("mm", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                return new UnitType("mm", ABSOLUTE_LENGTH_UNIT, get("pt"));
            }
        }));
        result.addItem("q", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                return new UnitType("q", ABSOLUTE_LENGTH_UNIT, get("pt"));
            }
        }));
        result.addItem("in", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                return new UnitType("in", ABSOLUTE_LENGTH_UNIT, get("pt"));
            }
        }));
        result.addItem("pc", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                return new UnitType("pc", ABSOLUTE_LENGTH_UNIT, get("pt"));
            }
        }));
        result.addItem("pt", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                // pt is its own fraction and uses multiplier index 4, which gives 10000. Every
                // font-relative, viewport and absolute length unit uses pt as its fraction.
                return new UnitType("pt", ABSOLUTE_LENGTH_UNIT, 4);
            }
        }));
        result.addItem("px", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                return new UnitType("px", ABSOLUTE_LENGTH_UNIT, get("pt"));
            }
        }));
        result.addItem("deg", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                // deg is its own fraction with multiplier 1000, and grad, rad and turn point to
                // it.
                return new UnitType("deg", ANGLE_UNIT, 3);
            }
        }));
        result.addItem("grad", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                return new UnitType("grad", ANGLE_UNIT, get("deg"));
            }
        }));
        result.addItem("rad", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                return new UnitType("rad", ANGLE_UNIT, get("deg"));
            }
        }));
        result.addItem("turn", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                return new UnitType("turn", ANGLE_UNIT, get("deg"));
            }
        }));
        result.addItem("s", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                // s takes ms as its fraction, so Time arithmetic on seconds converts from ms. ms
                // is its own fraction with multiplier 1.
                return new UnitType("s", DURATION_UNIT, get("ms"));
            }
        }));
        result.addItem("ms", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                return new UnitType("ms", DURATION_UNIT);
            }
        }));
        result.addItem("hz", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                return new UnitType("hz", FREQUENCY_UNIT, 3);
            }
        }));
        // The key is lowercase to match what get produces, while the instance keeps the name
        // "kHz", so toString returns "kHz".
        result.addItem("khz", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                return new UnitType("kHz", FREQUENCY_UNIT, get("hz"));
            }
        }));
        result.addItem("dpi", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                return new UnitType("dpi", RESOLUTION_UNIT, 3);
            }
        }));
        result.addItem("dpcm", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                return new UnitType("dpcm", RESOLUTION_UNIT, get("dpi"));
            }
        }));
        result.addItem("dppx", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                return new UnitType("dppx", RESOLUTION_UNIT, get("dpi"));
            }
        }));
        result.addItem("%", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                return new UnitType("%", PERCENTAGE_UNIT, 3);
            }
        }));
        result.addItem("integer", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                return new UnitType(NUMBER_UNIT);
            }
        }));
        result.addItem("real", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                return new UnitType(NUMBER_UNIT);
            }
        }));
        result.addItem("auto", new Lazy<>(new Supplier<UnitType>() {
            @Override
            public UnitType invoke() {
                return new UnitType("auto", AUTO_UNIT);
            }
        }));
        return result;
    }

    /**
     * Read by Unit.equals to decide whether two values are of the same kind.
     */
    public byte getCategory() {
        return category;
    }

    private void setCategory(byte category) {
        this.category = category;
    }

    /**
     * Always one of the six table values, from 1 to 100000.
     */
    public int getMultiplier() {
        return multiplierValue;
    }

    private void setMultiplier(int multiplier) {
        this.multiplierValue = multiplier;
    }

    /**
     * Never null, since base units return themselves. IntegerNumeric and Time pass this as the
     * source unit when they convert arithmetic results.
     */
    public UnitType getFraction() {
        return fraction;
    }

    private void setFraction(UnitType fraction) {
        this.fraction = fraction;
    }

    @Override
    public boolean equals(Object obj) {
        return equals(TypeConverter.cast(obj, UnitType.class));
    }

    /**
     * Identity only. Instances are created only inside this class through get, which caches one
     * per name.
     */
    public boolean equals(UnitType obj) {
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }

        return ObjectHelper.referenceEquals(this, obj);
    }

    @Override
    public int hashCode() {
        // Keeps the identity hash, matching the identity-based equals.
        return super.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
