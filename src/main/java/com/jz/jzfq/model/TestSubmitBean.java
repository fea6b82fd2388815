/*
 * Holds one answer to send back: the question id as a String, an int selection and a free-text
 * answer. The id and selected fields have the same types as TestListBean.ListBean's, so they can
 * be copied across as they are.
 */
package com.jz.jzfq.model;

public class TestSubmitBean {

    private String id;
    private int selected;
    private String answer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
