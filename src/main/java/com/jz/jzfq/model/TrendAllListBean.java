/*
 * Pairs a total count with one page of TrendListBean entries; total is stored separately, so it
 * need not equal the size of note_list.
 */
package com.jz.jzfq.model;

import java.util.List;

public class TrendAllListBean {
    private int total;
    private List<TrendListBean> note_list;

    public int getTotal() {
        return total;
    }

    public List<TrendListBean> getNote_list() {
        return note_list;
    }

    public void setNote_list(List<TrendListBean> note_list) {
        this.note_list = note_list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
