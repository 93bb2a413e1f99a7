/*
 * Holds a file type and a file name as private string fields.
 */
package ixvalin.co.supotcoparent.Events;

public class UploadImageEvent {
    private String fileType;
    private String fileName;
}
