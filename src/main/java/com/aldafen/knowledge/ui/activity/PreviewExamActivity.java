/*
 * Reviews a finished exam. init asks the presenter to load the preview for the injected bean. The
 * showContent(ContentBean) callback then supplies the question count and the per-question results.
 * From these it builds one ExamFragment page each, the position label and the correct and wrong
 * totals. Previous and next buttons move one page at a time, with a toast at either end. The
 * indicator opens a bottom popup showing the score, the totals and a numbered grid coloured by
 * result; tapping a number jumps to that page. The popup's clear button reloads with "1", posts a
 * sticky score-refresh event and finishes.
 */
package com.aldafen.knowledge.ui.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.bean.examination.ExamBean;
import com.aldafen.knowledge.bean.examination.NumBean;
import com.aldafen.knowledge.ui.fragment.ExamFragment;
import com.aldafen.knowledge.ui.presenter.PreviewExamPresenter;
import com.aldafen.knowledge.ui.v.IPreviewExamView;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.library.event.RefreshScoreEvent;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.utils.ToastUtils;
import com.aldafen.library.widget.ButtonBgUi;
import com.aldafen.library.widget.HeaderBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

@CreatePresenter(presenter = PreviewExamPresenter.class)
@Route(path = "/KnowledgeCenter/PreviewExamActivity")
public class PreviewExamActivity extends BaseMvpActivity
    implements IPreviewExamView {
  
  @PresenterVariable
  private PreviewExamPresenter mPreviewExamPresenter;
  /**
   * Appears only in the popup's score text, which is set once when the popup's views are bound.
   */
  @Autowired
  public int score;
  @Autowired
  public ExamBean bean;
  
  private HeaderBar mHeaderBar;
  private ViewPager examViewPager;
  private FragmentStatePagerAdapter mFragmentStatePagerAdapter;
  /**
   * Holds every question fragment; the adapter returns these same instances, so they remain
   * referenced here even after the pager drops their state.
   */
  private List<Fragment> mFragmentList = new ArrayList<>();
  private ButtonBgUi btn_question_previous;
  private ButtonBgUi btn_question_next;
  
  private LinearLayout btn_indicator;
  private TextView tvCorrectNum;
  private TextView tvWrongNum;
  
  /**
   * One result entry per question, shared by the totals, the popup grid and its adapter; addAll in
   * showContent appends, so the list is never cleared between calls.
   */
  private List<NumBean.ContentBean.IsTrueBean> isTrue = new ArrayList<>();
  /**
   * The question count from ContentBean.getNum; it sets how many pages are built and where "next"
   * stops, independent of isTrue's size.
   */
  private int mCount;
  /**
   * Created on the first indicator tap and reused after that.
   */
  private AnswerBottomPanel mAnswerBottomPanel;
  private TextView tv_current_index;
  private TextView tvTotalCount;
  
  @Override
  protected int getContentView() {
    return R.layout.activity_exam_preview;
  }
  
  @Override
  public void init(Bundle bundle) {
    showContent();
    mHeaderBar = findViewById(R.id.head);
    tvTotalCount = findViewById(R.id.tv_total_count);
    mHeaderBar.setTitle("模拟题");
    examViewPager = findViewById(R.id.examViewPager);
    tv_current_index = findViewById(R.id.tv_current_index);
    btn_question_previous = findViewById(R.id.btn_question_previous);
    btn_question_next = findViewById(R.id.btn_question_next);
    
    btn_indicator = findViewById(R.id.btn_indicator);
    tvCorrectNum = findViewById(R.id.tvCorrectNum);
    tvWrongNum = findViewById(R.id.tvWrongNum);
    
    // Pages and button listeners exist only after the presenter answers through showContent; until
    // then the pager is empty and taps do nothing.
    mPreviewExamPresenter.loadExamPreview(bean, "2");
  }
  
  @Override
  public void showContent(NumBean.ContentBean contentBean) {
    mCount = contentBean.getNum();
    isTrue.addAll(contentBean.getIs_true());
    
    // onPageSelected does not fire for the initial page, so the label is set to 1 by hand here.
    examViewPager.setCurrentItem(0);
    tv_current_index.setText(String.valueOf(1));
    tvTotalCount.setText("/".concat(String.valueOf(this.mCount)));
    
    // Each fragment gets its zero-based index and the same exam bean; a count of 3 yields pages 0,
    // 1 and 2.
    for (int i = 0; i < mCount; i++) {
      ExamFragment fragment = ExamFragment.newInstance(i, bean);
      mFragmentList.add(fragment);
    }
    
    mFragmentStatePagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
      @Override
      public int getCount() {
        return mFragmentList.size();
      }
      
      @NonNull
      @Override
      public Fragment getItem(int position) {
        return mFragmentList.get(position);
      }
    };
    examViewPager.setAdapter(mFragmentStatePagerAdapter);
    examViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {
      }
      
      @Override
      public void onPageSelected(int i) {
        // Pages are zero-based but the label is one-based, so selecting page 4 shows 5.
        tv_current_index.setText(String.valueOf(i + 1));
      }
      
      @Override
      public void onPageScrollStateChanged(int i) {
      
      }
    });
    // Keeps up to five pages on each side of the current one alive, so nearby questions are not
    // rebuilt during swipes.
    examViewPager.setOffscreenPageLimit(5);
    showResult();
    btn_question_previous.setOnClickListener(v -> {
      int current = examViewPager.getCurrentItem();
      // The listener already runs on the main thread, so runOnUiThread shows the toast at once;
      // away from page 0 the pager steps back one page.
      if (current == 0) runOnUiThread(() -> ToastUtils.showInfoToast("当前为第一题", true));
      else examViewPager.setCurrentItem(--current);
    });
    btn_question_next.setOnClickListener(v -> {
      int current = examViewPager.getCurrentItem();
      // The last page is mCount - 1: with mCount 10, tapping next on page 9 (label 10) shows the
      // toast instead of moving.
      if (current == mCount - 1) runOnUiThread(() -> ToastUtils.showInfoToast("当前为最后一题", true));
      else {
        examViewPager.setCurrentItem(++current);
      }
    });
    
    btn_indicator.setOnClickListener(v -> {
      if (mAnswerBottomPanel == null) mAnswerBottomPanel = new AnswerBottomPanel(this);
      // The popup's widgets are bound when it is constructed, so the counts and highlight are
      // refreshed before every showing, not only the first.
      mAnswerBottomPanel.refreshStats();
      mAnswerBottomPanel.showPopupWindow(btn_indicator);
    });
  }
  
  /**
   * Values "0" and "2" count as wrong, and every other value, including "1", counts as correct.
   * For example, results 1, 0, 2, 1 give 2 correct and 2 wrong.
   */
  public void showResult() {
    int correctNum = 0;
    int wrongNum = 0;
    for (int i = 0; i < isTrue.size(); i++) {
      String s = isTrue.get(i).getIs_true();
      if ("0".equals(s) || "2".equals(s)) wrongNum++;
      else correctNum++;
    }
    
    tvCorrectNum.setText(String.valueOf(correctNum));
    tvWrongNum.setText(String.valueOf(wrongNum));
  }
  
  /**
   * A bottom popup whose content view is built once in onCreateContentView, which binds the
   * widgets and the grid adapter.
   */
  private class AnswerBottomPanel extends BasePopupWindow {
    private TextView indicatorText;
    private RecyclerView questionPanel;
    private TextView clearButton;
    private View panelView;
    private TextView correctNumText;
    private TextView wrongNumText;
    private TextView scoreText;
    private BaseRecyclerAdapter indexAdapter;
    private ColorStateList defaultTextColor;
    
    public AnswerBottomPanel(Context context) {
      super(context);
    }
    
    @Override
    protected Animation onCreateDismissAnimation() {
      return AnimationUtils.loadAnimation(PreviewExamActivity.this, R.anim.anim_exam_answer_panel_out);
    }
    
    @Override
    protected Animation onCreateShowAnimation() {
      return AnimationUtils.loadAnimation(PreviewExamActivity.this, R.anim.anim_exam_answer_panel_in);
    }
    
    @Override
    public View onCreateContentView() {
      panelView = createPopupById(R.layout.fragment_exam_answer_bottom_panel);
      bindViews();
      return panelView;
    }
    
    private void bindViews() {
      indicatorText = panelView.findViewById(R.id.btn_indicator);
      questionPanel = panelView.findViewById(R.id.rv_question_panel);
      clearButton = panelView.findViewById(R.id.btn_clear);
      correctNumText = panelView.findViewById(R.id.correctNum);
      wrongNumText = panelView.findViewById(R.id.wrongNum);
      scoreText = panelView.findViewById(R.id.tvScore);
      
      scoreText.setVisibility(View.VISIBLE);
      // The score is fixed for the popup's life, so it is set once here rather than in
      // refreshStats.
      scoreText.setText(String.valueOf(score).concat("分"));
      // Needs the text views above to be bound already; indexAdapter is still null at this point,
      // which refreshStats allows for.
      refreshStats();
      
      indicatorText.setOnClickListener((view) -> dismiss());
      
      indexAdapter = new BaseRecyclerAdapter<NumBean.ContentBean.IsTrueBean>(PreviewExamActivity.this, isTrue, R.layout.item_question_index) {
        @Override
        protected void convert(Context context, BaseViewHolder holder, NumBean.ContentBean.IsTrueBean isTrueBean, int position) {
          TextView textView = (TextView) holder.getView(R.id.tv_Number);
          // The first bound cell's colours are kept, so a reused cell last drawn for a wrong
          // answer can be reset to them when it shows a correct one.
          if (defaultTextColor == null) defaultTextColor = textView.getTextColors();
          String is_true = isTrueBean.getIs_true();
          // Correct results use oval4 on the current page and oval1 elsewhere; wrong results use
          // oval3 or oval5, with the money_text colour.
          if ("1".equals(is_true)) {//答对
            textView.setTextColor(defaultTextColor);
            if (position == examViewPager.getCurrentItem()) {
              textView.setBackgroundDrawable(PreviewExamActivity.this.getResources().getDrawable(R.drawable.oval4));
            } else {
              textView.setBackgroundDrawable(PreviewExamActivity.this.getResources().getDrawable(R.drawable.oval1));
            }
          }
          //答错
          else if ("2".equals(is_true) || "0".equals(is_true)) {
            if (position == examViewPager.getCurrentItem()) {
              textView.setBackgroundDrawable(PreviewExamActivity.this.getResources().getDrawable(R.drawable.oval3));
            } else {
              textView.setBackgroundDrawable(PreviewExamActivity.this.getResources().getDrawable(R.drawable.oval5));
            }
            textView.setTextColor(PreviewExamActivity.this.getResources().getColor(R.color.money_text));
          }
          textView.setText(isTrueBean.getSort());
        }
      };
      
      indexAdapter.setOnItemClickListener((view1, position) -> {
        // Ignores positions past the adapter's item count; the popup closes before the pager
        // moves.
        if (indexAdapter.getItemCount() > position) {
          dismiss();
          examViewPager.setCurrentItem(position);
        }
      });
      
      questionPanel.setAdapter(indexAdapter);
      
      // The popup closes first. Then the presenter reloads with "1" in place of init's "2", the
      // sticky event reaches score screens that subscribe later, and the activity finishes.
      clearButton.setOnClickListener(view -> {
        mAnswerBottomPanel.dismiss();
        mPreviewExamPresenter.loadExamPreview(bean, "1");
        EventBus.getDefault().postSticky(new RefreshScoreEvent("刷新分数"));
        PreviewExamActivity.this.finish();
      });
      
    }
    
    /**
     * Copies the totals from the activity's counters rather than recounting, and rebinds the grid
     * so the highlight follows the current page; on page index 2 of 10 the label reads 3/10.
     */
    public void refreshStats() {
      int currentItem = examViewPager.getCurrentItem() + 1;
      indicatorText.setText(String.valueOf(currentItem)
          .concat("/")
          .concat(String.valueOf(mCount)));
      String correctNum = tvCorrectNum.getText().toString();
      String wrongNum = tvWrongNum.getText().toString();
      correctNumText.setText(correctNum);
      wrongNumText.setText(wrongNum);
      // Null only during the first call, made from bindViews before the adapter is created.
      if (indexAdapter != null) indexAdapter.notifyDataSetChanged();
    }
    
  }
  
}
