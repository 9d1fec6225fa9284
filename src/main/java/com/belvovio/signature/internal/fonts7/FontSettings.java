/*
 * Process-wide singleton that maps font names to font files found by scanning a list of folders.
 * The folder list and recursion flag are written under the lock, and any change drops the built
 * FontSourceSet. getFontSource rebuilds that set lazily, once, using double-checked locking on the
 * volatile field. findFont and findFontFamily delegate to the rebuilt set. Building walks each
 * folder, gathers file paths into a case-insensitive dictionary, and wraps each path in a
 * FontFile.
 */
package com.belvovio.signature.internal.fonts7;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.IDictionary;
import com.belvovio.signature.internal.c.a.s.internal.textutil.DictionaryFactory;
import com.belvovio.signature.internal.c.a.s.internal.textutil.FontDirectories;
import com.belvovio.signature.internal.c.a.s.internal.textutil.PlatformDetector;
import com.belvovio.signature.internal.c.a.s.internal.textutil.StringUtils;
import com.belvovio.signature.internal.io4.Directory2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class FontSettings extends FontBase {
	private final Object lock = new Object();
	private String[] fontsFolders;
	private boolean recursive;

	private FontMatch cachedFontSource;
	private volatile FontSourceSet fontSource;
	private static final FontSettings instance = new FontSettings();

	private FontSettings() {
		try {
			// Runtime failures while locating the default directories are swallowed, so the
			// singleton still constructs even when no folders get set.
			loadDefaultFolders();
		} catch (RuntimeException ignore) {
		}
	}

	public final void setFontsFolders(String[] fontsFolders, boolean recursive) {
		if (fontsFolders == null)
			throw new ArgumentNullException("fontsFolders");

		synchronized (this.lock) {
			// The caller's array is kept as given, while getFontsFolders hands out deep clones.
			this.fontsFolders = fontsFolders;
			this.recursive = recursive;
			// Clearing the source makes the next lookup rebuild it from the new folders.
			this.fontSource = null;
			this.cachedFontSource = null;
		}
	}

	public final String[] getFontsFolders() {
		return TypeHelper.cast(SystemArray.wrap((Object) fontsFolders).deepClone(), String[].class);
	}

	public final void loadDefaultFolders() {
		setFontsFolders(FontDirectories.getInstance().getFontDirectories(), true);
	}

	@Override
	public FontMatch findFont(String name, int style) {
		return getFontSource().findFont(name, style);
	}

	@Override
	public RecordSet findFontFamily(String name) {
		return getFontSource().findFontFamily(name);
	}

	public FontSourceSet getFontSource() {
		FontSourceSet source = this.fontSource;
		if (source == null) {
			synchronized (this.lock) {
				// The second check inside the lock stops two threads from both building.
				// buildFontSource can take the same monitor again because Java monitors are
				// reentrant.
				if (this.fontSource == null) {
					this.fontSource = buildFontSource();
				}
				source = this.fontSource;
			}
		}
		return source;
	}

	private FontSourceSet buildFontSource() {
		String[] fontsFolders;
		boolean recursive;
		synchronized (this.lock) {
			// The folders and the recursion flag are snapshotted together, so a concurrent
			// setFontsFolders cannot mix old and new settings.
			fontsFolders = getFontsFolders();
			recursive = this.recursive;
		}

		// Keys are file paths, and paths that differ only in case are stored once.
		IDictionary dict = DictionaryFactory.createCaseInsensitiveDictionary();

		for (String folder : fontsFolders) {
			if (StringUtils.hasContent(folder)) {
				scanFolder(folder, recursive, dict);
			// FontDirectories configures the dictionary only when the platform id is 0 and the
			// folder equals one of the default directories. This happens once per matching folder.
			if(PlatformDetector.getPlatformId() == 0) {
				for(String system_dir : FontDirectories.getInstance().getFontDirectories()) {
					if(StringHelper.areEqual(system_dir, folder)) {
						FontDirectories.getInstance().configure(dict);
						break;
					}
				}
			}
			}
		}

		List<FontFile> fileSources = new List<FontFile>();
		Iterator iterator = dict.getKeys().iterator();
		try {
			while (iterator.hasNext()) {
				String fontFileName = (String) iterator.next();
				// Every scanned file becomes a FontFile, whatever its extension.
				fileSources.addItem(new FontFile(fontFileName));
			}
		} finally {

		// The iterator is disposed even if creating a FontFile throws.
		if(TypeHelper.isInstanceOf(iterator, IDisposable.class)) {((IDisposable)iterator).dispose();}}

		return new FontSourceSet(fileSources.toArray(new FontSource2[0]));
	}

	private static void scanFolder(String path, boolean recursive, IDictionary dict) {
		try {
			// An exception here skips only this folder and its subfolders. Sibling folders are
			// still scanned because each recursive call has its own catch.
			String[] fileList = Directory2.getFiles(path);
			for (String fileName : fileList) {
				dict.set_Item(fileName, fileName);
			}

			if (recursive) {
				String[] subdirectories = Directory2.getDirectories(path);
				for (String subdirectory : subdirectories) {
					scanFolder(subdirectory, true, dict);
				}
			}
		} catch (RuntimeException ignored) //We need to continue scanning without throwing exceptions!
		{
		}
	}

	public static FontSettings getInstance() {
		return instance;
	}
}
