/*
 * Callback for a named event that carries a string value; implementers decide how to react to each
 * event.
 */
package ixvalin.co.supotcoparent.JivoChat;

public interface JivoDelegate {
    void onEvent(String event, String value);
}
