/*
 * Holds a test as delivered for answering: a name, a ProductBean carrying only a task name, and a
 * list of question beans. Each ListBean keeps the question's id, type, title and options alongside
 * the user's choice, the correct choice, a correctness value and an analysis. Its id and selected
 * fields line up with TestSubmitBean, which lets an answer be built from a question by copying
 * them.
 */
package com.jz.jzfq.model;

import java.util.List;

public class TestListBean {

    private String name;
    private ProductBean product;
    private List<ListBean> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Carries only task_name; it differs from the other ProductBean classes of the same simple
     * name in this package.
     */
    public static class ProductBean {

        private String task_name;

        public String getTask_name() {
            return task_name;
        }

        public void setTask_name(String task_name) {
            this.task_name = task_name;
        }
    }

    /**
     * One question of the test; TestAnalyzeBean.explain uses the same type for its explanations.
     */
    public static class ListBean {

        /**
         * id is a String, as in TestSubmitBean, so it can be copied into a submission without
         * conversion.
         */
        private String id;
        private int type;
        private String title;
        /**
         * options stays null until it is set, and the getter returns the stored list itself rather
         * than a copy.
         */
        private List<String> options;
        /**
         * selected and right_selected are ints, while user_answer and right_answer are strings.
         * The bean keeps both forms side by side and never checks that they agree.
         */
        private int selected;
        private String user_answer;
        private int right_selected;
        private String right_answer;
        /**
         * is_right is stored as given, not computed by comparing selected with right_selected.
         */
        private int is_right;
        private String analysis;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getOptions() {
            return options;
        }

        public void setOptions(List<String> options) {
            this.options = options;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public String getUser_answer() {
            return user_answer;
        }

        public void setUser_answer(String user_answer) {
            this.user_answer = user_answer;
        }

        public int getRight_selected() {
            return right_selected;
        }

        public void setRight_selected(int right_selected) {
            this.right_selected = right_selected;
        }

        public String getRight_answer() {
            return right_answer;
        }

        public void setRight_answer(String right_answer) {
            this.right_answer = right_answer;
        }

        public int getIs_right() {
            return is_right;
        }

        public void setIs_right(int is_right) {
            this.is_right = is_right;
        }

        public String getAnalysis() {
            return analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }
    }
}
