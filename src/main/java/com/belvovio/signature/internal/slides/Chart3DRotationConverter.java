/*
 * Converts 3D view settings in both directions between a markup View3D element and a chart's
 * IRotation3D. applyRotation3D copies each setting that is present and fills defaults for absent
 * rotation X (15), rotation Y (20), depth (100) and perspective (30). extractRotation3D writes a
 * View3D only when the rotation differs from its default state, and it leaves out height, depth
 * and perspective when they sit at their defaults. Both directions carry the extension list across
 * by casting the interface to Rotation3D, so both need that concrete type.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.View3D;

class Chart3DRotationConverter {
	public static void applyRotation3D(IChart chart, View3D settings, PresentationContext4 context) {
        // A null settings element leaves the rotation untouched, so no defaults are applied
        // either.
        if (settings == null) return;

        IRotation3D rotation = chart.getRotation3D();
        if (settings.getRotX() != null) {
            rotation.setRotationX(settings.getRotX().getValue());
        } else {
            rotation.setRotationX((byte) 15);
        }
        if (settings.getRotY() != null) {
            rotation.setRotationY(settings.getRotY().getValue());
        } else {
            rotation.setRotationY((int) 20);
        }
        // Height and right-angle axes have no default here; when absent, the rotation keeps
        // whatever value it already held.
        if (settings.getHPercent() != null) {
            rotation.setHeightPercents(settings.getHPercent().getValue());
        }
        if (settings.getDepthPercent() == null) {
            rotation.setDepthPercents((int) 100);
        } else {
            rotation.setDepthPercents(settings.getDepthPercent().getValue());
        }
        if (settings.getRAngAx() != null) {
            rotation.setRightAngleAxes(settings.getRAngAx().getValue());
        }
        if (settings.getPerspective() != null) {
            rotation.setPerspective(settings.getPerspective().getValue());
        } else {
            rotation.setPerspective((byte) (30));
        }

        applyExtensionData(rotation, settings);
	}
	
	private static void applyExtensionData(IRotation3D rotation, View3D settings) {
        // The cast throws ClassCastException for any other IRotation3D implementation.
        Rotation3D rotation3D = (Rotation3D)rotation;
        rotation3D.getSettings().setExtensionList(settings.getExtensionList());
    }
	
	public static void extractRotation3D(IRotation3D rotation, ValueProvider<View3D> factory) {
        // Returns before calling the factory, so no View3D is created when nothing needs writing.
        if (!hasRotationSettings((Rotation3D)rotation)) return;

        View3D view = factory.invoke();
        // Once any setting is present, rotation X, rotation Y and right-angle axes are always
        // written, even at zero or false.
        view.addRotX().setValue(rotation.getRotationX());
        view.addRotY().setValue(rotation.getRotationY());

        view.addRAngAx().setValue(rotation.getRightAngleAxes());

        // Only the low 16 bits are compared with 100: a height of 100 is omitted and 150 is
        // written.
        if ((rotation.getHeightPercents() & 0xFFFF) != 100) {
            view.addHPercent().setValue(rotation.getHeightPercents());
        }

        if ((rotation.getDepthPercents() & 0xFFFF) != 100) {
            view.addDepthPercent().setValue(rotation.getDepthPercents());
        }

        // Perspective is compared on its low 8 bits, so the default 30 is omitted.
        if ((rotation.getPerspective() & 0x00FF) != 30) {
            view.addPerspective().setValue(rotation.getPerspective());
        }
        extractExtensionData(rotation, view);
    }
	
	private static void extractExtensionData(IRotation3D rotation, View3D view) {
        view.setExtensionList(((Rotation3D)rotation).getSettings().getExtensionList());
    }
	
	private static boolean hasRotationSettings(Rotation3D settings) {
        // Any value away from its default (X and Y at 0, no right-angle axes, height and depth at
        // 100, perspective at 30) means the rotation must be written.
        if (settings.getRotationX() != 0
                || (settings.getRotationY() & 0xFFFF) != 0
                || settings.getRightAngleAxes()
                || (settings.getHeightPercents() & 0xFFFF) != 100
                || (settings.getDepthPercents() & 0xFFFF) != 100
                || (settings.getPerspective() & 0xFF) != 30) return true;
        // Even with every value at its default, an attached extension list still has to be
        // written.
        return settings.getSettings().getExtensionList() != null;
    }
}
