/*
 * Finishes importing one shape record and gives it a default name. When the wrapper's blob is
 * valid and the type is not a group, a loaded shape takes an early path: its frame, geometry mode
 * and transform are patched and it is refreshed, with no naming. Otherwise the shape type picks an
 * importer that applies the record data and sets a name prefix. An unnamed shape is then named
 * from that prefix plus a number parsed from its id, or, for audio and video, from the media link
 * alone.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.LongConverter;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.internal.records.TransformData;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/// <summary>
/// Class for shape updating
/// </summary>
class ShapeNameUpdater
{
    static void updateShape(ShapeWrapper shapeWrapper)
    {
        String prefixName = StringHelper.EMPTY;

        Shape shape = null;
        // shape type 1 is a group shape
        if (shapeWrapper.getBlobValid() && shapeWrapper.getShapeType() != 1)
            shape = SlideShapeLoader.loadShape(shapeWrapper);
        if (shape != null)
        {
            // When the handler is a group node but the loaded shape is not a group, every child
            // wrapper is marked inactive; the iterator is disposed in finally if it supports that.
            GroupShapeNode groupShapeWrapper = TypeHelper.<GroupShapeNode>castTo(shapeWrapper.getHandler(), GroupShapeNode.class);
            if ((groupShapeWrapper != null) && (TypeHelper.<GroupShape>castTo(shape, GroupShape.class) == null))
            {
                Iterator iterator = groupShapeWrapper.getChildren().iterator();
                try
                {
                    while (iterator.hasNext())
                        ((ShapeWrapper)iterator.next()).setActive(false);
                }
                finally
                {
                    if (TypeHelper.<IDisposable>castTo(iterator, IDisposable.class) != null)
                        ((IDisposable)iterator).dispose();
                }
            }

            // The frame is read before the placeholder check; if the bounds read after the check
            // are empty, this earlier frame is applied back.
            ShapeFrame frame = shape.getFrameInternal();
            PlaceholderChecker.checkPlaceholder(shapeWrapper);
            Bounds bounds = ((ShapeFrame)shape.getFrameInternal()).toBounds();
            boolean isEmptyBounds = bounds.isEmpty();
            if (isEmptyBounds)
                shape.applyFrame(frame);

            GeometryShape gs = TypeHelper.<GeometryShape>castTo(shape, GeometryShape.class);
            if ((gs != null) && (gs.getGeometryPathSet().getMode() == -1))
                gs.getGeometryPathSet().setMode(5);

            Shape shapeNotRecursive = (Shape)shapeWrapper.getHandler().getComponent();
            // This tests the handler component's raw frame, not the loaded shape; with empty
            // bounds the transform is rebuilt from the record's transform data, and a null
            // container ends the method before refreshShape runs.
            if (((ShapeFrame)shapeNotRecursive.getRawFrame()).toBounds().isEmpty())
            {
                TransformData shapeContainer = shapeWrapper.getShapeContainer();
                if (shapeContainer == null)
                    return;

                PointF3 offset = new PointF3();
                PointF3 extent = new PointF3();
                ShapeStyleFlags flags = new ShapeStyleFlags();

                // computeTransformOffsets returns its three results through these one-element
                // arrays, which are read back before use.
                PointF3[] tmpOffset = new PointF3[]{ offset };
                PointF3[] tmpExtent = new PointF3[]{ extent };
                ShapeStyleFlags[] tmpFlags = new ShapeStyleFlags[]{ flags };

                ShapeTransformWriter3.computeTransformOffsets(shapeContainer, tmpOffset, tmpExtent, tmpFlags);

                offset = tmpOffset[0];
                extent = tmpExtent[0];
                flags = tmpFlags[0];

                shapeNotRecursive.applyTransform(offset.copy(), extent.copy(), flags.duplicate());
            }

            shape.refreshShape();
            return;
        }

        // add filling
        switch (shapeWrapper.getShapeType())
        {
            case 3: // auto shape
                ShapeFormatter.applyShapeData(shapeWrapper);
                IAutoShape autoShape = TypeHelper.<IAutoShape>castTo(shapeWrapper.getHandler().getComponent(), IAutoShape.class);
                // Frame format type 1 gives the WordArt prefix, a text box gives Text Box, and any
                // other auto shape uses its ShapeType enum name plus a space.
                if ((autoShape.getTextFrame() != null) && ((TextFrame)autoShape.getTextFrame()).getFrameFormat().getType() == 1)
                    prefixName = "WordArt ";
                else if ((autoShape.isTextBox()))
                    prefixName = "Text Box ";
                else
                    prefixName = StringHelper.concat(new String[]{ EnumFormatter.format(ShapeType.class, autoShape.getShapeType()), " " });
                break;

            case 1: // group shape
                GroupShapeHelper.applyShapeData(shapeWrapper);
                prefixName = "Group ";
                break;

            case 4: // table
                TableBorderApplier.applyPathBounds(shapeWrapper);
                prefixName = "Table ";
                break;

            case 9: // picture
                PictureShapeFormatter.applyPictureShape(shapeWrapper);
                prefixName = "Picture ";
                break;

            case 13: // video
                VideoFrameLinker.applyShapeData(shapeWrapper);
                VideoFrame audioVideoFrame = TypeHelper.<VideoFrame>castTo(shapeWrapper.getHandler().getComponent(), VideoFrame.class);
                // The media link becomes the prefix; a null or empty link, or a component of
                // another type, leaves the prefix empty, so no name is set.
                if (audioVideoFrame != null)
                {
                    if (!StringHelper.isNullOrEmpty(audioVideoFrame.link))
                    {
                        prefixName = audioVideoFrame.link;
                    }
                }
                break;

            case 10: // audio
            case 11:
            case 12:
                OleAudioFrameHelper.applyShapeData(shapeWrapper);
                AudioFrame audioFrame = TypeHelper.<AudioFrame>castTo(shapeWrapper.getHandler().getComponent(), AudioFrame.class);
                if (audioFrame != null)
                {
                    if (!StringHelper.isNullOrEmpty(audioFrame.link))
                    {
                        prefixName = audioFrame.link;
                    }
                }

                break;
            // Types 8, 15, 7 and the default case import data but leave the prefix empty, so these
            // shapes get no default name.
            case 8:
                ConnectorShapeWriter.applyShapeData(shapeWrapper);
                break;

            case 14: // OLE object
                LegacyOleShapeImporter.applyPathBounds(shapeWrapper);
                prefixName = "Object ";
                break;

            case 15:
                LegacyOleShapeImporter.importOleControlShape(shapeWrapper);
                break;

            case 7:
                SlideShapeCopier.applyPathBounds(shapeWrapper);
                break;

            default:
                ShapeConverter3.convertShape(shapeWrapper);
                break;
        }

        // Reached only on the switch path, and a name is set only when the shape has none yet.
        if (!StringHelper.isNullOrEmpty(prefixName))
        {
            IShape shape1 = (IShape)shapeWrapper.getHandler().getComponent();
            //skip if shape already had name
            if (StringHelper.isNullOrEmpty(shape1.getName()))
            {
                if (!TypeHelper.isInstanceOf(shape1, IAudioFrame.class) && !TypeHelper.isInstanceOf(shape1, IVideoFrame.class))
                {
                    // The id is formatted as hex padded to four digits; e.g. id 0x0412 gives
                    // "0412", and "12" is passed to tryParse; on success the parsed int follows
                    // the prefix, and on failure the shape stays unnamed.
                    String idHex = LongConverter.format(shapeWrapper.getShapeId(), "X4");
                    int idInt = 0;
                    int[] idIntTmp = new int[]{idInt};
                    // парсим последние 2 символа
                    boolean result = Int32Helper.tryParse(StringHelper.substring(idHex, idHex.length() - 2), idIntTmp);
                    idInt = idIntTmp[0];

                    if (result)
                        shape1.setName(StringHelper.concat(new String[]{ prefixName, Int32Helper.format(idInt) }));
                }
                else
                {
                    // Audio and video shapes take the prefix, which is their link, as the whole
                    // name, with no id number.
                    shape1.setName(prefixName);
                }
            }
        }
    }
}
