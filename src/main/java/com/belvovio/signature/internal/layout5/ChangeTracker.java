/*
 * Keeps the XML-mapped value of a structured document tag in step with its content. After a node
 * is inserted or removed, and unless the document is suspended, the new or old parent is checked
 * and the nearest enclosing tag is found: either that parent itself or one of its ancestors. If
 * that tag has an active XML mapping, the tag's text is written back into the mapping. The
 * insert-before and remove-before notifications do nothing.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.ArrayList;

final class ChangeTracker implements INodeChangingCallback
{
	private Document document;

	ChangeTracker(Document document)
	{
		this.document = document;
	}

	@Override
	public final void nodeInserting(NodeChangingArgs arg)
	{
	}

	@Override
	public final void nodeRemoving(NodeChangingArgs arg)
	{
	}

	@Override
	public final void nodeInserted(NodeChangingArgs arg) throws Exception
	{
		// While the document is suspended this callback writes nothing into the mapping, so
		// changes made during that time are not synced by it.
		if (!this.document.isSuspended())
		{
			this.syncTagValue(arg.getNewParent());
		}
	}

	@Override
	public final void nodeRemoved(NodeChangingArgs arg) throws Exception
	{
		if (!this.document.isSuspended())
		{
			this.syncTagValue(arg.getOldParent());
		}
	}

	private void syncTagValue(Node node) throws Exception
	{
		// 28 is the structured document tag node type
		StructuredDocumentTag tag = node.getNodeType() == 28 ?
			(StructuredDocumentTag)node : ObjectUtil.cast(node.getAncestor(28), StructuredDocumentTag.class);
		if (tag == null)
		{
			return;
		}
		if (!tag.getXmlMapping().isMapped())
		{
			return;
		}
		ArrayList nodes;
		nodes = tag.getXmlMapping().getNodes(new XmlPartCache());
		String text;
		text = SmartTagReader.getNodeText(nodes);
		try
		{
			// Mapped content that contains a package marker is regenerated from the tag by a
			// cleaner built with save option value 24 and extras turned off. Otherwise the tag's
			// plain text is stored.
			if (text.contains("<pkg:package"))
			{
				DocumentHandle doccopy = new DocumentHandle(this.document);
				try
				{
					OoxmlSaveOptions options;
					options = new OoxmlSaveOptions(24);
					options.writeExtras = false;
					DocumentCleaner cleaner;
					cleaner = new DocumentCleaner(options);
					String clausetext = cleaner.extractText(tag);
					tag.getXmlMapping().setValue(clausetext);
				}
				finally
				{
					doccopy.dispose();
				}
			}
			else
			{
				text = tag.getText();
				tag.getXmlMapping().setValue(text);
			}
		}
		catch (Exception e)
		{
			e.getMessage();
		}
	}
}
