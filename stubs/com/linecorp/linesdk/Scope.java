// A plain stand-in of the LINE SDK (com.linecorp.linesdk); LINE login is a service that is not
// rebuilt here.
package com.linecorp.linesdk;

public class Scope {

    public static final Scope PROFILE = new Scope("profile");

    private final String code;

    private Scope(String code) {
        this.code = code;
    }
}
