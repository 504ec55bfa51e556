/*
 * Lists elevators; each row shows building, unit and elevator name, the raw floor string, a grid
 * of floor choices, and a button that requests an elevator action. The floor string is split on
 * single spaces into grid items, and each bind selects the first floor and stores it on the record
 * as the chosen floor. Taps in the grid replace that choice. The button posts the elevator id,
 * number id and chosen floor through Client.sendPost and shows the server's message as a toast.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentetor.beans.BaseOK;
import com.zentetor.beans.BeanElevator;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.MyGridView;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.Arrays;
import java.util.List;

public class ElevatorAdapter extends BaseAdapter {

    /**
     * Must not be null, because getCount calls size on it directly.
     */
    private List<BeanElevator.DataBean> list;
    Context mContext;
    /**
     * Reassigned on every getView call; the listeners capture bean and finalAdapter instead of
     * this field, so they stay tied to their own row.
     */
    viewHolder mholder;
    private String floor="";

    public ElevatorAdapter(Context context,List<BeanElevator.DataBean> list) {
        this.mContext=context;
        this.list=list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null){
            mholder=new viewHolder();
            view= LayoutInflater.from(mContext).inflate(R.layout.item_elevator,null);
            mholder.text_name = view.findViewById(R.id.text_name);
            mholder.type = view.findViewById(R.id.type);
            mholder.grid_ceng = view.findViewById(R.id.grid_ceng);
            mholder.image_lc = view.findViewById(R.id.image_lc);
            view.setTag(mholder);
        }else {
            mholder=(viewHolder) view.getTag();
        }

        final BeanElevator.DataBean bean = list.get(position);
        // Joins building number, unit number and elevator name, each number followed by a fixed
        // marker.
        mholder.text_name.setText(bean.getBuildingNum()+"栋"+bean.getUnitNum()+"单元"+bean.getElevatorName().toString());
        mholder.type.setText(bean.getFloor());

        final FloorAdapter finalAdapter;
        if (!Utils.isEmpty(bean.getFloor())){
            mholder.grid_ceng.setVisibility(View.VISIBLE);
            // For example, "1 2 3" gives three floors. "1  2" gives "1", "" and "2", because of
            // the double space.
            final List<String> mlist = Arrays.asList(bean.getFloor().split(" "));
            finalAdapter = new FloorAdapter(mContext, mlist);
            mholder.grid_ceng.setAdapter(finalAdapter);

            // If the value consists only of spaces, split returns an empty array and this check
            // sends it to the branch that clears the choice.
            if(mlist!=null&&mlist.size()>0){
                // Each bind resets the choice to the first floor, so rebinding a row discards an
                // earlier tap.
                finalAdapter.setSelectedIndex(0);
                bean.setFloors(mlist.get(0));
            }else{
                bean.setFloors("");
            }

        }else{
            mholder.grid_ceng.setVisibility(View.GONE);
            // With no floors, the chosen floor is empty and the button only shows a prompt.
            bean.setFloors("");
            finalAdapter=null;
        }

        //控制楼层
        mholder.grid_ceng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(finalAdapter!=null){
                    String floor = (String) finalAdapter.getItem(position);
                    finalAdapter.setSelectedIndex(position);
                    bean.setFloors(floor);
                }
            }
        });

        mholder.image_lc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends nothing until a floor has been chosen.
                if(Utils.isEmpty(bean.getFloors())){
                    ToastUtils.showToast(mContext, "请选择楼层！");
                }else{
                    loadData(bean.getElevatorId(),bean.getNumberId(),bean.getFloors());
                }

            }
        });
        return view;
    }



    public class viewHolder{
        private TextView text_name;
        private TextView type;
        private MyGridView grid_ceng;
        private ImageView image_lc;
    }


    /**
     * Builds a form-style body by joining the three values as given, and handles the reply on a
     * Handler bound to the calling thread's looper.
     */
    private void loadData(String id,String numberId,String floor){
        //发请求
        String postUrl = "http://app.community.example/community/api/owner/elevatorControl";
        String data = "elevatorId="+id+"&numberId="+numberId+"&floor="+floor;
        Client.sendPost(postUrl, data, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // The response text is read from the "post" entry of the message's bundle.
                String post = message.getData().getString("post");
                BaseOK mBeans = Json.toObject(post, BaseOK.class);
                // A reply that does not parse as BaseOK shows a generic error string.
                if (mBeans==null){
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.dialog_content_yc));
                    return false;
                }
                // The server's message is shown on both failure and success; the callback returns
                // false in every case.
                if (!mBeans.isSuccess()){
                    ToastUtils.showToast(mContext, mBeans.getMessage());
                    return false;
                }
                ToastUtils.showToast(mContext, mBeans.getMessage());
                return false;
            }
        }));

    }
}
