package com.meldemex.hpgdj.newactivity.bean;

import java.util.ArrayList;

/** A page of the withdrawal log (getwithdrawLog). */
public class WithdrawLogBean {
    private ArrayList<WithdrawLogInfo> data = new ArrayList<>();

    public ArrayList<WithdrawLogInfo> getData() { return data; }
    public void setData(ArrayList<WithdrawLogInfo> data) { this.data = data; }

    /** One withdrawal: status 0 pending, 1 approved, 2 rejected. */
    public static class WithdrawLogInfo {
        private String apply_amount;
        private long createtime;
        private int status;
        private String remarks;

        public String getApply_amount() { return apply_amount; }
        public void setApply_amount(String apply_amount) { this.apply_amount = apply_amount; }
        public long getCreatetime() { return createtime; }
        public void setCreatetime(long createtime) { this.createtime = createtime; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public String getRemarks() { return remarks; }
        public void setRemarks(String remarks) { this.remarks = remarks; }
    }
}
