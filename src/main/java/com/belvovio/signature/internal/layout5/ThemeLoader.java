/*
 * Supplies one Theme, loaded lazily from an embedded theme XML resource and cached in a static
 * field behind double-checked locking on a static lock, so every instance returns the same object
 * after the first call.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ContentPart;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.layout5.internal.ResourceUtil;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class ThemeLoader implements ThemeProvider {
	@Override
	public final Theme getTheme() throws Exception {
		// Loaded once and shared by all instances
		if (theme == null)
			synchronized (lock) {
				if (theme == null)
					theme = loadTheme();
			}

		return theme;
	}

	private static Theme theme;

	private static Object lock = new Object();

	/**
	 * Rewinds the resource stream, parses it through NamedStyleValue with default
	 * ComplianceSettings, loads it into a DocumentLoader built on a placeholder part, and reads
	 * the theme from that loader. The stream is closed even when loading fails.
	 */
	private static Theme loadTheme() throws Exception {
		final String themeResource = "Aspose.Words.Resources.theme1.xml";

		XmlInput input = ResourceUtil.open(themeResource, Document.class);
		try {
			input.setPosition(0);

			NamedStyleValue namedStyle = new NamedStyleValue(input, new ComplianceSettings());
			DocumentLoader document;
			(document = DocumentLoaderFactory.create(createDocument())).load(namedStyle);
			return ThemeReader.readTheme(document);
		} finally {
			if (input != null)
				input.close();
		}
	}

	/**
	 * Builds an in-memory part holding only an empty document element, rewound to the start so it
	 * can be read.
	 */
	private static ContentPart createDocument() throws Exception {
		ContentPart source;
		(source = new ContentPart("document.xml", "test")).setStream(new MemoryStream2());

		ObjectUtil.writeString("<document />", source.getInput());
		source.getInput().setPosition(0);

		return source;
	}
}
