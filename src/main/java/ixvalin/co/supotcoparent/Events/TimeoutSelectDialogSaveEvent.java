/*
 * Carries an allowed media time in seconds as a boxed Integer, which can be replaced through its
 * setter.
 */
package ixvalin.co.supotcoparent.Events;

public class TimeoutSelectDialogSaveEvent {
    private Integer allowedMediaSecs;

    public TimeoutSelectDialogSaveEvent(Integer allowedMediaSecs){
        this.allowedMediaSecs = allowedMediaSecs;
    }

    public Integer getAllowedMediaSecs() {
        return allowedMediaSecs;
    }

    public void setAllowedMediaSecs(Integer allowedMediaSecs) {
        this.allowedMediaSecs = allowedMediaSecs;
    }
}
