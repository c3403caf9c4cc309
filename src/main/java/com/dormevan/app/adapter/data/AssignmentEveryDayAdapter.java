/*
 * Binds each assignment entity into a row of the daily assignment list, filling title and
 * description and turning the status code into the action button's label, background and enabled
 * state. Rows in state "0" or "1" register the action view with BaseQuickAdapter's child-click
 * mechanism, so the hosting screen gets the tap through its child-click listener. Rows in state
 * "2" show a disabled finished label.
 */
package com.dormevan.app.adapter.data;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormevan.network.entity.AssignmentEntity;

/**
 * 任务列表
 */
public final class AssignmentEveryDayAdapter extends BaseQuickAdapter<AssignmentEntity, BaseViewHolder> {
    public AssignmentEveryDayAdapter() {
        // Passing null starts the adapter with an empty list; rows arrive later through the
        // adapter's data setters.
        super(com.bjgroup.meizuji.R.layout.item_assignment_every_day, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssignmentEntity item) {
        // title
        AppCompatTextView tvTitle = helper == null ? null : helper.getView(com.dormevan.uploader.R.id.tv_title);
        if (tvTitle != null) {
            // A null item clears the text instead of throwing.
            tvTitle.setText(item == null ? null : item.getTitle());
        }

        // des
        AppCompatTextView tvDescription = helper == null ? null : helper.getView(com.bjgroup.meizuji.R.id.tv_description);
        if (tvDescription != null) {
            tvDescription.setText(item == null ? null : item.getDes());
        }

        //action
        AppCompatTextView tvAction = helper == null ? null : helper.getView(com.bjgroup.meizuji.R.id.tv_action);
        if (tvAction != null) {
            //0是未完成  1是待领取 2是已完成
            String state = item == null ? null : item.getStatus();
            // A null status skips the switch, so the action view keeps whatever the recycled
            // holder last showed.
            if (state != null) {
                switch (state) {
                    case "0":
                        tvAction.setText("去完成");
                        tvAction.setEnabled(true);
                        tvAction.setBackgroundResource(com.bjgroup.meizuji.R.drawable.selector_g_fc43d7_7301ff_p_d8d8d8);
                        // The owning screen tells this tap apart by the tv_action id in its
                        // child-click callback.
                        helper.addOnClickListener(com.bjgroup.meizuji.R.id.tv_action);
                        break;
                    // Pending reward uses the same active background as "0"; only the label
                    // differs.
                    case "1":

                        tvAction.setText("领取");
                        tvAction.setBackgroundResource(com.bjgroup.meizuji.R.drawable.selector_g_fc43d7_7301ff_p_d8d8d8);
                        tvAction.setEnabled(true);
                        helper.addOnClickListener(com.bjgroup.meizuji.R.id.tv_action);

                        break;
                    case "2":
                        tvAction.setText("已完成");
                        tvAction.setBackgroundResource(com.bjgroup.meizuji.R.drawable.shape_f185ee_b16df7);
                        // Disabling the view blocks presses, and no click is registered for
                        // finished tasks.
                        tvAction.setEnabled(false);
                        break;
                    // Any other code, such as "3", leaves text and state unchanged.
                    default:
                        break;
                }
            }

        }

    }
}
