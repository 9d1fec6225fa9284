/*
 * Fills one AssemblyInfo from the child elements of an Assembly element, serving as the handler
 * that MetadataXmlReader.readAssembly passes to forEachChildElement. Each child is dispatched by
 * name. AssemblyName becomes the assembly's name record with its Version. Attributes becomes an
 * array of attribute records. Modules becomes the module array, with each module linked back to
 * this assembly. Any other child name raises ParseException through throwUnexpectedNode, and a
 * repeated child of the same name replaces the earlier result because each case assigns rather
 * than appends.
 */
package com.belvovio.signature.internal.xmlmeta;

import static com.belvovio.signature.internal.xmlmeta.MetadataXmlReader.checkNodeName;
import static com.belvovio.signature.internal.xmlmeta.MetadataXmlReader.forEachChildElement;
import static com.belvovio.signature.internal.xmlmeta.MetadataXmlReader.getIntAttribute;
import static com.belvovio.signature.internal.xmlmeta.MetadataXmlReader.getRequiredAttribute;
import static com.belvovio.signature.internal.xmlmeta.MetadataXmlReader.indexOfName;
import static com.belvovio.signature.internal.xmlmeta.MetadataXmlReader.readAttributes;
import static com.belvovio.signature.internal.xmlmeta.MetadataXmlReader.readModules;
import static com.belvovio.signature.internal.xmlmeta.MetadataXmlReader.throwUnexpectedNode;

import com.belvovio.signature.internal.array.Version;
import com.belvovio.signature.internal.shaded.vendor.core.internal.model.AssemblyInfo;
import com.belvovio.signature.internal.shaded.vendor.core.internal.model.AssemblyName;
import com.belvovio.signature.internal.shaded.vendor.core.internal.model.AttributeInfo;
import com.belvovio.signature.internal.shaded.vendor.core.internal.model.ModuleInfo;
import com.belvovio.signature.internal.xmlmeta.MetadataXmlReader.ElementHandler;

import java.util.Set;

import org.w3c.dom.Element;

final class AssemblyHandler implements ElementHandler {
    /**
     * The record being filled; the caller created it and returns it once every child has been
     * handled, so all writes here land on the caller's object.
     */
    final AssemblyInfo assembly;

    AssemblyHandler(AssemblyInfo assemblyInfo) {
        super();
        this.assembly = assemblyInfo;
    }

    @Override
    public void handle(Element el) {
        // indexOfName gives the position of the matching name in this list, so 0, 1 and 2 select
        // the cases below and -1 (no match) falls to the default.
        switch (indexOfName(el.getNodeName(), "AssemblyName", "Attributes",
            "Modules")) {
            case 0:
                assembly.name = readAssemblyName(el);
                break;
            case 1:
                Set<AttributeInfo> attrs = readAttributes(el);
                // Copying into a presized array keeps the LinkedHashSet's insertion order, so
                // attributes appear in the order they occur in the document.
                assembly.attributes = attrs.toArray(new AttributeInfo[attrs.size()]);
                break;
            case 2:
                Set<ModuleInfo> modules = readModules(el);
                // Each module gets its back link to the owning assembly before the array is
                // stored, so every module in assembly.modules can reach its assembly.
                for (ModuleInfo module : modules) {
                    module.assembly = assembly;
                }
                assembly.modules = modules.toArray(new ModuleInfo[modules.size()]);
                break;
            default:
                throwUnexpectedNode(el);
        }
    }

    /**
     * Name and PublicKeyToken are required and throw ParseException when absent; Version is the
     * only accepted child, and version stays unset when there is no Version child.
     */
    private AssemblyName readAssemblyName(Element element) {
        checkNodeName(element, "AssemblyName");
        final AssemblyName result = new AssemblyName();

        result.name = getRequiredAttribute(element, "Name");
        result.publicKeyToken = getRequiredAttribute(element, "PublicKeyToken");

        forEachChildElement(element.getChildNodes(), new ElementHandler() {

            @Override
            public void handle(Element el) {
                switch (indexOfName(el.getNodeName(), "Version")) {
                    case 0:
                        result.version = readVersion(el);
                        break;
                    default:
                        throwUnexpectedNode(el);
                }
            }

            private Version readVersion(Element el) {
                checkNodeName(el, "Version");
                // All four parts are required and parsed with Integer.parseInt, so a missing one
                // throws ParseException and a non-numeric one throws NumberFormatException.
                int major = getIntAttribute(el, "Major");
                int minor = getIntAttribute(el, "Minor");
                int revision = getIntAttribute(el, "Revision");
                int build = getIntAttribute(el, "Build");
                // the Version constructor takes build before revision
                return new Version(major, minor, build, revision);
            }
        });
        return result;
    }
}
