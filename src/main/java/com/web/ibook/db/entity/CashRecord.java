/*
 * Data holder for one cash movement: id, type, amount, status, currency and a time string. It has
 * only getters and setters, so the meaning of the int codes is left to the code that builds and
 * reads these records.
 */
package com.web.ibook.db.entity;

/**
 * One cash movement, amount in the given currency.
 */
public class CashRecord {
    private long id;
    private int type;
    /**
     * Stored as a double, so amounts are binary fractions and a sum over many records can carry
     * rounding error.
     */
    private double amount;
    private int status;
    private int currency;
    private String time;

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

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
