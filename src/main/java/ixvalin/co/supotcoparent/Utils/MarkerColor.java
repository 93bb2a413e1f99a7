/*
 * Marker background colours; createMapMarker draws GREEN and DEFAULT with the same green pin.
 */
package ixvalin.co.supotcoparent.Utils;

public enum MarkerColor {

    GREEN, ORANGE, RED, DEFAULT
}
