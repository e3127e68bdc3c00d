/*
 * Shows a full-width dialog anchored to the bottom, with a date picker and cancel and confirm
 * buttons, and passes the chosen year, month and day to a listener on confirm. onCreate binds the
 * views and waits until the picker has a nonzero width before it sets the date range and the
 * initial date. The selected date is shared state: setSelectedDate stores it, pushes it into a
 * picker that already exists and shows the dialog, while initDatePicker uses today when nothing
 * was stored.
 */
package cn.com.valsavel.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.com.resources.AppResourceIds.IdRes;
import cn.com.resources.AppResourceIds.LayoutRes;
import cn.com.valsavel.module.me.bean.DateBean;
import com.pelnevo.common.ui.dialog.BaseDialog;

import java.util.Calendar;

public class DatePickerDialog extends BaseDialog {
    private TextView cancelButton;
    private TextView confirmButton;
    private DatePicker datePicker;

    private DateBean selectedDate;

    private OnDateConfirmListener confirmListener;

    public DatePickerDialog(Context context) {
        super(context);
        setLayoutRes(LayoutRes.dialog_date_picker);
        setCancelable(true);
        setWidthRatio(1.0d);
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Months follow DatePicker's zero-based numbering, so January reaches the DateBean as 0. The
     * dialog closes whether or not a listener is set.
     */
    private void onConfirmClick(View v) {
        if ( confirmListener != null) {
            confirmListener.onDateConfirm(new DateBean(datePicker.getYear(),
                    datePicker.getMonth(),
                    datePicker.getDayOfMonth()));
        }
        dismiss();
    }

    private void initDatePicker() {

        Calendar today = Calendar.getInstance();

        // If the current year is Y, the earliest date is January 1 of Y-110. The latest is
        // December 31 of Y-3, because stepping one day back from January 1 of Y-2 lands in the
        // previous year.
        Calendar minDate = Calendar.getInstance();
        minDate.add(Calendar.YEAR, -110);
        minDate.set(Calendar.MONTH, Calendar.JANUARY);
        minDate.set(Calendar.DATE, 1);

        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, -2);
        maxDate.set(Calendar.MONTH, Calendar.JANUARY);
        maxDate.set(Calendar.DATE, 1);
        maxDate.add(Calendar.DATE, -1);

        datePicker.setMinDate(minDate.getTimeInMillis());
        datePicker.setMaxDate(maxDate.getTimeInMillis());

        // Today is used only when no date was stored before the first layout.
        if(selectedDate == null)
            selectedDate = new DateBean(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

        datePicker.init(
                selectedDate.getYear(),
                selectedDate.getMonth(),
                selectedDate.getDay(), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    }
                }
        );

        // The picker's inner fields can no longer take focus.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Before onCreate the picker is null, so the date is only stored and is applied later by
     * initDatePicker. Each call also shows the dialog.
     */
    public void setSelectedDate(DateBean selectedDate) {
        this.selectedDate = selectedDate;
        if ( datePicker != null && selectedDate != null) {
            datePicker.updateDate(selectedDate.getYear(),
                    selectedDate.getMonth(),
                    selectedDate.getDay());
        }
        show();
    }

    public void setOnDateConfirmListener(OnDateConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cancelButton = findViewById(IdRes.btn_cancel);
        confirmButton = findViewById(IdRes.btn_confirm);
        datePicker = findViewById(IdRes.date_picker);

        getWindow().setGravity(Gravity.BOTTOM);

        // Waiting for a nonzero width runs initDatePicker once, after the first real layout. The
        // listener then removes itself so that later layouts do not reset the range or the date.
        datePicker.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (datePicker.getWidth() > 0) {
                    initDatePicker();
                    datePicker.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        confirmButton.setOnClickListener(v -> onConfirmClick(v));
        cancelButton.setOnClickListener(v -> onCancelClick(v));
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnDateConfirmListener {
        void onDateConfirm(DateBean dateBean);
    }
}
