package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.AttributeMap;
import com.belvovio.signature.internal.document.layout.internal.BucketList;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.layout5.internal.LinkedCollection;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.OleStorage;
import com.belvovio.signature.internal.layout5.internal.ShapeOrderMap;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

import java.util.ArrayList;
import java.util.Map;

/**
 * Holds the state for one save: the document, input, options, storages, lookup maps and the shape
 * z-order indices. addShape sorts shapes into three lists by revision state. One of the
 * updateShapeOrder methods then sorts each group with ZOrderComparator and records indices in
 * shapeOrder, which getShapeIndex reads. The format predicates classify the save format by its
 * numeric code.
 */
final class SaveContext
{
	Document document;
	XmlInput xmlInput;
	OleStorage storage = new OleStorage();
	OleStorage commentStorage = new OleStorage();
	boolean flagOne;
	boolean flagTwo;
	boolean flagThree;
	AttributeMap<Integer> attributeIds = new AttributeMap();
	BucketList<Boolean> bucketFlags = new BucketList();
	AttributeMap<String> attributeNames = new AttributeMap();
	AttributeMap<SmartTag> smartTags = new AttributeMap();
	LinkedCollection<String> linkedStrings;
	DashPatternMap<ShapeBase> shapeMap = new DashPatternMap();
	StringSet<Integer> idSet = new StringSet();
	boolean flagFour;
	boolean flagFive;
	private boolean markupFlag;
	ArrayList<ShapeBase> shapes = new ArrayList();
	ArrayList<ShapeBase> shapeList = new ArrayList();
	Object[] slots = new Object[16];
	StringSet<Integer> intSet = new StringSet();
	private StringSet<Comment> comments = new StringSet();
	private ShapeOrderMap<ShapeBase> shapeOrder = new ShapeOrderMap();
	private ArrayList<ShapeBase> bodyShapes = new ArrayList();
	private ArrayList<ShapeBase> headerShapes = new ArrayList();
	private ArrayList<ShapeBase> footerShapes = new ArrayList();
	/**
	 * Null until setOfficeMaths is called.
	 */
	private Map<ShapeBase, OfficeMath> officeMaths;
	StringSet<StructuredDocumentTag> structuredTags = new StringSet();
	private String fileName;
	SaveOptions saveOptions;


	SaveContext(Document document, XmlInput xmlInput, String fileName, SaveOptions saveOptions)
	{
		this.document = document;
		this.xmlInput = xmlInput;
		this.fileName = fileName;
		this.saveOptions = saveOptions;
		// Each of the 16 slots gets its own StringSet up front, so code reading a slot finds a set
		// instead of null.
		for (int i = 0; i < slots.length; i++)
		{
			slots[i] = new StringSet();
		}
	}

	final String getFileName()
	{
		return fileName;
	}

	final boolean isSpecialFormat()
	{
		// True for text codes 10 and 11, and for codes 30 and 31.
		if (!isTextFormat())
		{
			SaveContext context = this;
			if (saveOptions.getSaveFormat() != 31)
			{
				SaveContext context1 = this;
				if (saveOptions.getSaveFormat() != 30) return false;
			}
		}
		return true;
	}

	final boolean hasComments()
	{
		// Whether comments exist is judged by the comment storage count, not by the comments set.
		if (commentStorage.getCount() > 0) return true;
		return false;
	}

	final int getShapeIndex(ShapeBase shape)
	{
		int idx;
		// A shape with no recorded index reports 0, the same as a shape that was assigned 0.
		if (ShapeOrderMap.isAbsent((idx = shapeOrder.getIndex(shape))))
			return 0;
		else
			return idx;
	}

	final void addShape(Node node, RevisionTracker2 tracker)
	{
		// Only shapes with no parent, or whose parent's node type is not 17, are collected. The
		// node must be a ShapeBase or the cast fails.
		if ((node.getParentNode() == null) || (node.getParentNode().getNodeType() != 17))
		{
			ListUtil.<ShapeBase> addItem(selectList(tracker), (ShapeBase)node);
		}
	}

	private ArrayList<ShapeBase> selectList(RevisionTracker2 tracker)
	{
		// Delete is checked first, so a shape in both a deletion and an insertion goes to
		// footerShapes.
		if (tracker.isInDelete())
			return footerShapes;
		else if (tracker.isInInsert())
			return headerShapes;
		else
			return bodyShapes;
	}

	final void updateShapeOrderBehind()
	{
		// Body shapes are numbered separately from header and footer shapes combined, and each
		// group starts at 1.
		updateOrderRange(bodyShapes, 1, -1);
		updateOrderRange(concatShapes(headerShapes, footerShapes), 1, -1);
	}

	private void updateOrderRange(ArrayList<ShapeBase> shapes, int startIndex, int invalidIndex)
	{
		// For example, with start 1, end -1, three front shapes and two behind-text shapes: the
		// front shapes get 1, 2, 3, and the behind shapes start at -1-2+1=-2 and get -2, -1.
		// Inline shapes are skipped in both passes.
		if (shapes.size() == 0)
			return;
		ZOrderComparator.sort(shapes);
		int startIdx = startIndex;
		int behindCount = 0;
		for (ShapeBase shape : shapes)
		{
			if (shape.isInline())
				continue;
			if (!shape.getBehindText())
			{
				shapeOrder.setIndex(shape, startIdx++);
				continue;
			}
			behindCount++;
		}
		startIdx = invalidIndex - behindCount + 1;
		for (ShapeBase shape : shapes)
		{
			if ((shape.isInline()) || (!shape.getBehindText())) continue;
			shapeOrder.setIndex(shape, startIdx++);
		}
	}

	private void updateInlineOrder(ArrayList<ShapeBase> shapes)
	{
		if (shapes.size() == 0)
			return;
		ZOrderComparator.sort(shapes);
		int idx = 0;
		for (ShapeBase shape : shapes)
		{
			// Numbering starts at 0 and covers shapes that are not inline or are floating. Inline
			// non-floating shapes are given no index here.
			if ((!shape.isInline()) || (shape.isFloating()))
			{
				shapeOrder.setIndex(shape, idx++);
			}
		}
	}

	final void updateShapeOrder()
	{
		updateOrderList(bodyShapes);
		updateOrderList(headerShapes);
		updateOrderList(footerShapes);
	}

	private void updateOrderList(ArrayList<ShapeBase> shapes)
	{
		if (shapes.size() == 0) return;
		ZOrderComparator.sort(shapes);
		int idx = 0;
		for (ShapeBase shape : shapes)
		{
			if (shape.isInline())
				continue;
			// idx counts only non-inline shapes. The flag passed is true only for behind-text
			// shapes whose markup language is not 0.
			shapeOrder.setIndexWith(shape, MergeUtil.computeOffset(idx, (shape.getBehindText()) && (shape.getMarkupLanguage() != 0)));
			idx++;
		}
	}

	final void updateShapeOrderFront()
	{
		updateOrderRange(bodyShapes, 0, -1);
		// Header and footer shapes use a separate range. For example, two front shapes get -65536
		// and -65535, and one behind shape gets -65537-1+1=-65537.
		updateOrderRange(concatShapes(headerShapes, footerShapes), -65536, -65537);
	}

	final void updateInlineShapeOrder()
	{
		updateInlineOrder(bodyShapes);
		updateInlineOrder(concatShapes(headerShapes, footerShapes));
	}

	final boolean isWordProcessingFormat()
	{
		// True when the format is in the PDF or HTML code groups and the resolved compliance flags
		// are 0, or when isSpecialFormat holds.
		if (isOoxmlFormat())
		{
			int flags = getOptionsFlags();
			if (flags == 0)
				return true;
		}
		if (isSpecialFormat())
			return true;
		return false;
	}

	final boolean containsComment(Comment comment)
	{
		return comments.contains(comment);
	}

	final void addComment(Comment comment)
	{
		comments.add(comment);
	}

	final OfficeMath getOfficeMath(ShapeBase shape)
	{
		// Returns null when no map has been set through setOfficeMaths.
		if (officeMaths != null)
			return (OfficeMath)ObjectUtil.getValue(officeMaths, shape);
		else
			return null;
	}

	private static ArrayList<ShapeBase> concatShapes(ArrayList<ShapeBase> first, ArrayList<ShapeBase> second)
	{
		ArrayList<ShapeBase> result = ListUtil.copyOf(first);
		for (ShapeBase shape : second)
		{
			ListUtil.<ShapeBase> addItem(result, shape);
		}
		return result;
	}

	final boolean isOoxmlFormat()
	{
		// True for codes 20 to 23 and 24 to 27.
		if ((isPdfFormat()) || (isHtmlFormat())) return true;
		return false;
	}

	final boolean isPdfFormat()
	{
		SaveContext context = this;
		if (saveOptions.getSaveFormat() != 20)
		{
			SaveContext context1 = this;
			if (saveOptions.getSaveFormat() != 21)
			{
				SaveContext context2 = this;
				if (saveOptions.getSaveFormat() != 22)
				{
					SaveContext context3 = this;
					if (saveOptions.getSaveFormat() != 23) return false;
				}
			}
		}
		return true;
	}

	private boolean isHtmlFormat()
	{
		SaveContext context = this;
		if (saveOptions.getSaveFormat() != 24)
		{
			SaveContext context1 = this;
			if (saveOptions.getSaveFormat() != 25)
			{
				SaveContext context2 = this;
				if (saveOptions.getSaveFormat() != 26)
				{
					SaveContext context3 = this;
					if (saveOptions.getSaveFormat() != 27) return false;
				}
			}
		}
		return true;
	}

	final boolean isTextFormat()
	{
		SaveContext context = this;
		if (saveOptions.getSaveFormat() != 10)
		{
			SaveContext context1 = this;
			if (saveOptions.getSaveFormat() != 11) return false;
		}
		return true;
	}

	final int getOptionsFlags()
	{
		return ComplianceSettings.resolveCompliance((document.getComplianceState()), (ObjectUtil.<OoxmlSaveOptions>castTo(saveOptions, OoxmlSaveOptions.class)));
	}

	final void setOfficeMaths(Map<ShapeBase, OfficeMath> val)
	{
		officeMaths = val;
	}

	final boolean isMarkup()
	{
		return markupFlag;
	}

	final void setMarkup(boolean val)
	{
		markupFlag = val;
	}

}
