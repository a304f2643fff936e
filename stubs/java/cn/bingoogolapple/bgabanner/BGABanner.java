/* Stand-in for BGABanner (not served by any registry): only the members this app calls, over an androidx ViewPager. */
package cn.bingoogolapple.bgabanner;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A ViewPager with one ImageView per item and a tip line under it. Remote items are drawn by the
 * adapter's fillBannerItem (data and adapter may come in either order); local items show the
 * given drawables. The guide's enter view shows on the last page only, the skip view elsewhere.
 */
public class BGABanner extends FrameLayout {

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }

    private final ViewPager pager;
    private final TextView tipView;
    private final List<ImageView> itemViews = new ArrayList<>();
    private List<?> models = Collections.emptyList();
    private List<String> tips;
    private boolean local;
    private Adapter adapter;
    private View enterView;
    private View skipView;

    /**
     * The attrs are only passed to FrameLayout. The library's own banner attributes, such as
     * auto-play and indicator points, are ignored in this stub, unlike BGABanner, which reads
     * them.
     */
    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(new ItemPagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePageState();
            }
        });
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(0x66000000);
        tipView.setVisibility(GONE);
        addView(tipView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setAdapter(Adapter<? extends View, ?> adapter) {
        this.adapter = adapter;
        fillItems();
    }

    /** One page per model, drawn by the adapter; tips (may be null) give each page's caption. */
    public void setData(List<?> models, List<String> tips) {
        this.local = false;
        this.models = models == null ? Collections.emptyList() : new ArrayList<>(models);
        this.tips = tips == null ? null : new ArrayList<>(tips);
        rebuildItems();
        fillItems();
        refreshPager();
    }

    /** One page per drawable resource, decoded within the given size bounds. */
    public void setData(BGALocalImageSize localImageSize, ImageView.ScaleType scaleType, int... resIds) {
        this.local = true;
        List<Integer> ids = new ArrayList<>();
        for (int resId : resIds) {
            ids.add(resId);
        }
        this.models = ids;
        this.tips = null;
        rebuildItems();
        for (int i = 0; i < itemViews.size(); i++) {
            ImageView imageView = itemViews.get(i);
            if (scaleType != null) {
                imageView.setScaleType(scaleType);
            }
            Bitmap bitmap = localImageSize == null ? null : localImageSize.decode(getResources(), resIds[i]);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(resIds[i]);
            }
        }
        refreshPager();
    }

    public void setEnterSkipViewIdAndDelegate(int enterResId, int skipResId, GuideDelegate delegate) {
        enterView = findInScreen(enterResId);
        skipView = findInScreen(skipResId);
        OnClickListener click = v -> {
            if (delegate != null) {
                delegate.onClickEnterOrSkip();
            }
        };
        if (enterView != null) {
            enterView.setOnClickListener(click);
        }
        if (skipView != null) {
            skipView.setOnClickListener(click);
        }
        updatePageState();
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    private View findInScreen(int id) {
        if (id == 0) {
            return null;
        }
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        View found = context instanceof Activity ? ((Activity) context).findViewById(id) : null;
        return found != null ? found : getRootView().findViewById(id);
    }

    private void rebuildItems() {
        itemViews.clear();
        for (int i = 0; i < models.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemViews.add(imageView);
        }
    }

    @SuppressWarnings("unchecked")
    private void fillItems() {
        if (adapter == null || local) {
            return;
        }
        for (int i = 0; i < itemViews.size(); i++) {
            adapter.fillBannerItem(this, itemViews.get(i), models.get(i), i);
        }
    }

    private void refreshPager() {
        pager.getAdapter().notifyDataSetChanged();
        if (pager.getCurrentItem() >= itemViews.size()) {
            pager.setCurrentItem(0, false);
        }
        updatePageState();
    }

    private void updatePageState() {
        int position = pager.getCurrentItem();
        if (tips != null && position < tips.size() && tips.get(position) != null) {
            tipView.setText(tips.get(position));
            tipView.setVisibility(VISIBLE);
        } else {
            tipView.setVisibility(GONE);
        }
        boolean last = !itemViews.isEmpty() && position == itemViews.size() - 1;
        if (enterView != null) {
            enterView.setVisibility(last ? VISIBLE : GONE);
        }
        if (skipView != null) {
            skipView.setVisibility(last ? GONE : VISIBLE);
        }
    }

    /**
     * There is exactly one page per item and no looping. In the library, the banner can cycle its
     * pages endlessly and switch them by itself when auto-play is on.
     */
    private class ItemPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return itemViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = itemViews.get(position);
            if (imageView.getParent() != null) {
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            int index = itemViews.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }
    }
}
