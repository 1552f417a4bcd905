/*
 * Generic RecyclerView adapter base. Subclasses supply a layout per view type in getLayoutId and
 * fill rows in convert, while VH caches child views by id. onCreateViewHolder inflates that
 * layout. onBindViewHolder passes convert the item at that position from the constructor's list,
 * whose size is the item count. The list is kept by reference, so a subclass that changes it must
 * call a notify method itself.
 */
package obtatia.cn.eyetest.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public abstract class QuickAdapter<T> extends RecyclerView.Adapter<QuickAdapter.VH> {
    private List<T> mDatas;

    public QuickAdapter(List<T> mDatas) {
        this.mDatas = mDatas;
    }

    /**
     * 辅助类
     */
    public static class VH extends RecyclerView.ViewHolder {
        private View mConvertView;
        private SparseArray<View> mViews;

        /**
         * The constructor is private, so holders are made only through get, which inflates with
         * the parent for layout params but does not attach the view.
         */
        private VH(View itemView) {
            super(itemView);
            this.mConvertView = itemView;
            this.mViews = new SparseArray<>();
        }

        public static VH get(ViewGroup parent,int layoutId){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            VH vh = new VH(itemView);
            return vh;
        }


        /**
         * The first lookup of an id searches the row with findViewById and caches the view in the
         * SparseArray; later lookups skip the search. The cast is unchecked, so asking for the
         * wrong view type fails with a ClassCastException in the caller.
         */
        public <T extends View> T getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (T) view;
        }

        public void setText(int viewId, String text) {
            TextView tv = getView(viewId);
            tv.setText(text);
        }
    }


    @Override
    public QuickAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return VH.get(parent, getLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(QuickAdapter.VH holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public abstract void convert(VH holder, T data, int position);

    public abstract int getLayoutId(int viewType);

}
