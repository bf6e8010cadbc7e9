/*
 * A lazily created single instance that hands out Universal Image Loader's global ImageLoader. It
 * also builds display options that use one drawable for loading, empty-URI and failure states,
 * cache in memory and on disk, and decode in RGB_565.
 */
package app.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderHelper {



    private static ImageLoaderHelper instance;

    protected ImageLoader imageLoader;
    private DisplayImageOptions options;


    public static ImageLoaderHelper getInstance(){

        if(instance==null){
                instance= new ImageLoaderHelper();
        }

        return instance;
    }

    /**
     * Each call replaces the stored options. RGB_565 uses two bytes per pixel and keeps no alpha.
     */
    public DisplayImageOptions buildOptions(int id) {
        options = new DisplayImageOptions.Builder().showImageOnLoading(id).showImageForEmptyUri(id)
                .showImageOnFail(id).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    public ImageLoader getImageLoader(){
        imageLoader = ImageLoader.getInstance();
        return imageLoader;
    }

}
