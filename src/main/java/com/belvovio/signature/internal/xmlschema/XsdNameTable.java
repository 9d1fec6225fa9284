/*
 * Builds the fixed vocabulary of namespace strings and qualified names used to read XSD and XDR
 * schema documents for one name table. The constructor adds each string to the given XmlNameTable
 * and keeps the returned entries, builds every qualified name from those entries, and then calls
 * isLeaf to copy the names into nodeTable so a numeric code can be turned into its name.
 * schemaKindOf and its two helpers classify a root element by comparing its local name and
 * namespace with the stored strings. All fields are public and, in the code here, are written only
 * by the constructor and isLeaf.
 */
package com.belvovio.signature.internal.xmlschema;

import com.belvovio.signature.internal.compat.port.runtime.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.port.runtime.ms.System.Xml.XmlNameTable;
import com.belvovio.signature.internal.compat.port.runtime.ms.System.Xml.XmlQualifiedName;

public final class XsdNameTable {
	/**
	 * Kept after construction so schemaKindOf can pass it on to
	 * SchemaTypeResolver.resolveSchemaNs.
	 */
	private XmlNameTable nameTable;
	
	/**
	 * Namespace URIs, each held as the entry returned by nameTable.add. xmlNs and xmlnsNs are the
	 * namespaces reserved by the XML and Namespaces in XML specifications, and xsdNs and xsiNs
	 * those of XML Schema and its instance attributes.
	 */
	public String dataTypesNs;
	
	/**
	 * Namespace of uuidSchemaNode.
	 */
	public String uuidDataTypesNs;
	
	public String uuidDataTypesBaseNs;
	
	public String xmlNs;
	
	public String xmlnsNs;

	/**
	 * Namespace compared by isXdrSchema and carried by every xdr name below.
	 */
	public String xmlDataNs;
	
	public String uuidXmlDataNs;
	
	public String xsdNs;
	
	public String xsiNs;

	/**
	 * Instance attribute names held as bare local names, with no namespace attached, unlike the
	 * qualified names below.
	 */
	public String typeAttrName;
	
	public String nilAttrName;
	
	public String schemaLocationAttrName;
	
	public String noNamespaceSchemaLocationAttrName;

	/**
	 * Reused as the local names of xsdSchemaNode and xdrSchemaNode, so those qualified names hold
	 * these same string entries.
	 */
	public String xsdSchemaName;
	
	public String xdrSchemaName;

	/**
	 * pcData and xml are built with the one-argument constructor, so their namespace is empty;
	 * neither has a slot in nodeTable.
	 */
	public XmlQualifiedName pcData;
	
	public XmlQualifiedName xml;
	
	/**
	 * xmlnsAttr lives in xmlnsNs, dtAttr in dataTypesNs and langAttr in xmlNs; only langAttr gets
	 * a nodeTable code, 122.
	 */
	public XmlQualifiedName xmlnsAttr;
	
	public XmlQualifiedName dtAttr;
	
	public XmlQualifiedName langAttr;
	
	/**
	 * Unqualified names from nameAttr through defaultAttr take codes 1 to 30 in field order; for
	 * example wildcard, the local name "*", is code 5.
	 */
	public XmlQualifiedName nameAttr;
	
	public XmlQualifiedName typeAttr;
	
	public XmlQualifiedName maxOccursAttr;
	
	public XmlQualifiedName minOccursAttr;
	
	public XmlQualifiedName wildcard;
	
	public XmlQualifiedName modelAttr;
	
	public XmlQualifiedName openAttr;
	
	public XmlQualifiedName closedAttr;
	
	public XmlQualifiedName contentAttr;
	
	public XmlQualifiedName mixedAttr;
	
	public XmlQualifiedName emptyAttr;
	
	public XmlQualifiedName eltOnlyAttr;
	
	public XmlQualifiedName textOnlyAttr;
	
	public XmlQualifiedName orderAttr;
	
	public XmlQualifiedName seqAttr;
	
	public XmlQualifiedName oneAttr;
	
	public XmlQualifiedName manyAttr;
	
	public XmlQualifiedName requiredAttr;
	
	public XmlQualifiedName yesAttr;
	
	public XmlQualifiedName noAttr;

	public XmlQualifiedName stringAttr;
	
	public XmlQualifiedName idAttr;
	
	public XmlQualifiedName idrefAttr;
	
	public XmlQualifiedName idrefsAttr;
	
	public XmlQualifiedName entityAttr;
	
	public XmlQualifiedName entitiesAttr;
	
	public XmlQualifiedName nmtokenAttr;
	
	public XmlQualifiedName nmtokensAttr;
	
	public XmlQualifiedName enumerationAttr;
	
	public XmlQualifiedName defaultAttr;

	/**
	 * XDR element names, all in xmlDataNs, codes 31 to 39 in field order.
	 */
	public XmlQualifiedName xdrSchemaNode;
	
	public XmlQualifiedName xdrElementTypeNode;
	
	public XmlQualifiedName xdrElementNode;
	
	public XmlQualifiedName xdrGroupNode;
	
	public XmlQualifiedName xdrAttributeTypeNode;
	
	public XmlQualifiedName xdrAttributeNode;
	
	public XmlQualifiedName xdrDatatypeNode;
	
	public XmlQualifiedName xdrDescriptionNode;
	
	public XmlQualifiedName xdrExtendsNode;

	/**
	 * Local name "schema" in uuidDataTypesNs, code 40.
	 */
	public XmlQualifiedName uuidSchemaNode;

	/**
	 * Datatype attributes in dataTypesNs, codes 41 to 48 in field order.
	 */
	public XmlQualifiedName dtTypeAttr;
	
	public XmlQualifiedName dtValuesAttr;
	
	public XmlQualifiedName dtMaxLengthAttr;
	
	public XmlQualifiedName dtMinLengthAttr;
	
	public XmlQualifiedName dtMaxAttr;
	
	public XmlQualifiedName dtMinAttr;
	
	public XmlQualifiedName dtMinExclusiveAttr;
	
	public XmlQualifiedName dtMaxExclusiveAttr;

	/**
	 * Further unqualified attribute names: targetNamespaceAttr through valueAttr take codes 49 to
	 * 68, sourceAttr through elementFormDefaultAttr 69 to 73 in a different order from the fields,
	 * and itemTypeAttr, memberTypesAttr and xpathAttr 119 to 121.
	 */
	public XmlQualifiedName targetNamespaceAttr;
	
	public XmlQualifiedName versionAttr;
	
	public XmlQualifiedName finalDefaultAttr;
	
	public XmlQualifiedName blockDefaultAttr;
	
	public XmlQualifiedName fixedAttr;
	
	public XmlQualifiedName abstractAttr;
	
	public XmlQualifiedName blockAttr;
	
	public XmlQualifiedName substitutionGroupAttr;
	
	public XmlQualifiedName finalAttr;
	
	public XmlQualifiedName nillableAttr;
	
	public XmlQualifiedName refAttr;
	
	public XmlQualifiedName baseAttr;
	
	public XmlQualifiedName derivedByAttr;
	
	public XmlQualifiedName namespaceAttr;
	
	public XmlQualifiedName processContentsAttr;
	
	public XmlQualifiedName referAttr;
	
	public XmlQualifiedName publicAttr;
	
	public XmlQualifiedName systemAttr;
	
	public XmlQualifiedName schemaLocationAttr;
	
	public XmlQualifiedName valueAttr;
	
	public XmlQualifiedName useAttr;
	
	public XmlQualifiedName formAttr;
	
	public XmlQualifiedName attributeFormDefaultAttr;
	
	public XmlQualifiedName elementFormDefaultAttr;
	
	public XmlQualifiedName sourceAttr;
	
	public XmlQualifiedName memberTypesAttr;
	
	public XmlQualifiedName itemTypeAttr;
	
	public XmlQualifiedName xpathAttr;

	/**
	 * XSD element names, all in xsdNs, codes 74 to 118; restriction is stored under three codes
	 * and extension under two, so going from a name back to a code is not one to one.
	 */
	public XmlQualifiedName xsdSchemaNode;
	
	public XmlQualifiedName xsdAnnotationNode;
	
	public XmlQualifiedName xsdIncludeNode;
	
	public XmlQualifiedName xsdImportNode;
	
	public XmlQualifiedName xsdElementNode;
	
	public XmlQualifiedName xsdAttributeNode;
	
	public XmlQualifiedName xsdAttributeGroupNode;
	
	public XmlQualifiedName xsdAnyAttributeNode;
	
	public XmlQualifiedName xsdGroupNode;
	
	public XmlQualifiedName xsdAllNode;
	
	public XmlQualifiedName xsdChoiceNode;
	
	public XmlQualifiedName xsdSequenceNode;
	
	public XmlQualifiedName xsdAnyNode;
	
	public XmlQualifiedName xsdNotationNode;
	
	public XmlQualifiedName xsdSimpleTypeNode;
	
	public XmlQualifiedName xsdComplexTypeNode;
	
	public XmlQualifiedName xsdUniqueNode;
	
	public XmlQualifiedName xsdKeyNode;
	
	public XmlQualifiedName xsdKeyrefNode;
	
	public XmlQualifiedName xsdSelectorNode;
	
	public XmlQualifiedName xsdFieldNode;
	
	public XmlQualifiedName xsdMinExclusiveNode;
	
	public XmlQualifiedName xsdMinInclusiveNode;
	
	public XmlQualifiedName xsdMaxInclusiveNode;
	
	public XmlQualifiedName xsdMaxExclusiveNode;
	
	public XmlQualifiedName xsdTotalDigitsNode;
	
	public XmlQualifiedName xsdFractionDigitsNode;
	
	public XmlQualifiedName xsdLengthNode;
	
	public XmlQualifiedName xsdMinLengthNode;
	
	public XmlQualifiedName xsdMaxLengthNode;
	
	public XmlQualifiedName xsdEnumerationNode;
	
	public XmlQualifiedName xsdPatternNode;
	
	public XmlQualifiedName xsdDocumentationNode;
	
	public XmlQualifiedName xsdAppinfoNode;
	
	public XmlQualifiedName xsdComplexContentNode;
	
	public XmlQualifiedName xsdSimpleContentNode;
	
	public XmlQualifiedName xsdRestrictionNode;
	
	public XmlQualifiedName xsdExtensionNode;
	
	public XmlQualifiedName xsdUnionNode;
	
	public XmlQualifiedName xsdListNode;
	
	public XmlQualifiedName xsdWhiteSpaceNode;
	
	public XmlQualifiedName xsdRedefineNode;
	
	/**
	 * Like pcData, xml, xmlnsAttr and dtAttr, this name has no slot in nodeTable.
	 */
	public XmlQualifiedName xsdAnyTypeNode;

	/**
	 * Qualified names indexed by their numeric schema name code.
	 */
	public XmlQualifiedName[] nodeTable;

	/**
	 * A null nameTable fails with a NullPointerException at the first add call, after nodeTable
	 * has already been allocated.
	 */
	public XsdNameTable(XmlNameTable nameTable)
	{
		// Holds 123 slots for codes 0 to 122; isLeaf writes every index, so after construction no
		// slot is null.
		nodeTable = new XmlQualifiedName[123];
		
		this.nameTable = nameTable;
		// The namespace fields are set first because the qualified names below take them as their
		// namespace argument; building a name before its namespace field is assigned would give it
		// a null namespace.
		this.dataTypesNs = nameTable.add("urn:schemas-microsoft-com:datatypes");
		this.uuidDataTypesNs = nameTable.add("uuid:C2F41010-65B3-11D1-A29F-00AA00C14882");
		this.uuidDataTypesBaseNs = nameTable.add("urn:uuid:C2F41010-65B3-11D1-A29F-00AA00C14882/");
		this.xmlNs = nameTable.add("http://www.w3.org/XML/1998/namespace");
		this.xmlnsNs = nameTable.add("http://www.w3.org/2000/xmlns/");
		this.xmlDataNs = nameTable.add("urn:schemas-microsoft-com:xml-data");
		this.uuidXmlDataNs = nameTable.add("uuid:BDC6E3F0-6DA3-11D1-A2A3-00AA00C14882");
		this.xsdNs = nameTable.add("http://www.w3.org/2001/XMLSchema");
		this.xsiNs = nameTable.add("http://www.w3.org/2001/XMLSchema-instance");
		// typeAttr and dtTypeAttr add "type" again; an XmlNameTable returns its existing entry for
		// text already added, so all three hold one string.
		this.typeAttrName = nameTable.add("type");
		this.nilAttrName = nameTable.add("nil");
		this.schemaLocationAttrName = nameTable.add("schemaLocation");
		this.noNamespaceSchemaLocationAttrName = nameTable.add("noNamespaceSchemaLocation");
		// XSD roots use the local name "schema" and XDR roots "Schema". isXsdSchema and isXdrSchema
		// also check the namespace.
		this.xsdSchemaName = nameTable.add("schema");
		this.xdrSchemaName = nameTable.add("Schema");
		this.pcData = new XmlQualifiedName(nameTable.add("#PCDATA"));
		this.xml = new XmlQualifiedName(nameTable.add("xml"));
		// The first qualified names that carry a namespace, reading the namespace fields assigned
		// above.
		this.xmlnsAttr = new XmlQualifiedName(nameTable.add("xmlns"), this.xmlnsNs);
		this.dtAttr = new XmlQualifiedName(nameTable.add("dt"), this.dataTypesNs);
		this.langAttr = new XmlQualifiedName(nameTable.add("lang"), this.xmlNs);
		this.nameAttr = new XmlQualifiedName(nameTable.add("name"));
		this.typeAttr = new XmlQualifiedName(nameTable.add("type"));
		this.maxOccursAttr = new XmlQualifiedName(nameTable.add("maxOccurs"));
		this.minOccursAttr = new XmlQualifiedName(nameTable.add("minOccurs"));
		this.wildcard = new XmlQualifiedName(nameTable.add("*"));
		this.modelAttr = new XmlQualifiedName(nameTable.add("model"));
		this.openAttr = new XmlQualifiedName(nameTable.add("open"));
		this.closedAttr = new XmlQualifiedName(nameTable.add("closed"));
		this.contentAttr = new XmlQualifiedName(nameTable.add("content"));
		this.mixedAttr = new XmlQualifiedName(nameTable.add("mixed"));
		this.emptyAttr = new XmlQualifiedName(nameTable.add("empty"));
		this.eltOnlyAttr = new XmlQualifiedName(nameTable.add("eltOnly"));
		this.textOnlyAttr = new XmlQualifiedName(nameTable.add("textOnly"));
		this.orderAttr = new XmlQualifiedName(nameTable.add("order"));
		this.seqAttr = new XmlQualifiedName(nameTable.add("seq"));
		this.oneAttr = new XmlQualifiedName(nameTable.add("one"));
		this.manyAttr = new XmlQualifiedName(nameTable.add("many"));
		this.requiredAttr = new XmlQualifiedName(nameTable.add("required"));
		this.yesAttr = new XmlQualifiedName(nameTable.add("yes"));
		this.noAttr = new XmlQualifiedName(nameTable.add("no"));
		this.stringAttr = new XmlQualifiedName(nameTable.add("string"));
		this.idAttr = new XmlQualifiedName(nameTable.add("id"));
		this.idrefAttr = new XmlQualifiedName(nameTable.add("idref"));
		this.idrefsAttr = new XmlQualifiedName(nameTable.add("idrefs"));
		this.entityAttr = new XmlQualifiedName(nameTable.add("entity"));
		this.entitiesAttr = new XmlQualifiedName(nameTable.add("entities"));
		this.nmtokenAttr = new XmlQualifiedName(nameTable.add("nmtoken"));
		this.nmtokensAttr = new XmlQualifiedName(nameTable.add("nmtokens"));
		this.enumerationAttr = new XmlQualifiedName(nameTable.add("enumeration"));
		this.defaultAttr = new XmlQualifiedName(nameTable.add("default"));
		this.targetNamespaceAttr = new XmlQualifiedName(nameTable.add("targetNamespace"));
		this.versionAttr = new XmlQualifiedName(nameTable.add("version"));
		this.finalDefaultAttr = new XmlQualifiedName(nameTable.add("finalDefault"));
		this.blockDefaultAttr = new XmlQualifiedName(nameTable.add("blockDefault"));
		this.fixedAttr = new XmlQualifiedName(nameTable.add("fixed"));
		this.abstractAttr = new XmlQualifiedName(nameTable.add("abstract"));
		this.blockAttr = new XmlQualifiedName(nameTable.add("block"));
		this.substitutionGroupAttr = new XmlQualifiedName(nameTable.add("substitutionGroup"));
		this.finalAttr = new XmlQualifiedName(nameTable.add("final"));
		this.nillableAttr = new XmlQualifiedName(nameTable.add("nillable"));
		this.refAttr = new XmlQualifiedName(nameTable.add("ref"));
		this.baseAttr = new XmlQualifiedName(nameTable.add("base"));
		this.derivedByAttr = new XmlQualifiedName(nameTable.add("derivedBy"));
		this.namespaceAttr = new XmlQualifiedName(nameTable.add("namespace"));
		this.processContentsAttr = new XmlQualifiedName(nameTable.add("processContents"));
		this.referAttr = new XmlQualifiedName(nameTable.add("refer"));
		this.publicAttr = new XmlQualifiedName(nameTable.add("public"));
		this.systemAttr = new XmlQualifiedName(nameTable.add("system"));
		this.schemaLocationAttr = new XmlQualifiedName(nameTable.add("schemaLocation"));
		this.valueAttr = new XmlQualifiedName(nameTable.add("value"));
		this.useAttr = new XmlQualifiedName(nameTable.add("use"));
		this.formAttr = new XmlQualifiedName(nameTable.add("form"));
		this.attributeFormDefaultAttr = new XmlQualifiedName(nameTable.add("attributeFormDefault"));
		this.elementFormDefaultAttr = new XmlQualifiedName(nameTable.add("elementFormDefault"));
		this.sourceAttr = new XmlQualifiedName(nameTable.add("source"));
		this.memberTypesAttr = new XmlQualifiedName(nameTable.add("memberTypes"));
		this.itemTypeAttr = new XmlQualifiedName(nameTable.add("itemType"));
		this.xpathAttr = new XmlQualifiedName(nameTable.add("xpath"));
		// Built from xdrSchemaName instead of a new add, so its local name is the very entry
		// isXdrSchema compares against.
		this.xdrSchemaNode = new XmlQualifiedName(this.xdrSchemaName, this.xmlDataNs);
		this.xdrElementTypeNode = new XmlQualifiedName(nameTable.add("ElementType"), this.xmlDataNs);
		this.xdrElementNode = new XmlQualifiedName(nameTable.add("element"), this.xmlDataNs);
		this.xdrGroupNode = new XmlQualifiedName(nameTable.add("group"), this.xmlDataNs);
		this.xdrAttributeTypeNode = new XmlQualifiedName(nameTable.add("AttributeType"), this.xmlDataNs);
		this.xdrAttributeNode = new XmlQualifiedName(nameTable.add("attribute"), this.xmlDataNs);
		this.xdrDatatypeNode = new XmlQualifiedName(nameTable.add("datatype"), this.xmlDataNs);
		this.xdrDescriptionNode = new XmlQualifiedName(nameTable.add("description"), this.xmlDataNs);
		this.xdrExtendsNode = new XmlQualifiedName(nameTable.add("extends"), this.xmlDataNs);
		// Adds "schema" again instead of reusing xsdSchemaName; the name table hands back the same
		// entry, so the two strings match.
		this.uuidSchemaNode = new XmlQualifiedName(nameTable.add("schema"), this.uuidDataTypesNs);
		this.dtTypeAttr = new XmlQualifiedName(nameTable.add("type"), this.dataTypesNs);
		this.dtValuesAttr = new XmlQualifiedName(nameTable.add("values"), this.dataTypesNs);
		this.dtMaxLengthAttr = new XmlQualifiedName(nameTable.add("maxLength"), this.dataTypesNs);
		this.dtMinLengthAttr = new XmlQualifiedName(nameTable.add("minLength"), this.dataTypesNs);
		this.dtMaxAttr = new XmlQualifiedName(nameTable.add("max"), this.dataTypesNs);
		this.dtMinAttr = new XmlQualifiedName(nameTable.add("min"), this.dataTypesNs);
		this.dtMinExclusiveAttr = new XmlQualifiedName(nameTable.add("minExclusive"), this.dataTypesNs);
		this.dtMaxExclusiveAttr = new XmlQualifiedName(nameTable.add("maxExclusive"), this.dataTypesNs);
		// Reuses xsdSchemaName the same way xdrSchemaNode reuses xdrSchemaName.
		this.xsdSchemaNode = new XmlQualifiedName(this.xsdSchemaName, this.xsdNs);
		this.xsdAnnotationNode = new XmlQualifiedName(nameTable.add("annotation"), this.xsdNs);
		this.xsdIncludeNode = new XmlQualifiedName(nameTable.add("include"), this.xsdNs);
		this.xsdImportNode = new XmlQualifiedName(nameTable.add("import"), this.xsdNs);
		this.xsdElementNode = new XmlQualifiedName(nameTable.add("element"), this.xsdNs);
		this.xsdAttributeNode = new XmlQualifiedName(nameTable.add("attribute"), this.xsdNs);
		this.xsdAttributeGroupNode = new XmlQualifiedName(nameTable.add("attributeGroup"), this.xsdNs);
		this.xsdAnyAttributeNode = new XmlQualifiedName(nameTable.add("anyAttribute"), this.xsdNs);
		this.xsdGroupNode = new XmlQualifiedName(nameTable.add("group"), this.xsdNs);
		this.xsdAllNode = new XmlQualifiedName(nameTable.add("all"), this.xsdNs);
		this.xsdChoiceNode = new XmlQualifiedName(nameTable.add("choice"), this.xsdNs);
		this.xsdSequenceNode = new XmlQualifiedName(nameTable.add("sequence"), this.xsdNs);
		this.xsdAnyNode = new XmlQualifiedName(nameTable.add("any"), this.xsdNs);
		this.xsdNotationNode = new XmlQualifiedName(nameTable.add("notation"), this.xsdNs);
		this.xsdSimpleTypeNode = new XmlQualifiedName(nameTable.add("simpleType"), this.xsdNs);
		this.xsdComplexTypeNode = new XmlQualifiedName(nameTable.add("complexType"), this.xsdNs);
		this.xsdUniqueNode = new XmlQualifiedName(nameTable.add("unique"), this.xsdNs);
		this.xsdKeyNode = new XmlQualifiedName(nameTable.add("key"), this.xsdNs);
		this.xsdKeyrefNode = new XmlQualifiedName(nameTable.add("keyref"), this.xsdNs);
		this.xsdSelectorNode = new XmlQualifiedName(nameTable.add("selector"), this.xsdNs);
		this.xsdFieldNode = new XmlQualifiedName(nameTable.add("field"), this.xsdNs);
		this.xsdMinExclusiveNode = new XmlQualifiedName(nameTable.add("minExclusive"), this.xsdNs);
		this.xsdMinInclusiveNode = new XmlQualifiedName(nameTable.add("minInclusive"), this.xsdNs);
		this.xsdMaxInclusiveNode = new XmlQualifiedName(nameTable.add("maxInclusive"), this.xsdNs);
		this.xsdMaxExclusiveNode = new XmlQualifiedName(nameTable.add("maxExclusive"), this.xsdNs);
		this.xsdTotalDigitsNode = new XmlQualifiedName(nameTable.add("totalDigits"), this.xsdNs);
		this.xsdFractionDigitsNode = new XmlQualifiedName(nameTable.add("fractionDigits"), this.xsdNs);
		this.xsdLengthNode = new XmlQualifiedName(nameTable.add("length"), this.xsdNs);
		this.xsdMinLengthNode = new XmlQualifiedName(nameTable.add("minLength"), this.xsdNs);
		this.xsdMaxLengthNode = new XmlQualifiedName(nameTable.add("maxLength"), this.xsdNs);
		this.xsdEnumerationNode = new XmlQualifiedName(nameTable.add("enumeration"), this.xsdNs);
		this.xsdPatternNode = new XmlQualifiedName(nameTable.add("pattern"), this.xsdNs);
		this.xsdDocumentationNode = new XmlQualifiedName(nameTable.add("documentation"), this.xsdNs);
		this.xsdAppinfoNode = new XmlQualifiedName(nameTable.add("appinfo"), this.xsdNs);
		this.xsdComplexContentNode = new XmlQualifiedName(nameTable.add("complexContent"), this.xsdNs);
		this.xsdSimpleContentNode = new XmlQualifiedName(nameTable.add("simpleContent"), this.xsdNs);
		this.xsdRestrictionNode = new XmlQualifiedName(nameTable.add("restriction"), this.xsdNs);
		this.xsdExtensionNode = new XmlQualifiedName(nameTable.add("extension"), this.xsdNs);
		this.xsdUnionNode = new XmlQualifiedName(nameTable.add("union"), this.xsdNs);
		this.xsdListNode = new XmlQualifiedName(nameTable.add("list"), this.xsdNs);
		this.xsdWhiteSpaceNode = new XmlQualifiedName(nameTable.add("whiteSpace"), this.xsdNs);
		this.xsdRedefineNode = new XmlQualifiedName(nameTable.add("redefine"), this.xsdNs);
		this.xsdAnyTypeNode = new XmlQualifiedName(nameTable.add("anyType"),this.xsdNs);
		// Must stay last: isLeaf copies the current field values into nodeTable, so a field
		// assigned after this call would leave its slot null.
		isLeaf();
	}

	/**
	 * Fills the node table with the qualified names by their code.
	 */
	public final void isLeaf()
	{
		// Each statement writes a fixed index, so their order does not affect the finished table;
		// only the index and field pairing matters.
		this.nodeTable[1] = this.nameAttr;
		this.nodeTable[2] = this.typeAttr;
		this.nodeTable[3] = this.maxOccursAttr;
		this.nodeTable[4] = this.minOccursAttr;
		this.nodeTable[5] = this.wildcard;
		this.nodeTable[6] = this.modelAttr;
		this.nodeTable[7] = this.openAttr;
		this.nodeTable[8] = this.closedAttr;
		this.nodeTable[9] = this.contentAttr;
		this.nodeTable[10] = this.mixedAttr;
		this.nodeTable[11] = this.emptyAttr;
		this.nodeTable[12] = this.eltOnlyAttr;
		this.nodeTable[13] = this.textOnlyAttr;
		this.nodeTable[14] = this.orderAttr;
		this.nodeTable[15] = this.seqAttr;
		this.nodeTable[16] = this.oneAttr;
		this.nodeTable[17] = this.manyAttr;
		this.nodeTable[18] = this.requiredAttr;
		this.nodeTable[19] = this.yesAttr;
		this.nodeTable[20] = this.noAttr;
		this.nodeTable[21] = this.stringAttr;
		this.nodeTable[22] = this.idAttr;
		this.nodeTable[23] = this.idrefAttr;
		this.nodeTable[24] = this.idrefsAttr;
		this.nodeTable[25] = this.entityAttr;
		this.nodeTable[26] = this.entitiesAttr;
		this.nodeTable[27] = this.nmtokenAttr;
		this.nodeTable[28] = this.nmtokensAttr;
		this.nodeTable[29] = this.enumerationAttr;
		this.nodeTable[30] = this.defaultAttr;
		// 31 to 40 hold the XDR element names followed by uuidSchemaNode.
		this.nodeTable[31] = this.xdrSchemaNode;
		this.nodeTable[32] = this.xdrElementTypeNode;
		this.nodeTable[33] = this.xdrElementNode;
		this.nodeTable[34] = this.xdrGroupNode;
		this.nodeTable[35] = this.xdrAttributeTypeNode;
		this.nodeTable[36] = this.xdrAttributeNode;
		this.nodeTable[37] = this.xdrDatatypeNode;
		this.nodeTable[38] = this.xdrDescriptionNode;
		this.nodeTable[39] = this.xdrExtendsNode;
		this.nodeTable[40] = this.uuidSchemaNode;
		// 41 to 48 hold the attributes in dataTypesNs.
		this.nodeTable[41] = this.dtTypeAttr;
		this.nodeTable[42] = this.dtValuesAttr;
		this.nodeTable[43] = this.dtMaxLengthAttr;
		this.nodeTable[44] = this.dtMinLengthAttr;
		this.nodeTable[45] = this.dtMaxAttr;
		this.nodeTable[46] = this.dtMinAttr;
		this.nodeTable[47] = this.dtMinExclusiveAttr;
		this.nodeTable[48] = this.dtMaxExclusiveAttr;
		// 49 to 68 continue the unqualified attributes; 69 to 73 are written further down.
		this.nodeTable[49] = this.targetNamespaceAttr;
		this.nodeTable[50] = this.versionAttr;
		this.nodeTable[51] = this.finalDefaultAttr;
		this.nodeTable[52] = this.blockDefaultAttr;
		this.nodeTable[53] = this.fixedAttr;
		this.nodeTable[54] = this.abstractAttr;
		this.nodeTable[55] = this.blockAttr;
		this.nodeTable[56] = this.substitutionGroupAttr;
		this.nodeTable[57] = this.finalAttr;
		this.nodeTable[58] = this.nillableAttr;
		this.nodeTable[59] = this.refAttr;
		this.nodeTable[60] = this.baseAttr;
		this.nodeTable[61] = this.derivedByAttr;
		this.nodeTable[62] = this.namespaceAttr;
		this.nodeTable[63] = this.processContentsAttr;
		this.nodeTable[64] = this.referAttr;
		this.nodeTable[65] = this.publicAttr;
		this.nodeTable[66] = this.systemAttr;
		this.nodeTable[67] = this.schemaLocationAttr;
		this.nodeTable[68] = this.valueAttr;
		// These three codes sit above the XSD element range, so the unqualified attributes do not
		// form one contiguous run.
		this.nodeTable[119] = this.itemTypeAttr;
		this.nodeTable[120] = this.memberTypesAttr;
		this.nodeTable[121] = this.xpathAttr;
		// 74 to 105 follow the XSD element fields in order, except that maxInclusive and
		// maxExclusive are swapped relative to field order.
		this.nodeTable[74] = this.xsdSchemaNode;
		this.nodeTable[75] = this.xsdAnnotationNode;
		this.nodeTable[76] = this.xsdIncludeNode;
		this.nodeTable[77] = this.xsdImportNode;
		this.nodeTable[78] = this.xsdElementNode;
		this.nodeTable[79] = this.xsdAttributeNode;
		this.nodeTable[80] = this.xsdAttributeGroupNode;
		this.nodeTable[81] = this.xsdAnyAttributeNode;
		this.nodeTable[82] = this.xsdGroupNode;
		this.nodeTable[83] = this.xsdAllNode;
		this.nodeTable[84] = this.xsdChoiceNode;
		this.nodeTable[85] = this.xsdSequenceNode;
		this.nodeTable[86] = this.xsdAnyNode;
		this.nodeTable[87] = this.xsdNotationNode;
		this.nodeTable[88] = this.xsdSimpleTypeNode;
		this.nodeTable[89] = this.xsdComplexTypeNode;
		this.nodeTable[90] = this.xsdUniqueNode;
		this.nodeTable[91] = this.xsdKeyNode;
		this.nodeTable[92] = this.xsdKeyrefNode;
		this.nodeTable[93] = this.xsdSelectorNode;
		this.nodeTable[94] = this.xsdFieldNode;
		this.nodeTable[95] = this.xsdMinExclusiveNode;
		this.nodeTable[96] = this.xsdMinInclusiveNode;
		// Written before 97, but the indexes differ, so the table ends with maxExclusive at 97 and
		// maxInclusive at 98.
		this.nodeTable[98] = this.xsdMaxInclusiveNode;
		this.nodeTable[97] = this.xsdMaxExclusiveNode;
		this.nodeTable[99] = this.xsdTotalDigitsNode;
		this.nodeTable[100] = this.xsdFractionDigitsNode;
		this.nodeTable[101] = this.xsdLengthNode;
		this.nodeTable[102] = this.xsdMinLengthNode;
		this.nodeTable[103] = this.xsdMaxLengthNode;
		this.nodeTable[104] = this.xsdEnumerationNode;
		this.nodeTable[105] = this.xsdPatternNode;
		// 117 is written ahead of 106; together with the lines below, every index from 106 to 118
		// is assigned.
		this.nodeTable[117] = this.xsdWhiteSpaceNode;
		this.nodeTable[106] = this.xsdDocumentationNode;
		this.nodeTable[107] = this.xsdAppinfoNode;
		this.nodeTable[108] = this.xsdComplexContentNode;
		// 110, 113 and 115 all hold the same restriction name, and 109 and 112 the same extension
		// name, so several codes resolve to one qualified name.
		this.nodeTable[110] = this.xsdRestrictionNode;
		this.nodeTable[113] = this.xsdRestrictionNode;
		this.nodeTable[115] = this.xsdRestrictionNode;
		this.nodeTable[109] = this.xsdExtensionNode;
		this.nodeTable[112] = this.xsdExtensionNode;
		this.nodeTable[111] = this.xsdSimpleContentNode;
		this.nodeTable[116] = this.xsdUnionNode;
		this.nodeTable[114] = this.xsdListNode;
		this.nodeTable[118] = this.xsdRedefineNode;
		// 69 to 73 close the gap between the attribute codes and the XSD range, written in
		// non-sequential order.
		this.nodeTable[69] = this.sourceAttr;
		this.nodeTable[72] = this.useAttr;
		this.nodeTable[73] = this.formAttr;
		this.nodeTable[71] = this.elementFormDefaultAttr;
		this.nodeTable[70] = this.attributeFormDefaultAttr;
		// 122, the last index, holds langAttr.
		this.nodeTable[122] = this.langAttr;
		// Code 0 maps to the empty qualified name, so reading nodeTable[0] gives
		// XmlQualifiedName.EMPTY rather than a schema name.
		this.nodeTable[0] = XmlQualifiedName.EMPTY;
	}

	/**
	 * Returns 3 for an XSD schema root, 2 for an XDR schema root and 0 otherwise.
	 */
	public final int schemaKindOf(String localName, String namespaceUri) 
	{
        // The XSD test runs first and compares the namespace exactly as given.
        if (isXsdSchema(localName, namespaceUri))
        {
            return 3;
        }
        
        // Only the XDR test passes the namespace through SchemaTypeResolver.resolveSchemaNs with
        // this name table, and compares that result with xmlDataNs.
        if (isXdrSchema(localName, SchemaTypeResolver.resolveSchemaNs(namespaceUri, nameTable, this)))
        {
            return 2;
        }

        // Example: local name "schema" with namespace xmlDataNs fails the XSD test on the
        // namespace and the XDR test on the local name, which must be "Schema", so the result is
        // 0.
        return 0;
    }

    public final boolean isXsdSchema(String localName, String namespaceUri)
    {
        // Both parts must match; "schema" in any namespace other than xsdNs gives false.
        return StringHelper.equals(localName, this.xsdSchemaName) && StringHelper.equals(namespaceUri, this.xsdNs);
    }

    public final boolean isXdrSchema(String localName, String namespaceUri)
    {
        // Needs the local name "Schema" together with xmlDataNs; callers going through
        // schemaKindOf get the namespace resolved first, while direct callers have it compared as
        // passed.
        return StringHelper.equals(localName, this.xdrSchemaName) && StringHelper.equals(namespaceUri, this.xmlDataNs);
    }
}
