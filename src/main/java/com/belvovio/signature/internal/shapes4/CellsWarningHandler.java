/*
 * Handles each warning by type: type 1 is ignored, type 3 is repaired by putting an underscore
 * before the offending object, and every other type stops work by throwing a CellsException whose
 * code depends on the type.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * Internal warning handler
 * 
 */
class CellsWarningHandler implements IWarningCallback
{

    /** 
     * Internal warning processing
     * 
     * @param info warning to process
     */
    public void warning(WarningInfo info)
    {
       	int warningType = info.getWarningType();

        switch (warningType)
        {

            case 1:					
            	break;
                
            case 3:
                // Example: an error object "Sheet1" gives the corrected object "_Sheet1", and the
                // method returns without throwing.
                info.setCorrectedObject("_" + info.getErrorObject());
                break;
                
            		
            case 2:
                throw new CellsException(21, "Unsupported file format.");

            case 4:
                throw new CellsException(6, info.getDescription());

            case 6:
                throw new CellsException(18, info.getDescription());

            case 7:
                throw new CellsException(10, info.getDescription());

            case 8:
                throw new CellsException(6, info.getDescription());

            case 10:
                throw new CellsException(7, info.getDescription());
                
            	
            // Any type not listed, such as 5 or 9, lands here and gets the same code as types 4
            // and 8.
            default:
                throw new CellsException(6, info.getDescription());
        }
    }

}
