/*
 * Acts as a visitor that turns a Color2 into front-face material settings through GL. The material
 * type and the enabled flag are fixed at construction and decide the path. When enabled, type 7
 * sets specular, shininess, ambient, emission and diffuse, while any other type sets only ambient
 * and diffuse. When disabled, the color goes to GL.resetMaterial instead.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.Face;
import com.belvovio.signature.internal.document.layout.internal.GL;
import com.belvovio.signature.internal.document.layout.internal.MaterialProperty;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ShadingApplier implements ElementVisitor3
{
	private int materialType;
	private boolean enabled;
	private IWarningCallback warningCallback;

	ShadingApplier(int materialType, boolean enabled, IWarningCallback warningCallback)
	{
		this.materialType = materialType;
		this.enabled = enabled;
		this.warningCallback = warningCallback;

		// Runs after the fields are assigned because it reads both enabled and materialType.
		validateMaterialType();
	}

	@Override
	public final void visit(Color2 color)
	{
		// The color is converted before the branch because both the enabled and disabled paths use
		// the same array.
		float[] a = ObjectUtil.toFloatArray(color);
		if (enabled)
		{
			switch (materialType)
			{
				case 7:
					applySpecularMaterial(a);
					break;

				default:
					applyDefaultMaterial(a);
					break;
			}
		}
		else
		{
			GL.resetMaterial(a);
		}
	}

	/**
	 * Applies the ambient and diffuse components of a material.
	 * @param materialColor
	 * 		The color of the material (that's being applied).
	 */
	private static void applyDefaultMaterial(float[] materialColor)
	{
		GL.setMaterial(Face.FRONT, MaterialProperty.AMBIENT, materialColor);
		GL.setMaterial(Face.FRONT, MaterialProperty.DIFFUSE, materialColor);
	}

	private static void applySpecularMaterial(float[] materialColor)
	{
		// Emission is fixed to black and specular to white with shininess 8, so only ambient and
		// diffuse take the visited color.
		float[] emissionColor = ObjectUtil.toFloatArray(Color2.BLACK);
		float[] specularColor = ObjectUtil.toFloatArray(Color2.WHITE);

		GL.setMaterial(Face.FRONT, MaterialProperty.SPECULAR, specularColor);
		GL.setMaterial(Face.FRONT, MaterialProperty.SHININESS, 8.0F);
		GL.setMaterial(Face.FRONT, MaterialProperty.AMBIENT, materialColor);
		GL.setMaterial(Face.FRONT, MaterialProperty.EMISSION, emissionColor);
		GL.setMaterial(Face.FRONT, MaterialProperty.DIFFUSE, materialColor);
	}

	private void validateMaterialType()
	{
		// The warning is the only effect here, and the constructor still completes; visit later
		// uses ambient and diffuse for such types.
		if (enabled && materialType != 7)
		{
			MergeUtil.warn(warningCallback, 16711680, 4, "Unsupported material type for shape.");
		}
	}
}
