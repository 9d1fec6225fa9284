/*
 * Describes one part of an OpenDocument package, given by inline content or by path, and tests
 * whether that part holds a chart.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.dotnet.system.StringUtil;

class OdfPartInfo {
	String name;
	String type;
	String path;
	int index;
	int order;
	String content;
	String rootElement;

	boolean hasContent() {
		return !StringUtil.isNullOrEmpty(this.content) || !StringUtil.isNullOrEmpty(this.path);
	}

	boolean isInlineChart(OdsLoadContext context) {
		if (!StringUtil.isNullOrEmpty(this.content) && "office:document".equals(this.rootElement)) {
			// The search starts at offset 100, so an <office:document> tag found only before that
			// offset does not stop the <office:chart> check.
			if (this.content.indexOf("<office:document>", 100) == -1) {
				return this.content.contains("<office:chart>");
			}
		}

		return false;
	}

	boolean isChartPart(OdsLoadContext context) {
		if (StringUtil.isNullOrEmpty(this.path)) {
			return false;
		}

		// The slash is appended to the path field itself, so the change outlasts this call, and
		// the mediaTypes lookup uses the slashed key.
		if (!this.path.endsWith("/")) {
			this.path += "/";
		}

		String mediaType = (String)context.mediaTypes.get(this.path);

		return "application/vnd.oasis.opendocument.chart".equals(mediaType);
	}
}
