/*
 * One payment record is built in a single constructor call and read back through four getters,
 * with no setters.
 */
package com.dalnoria.seba.models;

/**
 * One payment record: package, price, transaction and date, all as Strings.
 */
public class PayhistoryModel {

    /**
     * price stays text, so any total or comparison needs parsing by the caller.
     */
    String packageInfo, price, transaction, date;

    public PayhistoryModel(String packageInfo, String price, String transaction, String date) {
        this.packageInfo = packageInfo;
        this.price = price;
        this.transaction = transaction;
        this.date = date;
    }

    public String getPackageInfo() {
        return packageInfo;
    }

    public String getPrice() {
        return price;
    }

    public String getTransaction() {
        return transaction;
    }

    public String getDate() {
        return date;
    }
}
