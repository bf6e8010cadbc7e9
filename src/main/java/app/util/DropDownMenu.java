/*
 * Shows a list of strings in a popup under an anchor view, with the row at selectedIndex
 * highlighted. The inner MenuAdapter reads the outer items list and selectedIndex each time it
 * builds a row. A click reports the position to the SelectListener, moves the highlight and closes
 * the popup. Add items before calling show, because neither add method notifies the adapter.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;

import java.util.ArrayList;

public class DropDownMenu implements AdapterView.OnItemClickListener
{
    private PopupWindow popupWindow;
    private SelectListener listener;
    private Context context;
    private ListView listView;
    private ArrayList<String> items;
    /**
     * Position of the highlighted row. A value that matches no position, such as -1, highlights
     * nothing.
     */
    private int selectedIndex;

    public DropDownMenu(Context context, int backgroundResId, int selectedIndex)
    {
        this.context = context;
        this.selectedIndex = selectedIndex;
        items = new ArrayList<String>();

        RelativeLayout contentContainer = new RelativeLayout(context);
        contentContainer.setBackgroundResource(backgroundResId);

        listView = new ListView(context);
        // Adds 3 dp of vertical padding above and below the list inside the background container.
        listView.setPadding(0, ConvertUtils.dpToPx(context, 3), 0,
                ConvertUtils.dpToPx(context, 3));
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        contentContainer.addView(listView, lp1);

        listView.setAdapter(new MenuAdapter());
        listView.setOnItemClickListener(this);

        // Width comes from the popmenu_width dimension; height wraps the list.
        popupWindow = new PopupWindow(contentContainer,
                context.getResources().getDimensionPixelSize(R.dimen.popmenu_width),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable is set so the window can react to outside touches once
        // show enables them.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // The selection only changes when a listener is set. Without one, a click just closes the
        // menu and leaves the highlight where it was.
        if (listener != null)
        {
            listener.onSelected(position);
            this.selectedIndex = position;
            // The next time rows are built, getView highlights the newly stored position.
            listView.invalidate();
        }
        dismiss();
    }

    public void setOnSelectListener(SelectListener listener)
    {
        this.listener = listener;
    }

    public void addItems(String[] items)
    {
        // Duplicates are kept; a null array throws when the loop starts.
        for (String s : items)
            this.items.add(s);
    }

    public void addItem(String item)
    {
        items.add(item);
    }

    public void show(View anchor)
    {
        // The popup appears directly below the anchor, with no horizontal shift and a vertical
        // offset from popmenu_yoff.
        popupWindow.showAsDropDown(anchor, 0,
                context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
        // Focus and outside-touch are set after the window is already showing, so update() is
        // needed to apply them.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void dismiss()
    {
        popupWindow.dismiss();
    }

    private final class MenuAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return items.get(position);
        }

        @Override
        public long getItemId(int id)
        {
            // The item id is simply the row position.
            return id;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent)
        {
            // A new row is built on every call and convertView is not reused, so the highlight
            // always reflects the current selectedIndex.
            RelativeLayout rel = new RelativeLayout(context);

            TextView contentText = new TextView(context);
            contentText.setTextSize(16);
            contentText.setText(items.get(position));
            contentText.setTextColor(Color.WHITE);
            contentText.setTag(position);

            // Semi-transparent ARGB color, with alpha 0x80, marking the selected row.
            if (selectedIndex == position)
                rel.setBackgroundColor(0x8033b5e5);
            
            
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            rel.addView(contentText, lp);
            // Each row is at least 26 dp tall, whatever the text size.
            rel.setMinimumHeight(ConvertUtils.dpToPx(context, 26));

            return rel;
        }
    }

    /**
     * Called with the position of the clicked row, before the menu closes.
     */
    public interface SelectListener
    {
        void onSelected(int index);
    }
}
