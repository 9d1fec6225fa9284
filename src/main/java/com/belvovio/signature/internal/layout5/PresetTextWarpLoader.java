/*
 * Looks up text warp preset definitions by name in a map read once from a resource and shared by
 * all instances. The first lookup loads the map under a lock, and later lookups read the cached
 * map. Loading skips two header lines, then stores each line up to the closing root tag, keyed by
 * the name of its first tag.
 */
package com.belvovio.signature.internal.layout5;

import java.util.HashMap;
import com.belvovio.signature.internal.document.layout.internal.LineReader;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.ResourceLoader;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class PresetTextWarpLoader implements StringMapper {
	private static volatile HashMap<String, String> definitions;
	private static Object lock = new Object();

	/// <summary>
	/// Gets the definition from the predefined set of text warp definitions.
	/// </summary>
	/// <param name="name">The name of the preset.</param>
	/// <returns>The definition of the preset.</returns>
	@Override
	public final String getDefinition(String name) {
		String result = null;

		try {
			result = ObjectUtil.getValue(PresetTextWarpLoader.getDefinitions(), name);
		}
		catch (Exception e) {
			// Checked exceptions from loading are wrapped so the interface method needs no throws
			// clause.
			throw new RuntimeException(e);
		}

		return result;
	}

	/// <summary>
	/// This map supplies Preset text warp name and matching preset definition from internal resource.
	/// </summary>
	private static HashMap<String, String> loadDefinitions() throws Exception {
		HashMap<String, String> definitions;
		String DEFINITIONS = "Aspose.Words.Resources.PresetTextWarpDefinitions.xml";

		LineReader reader = new LineReader(ResourceLoader.openResource(DEFINITIONS, Document.class));
		try {
			definitions = new HashMap<String, String>(190);

			PresetTextWarpLoader.skipHeader(reader);

			String line;
			// Stops at end of stream or at the closing root tag, compared ordinally.
			while ((line = reader.readLine()) != null && !StringUtil.startsWith(line, "</presetTextWarpDefinitions>", StringComparison.ORDINAL)) {
				ObjectUtil.putValue(definitions, PresetTextWarpLoader.extractKey(line), line);
			}
		}
		finally {
			reader.close();
		}
		return definitions;
	}

	private static String extractKey(String line) {
		int startIndex = StringUtil.indexOf(line, "<", StringComparison.ORDINAL);

		// Takes the text between the first '<' and the first '>', so '<wave1>...' gives 'wave1'.
		return line.substring(startIndex + 1, startIndex + 1 + (StringUtil.indexOf(line, ">", StringComparison.ORDINAL) - startIndex - 1));
	}

	private static void skipHeader(LineReader reader) throws Exception {
		reader.readLine();
		reader.readLine();
	}

	private static HashMap<String, String> getDefinitions() throws Exception {
		// The volatile field makes a map assigned inside the lock visible to other threads, and
		// the second check stops two threads from both loading it.
		if (null == PresetTextWarpLoader.definitions) {
			synchronized (PresetTextWarpLoader.lock) {
				if (null == PresetTextWarpLoader.definitions) {
					PresetTextWarpLoader.definitions = PresetTextWarpLoader.loadDefinitions();
				}
			}
		}

		return PresetTextWarpLoader.definitions;
	}
}
