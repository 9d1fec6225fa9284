/*
 * Abstract base for presentation main parts. It fixes the officeDocument relationship URI and the
 * pml-presentation.xsd schema, and both getters are final, so subclasses vary only the content
 * type.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public abstract class PresentationPart2 extends AbstractPartType
{
    
  public static final RelationshipTypeUri relationType = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument");
  public static final String[] schemaNames = new String[] { "pml-presentation.xsd" };
  /**
   * Built during static initialization after schemaNames, which it reads.
   */
  public static final Schema schema = loadSchema(PresentationPart2.schemaNames);

  @Override
  public final RelationshipTypeUri getRelationType()
  {
    return relationType;
  }

  @Override
  public final Schema getSchema()
  {
    return schema;
  }
}
