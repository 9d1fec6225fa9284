package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.Geolocation;
import com.belvovio.signature.internal.c.a.s.internal.markup2.View3D2;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

class CameraConverter {
    /**
     * Copies camera settings from {@code View3D} to {@code ICamera}.
     *
     * @param camera The camera that receives 3D camera settings.
     * @param view3D The 3D camera settings source.
     */
    public static void applyCamera(ICamera camera, View3D2 view3D) {
        // A null source leaves the camera unchanged. Without a rotation, the camera keeps its
        // previous rotation.
        if (view3D == null) {
            return;
        }
        camera.setCameraType(view3D.getCameraType());
        camera.setZoom(view3D.getZoom());
        camera.setFieldOfViewAngle(view3D.getFieldOfViewAngle());
        if (view3D.getRotation() != null) {
            camera.setRotation(view3D.getRotation().getLatitude(),
                    view3D.getRotation().getLongitude(),
                    view3D.getRotation().getRevision());
        }
    }

    /**
     * Copies camera settings from {@code ICamera} to {@code View3D}.
     *
     * @param camera The 3D camera settings source.
     * @param view3D The 3D camera settings receiver.
     */
    public static void extractCamera(ICamera camera, View3D2 view3D) {
        // Camera type -1 means no camera settings, so nothing is written. NaN zoom or field of
        // view leave the View3D values unchanged.
        if (camera.getCameraType() == -1) {
            return;
        }
        view3D.setCameraType(camera.getCameraType());
        if (!SingleUtils.isNaN(camera.getZoom())) {
            view3D.setZoom(camera.getZoom());
        }
        if (!SingleUtils.isNaN(camera.getFieldOfViewAngle())) {
            view3D.setFieldOfViewAngle(camera.getFieldOfViewAngle());
        }

        // The array is read as latitude, longitude, revision, so it needs at least three entries.
        float[] angles = camera.getRotation();
        if (angles != null) {
            Geolocation rotation = view3D.ensureRotation();
            rotation.setLatitude(angles[0]);
            rotation.setLongitude(angles[1]);
            rotation.setRevision(angles[2]);
        }
    }
}
