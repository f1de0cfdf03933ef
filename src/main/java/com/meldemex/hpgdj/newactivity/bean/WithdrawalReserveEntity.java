package com.meldemex.hpgdj.newactivity.bean;

/** A withdrawal request: the tier price in yuan (withdrawal). */
public class WithdrawalReserveEntity {
    private String money;

    public String getMoney() { return money; }
    public void setMoney(String money) { this.money = money; }
}
