/*
 * Gathers small environment helpers: loading embedded resources from an assembly, classifying the
 * OS platform, locating the fonts folder under WINDIR, reading the processor count, switching the
 * current thread's cultures and escaping names. The locale methods act only on the calling thread.
 * The two stored locales are fixed when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting;

import com.belvovio.signature.internal.c.a.pd.internal.threading2.ManagedThread;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Environment2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.RuntimeAssembly;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.calendar.CultureInfo2;

public class FontResources {
    /**
     * Captured from whichever thread first initializes this class; resetDefaultLocale applies that
     * value to any thread that calls it, not that thread's own earlier culture.
     */
    private static final CultureInfo2 defaultLocale = ManagedThread.currentThread().getUICulture();
    private static final CultureInfo2 englishLocale = new CultureInfo2("en-nz");

    public static Stream loadResource(String resourceName) {
        // Looks up the assembly that contains FontResources itself and delegates to
        // loadResourceFrom.
        return loadResourceFrom(resourceName, (TypeConverter.getAssembly(FontResources.class)).getRuntimeAssembly());
    }

    public static Stream loadResourceFrom(String resourceName, RuntimeAssembly fromAssembly) {
        Stream resourceStream = fromAssembly.getResourceStream(resourceName);
        // A missing resource throws InvalidOperationException2 naming the resource, so callers
        // never get null back.
        if (resourceStream == null) {
            throw new InvalidOperationException2(StringHelper.format("Cannot find resource '{0}'.", new Object[]{resourceName}));
        }
        return resourceStream;
    }

    public static int getPlatformType() {
        // Platform values 0 to 3 give 0, 6 gives 2, and every other value, including 4 and 5,
        // gives 1.
        switch (Environment2.getOSVersion().getPlatform()) {
            case 0:
            case 1:
            case 2:
            case 3:
                return 0;
            case 6:
                return 2;
            default:
                return 1;
        }
    }

    public static String getFontsFolder() {
		try {
			// Appends Fonts to the WINDIR value; a SecurityException while reading the variable
			// yields an empty string instead.
			return PathHelper.combine(Environment2.getEnvironmentVariable("WINDIR"), "Fonts");
		} catch (SecurityException ex) {
            return StringHelper.EMPTY;
        }
    }

    public static int getProcessorCount() {
		return Environment2.getProcessorCount();
	}

    /**
     * Sets both the formatting culture and the UI culture, so getLocale reports the name passed
     * here.
     */
    public static void setLocale(String localeName) {
        CultureInfo2 locale = new CultureInfo2(localeName);
        ManagedThread.currentThread().setCulture(locale);
        ManagedThread.currentThread().setUICulture(locale);
    }

    /**
     * Reads the UI culture, which setLocale and both reset methods set to the same value as the
     * formatting culture.
     */
    public static String getLocale() {
        return ManagedThread.currentThread().getUICulture().getName();
    }

    public static void resetEnglishLocale() {
        ManagedThread.currentThread().setCulture(englishLocale);
        ManagedThread.currentThread().setUICulture(englishLocale);
    }

    public static void resetDefaultLocale() {
        ManagedThread.currentThread().setCulture(defaultLocale);
        ManagedThread.currentThread().setUICulture(defaultLocale);
    }

    public static String escapeString(String canonicalName) {
        return FileStreams.escape(canonicalName);
    }
}
