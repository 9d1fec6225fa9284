/*
 * Holds the fixed element names, attribute names, namespace URIs and packet markers that the XMP
 * writer classes join into packet text.
 */
package com.belvovio.signature.internal.xmp2;

public class XmpConstants {
  public final static char NEWLINE = '\n';
  public final static String PACKET = "xpacket";
  /**
   * Full packet opening instruction, with the U+FEFF byte order mark as its begin value and a
   * fixed id, ending in a newline.
   */
  public final static String HEADER = "<?" + PACKET + " begin=\"\uFEFF\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>\n";
  public final static String TRAILER_WRITABLE = "<?" + PACKET + " end=\"w\"?>";
  public final static String BEGIN = "begin";
  /**
   * XmpHeader.toXml writes this character as the begin attribute of the packet header.
   */
  public final static String BOM = "\uFEFF";
  public final static String ID = "id";
  public final static String END = "end";
  /**
   * READ_ONLY and WRITABLE are the two end values that XmpTrailer.toXml chooses between, based on
   * its writable flag.
   */
  public final static String READ_ONLY = "r";
  public final static String WRITABLE = "w";
  public final static String TRAILER_WRITE_TAG = "<?" + PACKET + " end=\"w\"?>";
  public final static String TRAILER_READ_TAG = "<?" + PACKET + " end=\"r\"?>";
  public final static String META_TAG = "x:xmpmeta";
  public final static String META_NS = "adobe:ns:meta/";
  public final static String TOOLKIT = "x:xmptk";
  public final static String RDF_TAG = "rdf:RDF";
  public final static String RDF_NS_PREFIX = "xmlns:rdf";
  public final static String RDF_NS = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
  public final static String DESCRIPTION_TAG = "rdf:Description";
  public final static String BAG_TAG = "rdf:Bag";
  public final static String SEQ_TAG = "rdf:Seq";
  public final static String ALT_TAG = "rdf:Alt";
  public final static String LI_TAG = "rdf:li";
  public final static String RESOURCE_ATTR = "rdf:resource";
  public final static String PARSE_TYPE_ATTR = "rdf:parseType";
}
