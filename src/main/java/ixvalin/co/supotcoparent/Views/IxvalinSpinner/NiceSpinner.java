/*
 * Shows the chosen entry of a list as its own text, and lets a modal popup list below the view
 * change that choice. attachDataSource copies the items into the single list the adapter reads,
 * then selects index 0. A click on a popup row goes through select as well, which stores the index
 * and sets the text. A tap on the view opens the popup only when there are items.
 */
package ixvalin.co.supotcoparent.Views.IxvalinSpinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the selected entry of the attached list; a tap opens the list in a popup below it, and
 * picking an entry selects it. The first entry is selected when a list is attached.
 */
public class NiceSpinner extends TextView {

    /**
     * The only list the adapter reads. It is filled in place and never replaced, so the adapter
     * always sees the current entries.
     */
    private final List<Object> mItems = new ArrayList<>();
    private final ArrayAdapter<Object> mAdapter;
    private final ListPopupWindow mPopup;
    /**
     * Index into mItems of the shown entry. It is 0 before any list is attached, and also after an
     * empty list is attached.
     */
    private int mSelectedIndex;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, mItems);
        mPopup = new ListPopupWindow(context);
        mPopup.setAnchorView(this);
        // A modal popup receives all touch and key input while it is showing.
        mPopup.setModal(true);
        mPopup.setAdapter(mAdapter);
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
                mPopup.dismiss();
            }
        });
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list would open an empty popup, so taps do nothing until items are
                // attached.
                if (!mItems.isEmpty()) {
                    mPopup.show();
                }
            }
        });
    }

    public <T> void attachDataSource(List<T> items) {
        mItems.clear();
        // The elements are copied, so later changes to the caller's list are not seen until that
        // list is attached again.
        mItems.addAll(items);
        // The adapter wraps mItems directly, so it only has to be told that the contents changed.
        mAdapter.notifyDataSetChanged();
        select(0);
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    private void select(int index) {
        mSelectedIndex = index;
        // For an empty list, index 0 is stored and the text is cleared without reading any item.
        // Otherwise the index must lie inside mItems, or get throws.
        setText(mItems.isEmpty() ? "" : String.valueOf(mItems.get(index)));
    }
}
