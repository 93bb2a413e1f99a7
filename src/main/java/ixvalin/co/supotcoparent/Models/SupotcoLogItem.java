/*
 * Mutable log entry made of a group member ID, the log text, a type string, a severity string and
 * a long timestamp. The constructor sets all five fields, and each has a getter and setter. The
 * type and severity are plain Strings, so the compiler accepts any value for them.
 */
package ixvalin.co.supotcoparent.Models;

import com.google.gson.annotations.SerializedName;

public class SupotcoLogItem {

    /**
     * Gson maps this field to and from the JSON key groupmemberid rather than the field name. The
     * other fields are matched by their own lowercase names.
     */
    @SerializedName("groupmemberid")
    private String groupMemberID;
    private String logtext;
    private long timestamp;
    private String logtype;
    private String logseverity;


    /**
     * Arguments take timestamp last, after logSeverity. Because logType and logSeverity are both
     * Strings, passing them in swapped order still compiles and stores the values in the wrong
     * fields.
     */
    public SupotcoLogItem(String groupMemberID, String logtext, String logType, String logSeverity, long timestamp) {
        this.groupMemberID = groupMemberID;
        this.logtext = logtext;
        this.logtype = logType;
        this.timestamp = timestamp;
        this.logseverity = logSeverity;
    }

    public String getGroupMemberID() {
        return groupMemberID;
    }

    public void setGroupMemberID(String groupMemberID) {
        this.groupMemberID = groupMemberID;
    }

    public String getLogtext() {
        return logtext;
    }

    public void setLogtext(String logtext) {
        this.logtext = logtext;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLogtype() {
        return logtype;
    }

    public void setLogtype(String logtype) {
        this.logtype = logtype;
    }

    public String getLogseverity() {
        return logseverity;
    }

    public void setLogseverity(String logseverity) {
        this.logseverity = logseverity;
    }
}
