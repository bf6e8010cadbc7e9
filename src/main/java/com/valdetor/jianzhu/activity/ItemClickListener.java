/*
 * Click handler that plays the trial video at a fixed position in a list of TitledLink items
 * through AuditionLauncher.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

import app.util.AuditionLauncher;

import com.valdetor.jianzhu.model.TitledLink;

import java.util.List;

class ItemClickListener implements View.OnClickListener {
    final BuyClassDetial activity;
    private final List items;
    private final int position;

    ItemClickListener(BuyClassDetial activity, List items, int position) {
        this.activity = activity;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onClick(View button) {
        // The index is fixed when the listener is created. Elements must be TitledLink, and the
        // list must still hold that position when the click happens.
        AuditionLauncher.playVideo(((TitledLink) this.items.get(this.position)).getUrl(), this.activity);
    }
}
