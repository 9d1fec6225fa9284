/*
 * Holds a package's relationship type URIs as string constants: core properties, digital
 * signature, signature certificate, signature origin and thumbnail. The class is package-private,
 * and its private constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.i.internal.appearance;

final class RelationshipTypes {
  public static final String coreProperties = "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";
  public static final String digitalSignature = "http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/signature";
  public static final String digitalSignatureCertificate = "http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/certificate";
  public static final String digitalSignatureOrigin = "http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/origin";
  public static final String thumbnail = "http://schemas.openxmlformats.org/package/2006/relationships/metadata/thumbnail";

  private RelationshipTypes() {
  }
}
