/*
 * Mutable holder for one question record: its text, an image name, the options text, the answer
 * and its explanation, plus integer favorite and wrong values and an exam type. Data comes in
 * through the full constructor or the setters and goes out through the getters and toString.
 */
package org.vv.vo;

public class Exam {

    private int id;

    private String question;

    private String imgName;

    private String options;

    private int type;

    private String answer;

    private String answerDesc;

    /**
     * Stored as an int with no range check, so nothing here limits it to 0 or 1.
     */
    private int favorite;

    private int wrong;

    /**
     * The full constructor does not take this value, so it stays 0 until setExamType is called.
     */
    private int examType;

    public Exam() {
    }

    /**
     * Takes every field except examType, in declaration order.
     */
    public Exam(int id, String question, String imgName, String options, int type, String answer, String answerDesc, int favorite, int wrong) {
        this.id = id;
        this.question = question;
        this.imgName = imgName;
        this.options = options;
        this.type = type;
        this.answer = answer;
        this.answerDesc = answerDesc;
        this.favorite = favorite;
        this.wrong = wrong;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerDesc() {
        return answerDesc;
    }

    public int getExamType() {
        return examType;
    }

    public int getFavorite() {
        return favorite;
    }

    public int getId() {
        return id;
    }

    public String getImgName() {
        return imgName;
    }

    public String getOptions() {
        return options;
    }

    public String getQuestion() {
        return question;
    }

    public int getType() {
        return type;
    }

    public int getWrong() {
        return wrong;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswerDesc(String answerDesc) {
        this.answerDesc = answerDesc;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWrong(int wrong) {
        this.wrong = wrong;
    }

    /**
     * The output leaves out wrong and examType, so two instances that differ only in those fields
     * print the same text.
     */
    @Override
    public String toString() {
        return "Exam [id=" + id + ", question=" + question + ", imgName=" + imgName + ", options=" + options + ", type="
                + type + ", answer=" + answer + ", answerDesc=" + answerDesc + ", favorite=" + favorite + "]";
    }
}
