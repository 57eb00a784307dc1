/*
 * Keeps a process-wide list of images picked for attachment, turns a semicolon-separated selection
 * of file paths into a JSON array of file descriptions, and uploads the queued images in the
 * background. JsonImages is the entry point: it sets the compression flag and, through
 * CreateFujInfo, encodes each new file and registers it in ImageList. StartUpLoadImage later sends
 * every entry not yet marked uploaded and reports the list as JSON through OnUpLoadFinish. It then
 * calls ImageListUpState, which either marks entries uploaded or empties the list, depending on
 * that same flag. All state is static, so every caller shares one list.
 */
package com.rennolio.dc_oa.Util.ChioseImage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.rennolio.dc_oa.Util.RUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ImageToString{
    /**
     * Shared by every method here and read from a background thread during an upload; entries are
     * matched by ImageName or by ImagePath.
     */
    public static List<ImageUpload> ImageList = new ArrayList<>();
    /**
     * Set by each JsonImages call; it decides whether Images compresses and whether
     * ImageListUpState keeps or clears the list after an upload.
     */
    private static boolean isCompress = false;

    /**
     * Both callbacks run on the background thread started by StartUpLoadImage, not on the UI
     * thread.
     */
    public interface OnUpLoadFinish{

        void onFinish(String  JsonInfos);

        void onError(String ErrorInfo);
    }

    public static void StartUpLoadImage(final OnUpLoadFinish onUpLoadFinish){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An empty list ends here with onError, and there is no upload and no onFinish.
                if ( ImageList.isEmpty() || ImageList.size() == 0){
                    if (onUpLoadFinish != null){
                        onUpLoadFinish.onError("图片获取失败");
                    }
                }else{
                    ExecutorService threadPool = Executors.newCachedThreadPool();

                    RUtil.PrintList(ImageList);

                    for (final ImageUpload imageUpload: ImageList){
                        // Entries already marked uploaded are skipped, so while isCompress keeps
                        // the list an image is sent only once.
                        if (!imageUpload.IsUp()){
                            threadPool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // The third argument is the entry's EmpPhoto, which
                                    // setImageToList fills with the PathType given to JsonImages.
                                    UpLoadImage.UpLoadImage(imageUpload.getImageName(),imageUpload.getImages(),imageUpload.getEmpPhoto());
                                }
                            });
                        }
                    }
                    // shutdown lets queued tasks finish but accepts no new ones; without it
                    // awaitTermination would never return.
                    threadPool.shutdown();

                    try {
                        // Waits until every upload has ended, so onFinish comes after them.
                        threadPool.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // After an interrupt the error is reported, and the code still goes on to
                        // blank the data, call onFinish and update the state.
                        if (onUpLoadFinish != null){
                            onUpLoadFinish.onError("上传失败");
                        }
                    }

                    // The encoded data is blanked before serializing, so the JSON passed to
                    // onFinish carries names, paths and info but empty Images fields.
                    for (ImageUpload image : ImageList) {
                        image.setImages("");
                    }
                    Gson gson = new Gson();
                    if (onUpLoadFinish != null){
                        onUpLoadFinish.onFinish(gson.toJson(ImageList));
                    }
                    // This must come after the JSON is built, because with isCompress false it
                    // clears the list.
                    ImageListUpState();
                }
            }
        }).start();
    }

    public static void CleanImage(){
        ImageList.clear();
    }

    /**
     * Returns null rather than an empty list when nothing is queued; otherwise it returns the
     * paths in list order.
     */
    public static ArrayList<String> getImageMapToArray(){
        if (ImageList.isEmpty()){
            return null;
        }else{
            ArrayList<String> str = new ArrayList<>();
            for (ImageUpload image : ImageList) {
               str.add(image.getImagePath());
            }
            return str;
        }
    }

    public static void DelectImage(String fileName){
        if (InJugeList(fileName)){
            for (ImageUpload imageUpload : ImageList) {
                if (imageUpload.getImageName().equals(fileName)){
                    // The break right after remove stops the for-each loop before its iterator
                    // sees the change, which could otherwise throw
                    // ConcurrentModificationException.
                    ImageList.remove(imageUpload);
                    break;
                }
            }
        }
    }

    public static void ImageListUpState(){
        if (ImageList != null){
            if (isCompress){
                int i = 0;
                for (ImageUpload imageUpload : ImageList) {
                    if (!imageUpload.IsUp()){
                        imageUpload.setUp(true);
                        // set replaces an element in place and is not a structural change, so the
                        // loop goes on safely; the same object is written back.
                        ImageList.set(i,imageUpload);
                    }
                    i++;
                }
            }else{
                // Without compression the whole list is dropped, including entries that were never
                // sent.
                ImageList.clear();
            }
        }
    }

    public static void setImageToList(String filename,String Path,FujInfo minfo,String Image,String PathType){
        // Duplicates are judged by name only; because CreateFujInfo names carry a millisecond
        // timestamp, repeat paths are caught by the path lookup in JsonImages instead.
        if (!InJugeList(filename)){
            // PathType goes into the EmpPhoto slot of the six-argument constructor, and the entry
            // starts as not uploaded.
            ImageList.add(new ImageUpload(filename,Path,Image,PathType,false,minfo));
        }
    }

    public static boolean InJugeList(String imageName){
        boolean isIn = false;
        for (ImageUpload image : ImageList) {
            if (image.getImageName().equals(imageName)){
                isIn = true;
                break;
            }
        }

        return isIn;
    }

    public static ImageUpload InJugeListByPath(String path){
        ImageUpload isInImage = null;
        for (ImageUpload image : ImageList) {
            if (image.getImagePath().equals(path)){
                isInImage = image;
                break;
            }
        }
        return isInImage;
    }

    public static String JsonImages(String selectedImage,String PathType){
        return JsonImages(selectedImage,true,PathType);
    }

    public static String JsonImages(String selectedImage, Boolean misCompress,String PathType){
        // The flag is stored before any file is encoded, because Images reads it for every new
        // path below.
        isCompress = misCompress;
        if (!TextUtils.isEmpty(selectedImage)){
            List<FujInfo> Infolist = new ArrayList<>();
            if(!selectedImage.contains(";")){
                selectedImage += ";";
            }
            // split drops trailing empty strings, so "a.jpg;b.jpg;" gives [a.jpg, b.jpg].
            String[] images = selectedImage.split(";");
            ArrayList<String> images_al = new ArrayList<>();
            Collections.addAll(images_al,images);

            ArrayList<String> al = new ArrayList<>();
            for (ImageUpload image : ImageList) {
                al.add(image.getImagePath());
            }

            // Paths already queued are removed from the selection and appended after it, so they
            // come last and are not repeated. For example, selection "a;b" with b and c queued
            // gives a, b, c, including c even though it was not selected.
            images_al.removeAll(al);

            images_al.addAll(al);

            for (String Image:images_al) {
                // This is a break, not a continue: an empty piece such as the middle of "a;;b"
                // ends the loop, skipping b and every queued path after it.
                if (TextUtils.isEmpty(Image)){
                    break;
                }
                // Known paths reuse their stored FujInfo; new ones go through CreateFujInfo, which
                // also adds them to ImageList, and null results are left out.
                ImageUpload image = InJugeListByPath(Image);
                if (image != null){
                    Infolist.add(image.getInfo());
                }else{
                    FujInfo fujInfo = CreateFujInfo(Image,PathType);
                    if (fujInfo != null){
                        Infolist.add(fujInfo);
                    }
                }
            }

            RUtil.PrintList(Infolist);
            Gson gson = new Gson();
            return gson.toJson(Infolist);
        }else{
            return "";
        }
    }

    public static FujInfo CreateFujInfo(String Path,String pathType){
        try {
            FujInfo info = new FujInfo();
            // An empty path yields a FujInfo with no fields set, not null.
            if (!TextUtils.isEmpty(Path)){
                String Images = Images(Path);
                // A null encoding stops here, before anything is added to ImageList.
                if (Images == null){
                    return null;
                }

                String[] strfuj = Path.split("/");
                // The file name is the part after the last slash; for example,
                // "/sdcard/DCIM/p.jpg" gives "p.jpg".
                String fileName = strfuj[strfuj.length - 1];

                info.setName(getFileNameByDate(fileName));
                // The encoded data is kept only in the ImageUpload entry; the FujInfo returned to
                // JsonImages carries an empty Images value.
                info.setImages("");
                File file = new File(Path);
                info.setPath(Path);
                info.setType(getMIMEType(file));
                info.setImageSize(String.valueOf(getFileSizes(file)));
                setImageToList(info.getName(),Path,info,Images,pathType);
            }
            return info;
        }catch (Exception e){
            return null;
        }
    }
    //给文件名添加当前时间，防止重复
    public static String getFileNameByDate(String fileName) {
        // The 24-hour clock and the milliseconds keep two images of the same name apart.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String date = sDateFormat.format(new Date());
        // Underscores are dropped from the original name so the only "_" is the one after the
        // date, e.g. "my_pic.jpg" becomes "20240101093000123_mypic.jpg".
        return date + "_" + fileName.replace("_","");
    }

    public static String Images(String filepath){
        // Compression follows the flag set by the most recent JsonImages call.
        return PictureUtil.bitmapToString(filepath,isCompress);
    }

    //获取文件类型
    public static String getMIMEType(File file){
        String type="*/*";
        String fName=file.getName();
        /* 获取扩展名位置 */
        int dotIndex=fName.lastIndexOf(".");
        if(dotIndex<0){
            return type;
        }
        String end=fName.substring(dotIndex,fName.length()).toLowerCase();
        return end;
    }


    //获取文件大小
    public static long getFileSizes(File f){
        long s = 0;
        try {
            if (f.exists()) {
                try (FileInputStream fis = new FileInputStream(f)) {
                    // The byte count comes from available() on a freshly opened stream.
                    s = fis.available();
                }
            } else {
                // A missing file is created empty, and its size is reported as 0.
                f.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }
}
