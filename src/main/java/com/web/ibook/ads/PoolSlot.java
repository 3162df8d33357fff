/*
 * Holds one ad slot: the pid it loads and its state, from INIT through loading and showing, which
 * callers change only through setState. Slots are matched by pid alone.
 */
package com.web.ibook.ads;

/**
 * 广告状态
 */
public class PoolSlot {
    private String pid;
    /**
     * New slots start in INIT, so loadPending picks them up without a setState call.
     */
    private State state = State.INIT;

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public enum State {
        INIT,//初始化状态
        LOADING,//加载中
        LOADED,//加载完成
        ERROR,//加载错误
        DISMISS,//已消费
        ToShow,//待展示
        SHOW//已展示
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Equality is by pid alone, so List.remove and contains treat two slots with the same pid as
     * one. The pid must be set before comparing.
     */
    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so comparing with null returns false instead of throwing.
        if (!(obj instanceof PoolSlot)) {
            return false;
        }
        if (this.getPid().equals(((PoolSlot) obj).getPid())) {
            return true;
        } else {
            return false;
        }
    }
}
