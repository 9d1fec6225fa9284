/*
 * Registers serializers for the CMX object model with SerializerFactory so that code such as
 * CmxObjectSerializer can look up the right one for each type. registerSerializers is idempotent:
 * a flag checked under the class lock makes repeated or concurrent calls register only once.
 * Document, page and style types each get their own instance. One shared instance covers the four
 * element types and another covers the seven spec types, and the latter chooses its behaviour from
 * the runtime type. It must run before any serialization or deserialization that relies on these
 * registrations.
 */
package com.belvovio.signature.internal.c.a.i.internal.cmxserialization;

import com.belvovio.signature.internal.libraries.drawing.imaging.fileformats.cmx.objectmodel.CmxDocument;
import com.belvovio.signature.internal.libraries.drawing.imaging.fileformats.cmx.objectmodel.CmxGroup;
import com.belvovio.signature.internal.libraries.drawing.imaging.fileformats.cmx.objectmodel.CmxLayer;
import com.belvovio.signature.internal.libraries.drawing.imaging.fileformats.cmx.objectmodel.CmxObject;
import com.belvovio.signature.internal.libraries.drawing.imaging.fileformats.cmx.objectmodel.CmxPage;
import com.belvovio.signature.internal.libraries.drawing.imaging.fileformats.cmx.objectmodel.CmxProcedure;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxArrowSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxEllipseSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxImageSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxPathSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxRasterImage;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxRectangleSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxTextBlockSpec;
import com.belvovio.signature.internal.libraries.drawing.imaging.fileformats.cmx.objectmodel.styles.CmxColor;
import com.belvovio.signature.internal.libraries.drawing.imaging.fileformats.cmx.objectmodel.styles.CmxFillStyle;
import com.belvovio.signature.internal.libraries.drawing.imaging.fileformats.cmx.objectmodel.styles.CmxGradient;
import com.belvovio.signature.internal.libraries.drawing.imaging.fileformats.cmx.objectmodel.styles.CmxImageFill;
import com.belvovio.signature.internal.libraries.drawing.imaging.fileformats.cmx.objectmodel.styles.CmxOutline;
import com.belvovio.signature.internal.libraries.drawing.imaging.fileformats.cmx.objectmodel.styles.CmxParagraphStyle;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;

/**
 At serialization process, the serializer must know about schema of object model 
 it serializes. So it must have know about properties of each serialized object 
 and theirs types and behavior. This information stored by representing each 
 object model as a set of serializers. To access serializers, factory is used.
 The initializer must be called once before serialization and deserialization.
 */
public final class CmxSerializerInitializer
{
	/**
	 * Read and written only inside the synchronized method, so the class lock guards it.
	 */
	private static boolean initialized = false;
	/**
	 * Calls after the first return at once; because the flag is set only after the last
	 * registration, a failure partway leaves it false and the next call starts over, registering
	 * again the types already added.
	 */
	public static synchronized void registerSerializers()
	{
		// Just once time it is initialized
		if (initialized)
		{
			return;
		}

		SerializerFactory.register(CmxDocument.class, new CmxDocumentSerializer());

		SerializerFactory.register(CmxPage.class, new CmxPageSerializer());

		// The same serializer instance handles all document element types.
		CmxDocElementSerializer docElementSerializer = new CmxDocElementSerializer();
		SerializerFactory.register(CmxObject.class, docElementSerializer);
		SerializerFactory.register(CmxGroup.class, docElementSerializer);
		SerializerFactory.register(CmxLayer.class, docElementSerializer);
		SerializerFactory.register(CmxProcedure.class, docElementSerializer);

		// CmxObjectSerializer has no fields, so one instance serves all seven spec types; its
		// serialize picks the write method by instance checks on the value.
		CmxObjectSerializer objectSerializer = new CmxObjectSerializer();
		SerializerFactory.register(CmxArrowSpec.class, objectSerializer);
		SerializerFactory.register(CmxEllipseSpec.class, objectSerializer);
		SerializerFactory.register(CmxPathSpec.class, objectSerializer);
		SerializerFactory.register(CmxRectangleSpec.class, objectSerializer);
		SerializerFactory.register(CmxTextBlockSpec.class, objectSerializer);
		SerializerFactory.register(CmxImageSpec.class, objectSerializer);
		SerializerFactory.register(CmxRasterImage.class, objectSerializer);

		SerializerFactory.register(CmxColor.class, new CmxColorSerializer());
		SerializerFactory.register(CmxFillStyle.class, new CmxFillStyleSerializer());
		SerializerFactory.register(CmxGradient.class, new CmxGradientSerializer());
		SerializerFactory.register(CmxImageFill.class, new CmxImageFillSerializer());
		SerializerFactory.register(CmxOutline.class, new CmxOutlineSerializer());
		SerializerFactory.register(CmxParagraphStyle.class, new CmxParagraphStyleSerializer());

		// Set last so that the flag only reports success once every registration above has
		// completed.
		initialized = true;
	}

	/**
	 * Private constructor: the class is used only through its static method.
	 */
	private CmxSerializerInitializer()
	{
	}
}
