/*
 * Copies an ink element group tree to and from a ContentGroup tree, one level per call, recursing
 * into child groups. Import maps id, context reference and brush reference onto name, title and
 * description. It then converts trace groups into child groups, traces into entries, trace views
 * into elements, annotations into parts and annotation XML blocks into notes, each through its own
 * loader. Export performs the reverse mapping through the model's add methods. During import the
 * Ink node is passed unchanged to every loader, while export needs no node.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InkElementGroup;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InkTraceTiming;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LinkElement2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TraceReference;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TypedContent;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class InkConverter2
{
	/** 
	 Imports the ink element group tree.
	 
	 @param node The node.
	 @param group The group.
	*/
	public static void importInkTree(Ink node, ContentGroup group, InkElementGroup model)
	{
		// A null model leaves the group as it is, which also ends the recursion for absent child
		// data.
		if (model == null)
		{
			return;
		}
		group.setName(model.getId());
		group.setTitle(model.getContextRef());
		group.setDescription(model.getBrushRef());
	
		if (model.getTraceGroups() != null && model.getTraceGroups().length > 0)
		{
			// Each child group is filled recursively before it is added, so the whole subtree is
			// built depth first in model order.
			for (InkElementGroup gravity : model.getTraceGroups())
			{
				ContentGroup node_revamped2 = new ContentGroup();
				importInkTree(node, node_revamped2, gravity);
				group.getChildren().addItem(node_revamped2);
			}
		}
	
		if (model.getTraces() != null && model.getTraces().length > 0)
		{
			for (InkTraceTiming stroke : model.getTraces())
			{
				// Each trace is bound to the Ink node at construction and then filled from the
				// model stroke.
				InkTrace temp = new InkTrace(node);
				InkTraceConverter.loadTraceElement(node, temp, stroke);
				group.getEntries().addItem(temp);
			}
		}
	
		if (model.getTraceViews() != null && model.getTraceViews().length > 0)
		{
			for (TraceReference trData : model.getTraceViews())
			{
				TraceViewData data = new TraceViewData();
				TraceViewElementLoader.loadTraceViewElementData(node, data, trData);
				group.getElements().addItem(data);
			}
		}
	
	
		if (model.getAnnotations() != null && model.getAnnotations().length > 0)
		{
			for (TypedContent annotation : model.getAnnotations())
			{
				QualifiedName testValue = new QualifiedName();
				InkFormatMapper.loadFromModel(node, testValue, annotation);
				group.getParts().addItem(testValue);
			}
		}
	
		if (model.getAnnotationXmls() != null && model.getAnnotationXmls().length > 0)
		{
			for (LinkElement2 annotationXml : model.getAnnotationXmls())
			{
				InkData data = new InkData();
				InkConverter.copyFromInkData(node, data, annotationXml);
				group.getNotes().addItem(data);
			}
		}
	}
	
	public static void exportInkTree(ContentGroup group, InkElementGroup model)
	{
		model.setId(group.getName());
		model.setContextRef(group.getTitle());
		model.setBrushRef(group.getDescription());
	
		// Every collection is checked for null and emptiness before iteration, but the group
		// itself must not be null, since its name is read unguarded above.
		if (group.getParts() != null && group.getParts().size() > 0)
		{
			// The raw iterator is cast per item, so any entry of another type among the parts
			// raises a ClassCastException.
			Iterator iterator = group.getParts().iterator();
			try
			{
				while (iterator.hasNext())
				{
					QualifiedName testValue = (QualifiedName) iterator.next();
					TypedContent annotation = new TypedContent();
					InkFormatMapper.saveToModel(testValue, annotation);
					model.addAnnotation(annotation);
				}
			}
			finally
			{
				// Iterators that implement IDisposable are disposed even when a conversion throws
				// midway.
				if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
	
		if (group.getNotes() != null && group.getNotes().size() > 0)
		{
			Iterator iterator = group.getNotes().iterator();
			try
			{
				while (iterator.hasNext())
				{
					InkData data = (InkData) iterator.next();
					LinkElement2 annotationXml = new LinkElement2();
					InkConverter.copyToInkData(data, annotationXml);
					model.addAnnotationXml(annotationXml);
				}
			}
			finally
			{
				if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
	
		// Export order differs from import: annotations and annotation XML are added before
		// traces, child groups and trace views.
		if (group.getEntries() != null && group.getEntries().size() > 0)
		{
			Iterator iterator = group.getEntries().iterator();
			try
			{
				while (iterator.hasNext())
				{
					InkTrace temp = (InkTrace) iterator.next();
					InkTraceTiming stroke = new InkTraceTiming();
					InkTraceConverter.saveTraceElement(temp, stroke);
					model.addTrace(stroke);
				}
			}
			finally
			{
				if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
	
		if (group.getChildren() != null && group.getChildren().size() > 0)
		{
			Iterator iterator = group.getChildren().iterator();
			try
			{
				while (iterator.hasNext())
				{
					// Child groups are exported recursively into fresh InkElementGroup instances
					// before they are attached.
					ContentGroup node = (ContentGroup) iterator.next();
					InkElementGroup gravity = new InkElementGroup();
					exportInkTree(node, gravity);
					model.addTraceGroup(gravity);
				}
			}
			finally
			{
				if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
	
		if (group.getElements() != null && group.getElements().size() > 0)
		{
			Iterator iterator = group.getElements().iterator();
			try
			{
				while (iterator.hasNext())
				{
					TraceViewData data = (TraceViewData) iterator.next();
					TraceReference trData = new TraceReference();
					TraceViewElementLoader.writeTraceViewData(data, trData);
					model.addTraceView(trData);
				}
			}
			finally
			{
				if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
	}
}
