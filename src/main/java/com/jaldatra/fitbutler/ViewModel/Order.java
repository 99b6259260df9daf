/*
 * A trade: its number, its amount as an int and its status text.
 */
package com.jaldatra.fitbutler.ViewModel;

public class Order {
    public String trade_no;
    public int amount;
    public String status;
}
