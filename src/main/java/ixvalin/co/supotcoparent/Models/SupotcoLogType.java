/*
 * Five string constants naming kinds of log entry. Each value spells its constant's own name, so
 * the name and the stored text match.
 */
package ixvalin.co.supotcoparent.Models;

public class SupotcoLogType {
    public static final String CALL_LOG = "CALL_LOG";
    public static final String MESSAGE_LOG = "MESSAGE_LOG";
    public static final String EXIT_LOG = "EXIT_LOG";
    public static final String BATTERY_LOG = "BATTERY_LOG";
    public static final String OTHER_LOG = "OTHER_LOG";
}
