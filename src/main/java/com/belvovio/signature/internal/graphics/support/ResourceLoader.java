/*
 * Loads named resources as streams through ResourceStore, relative to the ResourceStore class. A
 * missing resource becomes an exception instead of a null result.
 */
package com.belvovio.signature.internal.graphics.support;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.resources.ResourceStore;
import com.belvovio.signature.internal.threading.ManagedThread;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ResourceLoader  {
    private static final CultureInfo2 currentCulture;
    private static final CultureInfo2 defaultCulture = new CultureInfo2("en-nz");

    static {
        // Captured once during class initialization, from whichever thread first triggers it.
        currentCulture = ManagedThread.getCurrent().getCulture();
    }

    /**
     * Never returns null: a missing resource throws InvalidOperationException with the path in its
     * message.
     */
    public static Stream2 loadResource(String resourcePath) {
        Stream2 result = ResourceStore.loadResource(ResourceStore.class, resourcePath);
        if (result == null) {
            throw new InvalidOperationException(StringHelper.format("Cannot find resource '{0}'.", resourcePath));
        }

        return result;
    }
}
