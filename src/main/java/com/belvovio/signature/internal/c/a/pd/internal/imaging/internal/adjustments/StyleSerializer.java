/*
 * Reads and rewrites a text resource whose bytes are a dictionary body without its enclosing << >>
 * delimiters. parseDictionary wraps those bytes and parses them into nested Dictionary2 and
 * ObjectList values. writeEntry replaces one entry's text, its text-style runs and its paragraph
 * records in that tree, serializes it and strips the delimiters again before storing the bytes
 * back. Every key name comes from the ListUtil in tags, which load or writeEntry choose from the
 * first tree they parse and which the instance methods read, so one of those two must run first.
 * The read helpers turn the same dictionaries back into TextFormat and TextState2 objects, and
 * findPathInMap and findPathInList search a tree for a value and report its key paths.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.ByteSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.DictionaryParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.ParagraphProperties;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.TextFormat;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.TextStateBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PdfObjectSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.TextState2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;
import java.util.List;

/**
 * Its only state is the key set in tags; each parse builds a new tree, so no parsed data is kept
 * between calls.
 */
public class StyleSerializer {
	/**
	 * Null until ensureTags runs, and never replaced after that, so a later resource of another
	 * kind is still read with the first key set.
	 */
	private ListUtil tags;

	public final ListUtil getTags() {
		return tags;
	}

	private void setTags(ListUtil value) {
		tags = value;
	}

	/**
	 * Parses the resource only to choose the key set; the tree is then dropped and the resource
	 * data is left as it was.
	 */
	public final void load(Txt2Resource resource) {
		Dictionary2<String, Object> root = parseDictionary(resource);
		ensureTags(root);
	}

	/**
	 * Joins the full paths that findPathInMap records in keysPathList, in the order found, and
	 * ignores that method's own return value. For key K in {a: {b: K}, c: [{d: K}]} the result is
	 * "a.b; c.item=0.d; ".
	 */
	private static String joinKeyPath(Dictionary2<String, Object> root, String key) {
		String prefix = "";
		ObjectList<String> keysPathList = new ObjectList<String>();
		findPathInMap(root, key, keysPathList, prefix);
		String keysPath = StringUtils.EMPTY;
		Iterator<String> iterator = keysPathList.iterator();
		try {
			while (iterator.hasNext()) {
				keysPath = StringUtils.concat(keysPath, iterator.next());
			}
		} finally {
			// Runs in finally, so an iterator that is Disposable is released even when the loop
			// throws.
			if (TypeHelper.asType(iterator, Disposable.class) != null) {
				((Disposable) iterator).dispose();
			}
		}

		return keysPath;
	}

	/**
	 * Only the first call picks the key set; later calls keep it whatever root they are given.
	 */
	private void ensureTags(Dictionary2<String, Object> root) {
		if (tags == null) {
			tags = Txt2Resource.selectResourceVersion(root);
		}
	}

	/**
	 * Static and independent of tags, so it can run before the key set is chosen; ensureTags needs
	 * its result to pick one.
	 */
	public static Dictionary2<String, Object> parseDictionary(Txt2Resource resource) {
		byte[] source = resource.getData();
		// wrap the raw data in << >> so that it parses as a dictionary
		byte[] descriptorArray = new byte[source.length + 4];
		// For 10 data bytes the array is 14 long: indexes 0 and 1 hold <<, 2 to 11 get the data
		// copied below, 12 and 13 hold >>.
		descriptorArray[0] = (byte) '<';
		descriptorArray[1] = (byte) '<';
		descriptorArray[descriptorArray.length - 2] = (byte) '>';
		descriptorArray[descriptorArray.length - 1] = (byte) '>';

		ArrayUtils.copy(source, 0, descriptorArray, 2, source.length);
		ByteSource descriptorByteSource = new ByteSource(descriptorArray);

		DictionaryParser parser = new DictionaryParser(descriptorByteSource);
		return parser.<Dictionary2<String, Object>>parse();
	}

	/**
	 * index picks the entry in the list under tags.entriesKey(). The entry's text-style list is
	 * resized to styles.length and its format list to formats.length, each position taking the
	 * record with the same index.
	 */
	public final void writeEntry(Txt2Resource resource, int index, String text, RasterResult<TextStyle, Integer>[] styles, RasterResult<ParagraphProperties, Integer>[] formats) {
		Dictionary2<String, Object> root = parseDictionary(resource);
		// The key set must exist before buildEntry reads tags, so this runs even on the first
		// call.
		ensureTags(root);

		// buildEntry edits the parsed tree in place and serializes the whole tree, so other
		// entries are written back as they were parsed.
		byte[] data = buildEntry(root, index, text, styles, formats);
		resource.setData(data);
	}

	private byte[] buildEntry(Object root, int index, String text, RasterResult<TextStyle, Integer>[] styles, RasterResult<ParagraphProperties, Integer>[] formats) {
		// The text becomes UTF-16 bytes with a byte order mark, escaped by PdfObjectSerializer,
		// and is stored as the entry's name value.
		byte[] encodedText = PdfObjectSerializer.escapeBytes(BinaryIo.encodeUtf16WithBom(text));

		// index must be a valid position in the entries list; nothing here checks it.
		Object entry = DictionaryParser.getList(root, tags.entriesKey()).get_Item(index);

		DictionaryParser.setValue(entry, tags.nameKey(), encodedText);
		// The two helpers work on different lists inside the same entry, so their order does not
		// change the result.
		applyTextStyles(styles, entry);
		applyCharStyles(formats, entry);

		byte[] serialized = PdfObjectSerializer.serialize(root);
		//(+2 -2) without <<>>
		byte[] tempBytes = new byte[serialized.length - 4];
		// Skips the two leading bytes and drops the last two, undoing the wrapping done in
		// parseDictionary. For example, 14 serialized bytes give 10 bytes taken from indexes 2 to
		// 11.
		System.arraycopy(serialized, 2, tempBytes, 0, tempBytes.length);

		return tempBytes;
	}

	/**
	 * formats holds paragraph records; each is written into the dictionary at the same position in
	 * the entry's charFormatsKey list.
	 */
	private void applyCharStyles(RasterResult<ParagraphProperties, Integer>[] formats, Object entry) {
		ObjectList<Object> textFormatters = DictionaryParser.getList(entry, tags.charFormatsKey());

		// The second argument is a count, size minus length: 5 stored dictionaries and 3 formats
		// give removeRange(3, 2), so the loop below never reads past the end of formats.
		if (textFormatters.size() > formats.length) {
			textFormatters.removeRange(formats.length, textFormatters.size() - formats.length);
		}
		if (textFormatters.size() < formats.length) {
			for (int i = textFormatters.size(); i < formats.length; i++) {
				// A new parser runs for each added item, so every appended dictionary is its own
				// object and later edits touch only one record.
				ByteSource source = new ByteSource(tags.defaultCharFormatBytes());
				DictionaryParser parser = new DictionaryParser(source);
				Dictionary2<String, Object> textFormatObj = parser.<Dictionary2<String, Object>>parse();

				textFormatters.addItem(textFormatObj);
			}
		}

		for (int i = 0; i < textFormatters.size(); i++) {
			Dictionary2<String, Object> textFormatObj = (Dictionary2<String, Object>) textFormatters.get_Item(i);

			// asType gives null when the value under flagKey is not a dictionary. Such a record
			// only gets flag 1, and none of formats[i] is written into it.
			Dictionary2<String, Object> textFormattersDic = TypeHelper.asType(DictionaryParser.getValue(textFormatObj, tags.flagKey()), Dictionary2.class);
			if (textFormattersDic == null) {
				DictionaryParser.setValue(textFormatObj, tags.flagKey(), 1);
			} else {
				DictionaryParser.setValue(textFormatObj, tags.formatIdKey(), formats[i].getCode());

				// The charPropertiesKey dictionary must already exist in the record, either parsed
				// from the resource or taken from the default template.
				Dictionary2<String, Object> paragraphFlag =
						DictionaryParser.getDictionary(textFormatObj, tags.charPropertiesKey());

				// fillFormat reads each key written here back into the matching setter.
				DictionaryParser.setValue(paragraphFlag, tags.paragraphPropertyKey(0),
						(Integer) formats[i].getStyle().getAlignment());
				DictionaryParser.setValue(paragraphFlag, tags.paragraphPropertyKey(1),
						formats[i].getStyle().getLeftIndent());
				DictionaryParser.setValue(paragraphFlag, tags.paragraphPropertyKey(2),
						formats[i].getStyle().getRightIndent());
				DictionaryParser.setValue(paragraphFlag, tags.paragraphPropertyKey(3),
						formats[i].getStyle().getFirstLineIndent());
				DictionaryParser.setValue(paragraphFlag, tags.paragraphPropertyKey(4),
						formats[i].getStyle().getSpaceBefore());
				DictionaryParser.setValue(paragraphFlag, tags.paragraphPropertyKey(5),
						formats[i].getStyle().getSpaceAfter());
				DictionaryParser.setValue(paragraphFlag, tags.paragraphPropertyKey(9),
						formats[i].getStyle().isKeepTogether());
				DictionaryParser.setValue(paragraphFlag, tags.paragraphPropertyKey(10),
						(Integer) formats[i].getStyle().getLevel());
				DictionaryParser.setValue(paragraphFlag,
						tags.paragraphPropertyKey(11), (Integer) formats[i].getStyle().getBulletType());
				DictionaryParser.setValue(paragraphFlag,
						tags.paragraphPropertyKey(12), (Integer) formats[i].getStyle().getNumbering());
				DictionaryParser.setValue(paragraphFlag,
						tags.paragraphPropertyKey(13), (Integer) formats[i].getStyle().getTabCount());
				DictionaryParser.setValue(paragraphFlag,
						tags.paragraphPropertyKey(14), formats[i].getStyle().getLineSpacing());
				// Arrays go in as boxed lists so they serialize as arrays. fillFormat later reads
				// only their first three elements.
				DictionaryParser.setValue(paragraphFlag, tags.paragraphPropertyKey(17),
						toDoubleList(formats[i].getStyle().getMargins()));
				DictionaryParser.setValue(paragraphFlag, tags.paragraphPropertyKey(19),
						toDoubleList(formats[i].getStyle().getBorders()));
				DictionaryParser.setValue(paragraphFlag,
						tags.paragraphPropertyKey(21), formats[i].getStyle().isWrapped());

				DictionaryParser.setValue(paragraphFlag, tags.paragraphPropertyKey(29),
						formats[i].getStyle().isHyphenated());
			}
		}
	}

	/**
	 * Boxes each element in order; an empty array gives an empty list, and a null array throws
	 * NullPointerException in the for-each.
	 */
	private static Object toDoubleList(double[] src) {
		ObjectList<Double> result = new ObjectList<Double>();
		for (double doubleObj : src) {
			result.addItem(doubleObj);
		}
		return result;
	}

	/**
	 * Writes one TextStyle per run into the entry's textStylesKey list, resized to styles.length
	 * in the same way as applyCharStyles.
	 */
	private void applyTextStyles(RasterResult<TextStyle, Integer>[] styles, Object entry) {
		ObjectList<Object> textStyles = DictionaryParser.getList(entry, tags.textStylesKey());

		if (textStyles.size() > styles.length) {
			textStyles.removeRange(styles.length, textStyles.size() - styles.length);
		}
		if (textStyles.size() < styles.length) {
			for (int i = textStyles.size(); i < styles.length; i++) {
				// Parsed anew for each slot so that added style dictionaries share no objects.
				ByteSource source = new ByteSource(tags.defaultTextStyleBytes());
				DictionaryParser parser = new DictionaryParser(source);
				Dictionary2<String, Object> textFormatObj = parser.<Dictionary2<String, Object>>parse();

				textStyles.addItem(textFormatObj);
			}
		}

		for (int i = 0; i < textStyles.size(); i++) {
			Object textStyle = textStyles.get_Item(i);

			// The run's code is stored as the style id. The styleDictKey dictionary below must
			// already exist in each record.
			DictionaryParser.setValue(textStyle, tags.styleIdKey(), styles[i].getCode());
			Dictionary2<String, Object> textStyleDic =
					DictionaryParser.getDictionary(textStyle, tags.styleDictKey());
			TextStyle style = styles[i].getStyle();

			// Font size is rounded to 9 decimal places, so 12.0000000004 is stored as 12.0.
			DictionaryParser.setValue(textStyleDic, tags.textPropertyKey(1), MathUtils.round(style.getFontSize(), 9));
			DictionaryParser.setValue(textStyleDic, tags.textPropertyKey(8), (Integer) style.getHorizontalScale());
			DictionaryParser.setValue(textStyleDic, tags.textPropertyKey(4), style.isUnderline());

			DictionaryParser.setValue(textStyleDic, tags.textPropertyKey(5), style.getLetterSpacing());
			// Each color gets its own dictionary built by encodeColor, so text and background
			// colors never share one list.
			DictionaryParser.setValue(textStyleDic, tags.textPropertyKey(53), encodeColor(style.getTextColor()));
			DictionaryParser.setValue(textStyleDic, tags.textPropertyKey(54),
					encodeColor(style.getBackgroundColor()));

			DictionaryParser.setValue(textStyleDic, tags.textPropertyKey(70), (Integer) style.getWordSpacing());
			DictionaryParser.setValue(textStyleDic, tags.textPropertyKey(88), style.isStrikethrough());
			DictionaryParser.setValue(textStyleDic, tags.textPropertyKey(2), style.isShadow());
			DictionaryParser.setValue(textStyleDic, tags.textPropertyKey(3), style.isOutline());
			DictionaryParser.setValue(textStyleDic, tags.textPropertyKey(13), (Integer) style.getIndent());
			DictionaryParser.setValue(textStyleDic, tags.textPropertyKey(9), style.getOpacity());
			DictionaryParser.setValue(textStyleDic, tags.textPropertyKey(12), (Integer) style.getTabStop());
			DictionaryParser.setValue(textStyleDic, tags.textPropertyKey(11), (Integer) style.getLeading());
			DictionaryParser.setValue(textStyleDic, tags.textPropertyKey(0), (Integer) style.getRenderMode());

			DictionaryParser.setValue(textStyleDic, tags.textPropertyKey(18), style.isVisible());
			DictionaryParser.setValue(textStyleDic, tags.textPropertyKey(19), style.isSelectable());
			DictionaryParser.setValue(textStyleDic, tags.textPropertyKey(20), style.isPrintable());
			DictionaryParser.setValue(textStyleDic, tags.textPropertyKey(38), (Integer) style.getColumns());

			DictionaryParser.setValue(textStyleDic, tags.textPropertyKey(7), style.getWidth());
			DictionaryParser.setValue(textStyleDic, tags.textPropertyKey(6), style.getHeight());
			// Hidden is stored as 2 or 0 and locked as 1 or 0. fillLineStyle reads them back with
			// == 2 and == 1, so any other stored number reads as false.
			DictionaryParser.setValue(textStyleDic, tags.textPropertyKey(16), style.isHidden() ? 2 : 0);
			DictionaryParser.setValue(textStyleDic, tags.textPropertyKey(15), style.isLocked() ? 1 : 0);
			DictionaryParser.setValue(textStyleDic, tags.textPropertyKey(23), style.isEnabled());
		}
	}

	/**
	 * Parses the default color template each time and overwrites the first four slots of its list,
	 * so that list must have at least four elements.
	 */
	private Object encodeColor(Color color) {
		ByteSource source = new ByteSource(tags.defaultColorBytes());

		DictionaryParser parser = new DictionaryParser(source);
		Dictionary2<String, Object> colorObj = parser.<Dictionary2<String, Object>>parse();

		Dictionary2<String, Object> colorDic =
				(Dictionary2<String, Object>) colorObj.get_Item(tags.colorContainerKey());

		ObjectList<Object> colorList = (ObjectList<Object>) colorDic.get_Item(tags.colorListKey());

		// The & 0xFF keeps only the low 8 bits, so a channel of -1 as a signed byte counts as 255
		// and gives 1.0. Alpha is not rounded: A = 128 gives 0.50196078..., while R = 128 gives
		// 0.5 after rounding to two places.
		colorList.set_Item(0, (color.getA() & 0xFF) / 255d);
		colorList.set_Item(1, MathUtils.round((color.getR() & 0xFF) / 255d, 2));
		colorList.set_Item(2, MathUtils.round((color.getG() & 0xFF) / 255d, 2));
		colorList.set_Item(3, MathUtils.round((color.getB() & 0xFF) / 255d, 2));
		return colorObj;
	}

	/**
	 * Starts a search with an empty prefix over a java.util.List. The return value holds paths
	 * relative to root, and full paths are added to the list.
	 */
	protected static String findPathInMap(Dictionary2<String, Object> root, Object key, List<String> keysPathList) {
		return findPathInMap(root, key, ObjectList.fromJava(keysPathList), "");
	}

	/**
	 * Walks the entries in iteration order, first going into dictionary and list values and then
	 * comparing each value with key. A dictionary or list found on the way adds "name." to the
	 * prefix. A match appends "name; " to the result and adds prefix plus "name; " to
	 * keysPathList. For root {a: {b: 5}} and key 5 the list gets "a.b; " and the return value is
	 * "a.b; ".
	 */
	private static String findPathInMap(Dictionary2<String, Object> root, Object key, ObjectList<String> keysPathList, String prefix) {
		String keysPath = StringUtils.EMPTY;
		Iterator<KeyValuePair2<String, Object>> iterator = root.iterator();
		try {
			while (iterator.hasNext()) {
				KeyValuePair2<String, Object> item = iterator.next();

				Object value = item.getValue();
				if (TypeHelper.isInstance(value, Dictionary2.class)) {

					Dictionary2<String, Object> dictionary = (Dictionary2<String, Object>) value;
					String tmpKey = StringUtils.concat(new String[]{item.getKey(), "."});
					// Nested results are appended only when something inside matched, so empty
					// containers add nothing to the return value.
					String tmpKeysPath = findPathInMap(dictionary, key, keysPathList, StringUtils.concat(new String[]{prefix, tmpKey}));
					if (!StringUtils.isEmpty(tmpKeysPath)) {
						keysPath = StringUtils.concat(keysPath, StringUtils.concat(new String[]{tmpKey, tmpKeysPath}));
					}
				}

				if (TypeHelper.isInstance(value, ObjectList.class)) {
					ObjectList<Object> list = (ObjectList<Object>) value;
					String tmpKey = StringUtils.concat(new String[]{item.getKey(), "."});
					String tmpKeysPath = findPathInList(list, key, keysPathList, StringUtils.concat(new String[]{prefix, tmpKey}));
					if (!StringUtils.isEmpty(tmpKeysPath)) {
						keysPath = StringUtils.concat(keysPath, StringUtils.concat(new String[]{tmpKey, tmpKeysPath}));
					}
				}

				// Every value, including dictionaries and lists through their toString, is
				// compared as text, so 5 and "5" match. A null value would throw here.
				if (!StringUtils.isEqual(item.getValue().toString(), key.toString())) {
					continue;
				}

				String tmpKey = StringUtils.concat(new String[]{item.getKey(), "; "});
				keysPathList.addItem(StringUtils.concat(new String[]{prefix, tmpKey}));
				keysPath = StringUtils.concat(new String[]{keysPath, tmpKey});
				// The first direct match ends the scan of this dictionary. Later entries are not
				// visited, but matches already found inside earlier containers stay recorded.
				break;
			}
		} finally {
			if (TypeHelper.asType(iterator, Disposable.class) != null) {
				((Disposable) iterator).dispose();
			}
		}

		return keysPath;
	}

	/**
	 * Converts both Java lists and starts the search with an empty prefix, like the findPathInMap
	 * overload.
	 */
	protected static String findPathInList(List<Object> list, Object key, List<String> keysPathList) {
		return findPathInList(ObjectList.fromJava(list), key, ObjectList.fromJava(keysPathList), "");
	}

	/**
	 * Works like findPathInMap, but path segments are positions taken from list.indexOf(item)
	 * instead of keys: "item=<i>." before a nested container and "Item=<i>; " for a direct match.
	 */
	private static String findPathInList(ObjectList<Object> list, Object key, ObjectList<String> keysPathList, String prefix) {
		String keysPath = StringUtils.EMPTY;
		Iterator<Object> iterator = list.iterator();
		try {
			while (iterator.hasNext()) {
				Object item = iterator.next();

				if (TypeHelper.isInstance(item, Dictionary2.class)) {

					Dictionary2<String, Object> dictionary = (Dictionary2<String, Object>) item;
					String tmpKey = StringUtils.concat(new String[]{"item=",
							IntFormatter.format(list.indexOf(item)), "."});
					String tmpKeysPath = findPathInMap(dictionary, key, keysPathList, StringUtils.concat(new String[]{prefix, tmpKey}));
					if (!StringUtils.isEmpty(tmpKeysPath)) {
						keysPath = StringUtils.concat(keysPath, StringUtils.concat(new String[]{tmpKey, tmpKeysPath}));
					}
				}

				if (TypeHelper.isInstance(item, ObjectList.class)) {

					ObjectList<Object> tmpList = (ObjectList<Object>) item;
					String tmpKey = StringUtils.concat(new String[]{"item=",
							IntFormatter.format(list.indexOf(item)), "."});
					String tmpKeysPath = findPathInList(tmpList, key, keysPathList, StringUtils.concat(new String[]{prefix, tmpKey}));
					if (!StringUtils.isEmpty(tmpKeysPath)) {
						keysPath = StringUtils.concat(keysPath, StringUtils.concat(new String[]{tmpKey, tmpKeysPath}));
					}
				}

				// Elements are compared through toString as well, so a null element would throw
				// here.
				if (!StringUtils.isEqual(item.toString(), key.toString())) {
					continue;
				}

				String tmpKey = StringUtils.concat(new String[]{"Item=",
						IntFormatter.format(list.indexOf(item)), "; "});
				keysPathList.addItem(StringUtils.concat(new String[]{prefix, tmpKey}));
				keysPath = StringUtils.concat(new String[]{keysPath, tmpKey});
				// Stops at the first matching element of this list, as the dictionary search does.
				break;
			}
		} finally {
			if (TypeHelper.asType(iterator, Disposable.class) != null) {
				((Disposable) iterator).dispose();
			}
		}

		return keysPath;
	}

	/**
	 * Returns source cast to type when it is an instance, otherwise TypeHelper.defaultOf(type).
	 * Callers unbox the result right away.
	 */
	private static <T> T castOrDefault(Class<T> type, Object source) {
		return TypeHelper.isInstance(source, type) ? (T) source : (T) TypeHelper.<T>defaultOf(type);
	}

	/**
	 * Builds one array per entry and one TextFormat per dictionary in that entry's charFormatsKey
	 * list. Each format starts as a copy of margin, and keys found in the resource override it.
	 */
	private TextFormat[][] readTextFormats(Dictionary2<String, Object> root, ParagraphProperties margin) {
		ObjectList<Object> entries = DictionaryParser.getList(root, tags.entriesKey());

		ObjectList<TextFormat[]> resultList = new ObjectList<TextFormat[]>();

		for (int i = 0; i < entries.size(); i++) {
			Object entry = entries.get_Item(i);
			ObjectList<TextFormat> itemFormats = new ObjectList<TextFormat>();

			ObjectList<Object> formatList = DictionaryParser.getList(entry, tags.charFormatsKey());

			for (int k = 0; k < formatList.size(); k++) {
				TextFormat format = new TextFormat();
				format.copyFrom(margin);

				Dictionary2<String, Object> formatDic = (Dictionary2<String, Object>) formatList.get_Item(k);

				Dictionary2<String, Object> textFormatDic =
						TypeHelper.asType(DictionaryParser.getValue(formatDic, tags.textFormatKey()), Dictionary2.class);
				// A record without a textFormatKey dictionary still adds the copied defaults, so
				// the array positions stay aligned with formatList.
				if (textFormatDic == null) {
					itemFormats.addItem(format);
					continue;
				}

				// The containerKey dictionary must exist once textFormatKey is a dictionary. Its
				// primaryKey entry wins over fallbackKey; if neither is present the defaults stay.
				Dictionary2<String, Object> dictionary =
						DictionaryParser.getDictionary(formatDic, tags.containerKey());

				Dictionary2<String, Object> innerDictionary = null;
				if (dictionary.containsKey(tags.primaryKey())) {
					innerDictionary =
							TypeHelper.asType(DictionaryParser.getValue(dictionary, tags.primaryKey()), Dictionary2.class);
				} else if (dictionary.containsKey(tags.fallbackKey())) {
					innerDictionary =
							TypeHelper.asType(DictionaryParser.getValue(dictionary, tags.fallbackKey()), Dictionary2.class);
				}

				if (innerDictionary != null) {
					fillFormat(format, innerDictionary);
				}

				itemFormats.addItem(format);
			}

			// Turns each entry's list into an array, giving a jagged result whose row lengths can
			// differ.
			resultList.addItem(itemFormats.<TextFormat>toArray(new TextFormat[0]));
		}

		return resultList.<TextFormat[]>toArray(new TextFormat[0][0]);
	}

	/**
	 * Gives one TextState2 per style record of each entry. defaultStyle is applied before the
	 * stored values so that only keys found in the resource override it; swapping the two calls
	 * would lose the stored values.
	 */
	private TextState2[][] readLineFormats(Dictionary2<String, Object> root, TextStyle defaultStyle) {
		ObjectList<Object> entries = DictionaryParser.getList(root, tags.entriesKey());

		ObjectList<TextState2[]> resultList = new ObjectList<TextState2[]>();

		for (int i = 0; i < entries.size(); i++) {
			ObjectList<TextState2> itemFormats = new ObjectList<TextState2>();

			ObjectList<Object> formatList =
					DictionaryParser.getList(entries.get_Item(i), tags.textStylesKey());

			for (int k = 0; k < formatList.size(); k++) {
				Object style = formatList.get_Item(k);
				Dictionary2<String, Object> styleDic = DictionaryParser.getDictionary(style, tags.styleDictKey());

				TextState2 textStateBase = new TextState2();
				textStateBase.applyStyle(defaultStyle);
				fillLineStyle(textStateBase, styleDic);

				itemFormats.addItem(textStateBase);
			}

			resultList.addItem(itemFormats.<TextState2>toArray(new TextState2[0]));
		}

		return resultList.<TextState2[]>toArray(new TextState2[0][0]);
	}

	/**
	 * Reads the style under textStyleRootKey with no defaults applied and returns the TextState2
	 * as a TextStyle.
	 */
	private TextStyle readStyle(Dictionary2<String, Object> root) {
		Dictionary2<String, Object> object =
				DictionaryParser.getDictionary(root, tags.textStyleRootKey());

		return readLineStyle(object);
	}

	private TextFormat readFormat(Dictionary2<String, Object> root) {
		Dictionary2<String, Object> dic =
				DictionaryParser.getDictionary(root, tags.paragraphRootKey());

		return parseFormat(dic);
	}

	/**
	 * fillFormat runs only when asType yields a dictionary; otherwise the new TextFormat is
	 * returned with nothing set.
	 */
	private TextFormat parseFormat(Dictionary2<String, Object> dictionary) {
		TextFormat format = new TextFormat();

		Dictionary2<String, Object> ownDic = TypeHelper.asType(dictionary, Dictionary2.class);

		if (ownDic != null) {
			fillFormat(format, ownDic);
		}

		return format;
	}

	private TextState2 readLineStyle(Dictionary2<String, Object> dictionary) {
		TextState2 font = new TextState2();
		fillLineStyle(font, dictionary);
		return font;
	}

	/**
	 * Sets only the properties whose key is present, so absent keys keep the values already in
	 * format. A value of another type is swapped for TypeHelper.defaultOf before unboxing.
	 */
	private void fillFormat(ParagraphProperties format, Dictionary2<String, Object> own) {
		if (own.containsKey(tags.paragraphPropertyKey(0))) {
			format.setAlignment(
					castOrDefault(Integer.class,
							own.get_Item(tags.paragraphPropertyKey(0))).intValue());
		}
		if (own.containsKey(tags.paragraphPropertyKey(1))) {
			format.setLeftIndent(
					castOrDefault(Double.class,
							own.get_Item(tags.paragraphPropertyKey(1))).doubleValue());
		}
		if (own.containsKey(tags.paragraphPropertyKey(2))) {
			format.setRightIndent(
					castOrDefault(Double.class,
							own.get_Item(tags.paragraphPropertyKey(2))).doubleValue());
		}
		if (own.containsKey(tags.paragraphPropertyKey(3))) {
			format.setFirstLineIndent(
					castOrDefault(Double.class,
							own.get_Item(tags.paragraphPropertyKey(3))).doubleValue());
		}
		if (own.containsKey(tags.paragraphPropertyKey(4))) {
			format.setSpaceBefore(
					castOrDefault(Double.class,
							own.get_Item(tags.paragraphPropertyKey(4))).doubleValue());
		}
		if (own.containsKey(tags.paragraphPropertyKey(5))) {
			format.setSpaceAfter(
					castOrDefault(Double.class,
							own.get_Item(tags.paragraphPropertyKey(5))).doubleValue());
		}
		if (own.containsKey(tags.paragraphPropertyKey(9))) {
			format.setKeepTogether(
					castOrDefault(Boolean.class,
							own.get_Item(tags.paragraphPropertyKey(9))).booleanValue());
		}
		if (own.containsKey(tags.paragraphPropertyKey(10))) {
			format.setLevel(
					castOrDefault(Integer.class,
							own.get_Item(tags.paragraphPropertyKey(10))).intValue());
		}
		if (own.containsKey(tags.paragraphPropertyKey(11))) {
			format.setBulletType(
					castOrDefault(Integer.class,
							own.get_Item(tags.paragraphPropertyKey(11))).intValue());
		}
		if (own.containsKey(tags.paragraphPropertyKey(12))) {
			format.setNumbering(
					castOrDefault(Integer.class,
							own.get_Item(tags.paragraphPropertyKey(12))).intValue());
		}
		if (own.containsKey(tags.paragraphPropertyKey(13))) {
			format.setTabCount(
					castOrDefault(Integer.class,
							own.get_Item(tags.paragraphPropertyKey(13))).intValue());
		}
		if (own.containsKey(tags.paragraphPropertyKey(14))) {
			format.setLineSpacing(
					castOrDefault(Double.class,
							own.get_Item(tags.paragraphPropertyKey(14))).doubleValue());
		}
		if (own.containsKey(tags.paragraphPropertyKey(17))) {
			// Only the first three list elements are converted and any others are ignored, so a
			// stored list must have at least three.
			ObjectList<Object> obj = TypeHelper.asType(own.get_Item(tags.paragraphPropertyKey(17)), ObjectList.class);
			if (obj != null) {
				format.setMargins(new double[]{TypeHelper.convert(obj.get_Item(0), double.class)
						.doubleValue(), TypeHelper.convert(obj.get_Item(1), double.class)
						.doubleValue(), TypeHelper.convert(obj.get_Item(2), double.class)
						.doubleValue()});
			}
		}
		if (own.containsKey(tags.paragraphPropertyKey(18))) {
			ObjectList<Object> obj = TypeHelper.asType(own.get_Item(tags.paragraphPropertyKey(18)), ObjectList.class);
			if (obj != null) {
				format.setPadding(new double[]{TypeHelper.convert(obj.get_Item(0), double.class)
						.doubleValue(), TypeHelper.convert(obj.get_Item(1), double.class)
						.doubleValue(), TypeHelper.convert(obj.get_Item(2), double.class)
						.doubleValue()});
			}
		}
		if (own.containsKey(tags.paragraphPropertyKey(19))) {
			ObjectList<Object> obj = TypeHelper.asType(own.get_Item(tags.paragraphPropertyKey(19)),
					ObjectList.class);
			if (obj != null) {
				format.setBorders(new double[]{TypeHelper.convert(obj.get_Item(0), double.class)
						.doubleValue(), TypeHelper.convert(obj.get_Item(1), double.class)
						.doubleValue(), TypeHelper.convert(obj.get_Item(2), double.class)
						.doubleValue()});
			}
		}
		if (own.containsKey(tags.paragraphPropertyKey(21))) {
			format.setWrapped(
					castOrDefault(Boolean.class,
							own.get_Item(tags.paragraphPropertyKey(21))).booleanValue());
		}
		if (own.containsKey(tags.paragraphPropertyKey(29))) {
			format.setHyphenated(
					castOrDefault(Boolean.class,
							own.get_Item(tags.paragraphPropertyKey(29))).booleanValue());
		}
	}

	/**
	 * Reverse of the writes in applyTextStyles: each key that is present sets the matching
	 * property, and absent keys leave earlier values, such as those from applyStyle, in place.
	 */
	private void fillLineStyle(TextStateBase textStateBase, Dictionary2<String, Object> dictionary) {
		// Reads the key set into a local variable, which hides the field for the rest of this
		// method.
		ListUtil tags = this.tags;

		if (dictionary.containsKey(tags.textPropertyKey(1))) {
			textStateBase.setFontSize(TypeHelper.convert(dictionary.get_Item(tags.textPropertyKey(1)), double.class)
					.doubleValue());
		}
		if (dictionary.containsKey(tags.textPropertyKey(8))) {
			textStateBase.setHorizontalScale(TypeHelper.convert(dictionary.get_Item(tags.textPropertyKey(8)), int.class)
					.intValue());
		}
		if (dictionary.containsKey(tags.textPropertyKey(4))) {
			textStateBase.setUnderline(
					TypeHelper.convert(dictionary.get_Item(tags.textPropertyKey(4)), boolean.class).booleanValue());
		}

		if (dictionary.containsKey(tags.textPropertyKey(5))) {
			textStateBase.setLetterSpacing(TypeHelper.convert(dictionary.get_Item(tags.textPropertyKey(5)), double.class)
					.doubleValue());
		}
		if (dictionary.containsKey(tags.textPropertyKey(53))) {
			Object textColor = dictionary.get_Item(tags.textPropertyKey(53));
			// DictionaryParser.getColor reads the color under colorContainerKey inside the stored
			// color dictionary; the Clone result is what gets stored in the state.
			textStateBase.setTextColor(DictionaryParser.<Color>getColor(textColor,
					tags.colorContainerKey()).Clone());
		}
		if (dictionary.containsKey(tags.textPropertyKey(54))) {
			Object backgroundColor = dictionary.get_Item(tags.textPropertyKey(54));
			textStateBase.setBackgroundColor(DictionaryParser.<Color>getColor(backgroundColor,
					tags.colorContainerKey()).Clone());
		}

		if (dictionary.containsKey(tags.textPropertyKey(70))) {
			textStateBase.setWordSpacing(TypeHelper.convert(dictionary.get_Item(tags.textPropertyKey(70)), int.class)
					.intValue());
		}
		if (dictionary.containsKey(tags.textPropertyKey(88))) {
			textStateBase.setStrikethrough(
					TypeHelper.convert(dictionary.get_Item(tags.textPropertyKey(88)), boolean.class).booleanValue());
		}
		if (dictionary.containsKey(tags.textPropertyKey(2))) {
			textStateBase.setShadow(
					TypeHelper.convert(dictionary.get_Item(tags.textPropertyKey(2)), boolean.class).booleanValue());
		}
		if (dictionary.containsKey(tags.textPropertyKey(3))) {
			textStateBase.setOutline(
					TypeHelper.convert(dictionary.get_Item(tags.textPropertyKey(3)), boolean.class).booleanValue());
		}
		if (dictionary.containsKey(tags.textPropertyKey(13))) {
			// Indent, tab stop and leading are cast straight to Integer, unlike the
			// TypeHelper.convert calls around them, so a stored value of another type throws
			// ClassCastException and null throws NullPointerException.
			textStateBase.setIndent(((Integer) dictionary.get_Item(tags.textPropertyKey(13))).intValue());
		}
		if (dictionary.containsKey(tags.textPropertyKey(9))) {
			textStateBase.setOpacity(PdfObjectSerializer.toDouble(dictionary.get_Item(tags.textPropertyKey(9))));
		}
		if (dictionary.containsKey(tags.textPropertyKey(12))) {
			textStateBase.setTabStop(((Integer) dictionary.get_Item(tags.textPropertyKey(12))).intValue());
		}
		if (dictionary.containsKey(tags.textPropertyKey(11))) {
			textStateBase.setLeading(((Integer) dictionary.get_Item(tags.textPropertyKey(11))).intValue());
		}
		if (dictionary.containsKey(tags.textPropertyKey(0))) {
			textStateBase.setRenderModeValue(
					TypeHelper.convert(dictionary.get_Item(tags.textPropertyKey(0)), int.class).intValue());
		}

		if (dictionary.containsKey(tags.textPropertyKey(18))) {
			textStateBase.setVisible(
					TypeHelper.convert(dictionary.get_Item(tags.textPropertyKey(18)), boolean.class).booleanValue());
		}
		if (dictionary.containsKey(tags.textPropertyKey(20))) {
			textStateBase.setPrintable(
					TypeHelper.convert(dictionary.get_Item(tags.textPropertyKey(20)), boolean.class).booleanValue());
		}

		if (dictionary.containsKey(tags.textPropertyKey(38))) {
			textStateBase
					.setColumnCount(TypeHelper.convert(dictionary.get_Item(tags.textPropertyKey(38)), int.class).intValue());
		}
		if (dictionary.containsKey(tags.textPropertyKey(7))) {
			textStateBase.setWidth(TypeHelper.convert(dictionary.get_Item(tags.textPropertyKey(7)), double.class)
					.doubleValue());
		}
		if (dictionary.containsKey(tags.textPropertyKey(6))) {
			textStateBase.setHeight(TypeHelper.convert(dictionary.get_Item(tags.textPropertyKey(6)), double.class)
					.doubleValue());
		}

		// Only the stored number 2 means hidden and only 1 means locked, matching the 2/0 and 1/0
		// written in applyTextStyles.
		if (dictionary.containsKey(tags.textPropertyKey(16))) {
			textStateBase
					.setHidden(TypeHelper.convert(dictionary.get_Item(tags.textPropertyKey(16)), int.class)
							.intValue() == 2);
		}
		if (dictionary.containsKey(tags.textPropertyKey(15))) {
			textStateBase
					.setLocked(TypeHelper.convert(dictionary.get_Item(tags.textPropertyKey(15)), int.class)
							.intValue() == 1);
		}
		if (dictionary.containsKey(tags.textPropertyKey(19))) {
			textStateBase.setSelectable(
					TypeHelper.convert(dictionary.get_Item(tags.textPropertyKey(19)), boolean.class).booleanValue());
		}
		if (dictionary.containsKey(tags.textPropertyKey(23))) {
			textStateBase
					.setEnabled(TypeHelper.convert(dictionary.get_Item(tags.textPropertyKey(23)), boolean.class)
							.booleanValue());
		}
	}
}
