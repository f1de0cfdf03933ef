package com.meldemex.hpgdj.newactivity.bean;

import java.util.List;

/** The withdrawal rules and tiers (getWithdrawConfig). */
public class WithdrawConfigBean {
    private String withdraw_rule;
    private String withdraw_rate;
    private List<ConfigInfo> list;

    public String getWithdraw_rule() { return withdraw_rule; }
    public void setWithdraw_rule(String withdraw_rule) { this.withdraw_rule = withdraw_rule; }
    public String getWithdraw_rate() { return withdraw_rate; }
    public void setWithdraw_rate(String withdraw_rate) { this.withdraw_rate = withdraw_rate; }
    public List<ConfigInfo> getList() { return list; }
    public void setList(List<ConfigInfo> list) { this.list = list; }

    /** A withdrawal tier: price in yuan, required level; select is screen state. */
    public static class ConfigInfo {
        private String price;
        private String level;
        private boolean select;

        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
        public String getLevel() { return level; }
        public void setLevel(String level) { this.level = level; }
        public boolean isSelect() { return select; }
        public void setSelect(boolean select) { this.select = select; }
    }
}
