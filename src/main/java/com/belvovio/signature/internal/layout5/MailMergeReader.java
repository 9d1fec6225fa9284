/*
 * Reads a mail merge settings element and its nested odso, recipientData and fieldMapData children
 * into settings objects. Each method loops over its element's children and looks up the local name
 * in the shared KNOWN_NAMES table. It then switches on that index, so the case numbers must match
 * positions in the table. Nested elements are read by calling the matching method inside the loop,
 * which consumes that element before the outer loop moves on. Names with no case in a method,
 * including names handled at another level, go to handleUnsupportedElement.
 */
package com.belvovio.signature.internal.layout5;

abstract class MailMergeReader
{
	final void readMailMerge(DocumentBuilderBase builder, MailMergeSettings settings) throws Exception
	{
		OoxmlAttributeReader reader = builder.getNodeWriter();
		// Default main document type, overridden only if a mainDocumentType child appears.
		settings.setMainDocumentType(1);

		while (reader.readNextChild("mailMerge"))
		{
			switch (KNOWN_NAMES.indexOf(reader.getLocalName()))
			{
				case 0: // activeRecord
				{
					settings.setActiveRecord(reader.readIntValue());
					break;
				}
				case 1: // addressFieldName
				{
					settings.setAddressFieldName(reader.getAttribute("val", null));
					break;
				}
				case 2: // checkErrors
				{
					settings.setCheckErrors(reader.readIntValue());
					break;
				}
				case 3: // connectString
				{
					settings.setConnectString(reader.getAttribute("val", null));
					break;
				}
				case 4: // dataSource
				{
					// When isInComment is true the id attribute is resolved through the builder;
					// otherwise the val attribute is taken as is. headerSource follows the same
					// rule.
					settings.setDataSource(builder.isInComment() ? builder.resolveName(reader.getAttribute("id", null)) : reader.getAttribute("val", null));
					break;
				}
				case 5: // dataType
				{
					settings.setDataType(MailMergeTypes.getAddressFieldIndex(reader.getAttribute("val", null)));
					break;
				}
				case 6: // destination
				{
					settings.setDestination(MailMergeTypes.getDataSourceTypeCode(reader.getAttribute("val", null)));
					break;
				}
				case 7: // doNotSuppressBlankLines
				{
					settings.setDoNotSupressBlankLines(reader.readBoolValue());
					break;
				}
				case 8: // headerSource
				{
					settings.setHeaderSource(builder.isInComment() ? builder.resolveName(reader.getAttribute("id", null)) : reader.getAttribute("val", null));
					break;
				}
				case 9: // linkToQuery
				{
					settings.setLinkToQuery(reader.readBoolValue());
					break;
				}
				case 10: // mailAsAttachment
				{
					settings.setMailAsAttachment(reader.readBoolValue());
					break;
				}
				case 11: // mailSubject
				{
					settings.setMailSubject(reader.getAttribute("val", null));
					break;
				}
				case 12: // mainDocumentType
				{
					settings.setMainDocumentType(MailMergeTypes.getMainDocumentTypeFlag(reader.getAttribute("val", null)));
					break;
				}
				case 13: // odso
				{
					// Fills the Odso object already held by settings instead of creating a new
					// one.
					this.readOdso(builder, settings.getOdso());
					break;
				}
				case 14: // query
				{
					settings.setQuery(reader.getAttribute("val", null));
					break;
				}
				case 15: // viewMergedData
				{
					settings.setViewMergedData(reader.readBoolValue());
					break;
				}
				case 16: // defaultSQL
				{
					// Recognised but skipped in the same way as an unknown name.
					reader.handleUnsupportedElement();
					break;
				}
				default:
				{
					reader.handleUnsupportedElement();
					break;
				}
			}
		}
	}

	/**
	 * Creates one OdsoRecipientData per recipientData element and appends it once all children are
	 * read, even when no child matched.
	 */
	protected void readRecipientData(DocumentBuilderBase builder, Odso data) throws Exception
	{
		OoxmlAttributeReader reader = builder.getNodeWriter();
		OdsoRecipientData recipientData = new OdsoRecipientData();

		while (reader.readNextChild("recipientData"))
		{
			switch (KNOWN_NAMES.indexOf(reader.getLocalName()))
			{
				case 17: // active
				{
					recipientData.setActive(reader.readBoolValue());
					break;
				}
				case 18: // column
				{
					recipientData.setColumn(reader.readIntValue());
					break;
				}
				case 19: // uniqueTag
				{
					// Parsed with ObjectUtil.parseBytes when isInComment is true; otherwise the
					// raw string is encoded with the default TextEncoding.
					if (builder.isInComment())
					{
						recipientData.setUniqueTag(com.belvovio.signature.internal.document.layout.internal.ObjectUtil.parseBytes(reader.getAttribute("val", null)));
					}
					else
					{
						recipientData.setUniqueTag(com.belvovio.signature.internal.document.layout.internal.TextEncoding.getDefault().getBytes(reader.getAttribute("val", null)));
					}

					break;
				}
				case 20: // hash
				{
					recipientData.setHash(reader.readIntValue());
					break;
				}
				default:
				{
					reader.handleUnsupportedElement();
					break;
				}
			}
		}

		data.getRecipientDatas().add(recipientData);
	}

	private void readOdso(DocumentBuilderBase builder, Odso odso) throws Exception
	{
		OoxmlAttributeReader reader = builder.getNodeWriter();

		while (reader.readNextChild("odso"))
		{
			switch (KNOWN_NAMES.indexOf(reader.getLocalName()))
			{
				case 21: // colDelim
				{
					// The integer is narrowed to a char, keeping only its low 16 bits; for
					// example, 9 becomes a tab.
					odso.setColumnDelimiter((char)reader.readIntValue());
					break;
				}
				case 22: // fHdr
				{
					odso.setFirstRowContainsColumnNames(reader.readBoolValue());
					break;
				}
				case 23: // fieldMapData
				{
					readFieldMapData(builder, odso);
					break;
				}
				case 24: // recipientData
				{
					this.readRecipientData(builder, odso);
					break;
				}
				case 25: // src
				{
					// With isInComment, the resolved id is also passed through HrefBuilder.decode
					// before it is stored.
					odso.setDataSource(builder.isInComment() ? com.belvovio.signature.internal.document.layout.internal.HrefBuilder.decode(builder.resolveName(reader.getAttribute("id", null))) : reader.getAttribute("val", null));
					break;
				}
				case 26: // table
				{
					odso.setTableName(reader.getAttribute("val", null));
					break;
				}
				// Both names set the same field, so whichever appears last wins.
				case 27: // type
				case 28: // jdsoType
				{
					odso.setDataSourceType(MailMergeTypes.getMailMergeTypeCode(reader.getAttribute("val", null)));
					break;
				}
				case 29: // udl
				{
					odso.setUdlConnectString(reader.getAttribute("val", null));
					break;
				}
				// Recognised but skipped without storing anything.
				case 30: // filter
				case 31: // sort
				{
					reader.handleUnsupportedElement();
					break;
				}
				default:
				{
					reader.handleUnsupportedElement();
					break;
				}
			}
		}
	}

	/**
	 * Creates one OdsoFieldMapData per fieldMapData element and appends it to the odso after its
	 * children are read. Here type is converted with getLinkFlag, not the getMailMergeTypeCode
	 * used at the odso level.
	 */
	private static void readFieldMapData(DocumentBuilderBase builder, Odso odso)
	{
		OoxmlAttributeReader reader = builder.getNodeWriter();
		OdsoFieldMapData fieldMapData = new OdsoFieldMapData();

		while (reader.readNextChild("fieldMapData"))
		{
			switch (KNOWN_NAMES.indexOf(reader.getLocalName()))
			{
				case 18: // column
				{
					fieldMapData.zzVi(reader.readIntValue());
					break;
				}
				case 27: // type
				{
					fieldMapData.setType(MailMergeTypes.getLinkFlag(reader.getAttribute("val", null)));
					break;
				}
				case 32: // dynamicAddress
				{
					fieldMapData.zzX4M(reader.readBoolValue());
					break;
				}
				case 33: // lid
				{
					String value = reader.getAttribute("val", null);
					// Converted with ColorList.fromName when isInComment is true, and with
					// ColorList.fromHex otherwise.
					fieldMapData.zzVSv(builder.isInComment() ? com.belvovio.signature.internal.document.layout.internal.ColorList.fromName(value) : com.belvovio.signature.internal.document.layout.internal.ColorList.fromHex(value));
					break;
				}
				case 34: // mappedName
				{
					fieldMapData.setMappedName(reader.getAttribute("val", null));
					break;
				}
				case 35: // name
				{
					fieldMapData.setName(reader.getAttribute("val", null));
					break;
				}
				default:
				{
					reader.handleUnsupportedElement();
					break;
				}
			}
		}

		odso.getFieldMapDatas().add(fieldMapData);
	}

	/**
	 * A name's position here is the case number in every reader method. Inserting or reordering
	 * names shifts those indexes in all four switches, so new names must go at the end.
	 */
	private static final com.belvovio.signature.internal.document.layout.internal.KeywordTable KNOWN_NAMES = new com.belvovio.signature.internal.document.layout.internal.KeywordTable("activeRecord", "addressFieldName", "checkErrors", "connectString", "dataSource", "dataType", "destination", "doNotSuppressBlankLines", "headerSource", "linkToQuery", "mailAsAttachment", "mailSubject", "mainDocumentType", "odso", "query", "viewMergedData", "defaultSQL", "active", "column", "uniqueTag", "hash", "colDelim", "fHdr", "fieldMapData", "recipientData", "src", "table", "type", "jdsoType", "udl", "filter", "sort", "dynamicAddress", "lid", "mappedName", "name");
}
