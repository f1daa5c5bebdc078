/*
 * Feeds PackInfo items to a list view by inflating packs_row_layout for each row and filling its
 * name and description text views. The constructor keeps its own reference to the same list it
 * hands to ArrayAdapter. getView reads items by position from that reference.
 */
package com.torralia.challenge.packs;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torralia.challenge.R;

import java.util.ArrayList;

public class PackAdapter  extends ArrayAdapter<PackInfo> {
    private Context context;
    private ArrayList<PackInfo> packs;

    public PackAdapter(Context context, ArrayList<PackInfo> packs) {
        super(context, R.layout.packs_row_layout, packs);
        this.context = context;
        this.packs = packs;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because a new row is inflated on every call, no row can show text left over from another
        // position.
        View layout = inflater.inflate(R.layout.packs_row_layout, parent, false);

        TextView name = (TextView) layout.findViewById (R.id.pack_name);
        TextView description = (TextView) layout.findViewById(R.id.pack_description);

        PreferenceManager.getDefaultSharedPreferences(context);

        // A null name or description leaves that view with its layout's default text and colour.
        if (packs.get(position).getName() != null) {
            name.setText(packs.get(position).getName());
            name.setTextColor(Color.WHITE);
        }

        if (packs.get(position).getDescription()  != null) {
            description.setText(packs.get(position).getDescription() );
            description.setTextColor(Color.WHITE);
        }
        return layout;
    }

}
