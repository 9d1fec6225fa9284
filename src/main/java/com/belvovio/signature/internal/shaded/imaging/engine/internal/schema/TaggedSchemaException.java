/*
 * Schema exception that also carries an arbitrary tag object, set either at construction or later
 * through setTag. Constructors without a tag parameter leave it null. Message formatting and help
 * data are handled entirely by the parent constructors they call.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.schema;

@com.belvovio.signature.internal.arrayutil.FormatInfoMarker()
public class TaggedSchemaException extends com.belvovio.signature.internal.shaded.imaging.engine.internal.schema.SchemaException
{
   /**
    * Any caller-supplied object; in this class it is only returned by getTag.
    */
   private Object tag;

   public TaggedSchemaException()
   {
      super(null);
   }

   public TaggedSchemaException(String message)
   {
      super(message, (com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3)null, 0, 0);
   }

   public TaggedSchemaException(String message, RuntimeException innerException)
   {
      super(message, innerException, 0, 0);
   }

   public TaggedSchemaException(String message, RuntimeException innerException, int helpContext, int helpKeyword)
   {
      super(message, innerException, helpContext, helpKeyword);
   }

   public TaggedSchemaException(String format, String[] args)
   {
      super(format, args, null, null, 0, 0, null);
   }

   public TaggedSchemaException(String format, String arg0)
   {
      super(format, new String[] { arg0 }, null, null, 0, 0, null);
   }

   public TaggedSchemaException(String format, String arg0, String helpFile, int helpContext, int helpKeyword)
   {
      super(format, new String[] { arg0 }, null, helpFile, helpContext, helpKeyword, null);
   }

   public TaggedSchemaException(String format, String helpFile, int helpContext, int helpKeyword)
   {
      super(format, com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.cast(null, String[].class), null, helpFile, helpContext, helpKeyword, null);
   }

   public TaggedSchemaException(String format, String[] args, String helpFile, int helpContext, int helpKeyword)
   {
      super(format, args, null, helpFile, helpContext, helpKeyword, null);
   }

   public TaggedSchemaException(String format, String[] args, RuntimeException innerException, String helpFile, int helpContext, int helpKeyword)
   {
      super(format, args, innerException, helpFile, helpContext, helpKeyword, null);
   }

   public TaggedSchemaException(String format, String[] args, Object tag)
   {
      super(format, args, null, null, 0, 0, null);
      this.tag = tag;
   }

   public TaggedSchemaException(String format, String[] args, String helpFile, Object tag)
   {
      // Help context and help keyword are 0 in this form.
      super(format, args, null, helpFile, 0, 0, null);
      this.tag = tag;
   }

   public TaggedSchemaException(String format, String[] args, String helpFile, int helpContext, int helpKeyword, com.belvovio.signature.internal.c.a.b.internal.values.AbstractNode errorInfo, Object tag)
   {
      // The error node is stored as given, and the help fields come from the explicit arguments
      // rather than from the node.
      super(format, args, null, helpFile, helpContext, helpKeyword, errorInfo);
      this.tag = tag;
   }

   public final Object getTag()
   {
      return tag;
   }

   public final void setTag(Object value)
   {
      tag = value;
   }
}
