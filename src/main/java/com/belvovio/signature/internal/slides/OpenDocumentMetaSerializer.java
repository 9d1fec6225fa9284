/*
 * Maps document properties to and from the meta part of an OpenDocument package. readMeta scans
 * the XML for the document-meta element, walks its named values and routes each by its position in
 * KNOWN_NAMES to a property setter, turning user-defined entries into typed custom properties.
 * writeMeta builds an OfficeRootElement from the properties, emitting text fields only when
 * non-empty and dates, revision and editing time always, then writes it between beginParse and
 * endParse. save clears the parent node before writing, so the new meta stands alone. Both
 * directions cast the properties to DocumentProperties for date, time and custom-property access.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DocumentStatistics;
import com.belvovio.signature.internal.c.a.s.internal.markup2.HyperlinkElement2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.HyperlinkElement3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.HyperlinkInfo;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OfficeRootElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.UserDefinedMeta;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageComponent;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ZipPart;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Date;
import java.util.Iterator;

/**
 * Lightweight Open Document serializing of document meta
 * 
 */
class OpenDocumentMetaSerializer extends EffectShapeBase
{

	/**
	 * Lightweight reading of document properties.
	 */
	final void readMeta(IDocumentProperties properties)
	{
		this.parse(new String[0]);

		while (getXmlDocument().read())
		{
			if (getXmlDocument().getNodeType() == 1)
			{
				// Only a document-meta element is expanded; every other node is skipped, and if
				// there were several such elements each would be applied in turn.
				if ("document-meta".equals(getXmlDocument().getName()))
				{
					OfficeRootElement root = new OfficeRootElement(getXmlDocument());
					Iterator enumerator = root.getMeta().getItems().iterator();
					try
					{
						while (enumerator.hasNext())
						{
							NamedValue pair = (NamedValue) enumerator.next();
							// The case numbers are indexes into KNOWN_NAMES, so 'title' at index 1
							// goes to setTitle; an index with no case reaches default and aborts
							// the whole read with the element name in the message.
							switch (KNOWN_NAMES.indexOf(pair.getName()))
							{
								case 0:
								{
									String generator = (String) pair.getValue();
									properties.setNameOfApplication(generator);
								}
									break;
								case 1:
								{
									String titleElemContent = (String) pair.getValue();
									properties.setTitle(titleElemContent);
								}
									break;
								case 2:
								{
									String descrElemContent = (String) pair.getValue();
									properties.setComments(descrElemContent);
								}
									break;
								case 3:
								{
									String subjElemContent = (String) pair.getValue();
									properties.setSubject(subjElemContent);
								}
									break;
								case 4:
								{
									String keywElemContent = (String) pair.getValue();
									properties.setKeywords(keywElemContent);
								}
									break;
								case 5:
								{
									String initCrCtt = (String) pair.getValue();
									properties.setAuthor(initCrCtt);
								}
									break;
								case 6:
								{
									String crtElemContent = (String) pair.getValue();
									properties.setLastSavedBy(crtElemContent);
								}
									break;
								case 7:
								{
									String printed = (String) pair.getValue();
								}
									break;
								case 8:
								{
									// creation-date arrives already as a DateTime value, unlike
									// date below, which is parsed from text.
									DateTime creation = TypeHelper.castTo(pair.getValue(), DateTime.class);
									((DocumentProperties) properties).setCreatedTime(creation.toDate());
								}
									break;
								case 9:
								{
									// The modification date is held as text and parsed with the
									// invariant culture, which is why writeMeta formats date as a
									// string.
									DateTime modified = DateTime.parseExact((String) pair.getValue(), CultureInfo.getInvariantCulture(), 16);
									((DocumentProperties) properties).setModifiedTime(modified.toDate());
								}
									break;
								case 10:
								{
									DateTime lastPrint = TypeHelper.castTo(pair.getValue(), DateTime.class);
									((DocumentProperties) properties).setLastPrinted(lastPrint.toDate());
								}
									break;
								case 11:
								{
									HyperlinkElement2 template = (HyperlinkElement2) pair.getValue();
								}
									break;
								case 12:
								{
									HyperlinkInfo reload = (HyperlinkInfo) pair.getValue();
								}
									break;
								case 13:
								{
									HyperlinkElement3 behaviour = (HyperlinkElement3) pair.getValue();
								}
									break;
								case 14:
								{
									String language = (String) pair.getValue();
								}
									break;
								case 15:
								{
									// The stored Long is narrowed to int, which undoes the
									// unsigned widening in writeMeta: 4294967295 comes back as -1.
									long cycles = ((Long) (pair.getValue())).intValue();
									properties.setRevisionNumber((int) cycles);
								}
									break;
								case 16:
								{
									((DocumentProperties) properties).setTotalEditingTime(TypeHelper.castTo(pair.getValue(), FileTime.class).copy());
								}
									break;
								case 17:
								{
									DocumentStatistics statistics = (DocumentStatistics) pair.getValue();
								}
									break;
								case 18:
								{
									UserDefinedMeta userMeta = (UserDefinedMeta) pair.getValue();
									// User-defined entries without a name are dropped, since the
									// name is the custom property key.
									if (!StringHelper.isNullOrEmpty(userMeta.getName()))
									{
										Object value = null;
										try
										{
											switch (userMeta.getValueType())
											{
												// Type 1 is numeric: '42' parses as the int 42,
												// while '4.5' fails the int parse and is read as a
												// float instead.
												case 1:
													int[] output = { 0 };
													boolean parsed = Int32Helper.tryParse(userMeta.getContent(), output);
													int intValue = output[0];
													if (parsed)
													{
														value = intValue;
													}
													else
													{
														value = SingleUtils.parse(userMeta.getContent(), CultureInfo.getInvariantNumberFormat());
													}
													break;
												case 2:
													value = DateTime.parseExact(userMeta.getContent(), CultureInfo.getInvariantCulture(),
															16).toDate();
													break;
												case 3:
													// Type 3 holds a duration as text, turned into a
													// FileTime by the same converter writeMeta uses to
													// format it.
													value = ColorValueConverter.parseDuration(userMeta.getContent()).copy();
													break;
												case 4:
													value = com.belvovio.signature.internal.c.a.s.ms.System.Boolean.parseBool(userMeta.getContent());
													break;
												default:
													// Any other type, including 5 for strings, keeps the
													// raw text.
													value = userMeta.getContent();
													break;
											}

										}
										catch (RuntimeException e)
										{
											// A value that fails to parse still survives as its
											// raw text instead of aborting the whole read.
											PptHelper.ignore(e);
											value = userMeta.getContent();
										}

										if (value != null)
										{
											((DocumentProperties) properties).setCustomProperty(userMeta.getName(), value);
										}
									}
								}
									break;
								default:
									throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(
											StringHelper.concat(new String[] { "Unknown element \"", pair.getName(),
													"\"" }));
							}

						}
					}
					finally
					{
						// The iterator is disposed when it supports disposal, even when an unknown
						// name throws in the middle of the loop.
						if (TypeHelper.isInstanceOf(enumerator, IDisposable.class))
						{
							((IDisposable) enumerator).dispose();
						}
					}
				}
			}
		}

		// Runs once after the whole stream is consumed, whether or not any meta was found.
		this.markChanged();
	}

	/**
	 * Lightweight saving of meta.
	 */
	final void writeMeta(IDocumentProperties properties)
	{
		// Paired with endParse at the end; root.writeXml uses getXmlWriter in between.
		beginParse();

		OfficeRootElement root = new OfficeRootElement();
		root.addMeta();
		// Empty or null text properties are left out entirely, so readMeta never sees them and
		// leaves those properties untouched.
		if (!StringHelper.isNullOrEmpty(properties.getNameOfApplication()))
		{
			root.getMeta().add(new NamedValue("generator", properties.getNameOfApplication()));
		}

		if (!StringHelper.isNullOrEmpty(properties.getTitle()))
		{
			root.getMeta().add(new NamedValue("title", properties.getTitle()));
		}

		if (!StringHelper.isNullOrEmpty(properties.getComments()))
		{
			root.getMeta().add(new NamedValue("description", properties.getComments()));
		}

		if (!StringHelper.isNullOrEmpty(properties.getSubject()))
		{
			root.getMeta().add(new NamedValue("subject", properties.getSubject()));
		}

		if (!StringHelper.isNullOrEmpty(properties.getKeywords()))
		{
			root.getMeta().add(new NamedValue("keyword", properties.getKeywords()));
		}

		if (!StringHelper.isNullOrEmpty(properties.getAuthor()))
		{
			root.getMeta().add(new NamedValue("initial-creator", properties.getAuthor()));
		}

		if (!StringHelper.isNullOrEmpty(properties.getLastSavedBy()))
		{
			root.getMeta().add(new NamedValue("creator", properties.getLastSavedBy()));
		}
		// Creation date, modification date, print date, revision and editing time are written
		// every time, even when they hold defaults.
		root.getMeta().add(new NamedValue("creation-date", ((DocumentProperties) properties)
				.getCreatedTime().toDate()));
		// Only date is stored as preformatted text with fractional seconds and a zone, which is
		// why readMeta parses it while creation-date and print-date are read as values.
		root.getMeta().add(new NamedValue("date", LongFormatter.format((
				((DocumentProperties) properties).getModifiedTime()).toDate(), "yyyy-MM-ddTHH:mm:ss.fffffffK")));

		root.getMeta().add(new NamedValue("print-date", ((DocumentProperties) properties).getLastPrinted()
				.toDate()));
		// Masking widens the int without sign extension, so a revision of -1 is written as
		// 4294967295.
		root.getMeta().add(new NamedValue("editing-cycles", properties.getRevisionNumber() & 0xFFFFFFFFL));
		root.getMeta().add(new NamedValue("editing-duration", ((DocumentProperties) properties)
				.getTotalEditingTime().copy()));
		if (properties.getCountOfCustomProperties() > 0)
		{
			// The count is read again on each pass; custom properties are addressed by index to
			// get a name, then by name to get the value.
			for (int i = 0; i < properties.getCountOfCustomProperties(); i++)
			{
				String name = properties.getCustomPropertyName(i);
				Object value = ((DocumentProperties) properties).getCustomProperty(name);
				if (!StringHelper.isNullOrEmpty(name) && (value != null))
				{
					UserDefinedMeta userMeta = new UserDefinedMeta();
					userMeta.setName(name);
					// Starts as the default duration; if it is still default after the parse
					// attempt below, the value is treated as a FileTime itself.
					FileTime valueAsDuration = FileTime.DEFAULT.copy();
					if (TypeHelper.isOfType(value, Boolean.class))
					{
						userMeta.setValueType(4);
						userMeta.setContent(StringHelper.escapeString((value.toString())));
					}
					else if (TypeHelper.isOfType(value, DateTime.class))
					{
						userMeta.setValueType(2);
						// Both date kinds are written to whole seconds without a zone, so
						// sub-second parts are lost.
						userMeta.setContent(TypeHelper.castTo(value, DateTime.class).format(
								"yyyy-MM-ddTHH:mm:ss"));
					}
					else if (TypeHelper.isOfType(value, Date.class))
					{
						userMeta.setValueType(2);
						userMeta.setContent(DateTime.fromDate((TypeHelper.castTo(value, Date.class)))
								.format("yyyy-MM-ddTHH:mm:ss"));
					}
					else
					{
						FileTime[] parsedDuration = { valueAsDuration };
						// A FileTime, or a string that FileTime.tryParse accepts, is stored as
						// type 3: a string that parses writes its parsed duration, and a FileTime
						// writes itself.
						boolean isTimespan = TypeHelper.isOfType(value, FileTime.class)
								|| (TypeHelper.isOfType(value, String.class) && FileTime.tryParse((String) value,
										parsedDuration));
						// Copies the parse result back so the equality test below can tell whether
						// tryParse produced a duration.
						parsedDuration[0].copyTo(valueAsDuration);
						if (isTimespan)
						{
							userMeta.setValueType(3);
							// a default parsed duration means the value itself is the duration
							if (FileTime.isEqual(valueAsDuration, FileTime.DEFAULT))
							{
								userMeta.setContent(ColorValueConverter.formatDuration(TypeHelper.castTo(value, FileTime.class)
										.copy()));
							}
							else
							{
								userMeta.setContent(ColorValueConverter.formatDuration(valueAsDuration.copy()));
							}
						}
						else
						{
							userMeta.setContent(value.toString());
							// Integer, Float and Double become type 1 and strings type 5; any
							// other object keeps its toString text with no value type set.
							if (TypeHelper.isOfType(value, Integer.class) || TypeHelper.isOfType(value, Float.class)
									|| TypeHelper.isOfType(value, Double.class))
							{
								userMeta.setValueType(1);
							}
							else if (TypeHelper.isOfType(value, String.class))
							{
								userMeta.setValueType(5);
							}
						}
					}

					root.getMeta().add(new NamedValue("user-defined", userMeta));
				}
			}
		}

		// The root is written under the document-meta name, the same element readMeta looks for.
		root.writeXml(null, getXmlWriter(), "document-meta");

		endParse();
	}

	/**
	 * Saves current element and writes enclosed metadata
	 */
	final void save(IDocumentProperties properties)
	{
		// Clearing first means writeMeta starts from an empty parent node rather than writing
		// alongside earlier content.
		getParentNode().clear();

		writeMeta(properties);
	}

	/**
	 * Initializes a new instance of the {@link OpenDocumentMetaSerializer} class.
	 * 
	 * @param mainPart
	 *            The mainPart.
	 * @param component
	 *            The component.
	 */
	public OpenDocumentMetaSerializer(ZipPart mainPart, PackageComponent component)
	{
		super(mainPart, component);
	}

	/**
	 * Initializes a new instance of the {@link OpenDocumentMetaSerializer} class.
	 * 
	 * @param mainPart
	 *            The main part.
	 * @param context
	 *            The context.
	 */
	public OpenDocumentMetaSerializer(ZipPart mainPart, OdpSerializationContext context)
	{
		super(mainPart, context);
	}

	/**
	 * Table order defines the case numbers in readMeta; inserting or reordering a name shifts
	 * every later case to the wrong setter.
	 */
	private static final KeywordTable KNOWN_NAMES = new KeywordTable("generator", "title", "description", "subject",
			"keyword", "initial-creator", "creator", "printed-by", "creation-date", "date", "print-date", "template",
			"auto-reload", "hyperlink-behaviour", "language", "editing-cycles", "editing-duration",
			"document-statistic", "user-defined");
}
