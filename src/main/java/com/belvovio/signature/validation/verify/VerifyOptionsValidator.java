package com.belvovio.signature.validation.verify;

import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.verify.VerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptionsCollection;
import com.belvovio.signature.validation.Validator;

/**
 * Checks that every verify option of one signature type is of the option class a document
 * processor handles for that type. For example, a processor that verifies digital signatures
 * (type 8) through DigitalVerifyOptions rejects an ImageDigitalVerifyOptions with
 * "BELVOVIO.SIGNATURE.PROVIDER.WRONGOPTIONTYPE" and the option's class name.
 *
 * @param <T> The option class handled for the type.
 */
public class VerifyOptionsValidator<T extends VerifyOptions> extends Validator {

    private final Class<T> optionsClass;
    private final VerifyOptionsCollection options;
    private final int signatureType;

    /**
     * @param optionsClass  The option class handled for the type.
     * @param options       The verify options.
     * @param signatureType The signature type checked.
     */
    public VerifyOptionsValidator(Class<T> optionsClass, VerifyOptionsCollection options, int signatureType) {
        this.optionsClass = optionsClass;
        this.options = options;
        this.signatureType = signatureType;
    }

    @Override
    public void validate() {
        try {
            setValid(true);
            // No options, or none of this type, pass.
            if (options != null && options.getItems() != null) {
                for (VerifyOptions option : options.getItems()) {
                    if (option != null && option.getType() == signatureType
                            && !Operators.is(option, optionsClass)) {
                        setValid(false);
                        fail("BELVOVIO.SIGNATURE.PROVIDER.WRONGOPTIONTYPE", option.getClass().getSimpleName());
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
