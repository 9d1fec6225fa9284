/*
 * Parses a block of graphic data into a list of entity readers. The block starts with a 4-byte
 * total size that must equal the array length, then an entity count, then each entity as a 4-byte
 * size and 4-byte type header followed by its payload. readEntities walks the array with a single
 * offset that readInt advances, copies each payload into its own array, picks a reader class from
 * the type code and calls read on it before adding it to the list. The CounterState is passed on
 * only to the Text, Text2 and TextUn readers.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.internal.drawing.CounterState;
import com.belvovio.signature.internal.c.a.i.internal.dwgcodec.BinaryConverter;
import com.belvovio.signature.internal.cad.engine.core.system.collections.Generic.List;

public class GraphicsDataReader
{
	/**
	 * Initializes a new instance of the com.belvovio.signature.internal.c.a.i.internal.cad.entities.GraphicsDataReader class.
	 * 
	 * @param data The data.
	 * @param context The context.
	 */
	public GraphicsDataReader(byte[] data, CounterState context)
	{
		this.data = data;
		// Parsing starts at the first byte; offset is the one cursor shared by readInt and the
		// payload copying.
		this.offset = 0;
		this.context = context;
	}

	private final byte[] data;
	private int offset;
	private final CounterState context;

	/**
	 * Reads the entities.
	 * 
	 * @return Drawing entities collection.
	 */
	public final List<CadBinaryReader> readEntities()
	{
		// When data is null or shorter than 4 bytes, the empty list is returned instead of an
		// exception.
		List<CadBinaryReader> entities = new List<CadBinaryReader>();

		if (this.data != null && this.data.length >= 4)
		{
			// The first int counts the whole block including itself, so a 40-byte array must start
			// with the value 40.
			int dataSize = this.readInt();

			if (dataSize != this.data.length)
			{
				throw new com.belvovio.signature.internal.cad.engine.core.internal.Exceptions.Exception("Incorrect size of graphic data.");
			}

			// A zero or negative count runs the loop no times and gives an empty list.
			int entityCount = this.readInt();

			for (int i = 0; i < entityCount; i++)
			{
				// Each entity needs room for its two header ints before they are read.
				if (this.data.length - this.offset < 8)
				{
					throw new com.belvovio.signature.internal.cad.engine.core.internal.Exceptions.Exception("Incorrect size of graphic data.");
				}

				int entityDataSize = this.readInt();
				int entityType = this.readInt();

				// the entity size includes its 8-byte header
				int entityDataLength = entityDataSize - 8;

				// A size below 8 makes the length negative, and a payload longer than what remains
				// is also rejected. For example, with the header ending at offset 24 of a 40-byte
				// array, a size of 32 gives a length of 24 against 16 bytes left, so it throws.
				if (entityDataLength < 0 || entityDataLength > this.data.length - this.offset)
				{
					throw new com.belvovio.signature.internal.cad.engine.core.internal.Exceptions.Exception("Incorrect size of graphic data.");
				}

				byte[] entityData = new byte[entityDataLength];
				System.arraycopy(this.data, this.offset, entityData, 0, entityDataLength);

				// The cursor moves past the payload before the entity reader runs, so the next
				// header is found from the size field alone, whatever read consumes.
				this.offset += entityDataLength;

				CadBinaryReader entity;

				// CIRCLE has no class of its own and gets a plain CadTransformReader; any code not
				// listed, including UNKNOWN, falls to UnknownEntity, so unrecognised types are
				// kept rather than failing.
				switch (entityType)
				{
					case EntityType.CIRCLE:
						entity = new CadTransformReader(entityData);
						break;

					case EntityType.CIRCULAR_ARC:
						entity = new CircularArc(entityData);
						break;

					case EntityType.POLYLINE:
						entity = new Polyline(entityData);
						break;

					case EntityType.POLYGON:
						entity = new Polygon(entityData);
						break;

					case EntityType.TEXT:
						entity = new Text(entityData, this.context);
						break;

					case EntityType.TEXT2:
						entity = new Text2(entityData, this.context);
						break;

					case EntityType.SUBENT_COLOR:
						entity = new SubentColor(entityData);
						break;

					case EntityType.SUBENT_LAYER_INDEX:
						entity = new SubentLayerIndex(entityData);
						break;

					case EntityType.SUBENT_LINE_TYPE:
						entity = new SubentLineType(entityData);
						break;

					case EntityType.SUBENT_MARKER:
						entity = new SubentMarker(entityData);
						break;

					case EntityType.SUBENT_FILL_ON:
						entity = new SubentFillOn(entityData);
						break;

					case EntityType.SUBENT_TRUE_COLOR:
						entity = new SubentTrueColor(entityData);
						break;

					case EntityType.SUBENT_LINE_WEIGHT:
						entity = new SubentLineWeight(entityData);
						break;

					case EntityType.SUBENT_LT_SCALE:
						entity = new SubentLTScale(entityData);
						break;

					case EntityType.SUBENT_THICKNESS:
						entity = new SubentThickness(entityData);
						break;

					case EntityType.SUBENT_PLST_NAME:
						entity = new SubentPlotStyle(entityData);
						break;

					case EntityType.PUSH_CLIP:
						entity = new PushClip(entityData);
						break;

					case EntityType.POP_CLIP:
						entity = new PopClip(entityData);
						break;

					case EntityType.MODEL_XFORM_PUSH:
						entity = new ModelXFormPush(entityData);
						break;

					case EntityType.MODEL_XFORM_PUSH2:
						entity = new ModelXFormPush2(entityData);
						break;

					case EntityType.MODEL_XFORM_POP:
						entity = new ModelXFormPop(entityData);
						break;

					case EntityType.POLYLINE_WITH_NORMAL:
						entity = new PolylineWithNormal(entityData);
						break;

					case EntityType.TEXT_UN:
						entity = new TextUn(entityData, this.context);
						break;

					default:
						entity = new UnknownEntity(entityData);
						break;
				}

				// Each reader parses its own copied array, so its reading cannot move this
				// reader's offset.
				entity.read();

				entities.addItem(entity);
			}
		}

		return entities;
	}

	/**
	 * Reads a 32-bit int at the cursor using BinaryConverter's byte order and advances the cursor
	 * by 4.
	 */
	private int readInt()
	{
		int value = BinaryConverter.bytesToInt32(this.data, this.offset);

		this.offset += 4;

		return value;
	}

}
