/*
 * Wraps a single note_count int, which reads as 0 until set.
 */
package com.jz.jzfq.model;

public class NoteNumBean {

    private int note_count;

    public int getNote_count() {
        return note_count;
    }

    public void setNote_count(int note_count) {
        this.note_count = note_count;
    }
}
