/*
 * Supplies the tiles of an icon grid: position i pairs drawable mThumbIds[i] with label
 * mTexts[i], and getView either inflates icon_grid_item or reuses a recycled view before
 * filling its text and image.
 */
package com.belvovo.schooliven.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovo.schooliven.R;

public class IconAdapter extends BaseAdapter {
    private Context mContext;

    public IconAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
        // Size comes from the icon array alone, so both arrays must stay the same length; a
        // shorter label array would make getView throw ArrayIndexOutOfBoundsException.
        return mThumbIds.length;
    }

    public Object getItem(int position) {
        // No item object or id is offered, so a click handler has only the position to tell which
        // tile was chosen.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View gridView;
        LayoutInflater li;
        if (convertView == null) {

            li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the grid itself adds the returned view.
            gridView = li.inflate(R.layout.icon_grid_item,parent,false);
        } else {
            gridView = convertView;
        }
        // Both views are refilled on every call, since a recycled view still shows an earlier
        // position's label and icon.
        TextView tv= gridView.findViewById(R.id.icon_text);
        tv.setText(mTexts[position]);
        ImageView imageView = gridView.findViewById(R.id.icon_image);
        imageView.setPadding(8, 8, 8, 8);
        imageView.setImageResource(mThumbIds[position]);
        return gridView;
    }

    // references to our images
    private Integer[] mThumbIds = {
            R.drawable.icon_chatbot, R.drawable.icon_calendar,
            R.drawable.icon_progress_report, R.drawable.icon_routes,
            R.drawable.icon_timetable, R.drawable.icon_attendance,
            R.drawable.icon_diary, R.drawable.icon_teacher,
            R.drawable.exam_schedule, R.drawable.icon_contactus,
            R.drawable.icon_holiday_calendar, R.drawable.icon_invoice,
            R.drawable.icons_photogallery, R.drawable.icon_cctv_cam,
            R.drawable.icon_gps_tracking
    };

    private String[] mTexts = {
            "Chat",
            "Notices", "Results", "Routes", "TimeTable", "Attendance",
            "Homework","Teacher",
            "Exam Schedule",
            "Contact Us",
            "Holidays",
            "Invoices",
            "Photogallery",
            "LiveStreaming",
            "GPS"
    };
}
