/*
 * Holds one response: the id of the chosen option and whether it counted as wrong. Both values are
 * set at construction and can be changed later.
 */
package org.vv.vo;

public class Answer {
    private int selId;
    private boolean wrong;

    public Answer(int selId, boolean wrong) {
        this.selId = selId;
        this.wrong = wrong;
    }

    public int getSelId() {
        return selId;
    }

    public boolean isWrong() {
        return wrong;
    }

    public void setSelId(int selId) {
        this.selId = selId;
    }

    public void setWrong(boolean wrong) {
        this.wrong = wrong;
    }
}
