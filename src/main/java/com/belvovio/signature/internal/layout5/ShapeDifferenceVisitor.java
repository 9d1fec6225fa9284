/*
 * Compares two shape nodes and merges them through MergeUtil when they differ. compareNodes calls
 * compareShapes. That method checks, in order, markup language, shape format, node type, group
 * child counts, image bytes, hyperlink, wrap polygon, width and height, the remaining properties,
 * OLE content and text frames. It logs the first difference it finds and stops there. Shapes found
 * equal are left as they are, except that groups and matching text frames have their content
 * merged range by range. Unequal shapes are merged either into a copy or in place, depending on
 * the target setting, and text bodies of markup language 0 are then merged as well.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.CompoundStorage;
import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class ShapeDifferenceVisitor extends FieldHandler2
{
	/**
	 * Property keys holding image byte arrays, each compared byte by byte in compareImageBytes.
	 */
	private static int[] imageKeys = new int[]
	{
		4102,
		4111,
		4110
	};
	/**
	 * Supplies the target, textbox and unique-id switches, and is passed on to every merge call.
	 */
	private ComparisonSettings options;
	// Properties left out of the generic shape property comparison.
	private static int[] shapePropertyKeys = new int[]
	{
		128,
		138,
		260,
		261,
		781,
		896,
		898,
		899,
		4102,
		4111,
		4110,
		4112,
		4124,
		4131,
		4132,
		4154,
		4155
	};

	ShapeDifferenceVisitor(ComparisonSettings options)
	{
		this.options = options;
	}

	@Override
	protected final void compareNodes(Node node, Node node2) throws Exception
	{
		ShapeBase shapeBase = (ShapeBase)node;
		ShapeBase shapeBase2 = (ShapeBase)node2;
		SpecialCharEscaper.log(StringUtil.format("\n{{Shape}} '{0}' -> '{1}'", shapeBase, shapeBase2));
		// Equal shapes need no merge of their own, but a group's children still go through
		// NodeRangeMerger so that differences inside the group are found.
		if (compareShapes(shapeBase, shapeBase2))
		{
			if (shapeBase.isGroup())
			{
				NodeRangeMerger.merge(shapeBase, shapeBase2, options);
			}
			return;
		}
		ShapeBase resultShape;
		// Target 0 merges into a copy; any other target merges in place.
		if (options.settings.getTarget() == 0)
		{
			resultShape = (ShapeBase)MergeUtil.mergeShapesCopy(shapeBase, shapeBase2, options);
		}
		else
		{
			resultShape = (ShapeBase)MergeUtil.mergeShapesInPlace(shapeBase, shapeBase2, options);
		}
		// Only markup language 0 shapes with a text body get text merging; the result shape's body
		// is handled first, then the first shape's own body.
		if (resultShape.getMarkupLanguage() == 0 && resultShape.getTextBody() != null)
		{
			MergeUtil.mergeTextBody((Node)resultShape.getTextBody(), options);
		}
		if (shapeBase.getMarkupLanguage() == 0 && shapeBase.getTextBody() != null)
		{
			MergeUtil.mergeTextBodyInPlace((Node)shapeBase.getTextBody(), options);
		}
	}

	private boolean compareShapes(ShapeBase shapeBase, ShapeBase shapeBase2) throws Exception
	{
		// Checks return at the first mismatch, so later steps can rely on earlier ones having
		// passed; for example, the group casts below rely on the node types already being equal.
		if (shapeBase.getMarkupLanguage() != shapeBase2.getMarkupLanguage())
		{
			SpecialCharEscaper.log("MarkupLanguage difference.");
			return false;
		}
		if (shapeBase.getMarkupLanguage() == 0 && !compareShapeFormats(shapeBase.getShapeFormat(), shapeBase2.getShapeFormat()))
		{
			return false;
		}
		if (shapeBase.getNodeType() != shapeBase2.getNodeType())
		{
			SpecialCharEscaper.log("NodeType difference.");
			return false;
		}
		// Type 17 is treated as a group; only child counts from getChildNodes(0, false) are
		// compared here, while the children are merged later in compareNodes.
		if (shapeBase.getNodeType() == 17)
		{
			GroupShape groupShape = (GroupShape)shapeBase;
			GroupShape groupShape2 = (GroupShape)shapeBase2;
			if (groupShape.getChildNodes(0, false).getCount() != groupShape2.getChildNodes(0, false).getCount())
			{
				return false;
			}
		}
		DefaultStyle shapeProperties = shapeBase.getDefaultStyle();
		DefaultStyle shapeProperties2 = shapeBase2.getDefaultStyle();
		for (int key : imageKeys)
		{
			if (!compareImageBytes(shapeProperties, shapeProperties2, key))
			{
				SpecialCharEscaper.log("ImageByte difference.");
				return false;
			}
		}
		// Hyperlink addresses under key 898 are compared after both pass through
		// HrefBuilder.build.
		if (!StringUtil.areEqual(HrefBuilder.build((String)shapeProperties.get(898)), HrefBuilder.build((String)shapeProperties2.get(898))))
		{
			SpecialCharEscaper.log("HyperlinkAddress difference.");
			return false;
		}
		if (!comparePoints(shapeProperties, shapeProperties2))
		{
			SpecialCharEscaper.log("WrapPolygon difference.");
			return false;
		}
		double num = (Double)shapeBase.getDefaultStyle().getValueOrDefault(4131);
		double num2 = (Double)shapeBase.getDefaultStyle().getValueOrDefault(4132);
		double num3 = (Double)shapeBase2.getDefaultStyle().getValueOrDefault(4131);
		double num4 = (Double)shapeBase2.getDefaultStyle().getValueOrDefault(4132);
		// Width and height tolerate differences up to 1.0; for example, 100.0 against 100.8
		// passes, but 100.0 against 101.5 fails.
		if (Math.abs(num - num3) > 1.0)
		{
			SpecialCharEscaper.log(StringUtil.format("Width difference {0}:{1}.", Double.valueOf(num), Double.valueOf(num3)));
			return false;
		}
		if (Math.abs(num2 - num4) > 1.0)
		{
			SpecialCharEscaper.log(StringUtil.format("Height difference {0}:{1}.", Double.valueOf(num2), Double.valueOf(num4)));
			return false;
		}
		// Deep clones are stripped of default values, so the shapes themselves stay untouched and
		// an explicitly set default value does not count as a difference.
		DefaultStyle ps = ObjectUtil.castTo(shapeBase.getDefaultStyle().deepClone(), DefaultStyle.class);
		DefaultStyle ps2 = ObjectUtil.castTo(shapeBase2.getDefaultStyle().deepClone(), DefaultStyle.class);
		ps.removeDefaultValues();
		ps2.removeDefaultValues();
		if (!ps.equalsExcept(ps2, shapePropertyKeys))
		{
			SpecialCharEscaper.log("ShapePr difference.");
			return false;
		}
		if (!compareOleObjects(shapeBase, shapeBase2))
		{
			return false;
		}
		// When textboxes are not ignored, a text frame on only one side is a difference, and
		// matching frames are merged here, during the comparison itself.
		if (!options.settings.getIgnoreTextboxes())
		{
			if (shapeBase.hasTextFrame() != shapeBase2.hasTextFrame())
			{
				return false;
			}
			if (shapeBase.hasTextFrame())
			{
				NodeRangeMerger.merge(shapeBase, shapeBase2, options);
			}
		}
		return true;
	}

	private boolean compareShapeFormats(ShapeFormatBase shapeFormatBase, ShapeFormatBase shapeFormatBase2)
	{
		if (!ObjectUtil.objectsEqual(shapeFormatBase, shapeFormatBase2))
		{
			return false;
		}
		if (shapeFormatBase.getShapeKind() != shapeFormatBase2.getShapeKind())
		{
			return false;
		}
		if (!compareFillContent(shapeFormatBase, shapeFormatBase2))
		{
			return false;
		}
		GraphicsState stroke = shapeFormatBase.getStroke();
		GraphicsState stroke2 = shapeFormatBase2.getStroke();
		// Stroke offsets and size must be nearly equal rather than exactly equal, which tolerates
		// small floating-point drift.
		if (!MathUtils.nearlyEqual(stroke.getOffsetX(), stroke2.getOffsetX()) || !MathUtils.nearlyEqual(stroke.getOffsetY(), stroke2.getOffsetY()))
		{
			return false;
		}
		if (!MathUtils.nearlyEqual(stroke.getWidth(), stroke2.getWidth()) || !MathUtils.nearlyEqual(stroke.getHeight(), stroke2.getHeight()))
		{
			return false;
		}
		// Kind 2 formats are cast to ImageHyperlink, and their doc property ids must match unless
		// unique ids are set to be ignored.
		if (!options.settings.getIgnoreDmlUniqueId() && shapeFormatBase.getShapeKind() == 2)
		{
			ImageHyperlink imageHyperlink = (ImageHyperlink)shapeFormatBase;
			ImageHyperlink imageHyperlink2 = (ImageHyperlink)shapeFormatBase2;
			if (imageHyperlink.getDocProperties().getProperties().getId() != imageHyperlink2.getDocProperties().getProperties().getId())
			{
				return false;
			}
		}
		// For kind 6, an ordinal comparison of property 896 decides the final result.
		if (shapeFormatBase.getShapeKind() == 6)
		{
			return StringUtil.equalsWith((String)shapeFormatBase.getShapeBase().getDefaultStyle().get(896), (String)shapeFormatBase2.getShapeBase().getDefaultStyle().get(896), StringComparison.ORDINAL);
		}
		return true;
	}

	private static boolean compareFillContent(ShapeFormatBase shapeFormatBase, ShapeFormatBase shapeFormatBase2)
	{
		// Only kinds 2 and 8 look at fill content; kind 8 compares image bytes only when the fill
		// type is 0, and every other kind passes.
		switch (shapeFormatBase.getShapeKind())
		{
		case 2:
		{
			ImageHyperlink imageHyperlink = (ImageHyperlink)shapeFormatBase;
			ImageHyperlink imageHyperlink2 = (ImageHyperlink)shapeFormatBase2;
			byte[] bytes = imageHyperlink.getImage().getImageData().getBytes();
			byte[] bytes2 = imageHyperlink2.getImage().getImageData().getBytes();
			if (ObjectUtil.objectsEqual(bytes, bytes2) && !ArrayUtil.equalsUpTo(bytes, bytes2, bytes.length))
			{
				return false;
			}
			break;
		}
		case 8:
		{
			DmlShape2 dmlShape = (DmlShape2)shapeFormatBase;
			DmlShape2 dmlShape2 = (DmlShape2)shapeFormatBase2;
			if (dmlShape.getFill().getType6() != dmlShape2.getFill().getType6())
			{
				return false;
			}
			if (dmlShape.getFill().getType6() == 0)
			{
				ImageFill imageFill = (ImageFill)dmlShape.getFill();
				ImageFill imageFill2 = (ImageFill)dmlShape2.getFill();
				byte[] bytes = imageFill.getImageData().getBytes();
				byte[] bytes2 = imageFill2.getImageData().getBytes();
				if (ObjectUtil.objectsEqual(bytes, bytes2) && !ArrayUtil.equalsUpTo(bytes, bytes2, bytes.length))
				{
					return false;
				}
			}
			break;
		}
		default:
			break;
		}
		return true;
	}

	private static boolean compareOleObjects(ShapeBase shapeBase, ShapeBase shapeBase2) throws Exception
	{
		// Two non-OLE shapes match, while a pair where only one shape is OLE is a mismatch.
		if (!shapeBase.isOleObject() && !shapeBase2.isOleObject())
		{
			return true;
		}
		if (shapeBase.isOleObject() != shapeBase2.isOleObject())
		{
			return false;
		}
		OleObjectImpl oleObjectImpl = ((Shape)shapeBase).getOleFormat().getOleObject();
		OleObjectImpl oleObjectImpl2 = ((Shape)shapeBase2).getOleFormat().getOleObject();
		if (!ObjectUtil.objectsEqual(oleObjectImpl, oleObjectImpl2))
		{
			// When the OLE objects fail the equality check, the result falls back to comparing the
			// two embeddings instead.
			return compareOleEmbeddings(((Shape)shapeBase).getOleFormat().getOleEmbedding(), ((Shape)shapeBase2).getOleFormat().getOleEmbedding());
		}
		// Serialize both compound files and compare the resulting bytes.
		CompoundStorage compoundStorage = new CompoundStorage(oleObjectImpl.getCompoundFile());
		CompoundStorage compoundStorage2 = new CompoundStorage(oleObjectImpl2.getCompoundFile());
		MemoryStream2 stream = new MemoryStream2();
		MemoryStream2 stream2 = new MemoryStream2();
		compoundStorage.write(stream);
		compoundStorage2.write(stream2);
		byte[] bytes = stream.toByteArray();
		return ArrayUtil.equalsUpTo(bytes, stream2.toByteArray(), bytes.length);
	}

	private static boolean compareOleEmbeddings(OleEmbedding oleEmbedding, OleEmbedding oleEmbedding2) throws Exception
	{
		if (!ObjectUtil.objectsEqual(oleEmbedding, oleEmbedding2))
		{
			return false;
		}
		if (!StringUtil.areEqual(oleEmbedding.getClsidInternal(), oleEmbedding2.getClsidInternal()))
		{
			return false;
		}
		if (!StringUtil.areEqual(oleEmbedding.getName(), oleEmbedding2.getName()))
		{
			return false;
		}
		if (!StringUtil.areEqual(oleEmbedding.getContentType(), oleEmbedding2.getContentType()))
		{
			return false;
		}
		// Embedded streams count as equal when their lengths match; their contents are not
		// compared.
		if (oleEmbedding.getStream().getLength() != oleEmbedding2.getStream().getLength())
		{
			return false;
		}
		return true;
	}

	private static boolean compareImageBytes(DefaultStyle shapeProperties, DefaultStyle shapeProperties2, int imageKey)
	{
		byte[] array = (byte[])shapeProperties.get(imageKey);
		byte[] array2 = (byte[])shapeProperties2.get(imageKey);
		// The same reference matches at once; otherwise objectsEqual must pass before the
		// byte-by-byte comparison runs.
		if (ObjectUtil.sameReference(array, array2))
		{
			return true;
		}
		if (!ObjectUtil.objectsEqual(array, array2))
		{
			return false;
		}
		return ArrayUtil.equalsUpTo(array, array2, array.length);
	}

	/**
	 * Wrap polygon points under key 899 match only when both arrays have the same length and every
	 * point has identical raw X and Y values, with no tolerance.
	 */
	private static boolean comparePoints(DefaultStyle shapeProperties, DefaultStyle shapeProperties2)
	{
		FixedPoint[] array = (FixedPoint[])shapeProperties.get(899);
		FixedPoint[] array2 = (FixedPoint[])shapeProperties2.get(899);
		if (ObjectUtil.sameReference(array, array2))
		{
			return true;
		}
		if (!ObjectUtil.objectsEqual(array, array2))
		{
			return false;
		}
		if (array.length != array2.length)
		{
			return false;
		}
		for (int i = 0; i < array.length; i++)
		{
			FixedPoint fixedPoint = array[i];
			FixedPoint fixedPoint2 = array2[i];
			if (fixedPoint.getX().getRaw() != fixedPoint2.getX().getRaw() || fixedPoint.getY().getRaw() != fixedPoint2.getY().getRaw())
			{
				return false;
			}
		}
		return true;
	}
}
