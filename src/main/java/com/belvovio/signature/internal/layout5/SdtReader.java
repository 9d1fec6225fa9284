/*
 * Builds a StructuredDocumentTag from an sdt XML element, opening it as a composite node on the
 * reader context while its children are read. readSdt dispatches each child element by its index
 * in ELEMENT_NAMES. Content goes to a reader chosen by mode, properties go to readProperties, and
 * end properties go to the run-properties reader. The sub-readers either walk the current
 * element's attributes with moveToNextAttribute, or walk its child elements with readToNextChild
 * keyed by the element's name, skipping children they do not handle. Many property branches also
 * flag the read state as using extended features.
 */
package com.belvovio.signature.internal.layout5;

final class SdtReader
{
	/**
	 * Handed only to the row and cell content readers used in modes 3 and 4.
	 */
	private com.belvovio.signature.internal.layout5.RowFormat parent;
	/**
	 * Used in mode 1 for the content element and for unrecognised children of the sdt element.
	 */
	private BodyElementHandler fallbackHandler;
	/**
	 * Chooses the content reader and how unrecognised sdt children are handled; it is also passed
	 * to the tag's constructor.
	 */
	private int mode;

	/**
	 * Every case label in this class is an index into this table, so names must keep their
	 * positions. The numbered comments give each row's first index; for example, "val" is 33 and
	 * "docPart" is 58.
	 */
	private static final com.belvovio.signature.internal.document.layout.internal.KeywordTable ELEMENT_NAMES = new com.belvovio.signature.internal.document.layout.internal.KeywordTable(
		// 0
		"sdtContent", "sdtPr", "sdtEndPr", "rPr", "alias", "bibliography", "citation", "comboBox",
		// 8
		"dataBinding", "date", "docPartList", "docPartObj", "dropDownList", "equation", "group", "id",
		// 16
		"label", "lock", "picture", "placeholder", "richText", "showingPlcHdr", "tabIndex", "tag",
		// 24
		"temporary", "text", "repeatingSection", "repeatingSectionItem", "color", "appearance", "webExtensionCreated", "webExtensionLinked",
		// 32
		"entityPicker", "val", "themeColor", "themeShade", "themeTint", "sectionTitle", "doNotAllowInsertDeleteSection", "checked",
		// 40
		"checkedState", "uncheckedState", "lastValue", "listItem", "displayText", "value", "prefixMappings", "storeItemID",
		// 48
		"xpath", "storeItemChecksum", "fullDate", "calendar", "dateFormat", "lid", "storeMappedDataAs", "docPartCategory",
		// 56
		"docPartGallery", "docPartUnique", "docPart"
	);

	/**
	 * Leaves the parent null, which is then what modes 3 and 4 would pass to their content
	 * readers.
	 */
	SdtReader(BodyElementHandler fallback, int mode)
	{
		this(fallback, mode, null);
	}

	SdtReader(BodyElementHandler fallback, int mode, com.belvovio.signature.internal.layout5.RowFormat parent)
	{
		this.fallbackHandler = fallback;
		this.mode = mode;
		this.parent = parent;
	}

	final void readSdt(ReaderContext context) throws Exception
	{
		// The node is opened before any child is read and closed after the loop, so all children
		// are read while this tag is the open composite.
		StructuredDocumentTag sdt = new StructuredDocumentTag(context.getDocument(), this.mode);
		context.startCompositeNode(sdt);
		// A revision pending on the context is attached to the tag before its contents are read.
		if (context.getPendingRevision() != null)
			applyRevision(sdt, context.getPendingRevision());

		XmlElementReader reader = context.getXmlReader();
		// Loops until the reader leaves the sdt element; children may appear in any order.
		while (reader.readToNextChild("sdt"))
		{
			switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
			{
				case 0:
					readContent(context);
					break;
				case 1:
					readProperties(context, sdt);
					break;
				case 2:
					readEndProperties(context, sdt, reader);
					break;
				default:
					// Unrecognised children go to the body reader in mode 2 and to the fallback
					// handler in mode 1; other modes do nothing with them here.
					if (this.mode == 2)
					{
						ReaderRegistry.getBodyReader().readElement(context);
						break;
					}
					if (this.mode == 1)
						this.fallbackHandler.readElement(context);
					break;
			}
		}
		context.endCompositeNode(sdt, reader.getCurrentPosition());
	}

	/**
	 * Only the run-properties child is read, into the tag's end run properties; all other children
	 * are skipped.
	 */
	private static void readEndProperties(ReaderContext context, StructuredDocumentTag sdt, XmlElementReader reader) throws Exception
	{
		while (reader.readToNextChild("sdtEndPr"))
		{
			switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
			{
				case 3:
					ReaderRegistry.getRunPropertiesReader().readRunProperties(context, sdt.getEndRunProperties());
					break;
				default:
					reader.skip();
					break;
			}
		}
	}

	/**
	 * Reads each sdtPr child into the tag: the control type, id, label, tag, lock, placeholder,
	 * colour, data binding and other flags. It then applies three fix-ups that depend on the final
	 * control type and XML mapping.
	 */
	private static void readProperties(ReaderContext context, StructuredDocumentTag sdt) throws Exception
	{
		XmlElementReader reader = context.getXmlReader();
		ReadState state = context.getReadState();
		while (reader.readToNextChild("sdtPr"))
		{
			// A checkbox counts only when it is in namespace 20 for the current compliance mode;
			// that selection is made by OoxmlNamespaces.getUri.
			if (com.belvovio.signature.internal.document.layout.internal.StringUtil.areEqual(reader.getNamespaceURI(),
					OoxmlNamespaces.getUri(20, state.getCompliance() == 2)) && "checkbox".equals(reader.getLocalName()))
			{
				SdtCheckBox checkBox = new SdtCheckBox();
				state.setUsesExtendedFeatures(true);
				sdt.setControlProperties(checkBox);
				readCheckBox(context, checkBox);
			}
			switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
			{
				case 3:
					ReaderRegistry.getRunPropertiesReader().readRunProperties(context, sdt.getRunProperties());
					break;
				case 4:
					sdt.setTitle(reader.getAttribute("val", null));
					break;
				case 5:
					sdt.setControlProperties(new SdtBibliography());
					break;
				case 6:
					sdt.setControlProperties(new SdtCitation());
					break;
				case 7:
				{
					SdtListControl comboBox = new SdtComboBox();
					sdt.setControlProperties(comboBox);
					// The item collection gets its owner before any items are read into it.
					comboBox.getListItems().setOwner(sdt);
					readListControl(context, comboBox);
					break;
				}
				case 8:
					readDataBinding(context, sdt, reader.getNamespaceURI());
					break;
				case 9:
					readDate(context, sdt);
					break;
				case 10:
				{
					SdtDocPartList docPartList = new SdtDocPartList();
					sdt.setControlProperties(docPartList);
					readDocPart(context, docPartList);
					break;
				}
				case 11:
				{
					SdtDocPartObj docPartObj = new SdtDocPartObj();
					sdt.setControlProperties(docPartObj);
					readDocPart(context, docPartObj);
					break;
				}
				case 12:
				{
					SdtListControl dropDownList = new SdtDropDownList();
					sdt.setControlProperties(dropDownList);
					dropDownList.getListItems().setOwner(sdt);
					readListControl(context, dropDownList);
					break;
				}
				case 13:
					sdt.setControlProperties(new SdtEquation());
					break;
				case 14:
					sdt.setControlProperties(new SdtGroup());
					break;
				case 15:
					sdt.setId(reader.readValInt());
					break;
				case 16:
					sdt.setLabel(reader.readValInt());
					break;
				case 17:
					readLock(reader, sdt);
					break;
				case 18:
					sdt.setControlProperties(new SdtPicture());
					break;
				case 19:
					readPlaceholder(context, sdt);
					break;
				case 20:
					readText(context, sdt, true);
					break;
				case 21:
					sdt.isShowingPlaceholderText(reader.readValBoolean());
					break;
				case 22:
					sdt.setTabIndex(reader.readValInt());
					break;
				case 23:
				{
					String tagValue = reader.getAttribute("val", null);
					// A missing or empty val keeps the previous tag value.
					if (com.belvovio.signature.internal.document.layout.internal.TextUtil.isNotNullOrEmpty(tagValue))
						sdt.setTag(tagValue);
					break;
				}
				case 24:
					sdt.isTemporary(reader.readValBoolean());
					break;
				case 25:
					readText(context, sdt, false);
					break;
				case 26:
					readRepeatingSection(context, sdt);
					break;
				case 27:
					state.setUsesExtendedFeatures(true);
					sdt.setControlProperties(new SdtRepeatingSectionItem());
					break;
				case 28:
					readColor(context, sdt);
					break;
				case 29:
					state.setUsesExtendedFeatures(true);
					sdt.setAppearance(OoxmlEnumParser.parseAppearance(reader.getAttribute("val", null)));
					break;
				case 30:
					state.setUsesExtendedFeatures(true);
					// Only a true value changes the state, so when both web-extension elements are
					// true, the later one wins.
					if (reader.readValBoolean())
						sdt.setWebExtensionState(1);
					break;
				case 31:
					state.setUsesExtendedFeatures(true);
					if (reader.readValBoolean())
						sdt.setWebExtensionState(2);
					break;
				case 32:
					state.setUsesExtendedFeatures(true);
					sdt.setControlProperties(new SdtEntityPicker());
					break;
				default:
					reader.skip();
					break;
			}
		}

		// When no child set a control type, the tag defaults to rich text, the same object the
		// "richText" branch creates.
		if (sdt.getSdtType() == 0)
			sdt.setControlProperties(new SdtText(true));

		String xPath;
		// The xPath assignment runs only when both earlier tests pass. A null result means there
		// was no indexer, so the mapping is left unchanged and no warning is added.
		if (sdt.isRepeatingSection() && !sdt.getXmlMapping().isEmpty() && (xPath = removeLastIndexer(sdt.getXmlMapping().getXPath())) != null)
		{
			sdt.getXmlMapping().setXPath(xPath);
			sdt.getDocument().addWarning(1, 9, "An indexer of last node selector in RepeatingSection SDT XPath is removed.");
		}

		XmlMapping xmlMapping = sdt.getXmlMapping();
		// A store item checksum is kept only for control type 11 and cleared for every other type
		// with a mapping.
		if (sdt.getSdtType() != 11 && !xmlMapping.isEmpty()
				&& com.belvovio.signature.internal.document.layout.internal.TextUtil.isNotNullOrEmpty(xmlMapping.getStoreItemChecksum()))
			xmlMapping.setStoreItemChecksum(null);
	}

	/**
	 * Reads the colour element's attributes: val is parsed as a colour, and the theme attributes
	 * are kept as raw strings. Other attributes are ignored.
	 */
	private static void readColor(ReaderContext context, StructuredDocumentTag sdt)
	{
		context.getReadState().setUsesExtendedFeatures(true);
		XmlElementReader reader = context.getXmlReader();
		while (reader.moveToNextAttribute())
		{
			switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
			{
				case 33:
					sdt.setColorValue(ColorUtil.parse(reader.getValue()));
					break;
				case 34:
					sdt.setThemeColor(reader.getValue());
					break;
				case 35:
					sdt.setThemeShade(reader.getValue());
					break;
				case 36:
					sdt.setThemeTint(reader.getValue());
					break;
				default:
					break;
			}
		}
	}

	private static void readRepeatingSection(ReaderContext context, StructuredDocumentTag sdt)
	{
		context.getReadState().setUsesExtendedFeatures(true);
		XmlElementReader reader = context.getXmlReader();
		SdtRepeatingSection repeatingSection = new SdtRepeatingSection();
		while (reader.readToNextChild("repeatingSection"))
		{
			switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
			{
				case 37:
					repeatingSection.setSectionTitle(reader.getAttribute("val", null));
					break;
				case 38:
					repeatingSection.setDoNotAllowInsertDeleteSection(reader.readValBoolean());
					break;
				default:
					reader.skip();
					break;
			}
		}
		// The control is attached only after all its children are read, so it arrives complete.
		sdt.setControlProperties(repeatingSection);
	}

	private static void readLock(XmlElementReader reader, StructuredDocumentTag sdt)
	{
		// Lock value 2 sets both flags, 3 sets only the content-control lock, 1 sets only the
		// contents lock, and any other value clears both.
		int lockType = OoxmlEnumParser.parseLock(reader.getAttribute("val", null));
		sdt.setLockContentControl(lockType == 3 || lockType == 2);
		sdt.setLockContents(lockType == 1 || lockType == 2);
	}

	private void readContent(ReaderContext context) throws Exception
	{
		// The content reader depends only on mode; an unknown mode throws an
		// IllegalStateException.
		switch (this.mode)
		{
			case 1:
				this.fallbackHandler.readChildren(context, null);
				return;
			case 2:
				ReaderRegistry.getBodyReader().readSdtContent(context);
				return;
			case 3:
				RowSdtContentReader.read(context, this.parent);
				return;
			case 4:
				CellSdtContentReader.read(context, this.parent);
				return;
			default:
				throw new IllegalStateException("Please report exception.");
		}
	}

	/**
	 * Reads checkbox children. The checked value is true for any nonzero integer. Each state
	 * symbol takes its font attribute, or a fixed default font, and a character code that falls
	 * back to the default symbol's code.
	 */
	private static void readCheckBox(ReaderContext context, SdtCheckBox checkBox)
	{
		XmlElementReader reader = context.getXmlReader();
		while (reader.readToNextChild("checkbox"))
		{
			switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
			{
				case 39:
					checkBox.setChecked(reader.readValInt() != 0);
					break;
				case 40:
				case 41:
				{
					String font = reader.getAttribute("font", "MS Gothic");
					String value = reader.getAttribute("val", null);
					// Checked and unchecked states share this block; the element name decides
					// which symbol is set.
					if ("checkedState".equals(reader.getLocalName()))
					{
						checkBox.setCheckedSymbol(new SdtCheckBoxSymbol(font, parseCharCode(value, SdtCheckBoxSymbol.DEFAULT_CHECKED.getCharacterCode())));
						break;
					}
					checkBox.setUncheckedSymbol(new SdtCheckBoxSymbol(font, parseCharCode(value, SdtCheckBoxSymbol.DEFAULT_UNCHECKED.getCharacterCode())));
					break;
				}
				default:
					reader.skip();
					break;
			}
		}
	}

	// Falls back to the default code when the value could not be parsed (Integer.MIN_VALUE).
	private static int parseCharCode(String value, int defaultValue)
	{
		int code = com.belvovio.signature.internal.document.layout.internal.ConvertUtil.tryParseInt(value);
		// A value that really parses to Integer.MIN_VALUE also falls back, since it cannot be told
		// apart from a failure.
		if (code != Integer.MIN_VALUE)
			return code;
		return defaultValue;
	}

	/**
	 * Reads lastValue from the attributes, then reads listItem children of the same element
	 * (comboBox or dropDownList). The stored last value is always set, even when empty. The
	 * control's selected item is chosen only when the value is non-empty.
	 */
	private static void readListControl(ReaderContext context, SdtListControl listControl)
	{
		XmlElementReader reader = context.getXmlReader();
		String lastValue = "";
		while (reader.moveToNextAttribute())
		{
			switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
			{
				case 42:
					lastValue = reader.getValue();
					break;
				default:
					break;
			}
		}
		// Returns from the attribute position to the element, so getLocalName gives the element's
		// own name for the child loop.
		reader.moveToElement();
		String localName = reader.getLocalName();
		while (reader.readToNextChild(localName))
		{
			switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
			{
				case 43:
					readListItem(context, listControl);
					break;
				default:
					reader.skip();
					break;
			}
		}
		listControl.getListItems().setLastValue(lastValue);
		if (com.belvovio.signature.internal.document.layout.internal.TextUtil.isNotNullOrEmpty(lastValue))
			selectItemByValue(lastValue, listControl.getListItems());
	}

	private static void selectItemByValue(String value, SdtListItemCollection collection)
	{
		// When no item has this value, the selection is left as it was.
		int index = collection.indexOfValue(value);
		if (index >= 0)
			collection.setSelectedItem(collection.get(index));
	}

	private static void readListItem(ReaderContext context, SdtListControl listControl)
	{
		XmlElementReader reader = context.getXmlReader();
		String displayText = "";
		String value = "";
		while (reader.moveToNextAttribute())
		{
			switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
			{
				case 44:
					displayText = reader.getValue();
					break;
				case 45:
					value = reader.getValue();
					break;
				default:
					break;
			}
		}
		// Items without a value use the no-argument constructor; display text is then set on both
		// kinds.
		SdtListItem item = com.belvovio.signature.internal.document.layout.internal.TextUtil.isNotNullOrEmpty(value)
				? new SdtListItem(displayText, value)
				: new SdtListItem();
		item.setDisplayText(displayText);
		listControl.getListItems().add(item);
	}

	/**
	 * Gathers the binding's four attributes before acting, so attribute order does not matter. A
	 * mapping is created only when an XPath is present. The checksum may later be cleared by
	 * readProperties.
	 */
	private static void readDataBinding(ReaderContext context, StructuredDocumentTag sdt, String namespaceUri)
	{
		XmlElementReader reader = context.getXmlReader();
		ReadState state = context.getReadState();
		String prefixMappings = "";
		String storeItemId = "";
		String xPath = "";
		String storeItemChecksum = "";
		while (reader.moveToNextAttribute())
		{
			switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
			{
				case 46:
					prefixMappings = reader.getValue();
					break;
				case 47:
					storeItemId = reader.getValue();
					break;
				case 48:
					xPath = reader.getValue();
					break;
				case 49:
					storeItemChecksum = reader.getValue();
					break;
				default:
					break;
			}
		}
		// Only a binding element in namespace 21 for the current compliance mode flags extended
		// features.
		if (com.belvovio.signature.internal.document.layout.internal.StringUtil.areEqual(namespaceUri, OoxmlNamespaces.getUri(21, state.getCompliance() == 2)))
			state.setUsesExtendedFeatures(true);
		if (com.belvovio.signature.internal.document.layout.internal.TextUtil.isNotNullOrEmpty(xPath))
			sdt.getXmlMapping().setMappingByStoreItemId(storeItemId, xPath,
					com.belvovio.signature.internal.document.layout.internal.TextUtil.isNotNullOrEmpty(prefixMappings) ? prefixMappings : "");
		if (com.belvovio.signature.internal.document.layout.internal.TextUtil.isNotNullOrEmpty(storeItemChecksum))
			sdt.getXmlMapping().setStoreItemChecksum(storeItemChecksum);
	}

	private static void readDate(ReaderContext context, StructuredDocumentTag sdt)
	{
		XmlElementReader reader = context.getXmlReader();
		SdtDate date = new SdtDate();
		// Attached before anything is read, so an empty date element still gives the tag date
		// properties.
		sdt.setControlProperties(date);
		while (reader.moveToNextAttribute())
		{
			switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
			{
				case 50:
					date.setFullDate(com.belvovio.signature.internal.document.layout.internal.ConvertUtil.parseDateTime(reader.getValue()));
					break;
				default:
					break;
			}
		}
		reader.moveToElement();
		String localName = reader.getLocalName();
		while (reader.readToNextChild(localName))
		{
			switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
			{
				case 51:
					date.setCalendarType(OoxmlEnumParser.parseCalendarType(reader.getAttribute("val", null)));
					break;
				case 52:
					date.setDateFormat(reader.getAttribute("val", null));
					break;
				case 53:
					date.setLocaleId(com.belvovio.signature.internal.document.layout.internal.LocaleUtil.parseLocaleId(reader.getAttribute("val", null)));
					break;
				case 54:
					date.setStoreMappedDataAs(OoxmlEnumParser.parseStoreMappedDataAs(reader.getAttribute("val", null)));
					break;
				default:
					reader.skip();
					break;
			}
		}
		// The changed flag is cleared last, after every setter above has run.
		date.setChanged(false);
	}

	private static void readDocPart(ReaderContext context, SdtDocPartBase docPart)
	{
		XmlElementReader reader = context.getXmlReader();
		// Child elements are read under the element's own name, so this serves both docPartList
		// and docPartObj.
		String localName = reader.getLocalName();
		while (reader.readToNextChild(localName))
		{
			switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
			{
				case 55:
					docPart.setBuildingBlockCategory(reader.getAttribute("val", null));
					break;
				case 56:
					docPart.setBuildingBlockGallery(reader.getAttribute("val", null));
					break;
				case 57:
					docPart.setUnique(reader.readValBoolean());
					break;
				default:
					reader.skip();
					break;
			}
		}
	}

	private static void readPlaceholder(ReaderContext context, StructuredDocumentTag sdt)
	{
		XmlElementReader reader = context.getXmlReader();
		// The placeholder name comes from the val of its "docPart" child (index 58); other
		// children are skipped.
		while (reader.readToNextChild("placeholder"))
		{
			switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
			{
				case 58:
					sdt.setPlaceholderName(reader.getAttribute("val", null));
					break;
				default:
					reader.skip();
					break;
			}
		}
	}

	private static void readText(ReaderContext context, StructuredDocumentTag sdt, boolean isRichText)
	{
		// isRichText is true for a "richText" element and false for a "text" element; only the
		// multiLine attribute is read.
		SdtText text = new SdtText(isRichText);
		sdt.setControlProperties(text);
		XmlElementReader reader = context.getXmlReader();
		while (reader.moveToNextAttribute())
		{
			if ("multiLine".equals(reader.getLocalName()))
				text.setMultiline(reader.getValueAsBoolean());
		}
	}

	/**
	 * Edit revisions of type 1 become delete revisions and all other edit types become insert
	 * revisions. Move revisions of type 0 and 1 set move-from and move-to, other move types are
	 * ignored, and other revision kinds change nothing.
	 */
	private static void applyRevision(StructuredDocumentTag sdt, RevisionInfo revision)
	{
		EditRevisionInfo editRevision = com.belvovio.signature.internal.document.layout.internal.TypeUtil.safeCast(revision, EditRevisionInfo.class);
		if (editRevision != null)
		{
			if (editRevision.getType() == 1)
			{
				sdt.setDeleteRevision(editRevision.getRevision());
				return;
			}
			sdt.setInsertRevision(editRevision.getRevision());
			return;
		}
		MoveRevisionInfo moveRevision = com.belvovio.signature.internal.document.layout.internal.TypeUtil.safeCast(revision, MoveRevisionInfo.class);
		if (moveRevision != null)
		{
			switch (moveRevision.getType())
			{
				case 0:
					sdt.setMoveFromRevision(moveRevision.getRevision());
					return;
				case 1:
					sdt.setMoveToRevision(moveRevision.getRevision());
					break;
				default:
					break;
			}
		}
	}

	// Removes the first "[...]" predicate of the last step of the XPath; returns null when there is none.
	private static String removeLastIndexer(String xPath)
	{
		// The search starts after the last step separator, or at 0 when there is none. For
		// example, "/a/b[2]" gives "/a/b", and "/a[1]/b" gives null because its only predicate is
		// in an earlier step.
		int openIndex = xPath.indexOf(91, xPath.lastIndexOf(47) + 1);
		if (openIndex == -1)
			return null;
		int closeIndex = xPath.indexOf(93, openIndex + 1);
		if (closeIndex == -1)
			return null;
		return com.belvovio.signature.internal.document.layout.internal.StringUtil.remove(xPath, openIndex, closeIndex - openIndex + 1);
	}
}
