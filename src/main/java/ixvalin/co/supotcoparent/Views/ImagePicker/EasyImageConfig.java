package ixvalin.co.supotcoparent.Views.ImagePicker;

/**
 * Configuration arguments with default values
 */
public interface EasyImageConfig {

  /**
   * Request codes sent with the activity starts; the four values must stay distinct so each result
   * is routed to its own source.
   */
  int REQ_PICK_PICTURE_FROM_DOCUMENTS = 7457; //Request code for picking images from Documents Provider
  int REQ_PICK_PICTURE_FROM_GALLERY = 7458; //Request code for picking images from MediaStore
  int REQ_TAKE_PICTURE = 7459; //Request code for capturing images from native camera
  int REQ_SOURCE_CHOOSER = 7460;
}
