/*
 * Three string key constants, all sharing one dotted prefix, exposed through an interface.
 */
package ixvalin.co.supotcoparent.Views.ImagePicker;

public interface BundleKeys {
  String FOLDER_LOCATION = "pl.aprilapps.folder_location";
  String FOLDER_NAME = "pl.aprilapps.folder_name";
  String PUBLIC_TEMP = "pl.aprilapps.public_temp";
}
