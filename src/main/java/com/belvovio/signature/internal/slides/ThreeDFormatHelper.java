/*
 * Copies 3-D shape settings between an IThreeDFormat and parsed markup data, in both directions.
 * applyToFormat reads optional bevel, material, contour, extrusion, camera, light rig, backdrop
 * and perspective data into the format, fetching the format from a provider for each part present;
 * applyFormat wraps a plain format in such a provider. captureFormat goes the other way and asks
 * its value providers to create scene, shape-properties and viewport elements only when the format
 * holds settings worth writing. Several steps cast the interface to ThreeDFormat, so they expect
 * that concrete type.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnchorSet;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoice5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Scene3D2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeSize;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ThreeDProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ZDepth;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

class ThreeDFormatHelper {

	public static void applyFormat(final IThreeDFormat format, Scene3D2 scene, ThreeDProperties properties,
			ZDepth viewportZ) {
		applyToFormat(new FormatProvider() {
			@Override
			public IThreeDFormat getFormat() {
				return format;
			}
		}, scene, properties, viewportZ);
	}

	public static void applyToFormat(FormatProvider formatProvider, Scene3D2 scene, ThreeDProperties properties,
			ZDepth viewportZ) {
		// Each of the three inputs is optional and handled on its own; a null input leaves the
		// matching format settings as they were.
		if (properties != null) {
			IThreeDFormat format = formatProvider.getFormat();
			format.setContourWidth(properties.getContourWidth());
			format.setExtrusionHeight(properties.getExtrusionHeight());
			format.setDepth(properties.getDepth());
			format.setMaterial(properties.getPresetMaterial());
			ShapeBevelHelper.applyBevel(format.getBevelTop(), properties.getBevelTop());
			ShapeBevelHelper.applyBevel(format.getBevelBottom(), properties.getBevelBottom());
			ColorFormatHelper.applyColorData(format.getContourColor(), properties.getContourColor());
			ColorFormatHelper.applyColorData(format.getExtrusionColor(), properties.getExtrusionColor());
		}
		if (scene != null) {
			IThreeDFormat format = formatProvider.getFormat();
			CameraConverter.applyCamera(format.getCamera(), scene.getCamera());
			LightRigMapper.copyToRig(format.getLightRig(), scene.getLightRig());
			// Backdrop anchors go to the scene inside the format's scene holder rather than
			// through the interface.
			Backdrop3DVectors.applyVectorsToScene(((ThreeDFormat) format).getSceneHolder().getScene(),
					scene.getBackdropAnchors());
		}
		// A viewport depth turns the scene holder on and becomes its perspective value.
		if (viewportZ != null) {
			Backdrop3DHolder backdrop3D = ((ThreeDFormat) formatProvider.getFormat()).getSceneHolder();
			backdrop3D.setEnabled(true);
			backdrop3D.setPerspective((float) viewportZ.getDepth());
		}
	}

	// Writes the format's 3-D settings into the element data obtained from the given creators.
	public static void captureFormat(IThreeDFormat format, ValueProvider<Scene3D2> scene,
			ValueProvider<ThreeDProperties> properties, ValueProvider<ZDepth> viewportZ) {
		// A null format writes nothing and invokes none of the providers.
		if (format == null)
			return;
		Backdrop3DHolder sceneHolder = ((ThreeDFormat) format).getSceneHolder();
		boolean writeScene = false;
		// The scene element is created only when the camera or light type differs from -1.
		if (((ThreeDFormat) format).getCameraType2() != -1 || ((ThreeDFormat) format).getLightType2() != -1) {
			final Scene3D2 scene3d = scene.invoke();
			CameraConverter.extractCamera(format.getCamera(), scene3d.getCamera());
			LightRigMapper.copyFromRig(format.getLightRig(), scene3d.getLightRig());
			// Backdrop anchors come through this provider, so the anchor set is added only if
			// readVectorsFromScene invokes it. The delegate id joins the scene's identity hash
			// with a fixed name, giving different ids for different scenes.
			ValueProvider anchorSet = new ValueProvider() {
				@Override
				public String getDelegateId() {
					return System.identityHashCode(scene3d)
							+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_Scene3DElementData.AddBackdrop()";
				}

				public AnchorSet createBackdrop() {
					return scene3d.addBackdrop();
				}

				@Override
				public Object invoke() {
					return createBackdrop();
				}
			};
			Backdrop3DVectors.readVectorsFromScene(sceneHolder.getScene(), anchorSet);
			writeScene = true;
		}
		// Shape properties are written only when a properties provider is given and one of these
		// holds: a scene was written and a material is set, a material other than -1 and 14 is
		// set, the contour width or extrusion height is non-zero, or either bevel type is set. For
		// example, material 14 alone, with no scene, writes nothing.
		if (properties != null && (writeScene && format.getMaterial() != -1
				|| (format.getMaterial() != -1 && format.getMaterial() != 14) || format.getContourWidth() != 0.0
				|| format.getExtrusionHeight() != 0.0 || ((ThreeDFormat) format).getBevelTopType() != -1
				|| ((ThreeDFormat) format).getBevelBottomType() != -1)) {
			final ThreeDProperties threeDProperties = properties.invoke();
			threeDProperties.setContourWidth(format.getContourWidth());
			threeDProperties.setExtrusionHeight(format.getExtrusionHeight());
			threeDProperties.setDepth(format.getDepth());
			// An unset material (-1) is written out as 14.
			threeDProperties.setPresetMaterial(format.getMaterial() == -1 ? 14 : format.getMaterial());
			// Bevels and colours also get providers, so their child elements are created only if
			// the helper invokes them; each id joins the properties element's identity hash with a
			// fixed name.
			ValueProvider bevelTopCreator = new ValueProvider() {
				@Override
				public String getDelegateId() {
					return System.identityHashCode(threeDProperties)
							+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_Shape3DElementData.AddBevelT()";
				}

				public ShapeSize createBevelTop() {
					return threeDProperties.addBevelTop();
				}

				@Override
				public Object invoke() {
					return createBevelTop();
				}
			};
			ShapeBevelHelper.applyBevelSupplier(format.getBevelTop(), bevelTopCreator);
			ValueProvider bevelBottomCreator = new ValueProvider() {
				@Override
				public String getDelegateId() {
					return System.identityHashCode(threeDProperties)
							+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_Shape3DElementData.AddBevelB()";
				}

				public ShapeSize createBevelBottom() {
					return threeDProperties.addBevelBottom();
				}

				@Override
				public Object invoke() {
					return createBevelBottom();
				}
			};
			ShapeBevelHelper.applyBevelSupplier(format.getBevelBottom(), bevelBottomCreator);
			ValueProvider extrusionColorCreator = new ValueProvider() {
				@Override
				public String getDelegateId() {
					return System.identityHashCode(threeDProperties)
							+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_Shape3DElementData.AddExtrusionClr()";
				}

				public ColorChoice5 createExtrusionColor() {
					return threeDProperties.addExtrusionColor();
				}

				@Override
				public Object invoke() {
					return createExtrusionColor();
				}
			};
			ColorFormatHelper.applyColorSupplier(format.getExtrusionColor(), extrusionColorCreator);
			ValueProvider contourColorCreator = new ValueProvider() {
				@Override
				public String getDelegateId() {
					return System.identityHashCode(threeDProperties)
							+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_Shape3DElementData.AddContourClr()";
				}

				public ColorChoice5 createContourColor() {
					return threeDProperties.addContourColor();
				}

				@Override
				public Object invoke() {
					return createContourColor();
				}
			};
			ColorFormatHelper.applyColorSupplier(format.getContourColor(), contourColorCreator);
		}
		// Perspective is written whenever the scene holder is enabled, independent of the earlier
		// branches.
		if (sceneHolder.isEnabled())
			viewportZ.invoke().setDepth(sceneHolder.getPerspective());
	}

	/**
	 * Reports 3-D effects when trySetFlag returns true for the given flag or the scene holder is
	 * enabled. trySetFlag always runs, and the scene holder is consulted only when it returns
	 * false.
	 */
	static boolean hasThreeDEffects(IThreeDFormat format, boolean shapeTrue) {
		return ((ThreeDFormat) format).trySetFlag(shapeTrue) || ((ThreeDFormat) format).getSceneHolder().isEnabled();
	}

	/**
	 * Supplies the format lazily; the subclass in applyFormat returns the same format on every
	 * call.
	 */
	abstract static class FormatProvider extends MulticastDelegate2 {
        public abstract IThreeDFormat getFormat();
    }
}
