/*
 * Reads each found copy of module.xml as XML and passes its root element to
 * TiffRasterWriter.readAssemblies to build the registries. The parser is set up so that it
 * resolves no external entities or DTDs.
 */
package com.belvovio.signature.internal.metadata;

import com.belvovio.signature.internal.common.api.base.internal.model.Registry;

import java.net.URL;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ModuleTypeLoader extends ResourceTypeLoader
{
	@Override
	protected final String getResourceName()
	{
		return "module.xml";
	}

	@Override
	protected final Set<Registry> parseModules(URL url) throws Exception
	{
		// A new factory is made on every call, so these feature settings apply only to this parse.
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		// external entities and DTDs are never resolved
		builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder builder = builderFactory.newDocumentBuilder();
		// Any I/O or parse error is thrown on to loadTypes, which logs it and skips this URL.
		Document document = builder.parse(url.openStream());
		Element root = document.getDocumentElement();

		return TiffRasterWriter.readAssemblies(root);
	}
}
