/*
 * String and character constants for building and reading an XMP packet: the xpacket header and
 * trailers, the attribute names and mode values inside them, and the element, attribute and
 * namespace names of the x:xmpmeta wrapper and the RDF body.
 */
package com.belvovio.signature.internal.c.a.i.internal.xmpconstants;

public final class XmpConstants {
  // XMP packet
  public static final char NEWLINE = '\n';
  public static final String PACKET_TAG = "xpacket";
  /**
   * The header puts a byte order mark in the begin attribute and adds a fixed id. It ends with
   * NEWLINE so that the XML after it starts on its own line.
   */
  public static final String PACKET_HEADER = "<?xpacket begin=\"\uFEFF\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>" + NEWLINE;
  public static final String PACKET_TRAILER_WRITE = "<?xpacket end=\"w\"?>";

  public static final String BEGIN = "begin";
  public static final String BYTE_ORDER_MARK = "\uFEFF";
  public static final String ID = "id";
  public static final String END = "end";
  public static final String READ_MODE = "r";
  public static final String WRITE_MODE = "w";
  /**
   * Holds the same text as PACKET_TRAILER_WRITE; PACKET_TRAILER_READ differs only in the "r" mode,
   * matching READ_MODE against WRITE_MODE.
   */
  public static final String PACKET_TRAILER_WRITE_ALT = "<?xpacket end=\"w\"?>";
  public static final String PACKET_TRAILER_READ = "<?xpacket end=\"r\"?>";

  // Standard XMP packet structure.

  // Outer XML
  public static final String META_ROOT = "x:xmpmeta";
  public static final String ADOBE_META_NAMESPACE = "adobe:ns:meta/";
  public static final String TOOLKIT_ATTR = "x:xmptk";

  // RDF XML
  public static final String RDF_ROOT = "rdf:RDF";
  public static final String RDF_NS_ATTR = "xmlns:rdf";
  public static final String RDF_NAMESPACE_URI = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
  public static final String DESCRIPTION = "rdf:Description";
  public static final String BAG = "rdf:Bag";
  public static final String SEQ = "rdf:Seq";
  public static final String ALT = "rdf:Alt";
  public static final String LIST_ITEM = "rdf:li";
  public static final String RESOURCE_ATTR = "rdf:resource";
  public static final String PARSE_TYPE_ATTR = "rdf:parseType";

  public static final String XMLNS = "xmlns";
  public static final String RDF_PREFIX = "rdf";

  private XmpConstants() {
  } // prevent instantiation
}
