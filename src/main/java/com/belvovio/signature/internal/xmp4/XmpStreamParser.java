/*
 * Parses an XMP packet in one forward pass with an XmlReader instead of building a document tree.
 * Nodes are dispatched by type number. Type 1 nodes named x:xmpmeta or rdf:RDF fill the meta and
 * RDF parts from their attributes. Type 7 nodes named xpacket become the header or the trailer
 * depending on their position. Type 17 aborts the parse. The private helpers read from the reader
 * at its current position, so they must be called while it sits on the matching node. Only the
 * header, meta, trailer and RDF are collected; no schemas are added to the result.
 */
package com.belvovio.signature.internal.xmp4;

import com.belvovio.signature.internal.c.a.b.internal.io.StringReader2;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlReaderSettings;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.xmp.InvalidXmpStructureException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.xmp2.XmpDocument;
import com.belvovio.signature.internal.xmp2.XmpHeader;
import com.belvovio.signature.internal.xmp2.XmpMeta2;
import com.belvovio.signature.internal.xmp2.XmpRdf;
import com.belvovio.signature.internal.xmp2.XmpTrailer;

final class XmpStreamParser extends XmpPacketBase {
    /**
     * Recreated on every parse call; the helpers receive it as a parameter rather than reading the
     * field.
     */
    private XmlReader reader;
    private static final MetadataKeyTable rightsMap = new MetadataKeyTable("r", "w");

    public XmpStreamParser(byte[] packet) {
        super(packet);
    }

    public XmpStreamParser(String xmpString) {
        super(xmpString);
    }

    @Override
    protected XmpDocument parse() {
        XmlReaderSettings settings = new XmlReaderSettings();
        // Comments are kept, so a comment ahead of the first xpacket node takes node number 1 and
        // sends that xpacket into the trailer branch.
        settings.setIgnoreComments(false);
        settings.setIgnoreWhitespace(true);
        settings.setCheckCharacters(true);
        this.reader = XmlReader.create(new StringReader2(this.packet), settings);
        XmpHeader xmpHeader = null;
        XmpTrailer xmpTrailer = null;
        XmpMeta2 xmpMeta = null;
        XmpRdf xmpRdf = null;
        boolean insideElement = false;

        // Counts every node returned by read, whatever its type, starting at 1 for the first node.
        int nodeNumber = 0;
        while (this.reader.read()) {
            nodeNumber++;
            String name = this.reader.getName();
            switch(this.reader.getNodeType()) {
                case 1:
                    // A second x:xmpmeta silently replaces the first, unlike rdf:RDF below.
                    if (ErrorText.isEqual(this.reader.getName(), "x:xmpmeta", (short)5)) {
                        xmpMeta = this.parseMeta(this.reader);
                    }

                    if (ErrorText.isEqual(this.reader.getName(), "rdf:RDF", (short)5)) {
                        // A second rdf:RDF fails the whole parse.
                        if (xmpRdf != null) {
                            throw new InvalidXmpStructureException(ErrorText.format("Only one rdf:RDF element should be presented. XMP: {0}", new Object[]{this.packet}));
                        }

                        xmpRdf = this.parseRdf(this.reader);
                    }

                    insideElement = true;
                    if (this.reader.hasAttributes()) {
                        for(int i = 0; i < this.reader.getAttributeCount(); ++i) {
                            this.reader.moveToAttribute(i);
                        }
                    }
                    break;
                case 7:
                    if (ErrorText.isEqual(name, "xpacket", (short)5)) {
                        // An xpacket instruction as the first node is the header, any later one the trailer.
                        if (nodeNumber == 1) {
                            xmpHeader = this.parseHeader(this.reader);
                            // An xpacket at node 1 without a begin attribute makes parseHeader
                            // return null, which is fatal here.
                            if (xmpHeader == null) {
                                throw new InvalidXmpStructureException(ErrorText.concat4(new String[]{"XMP header not found. Xmp: ", this.packet}));
                            }
                        } else {
                            // After node 1, the first xpacket is taken as the trailer and a second
                            // one throws. A trailer without an end attribute stays null, so a
                            // later xpacket is still accepted as the trailer.
                            if (xmpTrailer != null) {
                                throw new InvalidXmpStructureException(ErrorText.concat4(new String[]{"Invalid XMP structure. The second trailer found. Xmp: ", this.packet}));
                            }

                            xmpTrailer = this.parseTrailer(this.reader);
                        }
                    }
                    break;
                case 15:
                    insideElement = false;
                    break;
                case 17:
                    // Any node of type 17 ends the parse with an invalid-header error.
                    throw new InvalidXmpStructureException(ErrorText.concat4(new String[]{"Invalid XMP structure. Invalid header. Xmp: ", this.packet}));
                default:
            }
        }

        // The RDF root is required, while the header, meta and trailer may remain null.
        if (xmpRdf == null) {
            throw new InvalidXmpStructureException(ErrorText.format("Invalid XMP structure. Rdf root not found. XMP: {0}", new Object[]{this.packet}));
        } else {
            XmpDocument result = new XmpDocument();
            result.setHeader(xmpHeader);
            result.setMeta(xmpMeta);
            result.setTrailer(xmpTrailer);
            result.setRdf(xmpRdf);
            return result;
        }
    }

    /**
     * Returns null when the begin attribute is absent. When it is present, the id attribute is
     * required and becomes the header's value; without it the parse fails.
     */
    private XmpHeader parseHeader(XmlReader headerReader) {
        // The one-element array acts as an out parameter that tryGetAttribute fills.
        String[] attributeValue = new String[]{null};
        boolean hasBegin = ShapeState.tryGetAttribute(headerReader.getContent(), "begin", attributeValue);
        String begin = attributeValue[0];
        if (hasBegin) {
            if (!this.strict && !"\ufeff".equals(begin)) {
                throw new InvalidXmpStructureException(ErrorText.format("Invalid XMP header. Byte order marker is not correct. XMP: {0}", new Object[]{this.packet}));
            } else {
                String[] attributeValue2 = new String[]{null};
                boolean hasId = ShapeState.tryGetAttribute(headerReader.getContent(), "id", attributeValue2);
                String id = attributeValue2[0];
                if (hasId) {
                    return new XmpHeader(id);
                } else {
                    throw new InvalidXmpStructureException(ErrorText.format("Invalid XMP header. Guid not found. XMP: {0}", new Object[]{this.packet}));
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Returns null without an end attribute, so the caller keeps looking. Otherwise the value is
     * lower-cased before lookup, so W and w are treated alike. A lookup result of 0 gives false, 1
     * gives true, and any other result throws.
     */
    private XmpTrailer parseTrailer(XmlReader trailerReader) {
        String[] attributeValue = new String[]{null};
        boolean hasEnd = ShapeState.tryGetAttribute(trailerReader.getContent(), "end", attributeValue);
        String end = attributeValue[0];
        if (hasEnd) {
            boolean writable;
            switch(rightsMap.lookup(ErrorText.toLowerCaseInvariant(end))) {
                case 0:
                    writable = false;
                    break;
                case 1:
                    writable = true;
                    break;
                default:
                    throw new InvalidXmpStructureException(ErrorText.format("Invalid XMP trailer. Rights not found. Xmp: {0}", new Object[]{this.packet}));
            }

            return new XmpTrailer(writable);
        } else {
            return null;
        }
    }

    /**
     * Copies every attribute of the x:xmpmeta element. The attribute x:xmptk goes to the toolkit;
     * any other attribute is stored under its qualified name.
     */
    private XmpMeta2 parseMeta(XmlReader metaReader) {
        XmpMeta2 xmpMeta = new XmpMeta2();
        if (metaReader.hasAttributes()) {
            for(int i = 0; i < metaReader.getAttributeCount(); ++i) {
                metaReader.moveToAttribute(i);
                String name = metaReader.getName();
                String value = metaReader.getValue();
                if ("x:xmptk".equals(name)) {
                    xmpMeta.setToolkit(value);
                } else {
                    xmpMeta.setValue(name, value);
                }
            }
        }

        return xmpMeta;
    }

    private XmpRdf parseRdf(XmlReader rdfReader) {
        // The namespace is checked on the element itself, before the reader moves to any
        // attribute.
        if (!"http://www.w3.org/1999/02/22-rdf-syntax-ns#".equals(rdfReader.getNamespaceUri())) {
            throw new InvalidXmpStructureException(ErrorText.concat4(new String[]{"Invalid XMP rdf:RDF. Xmp: ", this.packet}));
        } else {
            XmpRdf rdf = new XmpRdf();
            if (rdfReader.hasAttributes()) {
                for(int i = 0; i < rdfReader.getAttributeCount(); ++i) {
                    rdfReader.moveToAttribute(i);
                    // Every attribute is stored under its qualified name, in reader order.
                    rdf.setValue(rdfReader.getName(), rdfReader.getValue());
                }
            }

            return rdf;
        }
    }
}
