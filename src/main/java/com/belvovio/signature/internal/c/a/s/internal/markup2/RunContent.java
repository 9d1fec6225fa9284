package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

/**
* Run Content
*/
public class RunContent extends ElementBase
{
     /**
      * Holds at most one of two alternatives, tagged with its element name: "txData" with a
      * FormulaValue, or "rich" with a TextBody.
      */
     private NamedValue content;
     private static final KeywordTable contentNames = new KeywordTable("txData", "rich");

     /**
     Initializes a new instance of the RunContent class.
     @param reader The reader.
     */
     public RunContent(final XmlReader reader)
     {
         parseChildren(reader, new RunContent.ChildHandler() {
           @Override
           public boolean handleChild(XmlReader childReader)
           {
               // If both children appear, the later one replaces the earlier one.
               switch (contentNames.indexOf(reader.getLocalName()))
               {
                   case 0:
                   {
                       content = new NamedValue("txData", new FormulaValue(reader));
                       break;
                   }
                   case 1:
                   {
                       content = new NamedValue("rich", new TextBody(reader));
                       break;
                   }
                   default:
                   {
                       return false;
                   }
               }
      
               return true;
           }
  });
     }

     /**
     Initializes a new instance of the RunContent class.
     */
     public RunContent()
     {
     }

     /**
     Writes to XML.
     @param rootName Name of the root element.
     @param writer The writer.
     @param elementName Name of the element.
     */
     @Override
     public void writeXml(String rootName, XmlWriter writer, String elementName)
     {
         writer.writeStartElement(rootName, elementName, null);

         if (this.content != null)
         {
             // Dispatches on the stored name to cast the value back to the type it was paired
             // with. Both kinds are written with the "cx" prefix, whatever rootName is.
             switch (contentNames.indexOf(this.content.getName()))
             {
                 case 0:
                     ((FormulaValue)this.content.getValue()).writeElement("cx", writer, this.content.getName());
                     break;
                 case 1:
                     ((TextBody)this.content.getValue()).writeElement("cx", writer, this.content.getName());
                     break;
             }
         }

         writer.writeEndElement();
     }

     /**
     Creates the content.
     @param contentName Name of the content.
     @return NamedValue Pair name - value.
     */
     public final NamedValue createContent(String contentName)
     {
         // Content can be created only once; a second call throws instead of discarding the
         // existing value.
         if (this.content != null)
         {
             throw new Exception("Content already is initialized.");
         }
  
         switch (contentNames.indexOf(contentName))
         {
             case 0:
                 this.content = new NamedValue("txData", new FormulaValue());
                 break;
             case 1:
                 this.content = new NamedValue("rich", new TextBody());
                 break;
             default:
                 // Any name other than "txData" or "rich" is rejected, and content stays unset.
                 throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", contentName}));
         }

         return this.content;
     }

     /**
     * Gets the content.
     * @return NamedValue Pair name - value.
     */
     public final NamedValue getContent()
     {
         return this.content;
     }
}
