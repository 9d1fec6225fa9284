/*
 * Reads and writes the XML digital signature of a presentation package. On load,
 * readPackageSignature takes the certificate from KeyInfo and reads the signing time and comments.
 * It also recomputes each manifest digest against the package parts. loadSignatureFromPackage then
 * reparses the stored signature XML and lets SignedInfoBuilder check it, which is the only place
 * the valid flag becomes true. On save, writeSignature fills the three objects first, then has
 * SignedInfoBuilder compute their digests and the signature value on a scratch copy, and copies
 * those values back into the XmlSignature.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.slides.internal.certificates.CertificateEntry;
import com.belvovio.signature.internal.c.a.s.internal.asn1.DigestAlgorithm;
import com.belvovio.signature.internal.c.a.s.internal.asn1.HashBase;
import com.belvovio.signature.internal.slides.internal.cryptography.HashDigest;
import com.belvovio.signature.internal.c.a.s.internal.asn1.HashProvider;
import com.belvovio.signature.internal.c.a.s.internal.asn1.WordDigest;
import com.belvovio.signature.internal.slides.internal.globalization.CultureHelper;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AlgorithmReference;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CertificateReference;
import com.belvovio.signature.internal.slides.internal.markup2.CommitmentTypeElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataReferences;
import com.belvovio.signature.internal.slides.internal.markup2.OfficeSignatureInfo;
import com.belvovio.signature.internal.c.a.s.internal.markup2.QualifyingProperties;
import com.belvovio.signature.internal.slides.internal.markup2.QualifyingPropertiesElement;
import com.belvovio.signature.internal.slides.internal.markup2.RelationshipReference;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SignatureInfo;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SignaturePropertiesElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SignatureReference;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SignatureReferenceElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TransformList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.XmlSignature;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.slides.internal.packaging.PresentationPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipsPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.TargetMode;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.buffer3.CompactFormatter;
import com.belvovio.signature.internal.slides.internal.web.UriEncoder;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.internal.xmldsig.SignedInfoBuilder;
import com.belvovio.signature.internal.slides.internal.xmldsig.XmlReference;
import com.belvovio.signature.internal.slides.internal.xmldsig.XmlTransform;
import com.belvovio.signature.internal.slides.ms.System.Base64Util;
import com.belvovio.signature.internal.slides.ms.System.CharHelper;
import com.belvovio.signature.internal.slides.ms.System.DateTime2;
import com.belvovio.signature.internal.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlElement;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlNamespaceManager;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlNode;

import java.util.Iterator;

/**
 * Holds only static helpers; the one shared value is the digest URI table below.
 */
class XmlSignatureWriter {
  /**
   * A URI's position in this table picks the hash in getHashAlgorithm (0 to 3 in the order
   * listed), so reordering or inserting URIs changes which implementation each URI gets.
   */
  private static final KeywordTable allowedDigestMethodUris = new KeywordTable("http://www.w3.org/2000/09/xmldsig#sha1", "http://www.w3.org/2001/04/xmlenc#sha256", "http://www.w3.org/2001/04/xmldsig-more#sha384", "http://www.w3.org/2001/04/xmlenc#sha512");

  /**
   * Runs the package-level checks first and reparses the stored XML only when they pass and a
   * signature part exists; with a null origin the signature keeps the valid flag false set by
   * readPackageSignature.
   */
  public static void loadSignatureFromPackage(DigitalSignature sig, XmlSignature signature, RelationshipPart signatureOrigin) {
    if (readPackageSignature(sig, signature, signatureOrigin) && signatureOrigin != null) {
      XmlDocument doc = new XmlDocument();
      // The part's stored bytes are loaded afresh, so SignedInfoBuilder checks the XML as it sits
      // in the package; only the first Signature element in that document is validated.
      doc.load(signatureOrigin.getStream());
      loadSignatureNode(sig, (XmlElement) doc.getElementsByTagName("Signature").get_Item(0));
    }
  }

  /**
   * Returns false only when a manifest digest check fails; true means the parts matched, or were
   * not checked because signatureOrigin is null, and says nothing about the signature value
   * itself.
   */
  public static boolean readPackageSignature(DigitalSignature sig, XmlSignature signature, RelationshipPart signatureOrigin) {
    byte[] certBytes = Base64Util.decode(signature.getKeyInfo().getX509Data().getCertificateData());
    sig.setCertificate(new CertificateEntry(certBytes));
    // Reset here so that only a later successful loadSignatureNode can mark the signature valid.
    sig.setValid(false);
    SignatureReference[] objects = signature.getObjects();
    int objectCount = objects.length;
    int objectIndex = 0;
    while (true) {
      if (objectIndex >= objectCount) {
        break;
      }
      SignatureReference obj = objects[objectIndex];
      // Objects are told apart by their Id; any object other than these two is skipped.
      if ("idPackageObject".equals(obj.getSignatureId())) {
        SignatureInfo[] packageInfos = obj.getSignatureProperties().getSignatureInfos();
        int packageInfoCount = packageInfos.length;
        int packageInfoIndex = 0;
        while (true) {
          if (packageInfoIndex >= packageInfoCount) {
            break;
          }
          SignatureInfo propInfo = packageInfos[packageInfoIndex];
          if ("idSignatureTime".equals(propInfo.getId())) {
            DateTime2 signTime = new DateTime2();
            // The one-element array carries the parsed value out of tryParseExact, and cloneTo
            // copies it back into signTime.
            DateTime2[] tmp = {signTime};
            // The fixed pattern is the one writeSignature uses to write the time value.
            boolean isSignTimeSet = DateTime2.tryParseExact(propInfo.getSignatureTime().getValue(), "yyyy-MM-ddTHH:mm:ssZ", CultureHelper.getInvariantCulture(), 64, tmp);
            tmp[0].cloneTo(signTime);
            if (isSignTimeSet) {
              sig.setSignTimeValue(signTime.getValue());
            } else {
              // Fall back to the format declared in the signature itself
              tmp[0] = signTime;
              boolean isSignTimeSet2 = DateTime2.tryParseExact(propInfo.getSignatureTime().getValue(), propInfo.getSignatureTime().getFormat(), CultureHelper.getInvariantCulture(), 64, tmp);
              tmp[0].cloneTo(signTime);
              // If both parses fail, the sign time is left unchanged.
              if (isSignTimeSet2) {
                sig.setSignTimeValue(signTime.getValue());
              }
            }
            // Only the first idSignatureTime property is read.
            break;
          } else {
            packageInfoIndex++;
          }
        }
        // Digests are checked for every package object while a signature part is known; the owning
        // package is cast to PresentationPart so parts can be looked up by name.
        if (signatureOrigin != null && !verifyReferenceDigests(obj.getManifest().getReferences(), (PresentationPart) TypeHelper.castTo(signatureOrigin.getPackage(), PresentationPart.class))) {
          return false;
        }
      } else if ("idOfficeObject".equals(obj.getSignatureId())) {
        SignatureInfo[] officeInfos = obj.getSignatureProperties().getSignatureInfos();
        int officeInfoCount = officeInfos.length;
        int officeInfoIndex = 0;
        while (true) {
          if (officeInfoIndex >= officeInfoCount) {
            break;
          }
          SignatureInfo propInfo2 = officeInfos[officeInfoIndex];
          // Only the first idOfficeV1Details property supplies the comments.
          if ("idOfficeV1Details".equals(propInfo2.getId())) {
            sig.setComments(propInfo2.getSignatureInfo().getComments());
            break;
          }
          officeInfoIndex++;
        }
      }
      objectIndex = objectIndex + 1;
    }
    return true;
  }

  /**
   * Can only raise the valid flag to true; a failed check leaves it as readPackageSignature left
   * it, which is false.
   */
  public static void loadSignatureNode(DigitalSignature sig, XmlElement signature) {
    SignedInfoBuilder sigBuilder = new SignedInfoBuilder();
    sigBuilder.load(signature);
    if (sigBuilder.validate(sig.getCertificateHandle(), true)) {
      sig.setValid(true);
    }
  }

  public static void writeSignature(DigitalSignature sig, XmlSignature xmlSignature, PresentationPart resourcePart) {
    // The sign time is fixed once here and read again for both the idSignatureTime property and
    // the SigningTime in the signed properties, so both carry the same instant.
    sig.setSignTimeValue(DateTime2.now().getValue());
    xmlSignature.setId("idPackageSignature");
    xmlSignature.getSignedInfo().getCanonicalizationMethod().setAlgorithm("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
    xmlSignature.getSignedInfo().getSignatureMethod().setAlgorithm("http://www.w3.org/2000/09/xmldsig#rsa-sha1");
    SignatureReference xsObject = xmlSignature.addObject();
    xsObject.setSignatureId("idPackageObject");
    SignatureInfo sigProp = xsObject.addSignatureProperties().addDigitalSignature();
    sigProp.setId("idSignatureTime");
    sigProp.setTarget("#idPackageSignature");
    sigProp.addSignatureTime();
    // The declared format text is stored next to the value; the value itself uses the pattern
    // readPackageSignature tries first, and the declared text is its fallback.
    sigProp.getSignatureTime().setFormat("YYYY-MM-DDThh:mm:ssTZD");
    sigProp.getSignatureTime().setValue(sig.getSignTimeValue().toUniversalTime().format("yyyy-MM-ddTHH:mm:ssZ"));
    // With a null resourcePart the package object is written without a manifest.
    if (resourcePart != null) {
      addPackageReferences(resourcePart, xsObject.addManifest());
    }
    // All three objects must be added before createSignedInfoDocument, because the serialized
    // signature it digests is taken from xmlSignature as it stands at that call.
    addOfficeObject((IDigitalSignature) sig, xmlSignature);
    addSignedPropertiesObject(sig, xmlSignature);
    // The builder's element carries the freshly computed digests and signature value that the
    // queries below read.
    XmlElement signedInfoNode = createSignedInfoDocument(sig, xmlSignature).getElement();
    XmlNamespaceManager manager = new XmlNamespaceManager(signedInfoNode.getOwnerDocument().getNameTable());
    manager.addNamespace("dsig", "http://www.w3.org/2000/09/xmldsig#");
    // Each query uses the dsig prefix bound above and picks the DigestValue of the reference whose
    // URI names one object.
    String packageObjectHash = signedInfoNode.selectSingleNode("dsig:SignedInfo//dsig:Reference[@URI='#idPackageObject']//dsig:DigestValue", manager).getInnerText();
    String officeObjectHash = signedInfoNode.selectSingleNode("dsig:SignedInfo//dsig:Reference[@URI='#idOfficeObject']//dsig:DigestValue", manager).getInnerText();
    String propertyHash = signedInfoNode.selectSingleNode("dsig:SignedInfo//dsig:Reference[@URI='#idSignedProperties']//dsig:DigestValue", manager).getInnerText();
    String signatureHash = signedInfoNode.selectSingleNode("dsig:SignatureValue", manager).getInnerText();
    // References are added to xmlSignature only now, once their digests are known, in the order
    // SignedInfoBuilder used: package object, office object, signed properties.
    addPackageObjectReference(xmlSignature, packageObjectHash);
    addOfficeObjectReference(xmlSignature, officeObjectHash);
    addSignedPropertiesReference(xmlSignature, propertyHash);
    xmlSignature.getSignatureValue().setValue(signatureHash);
    // KeyInfo receives the Base64 of the raw certificate, the same field readPackageSignature
    // decodes.
    xmlSignature.createKeyInfo().createX509Data().setCertificateData(Base64Util.encode(sig.getCertificateHandle().getRawData()));
  }

  /**
   * Returns false on the first reference whose part is missing or whose recomputed Base64 digest
   * differs from the stored one; an empty array returns true.
   */
  private static boolean verifyReferenceDigests(SignatureReferenceElement[] referenceElements, PresentationPart resourcePart) {
    for (SignatureReferenceElement reference : referenceElements) {
      // A digest method URI that getHashAlgorithm does not map throws NotImplementedException
      // instead of returning false.
      HashBase algorithm = getHashAlgorithm(reference.getDigestMethod().getAlgorithm());
      String referenceUri = reference.getUri();
      // References written by addPackageReferences have the form partName?ContentType=type, so the
      // text before '?' is the part name.
      RelationshipPart referencePart = resourcePart.getPart(StringHelper.substring(referenceUri, 0, StringHelper.indexOf(referenceUri, "?")));
      if (referencePart == null) {
        return false;
      }
      byte[] partData = referencePart.getBytes();
      // Without transforms the raw part bytes are hashed.
      if (reference.getTransforms() != null) {
        // Set when any transform is the c14n one; it decides whether TargetMode attributes go into
        // the rebuilt XML, matching addPackageReferences, which always adds c14n and always writes
        // TargetMode.
        boolean beginWriteCanonical = false;
        String filePartRels = "";
        AlgorithmReference[] canonicalTransforms = reference.getTransforms().getTransforms();
        int canonicalCount = canonicalTransforms.length;
        int canonicalIndex = 0;
        while (true) {
          if (canonicalIndex >= canonicalCount) {
            break;
          } else if ("http://www.w3.org/TR/2001/REC-xml-c14n-20010315".equals(canonicalTransforms[canonicalIndex].getAlgorithm())) {
            beginWriteCanonical = true;
            break;
          } else {
            canonicalIndex++;
          }
        }
        AlgorithmReference[] transforms = reference.getTransforms().getTransforms();
        int transformCount = transforms.length;
        int transformIndex = 0;
        while (true) {
          if (transformIndex < transformCount) {
            AlgorithmReference transform = transforms[transformIndex];
            // Only the first RelationshipTransform is applied; the loop breaks right after it.
            if ("http://schemas.openxmlformats.org/package/2006/RelationshipTransform".equals(transform.getAlgorithm())) {
              List<String> transformReferenceIds = new List<>();
              RelationshipReference[] transformReferences = transform.getRelationshipReferences();
              int referenceCount = transformReferences.length;
              int referenceIndex = 0;
              while (referenceIndex < referenceCount) {
                RelationshipReference transformReference = transformReferences[referenceIndex];
                transformReferenceIds.addItem(transformReference.getUri());
                referenceIndex++;
              }
              // Ids are sorted so the rebuilt XML follows the same order addPackageReferences used
              // when hashing, whatever order the references are stored in.
              transformReferenceIds.sort();
              Iterator iterator = transformReferenceIds.iterator();
              try {
                while (iterator.hasNext()) {
                  String id = (String) iterator.next();
                  PackageRelationship partRel = referencePart.getRelationships().getById(id);
                  // Ids with no matching relationship in the part are left out of the rebuilt XML.
                  if (partRel != null) {
                    // Mode 1 targets are URI-encoded as they stand; any other mode is rewritten
                    // relative to the relationships part by getRelativeUri.
                    String targetUri = partRel.getTargetMode() == 1 ? UriEncoder.encode(partRel.getTargetUri()) : getRelativeUri(partRel.getTargetUri(), referencePart.getName());
                    filePartRels = StringHelper.concat(filePartRels, StringHelper.concat(new String[]{"<Relationship Id=\"", partRel.getRelationshipId(), "\" ", "Target=\"", targetUri, "\" ", beginWriteCanonical ? StringHelper.concat(new String[]{"TargetMode=\"", partRel.getTargetMode() != -1 ? EnumFormatter.format(TargetMode.class, partRel.getTargetMode()) : "Internal", "\" "}) : "", "Type=\"", partRel.getPartName(), "\"></Relationship>"}));
                  }
                }
              } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                  ((IDisposable) iterator).dispose();
                }
              }
              // The rebuilt XML replaces the part bytes, so the digest covers only the selected
              // relationships.
              partData = CompactFormatter.getInstance().toBytes(StringHelper.concat(new String[]{"<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">", filePartRels, "</Relationships>"}));
              break;
            } else {
              transformIndex++;
            }
          } else {
            break;
          }
        }
      }
      if (referencePart == null || !StringHelper.equals(Base64Util.encode(algorithm.computeHash(partData)), reference.getDigestValue())) {
        return false;
      }
    }
    return true;
  }

  /**
   * Both paths are cut after the last '/' of their common prefix. '_rels/' is dropped from the
   * reference side, and one '../' is prepended for each '/' left in it. Example: uri
   * /ppt/slideLayouts/slideLayout1.xml and pathReference /ppt/slides/_rels/slide1.xml.rels share
   * /ppt/slide. Cutting at index 5 gives slideLayouts/slideLayout1.xml and slides/slide1.xml.rels.
   * That one '/' yields ../slideLayouts/slideLayout1.xml.
   */
  private static String getRelativeUri(String uri, String pathReference) {
    int i;
    // The empty loop only advances i to the length of the shared prefix.
    for (i = 0; i < uri.length() && i < pathReference.length() && uri.charAt(i) == pathReference.charAt(i); i++) {
    }
    // Cutting at the last '/' inside the prefix keeps whole folder names, so /ppt/slide shared by
    // two folders counts only /ppt/.
    String str = StringHelper.replace(StringHelper.remove(pathReference, 0, StringHelper.lastIndexOf(StringHelper.substring(uri, 0, i), "/") + 1), "_rels/", "");
    String str2 = StringHelper.remove(uri, 0, StringHelper.lastIndexOf(StringHelper.substring(uri, 0, i), "/") + 1);
    int level = StringHelper.indexOf(str, "/");
    // Each '/' still in the reference side is one folder level to climb.
    while (level != -1) {
      str2 = StringHelper.concat(new String[]{"../", str2});
      level = StringHelper.indexOf(str, "/", level + 1);
    }
    return str2;
  }

  private static SignedInfoBuilder createSignedInfoDocument(DigitalSignature sig, XmlSignature xmlSignature) {
    XmlDocument signedInfoDoc = new XmlDocument();
    MemoryStream2 stream = new MemoryStream2();
    try {
      // Serializing and reloading yields an XmlDocument copy of the current signature for
      // SignedInfoBuilder to work on.
      XmlWriter writer = new XmlWriter(stream, CompactFormatter.getInstance());
      xmlSignature.writeTo("", writer, "Signature");
      writer.flush();
      // The stream must be rewound before loading, since writing left its position at the end.
      stream.setPosition(0);
      signedInfoDoc.load(stream);
    } finally {
      if (stream != null) {
        stream.dispose();
      }
    }
    XmlNode signedInfoNode = signedInfoDoc.getDocumentElement().getElementsByTagName("SignedInfo").get_Item(0);
    XmlNode signatureValueNode = signedInfoDoc.getDocumentElement().getElementsByTagName("SignatureValue").get_Item(0);
    XmlNode keyInfoNode = signedInfoDoc.getDocumentElement().getElementsByTagName("KeyInfo").get_Item(0);
    // The old SignedInfo, SignatureValue and KeyInfo are removed so the builder creates its own.
    if (signedInfoNode != null) {
      signedInfoDoc.getDocumentElement().removeChild(signedInfoNode);
    }
    if (signatureValueNode != null) {
      signedInfoDoc.getDocumentElement().removeChild(signatureValueNode);
    }
    if (keyInfoNode != null) {
      signedInfoDoc.getDocumentElement().removeChild(keyInfoNode);
    }
    SignedInfoBuilder sigBuilder = new SignedInfoBuilder(signedInfoDoc);
    // The key is taken from the certificate handle's getPublicKey.
    sigBuilder.setSigningKey(sig.getCertificateHandle().getPublicKey());
    XmlReference officeReference = new XmlReference();
    // These three references use the same URIs, types and SHA-1 method that the add...Reference
    // helpers later write, so the digests copied back describe matching references.
    officeReference.setUri("#idPackageObject");
    officeReference.setType("http://www.w3.org/2000/09/xmldsig#Object");
    officeReference.setDigestMethod("http://www.w3.org/2000/09/xmldsig#sha1");
    sigBuilder.addReference(officeReference);
    XmlReference officeReference2 = new XmlReference();
    officeReference2.setUri("#idOfficeObject");
    officeReference2.setType("http://www.w3.org/2000/09/xmldsig#Object");
    officeReference2.setDigestMethod("http://www.w3.org/2000/09/xmldsig#sha1");
    sigBuilder.addReference(officeReference2);
    XmlReference propertiesReference = new XmlReference();
    propertiesReference.setUri("#idSignedProperties");
    propertiesReference.setType("http://uri.etsi.org/01903#SignedProperties");
    propertiesReference.setDigestMethod("http://www.w3.org/2000/09/xmldsig#sha1");
    // Only the signed-properties reference gets a transform, in line with the transform list
    // addSignedPropertiesReference writes.
    propertiesReference.getTransforms().add(new XmlTransform());
    sigBuilder.addReference(propertiesReference);
    // Computes the reference digests and the signature value read back by writeSignature.
    sigBuilder.build();
    return sigBuilder;
  }

  /**
   * Writes the package-object reference into SignedInfo with the digest taken from the builder's
   * result.
   */
  private static void addPackageObjectReference(XmlSignature xmlSignature, String objectHash) {
    SignatureReferenceElement reference = xmlSignature.getSignedInfo().addReference();
    reference.setUri("#idPackageObject");
    reference.setType("http://www.w3.org/2000/09/xmldsig#Object");
    reference.getDigestMethod().setAlgorithm("http://www.w3.org/2000/09/xmldsig#sha1");
    reference.setDigestValue(objectHash);
  }

  /**
   * Apart from the comments, every value is a fixed literal; readPackageSignature reads back only
   * the comments.
   */
  private static void addOfficeObject(IDigitalSignature sig, XmlSignature xmlSignature) {
    SignatureReference xsObject = xmlSignature.addObject();
    xsObject.setSignatureId("idOfficeObject");
    SignatureInfo spV1 = xsObject.addSignatureProperties().addDigitalSignature();
    spV1.setId("idOfficeV1Details");
    spV1.setTarget("#idPackageSignature");
    OfficeSignatureInfo officeSignatureInfo = spV1.addSignatureInfo();
    officeSignatureInfo.setNamespace("http://schemas.microsoft.com/office/2006/digsig");
    officeSignatureInfo.setComments(sig.getComments());
    officeSignatureInfo.setDigestMethod("http://www.w3.org/2000/09/xmldsig#sha1");
    officeSignatureInfo.setSuggestedSigner("");
    officeSignatureInfo.setSuggestedSigner2("");
    officeSignatureInfo.setSuggestedRole("");
    officeSignatureInfo.setVersion("5.1");
    officeSignatureInfo.setOfficeVersion("12.0");
    officeSignatureInfo.setBuildVersion("12.0");
    officeSignatureInfo.setRevision("1");
    officeSignatureInfo.setScreenWidth("1280");
    officeSignatureInfo.setScreenHeight("800");
    officeSignatureInfo.setColorDepth("32");
    officeSignatureInfo.setGuid("{00000000-0000-0000-0000-000000000000}");
    officeSignatureInfo.setNote("");
    officeSignatureInfo.setLanguage("9");
    officeSignatureInfo.setSignatureMode("1");
  }

  /**
   * Same shape as addPackageObjectReference, for the office object.
   */
  private static void addOfficeObjectReference(XmlSignature xmlSignature, String objectHash) {
    SignatureReferenceElement reference = xmlSignature.getSignedInfo().addReference();
    reference.setUri("#idOfficeObject");
    reference.setType("http://www.w3.org/2000/09/xmldsig#Object");
    reference.getDigestMethod().setAlgorithm("http://www.w3.org/2000/09/xmldsig#sha1");
    reference.setDigestValue(objectHash);
  }

  /**
   * Casts sig back to DigitalSignature for the time and certificate, so callers must pass that
   * type or a ClassCastException follows.
   */
  private static void addSignedPropertiesObject(IDigitalSignature sig, XmlSignature xmlSignature) {
    SignatureReference xsObject = xmlSignature.addObject();
    QualifyingPropertiesElement qualifyingProperties = xsObject.addQualifyingProperties();
    qualifyingProperties.setTarget("#idPackageSignature");
    QualifyingProperties qp = qualifyingProperties.addSignedProperties();
    qp.setId("idSignedProperties");
    SignaturePropertiesElement sp = qp.createSignedSignatureProperties();
    // Same instant and pattern as the idSignatureTime value written in writeSignature.
    sp.setSigningTime(((DigitalSignature) sig).getSignTimeValue().toUniversalTime().format("yyyy-MM-ddTHH:mm:ssZ"));
    CertificateReference certificateReference = sp.createSigningCertificate().addCertificate();
    certificateReference.getCertDigest().getDigestMethod().setAlgorithm("http://www.w3.org/2000/09/xmldsig#sha1");
    // The digest method is set first and read back to choose the hash, so changing that URI also
    // changes the hash applied to the raw certificate bytes.
    certificateReference.getCertDigest().setDigestValue(Base64Util.encode(getHashAlgorithm(certificateReference.getCertDigest().getDigestMethod().getAlgorithm()).computeHash(((DigitalSignature) sig).getCertificateHandle().getRawData())));
    certificateReference.getIssuerSerial().setIssuerName(((DigitalSignature) sig).getCertificateHandle().getIssuerInfo().getIssuerName());
    // The serial number goes through hexToDecimalString, so hex 1F is stored as 31.
    certificateReference.getIssuerSerial().setSerialNumber(hexToDecimalString(((DigitalSignature) sig).getCertificateHandle().getSerialNumber()));
    sp.createSignaturePolicyIdentifier().setPolicyId("");
    // Records a single commitment type with an empty description and value.
    CommitmentTypeElement stIndication = qp.createSignedDataObjectProperties().addCommitmentType();
    stIndication.getIdentifier().setUri("http://uri.etsi.org/01903/v1.2.2#ProofOfOrigin");
    stIndication.getIdentifier().setDescription("");
    stIndication.setValue("");
  }

  /**
   * Unlike the other two references, this one carries a c14n transform, matching the transform
   * given to the builder's signed-properties reference.
   */
  private static void addSignedPropertiesReference(XmlSignature xmlSignature, String objectHash) {
    SignatureReferenceElement reference = xmlSignature.getSignedInfo().addReference();
    reference.setUri("#idSignedProperties");
    reference.setType("http://uri.etsi.org/01903#SignedProperties");
    reference.getDigestMethod().setAlgorithm("http://www.w3.org/2000/09/xmldsig#sha1");
    reference.setDigestValue(objectHash);
    reference.createTransforms().addTransform().setAlgorithm("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
  }

  /**
   * Adds one SHA-1 manifest reference per package part. It skips parts under /_xmlsignatures and
   * /docProps, and relationships under /ppt/_rels/ other than presentation.xml.rels. It also skips
   * relationships parts with no relationships.
   */
  private static void addPackageReferences(PresentationPart resourcePart, DataReferences dataReferences) {
    for (RelationshipPart part : resourcePart.getParts()) {
      if (!StringHelper.startsWith(part.getName(), "/_xmlsignatures") && ((!StringHelper.startsWith(part.getName(), "/docProps") && (!StringHelper.startsWith(part.getName(), "/ppt/_rels/") || "/ppt/_rels/presentation.xml.rels".equals(part.getName()))) && (!TypeHelper.isOfType(part.ensureData(), RelationshipsPart.class) || part.getRelationships().getCount() != 0))) {
        SignatureReferenceElement reference = dataReferences.addReference();
        String partPath = part.getName();
        String contentType = part.ensureData().getContentType();
        // verifyReferenceDigests later splits this URI at '?' to find the part again.
        reference.setUri(StringHelper.concat(new String[]{partPath, "?ContentType=", contentType}));
        reference.getDigestMethod().setAlgorithm("http://www.w3.org/2000/09/xmldsig#sha1");
        byte[] referenceData = part.getBytes();
        // Relationships parts are not hashed raw but as a rebuilt Relationships document.
        if (TypeHelper.isOfType(part.ensureData(), RelationshipsPart.class)) {
          TransformList transforms = reference.createTransforms();
          AlgorithmReference transform = transforms.addTransform();
          transform.setAlgorithm("http://schemas.openxmlformats.org/package/2006/RelationshipTransform");
          String filePartRels = "";
          List<String> transformReferenceIds = new List<>();
          Iterator iterator = part.getRelationships().iterator();
          try {
            while (iterator.hasNext()) {
              PackageRelationship partRel = (PackageRelationship) iterator.next();
              // The package root relationships only sign the presentation part
              if ("/_rels/.rels".equals(part.getName()) && !"/ppt/presentation.xml".equals(partRel.getTargetUri())) {
                continue;
              }
              // References are written in iteration order, while the hashed XML below uses sorted
              // order; verifyReferenceDigests sorts again, so both sides agree.
              RelationshipReference transformReference = transform.addRelationshipReference();
              transformReference.setUri(partRel.getRelationshipId());
              transformReferenceIds.addItem(partRel.getRelationshipId());
            }
          } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
              ((IDisposable) iterator).dispose();
            }
          }
          // Sorting here sets the order of Relationship elements in the hashed bytes.
          transformReferenceIds.sort();
          Iterator idIterator = transformReferenceIds.iterator();
          try {
            while (idIterator.hasNext()) {
              String id = (String) idIterator.next();
              PackageRelationship partRel2 = part.getRelationships().getById(id);
              if (partRel2 != null) {
                String targetUri = partRel2.getTargetMode() == 1 ? UriEncoder.encode(partRel2.getTargetUri()) : getRelativeUri(partRel2.getTargetUri(), part.getName());
                // TargetMode is always written, because the c14n transform added below makes
                // verifyReferenceDigests include it as well.
                filePartRels = StringHelper.concat(filePartRels, StringHelper.concat(new String[]{"<Relationship Id=\"", partRel2.getRelationshipId(), "\" ", "Target=\"", targetUri, "\" ", "TargetMode=\"", partRel2.getTargetMode() != -1 ? EnumFormatter.format(TargetMode.class, partRel2.getTargetMode()) : "Internal", "\" ", "Type=\"", partRel2.getPartName(), "\"></Relationship>"}));
              }
            }
          } finally {
            if (TypeHelper.isInstance(idIterator, IDisposable.class)) {
              ((IDisposable) idIterator).dispose();
            }
          }
          String relData = StringHelper.concat(new String[]{"<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">", filePartRels, "</Relationships>"});
          referenceData = CompactFormatter.getInstance().toBytes(relData);
          // The c14n transform follows the relationship transform; its presence is what sets
          // beginWriteCanonical when verifying.
          transforms.addTransform().setAlgorithm("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
        }
        // For relationships parts, referenceData now holds the rebuilt XML bytes rather than the
        // stored part.
        reference.setDigestValue(Base64Util.encode(getHashAlgorithm(reference.getDigestMethod().getAlgorithm()).computeHash(referenceData)));
      }
    }
  }

  private static HashBase getHashAlgorithm(String uri) {
    // Index 0 to 3 maps to one hash provider each; any other index throws NotImplementedException.
    switch (allowedDigestMethodUris.indexOf(uri)) {
      case 0:
        return HashProvider.getDefault();
      case 1:
        return DigestAlgorithm.getDefault();
      case 2:
        return WordDigest.getDefault();
      case 3:
        return HashDigest.getDefault();
      default:
        throw new NotImplementedException("Unknown hashing algorithm");
    }
  }

  // Converts a hexadecimal string to its decimal representation, digit by digit
  private static String hexToDecimalString(String value) {
    // Holds decimal digits least significant first; starting with a single 0 makes an empty string
    // give "0".
    List<Integer> converted = new List<>();
    converted.addItem(0);
    // Each hex digit multiplies the stored number by 16 and adds the digit, carrying through every
    // decimal place. For 1F, '1' leaves [1]. Then 'F' gives 1*16+15=31, storing 1 and carrying 3.
    for (int i = 0; i < value.length(); i++) {
      int num = Base64Util.toInt32(CharHelper.charToString(value.charAt(i)), 16);
      for (int j = 0; j < converted.size(); j++) {
        int numValue = (converted.get_Item(j).intValue() * 16) + num;
        converted.set_Item(j, Integer.valueOf(numValue % 10));
        num = numValue / 10;
      }
      // A carry left after the top digit is appended as new high digits, turning [1] plus carry 3
      // into [1,3].
      while (num > 0) {
        converted.addItem(num % 10);
        num /= 10;
      }
    }
    // Reversing puts the most significant digit first, so [1,3] reads as 31.
    converted.reverse();
    String result = "";
    Iterator iterator = converted.iterator();
    try {
      while (iterator.hasNext()) {
        result = StringHelper.concat(result, Int32Helper.format(TypeHelper.unboxTo(iterator.next(), int.class).intValue()));
      }
      return result;
    } finally {
      if (TypeHelper.isInstance(iterator, IDisposable.class)) {
        ((IDisposable) iterator).dispose();
      }
    }
  }
}
