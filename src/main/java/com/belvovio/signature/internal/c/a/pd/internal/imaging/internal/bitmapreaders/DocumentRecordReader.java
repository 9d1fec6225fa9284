/*
 * Builds pens for the document's current node from a record made of keyed tables read strictly in
 * sequence. The tables are paint links, style links, image-fill attributes, outline links, several
 * tables that are only skipped, and dash and miter values, followed by per-element records. The
 * kept tables are loaded into key maps, and each element record is then resolved against those
 * maps and against the current node's named resources, paint states and styles to fill one Pen2.
 * Most entry counts are clamped to what fits in the remaining bytes. A runtime failure while
 * reading version-800 data switches the document to version 801 and reparses the record from its
 * start.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmapreaders;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.CdrDocumentReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.ImageStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.maps.DoubleMap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.maps.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.maps.IntMap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.maps.ShortMap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.ElementRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Style;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.NamedResource;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/// <summary>
/// A reader that builds the pens of the current node from the document tables.
/// </summary>
public class DocumentRecordReader extends RecordHandler {

	@Override
	protected void parseRecord(ImageStreamReader reader, CdrDocumentReader document, Element2 node, int dataSize) {
		// The Pen2 found here is used only as the node passed back to handleRecord when a
		// version-800 read is retried.
		Pen2 pen = TypeHelper.findOfType(node, Pen2.class);
        if (pen == null) return;

        BaseStream stream = reader.getStream();
		// Saved so that the version-800 retry can seek back and reparse the whole record.
		long startPos = stream.getPosition();

		// This first value ends parsing when it is zero, and later caps how many element records
		// are read.
		int parentKey = (int)reader.readInt();
		if (parentKey == 0) return;

		// Each paint entry is a key, four skipped bytes and an element key (12 bytes), plus 48
		// more bytes from version 1300 on, so the clamp below divides by 12 or 60.
		int entryCount = (int)reader.readInt();

		// These fields are reordered for CDRv13.
		int entryLength = 12 + (document.getVersion() >= 1300 ? 48 : 0);

		// Ensure that the data size is valid.
		if (entryCount > (reader.getRemaining() / entryLength)) {
			entryCount = (int) (reader.getRemaining() / entryLength);
		}

		IntMap paints = new IntMap();

		for (int i = 0; i < entryCount; i++) {
			int paintKey = (int)reader.readInt();
			stream.seek(4, 1);
			int eleKey = (int)reader.readInt();

			paints.addElement(paintKey, eleKey);

			if (document.getVersion() >= 1300) {
				stream.seek(48, 1);
			}
		}

		// The style table has fixed 12-byte entries at every version, with the same key, gap and
		// element key layout as the paint table.
		entryCount = (int)reader.readInt();
		// Ensure that the data size is valid.
		if (entryCount > (reader.getRemaining() / 12)) {
			entryCount = (int) (reader.getRemaining() / 12);
		}

		IntMap styles = new IntMap();


		for (int i = 0; i < entryCount; i++) {
			int styleKey = (int)reader.readInt();
			stream.seek(4, 1);
			int elementKey = (int)reader.readInt();

			styles.addElement(styleKey, elementKey);
		}

		entryCount = (int)reader.readInt();

		// The clamp size for an image-fill entry is 16 fixed bytes, one 2- or 4-byte unit and two
		// 12- or 20-byte blocks; at version 1000 with depth 16 that is 16 + 2 + 40 = 58 bytes.
		entryLength = 12 + 4 + (document.getColorDepth() == 16 ? 2 : 4) + 2 * (document.getVersion() < 1000 ? 12 : 20);
		// Ensure that the data size is valid.
		if (entryCount > (reader.getRemaining() / entryLength)) {
			entryCount = (int) (reader.getRemaining() / entryLength);
		}


		IntMap imageTransMaps = new IntMap();
		ShortMap imageFillTypes = new ShortMap();
		DoubleMap imageScaleXs = new DoubleMap();

		for (int i = 0; i < entryCount; i++) {
			int imagePenKey = (int)reader.readInt();

			if (document.getVersion() < 1000) {
				stream.seek(12, 1);
			}
			else {
				stream.seek(20, 1);
			}

			// The first short becomes a key into the current node's named resources, and the
			// second short becomes the pen weight.
			imageTransMaps.addElement(imagePenKey, (int)reader.readShort());
			imageFillTypes.addElement(imagePenKey, reader.readShort());
			stream.seek(4 + 4, 1);
			if (document.getVersion() >= 1300) {

				int st = (int)reader.readInt();
				// From version 1300 an integer is read first. When it equals 42333, the scale
				// follows as a unit value. Otherwise the integer itself, divided by 254000, is the
				// scale (508000 gives 2.0), and four bytes are skipped.
				if (st == 42333) {
					imageScaleXs.addElement(imagePenKey, reader.readUnits(document.getColorDepth()));
				}
				else {
					imageScaleXs.addElement(imagePenKey, st / 254000.0f);
					stream.seek(4, 1);
				}
			}
			else {
				imageScaleXs.addElement(imagePenKey, reader.readUnits(document.getColorDepth()));
				stream.seek(4, 1);
			}

			// The trailing block is 12 bytes before version 1000 and 16 bytes from then on.
			if (document.getVersion() < 1000) {
				stream.seek(12, 1);
			}
			else {
				stream.seek(8 + 8, 1);
			}
		}

		entryCount = (int)reader.readInt();
		// Ensure that the data size is valid.
		if (entryCount > (reader.getRemaining() / 12)) {
			entryCount = (int) (reader.getRemaining() / 12);
		}

		// The outline table uses the same 12-byte layout as the style table, and its element keys
		// become pen dash counts.
		IntMap dutlines = new IntMap();

		for (int i = 0; i < entryCount; i++) {
			int dutlineKey = (int)reader.readInt();
			stream.seek(4, 1);
			int elementKey = (int)reader.readInt();

			dutlines.addElement(dutlineKey, elementKey);
		}

		// Skip tables that are not used here.
		stream.seek(52L * reader.readInt(), 1);
		// The counts are multiplied as long values, so a large count cannot wrap around int before
		// the seek.
		stream.seek(152L * reader.readInt(), 1);
		stream.seek(784L * reader.readInt(), 1);

		entryCount = (int)reader.readInt();

		// Entries in this table vary in length, so they are skipped one by one, and the loop stops
		// early once fewer than 16 bytes remain.
		for (int i = 0; i < entryCount && reader.getRemaining() >= 16; i++) {
			stream.seek(16 + 8 + 16, 1);

			if (document.getVersion() > 1300)
			{
				stream.seek(4, 1);
			}

			// Above version 1300, four extra bytes come first. From 1300 on, a nonzero flag means
			// 68 more bytes and a zero flag means 12. Older layouts skip 20 bytes, 8 more from
			// version 1000, 8 more when their flag is nonzero, and then a final 8.
			if (document.getVersion() >= 1300) {
				if ((int)reader.readInt() != 0) {
					stream.seek(68, 1);
				}
				else {
					stream.seek(4 * 3, 1);
				}
			}
			else
			{
				stream.seek(20, 1);
				if (document.getVersion() >= 1000)
				{
					stream.seek(8, 1);
				}
				if ((int)reader.readInt() != 0) {
					stream.seek(8, 1);
				}
				stream.seek(8, 1);
			}
		}

		entryCount = (int)reader.readInt();

		// The clamp uses 4 bytes plus three unit sizes: 10 bytes at depth 16 and 16 otherwise.
		entryLength = 4 + 3 * (document.getColorDepth() == 16 ? 2 : 4);

		// Ensure that the data size is valid.
		if (entryCount > (reader.getRemaining() / entryLength)) {
			entryCount = (int) (reader.getRemaining() / entryLength);
		}

		DoubleMap dashLengths = new DoubleMap();
		DoubleMap dashOffsets = new DoubleMap();
		DoubleMap miterLimits = new DoubleMap();

		for (int i = 0; i < entryCount; i++) {
			int channelKey = (int)reader.readInt();
			stream.seek(12, 1);

			// addValue lets a later entry with a repeated key replace the earlier value instead of
			// adding a second one.
			addValue(dashLengths, channelKey, reader.readUnits(document.getColorDepth()));
			addValue(dashOffsets, channelKey, reader.readUnits(document.getColorDepth()));
			addValue(miterLimits, channelKey, reader.readUnits(document.getColorDepth()));
		}

		entryCount = (int)reader.readInt();

		entryLength = 32 + (document.getVersion() >= 1300 ? 4 : 0);

		// Unlike the other tables, a count too large for dataSize ends parsing instead of being
		// clamped, and no pens are built; the product is taken as a long so it cannot overflow.
		if (((long) entryLength * entryCount) > dataSize) return;

		stream.seek((long) entryLength * entryCount, 1);

		entryCount = (int)reader.readInt();
		entryLength = 28;

		// Ensure that the data size is valid.
		long remaining = reader.getRemaining();
		// The 28-byte table is skipped only when its count is non-negative and fits what remains;
		// otherwise the method ends without building any pens.
		if (entryCount >= 0 && entryCount <= (remaining / entryLength)) {
			stream.seek((long) entryLength * entryCount, 1);

			try {
				int useOpacity = 0;

				// Versions above 800 carry an extra table of 12-byte entries and set useOpacity,
				// which makes entries of type 2 and above read one more attribute.
				if (document.getVersion() > 800) {
					useOpacity = 1;
					int extraCount = (int)reader.readInt();
					// Ensure that the data size is valid.
					if (extraCount < 0 || extraCount * 12L > reader.getRemaining()) return;

					stream.seek(12L * extraCount, 1);
				}

				GroupList elementRecords = new GroupList<>();

				// At most parentKey element records are read, and reading stops once fewer than 32
				// bytes remain.
				for (int i = 0; i < parentKey && reader.getRemaining() >= 32; i++) {
					int entryType = (int)reader.readInt();
					int elementKey = (int)reader.readInt();

					ElementRecord elementRecord = new ElementRecord();
					elementRecord.setOpacity(reader.readInt());

					stream.seek(8, 1);
					// This many bytes are skipped between the header and the keys; from version
					// 1200 the count is doubled, so 5 becomes 10.
					int endBSkip = (int)reader.readInt();
					if (document.getVersion() >= 1200) // Newer versions double the count.
					{
						endBSkip *= 2;
					}
					stream.seek(endBSkip, 1);

					elementRecord.setPaintKey(reader.readInt());
					elementRecord.setStyleKey(reader.readInt());

					// Type 2 and above add object, path and attribute fields, and type 3 and above
					// add five more attributes; types 0 and 1 carry only the opacity, paint and
					// style keys.
					if (entryType > 1) {
						elementRecord.setObjectKey(reader.readInt());
						elementRecord.setPathKey(reader.readInt());

						elementRecord.setAttribute1(reader.readInt());
						elementRecord.setAttribute2(reader.readInt());

						if (useOpacity != 0) {
							elementRecord.setAttribute3(reader.readInt());
						}
					}

					if (entryType > 2) {
						elementRecord.setAttribute4(reader.readInt());
						elementRecord.setAttribute5(reader.readInt());
						elementRecord.setAttribute6(reader.readInt());
						elementRecord.setAttribute7(reader.readInt());
						elementRecord.setAttribute8(reader.readInt());
					}

					elementRecord.setElementKey(elementKey);

					elementRecords.add(elementKey, elementRecord);
	            }

				// One Pen2 is filled per stored record. Each lookup is skipped when its key is
				// zero or absent from its map, which leaves that pen field at its default.
				for (GroupList.Entry entry : (Iterable<GroupList.Entry>) elementRecords) {
					Pen2 item = new Pen2();

					ElementRecord element = (ElementRecord) entry.getValue();
					int tmp = element.getObjectKey();

					if (tmp != 0) {
						if (imageTransMaps.containsKey(tmp)) {
							int namedRsKey = imageTransMaps.get(tmp);

							// The named resource supplies both a name and a paint; a paint key
							// resolved further down overrides this paint.
							if (document.getCurrentNode().getNamedResources().containsKey(namedRsKey)) {
								NamedResource nr = (NamedResource) document.getCurrentNode().getNamedResources().get(namedRsKey);
								item.setName(nr.getName());
								item.setPaint(nr.getPaint());
	                        }
						}

						if (imageFillTypes.containsKey(tmp)) {
							item.setWeight(imageFillTypes.get(tmp));
						}

						if (imageScaleXs.containsKey(tmp)) {
							item.setWidth(imageScaleXs.get(tmp));
						}
					}

					tmp = element.getPathKey();

					if (tmp != 0) {
						if (dutlines.containsKey(tmp)) {
							item.setDashCount(dutlines.get(tmp));
	                    }
					}

					tmp = element.getChannelKey();

					if (tmp != 0) {
						if (dashLengths.containsKey(tmp)) {
							item.setDashLength(dashLengths.get(tmp));
						}
						if (dashOffsets.containsKey(tmp)) {
							item.setDashOffset(dashOffsets.get(tmp));
						}
						if (miterLimits.containsKey(tmp)) {
							item.setMiterLimit(miterLimits.get(tmp));
						}
					}

					tmp = element.getPaintKey();

					if (tmp != 0) {
						if (paints.containsKey(tmp)) {
							// The paint map yields an element key, which indexes the current
							// node's paint states.
							item.setPaint((DrawingState)document.getCurrentNode().getPaintStates().get((int) paints.get(tmp)));
						}
					}

					tmp = element.getStyleKey();

					if (tmp != 0) {
						if (styles.containsKey(tmp)) {
							item.setStyle((Style)document.getCurrentNode().getStyles().get((int) styles.get(tmp)));
						}
					}

					tmp = element.getOpacity();

					// Zero opacity is treated as unset and leaves the pen's default value.
					if (tmp != 0) {
						item.setOpacity(tmp);
	                }

					item.setElementKey(element.getElementKey());

					// Each pen is added to the current node under its own pen key.
					document.getCurrentNode().getPens().put(item.getPenKey(), item);
				}
			}
			catch (RuntimeException e) {
				// Only version-800 documents are retried; any other failure propagates to the
				// caller.
				if (document.getVersion() != 800) throw e;

				// Retry the record as a later version from its start.
				document.setVersion(801);
				stream.seek(startPos, 0);
				// The retry runs with version 801, so it takes the branches for versions above
				// 800, and a second failure is rethrown instead of looping. The changed version
				// stays on the document.
				handleRecord(reader, document, pen, dataSize);
			}
		}
	}

	/**
	 * Stores the value under the key, overwriting an existing entry rather than adding a second
	 * one.
	 */
	private static void addValue(DoubleMap map, int key, double value) {
		if (map.containsKey(key)) {
			map.set(key, value);
		}
		else {
			map.addElement(key, value);
		}
	}
}
