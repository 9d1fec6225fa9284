/*
 * Adds item entries to an MSBuild-style project XML string and returns the document serialized
 * again. Each method rejects a null or empty projectXml and parses it with external resolution
 * switched off. It then builds a new ItemGroup in the namespace taken from the root Project
 * element's xmlns attribute, appends it to Project and returns the outer XML. resolve adds a Page
 * item plus a Compile item that depends on it, merge adds an AndroidResource item, and join adds a
 * Resource item.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlAttribute;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlElement;

class CsProjectItemWriter implements StringPairResolver
{
    @Override
    public final String resolve(String projectXml, String pathResourceFile) {
        // Only projectXml is checked, and an empty string is rejected as well as null;
        // pathResourceFile is used as given.
        if (StringHelper.isNullOrEmpty(projectXml)) {
            throw new ArgumentException2(StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[] {"CsProject", "projectXml"}));
        }
        XmlDocument document = new XmlDocument();
        // A null resolver keeps the parser from fetching external DTDs or entities while loading
        // the project text.
        document.setXmlResolver(null);
        document.loadXml(projectXml);
        // Creating elements in the root's xmlns namespace keeps them in the project's default
        // namespace, so serialization does not add an empty xmlns attribute to them.
        XmlElement itemGroupElement = document.createElement("ItemGroup", document.get_Item("Project").getAttribute("xmlns"));
        XmlElement elementPage = document.createElement("Page", document.get_Item("Project").getAttribute("xmlns"));
        // The Include attribute is created without a namespace, so it is written unprefixed on the
        // element.
        XmlAttribute attrInclude = document.createAttribute("Include");
        attrInclude.appendChild(document.createTextNode(pathResourceFile));
        elementPage.getAttributes().setNamedItem(attrInclude);
        XmlElement elementGenerator = document.createElement("Generator", document.get_Item("Project").getAttribute("xmlns"));
        elementGenerator.setInnerText("MSBuild:Compile");
        elementPage.appendChild(elementGenerator);
        XmlElement elementSubType = document.createElement("SubType", document.get_Item("Project").getAttribute("xmlns"));
        elementSubType.setInnerText("Designer");
        elementPage.appendChild(elementSubType);
        itemGroupElement.appendChild(elementPage);
        // The group is attached before the Compile item is built; because nodes are live, children
        // added to it later still appear in the output.
        document.get_Item("Project").appendChild(itemGroupElement);
        XmlElement elementCompile = document.createElement("Compile", document.get_Item("Project").getAttribute("xmlns"));
        XmlAttribute attrIncludeCompile = document.createAttribute("Include");
        // For pathResourceFile "Views/Main.xaml", the Include becomes "Views/Main.xaml.cs" and
        // DependentUpon holds "Views/Main.xaml".
        attrIncludeCompile.appendChild(document.createTextNode(StringHelper.concat(new String[] {pathResourceFile, ".cs"})));
        elementCompile.getAttributes().setNamedItem(attrIncludeCompile);
        XmlElement elementDependentUpon = document.createElement("DependentUpon", document.get_Item("Project").getAttribute("xmlns"));
        elementDependentUpon.setInnerText(pathResourceFile);
        elementCompile.appendChild(elementDependentUpon);
        XmlElement elementSubTypeCompile = document.createElement("SubType", document.get_Item("Project").getAttribute("xmlns"));
        elementSubTypeCompile.setInnerText("Code");
        elementCompile.appendChild(elementSubTypeCompile);
        itemGroupElement.appendChild(elementCompile);
        // Appending a node that is already a child of Project moves it rather than copying it, so
        // the output holds one ItemGroup containing both Page and Compile.
        document.get_Item("Project").appendChild(itemGroupElement);
        // Builds the result from the parsed copy; the caller's input string is left as it was.
        return document.getOuterXml();
    }

    @Override
    public final String merge(String projectXml, String pathResourceFile) {
        if (StringHelper.isNullOrEmpty(projectXml)) {
            throw new ArgumentException2(StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[] {"CsProject", "projectXml"}));
        }
        XmlDocument document = new XmlDocument();
        document.setXmlResolver(null);
        document.loadXml(projectXml);
        XmlElement itemGroupElement = document.createElement("ItemGroup", document.get_Item("Project").getAttribute("xmlns"));
        // Unlike resolve, this item has no Generator or SubType children and no companion Compile
        // entry, only the Include attribute.
        XmlElement elementPage = document.createElement("AndroidResource", document.get_Item("Project").getAttribute("xmlns"));
        XmlAttribute attrInclude = document.createAttribute("Include");
        attrInclude.appendChild(document.createTextNode(pathResourceFile));
        elementPage.getAttributes().setNamedItem(attrInclude);
        itemGroupElement.appendChild(elementPage);
        document.get_Item("Project").appendChild(itemGroupElement);
        return document.getOuterXml();
    }

    @Override
    public final String join(String projectXml, String pathResourceFile) {
        if (StringHelper.isNullOrEmpty(projectXml)) {
            throw new ArgumentException2(StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[] {"CsProject", "projectXml"}));
        }
        XmlDocument document = new XmlDocument();
        document.setXmlResolver(null);
        document.loadXml(projectXml);
        XmlElement itemGroupElement = document.createElement("ItemGroup", document.get_Item("Project").getAttribute("xmlns"));
        // Follows the same steps as merge but writes a Resource element, again with only an
        // Include attribute.
        XmlElement elementPage = document.createElement("Resource", document.get_Item("Project").getAttribute("xmlns"));
        XmlAttribute attrInclude = document.createAttribute("Include");
        attrInclude.appendChild(document.createTextNode(pathResourceFile));
        elementPage.getAttributes().setNamedItem(attrInclude);
        itemGroupElement.appendChild(elementPage);
        document.get_Item("Project").appendChild(itemGroupElement);
        return document.getOuterXml();
    }
}
