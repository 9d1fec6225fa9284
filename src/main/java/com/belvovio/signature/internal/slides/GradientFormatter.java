/*
 * Converts gradient fills between the in-memory gradient format and GradientFillProperties markup.
 * Loading copies the flip, the tile rect, the shading and then the stops. Saving writes the stops,
 * the flip, the shading and the tile rect. gradientShape links the two sides: 0 means linear
 * shading. Path values 1, 2 and 3 map to shapes 3, 2 and 1, and each method applies the inverse
 * mapping of the other. -1 means no shading element.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.EntryCollection;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GradientFillProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GradientStop2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Margins2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PathFill;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RotationProperties;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class GradientFormatter {
    /**
     * Built once in the static block. The shade switch in loadGradient treats its first keyword,
     * lin, as linear and its second, path, as path shading, which matches the names saveGradient
     * writes.
     */
    private final static KeywordTable gradientTypes;

    /**
     * Loads the gradient.
     * 
     *  @param gradientData The gradient data.
     *  @param gradData The grad data.
     * 
     */
    public static void loadGradient(IGradientFormat gradientData, GradientFillProperties gradData) {
        // A null gradData leaves the gradient unchanged.
        if (gradData == null) {
            return;
        }

        // The interface argument is cast to GradientFormat, so any other IGradientFormat
        // implementation fails here with ClassCastException.
        GradientFormat gradient = (GradientFormat)gradientData;
        gradient.setTileFlip(gradData.getFlip());
        gradient.getStopState().setTileRect(ShapeTransformUtils.toTransformRect(gradData.getTileRect()).toRectangle());

        // The direction is reset to -1 before the shade is read, and nothing later in this method
        // sets it.
        gradient.setGradientDirection(-1);

        if (gradData.getShadeProperties() != null) {
            // When there are no shade properties, the shape is left as it was. Stops are still
            // loaded below.
            switch (gradientTypes.indexOf(gradData.getShadeProperties().getName())) {
                case 0:
                    RotationProperties rot =
                            (RotationProperties)gradData.getShadeProperties().getElement();

                    gradient.setGradientShape((byte)0);
                    gradient.setLinearGradientAngle(rot.getAngle());
                    gradient.setLinearGradientScaled(rot.getScaled());
                    break;

                case 1:
                    PathFill path = (PathFill)gradData.getShadeProperties().getElement();

                    switch (path.getPath()) {
                        case 1:
                            // Markup path 1 becomes shape 3, path 3 becomes shape 1 and path 2
                            // stays 2. Any other value gives -1.
                            gradient.setGradientShape((byte)3);
                            break;
                        case 2:
                            gradient.setGradientShape((byte)2);
                            break;
                        case 3:
                            gradient.setGradientShape((byte)1);
                            break;
                        default:
                            gradient.setGradientShape((byte)-1);
                            break;
                    }

                    if (path.getFillRect() != null) {
                        // Fill-rect edges are insets divided by 100, turned into x, y, width and
                        // height fractions. For example, left 25, top 10, right 25 and bottom 30
                        // give (0.25, 0.1, 0.5, 0.6).
                        gradient.setFillRectangle(path.getFillRect().getLeft() / 100f, path.getFillRect().getTop() / 100f,
                                1 - path.getFillRect().getRight() / 100f - (path.getFillRect().getLeft() / 100f),
                                1 - path.getFillRect().getBottom() / 100f - (path.getFillRect().getTop() / 100f));
                    } else {
                        // With no fill rect, the whole unit square is used.
                        gradient.setFillRectangle(0f, 0f, 1f, 1f);
                    }

                    break;
                default:
                    // Any shade name other than the two keywords throws an exception that includes
                    // the name.
                    throw new Exception(StringHelper.concat(new String[]{"Unknown element \"", gradData.getShadeProperties().getName(), "\""}));
            }
        }

        // Existing stops are cleared first, so loading replaces the stop list instead of appending
        // to it.
        gradient.getGradientStops().clear();
        if (gradData.getGradientStops() != null) {
            for (GradientStop2 c : gradData.getGradientStops().getEntries()) {
                IGradientStop s = ((GradientStopCollection) gradient.getGradientStops()).addStop();
                // Positions are divided by 100, so 50 becomes 0.5. saveGradient multiplies by 100
                // to restore them.
                s.setPosition(c.getPosition() / 100f);
                ColorFormatHelper.applyColorElement(s.getColor(), c.getColor());
            }
        }
    }

    /**
     * Saves the gradient.
     * 
     *  @param gradientData The gradient data.
     *  @param gradData The grad data.
     * 
     */
    public static void saveGradient(final IGradientFormat gradientData, GradientFillProperties gradData) {
        // A stop list is written only when there are at least two stops. With zero or one stop, no
        // stop element is written.
        if (gradientData.getGradientStops().size() >= 2) {
            final EntryCollection stops = gradData.addGradientStops();
            Iterator iterator = gradientData.getGradientStops().iterator();
            try {
                while (iterator.hasNext()) {
                    IGradientStop c = (IGradientStop) iterator.next();
                    final GradientStop2 stop = stops.addEntry();
                    stop.setPosition(c.getPosition() * 100.0f);
                    // Each factory's id starts with the identity hash of its own stop followed by
                    // a fixed text, so every stop gets a distinct delegate id. create builds the
                    // color element on that stop.
                    ColorFormatHelper.writeColorElement(c.getColor(), new NamedValue.NamedValueFactory() {
                        @Override
                        public String getDelegateId() {
                            return
                                    System.identityHashCode(stop) +
                                            "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_GradientStopElementData" +
                                            ".AddColor(System.String)";
                        }

                        @Override
                        public NamedValue create(String ns) {
                            return stop.createColor(ns);
                        }
                    });
                }
            } finally {
                // The iterator is disposed even if writing a stop throws, but only when it
                // implements IDisposable.
                if (TypeHelper.canCastTo(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        gradData.setFlip(gradientData.getTileFlip());

        // Shape 0 writes lin shading, -1 writes no shading element, and every other value writes
        // path shading.
        if (gradientData.getGradientShape() == 0) {
            RotationProperties rot = (RotationProperties)gradData.addShadeProperties("lin").getElement();
            rot.setAngle(gradientData.getLinearGradientAngle());
            rot.setScaled(gradientData.getLinearGradientScaled());
        } else if (gradientData.getGradientShape() != -1) {
            final PathFill path = (PathFill)gradData.addShadeProperties("path").getElement();

            switch (gradientData.getGradientShape()) {
                case -1:
                    path.setPath(0);
                    break;
                case 1:
                    path.setPath(3);
                    break;
                case 2:
                    path.setPath(2);
                    break;
                case 3:
                    path.setPath(1);
                    break;
                default:
                    // Shape values outside 1 to 3, such as 4, throw an exception here after the
                    // path element has already been added.
                    throw new Exception();
            }

            // The fillToRect element is created only through invoke. applyTransformLazily
            // therefore decides whether to add it, instead of having it created up front.
            ShapeTransformUtils.applyTransformLazily(((GradientFormat)gradientData).getRectangle().getPointPair(), new ValueProvider() {
                @Override
                public String getDelegateId() {
                    return
                            System.identityHashCode(path) +
                                    "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_PathShadePropertiesElementData" +
                                    ".AddFillToRect()";
                }

                public Margins2 createFillRect() {
                    return path.addFillRect();
                }

                @Override
                public Object invoke() {
                    return createFillRect();
                }
            });
        }

        PointPair fillRect = ((GradientFormat)gradientData).getStopState().getTileRect().copy();
        // The tile rect is written to a new tile-rect element only when isDefaultMatrix holds for
        // a copy of it.
        if (Transform2D.isDefaultMatrix(fillRect.copy())) {
            ShapeTransformUtils.applyTransform((fillRect.copy()), gradData.addTileRect());
        }
    }

    static {
        gradientTypes = new KeywordTable("lin", "path");
    }
}
