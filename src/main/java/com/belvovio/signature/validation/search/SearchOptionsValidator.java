package com.belvovio.signature.validation.search;

import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.search.SearchOptions;
import com.belvovio.signature.options.search.SearchOptionsCollection;
import com.belvovio.signature.validation.Validator;

/**
 * Checks that every search option of one signature type is of the option class a document
 * processor handles for that type. For example, a processor that searches digital signatures
 * (type 8) through DigitalSearchOptions rejects another kind of type-8 option with
 * "BELVOVIO.SIGNATURE.PROVIDER.WRONGOPTIONTYPE" and the option's class name.
 *
 * @param <T> The option class handled for the type.
 */
public class SearchOptionsValidator<T extends SearchOptions> extends Validator {

    private final Class<T> optionsClass;
    private final SearchOptionsCollection options;
    private final int signatureType;

    /**
     * @param optionsClass  The option class handled for the type.
     * @param options       The search options.
     * @param signatureType The signature type checked.
     */
    public SearchOptionsValidator(Class<T> optionsClass, SearchOptionsCollection options, int signatureType) {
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
                for (SearchOptions option : options.getItems()) {
                    if (option != null && option.getSearchType() == signatureType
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
