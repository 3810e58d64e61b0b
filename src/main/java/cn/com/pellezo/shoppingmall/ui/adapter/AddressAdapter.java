/*
 * Shows shipping addresses, each with name, phone, full address, a default checkbox and edit and
 * delete actions. The default is tracked by its index in the shared list, found at construction
 * and moved when a checkbox is tapped. A new default and a confirmed delete are reported to an
 * optional ResultHandler. Edit starts AddAddressActivity for a result, and a row tap hands that
 * address back to the hosting Activity. Both of these cast the context to Activity, so it must be
 * one.
 */
package cn.com.pellezo.shoppingmall.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.imageselect.util.dialog.LogOutdialog;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.AddressBean;
import cn.com.pellezo.shoppingmall.ui.activity.AddAddressActivity;

import java.util.List;

/**
 * 地址列表适配器
 */

public class AddressAdapter extends BaseAdapter {

    private Context context;
    LogOutdialog logOutdialog;
    /**
     * Starts at 0 and stays there if no entry is marked default; the checkbox handler clears the
     * flag on whichever entry this points to.
     */
    private int defaultIndex = 0;//默认地址下标

    /**
     * Kept as the caller's list, so later changes to it show after notifyDataSetChanged.
     */
    private List<AddressBean> addressBeans;//地址列表

    public AddressAdapter(List<AddressBean> addressBeans, Context context) {
        this.addressBeans = addressBeans;
        this.context = context;
        getDefaultIndex(addressBeans);
    }


    //获取默认地址下标
    public void getDefaultIndex(List<AddressBean> addressBeans) {
        // Takes the first entry with isDefault true and stops; with none, or an empty list,
        // defaultIndex keeps its current value.
        for (int i = 0; i < addressBeans.size(); i++) {
            if (addressBeans.get(i).isDefault()) {
                defaultIndex = i;
                return;
            }
        }
    }

    @Override
    public int getCount() {
        return this.addressBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return this.addressBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a new row is inflated and tagged with a holder; a recycled row reuses the holder
        // stored in its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_address, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        AddressBean addressBean = this.addressBeans.get(i);
        viewHolder.name.setText(addressBean.getName());//收件人姓名
        viewHolder.phone.setText(addressBean.getPhone());//收件人电话
        viewHolder.address.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getArea() + addressBean.getAddress());//收件人详细地址
        viewHolder.check.setChecked(addressBean.isDefault());
        // Listeners are set anew on every bind and each captures i, so a recycled row never acts
        // on the position it showed before.
        viewHolder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addressBeans.get(i).isDefault()) {
                    // The tap unticked the box; the rebind ticks it again.
                    notifyDataSetChanged();
                    return;
                }
                // The handler hears of the new default before the local flags change. Example:
                // defaultIndex 0, tap row 2: entry 0 loses its flag, entry 2 gains it,
                // defaultIndex becomes 2, and the redraw ticks only row 2.
                if (resultHandler != null) {
                    resultHandler.update(addressBeans.get(i));
                }
                addressBeans.get(defaultIndex).setDefault(false);
                addressBeans.get(i).setDefault(true);
                defaultIndex = i;
                notifyDataSetChanged();
            }
        });
        viewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddAddressActivity.class);
                // Passes the whole bean; request code 2 is what the Activity's onActivityResult
                // will see.
                intent.putExtra("addressBean", addressBeans.get(i));
                ((Activity) AddressAdapter.this.context).startActivityForResult(intent, 2);
            }
        });

        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除确认框绑定当前行的地址
                logOutdialog = new LogOutdialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (resultHandler != null) {
                            resultHandler.getAddressId(addressBeans.get(i).getId());
                        }
                        logOutdialog.dismiss();
                    }
                }, context);
                logOutdialog.setTitle("确定删除该地址");
                logOutdialog.show();
            }
        });

        // Tapping elsewhere on the row returns this address as RESULT_OK data under "addressBean"
        // and closes the hosting Activity.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("addressBean", addressBeans.get(i));
                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                ((Activity) context).finish();
            }
        });


        return view;
    }

    /**
     * Optional; both callers check it for null, so with none set, new-default and delete events
     * are dropped.
     */
    private ResultHandler resultHandler;

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /**
     * getAddressId receives the id of an address confirmed for deletion; update receives the
     * address just chosen as default.
     */
    public interface ResultHandler {
        void getAddressId(String id);

        void update(AddressBean addressBean);
    }

    /**
     * Holds one row's views; ButterKnife.bind fills the fields through the matching binding class.
     */
    class ViewHolder {
        @BindView(R.id.address_name)
        TextView name;//收件人姓名
        @BindView(R.id.address_phone)
        TextView phone;//收件人电话
        @BindView(R.id.address_address)
        TextView address;//收件人地址

        @BindView(R.id.address_check)
        CheckBox check;//是否是默认地址

        @BindView(R.id.address_edit)
        TextView edit;//编辑地址
        @BindView(R.id.address_delete)
        TextView delete;//删除地址

        public ViewHolder(View itemview) {
            ButterKnife.bind(this, itemview);
        }
    }
}
