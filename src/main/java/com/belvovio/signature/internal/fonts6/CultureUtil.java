package com.belvovio.signature.internal.fonts6;

import com.belvovio.signature.internal.bundled.runtime.core.internal.array.Environment;
import com.belvovio.signature.internal.bundled.runtime.core.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.bundled.runtime.core.internal.io.FileHelper;
import com.belvovio.signature.internal.bundled.runtime.core.system.Threading.Thread;

/**
 * Helpers for the current thread culture and the runtime environment
 */
public class CultureUtil {

	/**
	 * Culture of the current thread when this class was loaded
	 */
	private static final CultureInfo originalCulture = Thread.getCurrentThread().getCurrentCulture();

	/**
	 * Fixed culture applied by setInvariantCulture
	 */
	private static final CultureInfo invariantCulture = new CultureInfo("en-nz");

	/**
	 * Tells which platform app is running at
	 */
	public static int getPlatform() {
		// Ids 0 to 3 map to Windows and 6 to macOS. Every other id, including unknown ones, is
		// treated as Unix.
		int os = Environment.getOperatingSystem().getPlatformId();
		switch (os) {
			case 0:
			case 1:
			case 2:
			case 3:
				return Platform.WINDOWS;
			case 6:
				return Platform.MAC_OS;
			default:
				return Platform.UNIX;
		}
	}

	/**
	 * Returns the runtime type value reported by the environment
	 */
	public static int getRuntimeType() {
		// Returns the process id reported by Environment.
		return Environment.getProcessId();
	}

	/**
	 * Sets current application culture
	 *
	 * @param cultureName Culture name, e.g. en-nz
	 */
	public static void setCulture(String cultureName) {
		// Culture and UI culture are set together so formatting and resource lookup follow the
		// same culture.
		CultureInfo culture = new CultureInfo(cultureName);
		Thread.getCurrentThread().setCurrentCulture(culture);
		Thread.getCurrentThread().setCurrentUICulture(culture);
	}

	/**
	 * Gets current application culture
	 *
	 * @return Name of the current culture
	 */
	public static String getCultureName() {
		return Thread.getCurrentThread().getCurrentCulture().getName();
	}

	/**
	 * Sets current application culture to the fixed invariant one
	 */
	public static void setInvariantCulture() {
		// Applies the fixed culture held in invariantCulture. Use restoreCulture to undo this.
		Thread.getCurrentThread().setCurrentCulture(invariantCulture);
		Thread.getCurrentThread().setCurrentUICulture(invariantCulture);
	}

	/**
	 * Restores current culture to original one 
	 */
	public static void restoreCulture() {
		// originalCulture was captured from whichever thread loaded this class, and it is applied
		// to the current thread, which may be a different one.
		Thread.getCurrentThread().setCurrentCulture(originalCulture);
		Thread.getCurrentThread().setCurrentUICulture(originalCulture);
	}

	/**
	 * Normalizes the given string through FileHelper
	 */
	public static String normalizeString(String value) {
		return FileHelper.normalize(value);
	}
}
