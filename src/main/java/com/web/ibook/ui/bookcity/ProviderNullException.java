/*
 * NullPointerException subtype that ProviderRegistry throws when given a null provider.
 */
package com.web.ibook.ui.bookcity;

/**
 * Provider为空异常
 */

public class ProviderNullException extends NullPointerException {

    public ProviderNullException(String s) {
        super(s);
    }

}
