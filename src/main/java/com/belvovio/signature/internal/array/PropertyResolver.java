/*
 * Looks up one property by reading each entry of an embedded archive, located by the subclass's
 * base name and extension, as Java properties text and returning the value of the first entry that
 * holds the key.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.c.a.i.internal.pak.EmbeddedResourceLoader;
import com.belvovio.signature.internal.c.a.i.internal.pak.PakArchiveReader;
import com.belvovio.signature.internal.c.a.i.internal.pak.PakEntry;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

abstract class PropertyResolver {

	public abstract String getBaseName();

	public abstract String getExtension();

	// Searches every properties entry of the embedded resource for the key; returns "" when absent.
	public String findProperty(String property) {
		// The resource is reopened and re-read on every call.
		for (PakEntry file : PakArchiveReader.readEntries(EmbeddedResourceLoader.openResource(this.getBaseName(), this.getExtension()))) {
			Properties props = new Properties();
			try {
				props.load(file.getContent().toInputStream());
			} catch (IOException e) {
				// A failed load is only printed, and whatever was loaded is still scanned.
				e.printStackTrace();
			}

			Enumeration<?> enu = props.keys();
			while (enu.hasMoreElements()) {
				String key = (String) enu.nextElement();
				if (key.equals(property)) {
					return props.getProperty(key);
				}
			}
		}
		return "";
	}
}
