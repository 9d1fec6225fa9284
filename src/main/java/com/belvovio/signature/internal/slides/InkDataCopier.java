/*
 * Converts ink markup elements into ChartDataLists entries and back again. addInkElements walks a
 * container's named items, looks up each name in inkTagNames, casts the value to the element type
 * for that tag, has a converter fill a new model object and appends it to one list.
 * collectInkElements does the reverse, turning each list's objects into new elements added under
 * the matching name. The pairs are brush and primary, canvas and secondary, canvasTransform and
 * tertiary, context and quaternary, inkSource and quinary, mapping and senary, timestamp and
 * septenary, trace and octonary, traceFormat and nonary, traceGroup and denary, and traceView and
 * undenary.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InkChannelsElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InkContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InkContext;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InkDeviceElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InkDocument;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InkElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InkElementGroup;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InkmlContainerElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InkTraceTiming;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SchemaMapping;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimedElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Trace;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TraceReference;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class InkDataCopier {
	/**
	 * Each name's position in this table is the case label used in addInkElements, so inserting or
	 * reordering names changes which list an item lands in. collectInkElements writes these same
	 * literals back.
	 */
	private static final KeywordTable inkTagNames = new KeywordTable("brush", "canvas", "canvasTransform", "context",
			"inkSource", "mapping", "timestamp", "trace", "traceFormat", "traceGroup", "traceView");

	/**
	 * A null container is a no-op. Otherwise every item appends exactly one new object to one
	 * list, and ink is passed to each converter as the source context.
	 */
	public static void addInkElements(Ink ink, ChartDataLists dataLists, InkmlContainerElement container) {
		if (container == null)
			return;

		// Items are taken in container order, so within each list objects keep their document
		// order.
		Iterator iterator = container.getItems().iterator();
		try {
			while (iterator.hasNext()) {
				NamedValue namedValue = (NamedValue) iterator.next();
				// Any index other than 0 through 10 throws NotImplementedException. Items read
				// before it stay in dataLists, and the rest of the container is not read.
				switch (inkTagNames.indexOf(namedValue.getName())) {
					case 4: {
						// Each case casts the value to its tag's element type, builds a fresh
						// model object, lets a converter fill it and only then appends it.
						InkDeviceElement inkSource = TypeHelper.cast(namedValue.getValue(), InkDeviceElement.class);
						ShapeInfo item = new ShapeInfo();
						PropertyListMapper.loadProperties(ink, item, inkSource);
						dataLists.getQuinaryItems().addItem(item);
						break;
					}
					case 0: {
						InkContainer brushData = TypeHelper.cast(namedValue.getValue(), InkContainer.class);
						DataLabelData item = new DataLabelData();
						BrushCopier.copyFromContainer(ink, item, brushData);
						dataLists.getPrimaryItems().addItem(item);
						break;
					}
					case 5: {
						SchemaMapping mapping = TypeHelper.cast(namedValue.getValue(), SchemaMapping.class);
						PlaceholderMarker item = new PlaceholderMarker();
						MappingDataHelper.loadMappingElementData(ink, item, mapping);
						dataLists.getSenaryItems().addItem(item);
						break;
					}
					case 7: {
						InkTraceTiming timing = TypeHelper.cast(namedValue.getValue(), InkTraceTiming.class);
						// InkTrace is the only model object that also receives ink in its
						// constructor.
						InkTrace item = new InkTrace(ink);
						InkTraceConverter.loadTraceElement(ink, item, timing);
						dataLists.getOctonaryItems().addItem(item);
						break;
					}
					case 1: {
						Trace trace = TypeHelper.cast(namedValue.getValue(), Trace.class);
						CanvasElementData item = new CanvasElementData();
						CanvasConverter.loadCanvasElementData(ink, item, trace);
						dataLists.getSecondaryItems().addItem(item);
						break;
					}
					case 2: {
						InkContext inkContext = TypeHelper.cast(namedValue.getValue(), InkContext.class);
						CanvasContext item = new CanvasContext();
						CanvasTransformHelper.loadCanvasTransform(ink, item, inkContext);
						dataLists.getTertiaryItems().addItem(item);
						break;
					}
					case 3: {
						InkElement inkElement = TypeHelper.cast(namedValue.getValue(), InkElement.class);
						StyleSettings item = new StyleSettings();
						ColorSchemeConverter.copyFromBase(ink, item, inkElement);
						dataLists.getQuaternaryItems().addItem(item);
						break;
					}
					case 8: {
						InkChannelsElement ice = TypeHelper.cast(namedValue.getValue(), InkChannelsElement.class);
						FontFamilyGroup fontFamilyGroup = new FontFamilyGroup();
						InkLineCopier.exportLines(ink, fontFamilyGroup, ice);
						dataLists.getNonaryItems().addItem(fontFamilyGroup);
						break;
					}
					case 6: {
						TimedElement ite = TypeHelper.cast(namedValue.getValue(), TimedElement.class);
						FileEntryInfo fileEntryInfo = new FileEntryInfo();
						InkSerializer.loadInkProperties(ink, fileEntryInfo, ite);
						dataLists.getSeptenaryItems().addItem(fileEntryInfo);
						break;
					}
					case 9: {
						InkElementGroup group = TypeHelper.cast(namedValue.getValue(), InkElementGroup.class);
						ContentGroup contentGroup = new ContentGroup();
						InkConverter2.importInkTree(ink, contentGroup, group);
						dataLists.getDenaryItems().addItem(contentGroup);
						break;
					}
					case 10: {
						TraceReference reference = TypeHelper.cast(namedValue.getValue(), TraceReference.class);
						TraceViewElement tve = new TraceViewElement();
						TraceViewElementLoader.loadTraceViewElementData(ink, tve, reference);
						dataLists.getUndenaryItems().addItem(tve);
						break;
					}

					default:
						throw new NotImplementedException();
				}
			}
		} finally {
			// Runs even when a cast, a converter or an unknown tag throws. The iterator is
			// disposed only when it implements IDisposable.
			if (TypeHelper.isInstance(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
	}

	/**
	 * Writes the lists back grouped by kind in a fixed order: canvas, canvasTransform, context,
	 * brush, inkSource, mapping, timestamp, trace, traceGroup, traceFormat, traceView. The
	 * interleaving seen by addInkElements is not kept, so reading brush, trace, brush and writing
	 * it back yields brush, brush, trace. container must be non-null whenever any list has items.
	 */
	public static void collectInkElements(InkDocument ink, ChartDataLists dataLists, InkmlContainerElement container) {

		// An empty list is skipped entirely, so a kind with zero items adds nothing and creates no
		// iterator.
		if (dataLists.getSecondaryItems().size() > 0) {
			Iterator iterator = dataLists.getSecondaryItems().iterator();
			try {
				while (iterator.hasNext()) {
					CanvasElementData secondaryData = (CanvasElementData) iterator.next();
					Trace trace = new Trace();
					CanvasConverter.writeCanvasData(secondaryData, trace);
					// The name literal must match its inkTagNames entry for addInkElements to read
					// this element back into the secondary list.
					container.addItem(new NamedValue("canvas", trace));
				}
			} finally {
				if (TypeHelper.isInstance(iterator, IDisposable.class)) {
					((IDisposable) iterator).dispose();
				}
			}
		}
		if (dataLists.getTertiaryItems().size() > 0) {
			Iterator iterator = dataLists.getTertiaryItems().iterator();
			try {
				while (iterator.hasNext()) {
					CanvasContext tertiaryData = (CanvasContext) iterator.next();
					InkContext canvasContext = new InkContext();
					CanvasTransformHelper.writeCanvasTransform(tertiaryData, canvasContext);
					container.addItem(new NamedValue("canvasTransform", canvasContext));
				}
			} finally {
				if (TypeHelper.isInstance(iterator, IDisposable.class)) {
					((IDisposable) iterator).dispose();
				}
			}
		}
		if (dataLists.getQuaternaryItems().size() > 0) {
			Iterator iterator = dataLists.getQuaternaryItems().iterator();
			try {
				while (iterator.hasNext()) {
					StyleSettings quaternaryData = (StyleSettings) iterator.next();
					InkElement inkElement = new InkElement();
					ColorSchemeConverter.copyToBase(quaternaryData, inkElement);
					container.addItem(new NamedValue("context", inkElement));
				}
			} finally {
				if (TypeHelper.isInstance(iterator, IDisposable.class)) {
					((IDisposable) iterator).dispose();
				}
			}
		}
		if (dataLists.getPrimaryItems().size() > 0) {
			Iterator iterator = dataLists.getPrimaryItems().iterator();
			try {
				while (iterator.hasNext()) {
					DataLabelData primaryData = (DataLabelData) iterator.next();
					InkContainer brush = new InkContainer();
					BrushCopier.copyToContainer(primaryData, brush);
					container.addItem(new NamedValue("brush", brush));
				}
			} finally {
				if (TypeHelper.isInstance(iterator, IDisposable.class)) {
					((IDisposable) iterator).dispose();
				}
			}
		}
		if (dataLists.getQuinaryItems().size() > 0) {
			Iterator iterator = dataLists.getQuinaryItems().iterator();
			try {
				while (iterator.hasNext()) {
					ShapeInfo quinaryData = (ShapeInfo) iterator.next();
					InkDeviceElement inkDeviceElement = new InkDeviceElement();
					PropertyListMapper.extractProperties(quinaryData, inkDeviceElement);
					container.addItem(new NamedValue("inkSource", inkDeviceElement));
				}
			} finally {
				if (TypeHelper.isInstance(iterator, IDisposable.class)) {
					((IDisposable) iterator).dispose();
				}
			}
		}
		if (dataLists.getSenaryItems().size() > 0) {
			Iterator iterator = dataLists.getSenaryItems().iterator();
			try {
				while (iterator.hasNext()) {
					PlaceholderMarker senaryData = (PlaceholderMarker) iterator.next();
					SchemaMapping mapping = new SchemaMapping();
					MappingDataHelper.writeMappingData(senaryData, mapping);
					container.addItem(new NamedValue("mapping", mapping));
				}
			} finally {
				if (TypeHelper.isInstance(iterator, IDisposable.class)) {
					((IDisposable) iterator).dispose();
				}
			}
		}
		if (dataLists.getSeptenaryItems().size() > 0) {
			Iterator iterator = dataLists.getSeptenaryItems().iterator();
			try {
				while (iterator.hasNext()) {
					FileEntryInfo septenaryData = (FileEntryInfo) iterator.next();
					TimedElement timedElement = new TimedElement();
					InkSerializer.saveInkProperties(septenaryData, timedElement);
					container.addItem(new NamedValue("timestamp", timedElement));
				}
			} finally {
				if (TypeHelper.isInstance(iterator, IDisposable.class)) {
					((IDisposable) iterator).dispose();
				}
			}
		}
		if (dataLists.getOctonaryItems().size() > 0) {
			Iterator iterator = dataLists.getOctonaryItems().iterator();
			try {
				while (iterator.hasNext()) {
					InkTrace octonaryData = (InkTrace) iterator.next();
					InkTraceTiming traceTiming = new InkTraceTiming();
					InkTraceConverter.saveTraceElement(octonaryData, traceTiming);
					container.addItem(new NamedValue("trace", traceTiming));
				}
			} finally {
				if (TypeHelper.isInstance(iterator, IDisposable.class)) {
					((IDisposable) iterator).dispose();
				}
			}
		}
		if (dataLists.getDenaryItems().size() > 0) {
			Iterator iterator = dataLists.getDenaryItems().iterator();
			try {
				while (iterator.hasNext()) {
					ContentGroup denaryData = (ContentGroup) iterator.next();
					InkElementGroup inkElementGroup = new InkElementGroup();
					InkConverter2.exportInkTree(denaryData, inkElementGroup);
					// traceGroup is written before traceFormat, the reverse of their positions in
					// inkTagNames.
					container.addItem(new NamedValue("traceGroup", inkElementGroup));
				}
			} finally {
				if (TypeHelper.isInstance(iterator, IDisposable.class)) {
					((IDisposable) iterator).dispose();
				}
			}
		}
		if (dataLists.getNonaryItems().size() > 0) {
			Iterator iterator = dataLists.getNonaryItems().iterator();
			try {
				while (iterator.hasNext()) {
					FontFamilyGroup nonaryData = (FontFamilyGroup) iterator.next();
					InkChannelsElement inkChannelsElement = new InkChannelsElement();
					InkLineCopier.importLines(nonaryData, inkChannelsElement);
					container.addItem(new NamedValue("traceFormat", inkChannelsElement));
				}
			} finally {
				if (TypeHelper.isInstance(iterator, IDisposable.class)) {
					((IDisposable) iterator).dispose();
				}
			}
		}
		if (dataLists.getUndenaryItems().size() > 0) {
			Iterator iterator = dataLists.getUndenaryItems().iterator();
			try {
				while (iterator.hasNext()) {
					TraceViewElement undenaryData = (TraceViewElement) iterator.next();
					TraceReference traceReference = new TraceReference();
					TraceViewElementLoader.writeTraceViewData(undenaryData, traceReference);
					// Undenary items become traceView elements, the last kind written, with the
					// same per-item disposal pattern as every block above.
					container.addItem(new NamedValue("traceView", traceReference));
				}
			} finally {
				if (TypeHelper.isInstance(iterator, IDisposable.class)) {
					((IDisposable) iterator).dispose();
				}
			}
		}
	}
}
