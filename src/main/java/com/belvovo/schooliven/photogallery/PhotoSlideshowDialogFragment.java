/*
 * Reads the photo list and the start index from its arguments, which the caller sets under
 * "images" and "position" before showing it. A ViewPager adapter makes one ImageView per page and
 * loads the photo into it with Glide. A page change listener, plus one direct call, keeps the
 * count and title labels in step with the visible page. The images field is shared by the adapter
 * and showInfo.
 */
package com.belvovo.schooliven.photogallery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvovo.schooliven.R;
import com.belvovo.schooliven.domain.Photos;
import com.belvovo.schooliven.utility.Utils;

import java.util.List;

/**
 * Full-screen pages through an album's photos ("images"), opened at "position", with each photo's
 * name and place in the album.
 */
public class PhotoSlideshowDialogFragment extends DialogFragment {

    private List<Photos> images;
    private TextView countLabel, titleLabel;

    public static PhotoSlideshowDialogFragment newInstance() {
        return new PhotoSlideshowDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a full-screen black theme with no title bar, set in onCreate so it applies before
        // the dialog is made.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_slider, container, false);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        countLabel = view.findViewById(R.id.lbl_count);
        titleLabel = view.findViewById(R.id.lbl_title);

        // The list comes back as a plain Serializable, hence the unchecked cast; whatever was
        // stored under "images" has to be a List of Photos.
        images = (List<Photos>) getArguments().getSerializable("images");
        int position = getArguments().getInt("position");

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                // Glide is tied to this fragment, so loads follow the fragment's lifecycle.
                Glide.with(PhotoSlideshowDialogFragment.this).load(images.get(position).getElementUrl())
                        .apply(Utils.getDiskCacheRequestOptions()).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key is the ImageView itself, which is what instantiateItem returns.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the discarded view keeps only the pages the pager still holds in the
                // container.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showInfo(position);
            }
        });
        // false jumps to the page without a scroll animation. At position 0 no page change fires,
        // so showInfo is also called directly below.
        viewPager.setCurrentItem(position, false);
        showInfo(position);
        return view;
    }

    private void showInfo(int position) {
        // The position is zero-based, so the third photo of ten is shown with the arguments 3 and
        // 10 in slide_count.
        countLabel.setText(getString(R.string.slide_count, position + 1, images.size()));
        titleLabel.setText(images.get(position).getName());
    }
}
