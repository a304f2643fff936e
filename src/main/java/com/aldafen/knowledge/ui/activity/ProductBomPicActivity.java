/*
 * Shows pictures in a swipeable pager, one page per string in the serializable list extra "data".
 * Each page inflates vp_img and loads its string with Glide, and a label shows the selected page
 * as "n/total". Glide requests pause and resume with the activity's foreground state.
 */
package com.aldafen.knowledge.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.leaf.library.StatusBarUtil;
import com.aldafen.knowledge.R;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.widget.ResizableImageView;

import java.util.ArrayList;
import java.util.List;

public class ProductBomPicActivity extends BaseMvpActivity {
    /**
     * view pager adapter 的数据源
     */
    private List<String> picUrls;

    private RelativeLayout contentLayout;
    private ViewPager picViewPager;
    private TextView pageText;

    @Override
    protected int getContentView() {
        return R.layout.activity_bom_pic;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        // initView must run first, because initData writes pageText and sets the adapter on
        // picViewPager.
        initView();
        initData();
    }

    private void initData() {
        picUrls = new ArrayList<>();
        Intent intent=getIntent();
        if (intent.hasExtra("data")){
            // The extra is cast unchecked to a List of String. Without the extra, the list stays
            // empty, the label is left unset and the pager shows no pages.
            picUrls= (List<String>) intent.getSerializableExtra("data");
        }
        if (picUrls.size()>0){
            // Three pictures start the label at "1/3".
            pageText.setText("1/"+picUrls.size());
        }
        picViewPager.setAdapter(new MyAdapter());
        picViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The int addition runs before the string joins: position 0 of 3 gives 1 and then
                // "1/3".
                pageText.setText(position+1+"/"+picUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView() {
        contentLayout = findViewById(R.id.rl_content_pic);
        StatusBarUtil.a(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        picViewPager = findViewById(R.id.vierpager);
        pageText = findViewById(R.id.tv_page);
    }

    /**
     * Reads picUrls on every call, so the page count and each image follow that field.
     */
    class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return picUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page key is the inflated view itself, as returned by instantiateItem.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this page.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final View itemView = View.inflate(ProductBomPicActivity.this, R.layout.vp_img, null);
            ResizableImageView imageView = itemView.findViewById(R.id.riv);
            // When the activity is already destroyed the image load is skipped, but the empty page
            // is still added.
            if (!ProductBomPicActivity.this.isDestroyed()) {
                Glide.with(ProductBomPicActivity.this)
                        .load(picUrls.get(position))
                        .placeholder(R.drawable.default_icon)
                        .error(R.drawable.default_icon)
                        .into(imageView);
            }
            // The same view is added and returned, because isViewFromObject matches pages by
            // identity.
            container.addView(itemView);
            return itemView;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Image loads are paused while the activity is not in the foreground.
        Glide.with(this).pauseRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paused image loads resume when the activity returns to the foreground.
        Glide.with(this).resumeRequests();
    }
}
