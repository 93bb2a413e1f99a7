/*
 * Pairs a group member ID with an allowed media duration in seconds. The duration is a boxed
 * Integer and may be null.
 */
package ixvalin.co.supotcoparent.Events;

public class SaveMemberDailyAllowedMediaTime {
    private String groupMemberID;
    /**
     * Counted in seconds as the name states; for example, 30 minutes would be 1800.
     */
    private Integer allowedMediaSecs;
    public SaveMemberDailyAllowedMediaTime(String groupMemberID, Integer allowedMediaSecs){
        this.groupMemberID = groupMemberID;
        this.allowedMediaSecs = allowedMediaSecs;
    }

    public String getGroupMemberID() {
        return groupMemberID;
    }

    public Integer getAllowedMediaSecs() {
        return allowedMediaSecs;
    }
}
