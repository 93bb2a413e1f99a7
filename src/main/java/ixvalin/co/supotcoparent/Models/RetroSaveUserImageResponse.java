/*
 * Immutable pair of an image URL and a success flag, both fixed by the constructor. The flag is
 * kept as a String, not a boolean.
 */
package ixvalin.co.supotcoparent.Models;

public class RetroSaveUserImageResponse {

    private String imageURL;
    private String didSucceed;

    public RetroSaveUserImageResponse(String imageURL, String didSucceed) {
        this.imageURL = imageURL;
        this.didSucceed = didSucceed;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getDidSucceed() {
        return didSucceed;
    }

}
