package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paths;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ApplicationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PathShape;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.records.BezierKnotRecord2;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.records.MetafileRecord;
import com.belvovio.signature.internal.c.a.pd.internal.l57h.PathResource2;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.BezierPath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;

import java.util.Iterator;

	/**
	 * Figures converter.
	 */
	public final class FigureConverter
	{

		/**
		 * Initializes a new instance of the {@link FigureConverter} class.
		 */
		private FigureConverter()
		{
		}

		/**
		 * Converts resource into {@link GraphicsPath}.
		 * @param pathResource Path resource.
		 * @param screenSize The screen size.
		 * @return {@link GraphicsPath} instance.
		 * @throws ArgumentNullException The <paramref name="pathResource"/> is a <c>null</c> reference.
		 */
		public static GraphicsPath2 toFigure(PathResource2 pathResource, Size2 screenSize)
		{
            if (pathResource == null) {
                throw new ArgumentNullException("pathResource");
            }

			// Records hold coordinates divided by the screen size, and the figure gets them
			// multiplied back. For example, (0.25, 0.5) on 200x100 becomes (50, 50).
			GraphicsPath2 figure = new GraphicsPath2();
			addShapes(figure, pathResource, screenSize.Clone());

			return figure;
		}

        /// <summary>
        /// Converts <see cref="GraphicsPath"/> into the <see cref="PathResource"/>.
        /// </summary>
        /// <param name="figure">The figure.</param>
        /// <param name="screenSize">The screen size.</param>
        /// <returns>Path resource instance.</returns>
        /// <exception cref="ArgumentNullException">The <paramref name="figure"/> is a <c>null</c> reference.</exception>
        public static PathResource2 toPathResource(GraphicsPath2 figure, Size2 screenSize)
        {
            // This is the inverse of toFigure: points are divided by screenSize before they are
            // stored.
            if (figure == null)
            {
                throw new ArgumentNullException("figure");
            }

            PathResource2 pathResource = new PathResource2();
            pathResource.setFiguresNative(toRecords(figure, screenSize.Clone()));
            return pathResource;
        }

        /// <summary>
        /// Adds the shapes.
        /// </summary>
        /// <param name="figure">The figure.</param>
        /// <param name="pathResource">The path resource.</param>
        /// <param name="screenSize">Size of the screen.</param>
        private static void addShapes(GraphicsPath2 figure, PathResource2 pathResource, Size2 screenSize)
				{
					// groupRecords throws ArgumentNullException when the resource has no figure
					// list, so such a resource fails here rather than yielding an empty path.
					Iterator<ObjectList<BezierKnotRecord2>> iterator = PathRecordHelper.groupRecords(pathResource.getFiguresNative()).iterator();
					try
					{
						while (iterator.hasNext())
						{
							ObjectList<BezierKnotRecord2> records = (ObjectList<BezierKnotRecord2>) iterator.next();
							// One shape is built per run of consecutive knot records, and shapes
							// keep the order of the runs.
							figure.addShape(ShapeBuilder.buildShape(records, screenSize));
						}
					}
					finally
					{
					if (TypeHelper.isOfType(iterator, Disposable.class))
					{
						((Disposable) iterator).dispose();
					}
					}
				}

        /**
         * Converts graphics path into the metafile records.
         *
         * @param figure
         *            The figure.
         * @param screenSize
         *            The screen size.
         * @return List of ({@link MetafileRecord}) objects
         */
        private static ObjectList<MetafileRecord> toRecords(GraphicsPath2 figure, Size2 screenSize) {
            ObjectList<MetafileRecord> records = new ObjectList<MetafileRecord>();
            // Each shape's records are appended after the previous shape's, and each shape's set
            // starts with its own length record.
            for (PathShape shape : figure.getShapes()) {
                // Any non-Bezier shape aborts the whole conversion, and the records built so far
                // are discarded.
                if (!TypeHelper.isInstance(shape, BezierPath.class))
                //Only Bezier curves accepted
                {
                    throw new ApplicationException("Only Bezier shapes are supported");
                }

                records.addRange(ShapeBuilder.toRecords((BezierPath) shape, screenSize));
            }

            return records;
        }
	}
