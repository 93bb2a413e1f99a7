/*
 * Two-valued tag for a URL list: a member list or a group list.
 */
package ixvalin.co.supotcoparent.Utils;

public enum URLListType {

    MEMBER, GROUP
}
