/*
 * Binds an ArrayList of NoteItem to rows of the note_list_items layout, recycling each row through
 * a ViewHolder stored as the view's tag. For every bound row it attaches a NoteClickListener to
 * the item area and a NoteDeleteClickListener to the delete area. Both get this adapter so they
 * can reach its context. The list passed in is kept by reference, so later changes to it show up
 * in getCount and getView.
 */
package com.alvaria.imetro.theme.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvaria.imetro.theme.R;

import java.util.ArrayList;

public class NoteListAdapter extends BaseAdapter {
    /**
     * This field is package-visible so the click listeners can build dialogs, toasts and database
     * access from it.
     */
    Context context;
    private ArrayList<NoteItem> notes;

    public NoteListAdapter(Context context, ArrayList<NoteItem> notes) {
        this.notes = notes;
        this.context = context;
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public Object getItem(int index) {
        return notes.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its child
        // views are looked up once and cached in the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.note_list_items, null);
            holder = new ViewHolder();
            holder.itemLayout = convertView.findViewById(R.id.shownotesitemlayout);
            holder.titleView = convertView.findViewById(R.id.textView10);
            holder.dateView = convertView.findViewById(R.id.textView11);
            holder.deleteLayout = convertView.findViewById(R.id.deleteBaseLL);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NoteItem item = notes.get(position);
        holder.titleView.setSingleLine(true);
        holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
        holder.titleView.setMaxLines(1);
        holder.titleView.setText(item.getTitle());
        holder.dateView.setText(item.getDate());
        final int sequenceNo = item.getSequenceNo();
        // The title serves both for display and as the key the delete path passes on.
        final String noteTitle = item.getTitle();
        final String noteContent = item.getContent();
        // Listeners are replaced on every bind because a recycled row may have shown a different
        // note. The delete listener keeps the position from this bind.
        holder.itemLayout.setOnClickListener(new NoteClickListener(this,
                sequenceNo, noteTitle, noteContent));
        holder.deleteLayout.setOnClickListener(new NoteDeleteClickListener(this, noteTitle, position));
        return convertView;
    }

    public class ViewHolder {
        LinearLayout itemLayout, deleteLayout;
        TextView titleView, dateView;
    }
}
