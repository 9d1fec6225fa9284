/*
 * Exposes an XmlDocumentType to script code through six properties, each registered with 1 in
 * run(). invokeDefault maps an accessor name to its position in methodNames. It returns either a
 * wrapped string value or a collection wrapped with NodeList2's type info, which is the type
 * NamedNodeMapProxy reports as its delegate.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom2;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NodeList2;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.javascript.EvaluatorException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.dom2.XmlDocumentType;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class DocumentTypeProxy extends ExtensionObject {
    private static final TypeInfo2 nodeClass = TypeHelper.getTypeInfo(XmlDocumentType.class);
    /**
     * Positions here are the case numbers in invokeDefault, so the two must change together.
     */
    private static final KeywordTable methodNames = new KeywordTable(
            "get_name",
            "get_entities",
            "get_notations",
            "get_publicId",
            "get_systemId",
            "get_internalSubset");

    @Override
    public void run() {
        // Every property gets 1, and none has a set_ entry in methodNames, so no case here writes
        // to the document type.
        setParameter("name", 1);
        setParameter("entities", 1);
        setParameter("notations", 1);
        setParameter("publicId", 1);
        setParameter("systemId", 1);
        setParameter("internalSubset", 1);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return nodeClass;
    }

    @Override
    protected Value invokeDefault(String name, Value instance, Value[] args) {
        XmlDocumentType docType = (XmlDocumentType) instance.getValue();
        switch (methodNames.indexOf(name)) {
            case 0:
                return wrapValue(docType.getName());
            case 1:
                // Entities and notations get a fixed wrapper type, NodeList2, instead of a type
                // taken from the returned object. The args array is not read by any case in this
                // class.
                return wrapObject(docType.getEntities(), TypeHelper.getTypeInfo(NodeList2.class));
            case 2:
                return wrapObject(docType.getNotations(), TypeHelper.getTypeInfo(NodeList2.class));
            case 3:
                return wrapValue(docType.getPublicId());
            case 4:
                return wrapValue(docType.getSystemId());
            case 5:
                return wrapValue(docType.getInternalSubset());
        }
        // Any table position without a case ends here with an EvaluatorException.
        throw new EvaluatorException("unknown function");
    }

    @Override
    protected TypeInfo2 getExtensionType() {
        return TypeHelper.getTypeInfo(XmlNode.class);
    }
}
