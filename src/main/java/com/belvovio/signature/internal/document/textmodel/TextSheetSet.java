/*
 * Groups five resource collections, each a ResourceNode typed by one of the node classes in this
 * package: StreamContainer2, NamedDataItem, StyleSheetItem, FeatureListItem and PathSegment. The
 * constructor registers one descriptor per collection. Unlike the leaf classes, each of these
 * passes two type tokens, the ResourceNode class and the element class. The element class is
 * needed because ResourceNode.class alone carries no element type after erasure. Through these
 * collections the node tree reaches the remaining classes, such as ScriptProperties, PointList and
 * TextFrameProperties.
 */
package com.belvovio.signature.internal.document.textmodel;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.datatree.ResourceNode;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.common.engine.formats.internal.runtime.delegates.LazyValue;

public class TextSheetSet extends DataNode {
	/**
	 * Each collection field starts null, and no set exists until its setter runs.
	 */
	private ResourceNode<StreamContainer2> fontSet;

	public final ResourceNode<StreamContainer2> getFontSet() {
		return fontSet;
	}

	public final void setFontSet(ResourceNode<StreamContainer2> value) {
		fontSet = value;
	}

	private ResourceNode<NamedDataItem> kinsokuSet;

	public final ResourceNode<NamedDataItem> getKinsokuSet() {
		return kinsokuSet;
	}

	public final void setKinsokuSet(ResourceNode<NamedDataItem> value) {
		kinsokuSet = value;
	}

	private ResourceNode<StyleSheetItem> styleSheetSet;

	public final ResourceNode<StyleSheetItem> getStyleSheetSet() {
		return styleSheetSet;
	}

	public final void setStyleSheetSet(ResourceNode<StyleSheetItem> value) {
		styleSheetSet = value;
	}

	private ResourceNode<FeatureListItem> paragraphSheetSet;

	public final ResourceNode<FeatureListItem> getParagraphSheetSet() {
		return paragraphSheetSet;
	}

	public final void setParagraphSheetSet(ResourceNode<FeatureListItem> value) {
		paragraphSheetSet = value;
	}

	private ResourceNode<PathSegment> textFrameSet;

	public final ResourceNode<PathSegment> getTextFrameSet() {
		return textFrameSet;
	}

	public final void setTextFrameSet(ResourceNode<PathSegment> value) {
		textFrameSet = value;
	}

	public TextSheetSet() {
		// Registers each property with its element type, serialized name and id.
		descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
			@Override
			public Object get() {
				return TextSheetSet.this.getFontSet();
			}
		}, new ActionDelegate2<Object>() {
			@Override
			public void invoke(Object value) {
				// Because of erasure, this cast checks only that value is a ResourceNode or null;
				// its element type is not checked at this point.
				TextSheetSet.this.setFontSet((ResourceNode<StreamContainer2>) value);
			}
		}, TypeHelper.typeOf(ResourceNode.class), TypeHelper.typeOf(StreamContainer2.class), "FontSet", "1"));
		descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
			@Override
			public Object get() {
				return TextSheetSet.this.getKinsokuSet();
			}
		}, new ActionDelegate2<Object>() {
			@Override
			public void invoke(Object value) {
				// The ids across the five entries are 1, 4, 5, 6 and 8, not consecutive.
				TextSheetSet.this.setKinsokuSet((ResourceNode<NamedDataItem>) value);
			}
		}, TypeHelper.typeOf(ResourceNode.class), TypeHelper.typeOf(NamedDataItem.class), "KinsokuSet", "4"));
		descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
			@Override
			public Object get() {
				return TextSheetSet.this.getStyleSheetSet();
			}
		}, new ActionDelegate2<Object>() {
			@Override
			public void invoke(Object value) {
				TextSheetSet.this.setStyleSheetSet((ResourceNode<StyleSheetItem>) value);
			}
		}, TypeHelper.typeOf(ResourceNode.class), TypeHelper.typeOf(StyleSheetItem.class), "StyleSheetSet",
				"5"));
		descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
			@Override
			public Object get() {
				return TextSheetSet.this.getParagraphSheetSet();
			}
		}, new ActionDelegate2<Object>() {
			@Override
			public void invoke(Object value) {
				// Paragraph sheets hold FeatureListItem elements, each with a ParagraphFormat,
				// while the style sheets above hold StyleSheetItem elements, each with a
				// CharacterFormat.
				TextSheetSet.this.setParagraphSheetSet((ResourceNode<FeatureListItem>) value);
			}
		}, TypeHelper.typeOf(ResourceNode.class), TypeHelper.typeOf(FeatureListItem.class), "ParagraphSheetSet",
				"6"));
		descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
			@Override
			public Object get() {
				return TextSheetSet.this.getTextFrameSet();
			}
		}, new ActionDelegate2<Object>() {
			@Override
			public void invoke(Object value) {
				// Text frames hold PathSegment elements, and each of those leads on to a PointList
				// and a TextFrameProperties.
				TextSheetSet.this.setTextFrameSet((ResourceNode<PathSegment>) value);
			}
		}, TypeHelper.typeOf(ResourceNode.class), TypeHelper.typeOf(PathSegment.class), "TextFrameSet", "8"));
	}
}
