/*
 * Holds the list of sort choices, each made of a description and a select flag.
 */
package com.meldemex.hpgdj.newactivity.bean;

import java.util.List;

/** The sort choices of the video feed. */
public class ListBeanX {
    /**
     * No default is set here, so getList returns null until setList is called.
     */
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }
    public void setList(List<ListBean> list) { this.list = list; }

    /** One sort choice. */
    public static class ListBean {
        private String codeDesc;
        /**
         * Each choice keeps its own flag. Nothing in this class limits the selection to one
         * choice.
         */
        private boolean select;

        public String getCodeDesc() { return codeDesc; }
        public void setCodeDesc(String codeDesc) { this.codeDesc = codeDesc; }
        public boolean isSelect() { return select; }
        public void setSelect(boolean select) { this.select = select; }
    }
}
