/*
 * Keeps one shared cache of fonts loaded from bytes, grouped under a key built from a source path
 * plus the invariant culture name. Each group is a list of entries tagged with an entry name and a
 * page number. Adding compares content digests to skip identical (name, page) entries, while
 * replacing overwrites the first match. Lookups use the same key and return null when nothing
 * matches. dispose clears the shared instance, so the next getInstance starts empty.
 */
package com.belvovio.signature.internal.rendering7;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.asn1.DigestAlgorithm;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.font2.ByteSource;
import com.belvovio.signature.internal.font2.DocumentLoader;
import com.belvovio.signature.internal.font2.TrueTypeFont;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.Cell2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 Shared cache of loaded resources, keyed by source path, entry name and page number.
 */
public class ResourceCache implements IDisposable {
	/**
	 * Null means no cache exists yet, either before the first use or after dispose.
	 */
	private static final Cell2<ResourceCache> instanceHolder = new Cell2<ResourceCache>(null);

	public static ResourceCache getInstance() {
		if (instanceHolder.get() == null) {
			instanceHolder.set(new ResourceCache());
		}

		return instanceHolder.get();
	}

	// existed[0] is set to false when a new instance had to be created
	public static ResourceCache getInstance(boolean[] existed) {
		// Starts as true and is cleared only on the creation path below; the array needs at least
		// one slot.
		existed[0] = true;

		if (instanceHolder.get() == null) {
			instanceHolder.set(new ResourceCache());

			existed[0] = false;
		}

		return instanceHolder.get();
	}

	private ResourceCache() {
	}

	/**
	 * Loads the bytes as a font first, then follows addEntry's duplicate rules.
	 */
	public final void addEncodedEntry(String sourcePath, String entryName, int pageNumber, byte[] resource) {
		addEntry(sourcePath, entryName, pageNumber, loadImage(sourcePath, resource));
	}

	/**
	 * Uses a digest of the font's source stream as a content fingerprint. The digester and the
	 * stream are disposed in reverse order even when hashing throws.
	 */
	private static byte[] toBytes(TrueTypeFont image) {
		Stream2 imageStream = image.getSource().openStream();

		try {
			DigestAlgorithm digester = DigestAlgorithm.getDefault();

			try {
				return digester.computeHash(imageStream);
			} finally {
				if (digester != null) {
					digester.dispose();
				}
			}
		} finally {
			if (imageStream != null) {
				imageStream.dispose();
			}
		}
	}

	public final void addEntry(String sourcePath, String entryName, int pageNumber, TrueTypeFont image) {
		// Every public method appends the same suffix, so "a.pdf" always maps to the same "a.pdf"
		// + invariant-name key.
		sourcePath = StringHelper.concat(sourcePath, CultureInfo2.getInvariantName());

		List<Entry> entrySet = entriesByName.containsKey(sourcePath) ? entriesByName.get_Item(sourcePath) : null;

		if (entrySet == null) {
			entrySet = new List<Entry>();

			// The first entry in a new group is stored without a digest; sameBytes computes it
			// later only if a comparison needs it.
			entrySet.addItem(new Entry(image, pageNumber, entryName));

			entriesByName.set_Item(sourcePath, entrySet);
		} else {
			int index = indexOf(entrySet, entryName, pageNumber);

			// Computed even when no (name, page) match exists, because the new entry stores it for
			// later comparisons.
			byte[] bytes = toBytes(image);

			// Only an entry with the same name, page and identical digest is skipped. A same-key
			// entry with different content is appended, yet getEntry keeps returning the earlier
			// one because indexOf stops at the first match.
			if (index != -1 && entrySet.get_Item(index).sameBytes(bytes)) {
				return;
			}

			entrySet.addItem(new Entry(image, pageNumber, entryName, bytes));
		}
	}

	/**
	 * Unlike addEntry, this overwrites in place the first entry with the same name and page, and
	 * appends only when none exists.
	 */
	public final void replaceEntry(String sourcePath, String entryName, int pageNumber, byte[] imageData) {
		sourcePath = StringHelper.concat(sourcePath, CultureInfo2.getInvariantName());

		TrueTypeFont trueTypeFont = loadImage(sourcePath, imageData);

		Entry entry = new Entry(trueTypeFont, pageNumber, entryName);

		List<Entry> entrySet = entriesByName.containsKey(sourcePath) ? entriesByName.get_Item(sourcePath) : null;

		if (entrySet == null) {
			entrySet = new List<Entry>();

			entrySet.addItem(entry);

			entriesByName.set_Item(sourcePath, entrySet);

			return;
		}

		int index = indexOf(entrySet, entryName, pageNumber);

		if (index != -1) {
			entrySet.set_Item(index, entry);

			return;
		}

		entrySet.addItem(entry);
	}

	private static TrueTypeFont loadImage(String sourcePath, byte[] imageData) {
		ByteSource documentSource = new ByteSource(imageData);

		return new DocumentLoader().loadFont(documentSource, sourcePath);
	}

	/**
	 * Linear scan that returns the first position matching both name and page, or -1.
	 */
	private static int indexOf(List<Entry> entrySet, String entryName, int pageNumber) {
		for (int i = 0; i < entrySet.size(); i++) {
			Entry entry = entrySet.get_Item(i);

			if (StringHelper.areEqual(entry.getName(), entryName) && (entry.getPage() == pageNumber)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Returns null when the path key is unknown or no entry has that name and page.
	 */
	public final TrueTypeFont getEntry(String sourcePath, String entryName, int pageNumber) {
		sourcePath = StringHelper.concat(sourcePath, CultureInfo2.getInvariantName());

		List<Entry> entrySet = entriesByName.containsKey(sourcePath) ? entriesByName.get_Item(sourcePath) : null;

		if (entrySet == null) {
			return null;
		}

		int index = indexOf(entrySet, entryName, pageNumber);

		if (index != -1) {
			return entrySet.get_Item(index).getImage();
		}

		return null;
	}

	@Override
	public final void dispose() {
		// Only drops the shared reference. Callers still holding the old instance keep its
		// entries, while getInstance builds an empty cache.
		instanceHolder.set(null);
	}

	private Dictionary<String, List<Entry>> entriesByName = new Dictionary<String, List<Entry>>();

	private static class Entry {
		private TrueTypeFont image;

		public final TrueTypeFont getImage() {
			return image;
		}

		private int page;

		public final int getPage() {
			return page;
		}

		private String name;

		public final String getName() {
			return name;
		}

		private byte[] bytes;

		public Entry(TrueTypeFont image, int page, String name) {
			this.image = image;
			this.page = page;
			this.name = name;
		}

		public Entry(TrueTypeFont image, int page, String name, byte[] bytes) {
			this(image, page, name);

			this.bytes = bytes;
		}

		/**
		 * Fills the digest lazily for entries created without one. It then returns false on a
		 * length mismatch, for example 20 bytes against 32, or on the first differing byte.
		 */
		public final boolean sameBytes(byte[] sample) {
			if (bytes == null) {
				Stream2 imageStream = image.getSource().openStream();

				try {
					DigestAlgorithm digester = DigestAlgorithm.getDefault();

					try {
						bytes = digester.computeHash(imageStream);
					} finally {
						if (digester != null) {
							digester.dispose();
						}
					}
				} finally {
					if (imageStream != null) {
						imageStream.dispose();
					}
				}
			}

			if (sample.length != bytes.length) {
				return false;
			}

			for (int i = 0; i < sample.length; i++) {
				if ((sample[i] & 0xFF) != (bytes[i] & 0xFF)) {
					return false;
				}
			}

			return true;
		}
	}
}
