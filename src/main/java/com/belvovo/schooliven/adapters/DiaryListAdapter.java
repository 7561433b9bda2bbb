/*
 * Feeds a list view with fixed diary strings taken from DummyData at construction, inflating
 * diary_list_item rows or reusing recycled ones supplied by the list.
 */
package com.belvovo.schooliven.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvovo.schooliven.R;
import com.belvovo.schooliven.data.DummyData;

public class DiaryListAdapter extends BaseAdapter {
    private DummyData dummyData;
    public String[] values;
    private Context mContext;

    public DiaryListAdapter(Context context) {
        dummyData = new DummyData();
        // values is public, so assigning a new array changes what getCount and getView read from
        // then on.
        values = dummyData.getDiaryEntries();
        mContext = context;
    }

    @Override
    public int getCount() {
        return values.length;
    }

    /**
     * getItem always returns null and getItemId always 0, so callers must index values directly by
     * position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View row, ViewGroup viewGroup) {
        View rowView;
        if (row == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so layout parameters on the row's root element are not
            // applied.
            rowView = layoutInflater.inflate(R.layout.diary_list_item, null);
        } else {
            rowView = row;
        }
        // bind on every call so recycled rows show the entry for this position
        TextView diaryText = rowView.findViewById(R.id.diary_text);
        diaryText.setText(values[i]);
        return rowView;
    }
}
