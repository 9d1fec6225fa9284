/*
 * Converts enum-like values between int codes and strings through a per-type helper. parseEnum and
 * formatEnum look up the helper for a ReflectedType in a static registry and delegate to its parse
 * or format. The registry is built once, lazily and under a lock, on the first lookup; after that,
 * lookups read it without locking. Subclasses supply the actual conversion for a single type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.CompositingMode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.FillMode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.ImageType;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.LineCap;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.LineJoin;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.PathState;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.WrapMode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FontStyle2;
import com.belvovio.signature.internal.c.a.pd.internal.enumhelpers.ClassHelper;
import com.belvovio.signature.internal.c.a.pd.internal.enumhelpers.DashStyleHelper;
import com.belvovio.signature.internal.c.a.pd.internal.enumhelpers.PageJumpActionHelper;
import com.belvovio.signature.internal.c.a.pd.internal.enumhelpers.TextAlignmentHelper;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PageJumpAction;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.DashStyle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.TextAlignment2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public abstract class EnumHelper {
    /**
     * Registry keyed by reflected type; written only inside getHelper's locked block and only read
     * afterwards.
     */
    private static Dictionary2<ReflectedType, EnumHelper> helpers;
    private static Object syncRoot = new Object();
    /**
     * Volatile so that a thread seeing true outside the lock also sees the fully filled registry,
     * because the flag is set only after every addition.
     */
    private static volatile boolean initialized;

    public static int parseEnum(ReflectedType reflectedType, String str) {
        // Throws ArgumentException3 when the type has no registered helper.
        return getHelper(reflectedType).parse(str);
    }

    public static String formatEnum(ReflectedType reflectedType, int i) {
        return getHelper(reflectedType).format(i);
    }

    static EnumHelper getHelper(ReflectedType reflectedType) {
        // Double-checked start: the flag skips the lock once set, and the null check inside the
        // lock stops a thread that waited on the lock from rebuilding the registry.
        if (!initialized) {
            synchronized (syncRoot) {
                if (helpers == null) {
                    helpers = new Dictionary2<ReflectedType, EnumHelper>();
                    // Eleven types are registered: eight use the generic ClassHelper built from
                    // the class, while PageJumpAction, TextAlignment2 and DashStyle2 get dedicated
                    // helpers.
                    helpers.addItem(TypeConverter.typeOf(FontStyle2.class), new ClassHelper(FontStyle2.class));
                    helpers.addItem(TypeConverter.typeOf(LineCap.class), new ClassHelper(LineCap.class));
                    helpers.addItem(TypeConverter.typeOf(WrapMode.class), new ClassHelper(WrapMode.class));
                    helpers.addItem(TypeConverter.typeOf(LineJoin.class), new ClassHelper(LineJoin.class));
                    helpers.addItem(TypeConverter.typeOf(FillMode.class), new ClassHelper(FillMode.class));
                    helpers.addItem(TypeConverter.typeOf(ImageType.class), new ClassHelper(ImageType.class));
                    helpers.addItem(TypeConverter.typeOf(PathState.class), new ClassHelper(PathState.class));
                    helpers.addItem(TypeConverter.typeOf(CompositingMode.class), new ClassHelper(CompositingMode.class));
                    helpers.addItem(TypeConverter.typeOf(PageJumpAction.class), new PageJumpActionHelper());
                    helpers.addItem(TypeConverter.typeOf(TextAlignment2.class), new TextAlignmentHelper());
                    helpers.addItem(TypeConverter.typeOf(DashStyle2.class), new DashStyleHelper());
                    initialized = true;
                }
            }
        }
        // The reflected type is the key, so any type not added above, for example a new enum
        // class, throws ArgumentException3 naming that type.
        if (helpers.containsKey(reflectedType)) {
            return helpers.get_Item(reflectedType);
        }
        throw new ArgumentException3(StringHelper.format("Enum helper for type '{0}' is not found.", new Object[]{reflectedType}));
    }

    /**
     * Turns serialized text into the int code for this helper's type.
     */
    protected abstract int parse(String str);

    /**
     * Turns an int code of this helper's type back into its serialized text.
     */
    protected abstract String format(int i);
}
