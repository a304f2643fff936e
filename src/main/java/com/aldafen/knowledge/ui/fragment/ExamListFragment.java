/*
 * Shows a list of exams handed in through the fragment's arguments, binding each one to a row and
 * opening a different screen for each exam type when a row is tapped. newInstance turns the list
 * into JSON with Gson and stores it under the "data" argument. init reads that argument back into
 * ExamBean objects and passes them to refreshView, which builds the adapter and the click handler.
 * The "data" argument must therefore be set, as newInstance does, before init runs.
 */
package com.aldafen.knowledge.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.bean.examination.ExamBean;
import com.aldafen.library.base.BaseMvpFragment;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.library.constant.ExamTypeEnum;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.List;

/**
 * 考试列表页面
 */
public class ExamListFragment extends BaseMvpFragment {

    private RecyclerView recyclerView;
    /**
     * One set of Glide options (center crop, high priority) is shared by every row's preview
     * image.
     */
    private RequestOptions requestOptions = new RequestOptions().centerCrop().priority(Priority.HIGH);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_exam_list;
    }

    @Override
    protected void init() {
        showContent();
        recyclerView = (RecyclerView) findViewById(R.id.rv_exam);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getContext()));

        //获取传递过来的值
        String data = getArguments().getString("data");
        // The TypeToken gives Gson the full List<ExamBean> type, which erasure would otherwise
        // lose, so the elements come back as ExamBean objects.
        List<ExamBean> list = new Gson().fromJson(data, new TypeToken<List<ExamBean>>() {
        }.getType());

        //刷新界面
        refreshView(list);

    }

    /**
     * A Bundle here carries a plain String, so the list makes a JSON round trip: it is written
     * here and parsed again in init.
     */
    public static ExamListFragment newInstance(List<ExamBean> data) {
        Bundle args = new Bundle();

        String json = new Gson().toJson(data);
        args.putString("data", json);

        ExamListFragment fragment = new ExamListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void refreshView(List<ExamBean> list) {
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<ExamBean>(getContext(), list, R.layout.item_exam) {
            @Override
            protected void convert(Context context, BaseViewHolder holder, ExamBean bean, int position) {
                ((TextView) holder.getView(R.id.tv_name)).setText(bean.getName());
                // Rows are recycled, so the time view is set back to VISIBLE on every bind; an
                // exercise or wrong-book row may have made it INVISIBLE earlier.
                TextView timeTv = (TextView) holder.getView(R.id.tv_time);
                timeTv.setText(bean.getTime());
                timeTv.setVisibility(View.VISIBLE);
                // The branches below compare the type's display name rather than the enum
                // constant.
                String name = ExamTypeEnum.fromCode(bean.getFlagId()).getName();
                ((TextView)holder.getView(R.id.tvScore)).setText("");
                if ("模拟考试".equals(name)){
                    ((TextView)holder.getView(R.id.tvScore)).setText(bean.getScore().concat("分"));
                }else if ("练习题".equals(name) || "错题本".equals(name)){
                    // INVISIBLE rather than GONE keeps the row layout the same size.
                    timeTv.setVisibility(View.INVISIBLE);
                }

                FragmentActivity activity = ExamListFragment.this.getActivity();
                // Glide rejects a destroyed activity, so the image load is skipped once the host
                // activity is gone.
                if (activity != null && !activity.isDestroyed()){
                    ((RequestBuilder) ((RequestBuilder) Glide.with(activity)
                            .load(bean.getImage())
                            .placeholder(R.drawable.default_icon))
                            .error(R.drawable.default_icon))
                            .apply(requestOptions)
                            .into((ImageView) holder.getView(R.id.iv_preview));
                }
            }
        };


        adapter.setOnItemClickListener((view, position) -> {
            // Checks that the clicked position is still inside the adapter before reading it from
            // the same list.
            if (adapter.getItemCount() > position){
                ExamBean examBean = list.get(position);
                ExamTypeEnum typeEnum = ExamTypeEnum.fromCode(examBean.getFlagId());

                switch (typeEnum){
                    case APTITUDE_EXAM:
                        ARouter.getInstance().build("/KnowledgeCenter/ExamIntroActivity")
                                .withSerializable("bean",examBean)
                                .withString("title","资质考试")
                                .navigation();
                        break;
                    case MOCK_EXAM:
                        // The score is held as a string and passed to the intro screen as an int,
                        // so "85" becomes 85.
                        int score = Integer.valueOf(examBean.getScore());
                        ARouter.getInstance().build("/KnowledgeCenter/ExamIntroActivity")
                                .withSerializable("bean",examBean)
                                .withString("title","模拟考试")
                                .withInt("score",score)
                                .navigation();
                        break;
                    case EXERCISES:
                        ARouter.getInstance().build("/KnowledgeCenter/ExerciseQuestionActivity")
                                .withSerializable("bean",examBean)
                                .navigation();
                        break;
                    case WRONG_BOOK:
                        ARouter.getInstance().build("/KnowledgeCenter/WrongBookActivity")
                                .withSerializable("bean",examBean)
                                .navigation();
                        break;
                        // Any other exam type does nothing when tapped.
                        default:
                            break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
