/*
 * Shows one announcement: its title in the header bar, its HTML body in a WebView, an optional
 * square image, and a three-column grid of attachments. The id arrives in announcementId from the
 * "id" intent extra. init passes that id to AnnouncementDetailPresenter, whose reply fills every
 * view through showContent. Glide image loading is paused and resumed with the activity's onPause
 * and onResume.
 */
package com.aldafen.messagecenter.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.utils.ScreenUtils;
import com.aldafen.library.widget.HeaderBar;
import com.aldafen.messagecenter.R;
import com.aldafen.messagecenter.adapter.AnnexAdapter;
import com.aldafen.messagecenter.bean.AnnouncementDetailBean;
import com.aldafen.messagecenter.presenter.AnnouncementDetailPresenter;
import com.aldafen.messagecenter.v.IAnnouncementDetailView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Route(path = "/MessageCenter/AnnouncementDetailActivity")
@CreatePresenter(presenter = AnnouncementDetailPresenter.class)
public class AnnouncementDetailActivity extends BaseMvpActivity implements IAnnouncementDetailView {
    @PresenterVariable
    private AnnouncementDetailPresenter mAnnouncementDetailPresenter;
    /**
     * Set from the "id" extra before init uses it. If the extra is absent it stays null, and a
     * null id is then put into the request JSON.
     */
    @Autowired(name = "id")
    public String announcementId;

    private HeaderBar mHead;
    private WebView mWebView;
    private ImageView mIvImage;
    private RecyclerView recyclerView;
    private AnnexAdapter mAnnexAdapter;
    /**
     * Attachment entries. This list is shared with AnnexAdapter and refilled in place by
     * showContent.
     */
    private List<String> mdatas = new ArrayList<>();

    /**
     * Wraps a body fragment in a full page whose viewport matches the device width, with images
     * capped at 100% width. For a body of "<p>Hi</p>" the result is
     * <html><head>…</head><body><p>Hi</p></body></html>.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto!important;}</style>" +
                "</head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    private void initView() {

        mHead = (HeaderBar) findViewById(R.id.head);
        mWebView = (WebView) findViewById(R.id.webView);
        mIvImage = (ImageView) findViewById(R.id.ivImage);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Attachments are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        mAnnexAdapter = new AnnexAdapter(this, mdatas, R.layout.item_annex);
        recyclerView.setAdapter(mAnnexAdapter);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_announcement_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        showTab(3);
        getBottomView().setVisibility(View.VISIBLE);

        initView();
        // Views are built first, because showContent writes to the header, WebView, image and
        // adapter created in initView.
        mAnnouncementDetailPresenter.loadAnnouncementDetail(announcementId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Image requests stop while the screen is in the background and start again in onResume.
        Glide.with(this).pauseRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
    }

    @Override
    public void showContent(AnnouncementDetailBean.ContentBean contentBean) {
        mHead.setTitle(contentBean.getTitle());
        // With a null base URL and utf-8, the wrapped HTML string is rendered as text/html content
        // rather than loaded from a network address.
        mWebView.loadDataWithBaseURL(null, getHtmlData(contentBean.getContent()), "text/html", "utf-8", null);
        String imageUrl = contentBean.getImage();
        if (TextUtils.isEmpty(imageUrl)) {
            mIvImage.setVisibility(View.GONE);
        } else {
            mIvImage.setVisibility(View.VISIBLE);
            // The image is sized as a square with the screen's width as its side; on a
            // 1080-pixel-wide screen it is loaded at 1080×1080 and center-cropped.
            int width = ScreenUtils.getScreenWidth(AnnouncementDetailActivity.this);
            int height = width;
            // The reply arrives asynchronously, possibly after the activity has been destroyed,
            // and Glide refuses to start a load for a destroyed activity.
            if (!isDestroyed()) {
                RequestBuilder<Drawable> builder = Glide.with(AnnouncementDetailActivity.this).load(imageUrl);
                builder.override(width, height)
                        .centerCrop()
                        .placeholder(R.drawable.default_icon)
                        .error(R.drawable.default_icon)
                        .into(mIvImage);
            }
        }
        String fj = contentBean.getFj();
        // When fj is empty, the attachment list is left as it was.
        if (!TextUtils.isEmpty(fj)) {
            if (mdatas.size() > 0) {
                mdatas.clear();
            }

            // fj is a comma-separated list; "a.jpg,b.jpg" gives two entries. split drops trailing
            // empty strings, so "a.jpg," yields a single entry.
            String[] mImages = fj.split(",");
            mdatas.addAll(Arrays.asList(mImages));
            mAnnexAdapter.notifyDataSetChanged();
        }
    }

}
