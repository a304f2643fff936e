/*
 * Fetches the introduction of one exam and shows it in IExamIntroView. loadExamIntro builds the
 * parameter string with buildJsonStr, which it gets from its BasePresenter ancestry, from
 * alternating key and value arguments. It sends the string as jsonstr in a GET with cmd 624, and
 * DefaultCallback delivers the ExamIntroBean to handleData.
 */
package com.aldafen.knowledge.ui.presenter;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.aldafen.knowledge.DefaultCallback;
import com.aldafen.knowledge.bean.BaseBean;
import com.aldafen.knowledge.bean.examination.ExamBean;
import com.aldafen.knowledge.bean.examination.ExamIntroBean;
import com.aldafen.knowledge.ui.v.IExamIntroView;
import com.aldafen.library.mvp.BasePresenter;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;

/**
 * Desc : ExamIntro的Presenter
 */
public class ExamIntroPresenter extends BasePresenter<IExamIntroView> {

    /**
     * The ExamBean supplies the flag, type and level ids. Only page 1 with a limit of 1 is asked
     * for, so at most one introduction is expected.
     */
    public void loadExamIntro(ExamBean bean) {
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");

        // 参数
        String jsonStr = buildJsonStr("flag_id", bean.getFlagId(),
                "type_id", bean.getTypeId(),
                "level_id", bean.getLevelId(),
                "page", "1",
                "limit", "1");

        // 发送请求
        OkGo.<BaseBean<ExamIntroBean>>get(hostUrl)
                .params("cmd", 624)
                .params("uid", uid)
                .params("token", token)
                .params("jsonstr", jsonStr)
                .execute(new DefaultCallback<ExamIntroBean>(view) {
                    // The handleData parameter named bean shadows the method's ExamBean argument,
                    // so inside this callback bean is the reply.
                    @Override
                    public void handleData(ExamIntroBean bean) {
                        if (ExamIntroPresenter.this.view != null) {
                            // When the exam can't be started, the server's message is shown. The
                            // view is still refreshed with the bean, so the details appear
                            // together with the error.
                            if (!bean.canStartExam()) {
                                ExamIntroPresenter.this.view.showErrorMsg(bean.getMessage());
                            }

                            ExamIntroPresenter.this.view.refreshView(bean);
                        }
                    }

                    @Override
                    protected Type getType() {
                        // The anonymous TypeToken subclass keeps BaseBean<ExamIntroBean> through
                        // erasure.
                        return new TypeToken<BaseBean<ExamIntroBean>>(){}.getType();
                    }
                });
    }
}
