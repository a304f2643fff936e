/*
 * Shows the intro for one exam and decides where its start button leads. The launching route must
 * supply bean, title and score, which are injected before init runs, because init reads bean's
 * name at once and hands bean to the presenter's loadExamIntro. refreshView fills in the target
 * and description text. It then picks the button's label and click target from the title string
 * and the loaded flags. showErrorMsg puts up a dialog whose OK button closes the page.
 */
package com.aldafen.knowledge.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.bean.examination.ExamBean;
import com.aldafen.knowledge.bean.examination.ExamIntroBean;
import com.aldafen.knowledge.ui.presenter.ExamIntroPresenter;
import com.aldafen.knowledge.ui.v.IExamIntroView;
import com.aldafen.library.arouter.ARouterUtils;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.widget.ButtonBgUi;

import java.util.Objects;

//自定义简介参数：bean, title, score
@Route(path = "/KnowledgeCenter/ExamIntroActivity")
@CreatePresenter(presenter = ExamIntroPresenter.class)
public class ExamIntroActivity extends BaseMvpActivity<ExamIntroPresenter> implements IExamIntroView {

    @PresenterVariable
    ExamIntroPresenter mPresenter;

    @Autowired
    public ExamBean bean;//当前考试信息
    @Autowired
    public String title;//分类标题
    @Autowired
    public int score;//传给回顾页面的分数

    @Override
    protected int getContentView() {
        return R.layout.activity_exam_description;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());//返回键
        TextView tvTitle = findViewById(R.id.tv_title);
        // bean must already be injected here, since its name is read without a null check.
        tvTitle.setText(bean.getName());

        mPresenter.loadExamIntro(bean);
    }

    @Override
    public void refreshView(ExamIntroBean intro) {
        // The duration is in milliseconds and shown in whole minutes: 5400000 / 60000 = 90, with
        // any remainder dropped by integer division.
        showContent();
        //考试简介 ---- 题型、分值、考试时长 ----
        String result = String.format("题型：%s\n分值：%s分\n考试时长：%s分", intro.getCategory(), intro.getScore(), intro.getTime() / 60000);
        //设置内容
        ((TextView) findViewById(R.id.tv_target)).setText(intro.getTarget());
        ((TextView) findViewById(R.id.tv_desc)).setText(result);
        ButtonBgUi btn_start_exam = findViewById(R.id.btn_start_exam);

        // Both flags are Integer objects, so every == 1 or == 2 test below unboxes them and needs
        // them to be non-null.
        Integer examFlag = intro.getExamFlag();
        Integer mn_over = intro.getMn_over();

        // Only the mock-exam title relabels the button: 1 shows review, 2 shows start, and any
        // other value keeps the layout's own text.
        if (Objects.equals("模拟考试", title)) {
            if (mn_over == 1) {//模拟考试回顾
                btn_start_exam.setText("考试回顾");
            } else if (mn_over == 2) {//开始考试
                btn_start_exam.setText("开始考试");
            }
        }

        // The listener keeps intro, examFlag and mn_over from this refresh, and the title picks
        // the branch; any other title or flag value makes a click do nothing.
        btn_start_exam.setOnClickListener(v -> {
            if (Objects.equals("资质考试", title)) {//资质考试
                if (examFlag == 1) {//开始或者重新考试
                    // The exam screen gets the exam and its duration in milliseconds, and this
                    // page finishes so Back does not return to it.
                    ARouter.getInstance().build("/KnowledgeCenter/AptitudeExamActivity").withSerializable("bean", bean).withLong("time", intro.getTime()).navigation();
                    finish();
                } else if (examFlag == 2) {//查看成绩
                    ARouterUtils.navigateTo("/KnowledgeCenter/ExamEndActivity");
                    finish();
                }
            } else if (Objects.equals("模拟考试", title)) {//模拟考试
                if (mn_over == 2) {//开始或者重新考试
                    ARouter.getInstance().build("/KnowledgeCenter/MockExamActivity").withSerializable("bean", bean).withLong("time", intro.getTime()).navigation();
                    finish();
                } else if (mn_over == 1) {//考试回顾
                    // The review screen gets a fixed mock-exam title plus the score injected into
                    // this page.
                    ARouter.getInstance().build("/KnowledgeCenter/PreviewExamActivity").withSerializable("bean", bean).withString("title", "模拟考试").withInt("score", score).navigation();
                    finish();
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out of it, and OK also finishes the
     * activity.
     */
    @Override
    public void showErrorMsg(String msg) {
        //错误提示
        MessageDialog.build(ExamIntroActivity.this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitle("提示")
                .setMessage(msg)
                .setCancelable(false)
                .setOkButton("确定", (baseDialog, v) -> {
                    finish();
                    return false;
                })
                .show();
    }
}
