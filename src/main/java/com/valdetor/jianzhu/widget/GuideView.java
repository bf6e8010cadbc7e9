/*
 * Shows one guide image inflated from R.layout.guide_item and wires it to a CenterContentItem in
 * setData. A click goes to a LinkClickListener built with the item's link URL. The image comes
 * from a ContentFetchTask run on a new thread, which reports to an ImageLoadHandler. The path it
 * loads comes from getPath, which returns null here.
 */
package com.valdetor.jianzhu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.model.CenterContentItem;

public class GuideView extends RelativeLayout {
    private CenterContentItem data;
    Context context;
    String key;
    private View itemView;

    private ImageView imageView;

    private void initView(Context context, String key) {
        this.context = context;
        this.key = key;
        // Inflated without a parent, so the size comes only from the full-width, wrap-height
        // params passed to addView.
        itemView = LayoutInflater.from(getContext()).inflate(
                R.layout.guide_item, null);
        imageView = (ImageView) itemView.findViewById(R.id.iv_guide);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(itemView, params);
    }

    public GuideView(Context context, String key) {
        super(context);
        // Only this constructor sets key from an argument; the attribute-set constructors pass the
        // field's own value.
        initView(context, key);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, key);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, key);
    }

    /**
     * Needs imageView from initView; each call starts another fetch thread.
     */
    public void setData(CenterContentItem item) {
        data = item;

        String path = getPath();
        String url = item.getLinkUrl();

        imageView.setOnClickListener(new LinkClickListener(this, url, item));

        loadImage(imageView, path);
    }

    /**
     * Public and overridable, so a subclass can supply the path given to loadImage.
     */
    public String getPath() {
        return null;
    }

    private void loadImage(final ImageView imageView, final String url) {
        ImageLoadHandler handler = new ImageLoadHandler(this, url, imageView);
        ContentFetchTask task = new ContentFetchTask(this, url, handler);
        new Thread(task).start();
    }
}
