/*
 * Shows EyeInfo entries in a RecyclerView. Each entry is a TextView from layout_eye_info_item,
 * rotated by its direction and marked with a red view when selected. The list starts empty.
 * setEyeInfoList replaces it without notifying the adapter, so the caller must call a notify
 * method for the change to appear.
 */
package obtatia.cn.eyetest.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.bean.EyeInfo;

public class EyeTipRecyclerAdapter extends RecyclerView.Adapter<EyeTipRecyclerAdapter.ToUserMsgViewHolder> {
    private Context context;
    private List<EyeInfo> eyeInfoList;

    public EyeTipRecyclerAdapter(Context context) {
        this.context = context;
        eyeInfoList = new ArrayList<>();
    }

    public List<EyeInfo> getEyeInfoList() {
        return eyeInfoList;
    }

    public void setEyeInfoList(List<EyeInfo> eyeInfoList) {
        this.eyeInfoList = eyeInfoList;
    }

    @NonNull
    @Override
    public ToUserMsgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_eye_info_item, parent, false);
        ToUserMsgViewHolder holder = new ToUserMsgViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ToUserMsgViewHolder holder, int position) {
        // Directions 0 to 3 map to quarter turns, so 2 gives 180 degrees. Any other value has no
        // case, so the recycled view keeps whatever rotation it had.
        switch (eyeInfoList.get(position).getDirection()){
            case 0:  holder.eview.setRotation(0);    //0度
                break;
            case 1:  holder.eview.setRotation(90);   //90度
                break;
            case 2:  holder.eview.setRotation(180);  //180度
                break;
            case 3: holder.eview.setRotation(270);   //270度
                break;
        }

        // Both branches set visibility because holders are recycled; setting only VISIBLE would
        // leave old red marks on reused rows.
        if (eyeInfoList.get(position).isSelect()){
            holder.view_red.setVisibility(View.VISIBLE);
        }else {
            holder.view_red.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return eyeInfoList.size();
    }

    class ToUserMsgViewHolder extends RecyclerView.ViewHolder {

        private TextView eview;
        private LinearLayout ll_bg;
        private View view_red;

        public ToUserMsgViewHolder(View itemView) {
            super(itemView);
            eview = itemView.findViewById(R.id.eview);
            ll_bg = itemView.findViewById(R.id.ll_bg);
            view_red = itemView.findViewById(R.id.view_red);
        }
    }
}
