package com.rennolio.dc_oa.Util.ChioseImage;

/**
 * An uploaded image as handed to an H5 page: its file name, its base64 data, its stored path, its type and size.
 */
public class FujInfo {
    private String Name;
    /**
     * The base64 data of the image, such as PictureUtil.bitmapToString returns.
     */
    private String Images;
    private String Path;
    private String Type;
    /**
     * Size kept as text, not as a number.
     */
    private String ImageSize;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setImages(String images) {
        this.Images = images;
    }

    public void setPath(String path) {
        this.Path = path;
    }

    public void setType(String type) {
        this.Type = type;
    }

    public void setImageSize(String imageSize) {
        this.ImageSize = imageSize;
    }
}
