/*
 * Copies document metadata from an XML element into an OdMetadata object. process returns early
 * when the target is not an OdMetadata or the element is null. Otherwise it looks up five named
 * child values (creation date, editing duration, editing cycles, generator and document statistic)
 * and stores each through its setter.
 */
package com.belvovio.signature.internal.core.shared.imaging.internal.archive;

import com.belvovio.signature.internal.core.shared.imaging.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.core.shared.imaging.fileformats.opendocument.objects.OdMetadata;
import com.belvovio.signature.internal.core.shared.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.shared.imaging.internal.loading.OneBppIndexedSource;
import com.belvovio.signature.internal.c.a.i.internal.opendocument.render.TransformParser;
import com.belvovio.signature.internal.core.shared.imaging.internal.shapeimport.ObjectConverter;
import com.belvovio.signature.internal.core.shared.imaging.internal.xsd.XmlElementNode;

public class MetadataImporter extends ObjectConverter
{

	@Override
	public void process(OneBppIndexedSource data, OdObject root, XmlElementNode sourceNode)
	{
		// asType gives null when root is not an OdMetadata, and the check below turns that into a
		// quiet no-op rather than an exception.
		OdMetadata metadata = TypeHelper.asType(root, OdMetadata.class);
		if (metadata == null)
		{
			return;
		}
		if (sourceNode == null)
		{
			return;
		}

		// Each value is looked up by its qualified child element name among the element's direct
		// children. The five lookups are independent of one another, so their order has no effect
		// on the result.
		metadata.setCreationDateTime(TransformParser.getChildValue(sourceNode.getChildNodes(), "meta:creation-date"));
		metadata.setEditingDuration(TransformParser.getChildValue(sourceNode.getChildNodes(), "meta:editing-duration"));
		metadata.setEditingCycles(TransformParser.getChildValue(sourceNode.getChildNodes(), "meta:editing-cycles"));
		metadata.setGenerator(TransformParser.getChildValue(sourceNode.getChildNodes(), "meta:generator"));
		metadata.setDocumentStatistics(TransformParser.getChildValue(sourceNode.getChildNodes(), "meta:document-statistic"));
	}

	@Override
	protected void readAttributes(OneBppIndexedSource data, OdObject root, XmlElementNode sourceNode)
	{
		throw new NotImplementedException();
	}
}
