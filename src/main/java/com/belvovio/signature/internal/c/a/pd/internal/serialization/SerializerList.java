/*
 * Builds the fixed set of node serializers. create holds no state. Each createSerializers call
 * returns a new list of sixteen new serializer instances, in the order in which they are added
 * here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;

class SerializerList
{
	public static SerializerList create()
	{
		return new SerializerList();
	}

	public IGenericList<NodeSerializer> createSerializers()
	{
		GenericList<NodeSerializer> serializers = new GenericList<NodeSerializer>();
		serializers.addItem(new PageSerializer());
		serializers.addItem(new CanvasSerializer());
		serializers.addItem(new PathSerializer());
		serializers.addItem(new PathFigureSerializer());
		serializers.addItem(new PolyLineSerializer());
		serializers.addItem(new BezierSerializer());
		serializers.addItem(new SegmentSerializer());
		serializers.addItem(new BookmarkSerializer());
		serializers.addItem(new OutlineItemSerializer());
		serializers.addItem(new TextFieldSerializer());
		serializers.addItem(new CheckBoxSerializer());
		serializers.addItem(new ComboBoxSerializer());
		serializers.addItem(new ListBoxSerializer());
		serializers.addItem(new ButtonSerializer());
		serializers.addItem(new GlyphsSerializer());
		serializers.addItem(new ImageSerializer());
		return serializers;
	}
}
