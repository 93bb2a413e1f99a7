package ixvalin.co.supotcoparent.Models;

import java.util.List;

/**
 * A member's activity log; logs is null when the server sent an error instead.
 */
public class RetroGetGroupMemberLogsResponse {

    private List<SupotcoLogItem> logs;
    private String error;

    /**
     * Null when the server sent an error; read getError then.
     */
    public List<SupotcoLogItem> getLogs() {
        return logs;
    }

    public String getError() {
        return error;
    }
}
