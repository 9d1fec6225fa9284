/*
 * Loads a license either from a name or from a stream and hands it to LicenseApplier. A null
 * argument is rejected first, and an empty name switches to evaluation mode instead of loading
 * anything.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.ported.library.rendering.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.ported.library.rendering.internal.Exceptions.UriFormatException;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LicenseLoader
{

	private final static Logger LOGGER = Logger.getLogger(LicenseLoader.class.getName());

	static
	{
		// Records are not passed to parent handlers, so nothing from this logger reaches the root
		// handlers unless a handler is added to it.
		LOGGER.setUseParentHandlers(false);
	}

	/**
	 * Static, so the setting is shared by every instance in the process.
	 */
	private static boolean Verbose = false;

	static boolean isVerbose()
	{
		return Verbose;
	}

	static void setVerbose(boolean value)
	{
		Verbose = value;
	}

	public void loadFromName(String licenseName) throws Exception
	{
		if (licenseName == null)
			throw new NullPointerException("licenseName");

		// Initialization runs before both the evaluation branch and the apply branch.
		LicenseInitializer.initialize();

		if (StringFormatter.isNullOrEmpty(licenseName))
		{
			LicenseApplier.applyEvaluation();
		}
		else
		{
			String uriString = licenseName;
			try
			{
				// If resolving throws either exception, the failure is only logged and the
				// unresolved name is applied as given.
				uriString = LicenseNameResolver.resolve(licenseName);
			}
			catch (UriFormatException e)
			{
				LOGGER.log(Level.INFO, "Exception occurred", e);
			}
			catch (ArgumentNullException e)
			{
				LOGGER.log(Level.INFO, "Exception occurred", e);
			}

			LicenseApplier licenseApplier = new LicenseApplier();
			licenseApplier.apply(uriString);
		}
	}

	public void loadFromStream(InputStream stream) throws Exception
	{
		if (stream == null)
			throw new NullPointerException("stream");

		LicenseApplier licenseApplier = new LicenseApplier();
		licenseApplier.apply(stream);
	}
}
