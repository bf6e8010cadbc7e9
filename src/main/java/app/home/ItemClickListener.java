package app.home;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	
	final SmallClassPanel.SmallClassAdapter holder;
	private final int position;
	
	ItemClickListener(SmallClassPanel.SmallClassAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// The item is read at click time, not bind time, so holder.items must still hold an entry
		// at position.
		SmallClassPanel.access$2200(holder.this$0, holder.items.get(position).getName(),
				holder.items.get(position).getId());
	}
	
}
