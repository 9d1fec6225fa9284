/*
 * Builds the XML type mapping for a type whose schema comes from its own code, all inside the
 * constructor. If the type carries a SchemaProviderAttribute, the named static method is found and
 * checked, then called with a fresh SchemaSet. The object it returns sets the qualified name, the
 * XML type name and namespace, and the type qualified name, and the first schema the method added
 * to the set becomes the stored schema. Without the attribute, the type is instantiated as an
 * XmlSerializable and its getSchema() result is stored, which must carry a non-empty Id.
 */
package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.compat.dotnet.core.system.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.compat.dotnet.core.system.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Activator2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ElementAccessor;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.reflection.members.MethodMember;

/**
 * The Schema Provider importer.
 */
class XmlSchemaProviderImporter extends XmlTypeMapping {

    /**
     * When block is non-null, its element name and namespace take priority over the provider's
     * name in the type qualified name.
     */
    XmlSchemaProviderImporter(RootElementInfo block, String name, String ns, TypeData type,
            String parentName, String parentNs) {

        super(name, ns, type, parentName, parentNs);

        SchemaProviderAttribute providerAttr = (SchemaProviderAttribute) ElementAccessor.getElementValue(type.getType(),
                TypeUtils.typeOf(SchemaProviderAttribute.class));
        if (providerAttr != null) {
            String methodName = providerAttr.getMethodName();
            // lookup flags for the public static provider method
            MethodMember method = type.getType().getMethod(methodName, 88);
            // A method that cannot be found aborts construction with the type and method name in
            // the message.
            if (method == null)
                throw new InvalidOperationException2(StringUtils.format(
                        "Type '{0}' must implement public static method '{1}'",
                        new Object[] { type.getType(), methodName }));

            // The declared return type is checked before the call, so a method declared to return
            // String fails here without being invoked.
            if (!TypeUtils.typeOf(QualifiedName.class).isAssignableFrom(
                    method.getReturnType())
                    && !TypeUtils.typeOf(SchemaType.class).isAssignableFrom(
                            method.getReturnType())) {
                throw new InvalidOperationException2(StringUtils.format(
                        "Method '{0}' indicated by XmlSchemaProviderAttribute must have its return type as XmlQualifiedName",
                        new Object[] { methodName }));
            }

            SchemaSet tisSchemaSet = new SchemaSet();
            // The null target fits a static method, and the new set is the only argument, so any
            // schemas the provider adds are read back further down.
            Object obj = method.invoke(null,
                    new Object[] { tisSchemaSet });

            // Starting from EMPTY means a null return leaves the name empty and skips every step
            // below.
            this.qualifiedName = QualifiedName.EMPTY;
            if (obj == null) {
                return;
            }
            if (obj instanceof SchemaType) {
                this.schemaProvider = (SchemaType) obj;
                // An unnamed SchemaType falls back to the parent name and namespace, for example
                // ("Item", "urn:a").
                if (this.schemaProvider.getQualifiedName().isEmpty()) {
                    this.qualifiedName = new QualifiedName(parentName, parentNs);
                } else {
                    this.qualifiedName = this.schemaProvider.getQualifiedName();
                }
            } else if (obj instanceof QualifiedName) {
                this.qualifiedName = (QualifiedName) obj;
            } else {
                // This is reached only when the declared type passed the check but the returned
                // object is neither type.
                throw new InvalidOperationException2(
                        StringUtils
                                .format("Method {0}.{1}() specified by XmlSchemaProviderAttribute has invalid signature: return type must be compatible with System.Xml.XmlQualifiedName.",
                                        new Object[] {
                                                type.getType().getName3(),
                                                methodName }));
            }

            // For the namespace, block's namespace wins, then the inherited getNamespace(), then
            // the provider's. With no block, a null getNamespace() and a name of ("Foo", "urn:x"),
            // the result is ("Foo", "urn:x").
            setTypeQualifiedName(new QualifiedName(block != null ? block.getElementName()
                    : this.qualifiedName.getName(),
                        block != null ? block.getNamespace() : (getNamespace() != null ? getNamespace()
                                : this.qualifiedName.getNamespace())));
            setXmlTypeNamespace(this.qualifiedName.getNamespace());
            setXmlType(this.qualifiedName.getName());

            // Only the first schema in the set is kept, and only when the name is non-empty.
            if (this.qualifiedName.isEmpty() == false && tisSchemaSet.getCount() > 0) {
                DateFormatHelper[] dateFormatHelpers = new DateFormatHelper[tisSchemaSet
                        .getCount()];
                tisSchemaSet.copyTo(dateFormatHelpers, 0);
                this.schema = dateFormatHelpers[0];
            }
        } else {
            // The cast fails if the type does not implement XmlSerializable.
            XmlSerializable iSchemaProvider = (XmlSerializable) Activator2.createInstance(
                    type.getType(), true);
            try {
                this.schema = iSchemaProvider.getSchema();
            } catch (PclInvalidCharException e) {
                // the schema stays unset
            }
            // A null schema is accepted, but a returned schema with a null or empty Id is
            // rejected.
            if (this.schema != null
                    && (this.schema.getId() == null || this.schema.getId().length() == 0)) {
                throw new InvalidOperationException2(StringUtils.concat(new String[] {
                        "Schema Id is missing. The schema returned from ",
                        type.getType().getFullName(),
                        ".GetSchema() must have an Id." }));

            }
        }
    }

    /**
     * Comes from the provider's first schema or from getSchema(); it stays null if neither
     * supplies one.
     */
    private DateFormatHelper schema;

    /**
     * Set only when the provider method returns a SchemaType.
     */
    private SchemaType schemaProvider;

    /**
     * Assigned only in the attribute branch, so it stays null on the XmlSerializable path.
     */
    private QualifiedName qualifiedName;
}
