/*
 * Resolves the schema details of a candidate type while it is being mapped. If the type carries a
 * SchemaProviderSetting, the named static method is called with a fresh ParticleSpec. Its result,
 * either a complex type or a qualified name, sets this mapping's qualified name, type name and
 * namespace, and the first schema gathered in the spec is kept. Otherwise an instance of the type
 * is created, and the schema from its getSource is kept; that schema must have a non-empty Id. The
 * three getters expose these results after construction.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.common.api.base.internal.interop.ClassBridge;
import com.belvovio.signature.internal.reflection.ExecutableMember;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName;
import com.belvovio.signature.internal.arrayutil.Activator2;
import com.belvovio.signature.internal.arrayutil.ElementValues;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.values.AnyComplexType;
import com.belvovio.signature.internal.c.a.b.internal.values.CopyContext;
import com.belvovio.signature.internal.c.a.b.internal.values.ParticleSpec;
import com.belvovio.signature.internal.c.a.b.internal.values.SchemaType;

class SchemaProviderMember extends TypeMapping
{
	private CopyContext schema;
	private AnyComplexType providedType;
	private XmlQualifiedName qualifiedName;

    SchemaProviderMember(RootSettings propSettings, String attrNs, String defaultTypeName, Candidate candidate, String tns, String defaultTypeNs)
    {
        super(attrNs, defaultTypeName, candidate,
              tns,
              defaultTypeNs);

        SchemaProviderSetting xmlSchemaProvider =  (SchemaProviderSetting)ElementValues.getValue(candidate.getType(),
            ClassBridge.toManagedType(SchemaProviderSetting.class));
        if (xmlSchemaProvider != null)
        {
            String methodName = xmlSchemaProvider.getMethodName();
            // The member is looked up by the method name from the setting; no match means the type
            // cannot supply its schema.
            ExecutableMember member = candidate.getType().getMethodByName(methodName, 88);
            if (member == null)
            {
            	throw new InvalidOperationException2(StringHelper.format("Type '{0}' must implement public static method '{1}'",
                new Object[]{candidate.getType(), methodName})
                );
            }
            // The method passes if XmlQualifiedName or AnyComplexType reports isAssignableTo its
            // return type; any other return type is rejected here.
            if (!ClassBridge.toManagedType(XmlQualifiedName.class).isAssignableTo(member.getReturnType()) && !ClassBridge.toManagedType(AnyComplexType.class).isAssignableTo(member.getReturnType()))
            {
                throw new InvalidOperationException2(StringHelper.format("Method '{0}' indicated by XmlSchemaProviderAttribute must have its return type as XmlQualifiedName",
                new Object[]{methodName}));
            }
            ParticleSpec s = new ParticleSpec();
            // The method is called with a null target and the spec as its only argument, so it may
            // add schemas into the spec, which are read further down.
            Object data = member.invoke(null, new Object[]{ s });
            // This is set before the result is checked, so a null result leaves qualifiedName
            // empty and skips every name, type and schema step below.
            qualifiedName = XmlQualifiedName.EMPTY;
            if (data == null)
            {
                return;
            }
            if (data instanceof AnyComplexType)
            {
                this.providedType = (AnyComplexType) data;
                if (!providedType.getQualifiedName().isEmpty())
                {
                    qualifiedName = providedType.getQualifiedName();
                }
                else
                {
                    // A complex type with an empty name of its own gets a name made from tns and
                    // defaultTypeNs instead.
                    qualifiedName = new XmlQualifiedName(tns, defaultTypeNs);
                }
            }
            else if (data instanceof XmlQualifiedName)
            {
                qualifiedName = (XmlQualifiedName) data;
            }
            else
            {
            	throw new InvalidOperationException2(StringHelper.format("Method {0}.{1}() specified by XmlSchemaProviderAttribute has invalid signature: return type must be compatible with System.Xml.XmlQualifiedName."
                , new Object[]{
                candidate.getType().getName(),
                methodName
                }));
            }
            // The element name and namespace come from propSettings when it is given. Otherwise
            // the local name of the resolved name is used, with the inherited namespace, or the
            // resolved name's namespace when the inherited one is null.
            setQualifiedName(new XmlQualifiedName(propSettings != null? propSettings.getElementName(): qualifiedName.getLocalName(), propSettings != null? propSettings.getNamespace(): (getNamespace() != null) ? getNamespace(): qualifiedName.getNamespace()));
            setTypeNamespace(qualifiedName.getNamespace());
            setTypeName(qualifiedName.getLocalName());
            // Only the first collected schema is kept, and only when the resolved name is not
            // empty.
            if (!qualifiedName.isEmpty() && s.getCount() > 0)
            {
                CopyContext[] schemas = new CopyContext[s.getCount()];
                s.copyTo(schemas, 0);
                schema = schemas[0];
            }
        }
        else
        {
            // Without a provider setting, the type is instantiated and asked for its schema.
            IXmlSerializable instance = (IXmlSerializable)Activator2.createInstance(candidate.getType(), true);
            try
            {
                // A SystemException3 from getSource is swallowed, which leaves schema null and
                // skips the Id check.
                schema = instance.getSource();
            }
            catch (SystemException3 error) {}

            if (schema != null)
            {
                // A null schema is accepted; only a schema that was returned must carry a
                // non-empty Id.
                if (schema.getId() == null || schema.getId().length() == 0)
                {
                	throw new InvalidOperationException2(StringHelper.concat4(new String[]{"Schema Id is missing. The schema returned from ",
                    candidate.getType().getFullName(),
                    ".GetSchema() must have an Id."
                    })
                    );
                }
            }
        }
    }

    CopyContext getSchema()
    {
        return schema;
    }

    SchemaType getProvidedType()
    {
        return providedType;
    }

    XmlQualifiedName getQualifiedName()
    {
        return qualifiedName;
    }
}
