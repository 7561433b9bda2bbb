/*
 * Binds an album's Photos to thumbnail cells and loads each image with Glide, using the disk-cache
 * options from Utils. Its ClickListener and RecyclerTouchListener add nothing to those of
 * PhotoAlbumsAdapter; they give the photo grid the same tap and long-press handling under this
 * adapter's name.
 */
package com.belvovo.schooliven.photogallery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belvovo.schooliven.R;
import com.belvovo.schooliven.adapters.PhotoAlbumsAdapter;
import com.belvovo.schooliven.domain.Photos;
import com.belvovo.schooliven.utility.Utils;

import java.util.List;

/**
 * Thumbnails of an album's photos.
 */
public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.PhotoViewHolder> {

    private Context mContext;
    private List<Photos> photos;

    public PhotosAdapter(Context mContext, List<Photos> photos) {
        this.mContext = mContext;
        this.photos = photos;
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        PhotoViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.photo_thumbnail);
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_thumbnail, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // The image address itself is loaded into the thumbnail view, not a separate thumbnail
        // address.
        Glide.with(mContext).load(photos.get(position).getElementUrl()).apply(Utils.getDiskCacheRequestOptions()).into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        // The size is read directly, so the list passed to the constructor must not be null.
        return photos.size();
    }

    public interface ClickListener extends PhotoAlbumsAdapter.ClickListener {
    }

    public static class RecyclerTouchListener extends PhotoAlbumsAdapter.RecyclerTouchListener {

        public RecyclerTouchListener(Context context, RecyclerView recyclerView, ClickListener clickListener) {
            super(context, recyclerView, clickListener);
        }
    }
}
