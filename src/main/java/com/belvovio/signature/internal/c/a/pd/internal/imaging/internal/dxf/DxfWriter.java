/*
 * Serializes a Layout document as DXF text. write() wraps the target stream in an ImageStream and
 * emits the header, classes, tables, blocks, entities, objects, thumbnail and trailing sections in
 * that fixed order. It ends with the 0/EOF pair and disposes the wrapper even when a step throws.
 * Each section is a run of group-code/value entries opened by SECTION and closed by ENDSEC. The
 * text encoding in binaryFormat is shared state: the constructor may set it, and writing the
 * header may change it again, so the header runs first and settles it before later sections are
 * written.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgTableData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.HeaderVariables;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.GravityAlgorithm;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.Predicate;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.attributes.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.CodePageProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.CodePages;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.DefaultCharset;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.headers.HeaderMap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enums.DomainObjectId;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadStringValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DwgReference;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.RootDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.DxfEntityWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.collections.KeyValuePair;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

public class DxfWriter implements DxfEntityWriter
{
	private final BaseStream stream;

	private final Layout document;

	/**
	 * Code page number for output text. A value of 0 means none is forced, which lets the header's
	 * DWGCODEPAGE entry pick the document's code page instead.
	 */
	private final int version;

	/**
	 * Looked up by header entry key in writeHeader; a matching entry is dropped together with all
	 * of its values.
	 */
	private final AttributeInfo context;

	private final Encoding2 encoder;

	public DxfWriter(BaseStream stream, Layout document) {
		// Passes version 0, so no code page is forced and the encoding is settled while the header
		// is written.
		this(stream, document, 0);
	}

	public DxfWriter(BaseStream stream, Layout document, int version)
	{
		this.encoder = Encoding2.getDefault();
		this.stream = stream;
		this.document = document;
		this.version = version;
		if (document.getHeader() != null) {
			precision = document.getHeader().getVersion();
			// A header version of 2 or less falls back to 10, the same value the field starts
			// with.
			if (precision <= 2) precision = 10;
		}
		if (version != 0) {
			// Field initializers run before this body, so this code page encoding is not
			// overwritten by the default declared at the foot of the class.
			binaryFormat = Encoding2.create(
				CodePages.fromCodePage(version),
				new DefaultCharset(),
				new CodePageProvider());
		}
		// Header variable codes that are skipped when writing the header
		AttributeInfo codes = new AttributeInfo(40);
		codes.add(114);
		codes.add(284);
		codes.add(281);
		codes.add(282);
		codes.add(283);
		codes.add(310);
		codes.add(264);
		codes.add(319);
		codes.add(320);
		codes.add(321);
		codes.add(322);
		codes.add(117);
		codes.add(118);
		codes.add(119);
		codes.add(292);
		codes.add(301);
		codes.add(302);
		codes.add(303);
		codes.add(304);
		codes.add(311);
		codes.add(312);
		codes.add(313);
		codes.add(314);
		codes.add(315);
		codes.add(316);
		codes.add(305);
		codes.add(306);
		codes.add(307);
		codes.add(308);
		codes.add(309);
		codes.add(249);
		codes.add(285);
		codes.add(286);
		codes.add(287);
		codes.add(288);
		codes.add(289);
		codes.add(290);
		codes.add(291);
		context = codes;
	}

	public final Layout getDocument() {
		return document;
	}

	@Override
	public final void write() {
		ImageStream writer = new ImageStream(stream);
		try {
			writeHeader(writer, document);
			writeClasses(writer, document);
			writeTablesSection(writer, document);
			writeBlocksSection(writer, document);
			writeEntitiesSection(writer, document);
			writeObjects(writer, document);
			writeThumbnail(writer, document);
			writeTrailingSections(writer, document);
			// The closing 0/EOF pair is written as two single entries, with the group code in its
			// padded form.
			writeEntry(writer, "  0");
			writeEntry(writer, "EOF");
		} finally {
			// Disposing in finally releases the wrapper even when a section fails part way
			// through.
			writer.dispose();
		}
	}

	private void writeHeader(ImageStream writer, Layout document)
	{
		HeaderVariables header = document.getHeader();
		if (header == null) return;
		writeEntry(writer, "0", "SECTION");
		writeEntry(writer, "2", "HEADER");
		// Records whether the header carried a HANDSEED entry, so a default is added after the
		// loop only when it did not.
		boolean handseed = false;
		Iterator iterator = header.getEntries().iterator();
		try {
			while (iterator.hasNext()) {
				HeaderMap.EntryBase entry = (HeaderMap.EntryBase) iterator.next();
				if (context.contains(entry.getKey())) continue;
				// Keys are numeric ids; the written variable name is the DomainObjectId enum name
				// for that id.
				String key = EnumBase.getName(DomainObjectId.class, entry.getKey());
				if ("HANDSEED".equals(key))
					handseed = true;
				else if ("ACADVER".equals(key)) {
					String acadVersion = ((CadStringValue) ((ObjectList) entry.getValues()).get_Item(0)).getValue();
					boolean parsed;
					double versionNumber = 0;
					double[] result_versionNumber = new double[] { versionNumber };
					// Example: "AC1021" becomes "1021", which parses to 1021 and switches output
					// to Unicode. "AC1018" gives 1018 and leaves the encoding unchanged. A string
					// that fails to parse changes nothing.
					parsed = GravityAlgorithm.tryParse(StringUtils.replace(StringUtils.replace(acadVersion, "AC", ""), "MC", ""), result_versionNumber);
					versionNumber = result_versionNumber[0];
					if (parsed) {
						// Drawings from AC1021 on are written as Unicode
						if ((versionNumber + 0.01) >= 1021) {
							binaryFormat = Encoding2.getUnicode();
						}
					}
				}
				else if ("DWGCODEPAGE".equals(key) && binaryFormat != Encoding2.getUnicode() && version == 0) {
					// Applies only when Unicode is not already chosen and no code page was forced
					// in the constructor. The code page comes from the document's print style, not
					// from this entry's values. If a later ACADVER entry reaches 1021, Unicode
					// still replaces it, so Unicode wins in either order.
					binaryFormat = Encoding2.create(
						CodePages.fromCodePage(document.getPrintStyle().getCodePage()),
						new DefaultCharset(),
						new CodePageProvider());
				}
				// Every entry that was not skipped is written, including ACADVER and DWGCODEPAGE.
				// The key WFPREC3DD is written as $3DDWFPREC.
				writeEntry(writer,
					"9",
					StringUtils.concat(new String[] {
						"$",
						"WFPREC3DD".equals(key) ? "3DDWFPREC" : key}));
				Iterator valueIterator = ((ObjectList) entry.getValues()).iterator();
				try {
					while (valueIterator.hasNext()) {
						DwgReference val = (DwgReference) valueIterator.next();
						// Each value supplies its own group code and text, so one variable can
						// span several pairs.
						writeEntry(writer, formatHandle(val), formatValue(val));
					}
				} finally {
					// An iterator is disposed only if it implements Disposable; other iterators
					// are left alone.
					if (TypeHelper.canCastTo(valueIterator, Disposable.class)) {
						((Disposable) valueIterator).dispose();
					}
				}
			}
		} finally {
			if (TypeHelper.canCastTo(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
		// Write a default handle seed when the header has none
		if (!handseed) {
			writeEntry(writer, "9", "$HANDSEED");
			writeEntry(writer, "5", "2800000");
		}
		Iterator propertyIterator = header.getCustomProperties().iterator();
		try {
			while (propertyIterator.hasNext()) {
				// Each custom property becomes two variables: $CUSTOMPROPERTYTAG holding the key
				// and $CUSTOMPROPERTY holding the value, both as group code 1 strings.
				KeyValuePair prop = (KeyValuePair) propertyIterator.next();
				writeEntry(writer,
					"9",
					StringUtils.concat(new String[] {"$", "CUSTOMPROPERTYTAG"}));
				writeEntry(writer,
					"  1",
					(String) prop.getKey());
				writeEntry(writer,
					"9",
					StringUtils.concat(new String[] {"$", "CUSTOMPROPERTY"}));
				writeEntry(writer,
					"  1",
					(String) prop.getValue());
			}
		} finally {
			if (TypeHelper.canCastTo(propertyIterator, Disposable.class)) {
				((Disposable) propertyIterator).dispose();
			}
		}
		writeEntry(writer, "0", "ENDSEC");
	}

	private void writeThumbnail(ImageStream writer, Layout document) {
		// Without a block collection the thumbnail section is left out entirely.
		if (document.getBlockCollection() != null) {
			writeEntry(writer, "0", "SECTION");
			writeEntry(writer, "2", "THUMBNAILIMAGE");
			writeEntry(writer, document.getBlockCollection().getHeaderText());
			// Empty image data still produces the section with its header text; only the binary
			// payload is skipped.
			if (document.getBlockCollection().getImageData().getBytes().length > 0) {
				writeBinaryData(document.getBlockCollection().getImageData().getBytes(), writer);
			}
			writeEntry(writer, "0", "ENDSEC");
		}
	}

	private void writeClasses(ImageStream writer, Layout document)
	{
		DxfClassList classes = document.getEntityOrder();
		// An empty class list writes no CLASSES section at all.
		if (classes.size() > 0) {
			writeEntry(writer, "0", "SECTION");
			writeEntry(writer, "2", "CLASSES");
			Iterator iterator = classes.iterator();
			while (iterator.hasNext()) {
				writeClass((DwgTableData) iterator.next(), writer);
			}
			writeEntry(writer, "0", "ENDSEC");
		}
	}

	private void writeClass(DwgTableData cls, ImageStream writer) {
		writeEntry(writer, "0", "CLASS");
		writeEntry(writer, IntFormatter.toString(1), cls.getName());
		writeEntry(writer, IntFormatter.toString(2), cls.getCppClassName());
		writeEntry(writer, IntFormatter.toString(3), cls.getDxfName());
		writeEntry(writer,
			IntFormatter.toString(90),
			IntFormatter.toString(cls.getInstanceCount()));
		// The application name goes out as one prebuilt entry rather than as a code/value pair.
		writeEntry(writer, cls.getAppName());
		// Boolean flags are written as 1 or 0 under codes 280 and 281.
		writeEntry(writer, IntFormatter.toString(280), cls.isZombie() ? "1" : "0");
		writeEntry(writer, IntFormatter.toString(281), cls.isProxyEntity() ? "1" : "0");
	}

	private void writeObjects(ImageStream writer, Layout doc)
	{
		DwgObject[] objects = doc.getObjects();
		// An empty object array writes no OBJECTS section.
		if (objects.length > 0) {
			writeEntry(writer, "0", "SECTION");
			writeEntry(writer, "2", "OBJECTS");
			// Root dictionaries are written first, ordered by handle, followed by every other
			// object in its original array order.
			DwgObject[] dictionaries =
				new ObjectList<>(ArrayUtils.asList(objects))
					.findAll(new Predicate<DwgObject>() {
						@Override
						public boolean match(DwgObject o) {
							return TypeHelper.isInstance(o, RootDictionary.class);
						}
					})
					.toArray(new DwgObject[0]);
			if (dictionaries.length > 0) {
				// Sorting places equal handles next to each other, and the loop below keeps only
				// the first object for each handle. Example: handles "1A" and "C" parse to 26 and
				// 12, so the "C" dictionary is written first.
				sortObjectsByHandle(dictionaries, 0L, dictionaries.length - 1);
				ObjectList list1 = new ObjectList<>();
				for (DwgObject o : dictionaries) {
					DwgObject oItem = (DwgObject) list1
						.find(new Predicate<DwgObject>() {
							@Override
							public boolean match(DwgObject item) {
								return StringUtils.equals(item.getHandle(), o.getHandle());
							}
						});
					if (oItem == null) {
						list1.addItem(o);
					}
				}
				for (int i = 0; i < list1.size(); i++) {
					writeObject((DwgObject) list1.get_Item(i), writer);
				}
			}
			for (DwgObject o : objects) {
				// Root dictionaries are skipped here because they were already written above.
				if (!TypeHelper.isInstance(o, RootDictionary.class)) writeObject(o, writer);
			}
			writeEntry(writer, "0", "ENDSEC");
		}
	}

	// Quicksort by hexadecimal handle
	private static void sortObjectsByHandle(DwgObject[] array, long lowerBound, long upperBound)
	{
		// Sorts in place, ascending by handle parsed as base 16, using the middle element as
		// pivot. The bounds must lie within the array; the caller passes 0 and length - 1 only for
		// a non-empty array. Example: with bounds 0 and 4, the pivot is the handle at index 2.
		long i = lowerBound;
		long j = upperBound;
		long pivot = Converter.parseLong(
			array[(int) (i + ((j - i) / 2))].getHandle(),
			16);
		while (i <= j) {
			while (Converter.parseLong(array[(int) i].getHandle(), 16) < pivot) {
				if (i > upperBound) break;
				i++;
			}
			while (Converter.parseLong(array[(int) j].getHandle(), 16) > pivot) {
				if (j < lowerBound) break;
				j--;
			}
			// After a swap both indexes step past the pair, so elements equal to the pivot cannot
			// stall the loop.
			if (i <= j) {
				DwgObject temp = array[(int) i];
				array[(int) i] = array[(int) j];
				array[(int) j] = temp;
				i++;
				j--;
			}
		}
		// Recurses on the left part ending at j and the right part starting at i. A part of one
		// element ends the recursion.
		if (j > lowerBound) sortObjectsByHandle(array, lowerBound, j);
		if (i < upperBound) sortObjectsByHandle(array, i, upperBound);
	}

	private static final String nameFormat = "{0}_{1}";

	private static final String BEGIN_MARKER = "BEGIN";

	private static final String END_MARKER = "END";

	/**
	 * Encoding for written text. It starts as the Encoding2 default and may be replaced by the
	 * constructor or by writeHeader.
	 */
	private Encoding2 binaryFormat = Encoding2.getDefault();

	/**
	 * Set from the header's version in the constructor. It stays 10 when there is no header or
	 * when that version is 2 or less.
	 */
	private int precision = 10;

}
