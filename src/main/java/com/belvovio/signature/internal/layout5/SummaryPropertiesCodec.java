package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.internal.CompoundStorage;
import com.belvovio.signature.internal.layout5.internal.DataStream;
import com.belvovio.signature.internal.layout5.internal.DateTime;
import com.belvovio.signature.internal.layout5.internal.IntStringMap;
import com.belvovio.signature.internal.layout5.internal.LookupMap;
import com.belvovio.signature.internal.layout5.internal.MemoryDataStream;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.layout5.internal.PropertyEntry;
import com.belvovio.signature.internal.layout5.internal.PropertyList;
import com.belvovio.signature.internal.layout5.internal.PropertySection;
import com.belvovio.signature.internal.layout5.internal.PropertySetStream;
import com.belvovio.signature.internal.layout5.internal.StringSwitch;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.layout5.internal.TextUtil;
import com.belvovio.signature.internal.layout5.internal.TimeSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for reading and writing SummaryInformation and DocumentSummaryInformation properties.
 */
final class SummaryPropertiesCodec
{

	SummaryPropertiesCodec()
	{
	}
	
	SummaryPropertiesCodec(IWarningCallback warningCallback)
	{
		this.warningCallback = warningCallback;
	}
	
	/**
	 * Reads properties from the SummaryInformation and DocumentSummaryInformation streams.
	 */
	void readFromStorage(CompoundStorage storage, BuiltInDocumentProperties builtInProps, CustomDocumentProperties customProps) throws Exception
	{
		DataStream summaryStream = storage.getStream("\u0005SummaryInformation");
		DataStream docSummaryStream = storage.getStream("\u0005DocumentSummaryInformation");
	
		readFromStreams(summaryStream, docSummaryStream, builtInProps, customProps);
	}
	
	/**
	 * Reads properties from the specified streams.
	 */
	void readFromStreams(DataStream summaryStream, DataStream docSummaryStream, BuiltInDocumentProperties builtInProps,
		CustomDocumentProperties customProps) throws Exception
	{
		this.builtInProps = builtInProps;
		this.customProps = customProps;

		readSummaryStream(summaryStream);
		readDocSummaryStream(docSummaryStream);
	}

    private void readSummaryStream(DataStream  stream) throws Exception
    {
        if (stream == null || stream.getLength() == 0)
            return;

        PropertySetStream  propertySet  = new PropertySetStream (stream, 1);
	
        if (propertySet.getSections().size() == 0)
            return;

        PropertyList  section = propertySet.getSections().get(0).getProperties();
        for (int sectionId = 0; sectionId < section.getCount(); sectionId++)
        {
            PropertyEntry  sectionProperty = section.get(sectionId);

            switch (sectionProperty.getId())
            {
                case 0x02:
                case 0x03:
                case 0x04:
                case 0x05:
                case 0x06:
                case 0x07:
                case 0x08:
                case 0x12:
                    int propertyId = sectionProperty.getId();
                    setPropertyIfType(summaryIdMap.getString(propertyId), sectionProperty.getValue(), 
						4);
                    break;

                case 0x01:
                    break;

                case 0x09: // last revision number
                    if (sectionProperty.getValue() instanceof String )
                    {
                        int revisionNumber = NumberParser.tryParseInt((String ) sectionProperty.getValue());
                        if (revisionNumber != Integer.MIN_VALUE)
                            setPropertyIfType("RevisionNumber", revisionNumber, 3);
                        else
                            warn("Invalid revision number.");
                    }
                    break;

                case 0x0A: // total editing time
                    if (!(sectionProperty.getValue() instanceof DateTime))
                    {
                        warn("Invalid DateTime property, ignored.");
                        break;
                    }

                    DateTime dateTime = (DateTime) sectionProperty.getValue();
                    setPropertyIfType("TotalEditingTime", convertEditingTime(dateTime), 
						3);
                    break;

                case 0x0B: // date last printed
                case 0x0C: // date created
                case 0x0D: // date last saved
                    propertyId = sectionProperty.getId();
                    setPropertyIfType(summaryIdMap.getString(propertyId), sectionProperty.getValue(), 
						1);
                    break;

                case 0x0E: // page count
                case 0x0F: // word count
                case 0x10: // character count
                case 0x13: // security
                    propertyId = sectionProperty.getId();
                    setPropertyIfType(summaryIdMap.getString(propertyId), sectionProperty.getValue(), 
						3);
                    break;
		
                case 0x11:		
					warn("Unsupported document property 0x{0:x4}, ignored.", sectionProperty.getId());
                    break;

                default:
					warn("Unsupported document property 0x{0:x4}, ignored.", sectionProperty.getId());
                    break;
            }
        }        
    }

    private  void readDocSummaryStream(DataStream  stream) throws Exception
    {
        if (stream == null || stream.getLength() == 0)
            return;

        PropertySetStream  propertySet  = new PropertySetStream (stream, 2);

        for (PropertySection  section : propertySet.getSections())
        {
            if (section.getFormatId().equals(PropertySection.DOC_SUMMARY_FORMAT_ID))
                readPropertySection(section.getProperties());
            else
                readCustomSection(section.getProperties());
        }

        // If the Title property holds the default title, use the first of the titles of parts instead.
        if (builtInProps.contains("Title")
            && StringUtil.areEqual(builtInProps.getTitle(), 
				PropertySection.DEFAULT_TITLE))
        {
            if (builtInProps.getTitlesOfParts().length > 0)
                builtInProps.setTitle(builtInProps.getTitlesOfParts()[0]);
        }

        // When document summary property 0x16 is not set, the hyperlink data read from _PID_HLINKS is discarded.
        if (!isFlagSet)
            builtInProps.hyperlinkTable = null;
    }

    private  void readPropertySection(PropertyList section)
    {
        for (int sectionId = 0; sectionId < section.getCount(); sectionId++)
        {
            PropertyEntry  sectionProperty = section.get(sectionId);

            switch (sectionProperty.getId())
            {
                case 0x02:
                case 0x0E:
                case 0x0F:
                case 0x1A:
                case 0x1B:
                case 0x1C:
                case 0x1D:
                    int propertyId = sectionProperty.getId();
                    setPropertyIfType(docSummaryIdMap.getString(propertyId), sectionProperty.getValue(), 
					4);
                    break;

                case 0x04:
                case 0x05:
                case 0x06:
                case 0x11:
                case 0x17:
                    propertyId = sectionProperty.getId();
                    setPropertyIfType(docSummaryIdMap.getString(propertyId), sectionProperty.getValue(), 
					3);
                    break;

                case 0x01:
                case 0x14:
                    break;

                case 0x0C:
                    setPropertyIfType("HeadingPairs", sectionProperty.getValue(), 
					6);
                    break;

                case 0x0D:
                    setPropertyIfType("TitlesOfParts", sectionProperty.getValue(),
					5);
                    break;

                case 0x10:
                    setPropertyIfType("LinksUpToDate", sectionProperty.getValue(),
					0);
                    break;

                case 0x15:
					warn("Unsupported document property 0x{0:x4}, ignored.", sectionProperty.getId());
                    break;

                case 0x16:
                    isFlagSet = (Boolean) sectionProperty.getValue();
                    break;

                case 0x03:
                case 0x07:
                case 0x08:
                case 0x09:
                case 0x0B:
					warn("Unsupported PowerPoint property 0x{0:x4}, ignored.", sectionProperty.getId());
                    break;

                case 0x13:
					warn("Unsupported document property 0x{0:x4}, ignored.", sectionProperty.getId());
                    break;

                default:
					warn("Unsupported document property 0x{0:x4}, ignored.", sectionProperty.getId());
                    break;
            }
        }        
    }

    private void setPropertyIfType(String name, Object value, int expectedType)
    {
        int propertyType = DocumentProperty.getPropertyType(value);
        if (propertyType == expectedType)
            builtInProps.setInternal(name, value);
    }

    private void readCustomSection(PropertyList section) throws Exception
    {
        LookupMap<Integer, DocumentProperty> linkTargets = new LookupMap<Integer, DocumentProperty>();
        HashMap<Integer, String> linkSources = new HashMap<Integer, String>();

        for (int sectionId = 0; sectionId < section.getCount(); sectionId++)
        {
            PropertyEntry  sectionProperty = section.get(sectionId);

            if ("_PID_LINKBASE".equals(sectionProperty.getName()))
            {
                if (sectionProperty.getValue() instanceof byte[])
                {
                    byte[]  value = (byte[]) sectionProperty.getValue();
                    // Exclude the trailing zero character from the string.
                    builtInProps.setHyperlinkBase(TextEncoding.getUnicode().
                        getString(value, 0, value.length - 2));
                }
                else if (sectionProperty.getValue() instanceof String)
                    builtInProps.setHyperlinkBase((String)sectionProperty.getValue());
            }
            else if ((sectionProperty.getId() & 0x1000000) != 0)
            {
                // This is a link source.
                int linkId = sectionProperty.getId() & ~0x1000000;
                if (sectionProperty.getValue() instanceof String)
                    linkSources.put(linkId, (String)sectionProperty.getValue());
            }
            else
            {
                String propertyName = sectionProperty.getName();
                if (!TextUtil.isNotEmpty(propertyName))
                {
                    warn("Document property without name found, ignored.");
                    continue;
                }

                if ("_PID_HLINKS".equals(propertyName))
                {
                    byte[]  value = ObjectUtil.castOrNull(sectionProperty.getValue(), byte[].class);
                    if (value != null)
                        builtInProps.hyperlinkTable = new StringTable(value);
                    else
                        warn("Invalid _PID_HLINKS property, ignored.");
                }
                else
                {
                    DocumentProperty property = customProps.addInternal(propertyName, sectionProperty.getValue());
					linkTargets.set(sectionProperty.getId(), property);
                }
            }
        }

        // Now we know which links are connected to which targets.
        for (Map.Entry<Integer, String>  linkSource : linkSources.entrySet())
        {
            DocumentProperty  linkProperty = linkTargets.get(linkSource.getKey());
            // The link target may be missing.
            if (linkProperty != null)
                linkProperty.setLinkSource(linkSource.getValue());
        }        
    }

    /**
     * Writes the built-in properties to SummaryInformation and DocumentSummaryInformation streams.
     */
    void writeBuiltInProperties(BuiltInDocumentProperties builtInProps, CustomDocumentProperties customProps, CompoundStorage storage) throws Exception
    {
        this.builtInProps = builtInProps;
        this.customProps = customProps;

        PropertySetStream  summaryStream;
        PropertySetStream  docSummaryStream;

        summaryStream = new PropertySetStream ();
        summarySection = new PropertySection(PropertySection.SUMMARY_FORMAT_ID, 1200);
        summaryStream.getSections().add(summarySection);

        docSummaryStream = new PropertySetStream ();
        docSummarySection = new PropertySection(PropertySection.DOC_SUMMARY_FORMAT_ID, 1200);
        docSummaryStream.getSections().add(docSummarySection);
        // Add the user property section, it will be saved only if it has properties in it.
        userSection = new PropertySection(PropertySection.USER_DEFINED_FORMAT_ID, 1200);
        docSummaryStream.getSections().add(userSection);
        nextPropertyId = 2;
        writeBuiltInProperties();
        writeCustomProperties();

        // Delete the user property section if empty. This section is optional.
        if (userSection.getProperties().getCount() == 0)
            docSummaryStream.getSections().remove(userSection);

        MemoryDataStream  stream;

        stream = new MemoryDataStream ();
        summaryStream.writeTo(stream);
        storage.setStream("\u0005SummaryInformation", stream);

        stream = new MemoryDataStream ();
        docSummaryStream.writeTo(stream);
        storage.setStream("\u0005DocumentSummaryInformation", stream);
    }

    private void writeBuiltInProperties()
    {
        // Document summary property 0x0B is always written as false.
        addDocSummaryProperty(0x0B, false);

        // Write out the values of all built in properties.
        for (DocumentProperty srcProperty : builtInProps)
        {
            switch (builtInNames.indexOf(srcProperty.getName()))
            {
                case 0: // Document.Title:
                case 1: // Document.Subject:
                case 2: // Document.Author:
                case 3: // Document.Keywords:
                case 4: // Document.Comments:
                case 5: // Document.Template:
                case 6: // Document.LastSavedBy:
                case 7: // Document.LastPrinted:
                case 8: // Document.CreateTime:
                case 9: // Document.LastSavedTime:
                case 10: // Document.Pages:
                case 11: // Document.Words:
                case 12: // Document.Characters:
                case 13: // Document.Security:
                case 14: // Document.NameOfApplication:
                {
                    String propertyName = srcProperty.getName();
                    addSummaryProperty(summaryIdMap.getInt(propertyName), srcProperty.getRawValue());
                    break;
                }
                case 15: // Document.RevisionNumber:
                {
                    addSummaryProperty(0x09, srcProperty.getRawValue().toString());
                    break;
                }
                case 16: // Document.TotalEditingTime:
                {
                    addSummaryProperty(0x0A, editingTimeToDateTime((Integer)srcProperty.getRawValue()));
                    break;
                }
                case 17: // Document.Category:
                case 18: // Document.Bytes:
                case 19: // Document.Lines:
                case 20: // Document.Paragraphs:
                case 21: // Document.HeadingPairs:
                case 22: // Document.TitlesOfParts:
                case 23: // Document.Manager:
                case 24: // Document.Company:
                case 25: // Document.LinksUpToDate:
                case 26: // Document.CharactersWithSpaces:
                case 27: // Document.Version:
                case 28: // Document.ContentStatus:
                case 29: // Document.ContentType:
                case 30: // Document.Language:
                case 31: // Document.DocumentVersion:
                {
                    Object value =
                        (srcProperty.getLinkedContent() == null)
                            ? srcProperty.getRawValue()
                            : DocumentProperty.getDefaultValue(srcProperty.getType());
                    String propertyName = srcProperty.getName();
                    addDocSummaryProperty(docSummaryIdMap.getInt(propertyName), value);
                    break;
                }
                case 32: // Document.HyperlinkBase:
                {
                    // Write out the hyperlink base as a custom property.
                    String  value = srcProperty.getRawValue().toString();
                    // Don't bother storing an empty (or null) base hyperlink.
                    if (TextUtil.isNotEmpty(value))
                    {
                        // Convert the base hyperlink to a Unicode byte array including the zero terminator.
						byte[]  linkBase = new byte[(value.length() << 1) + 2];
						TextEncoding.getUnicode().getBytes(value, 0, value.length(), linkBase, 0);
                        addUserProperty("_PID_LINKBASE", linkBase);
                    }
                    break;
                }
                case 33: // Document.Thumbnail:
                    MergeUtil.warn(warningCallback, 10, "Thumbnail property is not supported in DOC " +
						"format by Aspose.Words.");
                    break;
                default:
                    throw new IllegalStateException("Unknown built-in property encountered.");
            }
        }     
    }

    private void addSummaryProperty(int propertyId, Object value)
    {
        summarySection.getProperties().add(
            new PropertyEntry (propertyId, null, value));
    }

    private void addDocSummaryProperty(int propertyId, Object value)
    {
		docSummarySection.getProperties().add(
            new PropertyEntry (propertyId, null, value));
    }

    private int addUserProperty(String name, Object value)
    {
        int id = nextPropertyId++;
        userSection.getProperties().add(
            new PropertyEntry (id, name, value));
        return id;
    }

    private void writeCustomProperties()
    {
        for (DocumentProperty property : customProps)
        {
            int propertyId = addUserProperty(property.getName(), property.getRawValue());

            // If the property has a link source, write it into the section as well.
            if (TextUtil.isNotEmpty(property.getLinkSource()))
            {
                // The link source entry carries the id of the property it belongs to.
                int targetId = propertyId | 0x1000000;
                userSection.getProperties().add(
                    new PropertyEntry (targetId, null, property.getLinkSource()));
            }
        }
    }

    private static int convertEditingTime(DateTime value)
    {
        // Total editing time is stored as a date relative to a base date (1601/1/1).

        if (DateTime.areEqual(value, DateTime.MIN_VALUE))
            return 0;

        TimeSpan delta = DateTime.subtract(value, baseDateTime);
        // Total editing time is measured in minutes.
        double timeSpan = delta.getTotalMinutes();

		if (timeSpan <= 0.0 || timeSpan >= Integer.MAX_VALUE)
            return 0;

        return (int)timeSpan;
    }

    private static DateTime editingTimeToDateTime(int value)
    {
        // Total editing time is stored as a date relative to a base date (1601/1/1).

        if (value == 0)
            return DateTime.MIN_VALUE;
		       
        TimeSpan time = TimeSpan.fromMinutes(value);
        return DateTime.add(baseDateTime, time);
    }

    private void warn(String warningText, Object ... args)
    {
		MergeUtil.warnFormat(warningCallback, 10, warningText, args);
    }

    /**
     * Value of document summary property 0x16.
     */
    private boolean isFlagSet;

    /**
     * Number of the next user property to generate.
     */
    private int nextPropertyId;
    private BuiltInDocumentProperties builtInProps;
    private CustomDocumentProperties customProps;
    private PropertySection summarySection;
    private PropertySection docSummarySection;
    private PropertySection userSection;

    private IWarningCallback warningCallback;
    private static DateTime baseDateTime = new DateTime(1601, 1, 1);
    private static IntStringMap docSummaryIdMap = new IntStringMap();
    private static IntStringMap summaryIdMap = new IntStringMap();

    static
    {
        docSummaryIdMap.add(0x17, "Version");
        docSummaryIdMap.add(0x11, "CharactersWithSpaces");
        docSummaryIdMap.add(0x02, "Category");
        docSummaryIdMap.add(0x04, "Bytes");
        docSummaryIdMap.add(0x05, "Lines");
        docSummaryIdMap.add(0x06, "Paragraphs");
        docSummaryIdMap.add(0x0C, "HeadingPairs");
        docSummaryIdMap.add(0x0D, "TitlesOfParts");
        docSummaryIdMap.add(0x0E, "Manager");
        docSummaryIdMap.add(0x0F, "Company");
        docSummaryIdMap.add(0x10, "LinksUpToDate");
        docSummaryIdMap.add(0x1B, "ContentStatus");
        docSummaryIdMap.add(0x1A, "ContentType");
        docSummaryIdMap.add(0x1C, "Language");
        docSummaryIdMap.add(0x1D, "DocumentVersion");

        summaryIdMap.add(0x02, "Title");
        summaryIdMap.add(0x03, "Subject");
        summaryIdMap.add(0x04, "Author");
        summaryIdMap.add(0x05, "Keywords");
        summaryIdMap.add(0x06, "Comments");
        summaryIdMap.add(0x07, "Template");
        summaryIdMap.add(0x08, "LastSavedBy");
        summaryIdMap.add(0x0B, "LastPrinted");
        summaryIdMap.add(0x0C, "CreateTime");
        summaryIdMap.add(0x0D, "LastSavedTime");
        summaryIdMap.add(0x0E, "Pages");
        summaryIdMap.add(0x0F, "Words");
        summaryIdMap.add(0x10, "Characters");
        summaryIdMap.add(0x13, "Security");
        summaryIdMap.add(0x12, "NameOfApplication");
    }

    // Names of the built in properties, in the order used when writing them out.
	private static final StringSwitch builtInNames = new StringSwitch(new String[]
    {
        "Title",
        "Subject",
        "Author",
        "Keywords",
        "Comments",
        "Template",
        "LastSavedBy",
        "LastPrinted",
        "CreateTime",
        "LastSavedTime",
        "Pages",
        "Words",
        "Characters",
        "Security",
        "NameOfApplication",
        "RevisionNumber",
        "TotalEditingTime",
        "Category",
        "Bytes",
        "Lines",
        "Paragraphs",
        "HeadingPairs",
        "TitlesOfParts",
        "Manager",
        "Company",
        "LinksUpToDate",
        "CharactersWithSpaces",
        "Version",
        "ContentStatus",
        "ContentType",
        "Language",
        "DocumentVersion",
        "HyperlinkBase",
        "Thumbnail"
    });

}
