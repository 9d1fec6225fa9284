/*
 * Converts OpenDocument text field elements, read through the shared XmlElementReader, into field
 * nodes appended to a paragraph. convertField looks up the current element's local name and
 * dispatches to a handler. Most handlers walk the element's attributes, keep a few and warn about
 * the rest through the ReaderContext, then build an instruction string for appendField or
 * appendComplexField. Those write FieldStart, an instruction run, FieldSeparator, a result run and
 * FieldEnd in that order, then skip the element, so each handler must finish reading attributes
 * and text first. Form fields build FormField nodes directly, and one KeywordTable supplies the
 * integer keys every switch compares against.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ConditionContext;
import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.c.a.w.ref.Ref;

import org.w3c.dom.Attr;
import org.w3c.dom.NodeList;

/**
 * Holds only static helpers; convertField and appendCheckBoxField are the package-level entry
 * points, and everything else is reached from them.
 */
final class OdtFieldConverter {
	/**
	 * Returns true once the current element has been converted, and false for any name outside
	 * table entries 0 to 37 so the caller can treat the element another way. Attribute names
	 * stored later in the same table, such as name or display, also land on default here and
	 * return false. hyperlinkAttrs and targetContainer are forwarded only on the text:a path;
	 * every other handler writes into currentPara.
	 */
	static boolean convertField(ReaderContext context, Paragraph currentPara, AttrSet currentParaAttrs, Style pseudoStyleFont, AttrSet hyperlinkAttrs, CompositeNode targetContainer) throws Exception
	{
		XmlElementReader r = context.getReader();
		switch (fieldNames.indexOf(r.getLocalName()))
		{
			case 0: // bookmark-ref
				appendReferenceField(context, currentPara, currentParaAttrs, pseudoStyleFont);
				return true;
			case 1: // editing-cycles
				// For the document-metadata fields a fixed attribute only produces a warning;
				// appendField always writes these fields unlocked and takes the shown result from
				// the element text.
				appendFixedMarker(context, "text:editing-cycles");
				appendField(context, currentPara, 24, "REVNUM", currentParaAttrs, pseudoStyleFont);
				return true;
			case 2: // editing-duration
				appendEditTimeField(context, currentPara, currentParaAttrs, pseudoStyleFont);
				return true;
			case 3: // keywords
				appendFixedMarker(context, "text:keywords");
				appendField(context, currentPara, 18, "KEYWORDS", currentParaAttrs, pseudoStyleFont);
				return true;
			case 4: // subject
				appendFixedMarker(context, "text:subject");
				appendField(context, currentPara, 16, "SUBJECT", currentParaAttrs, pseudoStyleFont);
				return true;
			case 5: // description
				appendFixedMarker(context, "text:description");
				appendField(context, currentPara, 19, "COMMENTS", currentParaAttrs, pseudoStyleFont);
				return true;
			case 6: // a
				convertA(context, currentPara, currentParaAttrs, pseudoStyleFont, hyperlinkAttrs, targetContainer);
				return true;
			case 7: // database-display
				appendMergeField(context, currentPara, currentParaAttrs, pseudoStyleFont);
				return true;
			case 8: // database-next
				appendMergeNextField(context, currentPara, currentParaAttrs, pseudoStyleFont);
				return true;
			case 9: // database-row-number
				appendMergeRecordField(context, currentPara, currentParaAttrs, pseudoStyleFont);
				return true;
			case 10: // sequence
				appendSequenceField(context, currentPara, currentParaAttrs, pseudoStyleFont);
				return true;
			case 11: // file-name
				appendFileNameField(context, currentPara, currentParaAttrs, pseudoStyleFont);
				return true;
			case 12: // template-name
				appendPathField(context, currentPara, currentParaAttrs, pseudoStyleFont);
				return true;
			case 13: // variable-set
				appendBookmarkVariable(context, currentPara, currentParaAttrs, pseudoStyleFont);
				return true;
			case 14: // variable-get
				appendVariableGetField(context, currentPara, currentParaAttrs, pseudoStyleFont);
				return true;
			case 15: // page-number
				appendPageNumberField(context, currentPara, 33, "PAGE", currentParaAttrs, pseudoStyleFont);
				return true;
			case 16: // author-name
				appendFixedMarker(context, "text:author-name");
				appendField(context, currentPara, 60, "USERNAME", currentParaAttrs, pseudoStyleFont);
				return true;
			case 17: // author-initials
				appendFixedMarker(context, "text:author-initials");
				appendField(context, currentPara, 61, "USERINITIALS", currentParaAttrs, pseudoStyleFont);
				return true;
			case 18: // initial-creator
				appendFixedMarker(context, "text:initial-creator");
				appendField(context, currentPara, 17, "AUTHOR", currentParaAttrs, pseudoStyleFont);
				return true;
			case 19: // date
				appendDateTimeField(context, currentPara, "DATE", currentParaAttrs, pseudoStyleFont);
				return true;
			case 20: // time
				appendDateTimeField(context, currentPara, "TIME", currentParaAttrs, pseudoStyleFont);
				return true;
			// print-date and print-time both produce a PRINTDATE instruction; any date or time
			// pattern is added as a switch from the data style inside appendDateTimeField.
			case 21: // print-date
			case 22: // print-time
				appendDateTimeField(context, currentPara, "PRINTDATE", currentParaAttrs, pseudoStyleFont);
				return true;
			// Creation date and time share CREATEDATE in the same way, and both modification
			// entries below share SAVEDATE.
			case 23: // creation-date
			case 24: // creation-time
				appendDateTimeField(context, currentPara, "CREATEDATE", currentParaAttrs, pseudoStyleFont);
				return true;
			case 25: // title
				appendFixedMarker(context, "text:title");
				appendField(context, currentPara, 15, "TITLE", currentParaAttrs, pseudoStyleFont);
				return true;
			case 26: // modification-time
			case 27: // modification-date
				appendDateTimeField(context, currentPara, "SAVEDATE", currentParaAttrs, pseudoStyleFont);
				return true;
			case 28: // creator
				appendFixedMarker(context, "text:creator");
				appendField(context, currentPara, 20, "LASTSAVEDBY", currentParaAttrs, pseudoStyleFont);
				return true;
			case 29: // paragraph-count
				// Paragraph and character counts become DOCPROPERTY instructions of type 85. Page
				// and word counts use types 26 and 27, the only types for which appendSimpleField
				// turns num-format into an instruction switch.
				appendSimpleField(context, currentPara, currentParaAttrs, pseudoStyleFont, "paragraph-count", 85, "DOCPROPERTY PARAGRAPHS");
				return true;
			case 30: // character-count
				appendSimpleField(context, currentPara, currentParaAttrs, pseudoStyleFont, "character-count", 85, "DOCPROPERTY CHARACTERSWITHSPACES");
				return true;
			case 31: // page-count
				appendSimpleField(context, currentPara, currentParaAttrs, pseudoStyleFont, "page-count", 26, "NUMPAGES");
				return true;
			case 32: // word-count
				appendSimpleField(context, currentPara, currentParaAttrs, pseudoStyleFont, "word-count", 27, "NUMWORDS");
				return true;
			case 33: // text-input
				appendTextInputField(context, currentPara, currentParaAttrs, pseudoStyleFont);
				return true;
			case 34: // drop-down
				appendDropDownField(context, currentPara, currentParaAttrs, pseudoStyleFont);
				return true;
			case 35: // user-defined
				appendDocPropertyField(context, currentPara, currentParaAttrs, pseudoStyleFont);
				return true;
			case 36: // alphabetical-index-mark
				// The index mark handler gets the reader directly and ignores the paragraph
				// attributes and pseudo style, because it builds its field nodes with fresh
				// AttrSets.
				appendIndexEntry(context, currentPara, r);
				return true;
			case 37: // user-field-get
				convertUserFieldGet(context, currentPara, currentParaAttrs, pseudoStyleFont);
				return true;
			default:
				return false;
		}
	}

	/**
	 * Builds a DOCVARIABLE instruction from the name attribute; without one, name stays empty and
	 * the instruction reads DOCVARIABLE "". Example: name="Total" gives DOCVARIABLE "Total".
	 * data-style-name and display only warn, and any other attribute is reported as unexpected.
	 */
	private static void convertUserFieldGet(ReaderContext context, Paragraph currentPara, AttrSet currentParaAttrs, Style pseudoStyleFont) {
		XmlElementReader r = context.getReader();

		String name = "";

		while (r.moveNextAttribute())
		{
			switch (fieldNames.indexOf(r.getLocalName()))
			{
				case 38: // name
					name = r.getValue();
					break;
				case 39: // data-style-name
				case 40: // display
					context.warnImportTag(1, false, "text:user-field-get");
					break;
				default:
					context.warnUnexpectedTag("text:user-field-get", r.getLocalName());
					break;
			}
		}

		appendField(context, currentPara, 64, StringUtil.format("DOCVARIABLE \"{0}\"", name), currentParaAttrs, pseudoStyleFont);
	}

	private static void appendPathField(ReaderContext context, Paragraph currentPara, AttrSet currentParaAttrs, Style pseudoStyleFont)
	{
		// Only display="full" adds the \p switch. Any other value, including the default
		// name-and-extension, leaves the instruction empty.
		String display = "full".equals(context.getReader().getAttributeOrDefault("display", "name-and-extension")) ? "\\p" : "";

		appendField(context, currentPara, 30, display, currentParaAttrs, pseudoStyleFont);
	}

	private static void appendFileNameField(ReaderContext context, Paragraph currentPara, AttrSet currentParaAttrs, Style pseudoStyleFont)
	{
		appendFixedMarker(context, "text:file-name");

		// The display attribute, defaulting to name-and-extension, is turned into the whole
		// instruction by TextEscaper.buildFileNameField, so the field type 29 is paired with
		// whatever that helper returns.
		String display = context.getReader().getAttributeOrDefault("display", "name-and-extension");

		String s = TextEscaper.buildFileNameField(display);

		appendField(context, currentPara, 29, s, currentParaAttrs, pseudoStyleFont);
	}

	/**
	 * Writes a MERGEREC field whose shown result is the text gathered from the element's children.
	 * Every recognised attribute only warns: num-format at level 256, and the database and
	 * numbering attributes at level 1.
	 */
	private static void appendMergeRecordField(ReaderContext context, Paragraph currentPara, AttrSet currentParaAttrs, Style pseudoStyleFont)
	{
		XmlElementReader r = context.getReader();

		while (r.moveNextAttribute())
		{
			String localName = r.getLocalName();
			switch (fieldNames.indexOf(localName))
			{
				case 41: // num-format
					context.warnImportTag(256, false, "text:database-row-number");
					break;
				case 42: // num-letter-sync
				case 43: // database-name
				case 44: // table-name
				case 45: // table-type
				case 46: // value
					context.warnImportTag(1, false, "text:database-row-number");
					break;
				default:
					context.warnUnexpectedTag("database-row-number", localName);
					break;
			}
		}

		// The children are read here, before appendComplexField is called, because
		// appendComplexField ends by skipping the element.
		String content = collectTextValue(context, "database-row-number");

		appendComplexField(context, currentPara, 44, "MERGEREC", content, currentParaAttrs, pseudoStyleFont, false);
	}

	/**
	 * Writes a fixed NEXT instruction. The condition and database attributes are not carried over,
	 * only warned about, and the result text comes from the children.
	 */
	private static void appendMergeNextField(ReaderContext context, Paragraph currentPara, AttrSet currentParaAttrs, Style pseudoStyleFont)
	{
		XmlElementReader r = context.getReader();

		while (r.moveNextAttribute())
		{
			switch (fieldNames.indexOf(r.getLocalName()))
			{
				case 43: // database-name
				case 44: // table-name
				case 45: // table-type
				case 47: // condition
					context.warnImportTag(1, false, "text:database-next");
					break;
				default:
					context.warnUnexpectedTag("text:database-next", r.getLocalName());
					break;
			}
		}

		String content = collectTextValue(context, "database-next");

		appendComplexField(context, currentPara, 41, "NEXT", content, currentParaAttrs, pseudoStyleFont, false);
	}

	private static void appendMergeField(ReaderContext context, Paragraph currentPara, AttrSet currentParaAttrs, Style pseudoStyleFont)
	{
		XmlElementReader r = context.getReader();

		// Stays null unless a column-name attribute is present, and is then formatted into the
		// MERGEFIELD instruction as it stands.
		String field = null;

		while (r.moveNextAttribute())
		{
			switch (fieldNames.indexOf(r.getLocalName()))
			{
				case 48: // column-name
					field = r.getValue();
					break;
				case 39: // data-style-name
				case 43: // database-name
				case 44: // table-name
				case 45: // table-type
					context.warnImportTag(1, false, "text:database-display");
					break;
				default:
					context.warnUnexpectedTag("text:database-display", r.getLocalName());
					break;
			}
		}

		String text = collectTextValue(context, "database-display");

		appendComplexField(context, currentPara, 59, StringUtil.format("MERGEFIELD {0}", field), text, currentParaAttrs, pseudoStyleFont, false);
	}

	/**
	 * Walks the children of the named element until moveNextChild returns false and concatenates,
	 * in document order, the values of children matching table entry 49. Example: pieces "Row" and
	 * " 5" give "Row 5". A connection-resource child only raises a warning, and every other child
	 * is skipped whole, so its nested content never reaches the result. Returns an empty string
	 * when no child matches.
	 */
	private static String collectTextValue(ReaderContext context, String tagName)
	{
		XmlElementReader r = context.getReader();

		String value = "";

		while (r.moveNextChild(tagName, 7))
		{
			switch (fieldNames.indexOf(r.getLocalName()))
			{
				case 49: // text content
					value = StringUtil.format("{0}{1}", value, r.getValue());
					break;
				case 50: // connection-resource
					context.warnImportTag(1, true, StringUtil.format("text:{0}", tagName));
					break;
				default:
					context.getReader().skipElement();
					break;
			}
		}

		return value;
	}

	/**
	 * name serves only as the label in warnings. For a num-format attribute, the switch text from
	 * TextEscaper.getNumberingFormatSwitch is glued straight onto fieldCode with no space
	 * inserted, so any separator must come from that helper. Example: page-count with num-format
	 * gives NUMPAGES followed directly by the switch text.
	 */
	private static void appendSimpleField(ReaderContext context, Paragraph currentPara, AttrSet currentParaAttrs, Style pseudoStyleFont, String name, int fieldType, String fieldCode)
	{
		XmlElementReader r = context.getReader();

		while (r.moveNextAttribute())
		{
			switch (fieldNames.indexOf(r.getLocalName()))
			{
				case 41: // num-format
					// Other field types reaching here, the two DOCPROPERTY counts, keep their code
					// unchanged and only warn.
					if (fieldType == 26 || fieldType == 27)
						fieldCode = StringUtil.format("{0}{1}", fieldCode, TextEscaper.getNumberingFormatSwitch(r.getValue()));
					else
						context.warnImportTag(256, false, name);
					break;
				case 42: // num-letter-sync
					context.warnImportTag(1, false, name);
					break;
				default:
					context.warnUnexpectedTag(name, r.getLocalName());
					break;
			}
		}

		appendField(context, currentPara, fieldType, fieldCode, currentParaAttrs, pseudoStyleFont);
	}

	private static void appendEditTimeField(ReaderContext context, Paragraph currentPara, AttrSet currentParaAttrs, Style pseudoStyleFont)
	{
		XmlElementReader r = context.getReader();

		// Unlike the other attribute loops, this one ignores unrecognised attributes silently.
		// Only data-style-name, duration and fixed produce warnings.
		while (r.moveNextAttribute())
		{
			String localName = r.getLocalName();
			if ("data-style-name".equals(localName))
				context.warnImportTag(256, false, "text:editing-duration");
			else if ("duration".equals(localName) || "fixed".equals(localName))
				context.warnImportTag(1, false, "text:editing-duration");
		}

		appendField(context, currentPara, 25, "EDITTIME", currentParaAttrs, pseudoStyleFont);
	}

	/**
	 * Writes DOCPROPERTY with the quoted name attribute. The typed value attributes only warn, so
	 * the shown result is whatever text the element itself holds.
	 */
	private static void appendDocPropertyField(ReaderContext context, Paragraph currentPara, AttrSet currentParaAttrs, Style pseudoStyleFont)
	{
		XmlElementReader r = context.getReader();

		String name = "";

		while (r.moveNextAttribute())
		{
			switch (fieldNames.indexOf(r.getLocalName()))
			{
				case 38: // name
					name = r.getValue();
					break;
				case 39: // data-style-name
				case 46: // value
				case 51: // boolean-value
				case 52: // date-value
				case 53: // string-value
				case 54: // time-value
				case 55: // fixed
					context.warnImportTag(1, false, "text:user-defined");
					break;
				default:
					context.warnUnexpectedTag("text:user-defined", r.getLocalName());
					break;
			}
		}

		appendField(context, currentPara, 85, StringUtil.format("DOCPROPERTY \"{0}\"", name), currentParaAttrs, pseudoStyleFont);
	}

	private static void appendSequenceField(ReaderContext context, Paragraph currentPara, AttrSet currentParaAttrs, Style pseudoStyleFont)
	{
		XmlElementReader r = context.getReader();

		// Receives the name attribute, not the formula attribute; formula only warns. Example:
		// name="Figure" gives SEQ Figure, while a missing name gives "SEQ " with nothing after it.
		String formula = "";

		while (r.moveNextAttribute())
		{
			switch (fieldNames.indexOf(r.getLocalName()))
			{
				case 38: // name
					formula = r.getValue();
					break;
				case 41: // num-format
				case 56: // ref-name
					context.warnImportTag(256, false, "text:sequence");
					break;
				case 42: // num-letter-sync
				case 57: // formula
					context.warnImportTag(1, false, "text:sequence");
					break;
				default:
					context.warnUnexpectedTag("sequence", r.getLocalName());
					break;
			}
		}

		appendField(context, currentPara, 12, StringUtil.format("SEQ {0}", formula), currentParaAttrs, pseudoStyleFont);
	}

	/**
	 * Checks only whether the fixed attribute is present, not its value, so fixed="false" warns
	 * too. Writes no nodes of its own.
	 */
	private static void appendFixedMarker(ReaderContext context, String localName)
	{
		if (context.getReader().getAttributeOrDefault("fixed", null) != null)
			context.warnImportElement(1, false, localName, "text:fixed");
	}

	/**
	 * Builds an XE instruction from string-value and the optional keys, then writes a start, one
	 * run and an end of type 4 with no separator. Fresh AttrSets are used, appendFieldChar and
	 * appendRun are bypassed, so neither paragraph attributes nor the pseudo style font apply, and
	 * FieldTracker is not told about these nodes. The phonetic keys and main-entry only warn.
	 */
	private static void appendIndexEntry(ReaderContext context, Paragraph currentPara, XmlElementReader r)
	{
		String key1 = null;
		String key2 = null;
		String main = null;

		while (r.moveNextAttribute())
		{
			String value = r.getValue();
			switch (fieldNames.indexOf(r.getLocalName()))
			{
				case 58: // key1
					key1 = value;
					break;
				case 59: // key2
					key2 = value;
					break;
				case 53: // string-value
					main = value;
					break;
				case 60: // key1-phonetic
				case 61: // key2-phonetic
				case 62: // main-entry
				case 63: // string-value-phonetic
					context.warnImportTag(256, false, "text:alphabetical-index-mark");
					break;
				default:
					context.warnUnexpectedTag("alphabetical-index-mark", r.getLocalName());
					break;
			}
		}

		// Each present key adds a colon and the key after the main text. Example:
		// string-value="Apple", key1="Fruit", key2="Red" gives XE "Apple:Fruit:Red", and with no
		// keys it gives XE "Apple". main stays null when string-value is absent.
		String value = StringUtil.format("XE \"{0}{1}{2}\"", main, key1 != null ? StringUtil.format(":{0}", key1) : "", key2 != null ? StringUtil.format(":{0}", key2) : "");

		currentPara.appendChild(new FieldStart(context.getDocument(), new AttrSet(), 4));

		currentPara.appendChild(new Run(context.getDocument(), value, new AttrSet()));

		currentPara.appendChild(new FieldEnd(context.getDocument(), new AttrSet(), 4, false));
	}

	/**
	 * Maps reference-format, which defaults to text, onto an instruction. page and number give
	 * PAGEREF, direction gives REF with \p, and text gives plain REF. chapter and the two number
	 * variants only warn and append nothing. The name is inserted unquoted. Example:
	 * ref-name="intro" with direction gives REF intro \p.
	 */
	private static void appendReferenceField(ReaderContext context, Paragraph currentPara, AttrSet currentParaAttrs, Style pseudoStyleFont)
	{
		String format = context.getReader().getAttributeOrDefault("reference-format", "text");
		String refName = context.getReader().getAttributeOrDefault("ref-name", "");

		// Looks up the attribute value, not an element name, in the shared table, so these values
		// must stay at entries 64 to 70. A value matching an earlier entry falls to default and is
		// reported as unexpected.
		switch (fieldNames.indexOf(format))
		{
			case 64: // page
			case 65: // number
				appendField(context, currentPara, 37, StringUtil.format("PAGEREF {0}", refName), currentParaAttrs, pseudoStyleFont);
				break;
			case 66: // direction
				appendField(context, currentPara, 3, StringUtil.format("REF {0} \\p", refName), currentParaAttrs, pseudoStyleFont);
				break;
			case 67: // text
				appendField(context, currentPara, 3, StringUtil.format("REF {0}", refName), currentParaAttrs, pseudoStyleFont);
				break;
			case 68: // chapter
			case 69: // number-no-superior
			case 70: // number-all-superior
				context.warnImportValue(256, "text:bookmark-ref", "text:reference-format", format);
				break;
			default:
				context.warnUnexpectedTag("text:reference-format", format);
				break;
		}
	}

	/**
	 * Handles a link element in the text or draw namespace, taken from the reader's prefix. Under
	 * text, field chars of type 88 surround the content: start, HYPERLINK run and separator before
	 * HyperlinkWriter writes the content, and the end after it. Under draw, no field chars are
	 * written. Instead hRef and target sit on the context only while HyperlinkWriter runs and are
	 * reset to null afterwards, so content converted later does not pick them up. Any other prefix
	 * gets neither treatment.
	 */
	private static void convertA(ReaderContext context, Paragraph currentPara, AttrSet currentParaAttrs, Style pseudoStyleFont, AttrSet hyperlinkAttrs, CompositeNode targetContainer) throws Exception
	{
		XmlElementReader r = context.getReader();
		String parsedNamespaceName = r.getPrefix();

		String hRef = "";
		String target = "";
		// The Ref wrappers let readHyperlinkAttributes hand back two values; the strings are
		// copied back out immediately after the call.
		Ref<String> hRefRef =  new Ref<String>(hRef);
		Ref<String> targetRef =  new Ref<String>(target);
		readHyperlinkAttributes(context, r, hRefRef, targetRef);
		hRef = hRefRef.get();
		target = targetRef.get();

		beginTextField(context, currentPara, currentParaAttrs, pseudoStyleFont, parsedNamespaceName);
		appendHyperlinkField(context, currentPara, currentParaAttrs, pseudoStyleFont, parsedNamespaceName, hRef, target);

		if ("draw".equals(parsedNamespaceName))
		{
			context.setHRef(hRef);
			context.setTarget(target);
		}

		HyperlinkWriter.writeHyperlink(context, currentPara, "a", hyperlinkAttrs, targetContainer);

		if ("draw".equals(parsedNamespaceName))
		{
			context.setHRef(null);
			context.setTarget(null);
		}

		endTextField(context, currentPara, currentParaAttrs, pseudoStyleFont, parsedNamespaceName);
	}

	/**
	 * Keeps target-frame-name and href, with href passed through TextEscaper.normalizeUri first.
	 * Presentation and naming attributes only warn. title and name reuse table entries that
	 * convertField also uses for element names. Refs for absent attributes keep their empty
	 * starting value.
	 */
	private static void readHyperlinkAttributes(ReaderContext context, XmlElementReader r, Ref<String> hRef, Ref<String> target)
	{
		while (r.moveNextAttribute())
		{
			switch (fieldNames.indexOf(r.getLocalName()))
			{
				case 71: // target-frame-name
					target.set(r.getValue());
					break;
				case 72: // href
					hRef.set(TextEscaper.normalizeUri(r.getValue()));
					break;
				case 77: // type
				case 75: // actuate
				case 76: // show
				case 74: // visited-style-name
				case 73: // style-name
				case 25: // title
				case 38: // name
					context.warnImportTag(256, false, "a");
					break;
				default:
					context.warnUnexpectedTag("a", r.getLocalName());
					break;
			}
		}
	}

	/**
	 * Closes the field opened by beginTextField. It is called after HyperlinkWriter, so the linked
	 * content lands between the separator and this end. Other namespaces return before anything is
	 * appended.
	 */
	private static void endTextField(ReaderContext context, Paragraph currentPara, AttrSet currentParaAttrs, Style pseudoStyleFont, String parsedNamespaceName)
	{
		if (!"text".equals(parsedNamespaceName))
			return;

		boolean isLocked = "true".equals(context.getReader().getAttributeOrDefault("fixed", null));

		FieldEnd end = new FieldEnd(context.getDocument(), currentParaAttrs, 88, true);

		appendFieldChar(context, currentPara, pseudoStyleFont, end, isLocked);
	}

	/**
	 * When hRef has no text, no instruction run is written, but the separator still is, so start,
	 * separator and end stay in sequence. Example: hRef report.odt with target _top gives the run
	 * HYPERLINK "report.odt" \t "_top". Without a target, the \t part is left off.
	 */
	private static void appendHyperlinkField(ReaderContext context, Paragraph currentPara, AttrSet currentParaAttrs, Style pseudoStyleFont, String parsedNamespaceName, String hRef, String target)
	{
		if (!"text".equals(parsedNamespaceName))
			return;

		if (StringUtil2.hasText(hRef))
		{
			String field = StringUtil.format("HYPERLINK \"{0}\"", hRef);

			if (StringUtil2.hasText(target))
				field = StringUtil.format("{0} \\t \"{1}\"", field, target);

			appendRun(context, currentPara, field, currentParaAttrs, pseudoStyleFont);
		}

		boolean isLocked = "true".equals(context.getReader().getAttributeOrDefault("fixed", null));

		FieldSeparator separator = new FieldSeparator(context.getDocument(), currentParaAttrs, 88);

		appendFieldChar(context, currentPara, pseudoStyleFont, separator, isLocked);
	}

	/**
	 * Opens the text-namespace link field with a type 88 start. The start is locked only when the
	 * element's fixed attribute is exactly "true".
	 */
	private static void beginTextField(ReaderContext context, Paragraph currentPara, AttrSet currentParaAttrs, Style pseudoStyleFont, String parsedNamespaceName)
	{
		if (!"text".equals(parsedNamespaceName))
			return;

		FieldStart start = new FieldStart(context.getDocument(), currentParaAttrs, 88);

		boolean isLocked = "true".equals(context.getReader().getAttributeOrDefault("fixed", null));

		appendFieldChar(context, currentPara, pseudoStyleFont, start, isLocked);
	}

	/**
	 * Writes a SET field that stores the value under name with an empty result, then a REF field
	 * showing the value. After that it adds an empty bookmark of the same name unless the document
	 * already has one. Example: name="Total" with string-value="42" gives SET Total "42", then REF
	 * "Total" with result 42. Nothing is written when name has no text or display is none.
	 */
	private static void appendBookmarkVariable(ReaderContext context, Paragraph currentPara, AttrSet currentParaAttrs, Style pseudoStyleFont)
	{
		XmlElementReader r = context.getReader();

		String name = null;
		String defValue = null;
		String display = null;

		Ref<String>nameRef =  new Ref<String>(name);
		Ref<String>defValueRef =  new Ref<String>(defValue);
		Ref<String>displayRef =  new Ref<String>(display);
		readVariableSetAttributes(context, r, nameRef, defValueRef, displayRef);
		name = nameRef.get();
		defValue = defValueRef.get();
		display = displayRef.get();
		// string-value wins; the element text is used only when that attribute is missing or
		// empty.
		String content = defValue;
		if (!StringUtil2.hasText(content))
			content = r.getText();

		if (!StringUtil2.hasText(name) || "none".equals(display))
			return;

		boolean isLocked = "true".equals(r.getAttributeOrDefault("fixed", null));

		appendComplexField(context, currentPara, 6, StringUtil.format("SET {0} \"{1}\"", name, content), "", currentParaAttrs, pseudoStyleFont, isLocked);
		appendComplexField(context, currentPara, 3, StringUtil.format("REF \"{0}\"", name), content, currentParaAttrs, pseudoStyleFont, isLocked);

		Document doc = context.getDocument();

		// A second variable-set with the same name finds the existing bookmark, so only the first
		// one adds a bookmark pair; later ones add just the two fields.
		if (doc.getRange().getBookmarks().indexOf(name) == -1)
		{
			currentPara.appendChild(new BookmarkStart(doc, name));
			currentPara.appendChild(new BookmarkEnd(doc, name));
		}
	}

	/**
	 * Returns name, display and string-value through the Refs, which keep their null starting
	 * values when the attribute is absent. Typed value, formula, currency and value-type
	 * attributes only warn.
	 */
	private static void readVariableSetAttributes(ReaderContext context, XmlElementReader r, Ref<String>name, Ref<String>defValue, Ref<String>display)
	{
		while (r.moveNextAttribute())
		{
			String value = r.getValue();
			switch (fieldNames.indexOf(r.getLocalName()))
			{
				case 38: // name
					name.set(value);
					break;
				case 39: // data-style-name
				case 46: // value
				case 51: // boolean-value
				case 52: // date-value
				case 54: // time-value
				case 57: // formula
				case 78: // currency
				case 79: // value-type
					context.warnImportTag(1, false, "text:variable-set");
					break;
				case 40: // display
					display.set(value);
					break;
				case 53: // string-value
					defValue.set(value);
					break;
				default:
					context.warnUnexpectedTag("variable-set", r.getLocalName());
					break;
			}
		}
	}

	/**
	 * Writes REF with the quoted name and the element text as the shown result, locked when
	 * fixed="true". A missing or empty name writes nothing. Unrecognised attributes are ignored
	 * silently, unlike in most other loops here.
	 */
	private static void appendVariableGetField(ReaderContext context, Paragraph currentPara, AttrSet currentParaAttrs, Style pseudoStyleFont)
	{
		XmlElementReader r = context.getReader();

		String name = null;

		while (r.moveNextAttribute())
		{
			String localName = r.getLocalName();
			if ("name".equals(localName))
				name = r.getValue();
			else if ("data-style-name".equals(localName) || "display".equals(localName))
				context.warnImportTag(256, false, "text:variable-get");
		}

		if (!StringUtil2.hasText(name))
			return;

		boolean isLocked = "true".equals(r.getAttributeOrDefault("fixed", null));

		appendComplexField(context, currentPara, 3, StringUtil.format("REF \"{0}\"", name), r.getText(), currentParaAttrs, pseudoStyleFont, isLocked);
	}

	/**
	 * Appends start, FORMDROPDOWN run, FormField and end of type 83, with no separator, before
	 * reading any child. The FormField is filled afterwards while it already sits in the
	 * paragraph. The field chars are appended directly, so the pseudo style font and FieldTracker
	 * reach only the instruction run.
	 */
	private static void appendDropDownField(ReaderContext context, Paragraph currentPara, AttrSet currentParaAttrs, Style pseudoStyleFont)
	{
		if (currentParaAttrs == null)
			currentParaAttrs = currentPara.zzXlE();

		Document doc = context.getDocument();
		FormField formField = new FormField(doc, new FormFieldData(), currentParaAttrs);

		currentPara.appendChild(new FieldStart(doc, currentParaAttrs, 83));

		appendRun(context, currentPara, "FORMDROPDOWN", currentParaAttrs, pseudoStyleFont);

		currentPara.appendChild(formField);

		currentPara.appendChild(new FieldEnd(doc, currentParaAttrs, 83, false));

		XmlElementReader r = context.getReader();

		// Children matching entry 49 pass their value to formField.zzVWv. Each label adds its
		// value attribute, or an empty string, as an item until 25 items exist, and every further
		// label only warns. Example: 30 labels give 25 items and 5 warnings. Other children are
		// skipped.
		while (r.moveNextChild("drop-down", 7))
		{
			switch (fieldNames.indexOf(r.getLocalName()))
			{
			case 49: // text content
				formField.zzVWv(r.getValue());
				break;
			case 80: // label
				if (formField.getDropDownItems().getCount() < 25)
					formField.getDropDownItems().add(r.getAttributeOrDefault("value", ""));
				else
					context.emitWarning(1, "The first 25 elements in a dropdown form field have been imported to Aspose.Word model only. There can be a maximum of 25 items in a dropdown form field in OOXML and Aspose.Word model.");
				break;
			default:
				context.getReader().skipElement();
				break;
			}
		}
	}

	/**
	 * Builds a check box form field in any container. When attrs is null, it falls back to the
	 * container's zzXlE if the container is a Paragraph, or a new AttrSet otherwise. The box is
	 * checked only when the source title is exactly "checked". The size comes from the larger of
	 * width and height, and the exact-size flag from MathUtils.isExactSize. Nodes of type 71
	 * follow in order: start, FORMCHECKBOX run, FormField, separator and end.
	 */
	static void appendCheckBoxField(ReaderContext context, CompositeNode targetContainer, CheckBoxSource source, AttrSet attrs, Style pseudoStyle)
	{
		if (attrs == null)
		{
			Paragraph currentPara = ObjectUtil.tryCast(targetContainer, Paragraph.class);
			attrs = currentPara != null ? currentPara.zzXlE() : new AttrSet();
		}

		FormField formField = new FormField(context.getDocument(), new FormFieldData(), attrs);

		if (StringUtil2.hasText(source.getTitle()) && "checked".equals(source.getTitle()))
			formField.setChecked(true);

		formField.setCheckBoxSize(MathUtil.toCheckBoxSize(Math.max(source.getWidth(),source.getHeight())));
		formField.isCheckBoxExactSize(MathUtils.isExactSize(source.getWidth(),source.getHeight()));

		targetContainer.appendChild(new FieldStart(context.getDocument(), attrs, 71));
		appendRun(context, targetContainer, "FORMCHECKBOX", attrs, pseudoStyle);
		targetContainer.appendChild(formField);
		targetContainer.appendChild(new FieldSeparator(context.getDocument(), attrs, 71));
		targetContainer.appendChild(new FieldEnd(context.getDocument(), attrs, 71, true));

		if (StringUtil2.hasText(source.getAuthor()))
		{
			// The label goes into a run shortened to fit the width left beside the 8.5 wide box.
			double remainingWidth = source.getWidth() - 8.5d;
			// Example: a width of 20 leaves 11.5 for the label, while a width of 8 gives -0.5 and
			// no label is added.
			if (remainingWidth < 0)
				return;

			// The label Run is built without attrs or pseudoStyle, unlike the field runs above. It
			// is appended after the field end so it reads beside the box.
			Run label = (Run)targetContainer.appendChild(new Run(context.getDocument(), source.getAuthor()));

			trimRunToWidth(label, remainingWidth);
		}
	}

	/**
	 * Measures the run's whole text and cuts one character at a time until the width is below the
	 * limit. If the text runs out, the run is removed from its parent instead. The metrics are
	 * created once from the run's font name and size, and the font is not changed inside the loop.
	 * Example: "Label" that measures too wide becomes "Labe", then "Lab", and so on.
	 */
	private static void trimRunToWidth(Run run, double width)
	{
		FontMetrics2 fontMetrics = run.getDocument().zzAv().createFontMetrics(run.getFont().getName(), (float)run.getFont().getSize(), run.getFont().zzWoM());

		while (true)
		{
			if (StringUtil.isEmpty(run.getText()))
			{
				run.remove();
				break;
			}

			float length = fontMetrics.measureWidth(run.getText());

			if (length < width)
				break;

			// Cuts the text to one character fewer; the next pass measures it again from scratch.
			run.setText(StringUtil.truncate(run.getText(), run.getText().length() - 1));
		}
	}

	/**
	 * Writes start, FORMTEXT run, FormField, separator, shown text and end of type 70. The
	 * description attribute, or null when absent, is passed to zz2x().setName. The shown text is
	 * the element's inner markup after ConditionContext.resolveText and extractText; appendRun
	 * writes nothing when that text is empty.
	 */
	private static void appendTextInputField(ReaderContext context, Paragraph currentPara, AttrSet attrs, Style pseudoStyle) throws Exception {
		if (attrs == null) {
			attrs = currentPara.zzXlE();
		}

		FormField formField = new FormField(context.getDocument(), new FormFieldData(), attrs);
		formField.zz2x().setTextInputType(0);
		formField.zz2x().setName(context.getReader().getAttributeOrDefault("description", null));

		Document doc = context.getDocument();
		currentPara.appendChild(new FieldStart(doc, attrs, 70));

		appendRun(context, currentPara, "FORMTEXT", attrs, pseudoStyle);

		currentPara.appendChild(formField);
        currentPara.appendChild(new FieldSeparator(doc, attrs, 70));
        
        String text = extractText(ConditionContext.resolveText(context.getReader().getElementText()));
        
		appendRun(context, currentPara, text, attrs, pseudoStyle);
		currentPara.appendChild(new FieldEnd(doc, attrs, 70, true));
	}

	/**
	 * Turns CR, LF and tab characters into spaces, trims, and collapses space runs, so literal
	 * whitespace in the markup ends up as single spaces. Only the text:line-break, text:tab and
	 * text:s elements then add breaks, tabs and spaces. The string is wrapped in a root that
	 * declares the text prefix so those prefixed elements parse. A non-numeric text:c value makes
	 * Integer.parseInt throw, and the exception leaves the method.
	 */
	private static String extractText(String text) throws Exception {
		text = StringUtil.replace(text, '\r', ' ');
		text = StringUtil.replace(text, '\n', ' ');
		text = StringUtil.replace(text, '\t', ' ');

		// Trim runs only on non-empty text; the replacements above have already turned every line
		// break and tab into a plain space.
		if (!StringUtil2.isEmpty(text)) {
			text = StringUtil.trim(text);
		}

		// Each pass shrinks space runs. Example: five spaces become three, then two, then one, and
		// the loop stops once replace changes nothing.
		while (!StringUtil.areEqual(text, text.replace("  ", " "))) {
			text = text.replace("  ", " ");
		}

		StringBuilder sb = new StringBuilder();

		org.w3c.dom.Document xmlDocument = ConditionContext.parseXml(new StringBuilder("<fake xmlns:text=\"uri\">").append(text).append("</fake>").toString(), true);
		NodeList children = xmlDocument.getFirstChild().getChildNodes();

		// Visits only the root's direct children, so text inside any other nested element is
		// dropped. Example: a<text:s text:c="3"/>b gives a, three ControlChar.zzzo characters,
		// then b.
		for (int i = 0; i < children.getLength(); i++) {
			org.w3c.dom.Node child = children.item(i);
			if (ConditionContext.isNodeType(child, 4)) {
				ObjectUtil.appendTo(sb, child.getNodeValue());
			}
			if (ConditionContext.isNodeType(child, 1)) {
				if ("line-break".equals(child.getLocalName())) {
					ObjectUtil.appendTo(sb, ControlChar.LINE_BREAK);
				}
				if ("tab".equals(child.getLocalName())) {
					ObjectUtil.appendTo(sb, ControlChar.TAB);
				}
				if ("s".equals(child.getLocalName())) {
					Attr attr;
					int requiredLength;
					if ((attr = (Attr) child.getAttributes().getNamedItem("text:c")) != null) {
						requiredLength = Integer.parseInt(attr.getNodeValue());
					} else {
						requiredLength = 1;
					}
					for (int m = 0; m < requiredLength; m++) {
						ObjectUtil.appendTo(sb, ControlChar.zzzo);
					}
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Every recognised attribute only warns, at level 256 or 1; the result is a field of type 33
	 * with the given instruction and the element text as its result.
	 */
	private static void appendPageNumberField(ReaderContext context, Paragraph currentPara, int type, String instruction, AttrSet attrs, Style pseudoStyle)
	{
		XmlElementReader r = context.getReader();

		while (r.moveNextAttribute())
		{
			switch (fieldNames.indexOf(r.getLocalName()))
			{
				case 41: // num-format
				case 81: // page-adjust
				case 82: // select-page
					context.warnImportTag(256, false, "text:page-number");
					break;
				case 42: // num-letter-sync
				case 55: // fixed
					context.warnImportTag(1, false, "text:page-number");
					break;
				default:
					context.warnUnexpectedTag("page-number", r.getLocalName());
					break;
			}
		}

		appendField(context, currentPara, 33, instruction, attrs, pseudoStyle);
	}

	private static void appendDateTimeField(ReaderContext context, Paragraph currentPara, String name, AttrSet currentParaAttrs, Style pseudoStyleFont)
	{
		XmlElementReader r = context.getReader();

		// The element name is captured before the attribute loop, because inside the loop
		// getLocalName returns attribute names instead.
		String warnName = StringUtil.format("text:{0}", r.getLocalName());
		String formatName = null;
		boolean isFixed = false;

		while (r.moveNextAttribute())
		{
			switch (fieldNames.indexOf(r.getLocalName()))
			{
				case 39: // data-style-name
					formatName = r.getValue();
					break;
				case 52: // date-value
				case 54: // time-value
					context.warnImportTag(1, false, warnName);
					break;
				case 55: // fixed
					isFixed = "true".equals(r.getValue());
					break;
				case 83: // time-adjust
				case 84: // date-adjust
					context.warnImportTag(256, false, warnName);
					break;
				default:
					context.warnUnexpectedTag("*-date or *-time", r.getLocalName());
					break;
			}
		}

		// formatName stays null when there is no data-style-name. Whether resolve then yields a
		// format is up to the page stack; a null result leaves the switch empty.
		DateTimeFormat format = (DateTimeFormat)context.getPageStack().resolve(formatName, null, context.isInTable(), true);
		String datetimeSwitch = "";
		if (format != null)
		{
			// The format's attributes are applied to currentParaAttrs, which is then handed to
			// every node of this field.
			if (format.getAttributes() != null)
				format.getAttributes().applyTo(currentParaAttrs);

			// Example: name CREATEDATE with the pattern dd.MM.yyyy gives CREATEDATE \@
			// "dd.MM.yyyy".
			datetimeSwitch = StringUtil.format(" \\@ \"{0}\"", format.getFormat());
		}

		// The field type comes from DateFieldKind.fromName, and the start is locked only when
		// fixed was exactly "true".
		appendComplexField(context, currentPara, DateFieldKind.fromName(name), StringUtil.format("{0}{1}", name, datetimeSwitch), r.getText(), currentParaAttrs, pseudoStyleFont, isFixed);
	}

	/**
	 * Reads the element text as the shown result before appendComplexField skips the element;
	 * fields written this way are never locked.
	 */
	private static void appendField(ReaderContext context, Paragraph currentPara, int type, String instruction, AttrSet currentParaAttrs, Style pseudoStyleFont)
	{
		String value = context.getReader().getText();

		appendComplexField(context, currentPara, type, instruction, value, currentParaAttrs, pseudoStyleFont, false);
	}

	/**
	 * Falls back to currentPara.zJlE-style attributes from currentPara.zzXlE() when none are
	 * given. The instruction and result runs are dropped by appendRun when they have no text, so
	 * the least this writes is start, separator and end. The closing skipElement consumes the
	 * field element, so no caller may read from it afterwards.
	 */
	private static void appendComplexField(ReaderContext context, Paragraph currentPara, int fieldType, String instruction, String fieldResult, AttrSet currentParaAttrs, Style pseudoStyleFont, boolean isFixed)
	{
		if (currentParaAttrs == null)
			currentParaAttrs = currentPara.zzXlE();

		Document doc = context.getDocument();

		appendFieldChar(context, currentPara, pseudoStyleFont, new FieldStart(doc, currentParaAttrs, fieldType), isFixed);

		appendRun(context, currentPara, instruction, currentParaAttrs, pseudoStyleFont);

		appendFieldChar(context, currentPara, pseudoStyleFont, new FieldSeparator(doc, currentParaAttrs, fieldType), isFixed);

		appendRun(context, currentPara, fieldResult, currentParaAttrs, pseudoStyleFont);

		appendFieldChar(context, currentPara, pseudoStyleFont, new FieldEnd(doc, currentParaAttrs, fieldType, true), isFixed);

		context.getReader().skipElement();
	}

	/**
	 * Only a FieldStart takes the lock flag. The pseudo style font is applied before the node
	 * enters the paragraph, and FieldTracker is told last.
	 */
	private static void appendFieldChar(ReaderContext context, Paragraph currentPara, Style pseudoStyleFont, FieldChar fieldChar, boolean isLocked)
	{
		if (fieldChar instanceof FieldStart)
			fieldChar.isLocked(isLocked);

		ReaderContext.applyStyleFont(fieldChar, pseudoStyleFont);

		currentPara.appendChild(fieldChar);

		FieldTracker.trackField(context, fieldChar);
	}

	/**
	 * Accepts any CompositeNode, so appendCheckBoxField can write into containers that are not
	 * paragraphs. Text without content produces no run and no tracking call.
	 */
	private static void appendRun(ReaderContext context, CompositeNode currentPara, String instruction, AttrSet currentParaAttrs, Style pseudoStyleFont)
	{
		if (!StringUtil2.hasText(instruction))
			return;

		Run run = new Run(context.getDocument(), instruction, currentParaAttrs);

		ReaderContext.applyStyleFont(run, pseudoStyleFont);

		currentPara.appendChild(run);

		FieldTracker.trackRun(context, run);
	}

	/**
	 * One lookup table serves element names (0 to 37), attribute names and reference-format
	 * values. Every switch in this class compares against positions in it, so inserting or
	 * reordering entries shifts those positions, and each case label must change to match. Several
	 * entries, such as name, title and data-style-name, are matched in more than one method.
	 */
	private static final KeywordTable fieldNames = new KeywordTable(new String[] {
		"bookmark-ref",                //  0
		"editing-cycles",              //  1
		"editing-duration",            //  2
		"keywords",                    //  3
		"subject",                     //  4
		"description",                 //  5
		"a",                           //  6
		"database-display",            //  7
		"database-next",               //  8
		"database-row-number",         //  9
		"sequence",                    // 10
		"file-name",                   // 11
		"template-name",               // 12
		"variable-set",                // 13
		"variable-get",                // 14
		"page-number",                 // 15
		"author-name",                 // 16
		"author-initials",             // 17
		"initial-creator",             // 18
		"date",                        // 19
		"time",                        // 20
		"print-date",                  // 21
		"print-time",                  // 22
		"creation-date",               // 23
		"creation-time",               // 24
		"title",                       // 25
		"modification-time",           // 26
		"modification-date",           // 27
		"creator",                     // 28
		"paragraph-count",             // 29
		"character-count",             // 30
		"page-count",                  // 31
		"word-count",                  // 32
		"text-input",                  // 33
		"drop-down",                   // 34
		"user-defined",                // 35
		"alphabetical-index-mark",     // 36
		"user-field-get",              // 37
		"name",                        // 38
		"data-style-name",             // 39
		"display",                     // 40
		"num-format",                  // 41
		"num-letter-sync",             // 42
		"database-name",               // 43
		"table-name",                  // 44
		"table-type",                  // 45
		"value",                       // 46
		"condition",                   // 47
		"column-name",                 // 48
		"",                            // 49
		"connection-resource",         // 50
		"boolean-value",               // 51
		"date-value",                  // 52
		"string-value",                // 53
		"time-value",                  // 54
		"fixed",                       // 55
		"ref-name",                    // 56
		"formula",                     // 57
		"key1",                        // 58
		"key2",                        // 59
		"key1-phonetic",               // 60
		"key2-phonetic",               // 61
		"main-entry",                  // 62
		"string-value-phonetic",       // 63
		"page",                        // 64
		"number",                      // 65
		"direction",                   // 66
		"text",                        // 67
		"chapter",                     // 68
		"number-no-superior",          // 69
		"number-all-superior",         // 70
		"target-frame-name",           // 71
		"href",                        // 72
		"style-name",                  // 73
		"visited-style-name",          // 74
		"actuate",                     // 75
		"show",                        // 76
		"type",                        // 77
		"currency",                    // 78
		"value-type",                  // 79
		"label",                       // 80
		"page-adjust",                 // 81
		"select-page",                 // 82
		"time-adjust",                 // 83
		"date-adjust",                 // 84
	});
}
