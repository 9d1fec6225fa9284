/*
 * Keeps the attachments of a MAPI message item as an ordered list and ties each attachment to an
 * owning item. The add and remove methods here finish by calling updateIndexes, which rewrites a
 * per-attachment index property so it matches list position. The adds also notify the owner of the
 * change. Attaching a whole message first copies that message's named properties into the owner's
 * property container, retagging those the owner does not already hold in identical form. Without
 * an owner (the no-argument constructor), attachments are not reparented, text defaults to Unicode
 * and the code page is 0.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.components.office.email.internal.text.StringHelper;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;

import java.util.Iterator;

public class MapiAttachmentCollection extends List<MapiAttachment> {

   /**
    * Owning item; may be null, in which case parenting, notification and named-property copying
    * are skipped and defaults are used.
    */
   private MapiMessageItemBase messageItem;

   public MapiAttachmentCollection() {
   }

   public MapiAttachmentCollection(MapiMessageItemBase messageItem) {
      this.messageItem = messageItem;
   }

   /**
    * The new attachment is built with the current size as its index, so it takes the next free
    * position. createAttachment copies named properties before addAttachment reparents the
    * attachment.
    */
   public final void addMessage(String name, MapiMessage message) {
      this.addAttachment(this.createAttachment(name, message, this.size()));
   }

   public final void addData(String name, byte[] data) {
      // A null or empty name and a null data array both fail with ArgumentNullException before
      // anything is added.
      if (StringHelper.isNullOrEmpty(name)) {
         throw new ArgumentNullException(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
      } else if (data == null) {
         throw new ArgumentNullException(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
      } else {
         boolean unicode = true;
         if (this.messageItem != null) {
            unicode = this.messageItem.isUnicode();
         }

         MapiAttachment attachment = new MapiAttachment(name, data, this.size(), unicode, false, this.messageItem == null?0:this.messageItem.codePage);
         // Stores the data size as an integer property, adding 4 when the attachment does not yet
         // hold that property; if getDataSize returns 10, the stored value is 14.
         attachment.setProperty(MapiProperty.createInt(236978179L, attachment.getProperties().containsKey(236978179L)?attachment.getDataSize():attachment.getDataSize() + 4));
         this.addAttachment(attachment);
         this.updateIndexes();
         if (this.messageItem != null) {
            this.messageItem.notifyChanged();
         }

      }
   }

   public final void addAttachment(MapiAttachment attachment) {
      // The attachment is reparented only when there is an owner, and the list add is followed by
      // renumbering so the new item gets its position.
      ArgumentGuard.check(attachment, StringDecoder.decode(new byte[]{}));
      if (this.messageItem != null) {
         attachment.setParent(this.messageItem);
      }

      super.addItem(attachment);
      this.updateIndexes();
      if (this.messageItem != null) {
         this.messageItem.notifyChanged();
      }

   }

   @Override
   public final void removeAt(int index) {
      // Removing shifts later items down, so they are renumbered: removing index 1 of three moves
      // the old index 2 to 1.
      super.removeAt(index);
      this.updateIndexes();
   }

   public final boolean removeAttachment(MapiAttachment attachment) {
      // Renumbering is skipped when the attachment was not in the list.
      boolean removed = super.removeItem(attachment);
      if (removed) {
         this.updateIndexes();
      }

      return removed;
   }

   final MapiAttachment createAttachment(String name, MapiMessage message, int index) {
      if (message == null) {
         throw new ArgumentNullException(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
      } else {
         boolean unicode = true;
         if (this.messageItem != null) {
            unicode = this.messageItem.isUnicode();
            this.copyNamedProperties(message);
         }

         // A null or empty name falls back to the message subject.
         return new MapiAttachment(StringHelper.isNullOrEmpty(name)?message.getSubject():name, message, index, unicode, false);
      }
   }

   // stores each attachment's position in property 237043715
   private void updateIndexes() {
      // Runs over the whole list after each change, so indexes stay 0 to size-1 with no gaps.
      for(int index = 0; index < this.size(); ++index) {
         this.get_Item(index).setProperty(MapiProperty.createInt(237043715L, index));
      }

   }

   private void copyNamedProperties(MapiMessage message) {
      List removedTags = new List();
      List movedProperties = new List();
      MapiPropertyCollection targetProperties = this.messageItem.getNamedProperties();
      Iterator iterator = message.getNamedProperties().getValues().iterator();

      while(true) {
         while(true) {
            MapiNamedProperty property;
            do {
               MapiProperty next;
               if (!iterator.hasNext()) {
                  // Old tags are removed and retagged properties re-added only after the walk
                  // ends, so the collection being iterated is not changed mid-walk. Removal comes
                  // first so the old tag entries are gone before the moved properties are added
                  // back.
                  Iterator listIterator = removedTags.iterator();

                  while(listIterator.hasNext()) {
                     long tag = ((Long)listIterator.next()).longValue();
                     message.getProperties().remove(tag);
                  }

                  listIterator = movedProperties.iterator();

                  while(listIterator.hasNext()) {
                     MapiNamedProperty moved = (MapiNamedProperty)listIterator.next();
                     message.addNamedProperty(moved);
                  }

                  return;
               }

               next = (MapiProperty)iterator.next();
               property = (MapiNamedProperty)next;
            } while(targetProperties.containsKey(property.getPropertyTag()) && ((MapiNamedProperty)targetProperties.get(property.getPropertyTag())).getGuid().equals(property.getGuid().copy()) && ((MapiNamedProperty)targetProperties.get(property.getPropertyTag())).getKind() == property.getKind() && (long)((MapiNamedProperty)targetProperties.get(property.getPropertyTag())).nameId == property.nameId && StringHelper.areEqual(((MapiNamedProperty)targetProperties.get(property.getPropertyTag())).getName(), property.getName()));

            // Reached only for a property the owner lacks, or holds under the same tag with a
            // different GUID, kind, numeric id or name; identical ones are skipped by the do-while
            // above.
            removedTags.addItem(Long.valueOf(property.getPropertyTag()));
            // A fresh tag of the same data type is taken from the owner's container. The property
            // is then registered there by numeric id for kind 0 or by name otherwise.
            property.setPropertyTag(this.messageItem.getPropertyContainer().allocateTag(property.getDataType()));
            movedProperties.addItem(property);
            if (property.getKind() == 0) {
               // The id is masked to an unsigned 32-bit value, so an id of -1 registers as
               // 4294967295.
               this.messageItem.getPropertyContainer().registerById(property, (long)property.nameId & 4294967295L, property.getGuid().copy());
            } else {
               this.messageItem.getPropertyContainer().registerByName(property, property.getName(), property.getGuid().copy());
            }
         }
      }
   }

   final void copyTo(MapiAttachmentCollection target) {
      Iterator iterator = this.iterator();

      while(iterator.hasNext()) {
         // Each copy goes through addAttachment, so it is reparented to the target's owner and
         // renumbered within the target.
         target.addAttachment(((MapiAttachment)iterator.next()).deepCopy());
      }

   }
}
