package com.belvovio.signature.validation.verify;

import com.belvovio.signature.options.verify.VerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptionsCollection;
import com.belvovio.signature.validation.Validator;

/**
 * Checks the verify options as a whole before verification: each option in the collection is
 * validated in turn, and the first one that fails stops the check with its error. (Search options
 * get the same per-option check from the processor itself.)
 */
public class VerifyCollectionValidator extends Validator {

    private final VerifyOptionsCollection options;

    /**
     * @param options The verify options.
     */
    public VerifyCollectionValidator(VerifyOptionsCollection options) {
        this.options = options;
    }

    @Override
    public void validate() {
        try {
            setValid(true);
            if (options != null && options.getItems() != null) {
                for (VerifyOptions option : options.getItems()) {
                    if (option != null) {
                        setValid(false);
                        option.validate();
                        setValid(true);
                    }
                }
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            // wrapped in the unchecked type ValidationScope.runValidation catches
            throw new RuntimeException(ex);
        }
    }
}
