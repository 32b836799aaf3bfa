/*
 * Holds at most one QuestionInfo in a process-wide singleton; saveWork replaces any earlier
 * question, and hasWorkToDo simply tests the stored value for null.
 */
package braralix.plugin.education.helper;

import braralix.plugin.education.model.QuestionInfo;

/**
 * 当前的答题卡题目：题目到达时保存，答题结束或离开房间时清除，横屏时据此补显题目
 */
public class HomeWorkCache {
    private static final HomeWorkCache instance = new HomeWorkCache();

    /**
     * Null means no question is pending, so saveWork(null) has the same effect as clear.
     */
    private QuestionInfo work;

    public static HomeWorkCache getInstance() {
        return instance;
    }

    public void saveWork(QuestionInfo info) {
        work = info;
    }

    public void clear() {
        work = null;
    }

    public boolean hasWorkToDo() {
        return work != null;
    }

    public QuestionInfo readWorkContent() {
        return work;
    }
}
