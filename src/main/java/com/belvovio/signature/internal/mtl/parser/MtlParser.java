/*
 * Reads material definitions line by line and turns each one into a Material. Static tables, built
 * once when the class loads, give keyword strings to each MaterialParameter value and to each
 * SortOrder number. registerPropertyAnnotations matches those tables against annotations on
 * Material and MtlMaterial properties. parseMaterials trims each line, skips blanks and comments,
 * and starts a new material on a header line. It hands every other line to applyValue, which
 * consumes tokens through the MtlParserBase helpers by rewriting a one-element String array.
 * Keywords with no registered property are kept as unknown parameters of the current material.
 */
package com.belvovio.signature.internal.mtl.parser;

import com.belvovio.signature.internal.c.a.a.e.model.material.Material;
import com.belvovio.signature.internal.c.a.a.e.model.material.MaterialParameter;
import com.belvovio.signature.internal.core.shared.graphics.entities.model.material.Point2D;
import com.belvovio.signature.internal.core.shared.graphics.entities.model.material.Point3D;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.Binding;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.SortOrder;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.mtl.material.MtlMaterial;
import com.belvovio.signature.internal.reflection.members.PropertyInfo;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.LineReader;

import java.lang.annotation.Annotation;

/**
 * Parser for MTL material files
 */
class MtlParser extends MtlParserBase
{

	/**
	 * Keyed by MaterialParameter values; each entry lists the keywords that select the Material
	 * property whose Binding descriptor matches that key. An entry may carry more than one
	 * keyword, as the bump map does.
	 */
	private static final Dictionary2<Object, String[]> propertyKeywords = new Dictionary2<Object, String[]>();

	static
	{
		propertyKeywords.addItem(MaterialParameter.Ambient, new String[] { "" });
		propertyKeywords.addItem(MaterialParameter.Diffuse, new String[] { "" });
		propertyKeywords.addItem(MaterialParameter.Specular, new String[] { "" });
		propertyKeywords.addItem(MaterialParameter.Transmittance, new String[] { "" });
		propertyKeywords.addItem(MaterialParameter.Ior, new String[] { "" });
		propertyKeywords.addItem(MaterialParameter.Emission, new String[] { "" });
		propertyKeywords.addItem(MaterialParameter.Shininess, new String[] { "" });
		propertyKeywords.addItem(MaterialParameter.Illum, new String[] { "illum" });
		propertyKeywords.addItem(MaterialParameter.Dissolve, new String[] { "", "" });
		propertyKeywords.addItem(MaterialParameter.Roughtness, new String[] { "" });
		propertyKeywords.addItem(MaterialParameter.Metallic, new String[] { "" });
		propertyKeywords.addItem(MaterialParameter.Sheen, new String[] { "" });
		propertyKeywords.addItem(MaterialParameter.ClearcoatThickness, new String[] { "" });
		propertyKeywords.addItem(MaterialParameter.ClearcoatRoughness, new String[] { "" });
		propertyKeywords.addItem(MaterialParameter.Anisotropy, new String[] { "aniso" });
		propertyKeywords.addItem(MaterialParameter.AnisotropyRotation, new String[] { "anisor" });
		propertyKeywords.addItem(MaterialParameter.AmbientTexopt, new String[] { "map_Ka" });
		propertyKeywords.addItem(MaterialParameter.DisplacementTexopt, new String[] { "map_Kd", "disp" });
		propertyKeywords.addItem(MaterialParameter.DiffuseTexopt, new String[] { "map_Ks" });
		propertyKeywords.addItem(MaterialParameter.SpecularHighlightTextopt, new String[] { "map_Ns" });
		propertyKeywords.addItem(MaterialParameter.BumpTexopt, new String[] { "map_bump", "bump" });
		propertyKeywords.addItem(MaterialParameter.AlphaTexopt, new String[] { "map_d" });
		propertyKeywords.addItem(MaterialParameter.ReflectionTexopt, new String[] { "refl" });
		propertyKeywords.addItem(MaterialParameter.RoughnessTexopt, new String[] { "map_Pr" });
		propertyKeywords.addItem(MaterialParameter.MetallicTexopt, new String[] { "map_Pm" });
		propertyKeywords.addItem(MaterialParameter.SheenTexopt, new String[] { "map_Ps" });
		propertyKeywords.addItem(MaterialParameter.EmissiveTexopt, new String[] { "map_Ke" });
		propertyKeywords.addItem(MaterialParameter.NormalTexopt, new String[] { "norm" });
	}

	/**
	 * Keyed by the SortOrder numbers on MtlMaterial's setters, so each option keyword reaches one
	 * texture option. For example, 7 leads to setBlendU through "-blendu", 5 to setClamp and 0 to
	 * setSharpness through "-boost".
	 */
	private static final Dictionary2<Object, String[]> indexKeywords;

	static
	{
		indexKeywords = new Dictionary2<Object, String[]>();
		indexKeywords.addItem(7, new String[] { "-blendu" });
		indexKeywords.addItem(8, new String[] { "-blendv" });
		indexKeywords.addItem(5, new String[] { "-clamp" });
		indexKeywords.addItem(0, new String[] { "-boost" });
		indexKeywords.addItem(9, new String[] { "" });
		indexKeywords.addItem(2, new String[] { "" });
		indexKeywords.addItem(3, new String[] { "" });
		indexKeywords.addItem(4, new String[] { "" });
		indexKeywords.addItem(11, new String[] { "-type" });
		indexKeywords.addItem(6, new String[] { "-imfchan" });
		indexKeywords.addItem(1, new String[] { "" });
		indexKeywords.addItem(10, new String[] { "-colorspace" });
		indexKeywords.addItem(12, new String[] { "-texres" });
	}

	private static final Dictionary2<String, PropertyInfo> propertiesByKeyword;

	/**
	 * Java runs static initializers in textual order, so this block needs the keyword table above
	 * to be filled already; moved earlier, it would read a null table.
	 */
	static
	{
		RuntimeType type = TypeUtils.typeOf(Material.class);

		propertiesByKeyword = new Dictionary2<String, PropertyInfo>();

		registerPropertyAnnotations(type, propertiesByKeyword, propertyKeywords);
	}

	/**
	 * Serves only the nested MtlMaterial values that applyValue builds for texture-map statements.
	 */
	private static final Dictionary2<String, PropertyInfo> materialPropertiesByKeyword;

	static
	{
		RuntimeType type = TypeUtils.typeOf(MtlMaterial.class);

		materialPropertiesByKeyword = new Dictionary2<String, PropertyInfo>();

		registerPropertyAnnotations(type, materialPropertiesByKeyword, indexKeywords);
	}

	/**
	 * Maps every keyword to the property whose SortOrder or Binding annotation selects it.
	 */
	private static void registerPropertyAnnotations(RuntimeType type,
			Dictionary2<String, PropertyInfo> target, Dictionary2<Object, String[]> keywords)
	{
		// Only properties returned for this filter value are considered. The filter value is
		// passed through to getProperties unchanged.
		for (PropertyInfo property : type.getProperties(52))
		{
			Annotation[] annotations;
			// Annotations are read from the getter when the property has one, and otherwise from
			// the setter, which is where MtlMaterial puts its SortOrder annotations.
			if (property.getGetter() != null)
			{
				annotations = property.getGetter().getMethod().getAnnotations();
			}
			else
			{
				annotations = property.getSetter().getMethod().getAnnotations();
			}

			if (annotations == null || annotations.length <= 0)
			{
				continue;
			}

            for (int i = 0; i < annotations.length; i++) {
                Annotation annotation = annotations[i];

                // A SortOrder annotation is looked up by its order number. tryGetValue fills the
                // first slot of the one-element array, and every keyword listed there is mapped to
                // this property.
                if (TypeUtils.isInstance(annotation, SortOrder.class)) {
                    SortOrder sortOrder = TypeUtils.cast(annotation, SortOrder.class);

                    String[][] names = { null };
                    if (keywords.tryGetValue(sortOrder.order(), names)) {
                        for (String name : names[0]) {
                            target.addItem(name, property);
                        }
                        // Only the first annotation that finds a keyword entry registers the
                        // property; any later SortOrder or Binding annotation on the same member
                        // is ignored.
                        break;
                    }
                } else if (TypeUtils.isInstance(annotation, Binding.class)) {
                    // A Binding annotation is handled the same way, but its descriptor is the
                    // lookup key instead of a number.
                    Binding binding = TypeUtils.cast(annotation,
                            Binding.class);
                    String[][] names = { null };
                    if (keywords.tryGetValue(binding.descriptor(), names)) {
                        for (String name : names[0]) {
                            target.addItem(name, property);
                        }
                        break;
                    }
                }
            }
		}
	}

	/**
	 * Parses the materials.
	 *
	 * @param lines              The lines.
	 * @param materialsIndex     Index of the materials.
	 * @param materialCollection The material collection.
	 */
	final void parseMaterials(LineReader lines, Dictionary2<String, Integer> materialsIndex,
			ItemList2<Material> materialCollection)
	{
		// Lines that come before the first header fill this placeholder. It has no name, so it is
		// dropped at the next header or at the end of input.
		Material material = new Material();

		String line;
		while ((line = lines.readLine()) != null)
		{
			line = StringUtils.trim(line);
			if (StringUtils.isNullOrEmpty(line) || StringUtils.startsWith(line, "#"))
			{
				continue;
			}

			// A header is recognised by a space or tab at index 6, and the material name is
			// everything from index 7 on.
			if (StringUtils.startsWith(line, "") && isSpaceOrTab(line.charAt(6)))
			{
				if (!StringUtils.isNullOrEmpty(material.getName()))
				{
					// The index stores the position the material is about to take, which is the
					// list size before the add. Two materials A then B give A→0 and B→1.
					materialsIndex.addItem(material.getName(), materialCollection.size());
					materialCollection.addItem(material);
				}

				material = new Material();
				material.setName(StringUtils.substringFrom(line, 7));

				continue;
			}

			// The one-element array is the cursor that applyValue and the token helpers shorten.
			// After the call it holds whatever text is left after the keyword and any value that
			// was consumed.
			String[] key = new String[] { line };
			line = applyValue(key, material, propertiesByKeyword);

			String v = key[0];

			// applyValue returns null for any registered keyword, so only unregistered keywords
			// that have trailing text are stored, with the keyword as key and the rest of the line
			// as value.
			if ((StringUtils.trim(v).length() > 0) && (line != null))
			{
				material.getUnknownParameters().addItem(line, v);
			}
		}

		// The final material has no following header to flush it, so it is added here on the same
		// terms.
		if (!StringUtils.isNullOrEmpty(material.getName()))
		{
			materialsIndex.addItem(material.getName(), materialCollection.size());
			materialCollection.addItem(material);
		}
	}

	/**
	 * Reads the keyword at the start of the line and assigns the following value to the
	 * property registered for it; returns the keyword when no value was assigned.
	 */
	private String applyValue(String[] line, Object alias, Dictionary2<String, PropertyInfo> keywords)
	{
		// The first space-delimited token is the keyword, and the array now holds only the text
		// after it.
		String key = nextToken(line);

		if (keywords.containsKey(key))
		{
			PropertyInfo member = keywords.get_Item(key);

			RuntimeType type = member.getPropertyType();

			if (type == TypeUtils.typeOf(int.class))
			{
				int i = 0;
				{
					int[] tempArg = new int[1];
					boolean tempBoolean = parseIntToken(line, tempArg);
					i = tempArg[0];
					// If the number does not parse, the property keeps its previous value, but the
					// keyword still counts as handled.
					if (tempBoolean)
					{
						member.setValue(alias, (Integer) i, null);
					}
				}
				return null;
			}
			else if (type == TypeUtils.typeOf(boolean.class))
			{
				member.setValue(alias, ("".equals(nextToken(line))), null);
				return null;
			}
			else if (type == TypeUtils.typeOf(char.class))
			{
				String text = nextToken(line);
				if (text.length() > 0)
				{
					member.setValue(alias, (Character) (char) text.charAt(0), null);
				}
				return null;
			}
			else if (type == TypeUtils.typeOf(String.class))
			{
				String text = nextToken(line);
				if (text.length() > 0)
				{
					member.setValue(alias, text, null);
				}
				return null;
			}
			else if (type == TypeUtils.typeOf(double.class))
			{
				float f = 0;
				{
					float[] tempArg2 = new float[1];
					boolean tempBoolean2 = parseFloatToken(line, tempArg2);
					f = tempArg2[0];
					if (tempBoolean2)
					{
						// For the keyword compared here, the stored value is the complement of the
						// parsed one; for example, 0.25 is stored as 0.75.
						if ("".equals(key))
						{
							f = 1 - f;
						}
						member.setValue(alias, (Float) f, null);
					}
				}
				return null;
			}
			else if (type == TypeUtils.typeOf(MtlMaterial.class))
			{
				// A fresh option set starts from the defaults in MtlMaterial's constructor, with
				// channel 'm'. One nested applyValue call reads a single option keyword and its
				// value from the rest of the line. The resulting object replaces the property even
				// if that option was not recognised.
				MtlMaterial mtlMaterial = new MtlMaterial(false);
				applyValue(line, mtlMaterial, materialPropertiesByKeyword);
				member.setValue(alias, mtlMaterial, null);
				return null;
			}
			else if (type == TypeUtils.typeOf(Point2D.class))
			{
				float x = 0;
				float y = 0;
				{
					float[] tempArg3 = new float[1];
					boolean tempBoolean3 = parseFloatToken(line, tempArg3);
					x = tempArg3[0];
					float[] tempArg4 = new float[1];
					// The second parse is called before the && is checked, so both tokens are
					// consumed even when the first one fails. The point is stored only if both
					// parse; for example, "0.2 1.5" gives Point2D(0.2, 1.5).
					boolean tempBoolean4 = (parseFloatToken(line, tempArg4) && tempBoolean3);
					y = tempArg4[0];
					if (tempBoolean4)
					{
						member.setValue(alias, new Point2D(x, y), null);
					}
				}
				return null;
			}
			else if (type == TypeUtils.typeOf(Point3D.class))
			{
				float x = 0;
				float y = 0;
				float z = 0;
				float[] tempArg5 = new float[1];
				boolean tempBoolean5 = parseFloatToken(line, tempArg5);
				x = tempArg5[0];
				float[] tempArg6 = new float[1];
				// As with Point2D, all three tokens are consumed, and the value is set only when
				// x, y and z all parse.
				boolean tempBoolean6 = (parseFloatToken(line, tempArg6) && tempBoolean5);
				y = tempArg6[0];
				float[] tempArg7 = new float[1];
				boolean tempBoolean7 = (parseFloatToken(line, tempArg7) && tempBoolean6);
				z = tempArg7[0];
				if (tempBoolean7)
				{
					member.setValue(alias, new Point3D(x, y, z), null);
				}

				return null;
			}
		}

		// The keyword is returned when it has no registered property, or when the property type
		// matches none of the branches above.
		return key;
	}
}
