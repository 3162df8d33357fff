/*
 * Holder for one signed-in account. UserInfoManager saves its four fields as one row of the user
 * table keyed by userId, so saving again with the same id replaces that row.
 */
package com.web.ibook.db.entity;

/**
 * The account signed in through one of the login SDKs.
 */
public class UserInfo {
    private String userId;
    private String name;
    private String nickName;
    private String avatarUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
