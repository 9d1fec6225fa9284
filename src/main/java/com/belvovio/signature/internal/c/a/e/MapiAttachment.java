/*
 * Holds the MAPI properties of one attachment and turns them back into file content or an embedded
 * message. Each constructor seeds the property collection through one init path: raw bytes with
 * one name, raw bytes with separate long and display names, or a whole MapiMessage saved as EML
 * into an object property. Readers such as getFileName, getDisplayName and writeContent read those
 * properties back. When a parent item is set, it supplies the code page, the size passed to
 * tag-based string reads, a fallback for property lookup and named-property resolution, and the
 * target for named-property writes in setProperty.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.b.ArrayCopier;
import com.belvovio.signature.internal.c.a.e.internal.b.Guid;
import com.belvovio.signature.internal.c.a.e.internal.b.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.hu.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.Array;
import com.belvovio.signature.internal.c.a.e.system.BitConverter;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericCollection;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.e.system.io.Stream;

public class MapiAttachment extends MapiPropertyContainer
{
    /**
     * Leaves the property collection empty and fileName, parentItem and safeFileName null; copy()
     * fills it directly.
     */
    MapiAttachment()
    {

    }

    /**
     * codePage is assigned before initFromBytes runs, and name is used both as the display name
     * and as the source of the short and long file names.
     */
    MapiAttachment(String name, byte[] data, int renderPosition, int messageCodePage, boolean isEnhanced,
                   int codePage)
    {
        this();
        this.codePage = codePage;
        initFromBytes(name, data, renderPosition, messageCodePage, isEnhanced);

    }

    /**
     * Does not assign codePage, and stores the long name and the display name under different tags
     * instead of deriving one from the other.
     */
    MapiAttachment(String longFileName, String displayName, byte[] data, int renderPosition, int messageCodePage,
                   boolean isEnhanced)
    {
        this();
        initFromNamedBytes(longFileName, displayName, data, renderPosition, messageCodePage, isEnhanced);

    }

    /**
     * attachedMessage is checked before its code page is read, and fileName is kept in the field
     * so getLongFileName can return it when no tag-based read applies.
     */
    MapiAttachment(String fileName, MapiMessage attachedMessage, int renderPosition, int messageCodePage,
                   boolean isEnhanced)
    {
        this();
        ArgumentChecks.requireNonNull(attachedMessage, zbla.a(new byte[]{}));

        this.fileName = fileName;

        codePage = attachedMessage.codePage;

        initFromMessage(fileName, attachedMessage, renderPosition, messageCodePage, isEnhanced);
    }

    /**
     Gets attached file extension.
     @return Attached file extension.
    */
    public final String getExtension()
    {
        // Returns the value setFileNames writes as a dot followed by the last split piece of the
        // name.
        return getStringAuto(922943518L);
    }

    /**
     Gets file name.
     @return File name.
    */
    public final String getFileName()
    {
        // A positive size from the parent switches to a sized tag read; for example, with no
        // parent the size is 0 and getStringAuto is used.
        int snSize = getSourceSize();
        if (snSize > 0)
            return getStringByTag(923009054L, snSize);
        else
            return getStringAuto(923009054L);
    }

    /**
     Gets the long file name.
     @return Long file name.
    */
    public final String getLongFileName()
    {
        // Without a positive source size this returns the fileName field, not a stored property;
        // that field is set by the message constructor, setFileNames and addProperty.
        int snSize = getSourceSize();
        if (snSize > 0)
            return getStringByTag(923205662L, snSize);
        else
            return fileName;
    }

    /**
     Gets attachment display name.
     @return Display name.
    */
    public final String getDisplayName()
    {
        int snSize = getSourceSize();
        if (snSize > 0)
            return getStringByTag(805371934L, snSize);
        else
            return getStringAuto(805371934L);
    }

    public final String getContentId()
    {
        return getStringAuto(923664414L);
    }

    /**
     Returns the attachment data as a byte array (if no data is available - returns NULL).
     @return Returns the attachment data, if no data is available - returns NULL.
    */
    public final byte[] getBinaryData()
    {
        // Only the byte-array constructors store this value, so it is null for message
        // attachments, and writeContent then uses the embedded object.
        return getBinaryValue(922812674L);
    }

    public final Object getContent()
    {
        // Builds one stream per variable-length property, named by the formatted tag, then adds
        // the stream made from the whole collection.
        PropertyStorage storage = new PropertyStorage();

        for (MapiProperty property : (IGenericCollection<MapiProperty>) getPropertyCollection().getItems())
        {
            // Fixed-length properties get no stream of their own here; they reach the output only
            // through the property stream added at the end.
            if (!property.isVariableLength())
                continue;

            String descriptor = StringHelper.format(zbla.a(new byte[]{}),
                new Object[]{Long.valueOf(property.getPropertyTag())});

            switch ((int)(property.getPropertyTag() & 0x0000FFFFL))
            {
            case 0x1102: // multi-valued binary
                MemoryStream bai = new MemoryStream();
                try
                {
                    // index counts only entries that cast to byte[], so the per-value stream names
                    // stay consecutive even when other entries are skipped.
                    int index = 0;
                    for (Object obj : property.getValues())
                    {
                        byte[] arr = TypeCast.as(obj, byte[].class);
                        if (arr != null)
                        {
                            // Each value adds an 8-byte record to the lengths stream, its length
                            // in the first 4 bytes and zeros after it; three values give a 24-byte
                            // stream.
                            byte[] ss = new byte[8];
                            ArrayCopier.copy(Array.wrap(BitConverter.getBytesInt32(arr.length)), 0, Array.wrap(ss), 0,
                                4);
                            bai.write(ss, 0, ss.length);
                            storage.addStream(
                                StringHelper.format(zbla.a(new byte[]{}), new Object[]{descriptor, Integer.valueOf(index)}),
                                new MemoryStream(arr));
                            index++;
                        }
                    }

                    // The lengths stream is added under the bare descriptor only after all
                    // per-value streams.
                    storage.addStream(descriptor, new MemoryStream(bai.toArray()));
                }
                finally
                {
                    // Disposal sits in finally so the buffer is released even when a write or
                    // addStream throws.
                    if (bai != null)
                        bai.dispose();
                }

                break;
            default:
                // Any other variable-length type becomes a single stream of its raw data.
                storage.addStream(descriptor, new MemoryStream(property.getData()));
                break;
            }
        }

        // Added last, after every per-property stream, under the name the stream reports.
        MapiPropertyStream stream = new MapiAttachmentPropertyStream(getPropertyCollection());
        storage.addItem(stream.getName(), stream.getContent());

        return storage;
    }

    /**
     Returns the cached attachment identifier, deriving it from the stored value, the long file name or a new guid.
     @return The attachment identifier.
    */
    final String getSafeFileName()
    {
        // The result is cached, and an empty cache is recomputed; a long file name such as "my
        // report.pdf" becomes "my_report.pdf", and the Guid fallback keeps one value per instance
        // once cached.
        if (StringHelper.isNullOrEmpty(safeFileName))
        {
            safeFileName = getStringAuto(923926558L);

            if (StringHelper.isNullOrEmpty(safeFileName) && !StringHelper.isNullOrEmpty(getLongFileName()))
                safeFileName = StringHelper.replace(getLongFileName(), " ", "_");

            if (StringHelper.isNullOrEmpty(safeFileName))
                safeFileName = StringHelper.concat(new String[]{zbla.a(new byte[]{}), Guid.newGuid().toString("")});
        }

        return safeFileName;
    }

    /**
     * The long file name kept outside the property collection; copy() carries it over.
     */
    private String fileName;

    public final MapiObjectProperty getEmbeddedObject()
    {
        // Gives null when the object-property tag is missing or holds another property type.
        MapiObjectProperty retval = TypeCast.as(propertyCollection.get(922812429L), MapiObjectProperty.class);

        if (retval == null)
            return null;

        return retval;
    }

    final MapiObjectProperty getEmbeddedObjectRequired()
    {
        // Throws through ArgumentChecks instead of returning null; writeContent calls it only
        // after getEmbeddedObject has been checked.
        MapiObjectProperty retval = TypeCast.as(propertyCollection.get(922812429L), MapiObjectProperty.class);

        ArgumentChecks.requireNonNull(retval, zbla.a(new byte[]{}));

        return retval;
    }

    /**
     String identifier of the attachment.
    */
    private String safeFileName;

    /**
     * The owning item, or null when detached; getSourceSize, getProperty, resolveNamed and
     * setProperty all depend on it.
     */
    private MapiMessageItemBase parentItem;

    /**
     * Only a non-null parent changes codePage, so passing null keeps the code page already in
     * place.
     */
    final void setParentItem(MapiMessageItemBase value)
    {
        parentItem = value;

        if (parentItem != null)
            codePage = parentItem.getCodePage();
    }

    /**
     * When set, this mapping is used ahead of the parent's in resolveNamed and writeEmbedded.
     */
    protected MapiNamedPropertyMappingStorage namedMappingStorage;

    final void setNamedMappingStorage(MapiNamedPropertyMappingStorage value)
    {
        namedMappingStorage = value;
    }

    final boolean isHidden()
    {
        // A missing flag property counts as not hidden.
        MapiProperty prop = propertyCollection.get(2147352587L);
        if (prop == null)
            return false;

        return prop.getBoolean();
    }

    /**
     * Chooses one source in order: binary data, then embedded sub-property 3, then sub-property 5,
     * then an embedded message as EML, then the object's raw data.
     */
    final void writeContent(Stream outputStream)
    {
        if (outputStream == null)
            throw new ArgumentNullException(zbla.a(new byte[]{}));

        // Each getBinaryData call reads the property again; none of the writes below keep a local
        // copy.
        if (getBinaryData() != null)
        {
            // For example, a 1000-byte value with a header writes 872 bytes.
            if (TextConverter.hasHeader(getBinaryData()))
            {
                // skip the leading 128 bytes
                outputStream.write(getBinaryData(), 128, getBinaryData().length - 128);
            }
            else
            {
                outputStream.write(getBinaryData(), 0, getBinaryData().length);
            }
        }
        else
        {
            // The short-circuit means getEmbeddedObjectRequired is reached only once the object
            // exists, so a missing object or null data throws InvalidOperationException and not
            // the argument check.
            if (getEmbeddedObject() == null || getEmbeddedObjectRequired().getData() == null)
                throw new InvalidOperationException(
                    zbla.a(new byte[]{}));

            // A sub-property is written only when it exists and its name equals a fixed string;
            // slot 3 is tried before slot 5.
            if (getEmbeddedObjectRequired().getProperties().contains(0x00000003L) &&
                zbla.a(new byte[]{}).equals(
                    getEmbeddedObjectRequired().getProperties().get(0x00000003L).getName()))
            {
                outputStream.write(getEmbeddedObjectRequired().getProperties().get(0x00000003L).getData(), 0,
                    getEmbeddedObjectRequired().getProperties().get(0x00000003L).getData().length);
            }
            else if (getEmbeddedObjectRequired().getProperties().contains(0x00000005L) &&
                zbla.a(new byte[]{}).equals(
                    getEmbeddedObjectRequired().getProperties().get(0x00000005L).getName()))
            {
                outputStream.write(getEmbeddedObjectRequired().getProperties().get(0x00000005L).getData(), 0,
                    getEmbeddedObjectRequired().getProperties().get(0x00000005L).getData().length);
            }
            else if (getEmbeddedObjectRequired().hasEmbeddedMessage())
                writeEmbedded(parentItem, outputStream);
            else
                outputStream.write(getEmbeddedObjectRequired().getData(), 0,
                    getEmbeddedObjectRequired().getData().length);
        }
    }

    @Override
    public void addProperty(MapiProperty property)
    {
        // The base class stores the property first, so getStringAuto below already sees the new
        // value.
        super.addProperty(property);

        // Either of the two tags refreshes fileName, but the value is always read back through the
        // first tag.
        if (property.getPropertyTag() == 923205662L ||
            property.getPropertyTag() == 923205663L)
        {
            fileName = getStringAuto(923205662L);
        }
    }

    @Override
    public EncodedString encodeString(String unicode)
    {
        // Looks the text up in the shared EntryRegistry; this instance's codePage plays no part.
        return EntryRegistry.getInstance().lookup(unicode);
    }

    private void writeEmbedded(MapiMessageItemBase msgSource, Stream stream)
    {
        // Rebuilds a message from the embedded object and attaches this attachment's mapping
        // storage if set, else the one from msgSource, before writing EML.
        MapiMessage msgAtt = MapiMessage.fromObjectProperty(getEmbeddedObject(), (Object) null);

        if (namedMappingStorage != null)
            msgAtt.withContainer(namedMappingStorage);
        else
            msgAtt.withContainer(msgSource.getNamedMappingStorage());

        msgAtt.saveAsEml(stream);
    }

    private void initFromBytes(String displayName, byte[] data, int renderPosition, int messageCodePage, boolean isEnhanced)
    {
        // Names are written before the data, and the size is written last so it counts every
        // property already in the collection.
        initBaseProperties(displayName, renderPosition, messageCodePage, isEnhanced);

        setFileNames(displayName, renderPosition, messageCodePage);

        setLong(268304387L, 7L);
        setLong(923074563L, 1L);
        setBinary(922812674L, data);

        // If the size property already exists, it is set to the collection size; otherwise it is
        // set to that size plus 4, e.g. 500 gives 504.
        setLong(236978179L,
            getPropertyCollection().contains(236978179L) ? getStreamSize() : getStreamSize() + 4);
    }

    private void initFromNamedBytes(String longFileName, String displayName, byte[] data, int renderPosition,
                                    int messageCodePage, boolean isEnhanced)
    {
        initAttachmentProperties(longFileName, displayName, renderPosition, messageCodePage, isEnhanced);

        setLong(268304387L, 7L);
        setLong(923074563L, 1L);
        setBinary(922812674L, data);

        setLong(236978179L,
            getPropertyCollection().contains(236978179L) ? getStreamSize() : getStreamSize() + 4);
    }

    final int getStreamSize()
    {
        // Reports the size of the whole property collection, so its value depends on how many
        // properties have been added.
        return getPropertyCollection().getSize();
    }

    private void initFromMessage(String fileName, MapiMessage message, int renderPosition, int messageCodePage,
                                 boolean isEnhanced)
    {
        // Unlike the byte paths, this one sets the second long to 5 instead of 1 and stores the
        // data as an object property.
        initBaseProperties(fileName, renderPosition, messageCodePage, isEnhanced);

        setLong(268304387L, 7L);
        setLong(923074563L, 5L);

        if (fileName != null)
        {
            String renderName = fileName;

            // Removes the last four characters when the name ends with a fixed suffix; a
            // 12-character match keeps 8 characters, and the result is used for both the display
            // and file name tags.
            if (StringHelper.endsWith(fileName, zbla.a(new byte[]{})))
                renderName = StringHelper.substring(renderName, 0, fileName.length() - 4);

            setStringByCodePage(805371934L, renderName, messageCodePage);
            setStringByCodePage(923009054L, renderName, messageCodePage);
        }

        // The message is saved as EML into memory; its length becomes the size property and its
        // bytes become the object data.
        MemoryStream obj = new MemoryStream();
        message.saveAsEml(obj);

        addProperty(MapiProperty.createInt(236978179L, obj.getLength()));
        MapiObjectProperty embeddedProp = new MapiObjectProperty(922812429L);

        embeddedProp.setData(obj.toArray());

        // Unnamed properties are always copied, but named ones only if the message's
        // named-property list holds their tag.
        for (MapiProperty property : (IGenericCollection<MapiProperty>) message.getPropertyCollection().getItems())
            if ((!property.isNamed()) || (message.getNamedProperties().contains(property.getPropertyTag())))
                embeddedProp.getProperties().add(property.getPropertyTag(), property);

        embeddedProp.setFormat(OleDocumentFormat.ID());

        addProperty(embeddedProp);
    }

    private void initAttachmentProperties(String longFileName, String displayName, int renderPosition, int messageCodePage,
                                          boolean isEnhanced)
    {
        // Shares its leading properties with initBaseProperties, but adds no third pair property
        // and writes the names itself.
        setLong(237043715L, renderPosition);
        setLong(267649027L, 2L);
        setLong(267845635L, 0L);
        setLong(923467779L, 4294967295L);

        addProperty(MapiProperty.createPair(2147090435L, 0L, 0L));
        addProperty(MapiProperty.createPair(2147287043L, 0L, 0L));

        // The render position is stored twice, as a plain long and in the form
        // ItemHelper.encodeIndex gives.
        setBinary(267976962L, ItemHelper.encodeIndex(renderPosition));

        setStringByCodePage(805371934L, longFileName, messageCodePage);
        setBinary(922878210L, new byte[0]);

        // Timestamps are set only for non-enhanced attachments; each calls getNow separately, so
        // the four values can differ slightly.
        if (!isEnhanced)
        {
            setDateTime(805765184L, DateTime.getNow().toUniversalTime());
            setDateTime(805830720L, DateTime.getNow().toUniversalTime());
            setDateTime(2147156032L, DateTime.getNow().toUniversalTime());
            setDateTime(2147221568L, DateTime.getNow().toUniversalTime());
        }

        // Only a message code page of exactly 1 selects the first constant; any other value
        // selects the second.
        setLong(873267203L, messageCodePage == 1 ? 0x00040E79 : 0x00020E79);

        // The display name goes under the tag getSafeFileName reads first, while longFileName went
        // under the tag getDisplayName reads.
        setStringByCodePage(923926558L, displayName, messageCodePage);

        // With an empty long name the long-file-name tag stays unset.
        if (!StringHelper.isNullOrEmpty(longFileName))
            setStringByCodePage(923205662L, longFileName, messageCodePage);
    }

    private void initBaseProperties(String displayName, int renderPosition, int messageCodePage, boolean isEnhanced)
    {
        setLong(237043715L, renderPosition);
        setLong(267649027L, 2L);
        setLong(267845635L, 0L);
        setLong(923467779L, 4294967295L);

        // This pair property is written only on the base path, not by initAttachmentProperties.
        addProperty(MapiProperty.createPair(924057603L, 0L, 6L));
        addProperty(MapiProperty.createPair(2147090435L, 0L, 0L));
        addProperty(MapiProperty.createPair(2147287043L, 0L, 0L));

        setBinary(267976962L, ItemHelper.encodeIndex(renderPosition));

        // Same rule as the named-bytes path: timestamps only when not enhanced.
        if (!isEnhanced)
        {
            setDateTime(805765184L, DateTime.getNow().toUniversalTime());
            setDateTime(805830720L, DateTime.getNow().toUniversalTime());
            setDateTime(2147156032L, DateTime.getNow().toUniversalTime());
            setDateTime(2147221568L, DateTime.getNow().toUniversalTime());
        }

        setLong(873267203L, messageCodePage == 1 ? 0x00040E79 : 0x00020E79);
    }

    private void setFileNames(String displayName, int attachNum, int messageCodePage)
    {
        // The display-name tag is written only for a non-null name that differs from a fixed
        // string.
        if (displayName != null && !zbla.a(new byte[]{}).equals(displayName))
            setStringByCodePage(805371934L, displayName, messageCodePage);

        // A null name is replaced by a formatted name numbered from one, so render position 0
        // passes 1.
        if (displayName == null)
            displayName = StringHelper.format(zbla.a(new byte[]{}),
                new Object[]{Integer.valueOf(attachNum + 1)});

        // A name equal to the fixed string sets both file-name tags to fixed text and leaves
        // fileName and the extension unset.
        if (zbla.a(new byte[]{}).equals(displayName))
        {
            setStringByCodePage(923009054L, zbla.a(new byte[]{}), messageCodePage);

            setStringByCodePage(923205662L, zbla.a(new byte[]{}), messageCodePage);
        }
        else
        {
            String[] split = StringHelper.split(displayName, new char[]{});
            // The last split piece is treated as the extension; when there is only one piece it is
            // the whole name.
            String extension = split[split.length - 1];

            String implicitDisplayName = displayName;

            // Names of 12 characters or fewer are kept as they are; with extension "pdf", a
            // 19-character name keeps 8 characters and becomes 8 + ".pdf" = 12.
            if (displayName.length() > 12)
            {
                // The extension length is below 12, so the substring end 12 - length - 1 is never
                // negative; an 11-character extension leaves just the dot and extension.
                if ((extension.length() > 0) && (extension.length() < 12))
                    implicitDisplayName = StringHelper.concat(new String[]{StringHelper.substring(displayName, 0,
                        12 - extension.length() - 1), ".", extension});
                else
                    implicitDisplayName = StringHelper.substring(displayName, 0, 12);
            }

            // The field keeps the full name, while the short form goes only to the short file-name
            // tag.
            fileName = displayName;

            setStringByCodePage(923009054L, implicitDisplayName, messageCodePage);
            setStringByCodePage(923205662L, fileName, messageCodePage);
            //Set attach extension
            if (split.length > 1 && extension.length() > 0)
            {
                // Written only when the split gives more than one piece and the last piece is
                // non-empty.
                setStringByCodePage(922943518L, StringHelper.concat(new String[]{".", extension}), messageCodePage);
            }
        }
    }

    final MapiAttachment copy()
    {
        // The copy shares the same parentItem but gets its own property collection; safeFileName
        // and namedMappingStorage are not carried over.
        MapiAttachment retval = new MapiAttachment();
        retval.parentItem = this.parentItem;
        retval.fileName = this.fileName;
        this.getPropertyCollection().copyTo(retval.getPropertyCollection());
        return retval;
    }

    final MemoryStream toStream()
    {
        // The returned buffer is not disposed here; the caller owns it.
        MemoryStream buffer = new MemoryStream();
        writeContent(buffer);
        return buffer;
    }

    final MapiMessage toMessage()
    {
        MemoryStream buffer = new MemoryStream();
        try
        {
            // The buffer is disposed in finally, after readFromStream has consumed it or thrown.
            writeContent(buffer);
            return MapiMessage.readFromStream(buffer);
        }
        finally
        {
            if (buffer != null)
                buffer.dispose();
        }
    }

    @Override
    public MapiProperty getProperty(PropertyDescriptor descriptor)
    {
        // Checks this attachment's own properties first, then the parent's; with no parent, a miss
        // gives null.
        MapiProperty jsProp = getPropertyCollection().getProperty(descriptor);
        if (jsProp != null)
            return jsProp;
        else if (parentItem == null)
            return null;
        else
            return parentItem.getProperty(descriptor);
    }

    @Override
    boolean resolveNamed(MapiProperty property, MapiNamedProperty[] names)
    {
        // Priority order is own mapping storage, then parent item, then the base class.
        if (namedMappingStorage != null)
        {
            return namedMappingStorage.resolveNamed(property, names);
        }

        if (parentItem != null)
            return parentItem.resolveNamed(property, names);

        return super.resolveNamed(property, names);
    }

    @Override
    public void setProperty(PropertyDescriptor descriptor, Object value)
    {
        // The value is serialized once. Id- and name-based descriptors are forwarded to
        // parentItem, so a parent must be set for them. Tag descriptors replace any existing
        // property with a binary one. Any other descriptor type stores nothing.
        byte[] bytes = PropertyDescriptor.serializeValue(descriptor, value);
        PidLidPropertyDescriptor pidLid = TypeCast.as(descriptor, PidLidPropertyDescriptor.class);
        if (pidLid != null)
        {
            parentItem.setNamedPropertyById(pidLid.getDataType(), bytes, pidLid.getLongId(),
                pidLid.getPropertySet().toByteArray());
        }
        else if (TypeCast.instanceOf(descriptor, PidNamePropertyDescriptor.class))
        {
            PidNamePropertyDescriptor pidName = (PidNamePropertyDescriptor)descriptor;
            parentItem.setNamedPropertyByName(pidName.getDataType(), bytes, pidName.getName(),
                pidName.getPropertySet().toByteArray());
        }
        else if (TypeCast.instanceOf(descriptor, PidTagPropertyDescriptor.class))
        {
            PidTagPropertyDescriptor pidTag = (PidTagPropertyDescriptor)descriptor;
            if (getPropertyCollection().contains(pidTag.getTag()))
                getPropertyCollection().remove(pidTag.getTag());

            addProperty(MapiProperty.createBinary(pidTag.getTag(), bytes));
        }
    }

    private int getSourceSize()
    {
        // Returns 0 with no parent, an empty parent, or a parent status other than 0; only then do
        // the name getters fall back to the non-sized reads.
        if (parentItem == null)
            return 0;

        if (!ItemHelper.isEmptyItem(parentItem) && parentItem.getStatus() == 0)
            return ItemHelper.getItemLength(parentItem);
        else
            return 0;
    }
}
