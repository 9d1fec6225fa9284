/*
 * Decides whether a text source matches one particular load format, returning info with an
 * encoding or null. A named part whose extension maps to format 33 is accepted at once with the
 * source's own encoding. Otherwise lines are read one by one and offered to seven probes, whose
 * counts add up until there is enough evidence. Each detector instance gets its own probe objects.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Arrays2;
import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.internal.ExtensionUtils;
import com.belvovio.signature.internal.document.layout.internal.NamedPart;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class FileFormatDetector {
	private LineReader reader;
	private NodeCounter[] probes = new NodeCounter[] {
			new BlockQuoteParser(), new HeadingBlockParser(), new ThematicBreakParser(), new ListItemCounter(),
			new FencedCodeParser(), new ReferenceCounter(), new EmphasisTracker() };

	private FileFormatDetector(Arrays2 source) {
		this.reader = new LineReader(source);
	}

	static FileFormatInfo detect(Arrays2 source) throws Exception {
		NamedPart part;
		if ((part = ObjectUtil.safeCast(source.getStream(), NamedPart.class)) != null
				&& StringUtil2.hasText(part.getName())) {
			if (ExtensionUtils.getFormat(ExtensionMapper.getExtension(part.getName())) == 33)
				return FileFormatDetector.createInfo(source.getEncoding());
		}
		return new FileFormatDetector(source).scan();
	}

	private FileFormatInfo scan() throws Exception {
		int totalSize = 0;
		int count = 0;
		FileFormatInfo info = null;
		search: {
			while (this.reader.readLine()) {
				// Give up once more than 1% of the input is unsupported.
				if ((double) this.reader.getUnsupportedCount() / (double) this.reader.getAvailableLength() > 0.01) {
					// For example, 2 unsupported out of 150 available gives about 0.0133, so the
					// scan ends with null.
					info = null;
					break search;
				}
				NodeCounter[] probes;
				int length = (probes = this.probes).length;
				for (int index = 0; index < length; index++) {
					NodeCounter probe;
					if ((probe = probes[index]).collect(this.reader)) {
						count += probe.getCount();
						// Both totals accumulate across all lines and probes and are never reset,
						// so success needs a combined size of at least 12 and at least 2 counted
						// items. Later probes still run on a line after an earlier one matched
						// without reaching the thresholds.
						if ((totalSize += probe.getTotalSize()) >= 12) {
							if (count >= 2) {
								info = FileFormatDetector.createInfo(this.reader.getCharacterMap());
								break search;
							}
						}
					}
				}
			}
			// Reached only when the input runs out without a match.
			info = null;
		}
		return info;
	}

	private static FileFormatInfo createInfo(TextEncoding encoding) {
		FileFormatInfo info;
		(info = new FileFormatInfo()).setLoadFormat(63);
		info.setEncoding(encoding);
		return info;
	}
}
