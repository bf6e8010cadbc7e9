/*
 * Handles a click on one entry: it reads the adapter's item at the stored position and passes its
 * name and id to the panel's startMoreActivity.
 */
package app.home;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	
	final SmallClassPanel.ClassGroupAdapter holder;
	private final int position;
	
	ItemClickListener(SmallClassPanel.ClassGroupAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		holder.panel.startMoreActivity(holder.items.get(position).getName(),
				holder.items.get(position).getId());
	}
	
}
