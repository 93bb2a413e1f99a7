/*
 * An enum with two values, vertical and horizontal.
 */
package ixvalin.co.supotcoparent.Models;

public enum Orientation {
    vertical,
    horizontal
}
