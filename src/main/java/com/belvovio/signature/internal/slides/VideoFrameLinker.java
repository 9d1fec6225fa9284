/*
 * Two static helpers connect video frames to binary records. applyShapeData fills an existing
 * VideoFrame from the shape's records: show mode, link path, link id, a media hyperlink and link
 * type 2. appendVideoFrameNode adds a new container holding a slide list, a time-stamp atom and a
 * path atom under a parent record, taking its stamp from the parent's counter.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.ppt.records.DocumentFlagsAtom;
import com.belvovio.signature.internal.ppt.records.ExSlideListContainer;
import com.belvovio.signature.internal.ppt.records.FileHeaderRecord;
import com.belvovio.signature.internal.ppt.records.IntValueRecord;
import com.belvovio.signature.internal.ppt.records.ListRecord;
import com.belvovio.signature.internal.ppt.records.NamedStringAtom;
import com.belvovio.signature.internal.ppt.records.RecordIndex;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer;
import com.belvovio.signature.internal.util2.TypeHelper;

class VideoFrameLinker extends PictureShapeFormatter
{
	static void applyShapeData(ShapeContext3 shape)
	{

		FormatHolder formatHolder = (FormatHolder) shape.getHandler();

		// A missing paragraph index throws InvalidDataException. A linked object that is not a
		// VideoFrame makes TypeHelper.as give null, which throws NullReferenceException.
		if (formatHolder.loadParagraphIndex() == null)
		{
			throw new InvalidDataException("No linked object for VideoFrame!");
		}

		VideoFrame frame = TypeHelper.as(formatHolder.getLinkedObject(), VideoFrame.class);
		if (frame == null)
		{
			throw new NullReferenceException("VideoFrame isn't created!");
		}

		applyCommonFrame(shape);
		ShapeRecordContainer record4071 = shape.getShapeContainer().getRecord4071();
		FileHeaderRecord record4116 = null;
		// The header atom is read only when its container is present.
		if (record4071.getRecord4116() != null)
		{
			record4116 = record4071.getRecord4116().getAtom();
		}
		if (record4116 != null)
		{
			// Show mode is 1 when the 4 bit of the pixel format is clear and 0 when it is set;
			// e.g. 6 & 4 = 4 gives 0. A missing record defaults to 1.
			frame.getPlayOptions().setShowMode((record4116.getPixelFormat() & 4) == 0 ? 1 : 0);
		}
		else
		{
			frame.getPlayOptions().setShowMode(1);
		}

		ExSlideListContainer parIndex = (ExSlideListContainer) formatHolder.loadParagraphIndex();
		// A missing path atom gives an empty link path rather than null.
		frame.setLinkPathLong((parIndex.getExObjListAtom() == null) ? "" : parIndex.getExObjListAtom().getPath());
		frame.linkId = parIndex.getExObjList().getObjectId();
		frame.setHyperlinkClick(Hyperlink.getMedia());
		frame.linkType = 2;
	}

	static void appendVideoFrameNode(VideoFrame videoFrame, RecordIndex parentRecord,
									 FillTarget shape)
	{
		// Without a timeline, nothing is added and the counter is left alone.
		if (shape.getTimeline2() == null) return;

		// The current counter value becomes the time stamp before the increment, so a counter at 5
		// stamps 5 and then holds 6.
		IntValueRecord counter = parentRecord.getCounter();
		long timeStamp = counter.getValue();
		counter.setValue(timeStamp + 1);

		ListRecord videoContainer = new ListRecord(0);
		parentRecord.getRecords().addItem(videoContainer);

		ExSlideListContainer exSlideList = new ExSlideListContainer(0);
		videoContainer.getChildren().addItem(exSlideList);

		DocumentFlagsAtom timeInfoAtom = new DocumentFlagsAtom();
		timeInfoAtom.setTimeStamp(timeStamp);
		videoContainer.getContainer().getChildren().addItem(timeInfoAtom);

		NamedStringAtom videoPath =
				new NamedStringAtom(videoFrame.getLinkPathLong(), (short) 0);
		// The path atom is placed with insertChild after the time atom has already been added.
		videoContainer.getContainer().insertChild(videoPath);
	}
}
