/*
 * Click listener for a subject row's header. It opens GetMoreActivity through the panel's
 * startMoreActivity, passing the name and id of the subject at the captured position.
 */
package app.home;

import android.view.View;

class ShopItemClickListener implements View.OnClickListener{
	final ShopScanPanel.ShopScanAdapter adapter;
	private final int position;
	 
	ShopItemClickListener(ShopScanPanel.ShopScanAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
		
	}
	@Override
	public void onClick(View v) {
		// Items are read at click time, so if the list has been replaced, the position indexes the
		// new list.
		adapter.panel.startMoreActivity(adapter.items.get(position).getName(), adapter.items.get(position).getId());
	}
}
