/*
 * Fills the types of one ModuleInfo from the children of a Module element, acting as the handler
 * that readModule passes to forEachChildElement. Only a Namespaces child is accepted. Its
 * Namespace elements are read through NamespaceHandler into one ordered set, each type gets a back
 * link to this module, and the set becomes module.types. Types from every namespace are flattened
 * into that single array, and each type carries its own namespace name.
 */
package com.belvovio.signature.internal.xmlmeta;

import static com.belvovio.signature.internal.xmlmeta.MetadataXmlReader.checkNodeName;
import static com.belvovio.signature.internal.xmlmeta.MetadataXmlReader.forEachChildElement;
import static com.belvovio.signature.internal.xmlmeta.MetadataXmlReader.indexOfName;
import static com.belvovio.signature.internal.xmlmeta.MetadataXmlReader.throwUnexpectedNode;

import com.belvovio.signature.internal.shaded.vendor.core.internal.model.ModuleInfo;
import com.belvovio.signature.internal.shaded.vendor.core.internal.model.TypeInfo2;
import com.belvovio.signature.internal.xmlmeta.MetadataXmlReader.ElementHandler;

import java.util.LinkedHashSet;
import java.util.Set;

import org.w3c.dom.Element;

final class ModuleHandler implements ElementHandler {
    /**
     * The module whose types array this handler sets; the caller created it and keeps it.
     */
    final ModuleInfo module;

    ModuleHandler(ModuleInfo moduleInfo) {
        super();
        this.module = moduleInfo;
    }

    @Override
    public void handle(Element el) {
        switch (indexOfName(el.getNodeName(), "Namespaces")) {
            case 0:
                Set<TypeInfo2> namespaces = readNamespaces(el);
                // The module back link is set on every type before the array is stored.
                for (TypeInfo2 typ : namespaces) {
                    typ.module = module;
                }
                module.types = namespaces.toArray(new TypeInfo2[namespaces.size()]);
                break;
            default:
                throwUnexpectedNode(el);

        }

    }

    private Set<TypeInfo2> readNamespaces(Element element) {
        checkNodeName(element, "Namespaces");
        // NamespaceHandler fills this set while the children are walked, and this method returns
        // it once the walk has finished.
        final LinkedHashSet<TypeInfo2> types = new LinkedHashSet<TypeInfo2>();

        forEachChildElement(element.getChildNodes(), new NamespaceHandler(this, types));
        return types;
    }

}
