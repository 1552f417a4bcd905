/*
 * Shows IpItem hosts in a RecyclerView, one row per host with its name and "ip : <address>", and
 * passes row taps to the given OnItemClickListener. The row whose IP equals the string stored
 * under "IP_KEY" in the default MMKV store is drawn in orange; all others are gray.
 */
package obtatia.cn.eyetest.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;

import java.util.List;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.pojo.IpItem;
import obtatia.cn.eyetest.utils.OnItemClickListener;

public class IpItemAdapter extends RecyclerView.Adapter<IpItemAdapter.MyViewHolder> {

    private Context context;
    private List<IpItem> ipItemList;
    /**
     * Overwritten by every bind, so it holds the IP of the last bound row.
     */
    private String ip;
    private final OnItemClickListener listener;
    private View view;

    public IpItemAdapter(Context context, List<IpItem> ipItemList, OnItemClickListener listener) {
        this.context = context;
        this.ipItemList = ipItemList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Likewise holds only the most recently created row view.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.bind(ipItemList.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return ipItemList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        private TextView itemNameView;
        private TextView itemIpView;

        MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            itemNameView = itemView.findViewById(R.id.item_name);
            itemIpView = itemView.findViewById(R.id.item_ip);
        }

        public void bind(final IpItem ipItem, final OnItemClickListener listener) {
            ip = ipItem.getIp();
            itemNameView.setText((ipItem.getHostName()));
            itemIpView.setText(String.format("ip : %s", ip));
            MMKV defaultMMKV = MMKV.defaultMMKV();
            // The stored IP is read on every bind, so a change to IP_KEY shows only once rows are
            // rebound, for example after notifyDataSetChanged.
            String ip_key = defaultMMKV.getString("IP_KEY","");
            // The text color is set in both branches because a recycled holder keeps the color
            // from its previous item.
            if (ip_key.equals(ipItem.getIp())){
                itemNameView.setText(ipItem.getHostName()+"");
                itemNameView.setTextColor(context.getResources().getColor(R.color.orange));
            }else {
                itemNameView.setText(ipItem.getHostName());
                itemNameView.setTextColor(context.getResources().getColor(R.color.gray));
            }
            // A new listener is made on each bind and captures the current ipItem, so a recycled
            // row reports the item it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(ipItem);
                }
            });
        }
    }
}
