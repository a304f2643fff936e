/*
 * Shows a horizontal row of fixed-size image cells followed by a "+" cell, and keeps the image
 * addresses in a list that mirrors the cell order. addImage builds a cell holding an ImageView and
 * a "×" label, and hands it to the loader if one is set. Clicks on the image, the "×" and the "+"
 * only report to the listener, so the caller must call removeImage itself to drop a cell.
 * setImageUrl does the same as addImage.
 */
package com.aldafen.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片框：一排图片（每张可点开、可删除）和一个添加按钮。图片由 OnlineImageLoader 按地址加载，点击交给 OnImageClickListener。
 * Callers add an image under two names: addImage / setImageUrl.
 */
public class ImageBox extends LinearLayout {

    public interface OnlineImageLoader {
        void onLoadImage(ImageView imageView, String url);
    }

    public interface OnImageClickListener {
        /** label 为图片框的标记（tag） */
        void onImageClicked(int index, String url, String label, int requirement, ImageView imageView);

        void onImageDeleted(int index, String url, String label, int requirement);

        void onAddClicked();
    }

    /**
     * Entry i is the address of child i of cells; addImage and removeImage change both together to
     * keep that pairing.
     */
    private final List<String> images = new ArrayList<>();
    private final LinearLayout cells;
    private final TextView addView;
    private OnlineImageLoader loader;
    private OnImageClickListener listener;

    public ImageBox(Context context) {
        this(context, null);
    }

    public ImageBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        cells = new LinearLayout(context);
        cells.setOrientation(HORIZONTAL);
        addView(cells);
        addView = new TextView(context);
        addView.setText("+");
        addView.setTextSize(28);
        addView.setGravity(Gravity.CENTER);
        addView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        addView.setContentDescription("添加图片");
        addView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAddClicked();
            }
        });
        // Added after cells, so image cells, which go into cells, always appear before the add
        // button.
        addView(addView, new LayoutParams(cellSize(), cellSize()));
    }

    private int cellSize() {
        // 64 dp converted to pixels, e.g. 128 px at density 2.
        return (int) (64 * getResources().getDisplayMetrics().density);
    }

    private String label() {
        Object tag = getTag();
        // Passed as the label argument of every listener call; it is empty when no tag is set.
        return tag == null ? "" : tag.toString();
    }

    public void addImage(String url) {
        images.add(url);
        FrameLayout cell = new FrameLayout(getContext());
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setContentDescription(url);
        cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView delete = new TextView(getContext());
        delete.setText("×");
        delete.setTextColor(Color.RED);
        delete.setContentDescription("删除图片");
        cell.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        imageView.setOnClickListener(v -> {
            // The index is looked up at click time rather than captured, so it stays right after
            // earlier cells are removed. A result of -1 means the cell is no longer in the row.
            int index = cells.indexOfChild(cell);
            if (listener != null && index >= 0) {
                // From this view the requirement argument is always 0.
                listener.onImageClicked(index, images.get(index), label(), 0, imageView);
            }
        });
        delete.setOnClickListener(v -> {
            int index = cells.indexOfChild(cell);
            if (listener != null && index >= 0) {
                // The cell stays in place; only removeImage takes it and its address out.
                listener.onImageDeleted(index, images.get(index), label(), 0);
            }
        });
        LayoutParams params = new LayoutParams(cellSize(), cellSize());
        params.rightMargin = (int) (4 * getResources().getDisplayMetrics().density);
        cells.addView(cell, params);
        if (loader != null) {
            loader.onLoadImage(imageView, url);
        }
    }

    public void setImageUrl(String url) {
        addImage(url);
    }

    public void removeImage(int index) {
        if (index >= 0 && index < images.size()) {
            // Out-of-range indexes are ignored.
            images.remove(index);
            cells.removeViewAt(index);
        }
    }

    public List<String> getAllImages() {
        // Returns a copy, so changing it does not affect the row.
        return new ArrayList<>(images);
    }

    /** 设置后，已有的和之后加入的图片都用它加载 */
    public void setOnlineImageLoader(OnlineImageLoader loader) {
        this.loader = loader;
        for (int i = 0; i < cells.getChildCount(); i++) {
            // Relies on addImage having put the ImageView as child 0 of each cell.
            ImageView imageView = (ImageView) ((FrameLayout) cells.getChildAt(i)).getChildAt(0);
            loader.onLoadImage(imageView, images.get(i));
        }
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }
}
