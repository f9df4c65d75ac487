/*
 * Builds one photo page from its arguments. The image comes from ImageLoader, at once when cached
 * or later through a PhotoViewTagTarget, and the title and caption go into a SlidingPanel.
 * newInstance stores the path, title, caption and caption state in the arguments and also sets the
 * loader and caption state on fields; onCreate refills those fields when the framework recreates
 * the page. setCaptionVisible can be called before or after the view exists.
 */
package com.mivorio.dev660614.app726527;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * One page of the photo screen: the full photo, with its title and caption in a SlidingPanel at
 * the bottom.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private ImageLoader imageLoader;
    private boolean captionsVisible;
    private SlidingPanel captionPanel;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // These fields are not kept across recreation; onCreate refills them from the arguments
        // and the singleton loader.
        fragment.captionsVisible = captionsVisible;
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (imageLoader == null) {
            // A page restored by the pager is created without newInstance.
            imageLoader = ImageLoader.getInstance(getActivity());
            // The argument holds the value passed to newInstance, so a restored page starts from
            // that value.
            captionsVisible = getArguments().getBoolean(ARG_CAPTIONS_VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        String path = args.getString(ARG_PATH);

        PhotoView photo = view.findViewById(R.id.photo);
        // The tag holds the path while a load is pending and is cleared when the cached drawable
        // is set at once.
        photo.setTag(path);
        BitmapDrawable result = imageLoader.loadDrawable(path, new PhotoViewTagTarget(photo, path));
        if (result != null) {
            photo.setImageDrawable(result);
            photo.setTag(null);
        }
        // Registers the photo so a long press opens the activity's context menu.
        getActivity().registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setBackgroundDrawable(PlaceholderDrawables.getPlaceholder());
        // Uses no animation, so the page opens already in its caption state.
        captionPanel.setExpanded(captionsVisible, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the panel reference keeps setCaptionVisible from touching a destroyed view.
        captionPanel = null;
    }

    /** Shows or hides the caption panel; before the view exists the state is kept for it. */
    public void setCaptionVisible(boolean visible, boolean animate) {
        captionsVisible = visible;
        if (captionPanel != null) {
            captionPanel.setExpanded(visible, animate);
        }
    }
}
