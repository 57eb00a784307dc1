/*
 * Holds one queued image: its name, file path, encoded data, an extra upload value, an uploaded
 * flag and the FujInfo describing it. ImageToString builds these with the six-argument
 * constructor, reads them to upload and to build JSON, and flips the flag after an upload.
 */
package com.rennolio.dc_oa.Util.ChioseImage;

public class ImageUpload {
    String ImageName;
    String ImagePath;
    String Images;
    String EmpPhoto;
    /**
     * This is a boxed Boolean and IsUp() callers unbox it, so it must not be null when read.
     */
    Boolean isUp;
    FujInfo mInfo;

    /**
     * The shorter constructors leave EmpPhoto, and this one also leaves mInfo, null.
     */
    public ImageUpload(String imageName, String imagePath, String images, Boolean isUp) {
        ImageName = imageName;
        ImagePath = imagePath;
        Images = images;
        this.isUp = isUp;
    }

    public ImageUpload(String imageName, String imagePath, String images, Boolean isUp, FujInfo info) {
        ImageName = imageName;
        ImagePath = imagePath;
        Images = images;
        this.isUp = isUp;
        mInfo = info;
    }

    public ImageUpload(String imageName, String imagePath, String images,String empPhoto, Boolean isUp, FujInfo info) {
        ImageName = imageName;
        ImagePath = imagePath;
        Images = images;
        EmpPhoto = empPhoto;
        this.isUp = isUp;
        mInfo = info;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
    }

    public Boolean IsUp() {
        return isUp;
    }

    public void setUp(Boolean up) {
        isUp = up;
    }

    public FujInfo getInfo() {
        return mInfo;
    }

    public void setInfo(FujInfo info) {
        mInfo = info;
    }

    public String getEmpPhoto() {
        return EmpPhoto;
    }

    public void setEmpPhoto(String empPhoto) {
        EmpPhoto = empPhoto;
    }

    @Override
    public String toString() {
        // Images is left out, so the string stays short even when the encoded data is large.
        return "ImageUpload{" +
                "ImageName='" + ImageName + '\'' +
                ", ImagePath='" + ImagePath + '\'' +
                ", EmpPhoto='" + EmpPhoto + '\'' +
                ", isUp=" + isUp +
                ", mInfo=" + mInfo +
                '}';
    }
}
