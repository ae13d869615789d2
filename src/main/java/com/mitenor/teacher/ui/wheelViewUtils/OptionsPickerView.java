package com.mitenor.teacher.ui.wheelViewUtils;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.mitenor.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件选择器：一列或两列，第二列可以与第一列联动。
 * 点击"确定"后回调 {@link OnOptionsSelectListener#onOptionsSelect(int, int, int)}，
 * 未显示的第二列回调 0；没有第三列，options3 总是 0。
 */
public class OptionsPickerView extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final NumberPicker wvOption1;
    private final NumberPicker wvOption2;

    private List<?> options1Items;
    private List<? extends List<?>> options2Items;
    /** 联动：第二列显示第一列所选项对应的列表，否则总显示第 0 个列表 */
    private boolean linkage;

    private boolean cyclic1;
    private boolean cyclic2;

    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context, R.layout.pickerview_options);
        wvOption1 = (NumberPicker) contentView.findViewById(R.id.options1);
        wvOption2 = (NumberPicker) contentView.findViewById(R.id.options2);
        initWheel(wvOption1);
        initWheel(wvOption2);
        wvOption1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    updateOption2();
                }
            }
        });
        wvOption2.setVisibility(View.GONE);
    }

    /**
     * 只有一列
     */
    public void setPicker(ArrayList<?> optionsItems) {
        setPicker(optionsItems, null, false);
    }

    /**
     * 两列；options2Items 中每个列表对应第一列的一项
     */
    public void setPicker(ArrayList<?> options1Items, ArrayList<? extends ArrayList<?>> options2Items,
                          boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.linkage = linkage;
        setWheelItems(wvOption1, toLabels(options1Items), 0, cyclic1);
        updateOption2();
    }

    /**
     * 各列是否循环滚动(没有第三列，cyclic3 不起作用)
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic1 = cyclic1;
        this.cyclic2 = cyclic2;
        wvOption1.setWrapSelectorWheel(cyclic1);
        wvOption2.setWrapSelectorWheel(cyclic2);
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    /**
     * 按第一列的选择(联动时)刷新第二列，选中第 0 项
     */
    private void updateOption2() {
        List<?> items = null;
        int index = linkage ? wvOption1.getValue() : 0;
        if (options2Items != null && index < options2Items.size()) {
            items = options2Items.get(index);
        }
        if (items == null || items.isEmpty()) {
            wvOption2.setVisibility(View.GONE);
        } else {
            setWheelItems(wvOption2, toLabels(items), 0, cyclic2);
            wvOption2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSubmit() {
        // 没有任何选项时不回调
        if (optionsSelectListener == null || options1Items == null || options1Items.isEmpty()) {
            return;
        }
        int option1 = wvOption1.getValue();
        int option2 = wvOption2.getVisibility() == View.VISIBLE ? wvOption2.getValue() : 0;
        optionsSelectListener.onOptionsSelect(option1, option2, 0);
    }

    private static String[] toLabels(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        return labels;
    }
}
