package com.zb.wxhbzs.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevan.weixinhb.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zb.wxhbzs.model.GameItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of "my games": each game's logo and name.
 */
public class MyGameAdapter extends BaseAdapter {
    private final Context context;
    private List data = new ArrayList();

    public MyGameAdapter(Context context) {
        this.context = context;
    }

    /** Shows these games (none for null). */
    public void setData(List games) {
        data = games == null ? new ArrayList() : games;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_mygame, parent, false);
        GameItem game = (GameItem) data.get(position);
        ((TextView) row.findViewById(R.id.mygame_name)).setText(game.getName());
        ImageLoader.getInstance().displayImage(game.getLogoUrl(), (ImageView) row.findViewById(R.id.mygame_logo));
        return row;
    }
}
