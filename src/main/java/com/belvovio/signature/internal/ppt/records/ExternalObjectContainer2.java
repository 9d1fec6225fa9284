/*
 * Base for external-object containers of type 5002. initEnvironment adds a "___PPT10"
 * NamedStringAtom and then a shape container chosen by the shape type. getShapeContainer later
 * looks up the child of type 5003.
 */
package com.belvovio.signature.internal.ppt.records;

public abstract class ExternalObjectContainer2 extends ContainerRecord4 {
    //<summary>
    //Ctor
    //</summary>
    protected ExternalObjectContainer2() {
        getHeader().setRecordType(5002);
        getHeader().setRecordInstance((short) 0);
    }

    //<summary>
    //Prepare initial environment for external object
    //</summary>
    //<param name="shapeType">Type of external object (Drawing group/DrawingContainer/... etc.)</param>
    void initEnvironment(int shapeType) {

        ShapeContainerBase _shapeContainer = null;
        {
            // The atom is added before the shape container, so it always comes first among the
            // children this method adds.
            NamedStringAtom _envAtom = new NamedStringAtom("___PPT10", (short) 0);
            _envAtom.getHeader().setRecordVersion((byte) 0);
            getChildren().addItem(_envAtom);
        }

        switch (shapeType) {
            // Only type 0 marks the container as modified and uses DrawingGroupRecords. Types 1
            // and 2 share DrawingContainer.
            case 0:
                this.setModified(true);
                _shapeContainer = new DrawingGroupRecords();
                break;
            case 1:
            case 2:
                _shapeContainer = new DrawingContainer();
                break;
        }
        // The default shape is added, and the header version and instance are reset to 0, before
        // the container is attached as a child.
        _shapeContainer.addDefaultShape(shapeType);
        _shapeContainer.getHeader().setRecordVersion((byte) 0);
        _shapeContainer.getHeader().setRecordInstance((short) 0);
        getChildren().addItem(_shapeContainer);
    }

    //<summary>
    //Return main shape container
    //</summary>
    ShapeContainerBase getShapeContainer() {
        // The result is cast directly, so a null child comes back as null. A child of another
        // class throws ClassCastException.
        return (ShapeContainerBase) findChild(5003);
    }

}
