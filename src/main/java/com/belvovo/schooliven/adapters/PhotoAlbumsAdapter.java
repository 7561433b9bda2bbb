/*
 * Binds a list of PhotoAlbums to album cards in a RecyclerView and loads each thumbnail with
 * Glide, using the disk-cache options from Utils. RecyclerTouchListener is attached to the
 * RecyclerView separately. It feeds touches to a GestureDetector and reports taps and long presses
 * to a ClickListener, along with the adapter position of the child under the finger. The adapter
 * keeps the list it is given rather than a copy.
 */
package com.belvovo.schooliven.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvovo.schooliven.R;
import com.belvovo.schooliven.domain.PhotoAlbums;
import com.belvovo.schooliven.utility.Utils;

import java.util.List;

/**
 * Album cards of the photo gallery: thumbnail, name and number of photos.
 */
public class PhotoAlbumsAdapter extends RecyclerView.Adapter<PhotoAlbumsAdapter.AlbumViewHolder> {

    private Context mContext;
    private List<PhotoAlbums> albumList;

    public PhotoAlbumsAdapter(Context mContext, List<PhotoAlbums> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        TextView title, count;
        ImageView thumbnail;

        AlbumViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.album_title);
            count = view.findViewById(R.id.album_count);
            thumbnail = view.findViewById(R.id.album_thumbnail);
        }
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.album_card, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        PhotoAlbums album = albumList.get(position);
        holder.title.setText(album.getName());
        // The album's total image count is passed as the format argument of the photo_count
        // string.
        holder.count.setText(mContext.getResources().getString(R.string.photo_count, album.getTotalNbImages()));
        Glide.with(mContext).load(album.getTnUrl()).apply(Utils.getDiskCacheRequestOptions()).into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no cards instead of failing before the
        // albums arrive.
        return albumList == null ? 0 : albumList.size();
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns taps and long presses on the list's items into ClickListener calls with the item's
     * position.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector's onTouchEvent report the tap on
                    // finger-up, which onInterceptTouchEvent turns into onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The long press comes from the detector's own timer, not from the return
                    // value in onInterceptTouchEvent, so it looks up the child under the press
                    // itself. When there is no child or no listener, nothing is reported.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The detector is fed an event only when a child is under it and a listener is set,
            // because of the short-circuit. It returns true only for a completed single tap.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Always returns false, so the RecyclerView still scrolls and its items still receive
            // the touch.
            return false;
        }

        /**
         * Never called, since no event is ever intercepted.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
