/*
 * Fragment showing one image, loaded by Glide from the URL in its arguments and scaled to fit. The
 * URL travels in the Bundle under "image_url", so onCreateView only works on instances made by
 * newInstance. The app's default drawable shows while loading and stays if loading fails.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prirenia.bgl_2021.R;

/**
 * One page of a match's image slider.
 */
public class SliderFragment extends Fragment {

    /**
     * An instance method, so a caller needs an existing SliderFragment to create another one.
     */
    public Fragment newInstance(String imageUrl) {
        SliderFragment fragment = new SliderFragment();
        Bundle args = new Bundle();
        args.putString("image_url", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(getActivity());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // getArguments() must have been set by newInstance; DiskCacheStrategy.ALL keeps both the
        // downloaded data and the decoded image on disk.
        Glide.with(this).load(getArguments().getString("image_url"))
                .placeholder(R.drawable.default_).error(R.drawable.default_)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
        return image;
    }
}
