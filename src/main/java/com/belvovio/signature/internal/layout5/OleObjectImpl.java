package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.CompoundStorage;
import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.OleStorage;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

class OleObjectImpl implements OleEmbedding2
{
    private int objectId;
    private OleStorage compoundFile;
    private static PatternMatcher endMarkerPattern = new PatternMatcher("^M  END$", 74);

    OleObjectImpl(OleStorage compoundFile)
    {
        this(UniqueIdGenerator.generateCandidate(), compoundFile);
    }

    OleObjectImpl(int objectId, OleStorage compoundFile)
    {
        this.compoundFile = compoundFile;
        this.objectId = objectId;
    }

    final String readNativeDataAsString() throws Exception
    {
        if (!hasNativeData())
        {
            return "";
        }
        BaseReader reader;
        return LevelHelper.readString(reader = openNativeStream());
    }

    private String mapLegacyExtension(String extension)
    {
        if (isOoxmlExtension(extension))
        {
            OleObjectImpl ole = this;
            if (compoundFile != null)
            {
                OleObjectImpl ole1 = this;
                if (compoundFile.hasEntry("Workbook"))
                {
                    return ".xls";
                }
                OleObjectImpl ole2 = this;
                if (compoundFile.hasEntry("WordDocument"))
                {
                    return ".doc";
                }
                OleObjectImpl ole3 = this;
                if (compoundFile.hasEntry("PowerPoint Document"))
                {
                    return ".ppt";
                }
                OleObjectImpl ole4 = this;
                if (compoundFile.hasEntry("VisioDocument"))
                {
                    return ".vsd";
                }
            }
        }
        return extension;
    }

    private static boolean isOoxmlExtension(String extension)
    {
        if (".xlsx".equals(extension) || ".docx".equals(extension) || ".pptx".equals(extension) || ".vsdx".equals(extension))
        {
            return true;
        }
        return false;
    }

    private String getAttachmentExtension(String programId) throws Exception
    {
        if (StringUtil.equalsWith(programId, "MailMsgAtt", StringComparison.ORDINAL) || StringUtil.equalsWith(programId, "Outlook.MsgAttach", StringComparison.ORDINAL))
        {
            return ".msg";
        }
        if (StringUtil.equalsWith(programId, "Outlook.FileAttach", StringComparison.ORDINAL))
        {
            OleObjectImpl ole = this;
            OleFileLookup lookup;
            if ((lookup = OleFileLookup.find(compoundFile)) != null && StringUtil2.isKnownExtension(lookup.getExtensionHint()))
            {
                return lookup.getExtensionHint();
            }
        }
        return "";
    }

    @Override
    public String getName() throws Exception
    {
        OcxNameProperty property;
        if ((property = OcxNameProperty.readOcxName(compoundFile)) == null)
            return null;
        return property.getValue();
    }

    @Override
    public OleObjectImpl getOleObject()
    {
        return this;
    }

    @Override
    public String getClsidInternal()
    {
        return compoundFile.getClsid().toString();
    }

    @Override
    public int getId()
    {
        return objectId;
    }

    @Override
    public void setId(int newId)
    {
        objectId = newId;
    }

    @Override
    public String getExtensionForUser(String programId) throws Exception
    {
        if (!StringUtil.isNullOrEmpty(programId))
        {
            String localExtension;
            if (StringUtil2.isKnownExtension(localExtension = mapLegacyExtension(OfficeFileFormat.getByProgId(programId).dotExtension)))
                return localExtension;
            String result;
            if (!StringUtil.isNullOrEmpty(result = getAttachmentExtension(programId)))
                return result;
        }
        String dataString;
        if (!StringUtil.isNullOrEmpty(dataString = readNativeDataAsString()))
        {
            return ExtensionMapper.getExtension(dataString).toLowerCase();
        }
        OleObjectImpl ole = this;
        return OfficeFileFormat.getExtensionForClassId(compoundFile.getClsid());
    }

    @Override
    public String getFileNameForUser() throws Exception
    {
        OleFileLookup lookup;
        if ((lookup = OleFileLookup.find(compoundFile)) != null)
            return lookup.getFileName();
        return ExtensionMapper.toFileName(readNativeDataAsString());
    }

    @Override
    public void saveForUser(XmlInput output, ShapeAttributeAccessor shape) throws Exception
    {
        String progId = (String)shape.fetchShapeAttr(4113);
        if (hasNativeData())
        {
            saveNativeData(output, progId);
            return;
        }
        saveObjectData(output, progId);
    }

    @Override
    public boolean isForms2OleControlInternal()
    {
        return OleControl.isForms2ClsId(getClsidInternal());
    }

    private void saveNativeData(XmlInput output, String progId) throws Exception
    {
        if (StringUtil2.equalsValue(progId, "ISISServer") && writeRtfContents(output))
            return;
        BaseReader reader;
        if ((reader = openNativeStream()) == null)
            return;
        SymbolTableHeader header;
        if ((header = new SymbolTableHeader(reader)).version == 2)
        {
            switch (header.formatType)
            {
                case 1:
                    return;
                case 3:
                    {
                        byte[] numArray = new byte[header.stringIndex];
                        reader.read(numArray, 0, numArray.length);
                        output.write(numArray, 0, numArray.length);
                        return;
                    }
                default:
                    return;
            }
        }
        // Skip the 4-byte size prefix of the native data.
        getNativeStream().seek(4);
        ObjectUtil.copyTo(getNativeStream(), output);
    }

    private BaseReader openNativeStream() throws Exception
    {
        hasNativeData();
        if (getNativeStream().getLength() == 0)
        {
            return null;
        }
        getNativeStream().seek(0);
        return new BaseReader(getNativeStream(), TextEncoding.forCodePage(1251));
    }

    private void saveObjectData(XmlInput output, String progId) throws Exception
    {
        hasNativeData();
        if (compoundFile == null)
            return;
        OfficeFileFormat format = OfficeFileFormat.getByProgId(progId);
        MemoryStream2 workbook = null;
        OleStorage storage = null;
        if (StringUtil.equalsWith(progId, "Excel.Sheet.8", StringComparison.ORDINAL))
        {
            MemoryStream2 workbook1;
            LevelHelper.processStream(workbook1 = compoundFile.getStream("Workbook"));
        }
        else if (OleObjectImpl.isExcelProgId(progId))
        {
            if (compoundFile.hasEntry("Package"))
            {
                if ("Excel.SheetBinaryMacroEnabled.12".equals(progId))
                {
                    workbook = compoundFile.getStream("Package");
                }
                else
                {
                    workbook = new MemoryStream2();
                    LevelHelper.copyStream(compoundFile.getStream("Package"), workbook);
                }
            }
            else if (compoundFile.hasEntry("Workbook"))
            {
                LevelHelper.processStream(compoundFile.getStream("Workbook"));
            }
        }
        else if (format.kind == 4)
        {
            workbook = compoundFile.getStream("Package");
        }
        else if (format.kind == 5)
        {
            workbook = compoundFile.getStream("EmbeddedOdf");
        }
        else if (StringUtil.equalsWith(progId, "Outlook.FileAttach", StringComparison.ORDINAL))
        {
            workbook = compoundFile.getStream("AttachContents");
        }
        else if (!StringUtil.equalsWith(progId, "AcroExch.Document", StringComparison.ORDINAL) && !StringUtil.equalsWith(progId, "Acrobat.Document", StringComparison.ORDINAL))
        {
            if (StringUtil.equalsWith(progId, "MailMsgAtt", StringComparison.ORDINAL) || StringUtil.equalsWith(progId, "Outlook.MsgAttach", StringComparison.ORDINAL))
            {
                storage = compoundFile.getStorage("MAPIMessage");
            }
            else if (StringUtil.equalsWith(progId, "ISISServer", StringComparison.ORDINAL) && writeRtfContents(output))
            {
                return;
            }
        }
        else
        {
            workbook = compoundFile.getStream("CONTENTS");
        }
        if (workbook != null)
        {
            workbook.seek(0);
            ObjectUtil.copyTo(workbook, output);
            return;
        }
        OleObjectImpl.writeCompoundFile(output, storage != null ? storage : compoundFile);
    }

    // Writes the CONTENTS text up to the end marker line, including its line break.
    private boolean writeRtfContents(XmlInput output) throws Exception
    {
        MemoryStream2 contents;
        if ((contents = compoundFile.getStream("CONTENTS")) == null)
        {
            return false;
        }
        byte[] rawContents = contents.toArray();
        TextEncoding encoding;
        String text = (encoding = TextEncoding.getDefault()).decode(rawContents, 4, (int)contents.getLength() - 4);
        Match2 match;
        if (!(match = endMarkerPattern.match(text)).isSuccess())
        {
            return false;
        }
        int endIndex;
        if ((endIndex = match.getIndex() + match.getLength()) < text.length())
        {
            endIndex++;
        }
        if (text.charAt(endIndex - 1) == '\r' && endIndex < text.length() && text.charAt(endIndex) == '\n')
        {
            endIndex++;
        }
        byte[] encoded = encoding.encode(text.substring(0, endIndex + 0));
        output.write(encoded, 0, encoded.length);
        return true;
    }

    private static boolean isExcelProgId(String progId)
    {
        if (StringUtil.equalsWith(progId, "Excel.Sheet.12", StringComparison.ORDINAL) || StringUtil.equalsWith(progId, "Excel.SheetBinaryMacroEnabled.12", StringComparison.ORDINAL) || StringUtil.equalsWith(progId, "Excel.SheetMacroEnabled.12", StringComparison.ORDINAL) || StringUtil.equalsWith(progId, "Excel.Template", StringComparison.ORDINAL) || StringUtil.equalsWith(progId, "Excel.Template.MacroEnabled", StringComparison.ORDINAL))
        {
            return true;
        }
        return false;
    }

    private static void writeCompoundFile(XmlInput output, OleStorage compoundFile) throws Exception
    {
        CompoundStorage writer;
        (writer = new CompoundStorage(compoundFile)).writeTo(output);
    }

    final MemoryStream2 getMetaFile()
    {
        return compoundFile.getStream("\u0003META");
    }

    final MemoryStream2 getPicFile()
    {
        return compoundFile.getStream("\u0003PIC");
    }

    final boolean hasNativeData()
    {
        if (getNativeStream() != null)
            return true;
        return false;
    }

    final OleStorage getCompoundFile()
    {
        return compoundFile;
    }

    private MemoryStream2 getNativeStream()
    {
        return compoundFile.getStream("\u0001Ole10Native");
    }
}
