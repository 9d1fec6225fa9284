package com.belvovio.signature.internal.c.a.pd.internal.urlmodel;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.validation.ArgumentValidator;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Equatable;

/**
 * Represents a URI scheme/protocol.
 */
public class Scheme implements Equatable<Scheme> {

    /**
     * registry holds only the well-known names added during class initialization. forName puts all
     * other names into customRegistry.
     */
    private static final Dictionary2<String, Scheme> registry =
            new Dictionary2<String, Scheme>();
    private static final Dictionary2<String, Scheme> customRegistry =
            new Dictionary2<String, Scheme>();
    private static final Object lock = new Object();
    private String name;
    private boolean wellKnown;

    static {
        // Runs once at class initialization, so registry is written only here and forName reads it
        // without the lock.
        String[] names = DomConstants.Schemes.NAMES;
        for (String name : names) {
            intern(name).setWellKnown(true);
        }
    }

    private Scheme(String name) {
        setName(name);
    }

    /**
     * Stores the name as given, without trimming or lower-casing.
     */
    private static Scheme intern(String name) {
        if (registry.containsKey(name)) {
            return registry.get_Item(name);
        }
        Scheme scheme = new Scheme(name);
        registry.addItem(scheme.getName(), scheme);
        return scheme;
    }

    /**
     * Interns the reference to this "definition" of the scheme.
     *
     * @param schemeName The name of the scheme that should be resolved.
     * @return The interned instance of the scheme which is semantically
     * equal to this scheme.
     */
    public static Scheme forName(String schemeName) {
        ArgumentValidator.checkNotNull((Object) schemeName, "schemeName");
        // A direct hit skips the trim and lower-case step for names already in normalized form.
        if (registry.containsKey(schemeName)) {
            return registry.get_Item(schemeName);
        }
        // For example, " HTTP " becomes "http" before the second lookup.
        String name = StringHelper.toLower(StringHelper.trim(schemeName));
        if (registry.containsKey(name)) {
            return registry.get_Item(name);
        }
        if (!customRegistry.containsKey(name)) {
            synchronized (lock) {
                // The second check under the lock keeps two threads from creating separate
                // instances for the same name.
                if (!customRegistry.containsKey(name)) {
                    Scheme scheme = new Scheme(name);
                    customRegistry.addItem(name, scheme);
                    return scheme;
                }
            }
        }
        return customRegistry.get_Item(name);
    }

    /**
     * Extracts the scheme name from a valid scheme value object.
     *
     * @param scheme The scheme in which the name should be provided.
     * @return The internal name of the scheme.
     */
    public static String nameOf(Scheme scheme) {
        return scheme.getName();
    }

    /**
     * Interns the reference to this "definition".
     *
     * @param name The name of the scheme that should be resolved.
     * @return The interned instance of the scheme which is semantically
     * equal to this scheme.
     */
    public static Scheme valueOf(String name) {
        return forName(name);
    }

    /**
     * Gets the name of the scheme.
     */
    public String getName() {
        return name;
    }

    private void setName(String name) {
        this.name = name;
    }

    /**
     * Indicates if the scheme is well-known.
     */
    public boolean isWellKnown() {
        return wellKnown;
    }

    private void setWellKnown(boolean wellKnown) {
        this.wellKnown = wellKnown;
    }

    /**
     * Checks if this scheme is the same as another scheme.
     *
     * @param other The other entity to compare with.
     * @return True if both are the same scheme, otherwise false.
     */
    public boolean sameAs(final Scheme other) {
        // Compares by reference. This is enough because forName returns one instance per
        // normalized name.
        return ObjectHelper.isSame(this, other);
    }

    /**
     * Checks for equality.
     *
     * @param obj The object to compare with.
     * @return True if both objects represent the same scheme.
     */
    @Override
    public boolean equals(Object obj) {
        return sameAs(TypeConverter.asType(obj, Scheme.class));
    }

    /**
     * Calculates the hash code of this instance.
     *
     * @return The hash code of this instance.
     */
    @Override
    public int hashCode() {
        // Consistent with equals, since equal schemes are the same instance.
        return 31 * getName().hashCode() + (isWellKnown() ? 1 : 0);
    }

    /**
     * Gets the name of the scheme.
     *
     * @return The name of the scheme.
     */
    @Override
    public String toString() {
        return getName();
    }
}
