package app.util;

import android.graphics.Bitmap;

import ax.DisplayImageOptions;
import ax.ImageLoader;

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

    public DisplayImageOptions buildOptions(int id) {
        options = new DisplayImageOptions.Builder().a(id).b(id)
                .c(id).b(true).c(true).a(Bitmap.Config.RGB_565)
                .d();
        return options;
    }

    public ImageLoader getImageLoader(){
        imageLoader = ImageLoader.a();
        return imageLoader;
    }

}
