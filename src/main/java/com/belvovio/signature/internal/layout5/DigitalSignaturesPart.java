/*
 * Signature writer for an OPC package. For a part, or for the package root when the part is null,
 * it signs the part's relationships through a reference that carries a relationship transform and
 * then canonicalization. The relationship transform keeps only internal relationships whose
 * targets are not skipped. Signature parts are numbered by the first free index. The content types
 * part, the app and core property parts, and existing signature or origin parts are never
 * included.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ContentPart;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.OpcPackage;
import com.belvovio.signature.internal.document.layout.internal.Relationship;
import com.belvovio.signature.internal.document.layout.internal.RelationshipCollection;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;

final class DigitalSignaturesPart extends DigitalSignatureWriter
{
	DigitalSignaturesPart(OpcPackage package_)
	{
		super(package_, true);
	}
	
	/**
	 {@inheritDoc}
	*/
	@Override
	protected final void writeContentParts(OpcPackage package_, ContentPart part, ChildList references)
	{
		// A null part means the package root, so its relationships name is derived from an empty
		// part name.
		String referencePartName = ObjectUtil.relationshipsNameFor(part == null ? "" : part.getName());
		XmlReference reference = new XmlReference(referencePartName, "application/vnd.openxmlformats-package.relationships+xml");
		references.add(reference);

		// Collects the ids of the relationships that the signature covers.
		RelationshipsTransform relTransform = (RelationshipsTransform)Transform.forAlgorithm("http://schemas.openxmlformats.org/package/2006/RelationshipTransform");
		reference.getTransforms().add(relTransform);

		RelationshipCollection rels = part == null ? package_.getRelationships() : part.getRelationships();
        for (Iterator iterator = rels.iterator(); iterator.hasNext();)
		{
			Relationship relationship = (Relationship)iterator.next();
			// External relationships are never added as source ids.
			if (!relationship.isExternal())
			{
				// Package-level targets become root-relative names by prefixing a slash, while
				// part-level targets are resolved against the owning part.
				ContentPart targetPart = (part == null)
					? package_.getPart(StringUtil.format("/{0}", relationship.getTarget()))
					: package_.getPart(part.resolveName(relationship));
				// Relationships that point to skipped parts, such as property or signature parts,
				// are left out of the signed set.
				if (!shouldSkipPart(targetPart))
				{
					relTransform.addSourceId(relationship.getId());
				}
			}
		}

		// Canonicalization is added after the relationship transform, so it follows it in the
		// transform list.
		reference.getTransforms().add(Transform.forAlgorithm("http://www.w3.org/TR/2001/REC-xml-c14n-20010315"));
	}
	
	/**
	 {@inheritDoc}
	*/
	@Override
	protected final String getOriginPartName()
	{
		return "/_xmlsignatures/origin.sigs";
	}
	
	/**
	 {@inheritDoc}
	*/
	@Override
	protected final String getSignaturePartName(OpcPackage package_)
	{
		int index = 1;
		// Probes sig1.xml, sig2.xml and so on until no part has that name. With sig1 and sig2
		// present it returns sig3.xml, without the folder prefix.
		while (package_.getPart(StringUtil.format("/_xmlsignatures/sig{0}.xml", index)) != null)
		{
			index++;
		}

		return StringUtil.format("sig{0}.xml", index);
	}
	
	/**
	 {@inheritDoc}
	*/
	@Override
	protected final MemoryStream2 createSignaturePart(ChildList references, DigitalSignature signature) throws Exception
	{
		SignatureXmlBuilder builder = new SignatureXmlBuilder();
		return builder.build(references, signature);
	}
	
	/**
	 {@inheritDoc}
	*/
	@Override
	protected final boolean shouldSkipPart(ContentPart part)
	{
		if (knownPartNames.contains(part.getName()))
		{
			return true;
		}

		// Existing signature and origin parts are excluded by content type rather than by name.
		if ("application/vnd.openxmlformats-package.digital-signature-xmlsignature+xml".equals(part.getContentType()) ||
			"application/vnd.openxmlformats-package.digital-signature-origin".equals(part.getContentType()))
		{
			return true;
		}

		return false;
	}
	
	/**
	 {@inheritDoc}
	*/
	@Override
	protected final String getCertificatePartName(OpcPackage package_)
	{
		throw new UnsupportedOperationException("Should not be called.");
	}

	/**
	 * Exact part names that are never signed.
	 */
	private static ArrayList<String> knownPartNames = new ArrayList<String>();

	static
	{
		ListUtil.add(knownPartNames, "/[Content_Types].xml");
		ListUtil.add(knownPartNames, "/docProps/app.xml");
		ListUtil.add(knownPartNames, "/docProps/core.xml");
	}
}
