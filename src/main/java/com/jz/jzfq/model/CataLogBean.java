/*
 * Nested data holder: top-level ids and int status codes, a list of stages that each pair header
 * info with their tasks, one task held separately in learning, and exam details. StageListBean
 * extends BaseModeBean, so each stage carries the isCheck flag and its tasks do not. learning
 * reuses the TaskListBean type, so anything that accepts a list task also accepts it. Every member
 * is a plain getter/setter pair: lists and nested beans are stored and returned by reference, and
 * nothing is validated or defaulted beyond Java's 0 and null.
 */
package com.jz.jzfq.model;

import java.util.List;

public class CataLogBean {

    private int id;
    private String name;
    /**
     * is_buy, study_status and course_type are raw ints that read 0 until set; this class gives no
     * meaning to any value, so a 0 cannot be told apart from a value never set.
     */
    private int is_buy;
    private int study_status;
    private int course_type;
    /**
     * Null until set. getStage_list() returns this same list, so adding or removing stages through
     * it changes this bean; check for null as well as empty before iterating.
     */
    private List<StageListBean> stage_list;
    /**
     * A task held on its own, outside stage_list. Nothing here links it to an entry in the task
     * lists, so updating one does not update the other, and keeping them in step is up to the
     * caller; null until set.
     */
    private StageListBean.TaskListBean learning;
    /**
     * Null until set; check it before reading any exam field.
     */
    private ExamInfoBean exam_info;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public int getStudy_status() {
        return study_status;
    }

    public void setStudy_status(int study_status) {
        this.study_status = study_status;
    }

    public int getCourse_type() {
        return course_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    public List<StageListBean> getStage_list() {
        return stage_list;
    }

    public void setStage_list(List<StageListBean> stage_list) {
        this.stage_list = stage_list;
    }

    public StageListBean.TaskListBean getLearning() {
        return learning;
    }

    public void setLearning(StageListBean.TaskListBean learning) {
        this.learning = learning;
    }

    public ExamInfoBean getExam_info() {
        return exam_info;
    }

    public void setExam_info(ExamInfoBean exam_info) {
        this.exam_info = exam_info;
    }

    /**
     * One stage: header info plus its tasks. The inherited isCheck flag sits on the stage itself,
     * so checking a stage changes nothing on its tasks.
     */
    public static class StageListBean extends BaseModeBean {

        /**
         * stage_info and task_list are set separately and both start null, so a stage can have
         * tasks without info or info without tasks.
         */
        private StageInfoBean stage_info;
        private List<TaskListBean> task_list;

        public StageInfoBean getStage_info() {
            return stage_info;
        }

        public void setStage_info(StageInfoBean stage_info) {
            this.stage_info = stage_info;
        }

        public List<TaskListBean> getTask_list() {
            return task_list;
        }

        public void setTask_list(List<TaskListBean> task_list) {
            this.task_list = task_list;
        }

        /**
         * Header data for a stage; fields are read as stored, and is_readable is an int that reads
         * 0 until set.
         */
        public static class StageInfoBean {

            private String name;
            private String cover;
            private int is_readable;
            /**
             * Kept as text; no date parsing or time-zone handling happens here.
             */
            private String unlock_time;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public int getIs_readable() {
                return is_readable;
            }

            public void setIs_readable(int is_readable) {
                this.is_readable = is_readable;
            }

            public String getUnlock_time() {
                return unlock_time;
            }

            public void setUnlock_time(String unlock_time) {
                this.unlock_time = unlock_time;
            }
        }

        /**
         * One task inside a stage. It carries its own stage_id and chapter_id, so code that holds
         * only a task, such as learning, can still name its stage; nothing checks that stage_id
         * matches the StageListBean whose list holds the task.
         */
        public static class TaskListBean {

            /**
             * All three ids are ints that read 0 until set, so a 0 id cannot be told apart from
             * one never set.
             */
            private int task_id;
            private int chapter_id;
            private int stage_id;
            private String name;
            /**
             * is_free, is_readable, is_learn and is_recent_learn are int flags, while task_type,
             * live_status and is_work are Strings, so compare each by its own type: getIs_work()
             * == 1 does not compile, and String values need equals.
             */
            private int is_free;
            private int is_readable;
            private int is_learn;
            private int is_recent_learn;
            private String task_type;
            private String live_status;
            /**
             * The link and title strings are returned as stored and may be null.
             */
            private String live_link;
            private String work_link;
            private String work_title;
            private String is_work;
            /**
             * read_count is an int count, while audio_time and expired_date are kept as text;
             * nothing here parses them or checks ranges.
             */
            private int read_count;
            private String audio_time;
            private String expired_date;

            public int getTask_id() {
                return task_id;
            }

            public void setTask_id(int task_id) {
                this.task_id = task_id;
            }

            public int getChapter_id() {
                return chapter_id;
            }

            public void setChapter_id(int chapter_id) {
                this.chapter_id = chapter_id;
            }

            public int getStage_id() {
                return stage_id;
            }

            public void setStage_id(int stage_id) {
                this.stage_id = stage_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getIs_free() {
                return is_free;
            }

            public void setIs_free(int is_free) {
                this.is_free = is_free;
            }

            public int getIs_readable() {
                return is_readable;
            }

            public void setIs_readable(int is_readable) {
                this.is_readable = is_readable;
            }

            public int getIs_learn() {
                return is_learn;
            }

            public void setIs_learn(int is_learn) {
                this.is_learn = is_learn;
            }

            public int getIs_recent_learn() {
                return is_recent_learn;
            }

            public void setIs_recent_learn(int is_recent_learn) {
                this.is_recent_learn = is_recent_learn;
            }

            public String getTask_type() {
                return task_type;
            }

            public void setTask_type(String task_type) {
                this.task_type = task_type;
            }

            public String getLive_status() {
                return live_status;
            }

            public void setLive_status(String live_status) {
                this.live_status = live_status;
            }

            public String getLive_link() {
                return live_link;
            }

            public void setLive_link(String live_link) {
                this.live_link = live_link;
            }

            public String getWork_link() {
                return work_link;
            }

            public void setWork_link(String work_link) {
                this.work_link = work_link;
            }

            public String getWork_title() {
                return work_title;
            }

            public void setWork_title(String work_title) {
                this.work_title = work_title;
            }

            public String getIs_work() {
                return is_work;
            }

            public void setIs_work(String is_work) {
                this.is_work = is_work;
            }

            public int getRead_count() {
                return read_count;
            }

            public void setRead_count(int read_count) {
                this.read_count = read_count;
            }

            public String getAudio_time() {
                return audio_time;
            }

            public void setAudio_time(String audio_time) {
                this.audio_time = audio_time;
            }

            public String getExpired_date() {
                return expired_date;
            }

            public void setExpired_date(String expired_date) {
                this.expired_date = expired_date;
            }
        }
    }

    /**
     * Exam details attached to the top-level bean, not to any stage, so each CataLogBean holds at
     * most one.
     */
    public static class ExamInfoBean {

        private int exam_type;
        /**
         * exam_type and is_readabled are raw ints that read 0 until set; unlock_time below is
         * text, as in StageInfoBean.
         */
        private int is_readabled;
        private String unlock_time;
        private String exam_name;
        /**
         * diploma_name, diploma_spm and cover are strings returned as stored, and may be null.
         */
        private String diploma_name;
        private String diploma_spm;
        private String cover;

        public int getExam_type() {
            return exam_type;
        }

        public void setExam_type(int exam_type) {
            this.exam_type = exam_type;
        }

        public int getIs_readabled() {
            return is_readabled;
        }

        public void setIs_readabled(int is_readabled) {
            this.is_readabled = is_readabled;
        }

        public String getUnlock_time() {
            return unlock_time;
        }

        public void setUnlock_time(String unlock_time) {
            this.unlock_time = unlock_time;
        }

        public String getExam_name() {
            return exam_name;
        }

        public void setExam_name(String exam_name) {
            this.exam_name = exam_name;
        }

        public String getDiploma_name() {
            return diploma_name;
        }

        public void setDiploma_name(String diploma_name) {
            this.diploma_name = diploma_name;
        }

        public String getDiploma_spm() {
            return diploma_spm;
        }

        public void setDiploma_spm(String diploma_spm) {
            this.diploma_spm = diploma_spm;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }
}
