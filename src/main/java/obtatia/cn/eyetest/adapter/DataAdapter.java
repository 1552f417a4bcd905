/*
 * Feeds a string array to a list view. Each row inflates layout_mess_iv_listitem and shows one
 * string in its title TextView. A ViewHolder kept as the row's tag lets recycled rows skip the
 * view lookup.
 */
package obtatia.cn.eyetest.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import obtatia.cn.eyetest.R;

public class DataAdapter extends BaseAdapter {
        private Context context;
        private String[] title;

        public DataAdapter(Context context, String[]   title) {
            this.context = context;
            this.title = title;
        }

        @Override
        public int getCount() {
            return title.length;
        }

        @Override
        public Object getItem(int position) {
            return title[position];
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position in the array.
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // The row is inflated without a parent, so the layout params on the item root are
                // not applied; the lint warning for this is suppressed above.
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_mess_iv_listitem, null);
                holder.money_Tv = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                // A recycled row already carries the holder from its first inflation, so only the
                // text is rebound.
                holder = (ViewHolder) convertView.getTag();
            }

            holder.money_Tv.setText(title[position]);

            return convertView;
        }

        class ViewHolder {
            TextView money_Tv;
        }
    }
