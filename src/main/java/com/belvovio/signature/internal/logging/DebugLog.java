/*
 * Optional debug logging bound to log4j through reflection, so the class still loads and acts as a
 * no-op when log4j is absent. A static initializer decides once whether logging is enabled. Both
 * debug methods check that flag and swallow any reflection error.
 */
package com.belvovio.signature.internal.logging;

import java.lang.reflect.Method;

public final class DebugLog {

	private static Object logger;
	private static Method getLoggerMethod;
	private static Method debugMethod;
	private static Method debugThrowableMethod;
	private static boolean enabled;

	static {
		try {
			String logProperty = System.getProperty("aspose.debug");
			if (logProperty == null) {
				logProperty = System.getenv("aspose.debug");
			}
			// Only the value "enabled", in any letter case, turns logging on; the system property
			// is checked before the environment variable.
			enabled = logProperty != null && "enabled".equalsIgnoreCase(logProperty);
		} catch (Exception ignored) {}

		if (enabled) {
			try {
				Class<?> clz = Class.forName("org.apache.log4j.Logger");
				getLoggerMethod = clz.getMethod("getLogger", String.class);
				debugMethod = clz.getMethod("debug", Object.class);
				debugThrowableMethod = clz.getMethod("debug", Object.class, Throwable.class);
				logger = getLoggerMethod.invoke(null, "Aspose");
			} catch (Exception ignored) {}
		}

		// Logging stays off if the logger could not be created.
		enabled &= (logger != null);
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void debug(String message) {
		if(isEnabled()) {
			try {
				debugMethod.invoke(logger, message);
			} catch (Exception ignored) {
			}
		}
	}

	public static void debug(String message, Throwable e) {
		if(isEnabled()) {
			try {
				debugThrowableMethod.invoke(logger, message, e);
			} catch (Exception ignored) {
			}
		}
	}

	public static abstract class Base {
	}
}
