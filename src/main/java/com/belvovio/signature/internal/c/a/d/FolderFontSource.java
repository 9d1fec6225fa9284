/*
 * A font source that finds fonts by scanning one folder, optionally with its subfolders, and
 * reports the FONTS_FOLDER type. The path and the flag are fixed at construction, and copy makes a
 * new source with the same two values.
 */
package com.belvovio.signature.internal.c.a.d;

import java.util.ArrayList;
import java.util.Map;

public class FolderFontSource extends FontSourceBase
{
	private String folderPath;
	private boolean scanSubFolders;
	
	public FolderFontSource(String folderPath, boolean scanSubFolders)
	{
		this.folderPath = folderPath;
		this.scanSubFolders = scanSubFolders;
	}
	
	public String getFolderPath()
	{
		return this.folderPath;
	}
	
	public boolean getScanSubFolders()
	{
		return this.scanSubFolders;
	}
	
	@Override
	public int getType()
	{
		return FontSourceType.FONTS_FOLDER;
	}
	
	@Override
	FontSourceBase copy()
	{
		return new FolderFontSource(folderPath, getScanSubFolders());
	}
	
	@Override
	ArrayList listFonts()
	{
		// Each call scans again into a fresh map, so the result reflects the folder at call time.
		// Only the map's keys are used; each is converted to a string and wrapped in a
		// FontFileEntry.
		ArrayList result = new ArrayList();
		Map files = com.belvovio.signature.internal.libs.office.diagram.core.collections.MapFactory.create();
		com.belvovio.signature.internal.libs.office.diagram.core.fonts.FontFolderScanner.scan(this.folderPath, scanSubFolders, files);
	
		for (Object file : files.keySet())
		{
			com.belvovio.signature.internal.libs.office.diagram.common.util.collections.ListHelper.add(result, new com.belvovio.signature.internal.libs.office.diagram.core.fonts.FontFileEntry(com.belvovio.signature.internal.libs.office.diagram.common.util.TypeConverter.asString(file)));
		}
	
		return result;
	}
}
