// A plain stand-in of the Facebook SDK (com.facebook): the token of a login, with the profile of
// its user as the login result intent carried it (see LoginManager).
package com.facebook;

public final class AccessToken {

    private final String token;
    private final String userId;
    final String name;
    final String pictureUrl;

    public AccessToken(String token, String userId, String name, String pictureUrl) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.pictureUrl = pictureUrl;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
