package com.belvovio.signature.internal.c.a.pd.internal.xmp3;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.DictWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttributes;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlParseException;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlProcessingInstruction;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriterSettings;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmpNamespaceResolver;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.PostScriptInterpreter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.UTF8Encoding;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.nio.charset.Charset;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Map view of the properties of Adobe XMP packets; map operations apply to the
 * current packet.
 */
public class XmpMap implements Map {
    private XmpDocument document = null;
    /**
     * Packets are kept in load order, and a packet's position in this list is the index used by
     * selectPacket, addPacket and savePacket. Every constructor except the one taking an
     * XmpDocument leaves at least one packet here.
     */
    private ArrayList<XmpNodeContainer> packets = new ArrayList<XmpNodeContainer>();
    /**
     * Null until first use; getCurrentPacket then selects packet 0.
     */
    private XmpNodeContainer currentPacket;
    private Object syncRoot = new Object();

    public XmpMap() {
        document = new XmpDocument();
        RdfXmpDocument firstPacket = new RdfXmpDocument(document);
        packets.add(firstPacket);
    }

    public XmpMap(XmpDocument xmpDocument) {
        document = new XmpDocument();
        // This changes the caller's document: its namespace resolver is cleared before its packets
        // are collected.
        xmpDocument.setNamespaceResolver((XmpNamespaceResolver) null);

        // No fallback packet is added here. A document without xpacket branches leaves the map
        // with no packets, and getCurrentPacket then returns null.
        collectPackets(xmpDocument);
    }

    XmpMap(String path) {
        // open the file for reading
        this(new FileStream(path, 3, 1));
    }

    XmpMap(Stream stream) {
        document = new XmpDocument();
        load(stream);
    }

    /**
     * Loads the XMP packets from the specified stream.
     * 
     * @param stream
     *            the stream to read
     */
    private void load(Stream stream) {

        StreamReader reader = new StreamReader(stream, true);
        try {
            XmpDocument doc = new XmpDocument();
            doc.setCheckCharacters(false);

            try {
                parseDocument(doc, reader);

                collectPackets(doc);

                // When no xpacket wrapper was found, each top-level element is taken as a packet
                // on its own. Elements that fail to convert are skipped.
                if (packets.size() == 0) {
                    for (XmlNode node : (Iterable<XmlNode>) doc.getChildNodes()) {
                        // element nodes
                        if (node.getNodeType() == 1) {
                            try {
                                packets.add(new RdfXmpDocument(node, document));
                            } catch (CssException ex) {
                                if (PostScriptInterpreter.getDebugEnabled()) {
                                    System.out
                                            .println("Exception is caught: " + ex.getMessage());
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Any failure while parsing or collecting is swallowed. The map keeps whatever
                // packets were found before the failure, or gets the single empty packet added
                // below.
                if (PostScriptInterpreter.getDebugEnabled()) {
                    System.out.println("Exception is caught: " + e.getMessage());
                }
            }
        } finally {
            if (reader != null) {
                reader.dispose();
            }
        }

        // This keeps a stream-loaded map from ever being without a current packet.
        if (packets.size() == 0) {
            // if something is wrong, create an empty packet
            packets.add(new RdfXmpDocument(document));
        }
    }

    /**
     * A plain parse runs first. Only on XmlParseException is the content read again with newline
     * entities replaced.
     */
    private void parseDocument(XmlReader reader, StreamReader stream) {
        try {
            reader.read(stream);
        } catch (XmlParseException e1) {
            StreamReader normalized = normalizeNewlines(stream);
            try {
                reader.read(normalized);
            } catch (CssException e2) {
                // report the original parse error
                throw e1;
            } finally {
                normalized.dispose();
            }
        }
    }

    // replace &#xA; and &#A; occurrences by \r
    private StreamReader normalizeNewlines(StreamReader stream) {
        // The first parse consumed the stream, so it is rewound to read the whole content again.
        stream.getBaseStream().setPosition(0L);
        // The length is cast to int, so the whole content must fit in one array.
        byte fileContent[] = new byte[(int) stream.getBaseStream().getLength()];
        stream.getBaseStream().read(fileContent, 0, fileContent.length);

        // The bytes are always decoded as UTF-8 here, whatever encoding the first reader used.
        String xmlContent = new String(fileContent, Charset.forName("UTF-8"));
        // Matching is case-sensitive. For example, "a&#xA;b" becomes "a\rb", but "&#xa;" is left
        // unchanged.
        xmlContent = xmlContent.replace("&#xA;", "\r").replace("&#A;", "\r");

        return new StreamReader(new MemoryStream(xmlContent.getBytes(Charset.forName("UTF-8"))), true);
    }

    /**
     * The qualified name is built from the prefix that the current packet uses for the namespace.
     * For example, prefix "xmp" gives "xmp:Thumbnails".
     */
    private String getThumbnailsQName() {
        String s = this.getText("http://ns.adobe.com/xap/1.0/");
        return String.format("%1$s:%2$s", s, "Thumbnails");
    }

    private String getImageQName() {
        String s = this.getText("http://ns.adobe.com/xap/1.0/g/img/");
        return String.format("%1$s:%2$s", s, "image");
    }

    /*
     * Replaces the newlines in the image of the first thumbnail by their &#xA;
     * representation, so that they are kept when the packet is written.
     */
    private void escapeThumbnailNewlines() {
        // Only the first thumbnail's image is changed, and the change is stored back into the map,
        // so the value keeps its &#xA; text after saving. Nothing happens if the property, its
        // items or the image field is missing.
        String qName = getThumbnailsQName();
        if (this.containsKey(qName)) {
            XmpValue xmpVal = getValue(qName);
            XmpValue thumbnails[] = xmpVal.getArrayItems();
            if (thumbnails.length > 0) {
                String imgQName = getImageQName();
                if (thumbnails[0].getStructFields().containsKey(imgQName)) {
                    String img = ((XmpValue) thumbnails[0].getStructFields().get(imgQName)).getStringValue()
                            .replace("\n", "&#xA;");
                    XmpValue newValue = new XmpValue(img);
                    thumbnails[0].getStructFields().put(imgQName, newValue);
                    setXmpValue(qName, xmpVal);
                }
            }
        }
    }

    /**
     * Get the index of the current packet in this XmpMap.
     * 
     * @return the current index
     */
    public int getCurrentIndex() {
        // Returns -1 when the map has no packets.
        return packets.indexOf(getCurrentPacket());
    }

    /**
     * Sets a value in the current metadata packet.
     * 
     * @param propertyName
     *            the name to set
     * @param value
     *            the new String value
     */
    public void setString(String propertyName, String value) {
        getCurrentPacket().setString(propertyName, value);
    }

    public void setStructValue(String propertyName, String structName, String value) {
        getCurrentPacket().setStructValue(propertyName, structName, value);
    }

    /**
     * Looks up a value in the current metadata packet.
     * 
     * @param propertyName
     *            the name to look up
     * @return the value or <code>null</code> if not found
     */
    public String getProperty(String propertyName) {
        return getPropertyValue(propertyName, false);
    }

    /**
     * RDF packets honour allowEmpty; other packet kinds ignore it.
     */
    final String getPropertyValue(String propertyName, boolean allowEmpty) {
        if (TypeConverter.isInstance(getCurrentPacket(), RdfXmpDocument.class)) {
            return TypeConverter.cast(getCurrentPacket(), RdfXmpDocument.class).getPropertyValue(
                    propertyName, allowEmpty);
        }
        return getCurrentPacket().getProperty(propertyName);
    }

    /**
     * Retrieves the prefix used for a namespace in the current metadata packet.
     * 
     * @param namespaceUri
     *            namespace Uri, e.g. "http://purl.org/dc/elements/1.1/"
     * @return the prefix
     */
    public String getText(String namespaceUri) {
        return getCurrentPacket().getText(namespaceUri);
    }

    final XmlAttributes getAttributes() {
        return getCurrentPacket().getAttributes();
    }

    /**
     * Combines the XMP packets to a stream and writes the resulting XMP tree to
     * a file.
     * 
     * @param path
     *            the file to write
     */
    public void saveToFile(String path, String encoding) {
        // create the file for writing
        FileStream fileStream = new FileStream(path, 2, 2);
        try {
            save(fileStream, encoding);
        } finally {
            if (fileStream != null) {
                fileStream.dispose();
            }
        }
    }

    public void savePacketToFile(String path, int packetIndex) {
        FileStream fileStream = new FileStream(path, 2, 2);

        try {
            savePacket(fileStream, packetIndex);
        } finally {
            if (fileStream != null) {
                fileStream.dispose();
            }
        }
    }

    /**
     * One declaration is followed by every packet, each with its own xpacket header and trailer.
     * Unlike savePacket, this does not escape thumbnail newlines.
     */
    public void save(Stream stream, String encoding) {
        DictWriter writer = new XmlWriter(stream, EncodingHelper.getUtf8());

        writer.writeDeclaration(encoding);

        for (XmpNodeContainer packet : packets) {
            writePacket(writer, packet);
        }
        writer.flush();
        writer.close();
    }

    void savePacket(Stream stream, int packetIndex) {

        // This must run before writing, because it changes the stored thumbnail value that
        // writePacket then serializes.
        escapeThumbnailNewlines();

        XmpNodeContainer packet = packets.get(packetIndex);

        // There is no XML declaration, indentation is three spaces and line breaks are \n, so only
        // the packet itself is written.
        XmlWriterSettings settings = new XmlWriterSettings();
        settings.setIndent(true);
        settings.setOmitXmlDeclaration(true);
        settings.setIndentChars("   ");
        settings.setNewLineChars("\n");
        settings.setEncoding(new UTF8Encoding(false));

        settings.setWriteEmptyElements(false);
        settings.setIndentOnEmpty(true);

        DictWriter writer = XmlWriter.create(stream, settings);

        writePacket(writer, packet);
        writer.close();
    }

    /**
     * Only branches of the parsed document are searched. Packets found here are bound to this
     * map's document, not to inputDocument.
     */
    private void collectPackets(XmlReader inputDocument) {
        for (XmlNode node : (Iterable<XmlNode>) inputDocument.getChildNodes()) {
            // skip processing instructions and whitespace
            if ((node.getNodeType() != 7)
                    && (node.getNodeType() != 13)) {
                collectPacketsFrom(node, document);
            }
        }
    }

    /**
     * Recurses into child branches, so packets at any depth are collected depth-first. A packet is
     * recognized by an xpacket processing instruction carrying the same id that writePacket
     * writes.
     */
    private void collectPacketsFrom(XmlNode node, XmpDocument doc) {
        XmlNode packet = node.getPreviousSibling();
        if ((packet != null) && (packet instanceof XmlProcessingInstruction)
                && ("xpacket".equals(((XmlProcessingInstruction) packet).getTarget()))
                && XmpPacketUtils.hasPacketId(packet.getValue(), "W5M0MpCehiHzreSzNTczkc9d")) {
            // in existing packet
            RdfXmpDocument rdf = new RdfXmpDocument(node, doc);
            packets.add(rdf);
        } else {
            // node is another xml branch, see if there are other packets
            for (XmlNode child : (Iterable<XmlNode>) node.getChildNodes()) {
                XmlNode childPacket = child.getPreviousSibling();
                if ((childPacket != null) && (childPacket instanceof XmlProcessingInstruction)
                        && "xpacket".equals(((XmlProcessingInstruction) childPacket).getTarget())
                        && XmpPacketUtils.hasPacketId(childPacket.getValue(),
                                "W5M0MpCehiHzreSzNTczkc9d")) {
                    // in existing packet
                    RdfXmpDocument rdf = new RdfXmpDocument(child, doc);
                    packets.add(rdf);
                } else if (child.hasChildNodes()) {
                    // inspect child branch
                    this.collectPacketsFrom(child, doc);
                }

            }
        }
    }

    /**
     * The order matters: header instruction, then the packet element, then the trailer. The begin
     * attribute holds the character U+FEFF.
     */
    private void writePacket(DictWriter writer, XmpNodeContainer packet) {
        // This fresh document only serves to create the two instructions.
        XmpDocument doc = new XmpDocument();

        XmlProcessingInstruction header = doc.createProcessingInstruction(
                "xpacket",
                StringHelper.format("begin=\"{0}\" id=\"W5M0MpCehiHzreSzNTczkc9d\"",
                        new Object[] { Character.valueOf('\ufeff') }));

        header.writeTo(writer);

        packet.getNode().writeTo(writer);

        XmlProcessingInstruction trailer = doc.createProcessingInstruction("xpacket", "end=\"w\"");
        trailer.writeTo(writer);
    }

    @Override
    public boolean containsKey(Object key) {
        // Returns false when the map has no packets at all.
        if (getCurrentPacket() == null) {
            return false;
        }

        // A key that is not a String throws ClassCastException. Names are compared as qualified
        // names such as "dc:title".
        String name = (String) key;

        for (XmpPropertyEntry entry : getCurrentPacket()) {
            if (StringHelper.equals(entry.getInfo().getName(), name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean containsValue(Object value) {
        return values().contains(value);
    }

    public void setValue(String key, Object defaultValue) {
        // A value that is already an XmpValue is stored as it is; anything else is wrapped first.
        setXmpValue(key, defaultValue instanceof XmpValue ? (XmpValue) defaultValue : new XmpValue(defaultValue));
    }

    /**
     * Adds an item with the provided key and value to this XmpMap.
     *
     * @param value
     *            Value part of the new item.
     */
    public XmpValue setXmpValue(String key, XmpValue value) {
        if (key == null) {
            throw new ArgumentNullException("key");
        }
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        // The key must be exactly prefix:local. For example, "dc:title" gives ["dc", "title"],
        // while "title" or "a:b:c" is rejected.
        String[] parts = StringHelper.split(key, ':');
        if (parts.length != 2) {
            throw new ArgumentException("Key is not valid.");
        }

        // The prefix must resolve to a non-empty namespace URI in the current packet before a
        // property can be added under it.
        String namespaceUri = getCurrentPacket().getProperty(parts[0]);
        if ((namespaceUri == null) || StringHelper.equals(namespaceUri, StringHelper.EMPTY)) {
            throw new ArgumentException("Unknown prefix. Need to call method RegisterNamespaceURI");
        }

        XmpPropertyInfo info = new XmpPropertyInfo(parts[0], parts[1], namespaceUri, value);
        // Whether an entry with the same name is replaced or a second one is appended depends on
        // the packet's add.
        getCurrentPacket().add(
                XmpAbstractNode.createNodeFromName(info, getCurrentPacket(), document));
        // Always returns null, so put never reports a previous value.
        return null;
    }

    @Override
    public void putAll(Map m) {
        throw new NotSupportedException();
    }

    @Override
    public void clear() {
        // Walks the array from toArray rather than the packet itself, because entries are removed
        // during the loop.
        for (XmpPropertyEntry entry : getCurrentPacket().toArray()) {
            getCurrentPacket().remove(entry);
        }
    }

    @Override
    public boolean isEmpty() {
        return getCurrentPacket().toArray().length == 0;
    }

    /**
     * Removes the entry with the specified key from the current packet.
     * 
     * @param key
     *            Key of the entry to remove.
     * @return the value of the removed entry, or <code>null</code> if the key is not found
     */
    public XmpValue removeValue(Object key) {
        if (key == null) {
            throw new ArgumentNullException("key");
        }

        // Only the first entry with this name is removed. Returning right after remove keeps the
        // loop from going on over the changed list.
        String name = (String) key;
        for (XmpPropertyEntry entry : getCurrentPacket()) {
            if (StringHelper.equals(entry.getInfo().getName(), name)) {
                getCurrentPacket().remove(entry);
                return entry.getInfo().getValue();
            }
        }

        return null;
    }

    /**
     * Gets the value related to the specified key.
     * 
     * @param key
     *            Key selecting
     * @return The corresponding value, or <code>null</code> if the key is not found.
     */
    public XmpValue getValue(Object key) {
        if (key == null) {
            throw new ArgumentNullException("key");
        }

        // A missing key gives null instead of throwing. A key that is not a String throws
        // ClassCastException.
        if (getCurrentPacket().findByName((String) key) == null) {
            return null; // key does not exist
        }

        return getCurrentPacket().findByName((String) key).getInfo().getValue();
    }

    @Override
    public Set<String> keySet() {
        // This is a copy: changing the returned set does not change the packet.
        Set set = new HashSet<String>();
        for (XmpPropertyEntry entry : getCurrentPacket()) {
            set.add(entry.getInfo().getName());
        }
        return set;
    }

    @Override
    public Collection<XmpValue> values() {
        // Each item is an XmpValue that wraps a name/value entry, not the bare stored value.
        // containsValue compares against these wrappers.
        ArrayList list = new ArrayList();
        for (XmpPropertyEntry entry : getCurrentPacket()) {
            XmpPropertyInfo info = entry.getInfo();
            list.add(new XmpValue(new AbstractMap.SimpleEntry(info.getName(), info.getValue())));
        }
        return list;
    }

    @Override
    public Set<Entry<String, XmpValue>> entrySet() {
        // This is a snapshot: later changes to the packet are not seen, and changes made through
        // the set do not reach the packet.
        return new EntrySet(getCurrentPacket());
    }

    private static class EntrySet extends HashSet<Entry<String, XmpValue>> {
        private XmpNodeContainer packet;

        public EntrySet(XmpNodeContainer packet) {
            this.packet = packet;
            ArrayList list = new ArrayList(packet.getCount());

            for (XmpPropertyEntry entry : packet) {
                list.add(new AbstractMap.SimpleEntry(entry.getInfo().getName(), entry.getInfo()
                        .getValue()));
            }
            addAll(list);
        }
    }

    /**
     * Adds an entry with the provided key and a value built from the given entries.
     * 
     * @param key
     *            Key of the new entry
     * @param value
     *            The entries of the value to be added.
     */
    public void setValue(String key, Map.Entry<String, XmpValue>[] value) {
        setValue(key, new XmpValue(value));
    }

    public void setValue(String key, XmpValue[] values) {
        setValue(key, new XmpValue(values));
    }

    void copyValuesTo(ArrayHelper array, int index) {
        // Only arrays whose runtime type is exactly object[] or Map.Entry[] are accepted.
        if ((ObjectHelper.getType(array) != TypeConverter.typeOf(Object[].class))
                && (ObjectHelper.getType(array) != TypeConverter.typeOf(Entry[].class))) {
            throw new ArgumentException("Could copy only in object[] or Map.Entry[]");
        }

        for (Object value : values()) {
            array.setItem(value, index++);
        }
    }

    /**
     * Copies the entries of the current packet to an array, starting at the given index.
     * 
     * @param array
     *            The destination of the copied entries.
     * @param index
     *            The zero-based index in array at which copying begins.
     */
    public void copyEntriesTo(Entry<String, XmpValue>[] array, int index) {

        // Copying stops when either the packet or the array runs out. For example, starting at
        // index 3 in a 5-slot array copies at most 2 entries. If the packet has entries, index
        // must be below array.length.
        int i = index;
        for (XmpPropertyEntry entry : getCurrentPacket()) {
            XmpPropertyInfo info = entry.getInfo();
            array[i++] = new AbstractMap.SimpleEntry(info.getName(), info.getValue());

            if (i >= array.length) {
                break;
            }
        }
    }

    @Override
    public int size() {
        return getCurrentPacket().getCount();
    }

    public Object getSyncRoot() {
        return syncRoot;
    }

    public boolean isSynchronized() {
        return true;
    }

    /**
     * The result goes into value[0], so the array must have at least one slot. value[0] is set to
     * null on a miss.
     */
    public boolean tryGetValue(String key, Object[] value) {
        if (containsKey(key)) {
            value[0] = getValue(key);
            return true;
        }

        value[0] = null;
        return false;
    }

    public boolean tryGetValue(String key, XmpValue[] value) {
        if (containsKey(key)) {
            value[0] = getValue(key);
            return true;
        }

        value[0] = null;
        return false;
    }

    public void setValue(Map.Entry<String, XmpValue> item) {
        setValue(item.getKey(), item.getValue());
    }

    public XmpValue getValue(Map.Entry<String, XmpValue> item) {
        return getValue((Object) item.getKey());
    }

    /**
     * Retrieve the current metadata packet.
     */
    XmpNodeContainer getCurrentPacket() {
        // Selects the first packet lazily. Returns null only when there are no packets.
        if ((currentPacket == null) && (packets.size() > 0)) {
            selectPacket(0);
        }

        return currentPacket;
    }

    /**
     * Retrieve the number of metadata packets.
     * 
     * @return the PacketCount
     */
    public int getPacketCount() {
        return packets.size();
    }

    /**
     * Add an empty metadata packet.
     * 
     * @return the identifier of the new packet
     */
    public int addPacket() {
        RdfXmpDocument rdf = new RdfXmpDocument(document);
        packets.add(rdf);
        // This is the new packet's index, which is always the last one. The current packet does
        // not change.
        return packets.indexOf(rdf);
    }

    /**
     * Activate the metadata packet with the specified ID.
     * 
     * @param packet
     *            the PacketId
     */
    public void selectPacket(int packet) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getPacketCount() - 1.
        currentPacket = packets.get(packet);
    }

    XmpValue getQualifiedValue(String schema, String key) {
        // Looks up schema + ":" + key. For example, "dc" and "title" give "dc:title".
        return getValue(StringHelper.concat(new String[] { schema, ":", key }));
    }

    void setQualifiedValue(String schema, String name, String key, String value) {

        if (getProperty(schema) == null) {
            // create prefix for schema
            setString(schema, value);
        }
        // An existing value is left unchanged; only a missing property is created.
        if (getValue(StringHelper.concat(new String[] { schema, ":", name })) == null) {
            // create element in schema
            setValue(StringHelper.concat(new String[] { schema, ":", name }), new XmpValue(key));
        }
    }

    void removeQualifiedValue(String schema, String propName) {
        String qualifiedPropName = StringHelper.concat(new String[] { schema, ":", propName });
        // A missing property is ignored.
        removeValue(qualifiedPropName);
    }

    @Override
    public Object remove(Object key) {
        return removeValue(key);
    }

    @Override
    public Object put(Object key, Object value) {
        // The value must be an XmpValue; other types throw ClassCastException. This always returns
        // null, as setXmpValue does.
        return setXmpValue((String) key, (XmpValue) value);
    }

    @Override
    public Object get(Object key) {
        return getValue(key);
    }
}
