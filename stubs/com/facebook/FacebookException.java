// A plain stand-in of the Facebook SDK (com.facebook); Facebook login is a service that is not
// rebuilt here.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
