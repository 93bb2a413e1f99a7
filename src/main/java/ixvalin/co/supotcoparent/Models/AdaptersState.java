/*
 * Two-state value: adapters are either enabled or disabled.
 */
package ixvalin.co.supotcoparent.Models;

public enum AdaptersState {

    ENABLED,
    DISABLED

}
