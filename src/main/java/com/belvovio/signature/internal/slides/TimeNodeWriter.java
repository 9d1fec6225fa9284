/*
 * Moves animation behavior data between an AnimateBehavior element and binary records. The two
 * writeTimeNodeFrom methods fill the behavior: first condition lists through TimingConverter, then
 * writeTimeNodeChildren reads the sequence, attribute names and additive flag from the drawing
 * group container's children. writeTimeNodeProperties and writeTimeNodeTargets work the other way,
 * appending a FlagRecord and a list of attribute-name text records to a container. The two convert
 * methods map the additive value between its byte form and its record form.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimateBehavior;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AttributeNameList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ConditionListElement;
import com.belvovio.signature.internal.ppt.records.DrawingGroupContainer;
import com.belvovio.signature.internal.ppt.records.ExObjListContainer;
import com.belvovio.signature.internal.ppt.records.FlagRecord;
import com.belvovio.signature.internal.ppt.records.Record;
import com.belvovio.signature.internal.ppt.records.ShapeTypeContainer;
import com.belvovio.signature.internal.ppt.records.TextValueRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.TimeNodeContainer;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class TimeNodeWriter
{
	public static void writeTimeNodeFromShapeType(AnimateBehavior animateBehavior, ShapeTypeContainer shapeTypeContainer, DrawingGroupContainer drawingGroupContainer, TimingContext context)
	{
		// Nothing is written, not even condition lists, when either container is null.
		if (shapeTypeContainer == null || drawingGroupContainer == null)
		{
			return;
		}

		// The providers read the start and end lists from getCTn() each time invoke runs, rather
		// than holding them.
		TimingConverter.writeConditionLists(animateBehavior.getCTn(), new ValueProvider()
		{
			@Override
			public String getDelegateId()
			{
				// The id joins the node object's identity hash with a fixed method-path string,
				// tying it both to this node and to start versus end conditions.
				return String.valueOf(System.identityHashCode(animateBehavior.getCTn())) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_TLCommonTimeNodeDataElementData.AddStCondLst()";
			}

			public ConditionListElement getStartConditions()
			{
				return animateBehavior.getCTn().getStartConditionList();
			}

			@Override
			public Object invoke()
			{
				return getStartConditions();

			 }
		}, new ValueProvider()
		{
			@Override
			public String getDelegateId()
			{
				return String.valueOf(System.identityHashCode(animateBehavior.getCTn())) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_TLCommonTimeNodeDataElementData.AddEndCondLst()";
			}

			public ConditionListElement getEndConditions()
			{
				return animateBehavior.getCTn().getEndConditionList();
			}

			@Override
			public Object invoke()
			{
				return getEndConditions();

			 }
		}, shapeTypeContainer, context);

		writeTimeNodeChildren(animateBehavior, drawingGroupContainer, context);
	}

	public static void writeTimeNodeFromTimeNodeContainer(AnimateBehavior animateBehavior, TimeNodeContainer timeNodeContainer, DrawingGroupContainer drawingGroupContainer, TimingContext context)
	{
		if (timeNodeContainer == null || drawingGroupContainer == null)
		{
			return;
		}

		// Same condition-list providers as in writeTimeNodeFromShapeType, with the time node
		// container as the source.
		TimingConverter.writeConditionLists(animateBehavior.getCTn(), new ValueProvider()
		{
			@Override
			public String getDelegateId()
			{
				return String.valueOf(System.identityHashCode(animateBehavior.getCTn())) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_TLCommonTimeNodeDataElementData.AddStCondLst()";
			}

			public ConditionListElement getStartConditions()
			{
				return animateBehavior.getCTn().getStartConditionList();
			}

			@Override
			public Object invoke()
			{
				return getStartConditions();

			 }
		}, new ValueProvider()
		{
			@Override
			public String getDelegateId()
			{
				return String.valueOf(System.identityHashCode(animateBehavior.getCTn())) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_TLCommonTimeNodeDataElementData.AddEndCondLst()";
			}

			public ConditionListElement getEndConditions()
			{
				return animateBehavior.getCTn().getEndConditionList();
			}

			@Override
			public Object invoke()
			{
				return getEndConditions();

			 }
		}, timeNodeContainer, context);

		writeTimeNodeChildren(animateBehavior, drawingGroupContainer, context);
	}

	private static void writeTimeNodeChildren(AnimateBehavior animateBehavior, DrawingGroupContainer drawingGroupContainer, TimingContext context)
	{
		if (drawingGroupContainer == null)
		{
			return;
		}
		// The fourth child, when present, supplies the sequence for the target element.
		if (drawingGroupContainer.getFourthChild() != null)
		{
			TimingChildWriter.writeSequence(animateBehavior.getTgtEl(), drawingGroupContainer.getFourthChild().getSequence(), context);
		}

		if (drawingGroupContainer.getSecondChild() != null && drawingGroupContainer.getSecondChild().getChildCount() > 0)
		{
			// The attribute-name list is created only when the second child has children; only its
			// TextValueRecord children add names, and other record types are skipped.
			AttributeNameList attributeNameList = animateBehavior.createAttrNameList();

			Iterator iterator1 = drawingGroupContainer.getSecondChild().getChildren().iterator();
			try
			{
				while (iterator1.hasNext())
				{
					Record record = ( Record)iterator1.next();
					TextValueRecord textValueRecord = ( TextValueRecord)TypeHelper.tryCast(record, TextValueRecord.class);
					if (textValueRecord != null)
					{
						attributeNameList.addAttrName(textValueRecord.getText());
					}
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator1, IDisposable.class))
				{
					((IDisposable)iterator1).dispose();
				}
			}
		}

		// Additive is set only for a clipped flag record: left 0 maps to 1, left 1 maps to 2, and
		// any other left maps to 0.
		if (drawingGroupContainer.getFirstChild().isClipped())
		{
			animateBehavior.setAdditive(convertLongToByte(drawingGroupContainer.getFirstChild().getLeft()));
		}

		// Accumulate, transform type and override are reset to -1 on every call that reaches this
		// point.
		animateBehavior.setAccumulate((byte)-1);
		animateBehavior.setXfrmType((byte)-1);
		animateBehavior.setOverride((byte)-1);
	}

	private static byte convertLongToByte(long value)
	{
		// The value is cast to int before the switch, so only 0 and 1 are distinguished; for
		// example, 5 yields 0.
		switch ((int)value)
		{
			case 0:
				return 1;
			case 1:
				return 2;
		}

		return 0;
	}

	private static long convertByteToLong(byte value)
	{
		// Inverse of convertLongToByte for 1 and 2; any other byte, including 0, yields 0.
		switch (value)
		{
			case 1:
				return 0;
			case 2:
				return 1;
		}

		return 0;
	}

	public static void writeTimeNodeProperties(AnimateBehavior animateBehavior, DrawingGroupContainer drawingGroupContainer)
	{
		if (animateBehavior == null)
		{
			throw new InvalidOperationException();
		}
		if (drawingGroupContainer == null)
		{
			throw new InvalidOperationException();
		}

		// The flag record is appended to the container's children and then filled; top and right
		// are always 0.
		FlagRecord flagRecord = new FlagRecord();
		drawingGroupContainer.getChildren().addItem(flagRecord);

		// -1 counts as unset, giving clipped false and left 0. Any other value sets clipped; for
		// example, additive 2 writes left 1, which reading maps back to 2.
		if (animateBehavior.getAdditive() != -1)
		{
			flagRecord.setClipped(true);
			flagRecord.setLeft(convertByteToLong(animateBehavior.getAdditive()));
		}
		else
		{
			flagRecord.setClipped(false);
			flagRecord.setLeft(0);
		}

		// Antialiased records whether a non-empty attribute-name list exists.
		if (animateBehavior.getAttrNameList() != null && animateBehavior.getAttrNameList().getAttrNames().length > 0)
		{
			flagRecord.setAntialiased(true);
		}
		else
		{
			flagRecord.setAntialiased(false);
		}

		flagRecord.setTop(0);
		flagRecord.setRight(0);
	}

	public static void writeTimeNodeTargets(AnimateBehavior animateBehavior, DrawingGroupContainer drawingGroupContainer)
	{
		ExObjListContainer exObjListContainer = new ExObjListContainer();

		// The list container is created before the null check but appended only after it; a null
		// container throws NullReferenceException.
		if (drawingGroupContainer == null)
		{
			throw new NullReferenceException("TimeNode couldn't be empty.");
		}

		drawingGroupContainer.getChildren().addItem(exObjListContainer);

		// The container is appended even when there are no names, so an empty list record is still
		// written; each name then becomes one TextValueRecord in list order.
		if (animateBehavior == null || animateBehavior.getAttrNameList() == null || animateBehavior.getAttrNameList().getAttrNames().length == 0)
		{
			return;
		}

		for (String attrName : animateBehavior.getAttrNameList().getAttrNames())
		{
			TextValueRecord textValueRecord = new TextValueRecord(attrName);
			exObjListContainer.getChildren().addItem(textValueRecord);
		}
	}
}
