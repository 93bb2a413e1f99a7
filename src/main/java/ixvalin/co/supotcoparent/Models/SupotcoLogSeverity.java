/*
 * Three string constants for log severity levels, each value equal to its constant's name.
 */
package ixvalin.co.supotcoparent.Models;

public class SupotcoLogSeverity {
    public static final String SEVERITY_LOW = "SEVERITY_LOW";
    public static final String SEVERITY_MEDIUM = "SEVERITY_MEDIUM";
    public static final String SEVERITY_HIGH = "SEVERITY_HIGH";
}
