// A plain stand-in of Twitter Kit (com.twitter.sdk.android.core.models): a Twitter user.
package com.twitter.sdk.android.core.models;

public class User {

    public final long id;
    public final String name;
    public final String screenName;
    public final String description;
    public final String profileImageUrl;
    public final int followersCount;
    public final int friendsCount;
    public final int statusesCount;

    public User(long id, String name, String screenName, String description, String profileImageUrl,
                int followersCount, int friendsCount, int statusesCount) {
        this.id = id;
        this.name = name;
        this.screenName = screenName;
        this.description = description;
        this.profileImageUrl = profileImageUrl;
        this.followersCount = followersCount;
        this.friendsCount = friendsCount;
        this.statusesCount = statusesCount;
    }

    public long getId() {
        return id;
    }
}
