/*
 * Moves 3D shape settings between the in-memory 3D format and its PPTX data records in both
 * directions: applyThreeDFormat copies record values into the format, and readThreeDFormat creates
 * records from the format. On the apply side, the format is fetched through a GetThreeDFormat
 * callback only when a record is present, and it is fetched again for each record. On the fill
 * side, each record is created through its factory only when the format holds values worth
 * writing. Both directions, like hasThreeDChanges, cast to the concrete ThreeDFormat to reach the
 * backdrop, raw type codes and the extra value.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.s.internal.async.AsyncTask;
import com.belvovio.signature.internal.c.a.s.internal.pptx.ExtendedShapeData;
import com.belvovio.signature.internal.c.a.s.internal.pptx.SceneData;
import com.belvovio.signature.internal.c.a.s.internal.pptx.ShapeData3D;
import com.belvovio.signature.internal.c.a.s.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.s.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.s.ms.System.DelegateBase;

/// <summary>
/// 3d format serialization in PPTX
/// </summary>
class ThreeDFormatPPTXSerialization {
    /// <summary>
    /// Applies the pptx 3D data to the given format
    /// </summary>
    public static void writeThreeDFormat(final IThreeDFormat shapeThreeDFormat, SceneData cameraData, ShapeData3D threeDData, ExtendedShapeData extendedShapeData) {
        // Wraps the already known format in a callback that always returns it, so this entry point
        // shares the record-by-record logic of applyThreeDFormat.
        applyThreeDFormat(new GetThreeDFormat() {
            @Override
            public IThreeDFormat invoke() {
                return shapeThreeDFormat;
            }
        }, cameraData, threeDData, extendedShapeData);
    }

    /**
     * Each of the three records is optional and applied on its own. The callback is invoked once
     * per non-null record, so with all three null it is never called.
     */
    public static void applyThreeDFormat(GetThreeDFormat getFormat, SceneData cameraData, ShapeData3D threeDData, ExtendedShapeData extendedShapeData) {
        if (threeDData != null) {
            final IThreeDFormat shapeThreeDFormat = getFormat.invoke();
            shapeThreeDFormat.setContourWidth(threeDData.getContourWidth());
            shapeThreeDFormat.setExtrusionHeight(threeDData.getExtrusionHeight());
            shapeThreeDFormat.setDepth(threeDData.getDepth());
            shapeThreeDFormat.setMaterial(threeDData.getMaterial());
            BevelSerializer.read(shapeThreeDFormat.getBevelTop(), threeDData.getBevelTop());

            BevelSerializer.read(shapeThreeDFormat.getBevelBottom(), threeDData.getBevelBottom());

            ColorFormatSerializer.read(shapeThreeDFormat.getContourColor(), threeDData.getContourColor());

            ColorFormatSerializer.read(shapeThreeDFormat.getExtrusionColor(), threeDData.getExtrusionColor());
        }

        if (cameraData != null) {
            final IThreeDFormat shapeThreeDFormat = getFormat.invoke();
            //Camera
            CameraSerializer.read(shapeThreeDFormat.getCamera(), cameraData.getCamera());

            // Light Rig
            LightRigSerializer.read(shapeThreeDFormat.getLightRig(), cameraData.getLightRig());

            // The backdrop is reachable only through the concrete format's data, so the callback
            // must return a ThreeDFormat.
            BackdropSerializer.read(((ThreeDFormat)shapeThreeDFormat).getData().getBackdrop(), cameraData.getBackdrop());
        }

        if (extendedShapeData != null) {
            final IThreeDFormat shapeThreeDFormat = getFormat.invoke();
            ThreeDFormatData info3d = ((ThreeDFormat)shapeThreeDFormat).getData();
            // Marks the value as set so readThreeDFormat later writes an extended record for it.
            info3d.setValueSet(true);
            info3d.setValue((float)extendedShapeData.getValue());
        }
    }

    /// <summary>
    /// Fills the pptx 3D data from the given format
    /// </summary>
    public static void readThreeDFormat(final IThreeDFormat shapeThreeDFormat, SceneData.Factory cameraData,
                                        ShapeData3D.Factory threeDData, ExtendedShapeData.Factory extendedShapeData) {
        if (shapeThreeDFormat == null) {
            return;
        }
        boolean read = false;
        ThreeDFormatData info3d= ((ThreeDFormat)shapeThreeDFormat).getData();
        //Camera
        if (((ThreeDFormat)shapeThreeDFormat).getRawCameraType() != -1 ||
                ((ThreeDFormat)shapeThreeDFormat).getRawLightRigType() != -1) {
            SceneData cameraData2 = cameraData.create();
            CameraSerializer.write(shapeThreeDFormat.getCamera(), cameraData2.getCamera());
            //Light Rig
            LightRigSerializer.write(shapeThreeDFormat.getLightRig(), cameraData2.getLightRig());
            BackdropSerializer.write(info3d.getBackdrop(), cameraData2.addBackdrop());
            read = true;
        }

        // && binds tighter than ||. A 3D record is made when a material is set and a scene was
        // written, a material other than 14 is set, or a contour width, extrusion height or bevel
        // type is present. For example, material 14 with nothing else and no scene writes no
        // record.
        if (read && shapeThreeDFormat.getMaterial() != -1 ||
                shapeThreeDFormat.getMaterial() != -1 && shapeThreeDFormat.getMaterial() != 14 ||
                shapeThreeDFormat.getContourWidth() != 0 || shapeThreeDFormat.getExtrusionHeight() != 0 ||
                ((ThreeDFormat)shapeThreeDFormat).getRawBevelTopType() != -1 ||
                ((ThreeDFormat)shapeThreeDFormat).getRawBevelBottomType() != -1) {
            ShapeData3D threeDData2 = threeDData.create();

            threeDData2.setContourWidth(shapeThreeDFormat.getContourWidth());

            threeDData2.setExtrusionHeight(shapeThreeDFormat.getExtrusionHeight());

            threeDData2.setDepth(shapeThreeDFormat.getDepth());

            // An unset material of -1 is written as 14, the value the condition above treats as
            // not needing a record alone.
            threeDData2.setMaterial((shapeThreeDFormat.getMaterial() == -1) ? 0x0E : shapeThreeDFormat.getMaterial());

            BevelSerializer.write(shapeThreeDFormat.getBevelTop(), threeDData2.addBevelTop());

            BevelSerializer.write(shapeThreeDFormat.getBevelBottom(), threeDData2.addBevelBottom());

            ColorFormatSerializer.write(shapeThreeDFormat.getExtrusionColor(), threeDData2.addExtrusionColor());

            ColorFormatSerializer.write(shapeThreeDFormat.getContourColor(), threeDData2.addContourColor());
        }

        // Writes the extended record only when the value flag is set, for example by
        // applyThreeDFormat.
        if (info3d.isValueSet()) {
            extendedShapeData.create().setValue(info3d.getValue());
        }
    }

    /**
     * Counts as changed if the format reports changes for the given shape-style state or holds the
     * extra value.
     */
    static boolean hasThreeDChanges(IThreeDFormat shapeThreeDFormat, boolean hasShapeStyle) {
        final ThreeDFormat threeDFormat= (ThreeDFormat)shapeThreeDFormat;
        return threeDFormat.hasChanges(hasShapeStyle) ||
                threeDFormat.getData().isValueSet();
    }

    /**
     * Callback that supplies the target format. Its begin and end methods run invoke through the
     * async runner and hand back the pushed result.
     */
    public static abstract class GetThreeDFormat extends DelegateBase {
        public abstract IThreeDFormat invoke();

        public final AsyncResult beginInvoke(AsyncCallback callback, Object object) {
            return AsyncRunner.begin(new AsyncTask(this, callback, object) {
                @Override
                public void beginInvoke() {
                    GetThreeDFormat.this.pushResult(GetThreeDFormat.this.invoke());
                }
            });
        }

        /**
         * The result is read only after AsyncRunner.end has been called for this call.
         */
        public final IThreeDFormat endInvoke(AsyncResult asyncResult) {
            AsyncRunner.end(this, asyncResult);
            return (IThreeDFormat)peekResult();
        }
    }
}
