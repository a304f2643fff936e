/*
 * Acts as a short-lived step that resolves a service news id into a web page. init sends the
 * serviceId injected from the "id" extra to ServiceNewsDetailPresenter. When the detail arrives,
 * loadSuccess opens the /KnowledgeCenter/WebViewActivity route with the item's title and url, then
 * finishes this activity. If the request fails, no callback arrives and the screen stays open,
 * showing only its header.
 */
package com.aldafen.messagecenter.ui.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.widget.HeaderBar;
import com.aldafen.messagecenter.R;
import com.aldafen.messagecenter.bean.ServiceNewsDeatilBean;
import com.aldafen.messagecenter.presenter.ServiceNewsDetailPresenter;
import com.aldafen.messagecenter.v.IServiceNewsDetailView;

@Route(path = "/MessageCenter/ServiceDetailActivity")
@CreatePresenter(presenter = ServiceNewsDetailPresenter.class)
public class ServiceDetailActivity extends BaseMvpActivity implements IServiceNewsDetailView {
    @PresenterVariable
    private ServiceNewsDetailPresenter mServiceNewsDetailPresenter;
    /**
     * Filled from the "id" extra before init reads it.
     */
    @Autowired(name = "id")
    public String serviceId;

    private HeaderBar mHeaderBar;

    @Override
    protected int getContentView() {
        return R.layout.activity_service_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        // The header is looked up before the request starts, because loadSuccess writes the title
        // into it.
        mHeaderBar = (HeaderBar) findViewById(R.id.head);
        mServiceNewsDetailPresenter.loadServiceNewsDetail(serviceId);
    }

    @Override
    public void loadSuccess(ServiceNewsDeatilBean.ContentBean contentBean) {
        // The title is set even though the activity finishes a few lines later; the same title is
        // passed on to the web page.
        mHeaderBar.setTitle(contentBean.getTitle());
        ARouter.getInstance().build("/KnowledgeCenter/WebViewActivity")
                .withString("title", contentBean.getTitle())
                .withString("url", contentBean.getUrl())
                .navigation();
        // Finishing after navigation means Back from the web page skips this screen.
        finish();
    }
}
