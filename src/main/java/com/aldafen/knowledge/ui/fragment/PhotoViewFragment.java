/*
 * Shows one picture per page: newInstance stores the address in the arguments bundle, and
 * onCreateView builds an HDImageView that fills the page from it.
 */
package com.aldafen.knowledge.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import xyz.zpayh.hdimage.HDImageView;

/**
 * One page of PhotoViewerActivity: the picture at the "url" argument, full size in an HDImageView.
 */
public class PhotoViewFragment extends Fragment {

    private static final String ARG_URL = "url";

    /**
     * Passing the address through arguments rather than a field lets it survive when the system
     * recreates the fragment.
     */
    public static PhotoViewFragment newInstance(String url) {
        PhotoViewFragment fragment = new PhotoViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        HDImageView imageView = new HDImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Without arguments the view is given null instead of reading a missing bundle.
        imageView.setImageURI(getArguments() != null ? getArguments().getString(ARG_URL) : null);
        return imageView;
    }
}
