/*
 * Builds the matching media clip type from a dictionary by reading its S entry: MediaClipData for
 * MCD, MediaClipSection for MCS.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

public class MediaClip {
	PdfDictionary2 dictionary;

	MediaClip(PdfDictionary2 dictionary) {
		this.dictionary = dictionary;
	}

	static MediaClip create(PdfDictionary2 dict) {
		if (dict != null) {
			/**
			 * Gets the media clip subtype
			 */
			String type = null;
			// S may be a name or text, and both are accepted. A missing S leaves type null, which
			// falls to the exception below, while a null dictionary returns null instead.
			if (dict.containsKey("S")) {
				PdfObject obj = dict.get("S");
				if (obj.asName() != null) {
					type = obj.asName().getName();
				} else if (obj.asReal() != null) {
					type = obj.asReal().getString();
				}
			}
			if ("MCD".equals(type)) {
				return new MediaClipData(dict);
			} else if ("MCS".equals(type)) {
				return new MediaClipSection(dict);
			} else {
				throw new ArgumentException3("Invalid media clip type");
			}

		}
		return null;
	}
}
