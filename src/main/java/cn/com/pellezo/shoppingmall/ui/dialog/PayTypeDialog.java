package cn.com.pellezo.shoppingmall.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import cn.com.pellezo.shoppingmall.R;

/**
 * Asks for a pay type before an order is placed. No payment is made: the confirm button only
 * runs the caller's listener, which places the order.
 */
public class PayTypeDialog extends Dialog {
    private RadioGroup group;

    public PayTypeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_paytype);
        group = findViewById(R.id.paytype_group);
    }

    /** Whether a pay type has been picked. */
    public boolean getIsCheck() {
        return group.getCheckedRadioButtonId() != -1;
    }

    public void setOnClick(View.OnClickListener listener) {
        findViewById(R.id.paytype_submit).setOnClickListener(listener);
    }

    public void showDialog() {
        show();
    }
}
