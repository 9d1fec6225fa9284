/*
 * Builds external style sheet data for a WordML save. Each style entry in the save context is
 * saved as a compound storage, prefixed with its length, and stored under its name in an outer
 * style sheet storage. That outer storage is then saved to memory. getStyleSheet builds on its
 * first call and caches the result.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Iterator;
import java.util.Map;

/**
 * Used to build external style sheet for a WordML document.
 *
 */
final class StyleSheetBuilder
{
	/**
	 * Stores save context.
	 */
	private SaveContext context;

	/**
	 * Maps style identifiers to names for getStyleName. It is built once from the document's
	 * styles in the constructor.
	 */
	private StyleIdMapper styles;

	/**
	 * Stores created style sheet data.
	 */
	private com.belvovio.signature.internal.document.layout.internal.MemoryStream2 styleSheet;

	StyleSheetBuilder(SaveContext context, WordMlRevisionWriter provider)
	{
		this.context = context;
		this.styles = new StyleIdMapper(this.context.document.getStyles());
	}

	final Document getDocument()
	{
		return this.context.document;
	}

	final WordML2003SaveOptions getSaveOptions()
	{
		return (WordML2003SaveOptions)this.context.saveOptions;
	}

	final String getStyleName(int styleIdentifier)
	{
		return this.styles.getStyleName(styleIdentifier);
	}

	/// <summary>
	/// Returns raw external style sheet data.
	/// </summary>
	///
	/// <returns>Raw external style sheet data; or <strong>null</strong> if document does not have any external styles.</returns>
	final com.belvovio.signature.internal.document.layout.internal.MemoryStream2 getStyleSheet() throws Exception {
		// If there are no style entries, the build leaves styleSheet null. Every later call then
		// rebuilds and returns null again.
		if (this.styleSheet == null)
			buildStyleSheet();

		return this.styleSheet;
	}

	private void buildStyleSheet() throws Exception {
		context.hasComments();
		com.belvovio.signature.internal.document.layout.internal.CompoundStorage stylesStorage = new com.belvovio.signature.internal.document.layout.internal.CompoundStorage(com.belvovio.signature.internal.document.layout.internal.ClassId.STYLE_SHEET);
		// Each entry pairs an entry name with its OLE storage. The raw casts below assume those
		// key and value types.
		for (Iterator tempIterator_styleEntry = context.styleEntries.iterator(); tempIterator_styleEntry.hasNext();)
		{
			Map.Entry styleEntry = (Map.Entry) tempIterator_styleEntry.next();
			String entryName = (String)styleEntry.getKey();
			com.belvovio.signature.internal.document.layout.internal.OleStorage source = (com.belvovio.signature.internal.document.layout.internal.OleStorage)styleEntry.getValue();
			stylesStorage.getEntries().add(entryName, buildFromStyle(source));
		}

		// An empty storage is never saved, which is how getStyleSheet comes to return null.
		if (stylesStorage.getEntries().getCount() > 0)
		{
            this.styleSheet =  new com.belvovio.signature.internal.document.layout.internal.MemoryStream2();
			stylesStorage.save(this.styleSheet);
		}
	}

	private static com.belvovio.signature.internal.document.layout.internal.MemoryStream2 buildFromStyle(com.belvovio.signature.internal.document.layout.internal.OleStorage stylePackage) throws Exception
	{
		com.belvovio.signature.internal.document.layout.internal.CompoundStorage basePackage = new com.belvovio.signature.internal.document.layout.internal.CompoundStorage(stylePackage);

		com.belvovio.signature.internal.document.layout.internal.MemoryStream2 baseStream = new com.belvovio.signature.internal.document.layout.internal.MemoryStream2();
		basePackage.save(baseStream);
		// Rewinds the saved storage so the copy below reads it from the start.
		baseStream.setPosition(0L);

        com.belvovio.signature.internal.document.layout.internal.MemoryStream2 newStream =  new com.belvovio.signature.internal.document.layout.internal.MemoryStream2();

		// the length of the saved storage is written first, followed by its content
		com.belvovio.signature.internal.document.layout.internal.ObjectUtil.writeInt((int)baseStream.getLength(), newStream);
		com.belvovio.signature.internal.document.layout.internal.ObjectUtil.copyStream(baseStream, newStream, 1);

		return newStream;
	}
}
