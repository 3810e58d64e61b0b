package cn.com.imageselect.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A confirmation dialog: a title line with "取消" and "确定" below it. "确定" calls the listener
 * given to the constructor (which closes the dialog itself when it is done), "取消" closes it.
 */
public class LogOutdialog extends Dialog {
    private TextView title;

    public LogOutdialog(View.OnClickListener onConfirm, Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(16);
        title.setPadding(0, pad / 2, 0, pad);
        root.addView(title);
        root.addView(buttons(this, onConfirm));
        setContentView(root);
    }

    /** A row of "取消", which closes the dialog, and "确定", which calls the listener. */
    public static LinearLayout buttons(final Dialog dialog, View.OnClickListener onConfirm) {
        LinearLayout buttons = new LinearLayout(dialog.getContext());
        Button cancel = new Button(dialog.getContext());
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button confirm = new Button(dialog.getContext());
        confirm.setText("确定");
        confirm.setOnClickListener(onConfirm);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, -2, 1));
        return buttons;
    }

    /** Shows the text as the dialog's question line. */
    @Override
    public void setTitle(CharSequence text) {
        if (title != null) {
            title.setText(text);
        }
    }
}
