package braralix.plugin.education.model;

/**
 * 答题卡题目：options 以 ';' 分隔（最多 4 个），correctAnswer 在答题结束时给出
 */
public class QuestionInfo {
    public String questionId;
    public String options;
    public String correctAnswer;
}
