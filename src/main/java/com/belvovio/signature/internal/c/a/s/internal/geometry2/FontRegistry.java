package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.compat.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.compat.api.slides.internal.diagnostics.ExceptionPolicy;
import com.belvovio.signature.internal.compat.api.slides.internal.drawing.DirectoryItemsProvider;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.ItemsProvider;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.TransformContext;
import com.belvovio.signature.internal.compat.api.slides.internal.io.Directory;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.compat.api.slides.internal.runtime.TypeUtil;
import com.belvovio.signature.internal.compat.api.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.api.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.api.slides.ms.System.SystemInfo;

import java.util.Iterator;

/**
 * The class implements font registry that contains information about available font sources and fonts from these
 * sources. If a requested font is known then they fonts are selected from registry. The class follows singleton pattern
 * thus any client should access it using getInstance method.
 */
public final class FontRegistry {
	private static FontRegistry instance;

	private static final Object lock = new Object();

	/**
	 * Gets font registry instance.
	 */
	public static FontRegistry getInstance() {
		// Reads the field into a local so the null test and the return see the same reference; the
		// second check under the lock keeps two threads from both constructing.
		FontRegistry current = instance;
		if (null == current) {
			synchronized (lock) {
				current = instance;
				if (null == current) {
					instance = current = new FontRegistry();
				}
			}
		}

		return current;
	}

	/**
	 * List of font sources.
	 */
	private List<NamedItemIndex> sources = new List<NamedItemIndex>();
	/**
	 * List of font instances.
	 */
	private List<TransformContext> fonts = new List<TransformContext>();

	/**
	 * Prohibits any external instantiations.
	 */
	private FontRegistry() {
	}

	/**
	 * Adds the directory to the list of known font sources. If the directory does not exist an argument error is
	 * reported and nothing is added.
	 * 
	 * @param dir
	 *            Directory name.
	 */
	public final void addSourceDirectory(String dir) {
		// A missing directory is passed to ExceptionPolicy.ignore rather than thrown here, and no
		// source is registered.
		if (!Directory.exists(dir)) {
			ExceptionPolicy.ignore(new ArgumentException(StringHelper.concat(new String[] {"Source directory must exist: ", dir})));
			return;
		}

		this.addSource(new DirectoryItemsProvider(dir));
	}

	/**
	 * Adds the provider to the list of known font sources.
	 * 
	 * @param source
	 *            Source to add.
	 */
	public final void addSource(ItemsProvider source) {
		if (source == null)
			throw new ArgumentNullException("source");

		// Duplicates are not checked; adding the same provider twice means it is searched twice.
		this.sources.addItem(new NamedItemIndex(source));
	}

	/**
	 * Adds comlpetely constructed font to the list of known fonts.
	 *
	 * @param font
	 *            Font to add.
	 */
	public final void addFont(TransformContext font) {
		if (font == null)
			throw new ArgumentNullException("font");

		this.fonts.addItem(font);
	}

	/**
	 * Clears registered font sources.
	 */
	public final void clear() {
		// Fonts added with addFont are dropped as well; the next findFont, finding no sources,
		// adds the default directory again.
		this.sources.clear();
		this.fonts.clear();
	}

	/**
	 * Gets whether this instance of font registry contain any sources of fonts.
	 */
	public final boolean hasSources() {
		return this.sources.size() > 0;
	}

	/**
	 * Gets whether this instance of font registry contain any fonts.
	 */
	public final boolean hasFonts() {
		return this.fonts.size() > 0;
	}

	/**
	 * Searches a font (first in sources then in know fonts list, then falls back to Arial from sources)
	 * 
	 * @param fontFamily
	 *            Name of font family.
	 * @param bold
	 *            Selects bold variant.
	 * @param italic
	 *            Selects italic variant.
	 * @return Found font.
	 */
	final TransformContext findFont(String fontFamily, boolean bold, boolean italic) {
		// Sources are filled lazily on the first lookup. If that directory does not exist, nothing
		// is added and the attempt repeats on every call.
		if (this.sources.size() == 0)
			this.addSourceDirectory(
					FileExtension.combine(Directory.getParent5(SystemInfo.getFolderPath(37)).getFullPath(), "Fonts"));

		// Lookup key, e.g. family "Arial" with bold and without italic gives "Arial Bold".
		String name = StringHelper.format("{0}{1}{2}", new Object[] {fontFamily, bold ? " Bold" : StringHelper.EMPTY,
				italic ? " Italic" : StringHelper.EMPTY});

        TransformContext font = null;
		Iterator iterator = this.sources.iterator();
		try {
			while (iterator.hasNext()) {
				if ((font = ((NamedItemIndex) iterator.next()).lookup(name)) != null)
					break;
			}
		} finally {
			// Iterators are disposed only when they implement IDisposable.
			if (TypeUtil.isInstanceOf(iterator, IDisposable.class))
				((IDisposable) iterator).dispose();
		}

		// Known fonts are compared after normalizing both names, and a match is returned at once,
		// skipping the Arial fallback.
		if (font == null) {
            // try to search in known fonts
			Iterator knownIterator = this.fonts.iterator();
			try {
				while (knownIterator.hasNext()) {
					TransformContext known = (TransformContext) knownIterator.next();
					if (StringHelper.areEqual(StringHelper.normalize(known.getName()), StringHelper.normalize(name)))
						return known;
				}
			} finally {
				if (TypeUtil.isInstanceOf(knownIterator, IDisposable.class))
					((IDisposable) knownIterator).dispose();
			}
		}

		// The fallback searches sources for "Arial" only; if no source has it, the method returns
		// null.
		if (font == null) {
	        // fall back to Arial from the sources
			Iterator fallbackIterator = this.sources.iterator();
			try {
				while (fallbackIterator.hasNext()) {
					if ((font = ((NamedItemIndex) fallbackIterator.next()).lookup("Arial")) != null)
						break;
				}
			} finally {
				if (TypeUtil.isInstanceOf(fallbackIterator, IDisposable.class))
					((IDisposable) fallbackIterator).dispose();
			}
        }

        return font;
	}
}
