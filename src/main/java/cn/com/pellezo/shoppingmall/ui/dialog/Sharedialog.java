package cn.com.pellezo.shoppingmall.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import cn.com.pellezo.shoppingmall.R;

/**
 * Share choices at the bottom of the screen: share_ification (post to the circle) and share_copy
 * (copy the link) both go to the caller's listener; cancel closes.
 */
public class Sharedialog extends Dialog {

    public Sharedialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        GoodsAddDialog.toBottom(getWindow());
        findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnClickListener(View.OnClickListener listener) {
        findViewById(R.id.share_ification).setOnClickListener(listener);
        findViewById(R.id.share_copy).setOnClickListener(listener);
    }
}
