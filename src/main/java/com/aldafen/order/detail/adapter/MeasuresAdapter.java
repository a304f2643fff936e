package com.aldafen.order.detail.adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.library.utils.ToastUtils;
import com.aldafen.order.R;
import com.aldafen.order.detail.entity.BaoyangBean;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;

/**
 * Checkbox list that keeps checked states in checkedStates, keyed by position. The whole map goes
 * to CheckListener on every change.
 */
public class MeasuresAdapter extends BaseRecyclerAdapter<BaoyangBean.ContentBean.ListBean> {


    private HashMap<Integer, Boolean> checkedStates = new HashMap();
    private CheckListener checkListener;
    private List<BaoyangBean.ContentBean.ListBean> items;
    private String stateKey;

    public MeasuresAdapter(Context context, List<BaoyangBean.ContentBean.ListBean> list, int layoutResId) {
        super(context, list, layoutResId);
        this.items = list;
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public List<BaoyangBean.ContentBean.ListBean> getItems() {
        return items;
    }

    @Override
    protected void convert(Context context, BaseViewHolder helper, BaoyangBean.ContentBean.ListBean item, int position) {
        //获取checkbox
        CheckBox checkBox = (CheckBox) helper.getView(R.id.measureCheckbox);
        //设置标志,标志为position（位置）
        final Integer i = new Integer(position);
        checkBox.setTag(i);
        //设置checkBox名称
        checkBox.setText(item.getGrade_name());
        if (item.isCheck()) {
            // Each bind sets the map entry from item.isCheck(), which the listener below keeps in
            // step with the box, so a toggle survives a rebind.
            checkedStates.put(i, true);
        } else {
            checkedStates.put(i, false);
        }


        // Detach the previous bind's listener so setChecked does not write under an old position.
        checkBox.setOnCheckedChangeListener(null);
        // The key is always present here, so this branch always takes the map value.
        if (checkedStates.containsKey(i)) {
            //根据是否选中设置checkBox选中状态,状态从上面定义的map中获取
            checkBox.setChecked(checkedStates.get(i));
        } else {
            checkBox.setChecked(false);
        }
        // A touch passes through only when MMKV b(stateKey) is true; otherwise a toast is shown
        // and the touch is consumed, so the box cannot be toggled. setStateKey must be called
        // before the rows are touched.
        checkBox.setOnTouchListener((view, event) -> {
            if (MMKV.defaultMMKV().decodeBool(stateKey)) {
                return false;
            } else {
                ToastUtils.showInfoToast("当前状态不可操作", true);
                return true;
            }
        });

        checkBox.setOnCheckedChangeListener((box2, isChecked1) -> {
            //将当前checkbox的状态，添加到map中
            checkedStates.put(i, checkBox.isChecked());
            item.setCheck(checkBox.isChecked());
            if (checkListener != null) {
                checkListener.checkChange(checkedStates);
            }
        });
    }

    public void setStateKey(String stateKey) {
        this.stateKey = stateKey;
    }

    //定义一个回调接口，用于将map数据回传
    public interface CheckListener{
        void checkChange(HashMap<Integer, Boolean> checkedStates);
    }

}
