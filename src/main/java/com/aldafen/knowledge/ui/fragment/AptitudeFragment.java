/*
 * Shows one question of an aptitude exam, picked by an index into the ExamBean passed in the
 * arguments, and keeps the user's answer in MMKV as it changes. init builds the views;
 * lazyLoadData then reads the arguments and asks AptitudePresenter to load the question. The
 * presenter calls back refreshChoiceUI, refreshFillUI, refreshJudgeUI or cannot, so init must have
 * run before that callback arrives. All answers go through getCurrentCache and updateCache, which
 * read and rewrite one PracticeVo shared by every question of the same exam.
 */
package com.aldafen.knowledge.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.brirotra.library.logging.Logcat;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.adapter.EasyAdapter;
import com.aldafen.knowledge.bean.ChoiceBean;
import com.aldafen.knowledge.bean.FillBean;
import com.aldafen.knowledge.bean.JudgeBean;
import com.aldafen.knowledge.bean.PracticeVo;
import com.aldafen.knowledge.bean.QuestionBean;
import com.aldafen.knowledge.bean.examination.ExamBean;
import com.aldafen.knowledge.ui.presenter.AptitudePresenter;
import com.aldafen.knowledge.ui.v.IAptitudeView;
import com.aldafen.library.base.BaseMvpFragment;
import com.aldafen.library.constant.ExamTypeEnum;
import com.aldafen.library.constant.OptionAnswerTypeEnum;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.utils.HtmlStrUtil;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;
import com.aldafen.library.widget.SpacesItemDecoration;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @Description 职业能力页面
 */
@CreatePresenter(presenter = AptitudePresenter.class)
public class AptitudeFragment extends BaseMvpFragment implements IAptitudeView {
    /**
     * Shows the options of single and multiple choice questions; its selection mode and listeners
     * are set in refreshChoiceUI.
     */
    private AptitudeAdapter mAdapter;

    @PresenterVariable
    private AptitudePresenter mAptitudePresenter;

     private TextView titleTv;
     private RecyclerView choiceRecycler;
     /**
      * Rows of mAdapter, rebuilt from the loaded question on each refreshChoiceUI call.
      */
     private List<ChoiceBean> mChoiceBeanList=new ArrayList<>();
     private RadioGroup judgeRg;
     private LinearLayout llTitle,llFill,llTemp;
     private TextView fillTitle;
     private EditText answersEditText;
     private FrameLayout answersLayout;
     private ImageView titleImg;
     /**
      * Zero-based position of this question in the exam; it is -1 when the argument is missing. It
      * is the map key used for the cached answer and, plus one, the number shown in the title.
      */
     private int index;
     private ExamBean bean;
     private String fillString="";//填空内容
     private int fillIndex=-1;//当前第几个空
     /**
      * Maps a blank index (0 to n-1) to that blank's current text. It is filled when the blanks
      * are built and updated as each blank is edited.
      */
     private Map<Integer,String> fillMap=new HashMap<>();

     /**
      * 得到当前题目缓存的答案
      */
     private String  getCurrentCache(){
         // The MMKV key joins typeId, levelId and flagId with underscores, so typeId 3, levelId 2
         // and flagId 7 read "3_2_7". An empty string is returned when no PracticeVo is stored,
         // its map is null or its map has no entry for this index. The map must hold more than
         // index entries: with five entries, index 4 is looked up and index 5 returns "".
         MMKV mmkv = MMKV.defaultMMKV();
         PracticeVo practiceVo = mmkv.decodeParcelable(String.valueOf(bean.getTypeId())+("_" + bean.getLevelId() + "_")+String.valueOf(bean.getFlagId()), PracticeVo.class);
         if (practiceVo!=null){
             HashMap<Integer, PracticeVo.QuestionAnswer> mapBean = practiceVo.getMap();
             if (mapBean!=null&&mapBean.size()>index){
                 PracticeVo.QuestionAnswer questionAnswer = mapBean.get(index);
                 if (questionAnswer==null){
                     return  "";
                 }
                 return questionAnswer.getAnswerContent();
             }
         }
         return  "";
     }


    /**
     * Looks up every view the three question types use and sets up choiceRecycler. It must run
     * before any refresh callback, since those callbacks write to these fields.
     */
    private void initView() {
        answersEditText = (EditText) findViewById(R.id.answersEditText);
        titleImg = (ImageView) findViewById(R.id.titleImg);
        titleTv = (TextView) findViewById(R.id.titleTv);
        choiceRecycler = (RecyclerView) findViewById(R.id.choiceRecycler);
        judgeRg = (RadioGroup) findViewById(R.id.judgeRg);
        llTitle = (LinearLayout) findViewById(R.id.llTitle);
        llFill = (LinearLayout) findViewById(R.id.llFill);
        fillTitle = (TextView) findViewById(R.id.fillTitle);
        llTemp = (LinearLayout) findViewById(R.id.llTemp);
        answersLayout = (FrameLayout) findViewById(R.id.answersLayout);
        mAdapter = new AptitudeAdapter();
        // Default rows are made full width with wrapped height, so each option spans the list.
        RecyclerViewNoBugLinearLayoutManager layoutManager=new RecyclerViewNoBugLinearLayoutManager(mContext){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        choiceRecycler.setLayoutManager(layoutManager);
        SpacesItemDecoration decoration=new SpacesItemDecoration(20);
        choiceRecycler.addItemDecoration(decoration);
        choiceRecycler.setAdapter(mAdapter);

    }

    /**
     * Packs the question position and the exam bean into the arguments that setDates reads back.
     */
    public static AptitudeFragment newInstance(int index, ExamBean bean) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putSerializable("bean", bean);
        AptitudeFragment fragment = new AptitudeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Loads the question named by the arguments. The presenter answers through one of the refresh
     * methods or through cannot.
     */
    private void setDates() {
        //获取试卷数据
        index=getArguments().getInt("index",-1);
        bean = (ExamBean) getArguments().getSerializable("bean");
        //调用接口获取数据
        mAptitudePresenter.loadQuestion(bean,index);
    }
    /**
     * 更新数据
     */
    private void updateCache(String answerStr,int category){
        // Saves answerStr and its category (1 single choice, 2 multiple choice, 3 true or false, 4
        // written answer, 5 fill in, as passed by the callers) for this question. Nothing is
        // written unless a PracticeVo already exists under the key and its map has more than index
        // entries.
        MMKV mmkv = MMKV.defaultMMKV();
        PracticeVo practiceVo = mmkv.decodeParcelable(String.valueOf(bean.getTypeId())+("_" + bean.getLevelId() + "_")+String.valueOf(bean.getFlagId()), PracticeVo.class);
        if (practiceVo!=null){
            // Records this question as the exam's current position each time an answer is saved.
            practiceVo.setIndex(index);
            Logcat.c("缓存的题数"+index);

            HashMap<Integer, PracticeVo.QuestionAnswer> mapBean = practiceVo.getMap();
            if (mapBean!=null&&mapBean.size()>index){
               PracticeVo.QuestionAnswer questionAnswer = mapBean.get(index);
                //当前试题的回答；
               questionAnswer.setCategory(category);
               questionAnswer.setAnswerContent(answerStr);
               mapBean.put(index,questionAnswer);
               practiceVo.setMap(mapBean);
               // The whole PracticeVo is written back under the same key, so answers to other
               // questions are kept.
               mmkv.encode(String.valueOf(bean.getTypeId())+("_" + bean.getLevelId() + "_")+String.valueOf(bean.getFlagId()), practiceVo);
            }
        }

    }
    /**
     * Holds the letter icon, the text and the image views of one option row.
     */
    private static class AptitudeViewHolder extends RecyclerView.ViewHolder {
        private ImageView optionIcon,optionContentImage;
        private TextView optionText;
        public AptitudeViewHolder(View itemView) {
            super(itemView);
            optionIcon=itemView.findViewById(R.id.ivOptions);
            optionText=itemView.findViewById(R.id.tvOptionContent);
            optionContentImage=itemView.findViewById(R.id.ivOptionContent);
        }
    }

    /**
     * Binds mChoiceBeanList to rows; selection state and the select listeners come from
     * EasyAdapter.
     */
    private class AptitudeAdapter extends EasyAdapter<AptitudeViewHolder> {
       @Override
       public int getItemCount() {
           return mChoiceBeanList.size();
       }

        @Override

        public void onBindItem(AptitudeViewHolder holder, int position) {
            ChoiceBean choiceBean = mChoiceBeanList.get(position);
            String img = choiceBean.getImg();//图片
            String content = choiceBean.getContent();//选择的文字
            String category =choiceBean.getCategory();//题型
            // Only positions 0 to 4 get a letter icon (A to E); later positions get none here.
            switch (position){
                case 0:
                    holder.optionIcon.setImageResource(R.drawable.rb_a);
                    break;
                case 1:
                    holder.optionIcon.setImageResource(R.drawable.rb_b);
                    break;
                case 2:
                    holder.optionIcon.setImageResource(R.drawable.rb_c);
                    break;
                case 3:
                    holder.optionIcon.setImageResource(R.drawable.rb_d);
                    break;
                case 4:
                    holder.optionIcon.setImageResource(R.drawable.rb_e);
                    break;
            }

            // An option shows either plain text converted from its HTML content or, when it has an
            // image URL, only the image.
            if (TextUtils.isEmpty(img)){
                String answerDetail = HtmlStrUtil.toPlainText(content);
                holder.optionText.setText(answerDetail);
                holder.optionText.setVisibility(View.VISIBLE);
                holder.optionContentImage.setVisibility(View.GONE);
            }else {
                holder.optionText.setVisibility(View.GONE);
                holder.optionContentImage.setVisibility(View.VISIBLE);
                FragmentActivity activity = getActivity();
                // The image load is skipped once the activity is gone, since Glide is bound to it.
                if (activity!=null&&!activity.isDestroyed()){
                    Glide.with(activity).load(img).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(holder.optionContentImage);
                }

            }

        }

        @NonNull
        @Override
        public AptitudeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with no parent, so the row's layout params come from the layout manager's
            // default, which is full width.
            View itemView = View.inflate(getActivity(), R.layout.item_question, null);
            AptitudeViewHolder holder=new AptitudeViewHolder(itemView);
            return holder;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_question;
    }

    @Override
    protected void init() {
        // The loading view stays up until a refresh callback or cannot calls showContent.
        showLoading();
        initView();
        // Touches on the fragment's root view are also passed to the activity; returning false
        // lets the root view handle the event as usual.
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getActivity().onTouchEvent(event);
                return false;
            }
        });

    }

    @Override
    public void lazyLoadData() {
        // The question is requested on first visible load, not when the view is created.
        super.lazyLoadData();
        setDates();

    }

    /**
     * 渲染选择题的页面
     */
    @Override
    public void refreshChoiceUI(QuestionBean.ContentBean contentBean) {
        // Replaces the loading view with the question.
        showContent();
        // Clears rows left by an earlier call before the new options are added.
        if (mChoiceBeanList.size()>0){
            mChoiceBeanList.clear();
        }
        //显示图片
        String title_image = contentBean.getTitle_image();
        if (TextUtils.isEmpty(title_image)){
            titleImg.setVisibility(View.GONE);
        }else {
            titleImg.setVisibility(View.VISIBLE);
            FragmentActivity activity = getActivity();
            if (activity!=null&&!activity.isDestroyed()){
                Glide.with(activity).load(title_image).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(titleImg);
            }

        }
        //显示文字内容
        String content = contentBean.getContent();
        String questionTitle = HtmlStrUtil.toPlainText(content);
        String category = contentBean.getCategory();
        // Category "1" is single choice, "2" multiple choice and "4" a written answer; any other
        // category only gets the title image.
        if ("1".equals(category)){
            titleTv.setText((index+1)+"、 ("+"单选题)\n"+questionTitle);
            choiceRecycler.setVisibility(View.VISIBLE);
            List<QuestionBean.ContentBean.OptionBean> optionBeanList = contentBean.getOption();
            // Every option row carries the same cached answer for the whole question.
            String currentCache = getCurrentCache();//得到缓存的题目
            for (int i = 0; i < optionBeanList.size(); i++) {
                QuestionBean.ContentBean.OptionBean optionBean = optionBeanList.get(i);
                ChoiceBean choiceBean=new ChoiceBean();
                choiceBean.setTitle(optionBean.getTitle());//标号
                choiceBean.setContent(optionBean.getContent());//内容
                choiceBean.setImg(optionBean.getImage());//对应的图片
                choiceBean.setCategory(category);
                choiceBean.setWorker_answer(currentCache);
                mChoiceBeanList.add(choiceBean);
            }
            mAdapter.setSelectMode(EasyAdapter.SelectMode.SINGLE_SELECT);
          mAdapter.notifyDataSetChanged();
          // With no cached answer nothing is selected, and an empty answer is still saved so the
          // entry records category 1.
          if (TextUtils.isEmpty(currentCache)){
              mAdapter.setSelected(new int[]{-1});
              updateCache("",1);
          }else {
              // The cached letter is mapped to its option position through OptionAnswerTypeEnum
              // and reselected.
              mAdapter.setSelected(new int[]{OptionAnswerTypeEnum.fromName(currentCache).getCode()});
              updateCache(currentCache,1);
          }
        // Every selection change saves the letter of the selected option in place of the old one.
        mAdapter.setOnItemSingleSelectListener((position, flag) -> {
            updateCache(OptionAnswerTypeEnum.fromCode(mAdapter.getSingleSelected()).getName(),1);
        });
        }else if ("2".equals(category)){
            titleTv.setText((index+1)+"、 ("+"多选题)\n"+questionTitle);
            choiceRecycler.setVisibility(View.VISIBLE);
            String currentCache = getCurrentCache();//得到缓存的题目
            //得到选项列表
         List<QuestionBean.ContentBean.OptionBean> optionBeanList = contentBean.getOption();
        for (int i = 0; i < optionBeanList.size(); i++) {
            QuestionBean.ContentBean.OptionBean optionBean = optionBeanList.get(i);
            ChoiceBean choiceBean=new ChoiceBean();
            choiceBean.setTitle(optionBean.getTitle());
            choiceBean.setContent(optionBean.getContent());
            choiceBean.setImg(optionBean.getImage());
            choiceBean.setCategory(category);
            choiceBean.setWorker_answer(currentCache);
            mChoiceBeanList.add(choiceBean);
        }
        mAdapter.setSelectMode(EasyAdapter.SelectMode.MULTI_SELECT);
        // A multiple choice answer is stored as letters joined by commas, so "D,E" splits into two
        // names, each mapped to its option position and selected.
        if (!TextUtils.isEmpty(currentCache)){
            //D,E
            String[] split = currentCache.split(",");
            int[] ints=new int[split.length];
            for (int i = 0; i <split.length; i++) {
                ints[i]=OptionAnswerTypeEnum.fromName(split[i]).getCode();
            }
            mAdapter.setSelected(ints);
            updateCache(currentCache,2);
        }else {
            updateCache(currentCache,2);
        }
        mAdapter.notifyDataSetChanged();
        mAdapter.setOnItemMultiSelectListener((flag, position, optionType) -> {
            List<Integer> mAnswerSelectList = mAdapter.getMultiSelected();
            // Clearing every option stores an empty answer.
            if (mAnswerSelectList.size()>0){
                // Joins the selected letters in the order getMultiSelected returns them, with a
                // comma between each pair, so two selections mapping to D and E give "D,E".
                String answerStr="";
                for (int i = 0; i < mAnswerSelectList.size(); i++) {
                    String name = OptionAnswerTypeEnum.fromCode(mAnswerSelectList.get(i)).getName();
                    if (i==mAnswerSelectList.size()-1){
                        answerStr=answerStr+name;
                    }else {
                        answerStr=answerStr+name+",";
                    }
                }
                updateCache(answerStr,2);
            }else {
                updateCache("",2);
            }
        });
        }else if ("4".equals(category)){
            titleTv.setText((index+1)+"、"+" (问答题)\n"+questionTitle);
            answersLayout.setVisibility(View.VISIBLE);
            String currentCache = getCurrentCache();//得到缓存的题目
            // The cached text is restored before the watcher is added, so restoring it doesn't
            // trigger a save.
            answersEditText.setText(currentCache);
            if (!TextUtils.isEmpty(currentCache)){
                // Both branches save the cached text, so category 4 is written even when the
                // answer is empty.
                updateCache(currentCache,4);
            }else {
                updateCache(currentCache,4);
            }
            // Every edit saves the full text of the box at once, with no delay.
            answersEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String answerStr=s.toString();
                    // An emptied answer box stores an empty answer.
                    if (answerStr.length()>0){
                        updateCache(answerStr,4);
                    }else {
                        updateCache("",4);
                    }

                }
            });


        }
    }
    /**
     * 渲染填空题的页面
     */
    @Override
    public void refreshFillUI(FillBean.ContentBean contentBean) {
        // Replaces the loading view with the question.
        showContent();
        //显示图片
        String title_image = contentBean.getTitle_image();
        if (TextUtils.isEmpty(title_image)){
            titleImg.setVisibility(View.GONE);
        }else {
            titleImg.setVisibility(View.VISIBLE);
            FragmentActivity activity = getActivity();
            if (activity!=null&&!activity.isDestroyed()){
                Glide.with(activity).load(title_image).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(titleImg);
            }
        }
        String content = contentBean.getContent();
        String contentQuestion = HtmlStrUtil.toPlainText(content);
        //接口空的情况下手动添加，但是如果答案有，及还原
        llFill.setVisibility(View.VISIBLE);
        fillTitle.setText((index+1)+"、 ("+"填空题)\n"+contentQuestion);
        List<String> optionList = contentBean.getOption();
        String currentCache = getCurrentCache();//得到缓存的题目
        // With no cached answer, the blanks start from the worker_answer of the loaded content,
        // while an empty answer is saved so the entry records category 5.
        if (TextUtils.isEmpty(currentCache)){
            currentCache = contentBean.getWorker_answer();
            //缓存中先存入空答案
           updateCache("",5);
        }
        if (optionList!=null&&optionList.size()>0){
            // Rebuilds the title with numbered markers, one per option. For example, the title
            // "A_B_" with two options splits into ["A","B"] and becomes "A___1___B___2___". A run of
            // underscores or a bracket pair counts as one blank, and text after the last blank is kept.
            String[] split = contentQuestion.split("_+|（\\s*）|\\(\\s*\\)");
            StringBuilder sbEFill=new StringBuilder();
            for (int i = 0; i <optionList.size(); i++) {
                sbEFill.append(i<split.length?split[i]:"").append("___").append(i+1).append("___");
            }
            // Title segments beyond the option count are kept, joined by unnumbered "___". For
            // "A_B_C_D" with two options the split is ["A","B","C","D"], giving
            // "A___1___B___2___C___D".
            for (int k = optionList.size(); k < split.length; k++) {
                if (k>optionList.size()){
                    sbEFill.append("___");
                }
                sbEFill.append(split[k]);
            }
            contentQuestion=sbEFill.toString();
            // Adds one numbered row with an EditText per option, under llTemp.
            for (int j = 0; j < optionList.size(); j++) {
                //添加填空题的空
                LinearLayout ll = new LinearLayout(getActivity());
                ll.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                llp.setMargins(0, 60, 0, 0);
                ll.setLayoutParams(llp);
                //前面题号
                TextView tv = new TextView(getActivity());
                // The number takes 0.1 of the row width and the box takes the rest (weights 0.1
                // and 1).
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,0.1f);
                tv.setLayoutParams(lp);
                tv.setTextSize(13);
                tv.setTextColor(getResources().getColor(R.color.text_black));
                tv.setText((j+1)+"、");

                //编辑框
                EditText et = new EditText(getActivity());
                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1f);
                et.setLayoutParams(lp3);
                et.setTextSize(13);
                if (!TextUtils.isEmpty(currentCache)){
                    // The limit of -1 keeps empty parts, so "x,,z" gives ["x","","z"] and "x,"
                    // gives ["x",""]. Each blank j reads part j, so the cached string must have at
                    // least one part per option.
                    String[] strings = currentCache.split(",",-1);

                    et.setText(strings[j]);
                    // fillMap gets one entry per blank, keyed 0 to n-1, before any edit.
                    fillMap.put(j,strings[j]);
                }else {
                    fillMap.put(j,"");
                }
                ll.addView(tv);

                // The watcher is added after the text is restored, so filling the blank doesn't
                // schedule a save.
                et.addTextChangedListener(new TextChange(j));
                //根据空位置设置answers,添加填空答案
                ll.addView(et);
                llTemp.addView(ll);
            }
        }
        //替换填空题的空为___
        contentQuestion = contentQuestion.replaceAll("（）","_______");
        String result = contentQuestion.replaceAll("[()]","___");
        fillTitle.setText((index+1)+"、 ("+"填空题)\n"+result);
        // The fill in layout shows its own title in fillTitle, so the shared title row is hidden.
        llTitle.setVisibility(View.GONE);

    }
    /**
     * Watches one blank; j is the blank's key in fillMap.
     */
    class TextChange implements TextWatcher {
        private int j;
        public TextChange(int index) {
            this.j=index;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Debounces typing in the blanks. Each change records its blank's text in fillMap,
            // cancels the pending save and schedules a new one 800 ms later, which writes every
            // blank. fillIndex and fillString are shared by all blanks.
            fillMap.put(j,s.toString());
            if (delayRun!=null){
                handler.removeCallbacks(delayRun);
            }
            fillIndex=j;
            fillString=s.toString();
            handler.postDelayed(delayRun,800);
        }
    }
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * creates the fragment.
     */
    private  Handler handler=new Handler();
    /**
     * Saves all blanks as one string: each blank's text in fillMap's key order, joined by commas.
     */
    private  Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            //缓存数据
            fillMap.put(fillIndex,fillString);
            // fillMap holds at least the fillIndex entry at this point, so the string always has a
            // trailing comma to strip.
            Set<Integer> set = fillMap.keySet();
            StringBuilder sb=new StringBuilder();
            if (set!=null){
                for (Integer i:set){
                    //缓存当前试题数据
                   String s = fillMap.get(i);
                   // A comma typed in a blank becomes a full-width comma, so the saved string
                   // still splits into one part per blank: blanks "a,b" and "c" save as "a，b,c".
                   if (s.contains(",")){
                       s=s.replaceAll(",","，");
                   }
                   sb.append(s);
                   sb.append(",");
                }
            }
            String s = sb.toString();
            // Drops the trailing comma.
            String substring = s.substring(0, s.length() - 1);
            updateCache(substring,5);

        }
    };

    /**
     * 渲染判断题的页面
     */
    @Override
    public void refreshJudgeUI(JudgeBean.ContentBean contentBean) {
     // Replaces the loading view with the question.
     showContent();
     //显示图片
        String title_image = contentBean.getTitle_image();
        if (TextUtils.isEmpty(title_image)){
            titleImg.setVisibility(View.GONE);
        }else {
            titleImg.setVisibility(View.VISIBLE);
            FragmentActivity activity = getActivity();
            if (activity!=null&&!activity.isDestroyed()){
                Glide.with(activity).load(title_image).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(titleImg);
            }
        }
        //显示文字内容
        String content = contentBean.getContent();
        String questionTitle = HtmlStrUtil.toPlainText(content);
        titleTv.setText((index+1)+"、 ("+"判断题)\n"+questionTitle);
        // True or false uses the two radio buttons, not the option list.
        choiceRecycler.setVisibility(View.GONE);
        judgeRg.setVisibility(View.VISIBLE);
        RadioButton correctRb=judgeRg.findViewById(R.id.correctRb);
        RadioButton wrongRb=judgeRg.findViewById(R.id.wrongRb);
        String currentCache = getCurrentCache();//得到缓存的题目
        // A cached answer is shown only by swapping the button icons: "正确" marks the first button
        // and any other text marks the second. No button is checked.
        if (!TextUtils.isEmpty(currentCache)){
           if ("正确".equals(currentCache)){
               correctRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));
               wrongRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_b_normal));
           }else {
               wrongRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));
               correctRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_a_normal));
           }
        }
        // Each check change swaps the icons and saves "正确" or "错误" with category 3.
        judgeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==R.id.correctRb){
                    correctRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));
                    wrongRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_b_normal));
                    updateCache("正确",3);
                } else if (checkedId==R.id.wrongRb){
                    wrongRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));
                    correctRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_a_normal));
                    updateCache("错误",3);
                }
            }
        });



    }
    /**
     * 不能提交的原因
     */
    @Override
    public void cannot(String msg) {
        // Removes the loading view before showing why the question can't be answered.
        showContent();
        // The dialog can't be dismissed by back or outside taps; its only button leaves this
        // screen.
        MessageDialog.build((AppCompatActivity) getActivity())
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitle("提示")
                .setMessage(msg)
                .setCancelable(false)
                .setOkButton("确定", (baseDialog, v) -> {
                    // Opens the exam type screen for the aptitude exam type, then finishes the
                    // host activity.
                    ARouter.getInstance().build("/KnowledgeCenter/ExamTypeActivity")
                            .withInt("examType", ExamTypeEnum.APTITUDE_EXAM.getCode())
                            .navigation();
                    getActivity().finish();
                    return false;
                }).show();
    }
}
