/*
 * Data holder for one coin movement. FreeAdManager builds one with type 9, a negative coin count,
 * status 1 and a formatted time string when coins are spent on ad-free days, then hands it to
 * CoinDao to store.
 */
package com.web.ibook.db.entity;

/**
 * One coin movement: a reward (positive) or an exchange (negative). type tells its source,
 * shared marks share rewards already claimed, syncState whether it has been uploaded.
 */
public class CoinRecord {
    private long id;
    private int type;
    /**
     * Signed: a negative value records coins spent, as FreeAdManager writes -cost.
     */
    private long coin;
    private int status;
    /**
     * Text in the form yyyy-MM-dd HH:mm:ss when FreeAdManager writes it.
     */
    private String time;
    private int shared;
    private int syncState;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getShared() {
        return shared;
    }

    public void setShared(int shared) {
        this.shared = shared;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }
}
