/*
 * Reads task-pane entries from a package part into the worksheet collection's web-extension task
 * panes. readTaskPanes first loads the reference part into extensionRefs, then walks the content
 * part. Each taskpane element adds a pane and copies its attributes; through its webextensionref
 * child, a reference id resolves to an extension id whose index is looked up in the constructor's
 * map. readExtensionRefs must run before readTaskPane, because that lookup reads extensionRefs.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.HashMap;
import com.belvovio.signature.internal.office.cells.model.system.common.collections.ElementName;
import com.belvovio.signature.internal.office.cells.model.system.runtime.io.PathUtil;
import com.belvovio.signature.internal.office.cells.model.packaging.RenderContext3;

class WebExtensionsReader
{
	private WorksheetCollection worksheets;
	private HashMap extensionIndexes;
	private HashMap extensionRefs;

	/**
	 * Positions in this list are the case numbers used in readTaskPane, so reordering them changes
	 * which setter runs.
	 */
	private static final ElementName attributeNames = new ElementName("dockstate", "visibility", "width", "row", "locked");

	WebExtensionsReader(WorksheetCollection collection, HashMap map)
	{
		worksheets = collection;
		extensionIndexes = map;
	}

	private void readExtensionRefs(RenderContext3 context, String name)
		throws Exception
	{
		XmlPullReader reader = XmlWriterFactory.create(context, Convert2.toReferencePath(name), true);
		extensionRefs = ExtensionRefParser.parse(reader);
		reader.close();
	}

	void readTaskPanes(RenderContext3 context, String name)
		throws Exception
	{
		readExtensionRefs(context, name);

		XmlPullReader reader = XmlWriterFactory.create(context, Convert2.toContentPath(name), true);
		if (reader == null)
		{
			return;
		}

		reader.moveToContent();
		reader.readStartElement();

		while (XmlReaderHelper.hasNextElement(reader))
		{
			if ("taskpane".equals(reader.getLocalName()))
			{
				readTaskPane(reader);
			}
			else
			{
				reader.skip();
			}
		}
		reader.close();
	}

	private void readTaskPane(XmlPullReader reader)
		throws Exception
	{
		// The pane is added before any attribute is read, so a taskpane element with no attributes
		// or children still yields an entry.
		int taskIndex = worksheets.getWebExtensionTaskPanes().add();
		WebExtensionTaskPane taskPane = worksheets.getWebExtensionTaskPanes().get(taskIndex);

		if (reader.hasAttributes())
		{
			while (reader.moveToNextAttribute())
			{
				switch (attributeNames.indexOf(reader.getLocalName()))
				{
					case 0:
						taskPane.setDockState(reader.getValue());
						break;
					case 1:
						taskPane.setVisible(reader.getValueAsBoolean(true));
						break;
					case 2:
						taskPane.setWidth(reader.getValueAsDouble(0.0d));
						break;
					case 3:
						taskPane.setRow(reader.getValueAsInt(1));
						break;
					case 4:
						taskPane.setLocked(reader.getValueAsBoolean(false));
						break;
				}
			}

			// Moving back to the element makes isEmptyElement below test the element rather than
			// its last attribute.
			reader.moveToElement();
		}

		if (reader.isEmptyElement())
		{
			reader.skip();
			return;
		}

		reader.readStartElement();
		while (XmlReaderHelper.hasNextElement(reader))
		{
			if ("webextensionref".equals(reader.getLocalName()))
			{
				String referenceId = reader.getAttribute("id", null);

				ListStyle extensionRef = (ListStyle)extensionRefs.get(referenceId);
				String extensionRefId = PathUtil.normalizeName(extensionRef.id);
				// If the normalized id has no index, the pane keeps its current index; with
				// several refs, the last match wins.
				Object paneId = extensionIndexes.get(extensionRefId);
				if (paneId != null)
				{
					taskPane.webExtensionIndex = (Integer)paneId;
				}
			}

			reader.skip();
		}
	}
}
